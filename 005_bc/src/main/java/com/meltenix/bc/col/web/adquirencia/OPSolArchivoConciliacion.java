/*
 * Prepares the reconciliation-file request form. datosEnvio rebuilds ListaCtasOrd from the session
 * account list and stops with state ERROR when there are no accounts. Otherwise it reads the
 * customer's e-mail with email_envio_om (option C), publishes it as Email together with
 * opCoordenadas, and sets state 1. Email is the key OPEnvioDatosSol.realEnvio later sends to the
 * host.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OPSolArchivoConciliacion extends OpGestion {

	private static final long serialVersionUID = 1L;

	public OPSolArchivoConciliacion(){
		super();
	}
	public OPSolArchivoConciliacion(String anOperationName) throws IOException{
		super(anOperationName);
	}
	public OPSolArchivoConciliacion(String anOperationName, Context parentContext)
			throws IOException, DSEInvalidRequestException{
		super(anOperationName, parentContext);
	}
	public OPSolArchivoConciliacion(String anOperationName, String referenceName)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		
		super(anOperationName, referenceName);
	}
	
	
	public void datosEnvio() throws Exception {                                          
	    String tipo         ="";                                                              
	    String tarjeta      ="";                                                               
	    String opcion       = "C";                                                             
	    String bina         = "";
	    String numerobin    = "";
	    String binb         = "";                                                              
	    int    swentro = 1;                                                                 
		
		try{
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");//Contexto de Internet
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasOrd");//Contexto del Servicio	 

			// Cleared first, so calling again rebuilds the list instead of adding the same
			// accounts twice.
			icSalidaCuentasSrv.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration(); 
			KeyedCollection kcContextoSesion;
			KeyedCollection kcSalidaCuentasSrv;
			String tipoPermiso;
			String tipoCtasPerson;

			while (enContextoSesion.hasMoreElements()){

			  kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();

			  tipoPermiso    = (String) kcContextoSesion.getValueAt("s_permiso");
			  tipoCtasPerson = (String) kcContextoSesion.getValueAt("s_tipo");

			  // Each row is a fresh KeyedCollection built from the list's element subtag, so it
			  // has the structure ListaCtasOrd declares. Six fields are copied from the session
			  // entry, and each session entry becomes one row.
			  kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().
											  convertTagToObject(icSalidaCuentasSrv.getElementSubTag());

			  kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
			  kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
			  kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
			  kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
			  kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
			  kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));

			  icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
			}
			  	// With no accounts, the message goes into Error, the state becomes ERROR and no
			  	// host call is made.
			  	if(icSalidaCuentasSrv.size() == 0){
			  		String descMensaje="El Cliente No Tiene Cuentas Propias";
			  		setValueAt("Error", descMensaje);
	                setEstado("ERROR");
	                return;
			    }
			  	tarjeta = (String) getValueAt("s_cod_logon");
			  	om = creaOM("email_envio_om");
			  	om.setValueAt("Entrada.BPALACCE",tarjeta);
			  	om.setValueAt("Entrada.BCODAUX1",opcion);
			  	try
			  	{
			  		ejecutarOM(om); 
			  	} catch (Exception e) {
			  		// A failed e-mail lookup goes to ManejarExcepcion with code 3. The method then
			  		// returns without setting Email, opCoordenadas or the state.
			  		ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			  		return;
			  	}
			  	String indTjCoordenadas = "";     
				indTjCoordenadas = (String) getValueAt("s_eai_tjc_estado");               
		        // opCoordenadas mirrors the session's s_eai_tjc_estado, and Email comes from the
		        // host answer's Salida.EMAIL.
		        setValueAt("opCoordenadas",indTjCoordenadas);
		        setValueAt("Email",om.getValueAt("Salida.EMAIL"));
			  	setEstado("1");
			  	
		}catch(Exception e){
			// Any other failure, including a null or wrongly typed session list, is wrapped with
			// code 1, passed again with code 4 and rethrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw (Barq);
		}
		
	}
	
	
	
	 
}
