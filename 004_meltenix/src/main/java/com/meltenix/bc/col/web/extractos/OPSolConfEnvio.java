/*
 * Prepares the confirmation data for a statement-delivery request. confClave splits NumeroCtaOr
 * into an account type and an account key. It checks the key against the session account list and
 * formats it for display. It splits solici into request type and description, then copies
 * everything, plus Correo, into the fields shown on the confirmation. The other methods only set
 * the state ("AYUDA" or "1"); reConfClave has an empty body.
 */
package com.meltenix.bc.col.web.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.StringTokenizer;

public class OPSolConfEnvio extends OpGestion {

public OPSolConfEnvio() {
       }

public OPSolConfEnvio(String anOperationName) throws IOException {
   super(anOperationName);
   }

public OPSolConfEnvio(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public OPSolConfEnvio(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
   super(anOperationName, aParentContext);
   }

public void ayudaClaveOper() throws BbvaException {
    setEstado("AYUDA");
}


public void confClave() throws Exception{
	String tipo="";
	String asunto="";
	String desSoli="";
	String cuenta="";
	String cuenta1="";
    String numcontrato ="";
    String tipo1="";
    String asunto1="";
    String desPro="";
    String tipopro="";
    String periodo="";
    String desperiodo="";
    String valor="";
    String email="";
	try{

		//******************************************************************************************
		StringTokenizer asuntoPropio= new StringTokenizer((String)getValueAt("NumeroCtaOr"));
		// The tokenizer is created with default delimiters, but each nextToken("$") call switches
		// them. For example, "CC$01820001020012345678" gives tipo "CC" and asunto
		// "01820001020012345678".
		tipo =asuntoPropio.nextToken("$");
		asunto = asuntoPropio .nextToken("$");
		// asunto needs at least 10 characters or substring throws, which the catch below wraps.
		// Example: "01820001020012345678" becomes "0182-0001-02-0012345678".
		cuenta = asunto .substring(0,4)+"-"+asunto .substring(4,8)+"-"+asunto .substring(8,10)+"-"+asunto .substring(10);
		//******************************************************************************************
		StringTokenizer tipoaccion= new StringTokenizer((String)getValueAt("solici"));
		// solici is expected as "type?description"; a missing part throws NoSuchElementException
		// and ends in the catch.
		tipopro =tipoaccion.nextToken("?");
		desSoli= tipoaccion .nextToken("?");


		ValidarAsuntosForm1 validar= new ValidarAsuntosForm1 ();
		// The key must appear in the session's own account list. Otherwise the state becomes
		// TRANSGRESION and an APP1700101 exception is raised before any output field is written.
		if((!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))){
			setEstado("TRANSGRESION");
			BbvaARQException Barq = this.construirARQE("APP1700101","");
			throw Barq;
		}


		setValueAt("NumeroCtaaDebita",cuenta);
		setValueAt("DesSolici",desSoli);
		setValueAt("TipSolici",tipopro);
		setValueAt("ClaveDeb",asunto);
		setValueAt("TipCtaDeb",tipo);
		setValueAt("Email", getValueAt("Correo"));

		setEstado("1");  // Exitto
	}//fin try
	catch(Exception e){
	    		Trace.trace(64  ,"","Error en confClave() de OPSolconfEnvio. "+e.toString());
	    		 // BbvaNGException instances are rethrown unchanged; every other exception is
	    		 // wrapped at level 1 only, with no level 4 step.
	    		 if(e instanceof BbvaNGException)
    		 {
    			 	throw e;
    		 }
    		 else{
	    		 	BbvaARQException Barq = this.ManejarExcepcion (1, "", "", "", e, "", this,"","");
	    		 	throw Barq;
    		}
		}//fin catch

}//fin método

public void reConfClave() throws Exception{

}// fin método

public void volverConfClave() throws BbvaException {
      setEstado("1");
      }

}//fin clase
