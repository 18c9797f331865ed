/*
 * Loads the data for the statement-delivery request page. datosEnvio rebuilds ListaCtasOrd from
 * the session account list. It keeps only entries whose s_permiso contains "FN57" and whose s_tipo
 * does not contain "FA". With no such account it sets an Error message and state "ERROR" and
 * stops. Otherwise it calls email_envio_om with the logon code and option "C", then fills
 * opCoordenadas and Email and sets state "1". estructuraArchivo only sets state "ESTRUCTURA".
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.Enumeration;

public class OPSolDatosEnvio extends OpGestion {

public OPSolDatosEnvio() {
       }

public OPSolDatosEnvio(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPSolDatosEnvio(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPSolDatosEnvio(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public void datosEnvio() throws Exception{
	String tipo="";
	String tarjeta="";
	String opcion="C";
	String bina="";
	String numerobin="";
	String binb="";
	int swentro=1;
	
	try {
		IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
		IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasOrd");
		// Cleared first so that repeated calls do not pile up entries from earlier requests.
		icSalidaCuentasSrv.removeAll();

		Enumeration enContextoSesion = icContextoSesion.getEnumeration();

		while (enContextoSesion.hasMoreElements()) {
		    KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
		    String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
		    String tipoCtasPerson = (String)kcContextoSesion.getValueAt("s_tipo");
		    // Both tests are substring matches. For example, permission "FN55FN57" with type "CC"
		    // is kept, while any type containing "FA" is dropped. A null s_permiso or s_tipo
		    // throws and is wrapped by the outer catch.
		    if ((tipoPermiso.indexOf("FN57")!=-1) && (tipoCtasPerson.indexOf("FA")== -1)) {
			   // Each element is built from the list's declared element sub-tag, so it has the
			   // structure ListaCtasOrd expects.
			   KeyedCollection kcSalidaCuentasSrv =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
			   kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
			   kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
			   kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
			   kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
			   kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
			   kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
		       icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
		    }
		}

		// This check runs before the host call, so with no eligible account neither Email nor
		// opCoordenadas is updated.
		if (icSalidaCuentasSrv.size()==0) {
	          String descMensaje="El Cliente No Tiene Cuentas Propias";
	          this.setValueAt("Error",descMensaje);
	          this.setEstado("ERROR");
	          return;
		}
		tarjeta = (String)getValueAt("s_cod_logon");
		
		om=creaOM("email_envio_om");
		
		om.setValueAt("Entrada.BPALACCE",tarjeta);
		om.setValueAt("Entrada.BCODAUX1",opcion);

		try {
			this.ejecutarOM(om);
		}//fin try
		catch (Exception e) {		
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            // On this early return the filtered account list is already built, but Email and
            // opCoordenadas are left unchanged.
            return;
        }	
		
		// Estado de la tarjeta de coordenadas
		String indTjCoordenadas= "";
		indTjCoordenadas=(String)getValueAt("s_eai_tjc_estado");
		setValueAt("opCoordenadas", indTjCoordenadas);
		
		// Salida.EMAIL is read only after a successful call.
		setValueAt("Email",om.getValueAt("Salida.EMAIL"));
		setEstado("1");  // Exitto
	 }//fin try
	 catch(Exception e){
		  BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"", this, "","");
		  ManejarExcepcion(4,"","","",Barq,"", this, "","");
		  throw Barq;
		}//cierra catch
 }//cierra m&eacute;todo

public void estructuraArchivo() throws BbvaException {
       setEstado("ESTRUCTURA");
       }

}//cierra clase
