/*
 * Runs a yield simulation. consultaCtasCdts reads the interest option, operation type, term and
 * amount from this operation's context and normalises them into the inputs of the
 * simulador_cdts_ctas_retorno_om multichannel operation. After execute, six Salida result fields
 * are copied back into context fields and the state is set to "1". Any failure skips those copies;
 * the exception is traced and handed to ControlErrores after codes 0205 and 0204 are rewritten.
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
import java.util.StringTokenizer;

public class OPSimuCdtsCtas extends OperacionPresentacion {
	public OPSimuCdtsCtas() {
		super();
	}

	public OPSimuCdtsCtas(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPSimuCdtsCtas(String anOperationName, Context aParentContext)
			throws IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPSimuCdtsCtas(String anOperationName, String aParentContext)
			throws IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultaCtasCdts() throws BbvaException {
		OperacionMulticanal om = null;
		String passwordOpe = "";
		String alias = "";
		String opcion = "S";
		Object valorinv = null;
		Object objetoplazo = null;
		String valorplazo = null;
		int swentro = 1;
		try {
			// "perintereses" holds "<bloqueo>?<descripcion intereses>"
			StringTokenizer tipoBloqueo = new StringTokenizer((String) this
					.getValueAt("perintereses"));
			// The tokenizer starts with whitespace delimiters, but nextToken("?") switches them to
			// "?" for this and later calls, so "A?B" gives tipoBl "A" and desInter "B". A value
			// with no "?" makes the second nextToken throw, which ends in the catch below.
			String tipoBl = tipoBloqueo.nextToken("?");
			String tipoPl = "M";
			String desInter = tipoBloqueo.nextToken("?");
			String desTipo = "Meses";
			String tipoper = (String) getValueAt("tipoper");
			// Types "1" and "2" become fixed backend codes. Any other value, including "3" handled
			// below, is kept unchanged up to that point.
			if (tipoper.equalsIgnoreCase("1"))
				tipoper = "140016";
			if (tipoper.equalsIgnoreCase("2"))
				tipoper = "140012";
			// The Long term is stored as a string only so the "3" branch can compare it with "1"
			// through "6". For example, plazo 4 gives "4" and then "140007", while plazo 12 gives
			// "140008".
			this.setValueAt("Plazo", ((Long) getValueAt("plazo")).toString());
			String validaplazo = (String) getValueAt("Plazo");
			if (tipoper.equalsIgnoreCase("3"))
				if (validaplazo.equals("1") || validaplazo.equals("2")
						|| validaplazo.equals("3") || validaplazo.equals("4")
						|| validaplazo.equals("5") || validaplazo.equals("6")) {
					tipoper = "140007";
				} else {
					tipoper = "140008";
				}

			// Puts the original Long back, so the value read as objetoplazo and sent to the OM is
			// numeric, not the string form.
			this.setValueAt("Plazo", (Object) this.getValueAt("plazo"));

			this.setValueAt("ImporteInver", (Object) this
					.getValueAt("valorinver"));
			this.setValueAt("TipPlazo", tipoPl);
			this.setValueAt("DesPlazo", desTipo);
			this.setValueAt("DesPagInter", desInter);
			valorinv = this.getValueAt("ImporteInver");
			objetoplazo = this.getValueAt("Plazo");

			// All seven Entrada fields are set before execute. opcion and tipoPl are fixed at "S"
			// and "M" in this method.
			om = creaOM("simulador_cdts_ctas_retorno_om");
			om.setValueAt("Entrada.BIMPORTE", valorinv);
			om.setValueAt("Entrada.BPAGINAC", desInter);
			om.setValueAt("Entrada.BINDAUX1", opcion);
			om.setValueAt("Entrada.BINDAUX2", tipoPl);
			om.setValueAt("Entrada.BNUMAUX2", objetoplazo);
			om.setValueAt("Entrada.BPALACCE", tipoBl);
			om.setValueAt("Entrada.BCODAUX1", tipoper);

			om.execute();
			this.setValueAt("RBruto", om.getValueAt("Salida.RENBRUTO"));
			this.setValueAt("RNeto", om.getValueAt("Salida.RENNETO"));
			this.setValueAt("RteFte", om.getValueAt("Salida.RETFUENTE"));
			this.setValueAt("Abono", om.getValueAt("Salida.ABONOINT"));
			this.setValueAt("Fecven", om.getValueAt("Salida.FECVEN"));
			this.setValueAt("Tasa", om.getValueAt("Salida.TASAEA"));
			om.close();
			this.setEstado("1");
		} catch (Exception e) {
			// For code 0205 the exception takes the code and description the OM left in OMComun.
			// If reading them throws, that second error is traced and reported on its own.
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
							new StringBuffer("Error en consultaCtasCdts() de OPDatosCtasCdts. ")
									.append(e.toString()).toString());
					new ControlErrores(this, e1);
				}
			}
			// This check runs after the 0205 rewrite, so an OM-supplied code of 0204 also receives
			// this fixed message.
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64, "",
					new StringBuffer("Error en consultaCtasCdts() de OPDatosCtasCdts. ")
							.append(e.toString()).toString());
			new ControlErrores(this, e);
		}
	}
}
