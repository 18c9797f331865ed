/*
 * Runs a multi-step transfer process by turning each step's outcome into the process estado and
 * building the navigation links for the next page. actualizarEstado looks at the invoked
 * operation, while actualizarUrlData looks at the operation about to run, and each stores its
 * result through the inherited setEstado or setUrlData. Following the links, the steps run from
 * ctas_ordfn_op through ctas_beneficiariasfn_op and confirmar_trasfn_op to realizar_trasfn_op, and
 * relacion_trasfn_op is a separate listing. Every URL carries this process's proceso value, so a
 * new link must use the same one.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosBBVAFAM extends Proceso
{
	public PrTraspasosBBVAFAM()
    {
    }

    public PrTraspasosBBVAFAM(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public PrTraspasosBBVAFAM(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrTraspasosBBVAFAM(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * Only the first matching branch sets the estado. An unmatched pair, such as
     * realizar_trasfn_op ending in "3", leaves the previous estado in place.
     */
    public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("ctas_ordfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")) {
			// The operation's own estado is not checked here, so every outcome of
			// confirmar_trasfn_op yields "3".
			setEstado("3");
		} else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("MENSAJE")) {
			// MENSAJE maps to "2", whereas realizar_trasfn_op outcomes "1" and "2" both map back
			// to "1" above.
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_trasfn_op")
				&& (getOperacionInvocada().getEstado().equals("1") 
				|| getOperacionInvocada().getEstado().equals("2"))) {
			// Only estados "1" and "2" of relacion_trasfn_op move the process to "4".
			setEstado("4");
		}
	}

	public void actualizarUrlData() {
		// A fresh table on each call means stale links are dropped. Steps or estados not handled
		// below end up publishing an empty table.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			// Estado "1" offers cancel, confirm and ayuda links. The AYUDA estado offers only the
			// way back to confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			// A MENSAJE result returns to confirmar_trasfn_op with volverAtras, and any other
			// result goes to the menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			}else{
				h.put("otro","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			// On the listing, estado "1" offers the eliminarTras and detalleTras actions, and
			// estado "2" offers only relacionTras back.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras","OperacionCBTFServlet?proceso=traspasosbbvafam_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		setUrlData(h);
	}
}
