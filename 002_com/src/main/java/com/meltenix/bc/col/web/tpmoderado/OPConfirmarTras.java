/*
 * Takes the beneficiary entry the user picked, held in the context value AsuntoPropio as type$key,
 * and checks the key against the beneficiary account list in the context. It then copies the key,
 * a dashed account number, the type, the amount and the remarks into the transfer fields that
 * OPRealizarTrasModerado later sends. confClave sets state "1" on success. It sets "TRANSGRESION"
 * and throws when the check fails. A BbvaNGException is rethrown unchanged, and any other
 * exception is wrapped through ManejarExcepcion.
 */
package com.meltenix.bc.col.web.tpmoderado;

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

public class OPConfirmarTras extends OpGestion
{
public OPConfirmarTras()
	{
	}

public OPConfirmarTras (String anOperationName)
		throws IOException
	{
		super(anOperationName);
	}

public OPConfirmarTras (String anOperationName,Context aParentContext)
		throws IOException,DSEInvalidRequestException

	{
		super(anOperationName,aParentContext);
	}

public OPConfirmarTras (String anOperationName,String aParentContext)
		throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

public void confClave()
	throws Exception
		{
		String tipo			= "";
		String asunto			= "";
		String cuenta			= "";

try{
	StringTokenizer asuntoPropio	= new StringTokenizer((String) getValueAt("AsuntoPropio")); 
		// Splitting on "$" gives the type first and the key second; an entry without a second
		// token throws NoSuchElementException, which the catch below wraps.
		tipo			= asuntoPropio.nextToken("$");
		asunto		= asuntoPropio.nextToken("$");
		// Inserts dashes after positions 4, 8 and 10, so the key "12345678901234567890" becomes
		// "1234-5678-90-1234567890"; a key shorter than 10 characters makes substring throw, which
		// is handled by the catch below.
		cuenta		= (asunto.substring(0,4)).concat("-").concat(asunto.substring(4,8)).concat("-").concat(asunto.substring(8,10)).concat("-").concat(asunto.substring(10));

	ValidarAsuntosForm1 validar	= new ValidarAsuntosForm1();
	
		// The key must pass verificar against the beneficiary list that
		// OPCtasBeneficiariasModerado.postExecute rebuilt, so ordBenef has to have run first in
		// the flow.
		if (!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias")))
		{ 
			setEstado("TRANSGRESION");

			BbvaARQException Barq=construirARQE("APP1700101","");
			throw Barq;
		}
				
		setValueAt("NumeroCtaBenef",cuenta);
		setValueAt("ClaveCtaBenef",asunto);
		setValueAt("TipoBenef",tipo);
		// The amount is copied unchanged from Importe; OPRealizarTrasModerado reads it back as
		// ImporteTras for BIMPORTE.
		setValueAt("ImporteTras",getValueAt("Importe"));
		setValueAt("ObservTras",(String)getValueAt("Observaciones"));
		setEstado("1");			
	}
	catch (Exception e){
		Trace.trace(64,"","Error en confClave() de OPConfirmarTras. ".concat(e.toString()));
	if (e instanceof BbvaNGException)
    		throw e;
	else
	{
	BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
    	throw Barq;
	}
	}
	}

public void reConfClave()
	throws Exception	
	{
	}

}
