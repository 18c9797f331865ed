/*
 * Handles the choice of the ordering account in a transfer and prepares the beneficiary list for
 * the next step. ordBenef parses and checks the chosen entry against the ordering list, then
 * stores the date, currency and account fields. It runs the asuntos_asociadosmoderado_om request
 * and calls postExecute, which replaces the context beneficiary list with the response rows.
 * obtenerMoneda supplies the currency by scanning the global position account list for the key.
 * The beneficiary list built here is the one OPConfirmarTras.confClave verifies against, so this
 * step must complete before confirmation.
 */
package com.meltenix.bc.col.web.tpmoderado;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPCtasBeneficiariasModerado extends OpGestion
{
public OPCtasBeneficiariasModerado()
	{
	}	

public OPCtasBeneficiariasModerado (String anOperationName)
		throws IOException
	{
		super(anOperationName);
	}
	
public OPCtasBeneficiariasModerado (String anOperationName,Context aParentContext)
		throws IOException,DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

public OPCtasBeneficiariasModerado (String anOperationName,String aParentContext)
		throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

/**
 * Busca la divisa de la cuenta con la clave de asunto dada.
 */
	public String obtenerMoneda(String asunto)
	throws Exception
		{
		IndexedCollection icCuentas	= null;
		KeyedCollection kcCuenta		= null;
		Enumeration enCuentas		= null;
		String moneda				= "";
		boolean bEncontrado			= false;

try{
	icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
	enCuentas	= icCuentas.getEnumeration();

		// The scan stops at the first entry whose s_clave_asunto equals the key; if no entry
		// matches, the method returns the empty string, and ordBenef stores that as Divisa.
		while (enCuentas.hasMoreElements() && !bEncontrado)
		{
			kcCuenta = (KeyedCollection)enCuentas.nextElement();

				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
					moneda = (String)kcCuenta.getValueAt("s_divisa");
					bEncontrado	= true;
				}
		}
	return moneda;
	}
	catch (Exception e)
	{
		Trace.trace(64,"Error en obtenerMoneda() de OPCtasBeneficiariasGarantizado. ".concat(e.toString()));
	if (e instanceof BbvaNGException)
    		throw e;
	else
	{
	BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
    	throw Barq;
	}
	}
	}

public void ordBenef()
	throws Exception	
	{
	String tipo			= "";
	String asunto			= "";
	String cuenta			= "";
	String dia			= "";
	String anyo			= "";
	String mes			= "";
	String moneda			= "";

try{	
	StringTokenizer asuntoPropio	= new StringTokenizer((String)getValueAt("AsuntoPropio")); 
		tipo			= asuntoPropio.nextToken("$");
		asunto		= asuntoPropio.nextToken("$");
		// Same 4-4-2-rest dashed format as in OPConfirmarTras, so a key shorter than 10 characters
		// fails here too and reaches the outer catch.
		cuenta		= (asunto.substring(0,4)).concat("-").concat(asunto.substring(4,8)).concat("-").concat(asunto.substring(8,10)).concat("-").concat(asunto.substring(10));
	
	ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
		// Unlike OPConfirmarTras, the key is checked against the ordering account list that
		// OPCtasOrdModerado.postExecute filled.
		if (!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas_ordenantes.s_lista_cuentas_ordenantes")))
		{ 
			setEstado("TRANSGRESION");

			BbvaARQException Barq=construirARQE("APP1700101","");
			throw Barq;
		}

	GregorianCalendar gc= new GregorianCalendar();  
		// Calendar.MONTH is zero-based, hence the +1; no zero padding is added, so day 5 of the
		// third month gives "5/3/" followed by the year.
		dia				= String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		mes				= String.valueOf(gc.get(Calendar.MONTH)+1);
		anyo				= String.valueOf(gc.get(Calendar.YEAR));
		moneda			= obtenerMoneda(asunto);

		setValueAt("Divisa",moneda);
		setValueAt("FechaOpe",dia.concat("/").concat(mes).concat("/").concat(anyo));
		setValueAt("ClaveCtaOrd",asunto);
		setValueAt("CtaOrd",cuenta);
		setValueAt("TipoOrd",tipo);

	// om is not declared in this class, so the assignment targets the field inherited from
	// OpGestion.
	om = creaOM("asuntos_asociadosmoderado_om");

		// Type and key are joined with no "$" between them, unlike the AsuntoPropio value they
		// were split from.
		om.setValueAt("Entrada.BASUNPRO",tipo.concat(asunto));
		om.setValueAt("Entrada.BCODAUX1","FN50");
		om.setValueAt("Entrada.BINDAUX1","F");
		try
		{
			ejecutarOM(om);
		}
		catch (Exception e)
		{
			// When the request fails, the error is handed to ManejarExcepcion with code 3 and the
			// method returns early. postExecute is skipped and state "1" is not set, so the
			// beneficiary list keeps its previous contents.
			ManejarExcepcion(3,"","","",e,"",this,"","");
			return;
		}

	postExecute();
	setEstado("1");	
	}
	catch (Exception e)
	{
	// Any other failure, including the TRANSGRESION error thrown above, is passed through
	// ManejarExcepcion with code 1, then with code 4 on the result, and is then rethrown.
	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
				ManejarExcepcion(4,"","","",Barq,"",this,"","");
				throw Barq;
	}
}

/**
 * Empties the context beneficiary list first and then adds one entry per response row. An empty
 * response therefore leaves the list empty, and earlier entries never survive.
 */
public void postExecute()
	throws Exception
	{
	String om  = "";

try{
	IndexedCollection icCtasBenefContexto		= (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias.s_lista_cuentas_beneficiarias");
	icCtasBenefContexto.removeAll();

	IndexedCollection icCtasBenefOM			= (IndexedCollection)getElementAt("asuntos_asociadosmoderado_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");
	Enumeration enCtasBenefOM				= icCtasBenefOM.getEnumeration();

	while(enCtasBenefOM.hasMoreElements())
	{
		KeyedCollection kcCtasBenefOM = (KeyedCollection)enCtasBenefOM.nextElement();
		// A fresh KeyedCollection is built from the list's element subtag on every pass, so each
		// added entry is a separate object and not a reused one.
		KeyedCollection kcCtasBenefContexto = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());

			kcCtasBenefContexto.setValueAt("s_banco",kcCtasBenefOM.getValueAt("Banco"));
			kcCtasBenefContexto.setValueAt("s_oficina",kcCtasBenefOM.getValueAt("Oficina"));
			kcCtasBenefContexto.setValueAt("s_dcontrol",kcCtasBenefOM.getValueAt("DControl"));
			kcCtasBenefContexto.setValueAt("s_num_cuenta",kcCtasBenefOM.getValueAt("NumCuenta"));
			kcCtasBenefContexto.setValueAt("s_cod_form",kcCtasBenefOM.getValueAt("CodForm"));
			kcCtasBenefContexto.setValueAt("s_iasunto",kcCtasBenefOM.getValueAt("IAsunto"));
			// s_clave_asunto receives the same IAsunto value as s_iasunto; it is the field
			// obtenerMoneda and verificar-based checks match keys on.
			kcCtasBenefContexto.setValueAt("s_clave_asunto",kcCtasBenefOM.getValueAt("IAsunto"));

		icCtasBenefContexto.addElement(kcCtasBenefContexto);
	}
	}
	catch (Exception e)
	{
		Trace.trace(64,"","Error en postExecute() de OPCtasBeneficiariasmoderado. ".concat(e.toString()));
		if (e instanceof BbvaNGException)
    		throw e;
		else
		{
		BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
    	throw Barq;
		}
	}

	}

}
