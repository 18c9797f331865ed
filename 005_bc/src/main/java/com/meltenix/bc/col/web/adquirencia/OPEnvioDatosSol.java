/*
 * Sends a reconciliation-file request once the password check passes. realEnvio first updates the
 * e-mail through email_envio_om with option A. It then sends sol_archivo_conciliacion_om with the
 * debit account key, the chosen file format and the same e-mail, and sets state 1 only if both
 * calls succeed. The Email key it reads is the one OPSolArchivoConciliacion.datosEnvio writes from
 * the host answer.
 */
package com.meltenix.bc.col.web.adquirencia;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPEnvioDatosSol extends OpGestion {

	private static final long serialVersionUID = 1L;

	public OPEnvioDatosSol(){
		super();
	}
	public OPEnvioDatosSol(String anOperationName) throws IOException{
		super(anOperationName);
	}
	public OPEnvioDatosSol(String anOperationName, Context parentContext)
			throws IOException, DSEInvalidRequestException{
		super(anOperationName, parentContext);
	}
	public OPEnvioDatosSol(String anOperationName, String referenceName)
			throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		
		super(anOperationName, referenceName);
	}
	
	
	public void realEnvio() throws Exception{
		 
        String passwordOpe  = "";                                                   
        String alias        =  "";                                                  
        String opcion       ="2";                                                   
        String cuenta       ="";                                                    
        String cuenta1      ="";                                                    
        String tarjeta      ="";                                                    
        String opcionc      = "A";                                                  
        Object  valorinv        = null;                                                 
        Object  valorplazo      = null;                                                 
        Object  asunto          = "";                                                   
        Object  asunto1          = ""; 
		
		try{
			 comprobarPass();
			 // Nothing further happens unless comprobarPass left Resultado at 0; any other value
			 // ends the method without touching the state. A missing Resultado throws and is
			 // wrapped by the outer catch.
			 if (((Integer)getValueAt("Resultado")).intValue()==0){
				 tarjeta = (String) getValueAt("s_cod_logon");
				 om = creaOM("email_envio_om");
				 
				 om.setValueAt("Entrada.BPALACCE",tarjeta);
				 om.setValueAt("Entrada.BPAGINAC",(String) getValueAt("Email"));
				 om.setValueAt("Entrada.BCODAUX1",opcionc);
				 try{
					 ejecutarOM(om); 
				 } catch (Exception e) {
					 ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				 	// A failed e-mail call goes to ManejarExcepcion with code 3 and the method
				 	// returns. The file request is then never sent and the state stays as it was.
				 	return;
				 	
				 }
				 om = creaOM("sol_archivo_conciliacion_om");
				 // BASUNPRO is the account type followed by its key, with no separator.
				 om.setValueAt("Entrada.BASUNPRO",(String) getValueAt("TipCtaDeb") + (String) getValueAt("ClaveDeb"));
				 String st_aux1= "";
		   		 String st_aux2= "";
		   		 st_aux1=(String) getValueAt("DesSolici");
		   		 // Maps the requested format to one letter: Excel to E, ArchivoPlano to A, PDF to
		   		 // P. Any other text leaves BINDAUX1 empty, and a null DesSolici throws into the
		   		 // outer catch.
		   		 if(st_aux1.equals("Excel")){
				  		st_aux2="E";
		   		 }else if(st_aux1.equals("ArchivoPlano")){
		   			 	st_aux2="A";
		   		 }else if(st_aux1.equals("PDF")){
		   			 	st_aux2="P";
		   		 }
				 
				 om.setValueAt("Entrada.BINDAUX1",st_aux2);
				 
				 om.setValueAt("Entrada.BPAGINAC",(String) getValueAt("Email"));
				 om.setValueAt("Entrada.BINDAUX2",opcion);
				 try{
					 ejecutarOM(om); 
				 } catch (Exception e) {
					 ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					 return;
				 }
				 setValueAt("s_operacion_monetaria", "Si");
				 setEstado("1");
			 }	
		}catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw (Barq);
		}
		
	}
	
	
	
	 
}
