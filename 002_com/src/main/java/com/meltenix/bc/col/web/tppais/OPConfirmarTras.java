/*
 * Confirms the beneficiary side of a transfer. It splits the AsuntoPropio form value into a type
 * and an account key, checks the key against the beneficiary list held in the context, and on
 * success copies the formatted account, key, type, amount and remarks into the fields that
 * OPRealizarTrasPais later reads. A key that is not in the list sets state TRANSGRESION and raises
 * error APP1700101.
 */
package com.meltenix.bc.col.web.tppais;

import com.meltenix.ii.sf.base.BbvaARQException;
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

public class OPConfirmarTras extends OpGestion{



	public OPConfirmarTras() {
		super();	
	}

	public OPConfirmarTras(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPConfirmarTras(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPConfirmarTras(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public void confClave()throws Exception{

		String tipo = "", asunto = "", cuenta="";
		
		try{
			// The tokenizer starts with whitespace delimiters, but each nextToken("$") switches
			// the delimiter to "$", so "T$1234567890" gives tipo "T" and asunto "1234567890". A
			// value with fewer than two tokens throws NoSuchElementException, which the catch
			// below wraps.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));		
			tipo 	= asuntoPropio.nextToken("$");
			asunto 	= asuntoPropio.nextToken("$");
			// Formats the key as 4-4-2-rest, so "12345678901234567890" becomes
			// "1234-5678-90-1234567890". A key shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			cuenta 	= (new StringBuffer(String.valueOf(asunto.substring(0, 4)))).append("-")
												 				.append(asunto.substring(4,8)).append("-")
												 				.append(asunto.substring(8,10)).append("-")
												 				.append(asunto.substring(10)).toString();
	       	ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
	       	
	       	// This list is the one that OPCtasBeneficiariasPais.postExecute rebuilds, so that step
	       	// must have run in the same context first.
	       	if (!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias")))
	       	{
	       		setEstado("TRANSGRESION");
	       		BbvaARQException Barq = construirARQE("APP1700101", "");
	       		throw Barq;
	       	}else{
	       		setValueAt("NumeroCtaBenef", 	cuenta);
	       		setValueAt("ClaveCtaBenef", 	asunto);				
	       		setValueAt("TipoBenef", 		tipo);
	       		setValueAt("ImporteTras", 		getValueAt("Importe"));
	       		setValueAt("ObservTras", 		(String)getValueAt("Observaciones"));

	       		setEstado("1");
	       	}			

		}catch(Exception e){
			// A BbvaNGException is logged and rethrown unchanged; any other exception is converted
			// by ManejarExcepcion into a BbvaARQException.
			Trace.trace(64, "", (new StringBuffer("Error en confClave() de OPConfirmarTras. ")).append(e.toString()).toString());
			if(e instanceof BbvaNGException)
				throw e;

			BbvaARQException Barq = ManejarExcepcion(1,
					"",
					"",
					"",
					e,
					"Error en atrasDatos() de OP Posiscion Globlal.",
					this,
					"",
					"");
			throw Barq;
		}
	}

	public void reConfClave()throws Exception{

	}

}
