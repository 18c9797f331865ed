/*
 * Runs a multi-step transfer process. It maps each step's outcome to a process estado and supplies
 * the links the following page can use. actualizarEstado bases its choice on the invoked
 * operation, while actualizarUrlData bases its choice on the operation about to run, storing
 * through setEstado and setUrlData from Proceso. The links chain ctas_ordfn_op to
 * ctas_beneficiariasfn_op, then to confirmar_trasfn_op and then to realizar_trasfn_op, with
 * relacion_trasfn_op as a separate listing. All URLs share this process's proceso value.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrTraspasosBBVAFAMb extends Proceso
{
	public PrTraspasosBBVAFAMb()
    {
    }

    public PrTraspasosBBVAFAMb(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    public PrTraspasosBBVAFAMb(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public PrTraspasosBBVAFAMb(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

	/**
	 * The chain stops at the first true branch. If none holds, for instance
	 * ctas_beneficiariasfn_op ending in "0", setEstado is not called and the estado stays as
	 * before.
	 */
	public void actualizarEstado() {
		if (getNombreOperacionInvocada().equals("ctas_ordfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op")
				&& getOperacionInvocada().getEstado().equals("1")) {
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")) {
			// No estado test is made for confirmar_trasfn_op, so it always produces "3".
			setEstado("3");
		} else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("1"))
				|| (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("2"))) {
			setEstado("1");
		} else if (getNombreOperacionInvocada().equals("realizar_trasfn_op")
				&& getOperacionInvocada().getEstado().equals("MENSAJE")) {
			// MENSAJE from realizar_trasfn_op gives "2", while its outcomes "1" and "2" give "1"
			// in the branch above.
			setEstado("2");
		} else if (getNombreOperacionInvocada().equals("relacion_trasfn_op")
				&& (getOperacionInvocada().getEstado().equals("1") 
				|| getOperacionInvocada().getEstado().equals("2"))) {
			// Listing outcomes other than "1" and "2" leave the estado untouched.
			setEstado("4");
		}
	}

	public void actualizarUrlData() {
		// Because the table is new on each call, earlier links never leak into this page. Cases
		// not matched below, such as confirmar_trasfn_op in any estado but "1" or AYUDA, set an
		// empty table.
		Hashtable h = new Hashtable();

		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			// Estado "1" gives cancel, confirm and help links. AYUDA gives only the link back to
			// confirmation.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=confirmar_trasfn_op&accion=ayuda");
			}else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=confirmar_trasfn_op&accion=continuar");
			} 
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			// MENSAJE sends the user back to confirmar_trasfn_op via volverAtras, and any other
			// estado sends them to the menu.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			}else{
				h.put("otro","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			// Estado "1" adds delete and detail links for the listing, and estado "2" adds only
			// the link back to it.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			}else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras","OperacionCBTFServlet?proceso=traspasosbbvafam_b_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		setUrlData(h);
	}
}
