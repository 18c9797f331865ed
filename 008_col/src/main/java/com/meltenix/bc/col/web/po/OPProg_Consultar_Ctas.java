/*
 * Asks prog_consultar_ctas_om for the customer's accounts and rebuilds the
 * s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes context list. consultarCuentas picks the
 * query kind from Seleccion, runs the operation and then calls postExecute to copy the rows.
 * postExecute reads its source list from SalidaCtas.ListaCuentas as that path resolves in this
 * operation's context. Errors in either method go through ManejarExcepcion with codes 1 and 4 and
 * are rethrown.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

public class OPProg_Consultar_Ctas extends OpGestion {

	public OPProg_Consultar_Ctas() {
	}

	public OPProg_Consultar_Ctas(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPProg_Consultar_Ctas(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProg_Consultar_Ctas(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultarCuentas() throws Exception {
		String tipoconsulta = "";
		try {

			tipoconsulta = (String) getValueAt("Seleccion");
			om = creaOM("prog_consultar_ctas_om");
			// BINDPAGI is always sent as N.
			om.setValueAt("Entrada.BINDPAGI", "N");

			// Seleccion "0" sends P; any other value sends T, and a null Seleccion throws into the
			// outer catch.
			if (tipoconsulta.equals("0"))
				om.setValueAt("Entrada.BINDAUX1", "P");
			else
				om.setValueAt("Entrada.BINDAUX1", "T");

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// A failed execution is handled with code 3 and the method returns, so postExecute
				// is skipped and no state is set.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			this.postExecute();
			setEstado("1");
		} catch (Exception e) {
			// An exception rethrown by postExecute also lands here and passes through
			// ManejarExcepcion a second time.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	@SuppressWarnings("unchecked")
	public void postExecute() throws Exception {
		String om = "";
		try {

			IndexedCollection icCtasOrdContexto = (IndexedCollection) this.getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
			// The target list is cleared first, so a repeated query replaces the earlier rows
			// instead of adding to them.
			icCtasOrdContexto.removeAll();

			// The path has no prog_consultar_ctas_om-data prefix, so it is looked up in this
			// operation's own context chain.
			IndexedCollection icCtasOrdOM = (IndexedCollection) this.getElementAt("SalidaCtas.ListaCuentas");
			Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();

			while (enCtasOrdOM.hasMoreElements()) {
				KeyedCollection kcCtasOrdOM = (KeyedCollection) enCtasOrdOM.nextElement();

				// Each row is a new element built from the list's element subtag, so it has the
				// fields that the context list defines.
				KeyedCollection kcCtasOrdContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());

				kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("BancoO"));
				kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("OficinaO"));
				kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControlO"));
				kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuentaO"));
				// ClaveAsuntoO fills both s_iasunto and s_clave_asunto.
				kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("ClaveAsuntoO"));
				kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("ClaveAsuntoO"));
				icCtasOrdContexto.addElement(kcCtasOrdContexto);
			}

		} catch (Exception e) {
			// The error is traced at level 64 before it is converted and rethrown.
			Trace.trace(64, "", new StringBuffer("Error en postExecute() de OPConsultarCtas. ").append(e.toString()).toString());

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

}
