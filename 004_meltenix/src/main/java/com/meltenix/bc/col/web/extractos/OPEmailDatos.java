/*
 * Reads the e-mail address stored for the logon code. datosEmail copies s_eai_tjc_estado into
 * opCoordenadas. It then calls email_envio_om with the logon code and option "C", and stores
 * Salida.EMAIL in Email before setting state "1". A failed host call is passed to ManejarExcepcion
 * at level 3 and returns early. Other errors are wrapped at level 1, handled at level 4 and
 * rethrown.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPEmailDatos extends OpGestion {

public OPEmailDatos() {
       }

public OPEmailDatos(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPEmailDatos(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPEmailDatos(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }


public void datosEmail() throws Exception{
	
	String tipo="";
	String tarjeta="";
	String opcion="C";
	String descMensaje="";		

	try{			
		tarjeta = (String)getValueAt("s_cod_logon");

		// Estado de la tarjeta de coordenadas
		String indTjCoordenadas= "";
		indTjCoordenadas=(String)getValueAt("s_eai_tjc_estado");
		setValueAt("opCoordenadas", indTjCoordenadas);

		om=creaOM("email_envio_om");
		
		om.setValueAt("Entrada.BPALACCE",tarjeta);
		// No BPAGINAC address is sent here, unlike the "A" call in OPEmailConf; only the logon
		// code and option "C" go in.
		om.setValueAt("Entrada.BCODAUX1",opcion);

		try {
			this.ejecutarOM(om);
		}//fin try
		catch (Exception e) {		
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            // On this early return Email keeps its previous value, but opCoordenadas has already
            // been updated.
            return;
        }	
		setValueAt("Email",om.getValueAt("Salida.EMAIL"));
		setEstado("1");  // Exitto
		}// fin try
	catch(Exception e){
		BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"", this, "","");
		ManejarExcepcion(4,"","","",Barq,"", this, "","");
		throw Barq;
		}// fin catch
	}// fin método
}//fin clase
