/*
 * Saves the e-mail address held in the context field Correo for the logon code. confEmail first
 * copies Correo into Email. It then sends the logon code, that address and option "A" to the
 * email_envio_om host operation. A failed host call goes to ManejarExcepcion at level 3 and the
 * method returns without setting state "1". Any other error is traced, wrapped and rethrown.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPEmailConf extends OpGestion {

public OPEmailConf() {
       }

public OPEmailConf(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPEmailConf(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPEmailConf(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public void confEmail() throws Exception{
	
	String tipo="";
	String tarjeta="";
	String opcion="A";
	String descMensaje="";		
	
	try{			
		tarjeta = (String)getValueAt("s_cod_logon");
        // Email must be set here because the BPAGINAC input below reads its value back from the
        // context.
        setValueAt("Email",getValueAt("Correo"));

		om=creaOM("email_envio_om");
		
		om.setValueAt("Entrada.BPALACCE",tarjeta);
		om.setValueAt("Entrada.BPAGINAC",(String)getValueAt("Email"));
		om.setValueAt("Entrada.BCODAUX1",opcion);

		try {
			this.ejecutarOM(om);
		}//fin try
		catch (Exception e) {		
            ManejarExcepcion(3, "", "", "", e, "", this, "", "");
            return;
        }	
		setEstado("1");  // Exitto
        }//fin try
	catch(Exception e){
			Trace.trace(64 ,"Error en confEmail()() de OPEmailConf"+e.toString()); 
			// The error is handled twice: level 1 builds the wrapper exception, then level 4 is
			// applied to that wrapper before it is thrown.
			BbvaARQException Barq = this.ManejarExcepcion(1,"","","",e,"", this, "","");
            ManejarExcepcion(4,"","","",Barq,"", this, "","");
            throw Barq;
			}//fin catch
	}//fin método
}//fin clase
