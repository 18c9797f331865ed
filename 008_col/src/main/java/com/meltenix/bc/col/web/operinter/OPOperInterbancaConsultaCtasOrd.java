/*
 * Builds the list of accounts that can be debited for a transfer. ordTras clears ListaCtasOrd and
 * first copies each session current account whose permission string contains FN33. It then copies
 * each session loan whose permission contains FN33 and whose type is "CL". Session field names,
 * with a "p" suffix for loans, are mapped onto Banco, Oficina, DControl, NumCuenta, ClaveAsunto
 * and Tipo. The state becomes "1" when at least one row results; otherwise it becomes "ERROR" with
 * a message in Error.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

public class OPOperInterbancaConsultaCtasOrd extends OpGestion {
	
	public OPOperInterbancaConsultaCtasOrd() {
		super();
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConsultaCtasOrd(String anOperationName)throws java.io.IOException {
		super(anOperationName);
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConsultaCtasOrd(String anOperationName,Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConsultaCtasOrd(String anOperationName, String aParentContext)throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}
	


	/**
	 * Obtiene las cuentas y los creditos (CL) con permiso FN33 como posibles
	 * cuentas de cargo de la transferencia
	 */

	public void ordTras() throws Exception  {
		/**Arquitectura*/
		BbvaARQException Barq = null;
		KeyedCollection kcSalidaCuentasOrd = null;
		try	{
			
			IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");;
			IndexedCollection icSalidaCuentasOrd = (IndexedCollection)getElementAt("ListaCtasOrd");
			// Cleared first so that repeated calls in the same context do not accumulate rows from
			// an earlier request.
			icSalidaCuentasOrd.removeAll();

			String tipofmt = "";
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();

			while(enContextoSesion.hasMoreElements()){
				KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
				
				String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
				
				tipofmt = (String)kcContextoSesion.getValueAt("s_tipo");

				// Substring match: a permission string such as "FN10FN33" qualifies. A null
				// permission raises NullPointerException, which the catch below wraps.
				if (tipoPermiso.indexOf("FN33")!=-1){

					// A new row is built from the list's element subtag for each match, so it has
					// the list's structure and each added element is a distinct object.
					kcSalidaCuentasOrd = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());

					kcSalidaCuentasOrd.setValueAt("Banco",kcContextoSesion.getValueAt("s_banco"));						
					kcSalidaCuentasOrd.setValueAt("Oficina",kcContextoSesion.getValueAt("s_oficina"));						
					kcSalidaCuentasOrd.setValueAt("DControl",kcContextoSesion.getValueAt("s_dcontrol"));						
					kcSalidaCuentasOrd.setValueAt("NumCuenta",kcContextoSesion.getValueAt("s_num_cuenta"));						
					kcSalidaCuentasOrd.setValueAt("ClaveAsunto",kcContextoSesion.getValueAt("s_clave_asunto"));						
					kcSalidaCuentasOrd.setValueAt("Tipo",kcContextoSesion.getValueAt("s_tipo"));
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				}
			
			}
			IndexedCollection icContextoSesionCL = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");;
			Enumeration enContextoSesionCL = icContextoSesionCL.getEnumeration();

			while(enContextoSesionCL.hasMoreElements()){
				KeyedCollection kcContextoSesionCL = (KeyedCollection)enContextoSesionCL.nextElement();
				
				String tipoPermiso = (String)kcContextoSesionCL.getValueAt("s_permisop");
				
				tipofmt = (String)kcContextoSesionCL.getValueAt("s_tipop");

				// "CL".equals tolerates a null loan type, which is simply skipped.
				if (tipoPermiso.indexOf("FN33")!=-1 && "CL".equals(tipofmt)){
					
					kcSalidaCuentasOrd = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasOrd.getElementSubTag());

					kcSalidaCuentasOrd.setValueAt("Banco",kcContextoSesionCL.getValueAt("s_bancop"));						
					kcSalidaCuentasOrd.setValueAt("Oficina",kcContextoSesionCL.getValueAt("s_oficinap"));						
					kcSalidaCuentasOrd.setValueAt("DControl",kcContextoSesionCL.getValueAt("s_dcontrolp"));						
					kcSalidaCuentasOrd.setValueAt("NumCuenta",kcContextoSesionCL.getValueAt("s_num_cuentap"));						
					// Loans read the key from s_clave_asunto without the "p" suffix that their
					// other fields use.
					kcSalidaCuentasOrd.setValueAt("ClaveAsunto",kcContextoSesionCL.getValueAt("s_clave_asunto"));						
					kcSalidaCuentasOrd.setValueAt("Tipo",kcContextoSesionCL.getValueAt("s_tipop"));
					icSalidaCuentasOrd.addElement(kcSalidaCuentasOrd);
				}
			
			}
			
			
			String descMensaje = "";
			// Empty only when neither pass produced a qualifying entry; in that case the message
			// is set and the method ends in the "ERROR" state.
			if (icSalidaCuentasOrd.size()==0){
				descMensaje = "No Existe Información";
				setValueAt("Error",descMensaje);
				setEstado("ERROR");
				return;				
			}
			setEstado("1");
			return;
		
		} catch (Exception e) 	{
			// Any failure, including a missing session list, is logged, wrapped with code 1,
			// passed to a code 4 call and rethrown.
			Trace.trace(64, "","Error en ordTras() de OPConfirmaTrasTerc. " + e.toString()); 
			Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}

		
	}

}
