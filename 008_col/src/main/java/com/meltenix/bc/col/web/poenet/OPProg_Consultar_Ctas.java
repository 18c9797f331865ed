/*
 * Fills the page's list of ordering accounts. consultarCuentas creates and runs the
 * "prog_cons_ctas_om" operation, then calls postExecute. postExecute copies each entry of
 * SalidaCtas.ListaCuentas into s_lista_cuentas_ordenantes and copies the EMAIL output into Correo.
 * State "1" is set only after both steps succeed. Any other failure is wrapped by ManejarExcepcion
 * with code 1, passed through code 4 and rethrown.
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPProg_Consultar_Ctas extends OpGestion {

	public OPProg_Consultar_Ctas() {
	}

	public OPProg_Consultar_Ctas(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPProg_Consultar_Ctas(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPProg_Consultar_Ctas(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void consultarCuentas() throws Exception {

		try {
        		om = creaOM("prog_cons_ctas_om");
	    		om.setValueAt("Entrada.BINDPAGI", "N");
            		// If the operation fails, ManejarExcepcion is called with code 3 and the
            		// method returns normally, so postExecute is skipped and the state is left
            		// unchanged.
            		try{
                		ejecutarOM(om);
            		}
            		catch(Exception e){
		    		super.ManejarExcepcion(3, "", "","", e, "", this, "","");
		    		return;
	    	    	}

			postExecute();
			setEstado("1");
		}
		catch(Exception e) {
			BbvaARQException Barq = super.ManejarExcepcion(1, "", "","", e, "", this, "","");
			super.ManejarExcepcion(4, "", "","", Barq, "", this, "","");
			throw Barq;
		}
	}

	    public void postExecute() throws Exception {
		String om = "";
		try {
		    // This list is emptied before filling, so a repeated query replaces the earlier
		    // accounts instead of appending to them.
		    IndexedCollection icCtasOrdContexto = (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
		    //VACIAR LISTA
		    icCtasOrdContexto.removeAll();
		    //aqui se recogen y formatean las cuentas ordenantes     
		    IndexedCollection icCtasOrdOM = (IndexedCollection)getElementAt("SalidaCtas.ListaCuentas");
		    Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();
		    while(enCtasOrdOM.hasMoreElements()) {
			KeyedCollection kcCtasOrdOM = (KeyedCollection)enCtasOrdOM.nextElement();
			// Each new entry is built from the target list's element subtag, so it has that list's
			// field layout before any value is set.
			KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
			//formatear
			kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("BancoO"));
			kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("OficinaO"));
			kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControlO"));
			kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuentaO"));
			// The same unformatted key, ClaveAsuntoO, goes into both s_iasunto and s_clave_asunto.
			kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("ClaveAsuntoO"));
			kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("ClaveAsuntoO"));
			//añadir la cuenta a la lista de posibles cuentas ordenantes
			icCtasOrdContexto.addElement(kcCtasOrdContexto);		    
		    }
			// The email is read through the "prog_cons_ctas_om-data" prefix, that is, from the
			// data of the operation run in consultarCuentas.
			setValueAt("Correo", getValueAt("prog_cons_ctas_om-data.Salida.EMAIL"));
		}
		catch(Exception e) {
			Trace.trace(64,"", "Error en postExecute() de OPProgConsultarCtas. " + e.toString());
			BbvaARQException Barq = super.ManejarExcepcion(1, "", "","", e, "", this, "","");
			super.ManejarExcepcion(4, "", "","", Barq, "", this, "","");
			throw Barq;
		}
	    }
}
