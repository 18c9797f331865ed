/*
 * Checks the chosen ordering account and loads the beneficiaries linked to it. ordBenef parses
 * "AsuntoPropio" into type, key and contract, and requires both key and contract to be present in
 * the ordering list that OPCtasOrdBDolar built. It stores today's date, the account's currency,
 * the formatted account, the key, the contract and the type in the context. It then runs
 * "asuntos_asociadosbd_om" with type plus key, and postExecute copies the returned beneficiaries
 * into the context list. That list is what OPConfirmarTrasBDolar.confClave validates against, so
 * this step must finish before confirmation.
 */
package com.meltenix.bc.col.web.tpbdolar;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPCtasBeneficiariasBDolar extends OpGestion
	{
	public OPCtasBeneficiariasBDolar()
		{
		super();
		}
	public OPCtasBeneficiariasBDolar(String anOperationName) throws java.io.IOException
		{
		super(anOperationName);
		}
	public OPCtasBeneficiariasBDolar(String anOperationName, com.ibm.dse.base.Context aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}
	public OPCtasBeneficiariasBDolar(String anOperationName, String aParentContext) throws java.io.IOException,com.ibm.dse.base.DSEObjectNotFoundException,com.ibm.dse.base.DSEInvalidRequestException
		{
		super(anOperationName, aParentContext);
		}

	
	/**
	 * Returns s_divisa of the first position entry whose s_clave_asunto equals asunto, and "" when
	 * none matches. The flag ends the loop at the first match. A null s_clave_asunto raises
	 * NullPointerException on equals, which is wrapped below.
	 */
	public String obtenerMoneda(String asunto) throws Exception
	{
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		
		try	{
			icCuentas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas."+ "s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			while( enCuentas.hasMoreElements ()&& !bEncontrado)
				{
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)){
					moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
					}
				}
			return moneda;
			}
			catch(Exception e) 
			{
			Trace.trace(64, "Error en obtenerMoneda() de OPCtasBeneficiariasBDolar. " + e.toString());
			if( e instanceof BbvaNGException ) throw e;
				BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
				throw Barq;
			}		
		}

	/**
	 * Same matching rule as in OPConfirmarTrasBDolar; here ordBenef calls it with the contract
	 * field "s_ivalaso".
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

	public void ordBenef()
		throws Exception
		{
		String tipo			= "";
		String asunto		= "";
		String cuenta		= "";
		String numcontrato	= "";
		String dia			= "";
		String anyo			= "";
		String mes			= "";
		String moneda		= "";
		
		
		try	{
			// Splits on '$' as in confClave: missing tokens throw, and empty fields shift the
			// later ones.
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("AsuntoPropio"));
			
			tipo		 = asuntoPropio.nextToken("$");
			asunto		 = asuntoPropio.nextToken("$");
			numcontrato  = asuntoPropio.nextToken("$");
			// Same 4-4-2-rest layout as in confClave; keys under 10 characters throw
			// StringIndexOutOfBoundsException.
			cuenta = 
				asunto.substring(0,4) + "-" +
				asunto.substring(4,8) + "-" +
				asunto.substring(8,10) + "-" +
				asunto.substring(10);

			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			IndexedCollection s_lista = (IndexedCollection)getElementAt("s_salida_cuentas_ordenantes."+ "s_lista_cuentas_ordenantes");
			// Unlike the confirmation step, the contract check here applies to every type, not
			// only "BD".
			if(!validar.verificar(asunto,s_lista) || !contratoEnLista(asunto, numcontrato, s_lista, "s_ivalaso"))
				{
				setEstado("TRANSGRESION");

				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
				}
			
			
			//Obtenemos la fecha del sistema
			GregorianCalendar gc = new GregorianCalendar();
			// Values are not zero-padded and MONTH is zero-based, hence the +1. Day 5 of the third
			// month is stored as "5/3/" followed by the year.
			dia		= String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes 	= String.valueOf(gc.get(Calendar.MONTH)+1);
			anyo	= String.valueOf(gc.get(Calendar.YEAR));
			
			//Obtenemos la moneda de la cuenta origen de PG
			moneda = obtenerMoneda(asunto);
			
			setValueAt("Divisa", moneda);
			setValueAt("FechaOpe", dia + "/" + mes + "/" + anyo);
			setValueAt("ClaveCtaOrd", asunto);
			setValueAt("CtaOrd", cuenta);
			setValueAt("NumContrato", numcontrato);
			setValueAt("TipoOrd", tipo);
			
			om = creaOM("asuntos_asociadosbd_om");

			// Type and key are concatenated without the '$' separator, the same form
			// OPRealizarTrasBDolar uses for BASUNPRO.
			om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
			om.setValueAt("Entrada.BCODAUX1", "FN75");
			om.setValueAt("Entrada.BCODAUX2", "BD");

			try		{
				ejecutarOM (om);
				}
			catch (Exception e)
				{
				// On OM failure the mode 3 result is discarded and the method returns normally.
				// postExecute and setEstado("1") are skipped, so the beneficiary list keeps its
				// previous contents and no state is set here.
				ManejarExcepcion(3 ,"","","",e,"",this, "","");
				return;
				}
			// Must follow ejecutarOM, because postExecute reads the OM's output list from the
			// "asuntos_asociadosbd_om-data" context element.
			postExecute();
			setEstado("1");
			}
			 
		catch(Exception e) 
			{
			// Every exception, including the NG type, is wrapped by mode 1, passed to mode 4 and
			// then thrown.
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
			}		
		}

	/**
	 * Replaces the context beneficiary list with one entry per OM output entry. Because removeAll
	 * runs first, a failure while reading or copying leaves the context list empty or partly
	 * filled.
	 */
	public void postExecute() throws Exception
	{
		String om="";
		
		try {
			IndexedCollection icCtasBenefContexto = (IndexedCollection)getElementAt("s_salida_cuentas_beneficiarias." + "s_lista_cuentas_beneficiarias");
			icCtasBenefContexto.removeAll();
			IndexedCollection icCtasBenefOM = (IndexedCollection)getElementAt("asuntos_asociadosbd_om-data.SalidaCtasBeneficiarias.ListaCtasBeneficiarias");

			//Recorre las cuentas del OM
			KeyedCollection kcCtasBenefOM, kcCtasBenefContexto;
			Enumeration enCtasBenefOM = icCtasBenefOM.getEnumeration();
			while (enCtasBenefOM.hasMoreElements())
			{
				kcCtasBenefOM = (KeyedCollection) enCtasBenefOM.nextElement();
				
				//Crea un nuevo Keyed Collection con la estructura de los elementos de la lista del contexto
				kcCtasBenefContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icCtasBenefContexto.getElementSubTag());
				
				kcCtasBenefContexto.setValueAt("s_banco", kcCtasBenefOM.getValueAt("Banco"));
				kcCtasBenefContexto.setValueAt("s_oficina", kcCtasBenefOM.getValueAt("Oficina"));
				kcCtasBenefContexto.setValueAt("s_dcontrol", kcCtasBenefOM.getValueAt("DControl"));
				kcCtasBenefContexto.setValueAt("s_num_cuenta", kcCtasBenefOM.getValueAt("NumCuenta"));
				kcCtasBenefContexto.setValueAt("s_cod_form", kcCtasBenefOM.getValueAt("CodForm"));
				kcCtasBenefContexto.setValueAt("s_iasunto", kcCtasBenefOM.getValueAt("IAsunto"));
				// IAsunto fills both s_iasunto and s_clave_asunto; contratoEnLista in the
				// confirmation step matches on s_clave_asunto.
				kcCtasBenefContexto.setValueAt("s_clave_asunto", kcCtasBenefOM.getValueAt("IAsunto"));
				// Stored as s_num_contrato, the field confClave compares for type "BD".
				kcCtasBenefContexto.setValueAt("s_num_contrato", kcCtasBenefOM.getValueAt("INumContrato"));
				
				icCtasBenefContexto.addElement(kcCtasBenefContexto);
			}
		}
		catch(Exception e) 
		 {
		 Trace.trace(64, "", "Error en postExecute() de OPCtasBeneficiariasBDolar. " + e.toString());
		 if( e instanceof BbvaNGException ) throw e;
		 BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"Error en atrasDatos() de OP Posiscion Globlal.",this,"","");
		 throw Barq;
		}		
	}
	}
