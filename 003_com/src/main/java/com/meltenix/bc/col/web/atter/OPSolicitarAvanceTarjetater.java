/*
 * Handles the card-advance request step. It reads the chosen card, the destination account and the
 * e-mail from the context. It checks the card against the session card list and the account
 * against the client's global-position accounts. Then it stores formatted values, today's date and
 * the account currency in the context, and sends them through the OM retorno_avancetarjeter_om.
 * The OM outputs are copied back and the state is set to "1". obtenerMoneda and esCuentaCliente
 * both scan the same global-position account list.
 */
package com.meltenix.bc.col.web.atter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPSolicitarAvanceTarjetater extends OpGestion
{

    public OPSolicitarAvanceTarjetater()
    {
        super();
    }

    /**
     * @param anOperationName
     * @throws IOException
     */
    public OPSolicitarAvanceTarjetater(String anOperationName) throws IOException
    {
        super(anOperationName);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEInvalidRequestException
     */
    public OPSolicitarAvanceTarjetater(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }

    /**
     * @param anOperationName
     * @param aParentContext
     * @throws IOException
     * @throws DSEObjectNotFoundException
     * @throws DSEInvalidRequestException
     */
    public OPSolicitarAvanceTarjetater(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
    {
        super(anOperationName, aParentContext);
    }
    
    /**
     * Metodo que obtiene la moneda de un asunto especifico
     * 
     */
	public String obtenerMoneda(String asunto) throws Exception
	{
		IndexedCollection icCuentas=null;
		KeyedCollection kcCuenta =null;
		Enumeration enCuentas=null;
		String moneda="";
		boolean bEncontrado=false;
		
		try
		{
			icCuentas=(IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas=icCuentas.getEnumeration();
			
			while (enCuentas.hasMoreElements() && !bEncontrado)
			{
				kcCuenta=(KeyedCollection)enCuentas.nextElement();
				if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
					moneda=(String) kcCuenta.getValueAt("s_divisa");
					bEncontrado=true;
				}
			}
			return moneda;
		} catch (Exception e) {
			Trace.trace(64,
					"Error en obtenerMoneda() de OPSolicitarAvanceTarje. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Reads the same list as obtenerMoneda. Because the comparison is asunto.equals(...), an entry
	 * without s_clave_asunto simply does not match. Returns true at the first match, and false
	 * when the list is empty or nothing matches.
	 */
	private boolean esCuentaCliente(String asunto) throws Exception
	{
		IndexedCollection icCuentas=(IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
		Enumeration enCuentas=icCuentas.getEnumeration();
		while (enCuentas.hasMoreElements())
		{
			KeyedCollection kcCuenta=(KeyedCollection)enCuentas.nextElement();
			if (asunto.equals(kcCuenta.getValueAt("s_clave_asunto")))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Expects NumTarjeta, CuentaBeneficiaria and Correo in the context, along with the session
	 * card and account lists used for validation.
	 */
	public void solicitarAvanceTarjeter() throws Exception
	{
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String tipotj = "";
		String numerotj = "";
		String numerotarje = "";
		String dia = "";
		String anyo = "";
		String mes = "";
		String moneda = "";
		String correo = "";

		try{

		// 	Obtencion de parametros
		StringTokenizer numtarjeta = new StringTokenizer((String)getValueAt("NumTarjeta"));
		// NumTarjeta holds two tokens split on '$', and the second is the card number. For
		// "X$1234567890123456" the number becomes 1234-5678-9012-3456. A number shorter than 16
		// characters makes substring throw, which ends in the outer catch.
		tipotj = (String) numtarjeta.nextToken("$");
		numerotarje = (String) numtarjeta.nextToken("$");
		//	Concatenacion de valores
		numerotj    =numerotarje.substring(0,4) + "-" +
			     numerotarje.substring(4,8) + "-" +
			     numerotarje.substring(8,12) + "-" + numerotarje.substring(12,16);
		
		//Obtención del número de cuenta beneficiaria
		StringTokenizer numcuenta = new StringTokenizer((String)getValueAt("CuentaBeneficiaria"));
		// CuentaBeneficiaria has the same two-token shape. A 20-character key 01234567890123456789
		// is grouped as 0123-4567-89-0123456789, with everything past the tenth character in the
		// last group.
		tipo 	= numcuenta.nextToken("$");
		asunto 	= numcuenta.nextToken("$");
		//	Construcción del número de cuenta
		cuenta 	= asunto.substring(0,4) + "-" + asunto.substring(4,8) + "-" + asunto.substring(8,10) + "-" + asunto.substring(10);
		
		//Obtner el correo
		correo=(String)getValueAt("Correo");
	
		//Se valida que el asunto elegido sea uno de los que se dan a elegir 
		//en el formulario
		
		ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
		// The card must be one of those offered on the form. Otherwise the state becomes
		// TRANSGRESION and the error is thrown; the outer catch also passes it through
		// ManejarExcepcion before rethrowing.
		if (!validar1.verificar(numerotarje,(IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}
		
		// The destination key must likewise be one of the client's own accounts in the
		// global-position list.
		if (!esCuentaCliente(asunto))
		{
			setEstado("TRANSGRESION");
			BbvaARQException Barq = construirARQE("APP1700101", "");
			throw Barq;
		}
		
		GregorianCalendar gc = new GregorianCalendar();
		dia 	= String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, hence the +1. Day and month are not zero-padded, so the
		// fifth of March gives "5/3/" followed by the year.
		mes 	= String.valueOf(gc.get(Calendar.MONTH) + 1);
		anyo 	= String.valueOf(gc.get(Calendar.YEAR));
		moneda  = obtenerMoneda(asunto);
		
		setValueAt("ClaveCtaPTarje",asunto);
		setValueAt("TipoCtaPTarje",tipo);
		setValueAt("CtaPTarje",cuenta);
		
		setValueAt("ClaveTarjePTarje",numerotarje);
		setValueAt("NumeroTarjeta",numerotj);
		
		setValueAt("FechaOpe",dia+"/"+mes+"/"+anyo);
		setValueAt("Divisa",moneda);
		setValueAt("Email",correo);	
		
			
												
		// Obtener OM
		om = creaOM("retorno_avancetarjeter_om");
			
		//Preparar parametros de entrada
		om.setValueAt("Entrada."+"BASUNPRO","TC"+(String)getValueAt("ClaveTarjePTarje"));
		om.setValueAt("Entrada."+"BASUNASO",(String)getValueAt("TipoCtaPTarje")+(String)getValueAt("ClaveCtaPTarje"));
		om.setValueAt("Entrada."+"BCODCTAA",(String)getValueAt("Divisa"));
				
		// C: Automatico
		om.setValueAt("Entrada."+"BCODAUX1","C");			
					
		try
		{
			ejecutarOM(om);
		} catch (Exception e)
		{
			// Tipo de manejo para colecciones
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			// A failed OM call is handled here without rethrowing. The method returns before the
			// outputs are copied, so Cedula, Valor and Nombre stay unset and the state is not set
			// to "1".
			return;
		}
		
		//	Obtener parametros de salida
		setValueAt("Cedula",om.getValueAt("Salida."+"CEDULA"));
		setValueAt("Valor",om.getValueAt("Salida."+"VALOR"));
		setValueAt("Nombre",om.getValueAt("Salida."+"NOMBRE"));	
		
		//obtener estado
		setEstado("1");
		
		
		}catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,
					"", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq,
					"", this, "", "");
			throw Barq;
		}
		
		
	}
	
}
