/*
 * Runs a multi-step transfer process. It turns each step's outcome into the process estado and
 * publishes the links the next page may follow. actualizarEstado reads the name and estado of the
 * invoked operation, while actualizarUrlData reads those of the operation about to run, so the two
 * can concern different steps. Results are stored through the inherited setEstado and setUrlData.
 * The links order the steps ctas_ordfn_op, ctas_beneficiariasfn_op, confirmar_trasfn_op,
 * realizar_trasfn_op, with relacion_trasfn_op as a separate listing, and every link carries this
 * process's own proceso value.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosBBVAEFECTIVOco extends Proceso
{
	public PrTraspasosBBVAEFECTIVOco()
    {
    }

    public PrTraspasosBBVAEFECTIVOco(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public PrTraspasosBBVAEFECTIVOco(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrTraspasosBBVAEFECTIVOco(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

	/**
	 * Branches are tested top to bottom and only the first match calls setEstado. When none
	 * matches, for example ctas_ordfn_op ending in "0", the process estado keeps its previous
	 * value.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("ctas_ordfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")) {
			// This branch ignores the operation's own estado, so any outcome of
			// confirmar_trasfn_op gives "3".
			setEstado("3");
		} else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("MENSAJE")) {
			// A MENSAJE outcome gives "2", the same value reached after ctas_beneficiariasfn_op,
			// while outcomes "1" and "2" above give "1".
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_trasfn_op")
				&& (getOperacionInvocada().getEstado().equals("1") 
				|| getOperacionInvocada().getEstado().equals("2"))) {
			// Any other estado of relacion_trasfn_op falls through every branch and changes
			// nothing.
			setEstado("4");
		}
	}

	public void actualizarUrlData() {
		// A fresh table is built on every call, so links from an earlier step never carry over. An
		// operation or estado not matched below, such as ctas_beneficiariasfn_op not in "1",
		// publishes an empty table.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			// Estado "1" offers three links: cancel back to the ctas_ordfn_op menu, confirm
			// forward to realizar_trasfn_op, and ayuda on this step. AYUDA offers only the return
			// to confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			// MENSAJE goes back to confirmar_trasfn_op through volverAtras, and every other estado
			// links to the menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			}else{
				h.put("otro","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			// Estado "1" offers delete and detail actions on the listing; estado "2" offers only
			// the link back to it.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras","OperacionCBTFServlet?proceso=traspasosbbvaefectivo_co_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		setUrlData(h);
	}
}
