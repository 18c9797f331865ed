/*
 * Runs the simulator's rate query for one variant. relacionTasas turns the opcionCanal context
 * value into a subproduct code and sends it, with the fixed option "M", to the
 * simulador_cdts_tasas_retorno_om multichannel operation. On success it sets state "1"; no Salida
 * field is copied into this operation's own fields here. Errors are traced and passed to
 * ControlErrores after the same 0205 and 0204 rewriting used by the account simulation.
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

public class OPSimuCdtsTasas extends OperacionPresentacion {
	public OPSimuCdtsTasas() {
		super();
	}

	public OPSimuCdtsTasas(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPSimuCdtsTasas(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPSimuCdtsTasas(String anOperationName, String aParentContext)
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
		String subpro = "";
		try {
			String tipoper = (String) getValueAt("opcionCanal");
			// "1", "2" and "3" select "0012", "0016" and "0007". Any other value leaves subpro as
			// "", and that empty code is still sent to the OM.
			if (tipoper.equalsIgnoreCase("1"))
				subpro = "0012";
			else if (tipoper.equalsIgnoreCase("2"))
				subpro = "0016";
			else if (tipoper.equalsIgnoreCase("3"))
				subpro = "0007";

			om = creaOM("simulador_cdts_tasas_retorno_om");
			om.setValueAt("Entrada.BCODAUX1", subpro);
			om.setValueAt("Entrada.BINDAUX1", opcion);
			om.execute();
			om.close();
			this.setEstado("1");
		} catch (Exception e) {
			// On code 0205 the exception's code and message are replaced by the OM's OMComun error
			// fields. If reading them throws, that error is traced and handed to ControlErrores
			// separately.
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
									"Error en relacionTasas() de OPRelacionTasas")
									.append(e.toString()).toString());
					new ControlErrores(this, e1);
				}
			}
			// This runs after the 0205 rewrite, so a rewritten code equal to 0204 also gets the
			// fixed message.
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64,
					"",
					new StringBuffer("Error en relacionTasas() de OPRelacionTasas. ")
							.append(e.toString()).toString());
			new ControlErrores(this, e);
		}
	}
}
