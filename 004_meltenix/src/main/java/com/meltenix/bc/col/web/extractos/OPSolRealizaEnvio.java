/*
 * Runs the last step of a send request. It first calls comprobarPass, and it goes on only when the
 * context value Resultado is 0. It then sends two back-end requests in order: email_envio_om with
 * the logon code, Email and option "A", then sol_envio_om with the account type and key, the
 * request type, Email and option "2". Both requests read their inputs from this operation's
 * context, so those values must be present before realEnvio is called.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPSolRealizaEnvio extends OpGestion
{
    public OPSolRealizaEnvio()
    {
    }

    public OPSolRealizaEnvio(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public OPSolRealizaEnvio(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPSolRealizaEnvio(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

/**
 * Any exception raised outside the two request calls reaches the outer catch, including one from
 * comprobarPass, a null Resultado at intValue or a Resultado that is not an Integer.
 */
public void realEnvio() throws Exception {
	String passwordOpe = "", alias ="";
	String opcion = "2", cuenta = "", cuenta1= "", tarjeta = ""; 
    String opcionc = "A", valorinv = null, valorplazo = null, asunto = "", asunto1 ="";
	try {
    	comprobarPass();
        // Only a Resultado of exactly 0 runs the requests. Any other value falls through, so no
        // request is sent and the state is left as it was.
        if (((Integer) this.getValueAt("Resultado")).intValue() == 0) { 
        	tarjeta = (String) getValueAt("s_cod_logon");
            om = creaOM("email_envio_om");
            om.setValueAt("Entrada.BPALACCE", tarjeta);
            om.setValueAt("Entrada.BPAGINAC", (String) getValueAt("Email"));
            om.setValueAt("Entrada.BCODAUX1", opcionc);
            try {
				ejecutarOM(om);
			} catch (Exception e) {//Error de operacion Mdw 
				ManejarExcepcion ( 3,"", "", "", e, "", this, "", "" );
				return;
        	}

        	// A failure in the first request returns before this line, so sol_envio_om is built
        	// only after email_envio_om succeeds.
        	om = creaOM("sol_envio_om");
            // The account type and key are joined with no separator, so a type "X" and a key
            // "12345" give "X12345".
            om.setValueAt("Entrada.BASUNPRO", (String) this.getValueAt("TipCtaDeb") + (String) this.getValueAt("ClaveDeb"));
            om.setValueAt("Entrada.BINDAUX1", (String) this.getValueAt("TipSolici"));
            om.setValueAt("Entrada.BPAGINAC", (String) this.getValueAt("Email"));
            om.setValueAt("Entrada.BINDAUX2", opcion);
            try{
                ejecutarOM(om);
            }catch (Exception e) {//Error de operacion Mdw 
				ManejarExcepcion ( 3,"", "", "", e, "", this, "", "" );
				return;
        	}
        	// This is reached only when both requests succeed, because each inner failure returns
        	// before these two settings.
        	this.setValueAt("s_operacion_monetaria", "Si");
            this.setEstado("1");   					

        }
	}catch (Exception e) { 
        // The caller receives the exception that mode 1 returned, which is also passed to mode 4,
        // and not necessarily e itself.
        BbvaARQException Barq = ManejarExcepcion ( 1, "", "", "", e, "", this, "", "" ); 
        ManejarExcepcion ( 4, "", "", "", Barq, "", this, "", "" ); 
        throw Barq;
    } 
}
}
