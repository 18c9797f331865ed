/*
 * Builds the list of ordering accounts for the mass payments query from the account list already
 * held in the session context. ordTras walks s_salida_cuentas.s_lista_cuentas, keeps each entry
 * whose s_permiso contains FN20, and copies six of its fields into a new entry of ListaCtasOrd,
 * which it empties first. The operation state then reports the outcome: "1" when at least one
 * account was copied, "ERROR" with a message in Error when none was. Failures are traced and
 * rethrown, and any exception other than BbvaNGException is first wrapped through
 * ManejarExcepcion.
 */
package com.meltenix.bc.col.web.pagosmasivos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

/**
 * The constructors only pass through to OpGestion; the work is in ordTras, which reads and writes
 * this operation's context.
 */
public class OPRelacionPagos extends OpGestion {

	public OPRelacionPagos() {
		super();
	}

	public OPRelacionPagos(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRelacionPagos(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRelacionPagos(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Copia a ListaCtasOrd las cuentas de sesion con permiso FN20.
	 * 
	 * @throws Exception 
	 */
	public void ordTras() throws Exception {
		// inicio del metodo ordTras

		try {

			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasOrd = (IndexedCollection) getElementAt("ListaCtasOrd");
			// Clearing first means a repeated call rebuilds the list instead of appending the same
			// accounts again.
			icSalidaCuentasOrd.removeAll();
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()) {
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
				String tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");
				// This is a substring match, so a permission value that holds FN20 among other
				// text, such as "FN10FN20", also passes.
				if (tipoPermiso.indexOf("FN20") != -1 ){
					// Each new entry is built from the list's element sub-tag, so it carries the
					// fields that the ListaCtasOrd definition declares for its elements.
					KeyedCollection kcSalidaCuentasOrd = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
					kcSalidaCuentasOrd.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasOrd.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasOrd.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasOrd.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasOrd.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasOrd.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				}
			}
			// An empty result is not thrown as an exception; it is reported through state "ERROR"
			// and a text in the Error field.
			if(icSalidaCuentasOrd.size() == 0) {
				String descMensaje = "No Existe Información";
				setValueAt("Error",descMensaje);
		        setEstado("ERROR");
			}
			else {
				setEstado("1");
			}

		}	catch (Exception e) {
	        Trace.trace(64, "","Error en ordTras() de OPConsultaRemesas. " + e.toString());		
	        // A BbvaNGException passes through unchanged, while any other exception becomes a
	        // BbvaARQException built by ManejarExcepcion with level 1.
	        if(e instanceof BbvaNGException)
	            throw e;
	        else {
	            BbvaARQException Barq = ManejarExcepcion(
	                    1,
	                    "","","",
	                    e, "Error en inicializarContexto() de OPInicio.", this, "", ""); 
	            throw Barq;
	        }
	    }
		// fin del metodo ordTras
	}
}
