/*
 * Steers a three-operation flow. actualizarEstado turns state "1" of mccreaclave_ctas_op,
 * mccreaclave_cons_op or mccreaclave_real_op into process state "1", "2" or "0". actualizarUrlData
 * publishes through setUrlData the links for the next page, each a relative OperacionCBTFServlet
 * URL carrying proceso, operacion and accion. The links move forward from ctas_op to cons_op to
 * real_op, and real_op links back to ctas_op or cons_op.
 */
package com.meltenix.bc.col.web.mc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

import java.io.IOException;

public class PrMcCreaClave extends Proceso 
{

	/**
	 * Constructor for PrMcCreaClave.
	 */
	public PrMcCreaClave() {
		super();
	}

	/**
	 * Constructor for PrMcCreaClave.
	 * @param anOperationName String
	 * @exception IOException
	 */
	public PrMcCreaClave(String anOperationName)
		throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor for PrMcCreaClave.
	 * @param anOperationName String
	 * @param aParentContext Context
	 * @exception IOException
	 * @exception DSEInvalidRequestException
	 */
	public PrMcCreaClave(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor for PrMcCreaClave.
	 * @param anOperationName String
	 * @param aParentContext String
	 * @exception IOException
	 * @exception DSEObjectNotFoundException
	 * @exception DSEInvalidRequestException
	 */
	public PrMcCreaClave(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	/**
	 * Only state "1" moves the process, and any other state leaves it unchanged. For example,
	 * mccreaclave_real_op finishing in "1" sets "0", while mccreaclave_ctas_op in ERROR sets
	 * nothing.
	 */
	public void actualizarEstado() {

		if (getNombreOperacionInvocada().equals("mccreaclave_ctas_op")
			&& (getOperacionInvocada().getEstado().equals("1") )) {
				setEstado("1");
		 } else	if (getNombreOperacionInvocada().equals("mccreaclave_cons_op")
			&& (getOperacionInvocada().getEstado().equals("1") )) {
				setEstado("2");
		 } else	if (getNombreOperacionInvocada().equals("mccreaclave_real_op")
			&& getOperacionInvocada().getEstado().equals("1")) {
				setEstado("0");
		}		
		
	}
	public void actualizarUrlData() {
		// A new table per call; for an unmatched operation or state, the page gets an empty table.
		Hashtable h = new Hashtable();
		//////////////////////////////////////////////////////////////////////////////////////
		if (getNombreOperacionAEjecutar().equals("mccreaclave_ctas_op")) {
			// In state "1" the page can go on to cons_op. Any other state, ERROR included, offers
			// only regresar to ctas_op's menuBloqTarje action.
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("consultar","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_cons_op&accion=continuar");
			}else {
				h.put("regresar","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_ctas_op&accion=menuBloqTarje");
			}
		}else if (getNombreOperacionAEjecutar().equals("mccreaclave_cons_op")) {
			// cons_op publishes links only in state "1"; in any other state the table stays empty.
			if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("cancelarbt","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_ctas_op&accion=menuBloqTarje");
				h.put("confirmarbt","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_real_op&accion=continuar");//Aqui confirmar PRN
			}
		}else if (getNombreOperacionAEjecutar().equals("mccreaclave_real_op")) {
			// MENSAJE sends the user back to cons_op through volverAtras. State "1" offers otro,
			// which restarts at ctas_op.
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")){
				h.put("cambioNew","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_cons_op&accion=volverAtras");
			}else if (getOperacionAEjecutar().getEstado().equals("1")){
				h.put("otro","OperacionCBTFServlet?proceso=mccreaclave_pr&operacion=mccreaclave_ctas_op&accion=menuBloqTarje");
			}
		}
		//////////////////////////////////////////////////////////////////////////////////////
		setUrlData(h);

	}

}
