/*
 * Runs the last step of a history request in the same shape as the send operation. After
 * comprobarPass, and only when Resultado is 0, it sends email_envio_om with the logon code, Email
 * and option "A". It then sends sol_histori_om with the account type and key, the year and month
 * from Ano and Mes, the request type, Email and option "1". A request failure is handled where it
 * occurs and ends the method. When both requests succeed, s_operacion_monetaria is set to "Si" and
 * the state to "1".
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPSolRealizaHistori extends OpGestion
{
    public OPSolRealizaHistori()
    {
    }

    public OPSolRealizaHistori(String anOperationName)
        throws IOException
    {
        super(anOperationName);
    }

    public OPSolRealizaHistori(String anOperationName, Context aParentContext)
        throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    public OPSolRealizaHistori(String anOperationName, String aParentContext)
        throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

public void realHist() throws Exception {
	String passwordOpe = "", alias ="";
	String opcion = "1", cuenta = "", cuenta1= "", tarjeta = ""; 
    String opcionc = "A", valorinv = null, valorplazo = null, asunto = "", asunto1 ="";
	try {
    	comprobarPass();
        // A Resultado other than 0 skips both requests and leaves the state unchanged. A null
        // Resultado throws at intValue and ends in the outer catch.
        if (((Integer) this.getValueAt("Resultado")).intValue() == 0) { 
        	tarjeta = (String) getValueAt("s_cod_logon");
            om = creaOM("email_envio_om");
            om.setValueAt("Entrada.BPALACCE", tarjeta);
            om.setValueAt("Entrada.BPAGINAC", (String) getValueAt("Email"));
            om.setValueAt("Entrada.BCODAUX1", opcionc);
            try {
				// As in the send operation, an email failure goes through mode 3 and the method
				// returns early, so the state is never set to "1".
				ejecutarOM(om);
			} catch (Exception e) {//Error de operacion Mdw 				
				ManejarExcepcion ( 3,"", "", "", e, "", this, "", "" );
				return;
        	}

        	// This line is reached only after email_envio_om succeeded, because its failure branch
        	// returns.
        	om = creaOM("sol_histori_om");
            // Type and key are concatenated with no separator, so "X" and "12345" become "X12345".
            om.setValueAt("Entrada.BASUNPRO", (String) this.getValueAt("TipCtaDeb") + (String) this.getValueAt("ClaveDeb"));
            // Ano and Mes are passed on as the strings they are, and nothing here checks their
            // format or range.
            om.setValueAt("Entrada.BCODAUX1", (String) this.getValueAt("Ano"));
            om.setValueAt("Entrada.BCODAUX2", (String) this.getValueAt("Mes"));
            om.setValueAt("Entrada.BINDAUX1", (String) this.getValueAt("TipSolici"));
            om.setValueAt("Entrada.BPAGINAC", (String) this.getValueAt("Email"));
            // Option "1" here differs from the "2" that the send operation puts into the same
            // BINDAUX2 field.
            om.setValueAt("Entrada.BINDAUX2", opcion);
            try{
                ejecutarOM(om);
            }catch (Exception e) {//Error de operacion Mdw 
				ManejarExcepcion ( 3,"", "", "", e, "", this, "", "" );
				return;
        	}
        	// Both settings happen only when neither request failed.
        	this.setValueAt("s_operacion_monetaria", "Si");
            this.setEstado("1");   					
        }
	}catch (Exception e) { 
        // Any other exception goes through mode 1. The exception that mode 1 returns is passed to
        // mode 4 and then rethrown to the caller.
        BbvaARQException Barq = ManejarExcepcion ( 1, "", "", "", e, "", this, "", "" ); 
        ManejarExcepcion ( 4, "", "", "", Barq, "", this, "", "" ); 
        throw Barq;
    } 
}
}
