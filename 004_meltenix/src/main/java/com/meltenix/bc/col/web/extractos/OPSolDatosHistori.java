/*
 * Loads the data for the statement-history request page. datosHistori rebuilds ListaCtasOrd from
 * the session accounts whose s_permiso contains "FN59" and whose s_tipo lacks "FA". With none it
 * sets an Error message and state "ERROR" and stops. Otherwise it reads the stored e-mail through
 * email_envio_om with option "C". It then copies the coordinate-card state and that address into
 * the context before setting state "1". estructuraArchivo only sets state "ESTRUCTURA".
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

public class OPSolDatosHistori extends OpGestion {

public OPSolDatosHistori() {
       }

public OPSolDatosHistori(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPSolDatosHistori(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPSolDatosHistori(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public void datosHistori() throws Exception{
	String tipo="";
	String tarjeta="";
	String opcion="C";
	String bina="";
	String numerobin="";
	String binb="";
	int swentro=1;
	
	try{
		IndexedCollection icContextoSesion = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
		IndexedCollection icSalidaCuentasSrv = (IndexedCollection)getElementAt("ListaCtasOrd");
		// Emptied before filling so each call reflects only the current session accounts.
		icSalidaCuentasSrv.removeAll();
		Enumeration enContextoSesion = icContextoSesion.getEnumeration();
		while (enContextoSesion.hasMoreElements()){
		    KeyedCollection kcContextoSesion = (KeyedCollection)enContextoSesion.nextElement();
		    String tipoPermiso = (String)kcContextoSesion.getValueAt("s_permiso");
		    String tipoCtasPerson = (String)kcContextoSesion.getValueAt("s_tipo");
		    // "FN59" is the same code OPSolConfHistori sends when querying the commission.
		    // Substring matching means any permission string containing it qualifies, unless the
		    // type contains "FA".
		    if ((tipoPermiso.indexOf("FN59")!=-1) && (tipoCtasPerson.indexOf("FA")== -1)) {
			   // The new element takes its structure from the list's declared element sub-tag.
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
		// Stops before the host call, leaving Email and opCoordenadas untouched.
		if ( icSalidaCuentasSrv.size()==0)

		{
	          String descMensaje="El Cliente No Tiene Cuentas Propias ";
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
            // A failed host call is handled at level 3 and returns, so state "1" is never set on
            // this path.
            return;
        }	
		
		// Estado de la tarjeta de coordenadas
		String indTjCoordenadas= "";
		indTjCoordenadas=(String)getValueAt("s_eai_tjc_estado");
		setValueAt("opCoordenadas", indTjCoordenadas);
		
		// The host reply is read only after the call succeeded.
		setValueAt("Email",om.getValueAt("Salida.EMAIL"));
		setEstado("1");  // Exitto
	 }

	 catch(Exception e){
	      // Any other failure, such as a null permission or type value, is wrapped at level 1,
	      // handled at level 4 and rethrown.
	      BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"", this, "","");
		  ManejarExcepcion(4,"","","",Barq,"", this, "","");
		  throw Barq;
		}

 }


public void estructuraArchivo() throws BbvaException {
       setEstado("ESTRUCTURA");
       }

}
