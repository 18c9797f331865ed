/*
 * Runs the same rate query as the subproduct-based variant, but against
 * simulador_cdts_tasasenet_retorno_om with only the fixed option "M" as input. relacionTasas
 * creates, executes and closes the OM, then sets state "1". Failures are traced and handed to
 * ControlErrores, with code 0205 replaced by the OM's own error and code 0204 given a fixed
 * message.
 */
package com.meltenix.bc.col.web.simuladores;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPSimuCdtsTasasEnet extends OperacionPresentacion {
	public OPSimuCdtsTasasEnet() {
		super();
	}

	public OPSimuCdtsTasasEnet(String anOperationName)
			throws IOException {
		super(anOperationName);
	}

	public OPSimuCdtsTasasEnet(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPSimuCdtsTasasEnet(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void relacionTasas() throws BbvaException {
		OperacionMulticanal om = null;
		String passwordOpe = "";
		String alias = "";
		String opcion = "M";
		Object valorinv = null;
		Object valorplazo = null;
		try {
			// No context value is read before this call. The OM is created, executed and closed in
			// that order, and only a run with no exception reaches setEstado("1").
			om = creaOM("simulador_cdts_tasasenet_retorno_om");
			om.setValueAt("Entrada.BINDAUX1", opcion);
			om.execute();
			om.close();
			this.setEstado("1");
		} catch (Exception e) {
			// For 0205 the code and description come from the OM's OMComun fields. A failure while
			// reading them is traced and reported through its own ControlErrores call.
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0205")) {
				try {
					((BbvaException) e)
							.setCodigo((String) om
									.getValueAt("OMComun.CodigoError"));
					((BbvaException) e)
							.setMsg((String) om
									.getValueAt("OMComun.DescripcionError"));
				} catch (Exception e1) {
					Trace.trace(64,
							"",
							new StringBuffer(
									"Error en relacionTasas() de OPSimuCdtsTasasEnet")
									.append(e.toString()).toString());
					new ControlErrores(this, e1);
				}
			}
			// This is evaluated after the 0205 rewrite, so an OM-reported code of 0204 also
			// receives the fixed message.
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64,
					"",
					new StringBuffer("Error en relacionTasas() de OPSimuCdtsTasasEnet. ")
							.append(e.toString()).toString());
			new ControlErrores(this, e);
		}
	}
}
