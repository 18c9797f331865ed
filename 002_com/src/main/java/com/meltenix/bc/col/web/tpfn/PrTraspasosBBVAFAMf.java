/*
 * Runs a multi-step transfer process by mapping each step's result to a process estado and
 * preparing the links for the next page. actualizarEstado uses the invoked operation and
 * actualizarUrlData uses the operation about to run, each writing back through an inherited
 * setter, setEstado or setUrlData. The links lead from ctas_ordfn_op to ctas_beneficiariasfn_op,
 * then to confirmar_trasfn_op and then to realizar_trasfn_op, with relacion_trasfn_op as a
 * separate listing. Each URL carries this process's proceso value.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosBBVAFAMf extends Proceso
{
	public PrTraspasosBBVAFAMf()
    {
    }

    public PrTraspasosBBVAFAMf(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public PrTraspasosBBVAFAMf(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrTraspasosBBVAFAMf(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * Conditions are evaluated in order and the first true one wins. A name and estado pair that
     * matches nothing, for example relacion_trasfn_op ending in "3", keeps the current estado.
     */
    public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("ctas_ordfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")) {
			// confirmar_trasfn_op sets "3" whatever estado it ended with.
			setEstado("3");
		} else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("MENSAJE")) {
			// A MENSAJE outcome yields "2", while realizar_trasfn_op outcomes "1" or "2" yield "1"
			// in the branch above.
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_trasfn_op")
				&& (getOperacionInvocada().getEstado().equals("1") 
				|| getOperacionInvocada().getEstado().equals("2"))) {
			// Only outcomes "1" and "2" of relacion_trasfn_op reach "4".
			setEstado("4");
		}
	}

	public void actualizarUrlData() {
		// Building a new table on every call keeps old links off the page. A step or estado not
		// covered below results in an empty table being set.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			// Estado "1" supplies cancel, confirm and ayuda links. AYUDA supplies only the return
			// to confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			// MENSAJE links back to confirmar_trasfn_op through volverAtras, and every other
			// outcome links to the menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			}else{
				h.put("otro","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			// Estado "1" gives the listing its delete and detail actions, and estado "2" gives
			// only the link back.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras","OperacionCBTFServlet?proceso=traspasosbbvafam_f_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		setUrlData(h);
	}
}
