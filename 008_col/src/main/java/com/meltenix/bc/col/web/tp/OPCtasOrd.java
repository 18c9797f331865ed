/*
 * Builds the lists of accounts a client may order transfers from. ordTras filters the session
 * account list to entries whose permission contains FN50 and whose type does not contain FA, and
 * copies them into ListaCtasOrd. It sets state "1", or "ERROR" with a message when no account
 * qualifies. postExecute separately rebuilds the session ordering-account list from the output of
 * ctas_ord_om, mapping the service's field names to the session's s_ names.
 */
package com.meltenix.bc.col.web.tp;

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

/**
 * Trasferencias.
 * Clase OpGestion desde donde se llamará al servicio de cuentas ordenantes.
 * 
 */
public class OPCtasOrd extends OpGestion{

	/**
	 * Constructor del objeto.
	 */
	public OPCtasOrd() {
		super();
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasOrd(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasOrd(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor del objeto.
	 */
	public OPCtasOrd(String anOperationName, String aParentContext)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Realiza los calculos correspondientes para determinar si las cuentas del 
	 * cliente tiene permiso para transferencias.
	 * @throws Exception
	 */
	public void ordTras() throws Exception{

		// >Inicio
		try{
			IndexedCollection icContextoSesion = (IndexedCollection)this.getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasOrd = (IndexedCollection)this.getElementAt("ListaCtasOrd");
			// ListaCtasOrd is emptied before filtering, so each call starts from nothing and
			// entries from earlier calls never remain.
			icSalidaCuentasOrd.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
				String tipofmt = (String) kcContextoSesion.getValueAt("s_tipo");
				// Both fields must be present, since a null permission or type throws; for
				// example, permission "FN10FN50" with type "AH" is kept, while type "FA" is
				// dropped even when the permission has FN50.
				if(tipoPermiso.indexOf("FN50")!=-1 && tipofmt.indexOf("FA")==-1){
					// New entries come from the target list's element sub-tag, so they take the
					// ListaCtasOrd field names rather than the session's s_ names.
					KeyedCollection kcSalidaCuentasOrd = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());
					kcSalidaCuentasOrd.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasOrd.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasOrd.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasOrd.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasOrd.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasOrd.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				}//if
			}//while

			// >Gestion de Extraccion de datos
			if(icSalidaCuentasOrd.size() == 0){
				// An empty result is not an exception: the message goes into Error, the state
				// becomes ERROR, and the method returns normally without setting "1".
				String descMensaje = "No Existe Información";
				this.setValueAt("Error", descMensaje);
				this.setEstado("ERROR");
				return;
			}//if

			this.setEstado("1");

		// >Gestor de Excepciones
		}catch(Exception e){
			Trace.trace(64, "",("Error en ordTras() de OPCtasOrd. ").concat(e.toString()));
			// Any failure is turned into a framework exception by ManejarExcepcion with code 1,
			// passed again with code 4, and rethrown to the caller.
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//catch
	}//ordTras
	
	/**
	 * Se limpia la información en la lista cuentas ordenantes del contexto y se rellena con la información 
	 * de la lista ctas_ord_om desde el contexto.
	 * @throws Exception
	 */
  	public void postExecute()  throws Exception{
  		String om = "";

		// >Inicio
	    try {
	    	IndexedCollection icCtasOrdContexto = (IndexedCollection)this.getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes");
	    	// The session list is cleared before copying, so it ends up matching exactly the
	    	// service output, or stays empty if the service list cannot be read.
	    	icCtasOrdContexto.removeAll();

	    	IndexedCollection icCtasOrdOM = (IndexedCollection)this.getElementAt("ctas_ord_om-data.SalidaCtasOrd.ListaCtasOrd");
	    	Enumeration enCtasOrdOM = icCtasOrdOM.getEnumeration();

	    	while (enCtasOrdOM.hasMoreElements()){
	    		KeyedCollection kcCtasOrdOM = (KeyedCollection)enCtasOrdOM.nextElement();
	    		KeyedCollection kcCtasOrdContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasOrdContexto.getElementSubTag());
	    		kcCtasOrdContexto.setValueAt("s_banco", kcCtasOrdOM.getValueAt("Banco"));
	    		kcCtasOrdContexto.setValueAt("s_oficina", kcCtasOrdOM.getValueAt("Oficina"));
	    		kcCtasOrdContexto.setValueAt("s_dcontrol", kcCtasOrdOM.getValueAt("DControl"));
	    		kcCtasOrdContexto.setValueAt("s_num_cuenta", kcCtasOrdOM.getValueAt("NumCuenta"));
	    		kcCtasOrdContexto.setValueAt("s_cod_form", kcCtasOrdOM.getValueAt("CodForm"));
	    		kcCtasOrdContexto.setValueAt("s_iasunto", kcCtasOrdOM.getValueAt("IAsunto"));
	    		kcCtasOrdContexto.setValueAt("s_iestado", kcCtasOrdOM.getValueAt("IEstado"));
	    		kcCtasOrdContexto.setValueAt("s_ivalaso", kcCtasOrdOM.getValueAt("IValaso"));
	    		// IAsunto fills both s_iasunto and s_clave_asunto, so lookups by key find the same
	    		// value.
	    		kcCtasOrdContexto.setValueAt("s_clave_asunto", kcCtasOrdOM.getValueAt("IAsunto"));
	    		icCtasOrdContexto.addElement(kcCtasOrdContexto);
	    	}//while

		// >Gestor de Excepciones
		} catch (Exception e) {
			Trace.trace(64, "",("Error en postExecute() de OPCtasOrd. ").concat(e.toString()));
			// Unlike the beneficiary version, every failure here, including framework exceptions,
			// is wrapped through ManejarExcepcion with codes 1 and 4 before being rethrown.
			BbvaARQException Barq = this.ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}//catch
	}//postExecute
}//OPCtasOrd
