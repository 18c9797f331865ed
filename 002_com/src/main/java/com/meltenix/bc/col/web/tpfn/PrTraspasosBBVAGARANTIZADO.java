/*
 * Turns each finished step of a transfer flow into a process state and into the navigation links
 * for the next screen. actualizarEstado reads the invoked operation and its result state and calls
 * setEstado. actualizarUrlData reads the operation about to run and its state and fills a table of
 * OperacionCBTFServlet links. Each link carries proceso=traspasosbbvagarantizado_pr, so the next
 * request returns to this process.
 */
package com.meltenix.bc.col.web.tpfn;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

/**
 * Proceso de traspasos que encadena sus operaciones según el estado
 * de la operación ejecutada.
 */
public class PrTraspasosBBVAGARANTIZADO extends Proceso{

	/**
	 * Apart from this empty default, each constructor passes the operation name and the optional
	 * parent context, given as a Context or a name, straight to Proceso.
	 */
	public PrTraspasosBBVAGARANTIZADO(){
	}
	
	public PrTraspasosBBVAGARANTIZADO(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public PrTraspasosBBVAGARANTIZADO(String anOperationName, Context aParentContext)throws IOException,DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}

	public PrTraspasosBBVAGARANTIZADO(String anOperationName, String aParentContext)throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}
	
	/**
 	* Determina el estado del proceso que corresponde a la operación
 	* que se ha ejecutado.
 	*/
public void actualizarEstado(){	
	// Branches are tried in order and the first match wins. equals is called on the returned name
	// and state, so both must be non-null. If no branch matches, setEstado is not called and the
	// earlier state stays.
	if (getNombreOperacionInvocada().equals("ctas_ordfn_op") && getOperacionInvocada().getEstado().equals("1")){
         setEstado("1");
	}
	else if (getNombreOperacionInvocada().equals("ctas_beneficiariasfn_op") && getOperacionInvocada().getEstado().equals("1")){
        setEstado("2");
	}	
	else if (getNombreOperacionInvocada().equals("confirmar_trasfn_op")){
        // confirmar_trasfn_op yields "3" whatever its result, for both "1" and "AYUDA".
        setEstado("3");
	}
	else if ((getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("1")) || (getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("2"))){
        // A realizar_trasfn_op result of "1" or "2" returns the process to "1", the value a
        // successful ctas_ordfn_op gives. A "MENSAJE" result falls to the next branch and gives
        // "2".
        setEstado("1");
	}
	else if (getNombreOperacionInvocada().equals("realizar_trasfn_op") && getOperacionInvocada().getEstado().equals("MENSAJE")){
        setEstado("2");
	}
	else if (getNombreOperacionInvocada().equals("relacion_trasfn_op") && (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada().getEstado().equals("2"))){
        setEstado("4");
	}
}

	/**
	 * Asigna las URLs de navegación según la operación a ejecutar y su estado.
	 */
	public void actualizarUrlData() {
		// A new table is built on each call, so it holds only the current step's links. When
		// nothing matches, for example ctas_beneficiariasfn_op in a state other than "1", an empty
		// table is still set.
		Hashtable h = new Hashtable();
		if (getNombreOperacionAEjecutar().equals("ctas_ordfn_op")) {
			// Any state of ctas_ordfn_op other than "1" yields only the "regresar" link back to
			// its menu.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("beneficiarias", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=ctas_beneficiariasfn_op&accion=continuar");
			} else {
				h.put("regresar", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("ctas_beneficiariasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("confirmacion", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("confirmar_trasfn_op")) {
			// State "1" offers three links: cancel back to the ctas_ordfn_op menu, confirm into
			// realizar_trasfn_op, and help on this step. State "AYUDA" offers a single link to
			// continue.
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("canceltras", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
				h.put("confirmtras", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=realizar_trasfn_op&accion=continuar");
				h.put("ayuda", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=confirmar_trasfn_op&accion=ayuda");
				
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h.put("confirmacionOper", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=confirmar_trasfn_op&accion=continuar");
			}
		} else if (getNombreOperacionAEjecutar().equals("realizar_trasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h.put("cambioNew", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=confirmar_trasfn_op&accion=volverAtras");
			} else {
				h.put("otro", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=ctas_ordfn_op&accion=menuOrdTras");
			}
		} else if (getNombreOperacionAEjecutar().equals("relacion_trasfn_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h.put("eliminar", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=relacion_trasfn_op&accion=eliminarTras");
				h.put("tarjeta", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=relacion_trasfn_op&accion=detalleTras");
			} else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h.put("atras", "OperacionCBTFServlet?proceso=traspasosbbvagarantizado_pr&operacion=relacion_trasfn_op&accion=relacionTras");
			}
		}
		
		setUrlData(h);
	}

}
