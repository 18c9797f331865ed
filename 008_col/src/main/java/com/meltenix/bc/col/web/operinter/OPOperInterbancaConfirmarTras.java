/*
 * Prepares the confirmation step of an interbank transfer. For channels other than 5, confClave
 * first has verPreinscricion check through an OM that the destination account is registered. It
 * then fills the "Pr" fields of the operation context, either from the "$"-separated
 * associated-account string (channel 5) or from the own-account, destination-bank and account-type
 * strings. After that it looks up the currency with obtenerMoneda and queries the commission,
 * storing it in ComisionPr. The inherited om field is shared: verPreinscricion and confClave each
 * assign it, and the error handler in verPreinscricion reads the failure code from it.
 */
package com.meltenix.bc.col.web.operinter;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPOperInterbancaConfirmarTras extends OpGestion {
	
	public OPOperInterbancaConfirmarTras() {
		super();
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConfirmarTras(String anOperationName)throws java.io.IOException {
		super(anOperationName);
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConfirmarTras(String anOperationName,Context aParentContext) throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName,aParentContext);
	}
	
	/**
	 * Operacion  constructor
	 */
	public OPOperInterbancaConfirmarTras(String anOperationName, String aParentContext)throws java.io.IOException, DSEObjectNotFoundException, DSEInvalidRequestException{
		super(anOperationName,aParentContext);
	}
	

/**
 * Help request: only switches the operation state to "AYUDA".
 */
public void ayudaClaveOper() throws BbvaException  {
	setEstado("AYUDA");
}
	public void confClave() throws Exception  {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String moneda = "";
		String descMensaje = "";

		try	{

			int aux = 0;
			/** Cuando NO es BANCA EMPRESARIA comprueba la preinscripción*/
			if(Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()!=5){
				if(verPreinscricion()){					
					aux = 0;
					
				}else{					
					aux = 1;
				}
			}
			if(aux == 0){							
				/** Si es Banca Empresarial se va sin preinscripción*/
				if (Integer.valueOf((String)getValueAt("s_CodCanal")).intValue()==5) {					
					
					// Called before datosAsuAso is split, so if it throws, the outer catch handles
					// it and no beneficiary field is written.
					validar(new StringBuffer(String.valueOf((String)getValueAt("TipoOrdPr"))).append((String)getValueAt("ClaveCtaOrdPr")).toString(),(String)getValueAt("datosAsuAso"),"ENET", "FN66", "oper_interbanca_ctas_ben_om", "1");
					// datosAsuAso is read as six "$"-separated tokens in this order: bank code,
					// bank description, account type, account key, beneficiary name and
					// beneficiary id; a missing token makes nextToken throw
					// NoSuchElementException.
					StringTokenizer datosAsuntoAso = new StringTokenizer((String)getValueAt("datosAsuAso"));
					setValueAt("CodEntidadBenfPr", datosAsuntoAso.nextToken("$"));
					setValueAt("DesEntidadBenfPr", datosAsuntoAso.nextToken("$"));
					setValueAt("TipoCtaBenefPr", datosAsuntoAso.nextToken("$"));
					
					// Type "02" is shown as savings; any other code is shown as a current account.
					if(getValueAt("TipoCtaBenefPr").equals("02")){
						setValueAt("DesCtaBenefPr", "CUENTA AHORROS");
					}else{
						setValueAt("DesCtaBenefPr", "CUENTA CORRIENTE");
					}
					setValueAt("ClaveCtaBenefPr", datosAsuntoAso.nextToken("$"));
					setValueAt("NomBeneficiarioPr", datosAsuntoAso.nextToken("$"));
					setValueAt("IdBeneficiarioPr", datosAsuntoAso.nextToken("$"));
					
				} else {
					/**Tokenizar el asunto propio: contiene el tipo de asunto y el asunto */	
					StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("asuntoPropio"));

					// asuntoPropio has the form "type$key"; the type and the key are kept apart
					// because both are copied to separate fields below.
					tipo = asuntoPropio.nextToken("$");
					asunto = asuntoPropio.nextToken("$");
			
					// Formats the key for display, so "12345678901234567890" becomes
					// "1234-5678-90-1234567890"; a key shorter than 10 characters raises
					// StringIndexOutOfBoundsException.
					cuenta = new StringBuffer(String.valueOf(asunto.substring(0, 4))).append("-").append(asunto.substring(4, 8)).append("-").append(asunto.substring(8, 10)).append("-").append(asunto.substring(10)).toString();
					
					/** Instanciar la clase ValidarAsuntos para Verificar que el asunto este en el Contexto de Sesion*/
					ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
					// The check runs before any field is copied, so a key that is not in the
					// session account list never reaches ClaveCtaOrdPr.
					if(!validar.verificar(asunto, (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
						/** Cambiar el estado del objeto Operacion para avisar Error*/
						setEstado("TRANSGRESION");
						/** Instanciar la excepción*/
						BbvaARQException Barq = construirARQE("APP1700101", "");
						throw Barq;
					}
					// entidadDestino and asuntoTipo are each "code$description" pairs; only their
					// tokens are stored here, not the raw strings.
					StringTokenizer datosEntidadDestino = new StringTokenizer((String)getValueAt("entidadDestino"));
					String codigoBancoDes = datosEntidadDestino.nextToken("$");
					String descriBancoDes = datosEntidadDestino.nextToken("$");
					StringTokenizer datosTipoCuentaDestino = new StringTokenizer((String)getValueAt("asuntoTipo"));
					String codTipoCtaDestino = datosTipoCuentaDestino.nextToken("$");
					String desTipoCtaDestino = datosTipoCuentaDestino.nextToken("$");
					setValueAt("ClaveCtaOrdPr",asunto); 
					setValueAt("CtaOrdPr", cuenta);  
					setValueAt("TipoOrdPr",tipo);  
					setValueAt("CodEntidadBenfPr",codigoBancoDes);  
					setValueAt("DesEntidadBenfPr",descriBancoDes); 
					setValueAt("TipoCtaBenefPr",codTipoCtaDestino);     
					setValueAt("DesCtaBenefPr",desTipoCtaDestino);     
					setValueAt("ClaveCtaBenefPr",getValueAt("asuntoDestino"));   
					setValueAt("IdBeneficiarioPr",getValueAt("idBeneficiario"));   
					setValueAt("NomBeneficiarioPr",getValueAt("nomBeneficiario"));   
				}
				// On channel 5 asunto is still empty here: the debit account is ClaveCtaOrdPr.
				moneda = obtenerMoneda(asunto.equals("") ? (String)getValueAt("ClaveCtaOrdPr") : asunto);
				setValueAt("DivisaPr",moneda);  
				setValueAt("ImportePr",getValueAt("importe"));  
				setValueAt("CorreoBenefPr",getValueAt("correoBenef"));  
				setValueAt("ObservacionesPr",getValueAt("observaciones"));  
				setEstado("1");
			}
			/**Llamar a consulta_comision*/
			om = creaOM("consulta_comision_om");
			om.setValueAt("Entrada.BPALACCE", "FN66");
		
				
			/** Pasar datos de objeto Operacion a objeto OM */
			String cta = (String)getValueAt("ClaveCtaOrdPr");

			om.setValueAt("Entrada.BCODACCC", cta);
			String banco = (String)getValueAt("entidadDestino");
			String ctades = (String)getValueAt("asuntoDestino");
			

			om.setValueAt("Entrada.BASUNASO", ctades);
			// BASUNPRO receives the raw entidadDestino string, "$" and description included, while
			// BASUNASO receives the destination account key.
			om.setValueAt("Entrada.BASUNPRO", banco);
			
			Double valor =new Double("0.00");
			Object impo = getValueAt("importe");
			// importe is parsed from its string form, so "1500.50" becomes 1500.5; a non-numeric
			// value throws NumberFormatException into the outer catch.
			valor = Double.valueOf(impo.toString());
			
			om.setValueAt("Entrada.BIMPORTE",valor); 
				
			/** Ejecutar el objeto OM */
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// A failed commission query is handled with code 3 and the method returns without
				// rethrowing, so ComisionPr stays unset while the state set earlier remains.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

		String comision = (String)om.getValueAt("Salida.EMAIL001-OM");  
		setValueAt("ComisionPr",comision); 
		
		} catch (Exception e) 	{
			Trace.trace(64, "","Error en confClave() de OPConfirmarTras. " + e.toString()); 
			// The exception is converted with code 1, the result is passed to a code 4 call, and
			// it is rethrown so the caller sees a BbvaARQException.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		
	}

	/**
	 * Scans the global-position account list in order and stops at the first entry whose
	 * s_clave_asunto equals the key; it returns "" when no entry matches, and an entry with a null
	 * key raises NullPointerException, which is wrapped and rethrown.
	 */
	public String obtenerMoneda(String asunto) throws Exception {
		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda = "";
		boolean bEncontrado = false;
		/**Arquitectura*/
		BbvaARQException Barq = null;

		try {
			icCuentas =(IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration(); 
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
					 moneda = (String)kcCuenta.getValueAt("s_divisa");
					 bEncontrado = true;
				}
			}
		} catch (Exception e) {
			Trace.trace(64,"Error en obtenerMoneda() de OPCtasBeneficiarias. " + e.toString());
			Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
		return moneda;
	}
public void reConfClave() throws Exception  {

}

	
	/** Comprueba que la cuenta destino este inscrita */
	public boolean verPreinscricion() throws Exception {
		String tarjcargada = "";
		String numAsunto = "";
		String funcion = "";
		String identBenef = "";
		String tipoAsunto = "";
		// Every path either returns true after the registration OM runs or throws, so a
		// destination that is not registered surfaces as an exception.
		try {
			
			numAsunto = (String)getValueAt("asuntoDestino");
	
			String tipoCta = (String)getValueAt("asuntoTipo");
			String banco = (String)getValueAt("entidadDestino");
			// The first four characters of entidadDestino are taken as the bank code, which
			// requires at least four characters.
			String Banc= banco.substring(0,4);
			
			
			
			// Account type "02..." maps to "AH" and any other type to "CC"; this prefix is then
			// joined to the account number in BASUNASO.
			if(tipoCta.substring(0,2).equals("02")){ tipoAsunto = "AH";}
			else {tipoAsunto = "CC";}
			
			
			/** Funcion prestadora del servicio */
			funcion = "FN66";

			/** Crear el objeto OM*/
			om = creaOM("inscrip_produc_operac_terceros_om");

			om.setValueAt("Entrada.BINDAUX1", "C");
			om.setValueAt("Entrada.BINDAUX2", "U");

			/**Funcion*/
			om.setValueAt("Entrada.BPALACCE", funcion);

			/** Se le pasa el tipo y el numero de asunto */  
			om.setValueAt("Entrada.BASUNASO",tipoAsunto+numAsunto);

			om.setValueAt("Entrada.BCODAUX1",
					"");

			om.setValueAt("Entrada.BCODAUX2",
					"");
			/**Codigo de accion*/  
			om.setValueAt("Entrada.BCODACCC","A1"+Banc); 

			/** Ejecutamos el objeto OM*/
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				throw e;
			}
			return true;

		} catch (Exception e) 	{

			// The error code is read from the OM created above; CNE1003 gets a user message asking
			// to register the account first, and any other code is wrapped generically.
			String error = (String)om.getValueAt("OMComun.CodigoError");
			
			if (error.equalsIgnoreCase("CNE1003")){
				error = "Antes de realizar la transferencia debe inscribir la cuenta por la pesta&ntilde;a de \"Traspasos y Pagos\" opción \"Inscripci&oacute;n de cuentas y productos\". ";

				BbvaARQException Barq = ManejarExcepcion(4, error, "", "", e, "", this, "", "");					 
				throw Barq;
			}else{

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
			
		}
		
		
	}

 public void volverConfClave() throws BbvaException   {

		// Returning from the confirmation screen resets the state to "1".
		setEstado("1");
	
	
 }
}
