/*
 * Validates the beneficiary and amount of a transfer and stages them in the context for the
 * execution step. confClave splits the "AsuntoPropio" value on '$' into type, account key and
 * contract number. It checks the key against the beneficiary list that
 * OPCtasBeneficiariasBDolar.postExecute left in the context, and for type "BD" it also checks the
 * contract. It then requires a finite positive amount, writes the fields OPRealizarTrasBDolar
 * reads, and sets state "1". A rejected check sets state "TRANSGRESION" and throws.
 */
package com.meltenix.bc.col.web.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPConfirmarTrasBDolar extends OpGestion {
public OPConfirmarTrasBDolar() {
	super();
}
public OPConfirmarTrasBDolar(String anOperationName) throws java.io.IOException {
	super(anOperationName);
}
public OPConfirmarTrasBDolar(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}
public OPConfirmarTrasBDolar(String anOperationName, String aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEObjectNotFoundException,com.ibm.dse.base.DSEInvalidRequestException {
	super(anOperationName, aParentContext);
}

	/**
	 * State "AYUDA" makes PrTraspasosBDolar.actualizarUrlData offer only the "confirmacionOper"
	 * link back to this operation.
	 */
	public void ayudaClaveOper() throws com.meltenix.ii.sf.base.BbvaException
		{
		setEstado("AYUDA");
		}

	/**
	 * Linear scan that stops at the first entry whose s_clave_asunto equals asunto exactly and
	 * whose field campo equals contrato, both sides trimmed; an empty list gives false.
	 */
	private boolean contratoEnLista(String asunto, String contrato, IndexedCollection lista, String campo) throws Exception
		{
		Enumeration en = lista.getEnumeration();
		while (en.hasMoreElements())
			{
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			if (asunto.equals(String.valueOf(kc.getValueAt("s_clave_asunto")))
				&& contrato.trim().equals(String.valueOf(kc.getValueAt(campo)).trim()))
				return true;
			}
		return false;
		}

	public void confClave()
		throws Exception
		{
		String tipo				= "";
		String asunto			= "";
		String cuenta			= "";
		String numcontrato		= "";
		String valor			= "";
		Double valorD			= new Double("0.00");

		try	{
			// The default-delimiter tokenizer is switched to '$' by the first nextToken("$"), and
			// consecutive '$' are skipped. "XX$ABCDEFGHIJKL$7" yields tipo "XX", asunto
			// "ABCDEFGHIJKL", numcontrato "7". An empty middle field shifts the later ones, and
			// fewer than three tokens throws NoSuchElementException into the catch below.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
			
			tipo		 = asuntoPropio.nextToken("$");
			asunto		 = asuntoPropio.nextToken("$");
			numcontrato	 = asuntoPropio.nextToken("$");
			
			// Cuts the key at positions 4, 8 and 10, so "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJ-KL".
			// A key shorter than 10 characters throws StringIndexOutOfBoundsException.
			cuenta = 
				asunto.substring(0,4) + "-" +
				asunto.substring(4,8) + "-" +
				asunto.substring(8,10) + "-" +
				asunto.substring(10);

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			IndexedCollection s_lista = (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias." + "s_lista_cuentas_beneficiarias");
			// The key must pass verificar for every type, but the contract is matched against
			// s_num_contrato only when the type is "BD".
			if(!validar.verificar(asunto,s_lista)
				|| (tipo.equals("BD") && !contratoEnLista(asunto, numcontrato, s_lista, "s_num_contrato")))
				{
				setEstado("TRANSGRESION");

				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
				}
			setValueAt("NumeroCtaBenef", cuenta);
			setValueAt("ClaveCtaBenef", asunto);
			
			if(tipo.equals("BD"))
			{
				setValueAt("NumContrato", numcontrato);
			}
			
			valor    = (String)getValueAt("Importe");
			// Non-numeric text throws NumberFormatException here, which is wrapped by the catch
			// without setting "TRANSGRESION".
			valorD = new Double(valor);
			// NaN fails "> 0", so this rejects NaN, zero, negatives and overflow such as "1e400",
			// which parses to Infinity.
			if (valorD.isInfinite() || !(valorD.doubleValue() > 0))
				{
				setEstado("TRANSGRESION");

				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
				}
			
			setValueAt("TipoBenef", tipo);
			// Stored as a Double; OPRealizarTrasBDolar sends this object as Entrada.BIMPORTE.
			setValueAt("ImporteTras",valorD);
			setValueAt("ObservTras",(String)getValueAt("Observaciones"));
			
			setEstado("1");
			}
		 
		catch(Exception e) 
			{
			Trace.trace(64,"", "Error en confClave() de OPConfirmarTrasBDolar. " + e.toString());
			// Exceptions of the NG type are rethrown unchanged; all others are wrapped by
			// ManejarExcepcion in mode 1.
			if( e instanceof BbvaNGException ) throw e;
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
				throw Barq;
			}		
		}

	public void reConfClave()
		throws Exception
		{

		}

	public void volverConfClave()
		throws com.meltenix.ii.sf.base.BbvaException
		{
		setEstado("1");
		}


}
