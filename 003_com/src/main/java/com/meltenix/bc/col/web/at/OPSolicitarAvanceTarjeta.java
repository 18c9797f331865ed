package com.meltenix.bc.col.web.at;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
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

/**
 * Prepares the card advance. It parses the chosen card and account, checks that both belong to the
 * user, and stores them under the keys OPRealizarAvanceTarje reads.
 */
public class OPSolicitarAvanceTarjeta extends OpGestion {

	/**
	 * Constructor by Default
	 */
	public OPSolicitarAvanceTarjeta() {}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @exception IOException IOExeption
	 */
	public OPSolicitarAvanceTarjeta(String anOperationName) throws IOException {
			super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @param aParentContext padre
	 * @exception IOException IOExeption
	 * @exception DSEInvalidRequestException por inexistencia
	 */
	public OPSolicitarAvanceTarjeta(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException  {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName nombre 
	 * @param aParentContext padre
	 * @exception IOException IOExeption
	 * @exception DSEInvalidRequestException por inexistencia
	 */
	public OPSolicitarAvanceTarjeta(String anOperationName, String aParentContext)throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException  {
		super(anOperationName, aParentContext);
	}




	/**
	 * Obtenemos la moneda de la cuenta con clave de asunto a partir de la 
	 * lista de cuentas de la posicion global.
	 * 
	 * @param asunto clave de asunto de la cuenta
	 * @return la divisa de la cuenta, o cadena vacia si no se encuentra.
	 *
	 */
	public String obtenerMoneda(String asunto) throws Exception{

		IndexedCollection icCuentas = null;
		KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
		String moneda="";
		boolean bEncontrado=false;

		try {
			// Conseguimos el recordset con las cuentas
			icCuentas = (IndexedCollection)getElementAt ("s_salida_posicion_global_cuentas"+"."+"s_lista_posicion_global_cuentas");

			// Obtenemos los numeros de cuentas uno a uno
			// Creamos el Enumeration sobre la coleccion del recordset
			enCuentas = icCuentas.getEnumeration();
			// The scan stops at the first account whose s_clave_asunto matches, so later
			// duplicates are ignored.
			while (enCuentas.hasMoreElements() && !bEncontrado) {
				kcCuenta = (KeyedCollection)enCuentas.nextElement();
				// Si es la misma cuenta tomamos su divisa.
				if (((String)kcCuenta.getValueAt("s_clave_asunto")).equals(asunto)) {
					moneda=(String)kcCuenta.getValueAt("s_divisa");
					bEncontrado=true;
				}
			} // while(enCuentas
			// This is empty when no account matches; OPRealizarAvanceTarje sends an empty Divisa
			// to fds_om as "COP".
			return moneda;
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}

	} // obtenerMoneda()

	public void solicitarAvanceTarje() throws Exception{
		
		String tipo="";
		String asunto="";
		String cuenta="";
		String tipotj="";
		String numerotj="";
		String numerotarje="";
		StringTokenizer StrTok;
		OperacionMulticanal om = null;
		String dia="";
		String anyo="";
		String mes="";
		String moneda="";
		
		try{
		 // Extraemos el tipo
		  StrTok = new StringTokenizer((String) getValueAt("NumTarjeta"));
		  // NumTarjeta holds "type$number"; a value without a second token throws.
		  tipotj = StrTok.nextToken("$");
		  //Extraemos la tarjeta
		  numerotarje = StrTok.nextToken("$");
		  // The card number needs at least 16 characters, and any beyond that are dropped:
		  // "1234567812345678" becomes "1234-5678-1234-5678".
		  numerotj=numerotarje.substring(0,4)+"-"+numerotarje.substring(4,8)+"-"+numerotarje.substring(8,12)+"-"+numerotarje.substring(12,16);
		  
		  //extraemos el tipo
		  StrTok = new StringTokenizer((String)getValueAt("CuentaBeneficiaria"));
		  // CuentaBeneficiaria holds "type$key". The key needs at least 10 characters and is cut
		  // 4-4-2-rest: "00130123450200012345" becomes "0013-0123-45-0200012345".
		  tipo = StrTok.nextToken("$");
		  //Extraemos la cuenta 
		  asunto = StrTok.nextToken("$");
		  //Extraemos tres campos de la cuenta
		  cuenta = asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
		  
		  //Comprobamos que el numero de la tarjeta o cuenta pertenece a la posicion global del usuario
		  ValidarAsuntosForm1 validar=new ValidarAsuntosForm1();
		  // Both checks use the unformatted values. A failure sets "TRANSGRESION" and throws, and
		  // the catch below passes that exception through ManejarExcepcion as well.
		  if(!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas"+"."+"s_lista_cuentas"))){
		  	  setEstado("TRANSGRESION");
		  	  BbvaARQException Barq = construirARQE("APP1700101","");
		  	  throw Barq;
		  }
		  ValidarAsuntosForm1 validar1=new ValidarAsuntosForm1();
		  if(!validar1.verificar(numerotarje,(IndexedCollection)getElementAt("s_salida_tarjetas"+"."+"s_lista_tarjetas"))){
		  	  setEstado("TRANSGRESION");
		  	  BbvaARQException Barq = construirARQE("APP1700101","");
		  	  throw Barq;
		  }

		  // Obtenemos la fecha, formato d/m/yyyy
		  GregorianCalendar gc = new GregorianCalendar();
		  //Obtenemos el dia, mes y año del GregorianCalendar para despues formatearlos.
		  dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
		  // MONTH counts from 0. Nothing is zero-padded, so the fifth of March gives "5/3/"
		  // followed by the year.
		  mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
		  anyo = String.valueOf(gc.get(Calendar.YEAR));

		  // Obtenemos la moneda
		  moneda = obtenerMoneda(asunto);
		  // Finalmente ponemos los datos en el Context
		  setValueAt("ClaveCtaPTarje", asunto);
          setValueAt("TipoCtaPTarje", tipo);
		  setValueAt("CtaPTarje", cuenta);
		  setValueAt("ClaveTarjePTarje", numerotarje);
		  setValueAt("NumeroTarjeta", numerotj);
		 
		  setValueAt("FechaOpe", new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
		  
		  setValueAt("Divisa", moneda);

		  // State "1" is set only once every value has been stored.
		  setEstado("1");
		
		}catch(Exception e){
		  Trace.trace( 64, "", "Error en solicitarAvanceTarje() de OPSolicitarAvanceTarje. " + e.toString());
		  BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
		  ManejarExcepcion(4,"","","",Barq,"",this,"","");
		  throw Barq;
		}
	} //solicitarAvanceTarje()
}
