/*
 * Carries out the card operation once the password check passes. realizarAvanceTarjeter calls
 * comprobarPass and continues only if Resultado is then 0. It builds a retorno_avancetarjeter_om
 * request from the card key, the Importe stored by confClave, the linked account, a
 * channel-dependent code, the email and the client name. After a successful call it marks the
 * operation as monetary, records a reference number in NumeOper and picks state 2 or 1 from the
 * INDICAOK flag.
 */
package com.meltenix.bc.col.web.atter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

public class OPRealizarAvanceTarjeter extends OpGestion {
	
	public OPRealizarAvanceTarjeter() {
	}
	
	public OPRealizarAvanceTarjeter(String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OPRealizarAvanceTarjeter(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPRealizarAvanceTarjeter(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public void realizarAvanceTarjeter()throws Exception {
		String passwordOpe  = "";
		String alias        = "";
		String email        = "";
		String Indicador    = "";
		String nombre = "";
		String cedula = "";
		int longitud = 0;
		Double otroValorD = new Double("0.00");
		
		try{
			comprobarPass();
			// A non-zero Resultado ends the method with no service call, no state change and no
			// NumeOper.
			if (((Integer) getValueAt("Resultado")).intValue() == 0){
				Object importe = getValueAt("Importe");
				email = (String) getValueAt("Email");
				nombre = (String) getValueAt("Nombre");
				cedula = (String) getValueAt("Cedula");
				
				om = creaOM("retorno_avancetarjeter_om");
				
				// The card key gets a TC prefix, and the linked account is sent as its type
				// followed by its key, so type "01" and key "123" give "01123".
				om.setValueAt("Entrada.BASUNPRO","TC" + (String) getValueAt("ClaveTarjePTarje"));
				om.setValueAt("Entrada.BIMPORTE",importe); 
				om.setValueAt("Entrada.BASUNASO",new StringBuffer(String.valueOf((String) getValueAt("TipoCtaPTarje"))).append((String) getValueAt("ClaveCtaPTarje")).toString());
				if((Integer.valueOf((String)getValueAt("s_CodCanal"))).intValue() == 5){
					om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("s_cod_nomempre"));
					
				}else{
					om.setValueAt("Entrada.BCODCTAA",(String)getValueAt("s_cod_nomconta"));
				}
				
				om.setValueAt("Entrada.BCODAUX2", email);
				om.setValueAt("Entrada.BCODAUX1", "A");
				
			    // el nombre se envia recortado a 35 caracteres
			    longitud = nombre.length();
			    // Names longer than 34 characters are cut to their first 35, so a 40-character
			    // name sends 35 characters and a 20-character name goes whole; a null Nombre
			    // throws into the catch.
			    if(longitud > 34) {
			    	om.setValueAt("Entrada.BCODACCC",nombre.substring(0,35));
			    }else{
			   		om.setValueAt("Entrada.BCODACCC",nombre.substring(0,longitud));
			    }
			    
			   	try {
					ejecutarOM(om);
				} catch( Exception e) {
					// A failed call is handled with code 3 and returns before
					// s_operacion_monetaria or NumeOper is set.
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;					
				}
				
				setValueAt("s_operacion_monetaria", "Si");				
				
				Indicador = (String) om.getValueAt("Salida.INDICAOK");
				// INDICAOK "N" takes the authorization number NUMAUTOR and state 2; any other
				// value takes the charge reference REFCARGO and state 1. Either reference is
				// parsed from its text form into a Double.
				if (Indicador.equals("N")){
						//USAR LA REFERENCIA DE AUTORIZACION
						Object otroValorO = om.getValueAt("Salida.NUMAUTOR");
						otroValorD = new Double(otroValorO.toString());
						setValueAt("NumeOper", otroValorD);
				      	setEstado("2");
				}else{
						//USAR LA REFERENCIA DE CARGO
						Object otroValorO = om.getValueAt("Salida.REFCARGO");
						otroValorD = new Double(otroValorO.toString());
						setValueAt("NumeOper", otroValorD);
				      	setEstado("1");						
				}				
			
			}
		} catch (Exception e) {
			// Any other failure, including a reference that is not numeric, is converted with code
			// 1, reported with code 4 and rethrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq; 
		}
	}
}
