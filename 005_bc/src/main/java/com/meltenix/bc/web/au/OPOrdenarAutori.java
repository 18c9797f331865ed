package com.meltenix.bc.web.au;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Gets its context access (getValueAt/setValueAt), estado handling, OM creation and execution, and
 * exception wrapping from OpGestion.
 */
public class OPOrdenarAutori extends OpGestion {

	/**
	 * Each constructor only hands its arguments to the matching OpGestion constructor and adds no
	 * state of its own.
	 */
	public OPOrdenarAutori()
	{
	}

	public OPOrdenarAutori(String anOperationName) throws IOException
	{
		super(anOperationName);
	}

	public OPOrdenarAutori(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	public OPOrdenarAutori(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(anOperationName, aParentContext);
	}

	//*************************************************************************
	//  Methods
	//*************************************************************************

	public void ayudaClaveOper() throws Exception
	{	
		try
		{
			// Saves the current estado before switching to "AYUDA", so that volverConfClave can
			// later return to it; if the order of these two lines were swapped, "AYUDA" itself
			// would be saved.
			setValueAt("EstadoOpAnt",getEstado().toString());
			setEstado("AYUDA");
		}catch(Exception e){
			// Business exceptions go up untouched; anything else, such as a missing estado, is
			// wrapped so callers only see the two framework exception types.
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
			}
			return;
	}
	public void consultaACH(OperacionMulticanal om) throws Exception
	{	
		try
		{
			// The first two characters of ASUNASOC are the account type; a value shorter than two
			// characters throws here, and that error is wrapped below.
			setValueAt("TipoCtaBenefPr",((String)om.getValueAt("Salida.ASUNASOC")).substring(0,2));
			// Only the exact prefix "AH" maps to AHORROS; any other prefix, including unexpected
			// ones, is labelled CORRIENTE.
			if(((String)getValueAt("TipoCtaBenefPr")).substring(0,2).equals("AH")) setValueAt("DesCtaBenefPr","AHORROS");
			else setValueAt("DesCtaBenefPr","CORRIENTE");
			setValueAt("CodEntidadBenfPr",om.getValueAt("Salida.CODENDIT"));
			setValueAt("DesEntidadBenfPr",om.getValueAt("Salida.NOMENDIT"));
			setValueAt("IdBeneficiarioPr",om.getValueAt("Salida.IDEASOCI"));
			setValueAt("NomBeneficiarioPr",om.getValueAt("Salida.NOMASOCI"));

		}catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}

	/**
	 * Writes to the same two context keys as consultaTCTER; ordenarAutorizacion calls it only on
	 * the FN99 branch.
	 */
	public void consultaAVATER(OperacionMulticanal om) throws Exception
	{

		try
		{

			setValueAt("IdenB",om.getValueAt("Salida.IDEASOCI"));
			setValueAt("nombreTCTER",om.getValueAt("Salida.NOMASOCI"));

		}catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}
	public void consultaCDT(OperacionMulticanal om) throws Exception
	{
		String referencia    = "";
		String temp          = "";
		String cuentaOri     = "";
		String cuentaInt     = "";
		String cOri          = "";
		String cInt          = "";
		// The term description is fixed to months whatever TipPlazo holds.
		String desTipo       ="Meses";
		String opcion = "S";
		int numero = 0;
		Integer iplazo       =new Integer("0");



		try	{
			referencia = (String) om.getValueAt("Salida.REFERENC");

			// ASUNPROP and ASUNASOC are read as a 2-character type followed by a 20-character
			// number, so both must be at least 22 characters long or substring throws.
			setValueAt("TipCtaDeb",((String)om.getValueAt("Salida.ASUNPROP")).substring(0,2));
			setValueAt("NumeroCtaaDebita",((String)om.getValueAt("Salida.ASUNPROP")).substring(2,22));
			cuentaOri = ((String)om.getValueAt("Salida.ASUNPROP")).substring(2,22);
			setValueAt("ImporteInver",om.getValueAt("Salida.BIMPORTE"));
			setValueAt("ImporteTransferido",om.getValueAt("Salida.BIMPORTE"));
			setValueAt("DesPlazo",desTipo);
			setValueAt("TipCtaAbo",((String)om.getValueAt("Salida.ASUNASOC")).substring(0,2));
			setValueAt("NumeroCtaaAbonar",((String)om.getValueAt("Salida.ASUNASOC")).substring(2,22));
			cuentaInt = ((String)om.getValueAt("Salida.ASUNASOC")).substring(2,22);
			// Splits the 20-digit number 4-4-2-10, e.g. "01234567890123456789" becomes
			// "0123-4567-89-0123456789".
			cOri = new StringBuffer(String.valueOf(cuentaOri.substring(0,4))).append("-").append(cuentaOri.substring(4,8)).append("-").
			append(cuentaOri.substring(8,10)).append("-").append(cuentaOri.substring(10)).toString();
			cInt = new StringBuffer(String.valueOf(cuentaInt.substring(0,4))).append("-").append(cuentaInt.substring(4,8)).append("-").
			append(cuentaInt.substring(8,10)).append("-").append(cuentaInt.substring(10)).toString();
			setValueAt("ClaveDeb",cOri);
			setValueAt("ClaveAbo",cInt);

			// REFERENC is a fixed-position record: character 0 is the interest payment period,
			// character 10 the term type, character 15 the extension flag, characters 20 to 34 the
			// term, and the rest the interest payment description. It must therefore be at least
			// 35 characters long.
			temp            = referencia.substring(0,1);
			setValueAt("PerPagInter", temp);                    // 1(1)

			temp            = referencia.substring(10,11);
			setValueAt("TipPlazo", temp);                       // 11(1)

			temp            = referencia.substring(15,16); 
			setValueAt("TipProrroga", temp);                    // 16(1)
			// The comparison ignores case, so "r" also counts as automatic extension; every other
			// value, including a blank, means none.
			if(temp.equalsIgnoreCase("R"))
				setValueAt("DesProrroga","CON  Prórroga Automática");
			else
				setValueAt("DesProrroga","SIN  Prórroga Automática");

			temp            = referencia.substring(20,35);
			// The 15-character field must hold only digits (a sign is accepted) with a value
			// within int range: "000000000000012" gives 12, while spaces or a larger number throw
			// NumberFormatException.
			iplazo              = Integer.valueOf(temp);            // 21 (15)
			setValueAt("Plazo", iplazo);  

			temp            = referencia.substring(35,referencia.length());
			setValueAt("DesPagInter",temp);                             // 36 (...)

			setValueAt("RBruto",om.getValueAt("Salida.IMRENDBR"));
			setValueAt("RNeto",om.getValueAt("Salida.IMPRENDN"));
			setValueAt("RteFte",om.getValueAt("Salida.IMRETEFU"));
			setValueAt("Abono",om.getValueAt("Salida.IMPLIBR1"));
			setValueAt("Fecven",om.getValueAt("Salida.FECHVENC"));
			setValueAt("Fecval",om.getValueAt("Salida.FECHCONS"));
			setValueAt("Tasa",om.getValueAt("Salida.TASAEFAN"));

		} catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}

	public void consultaPagosMasivos(OperacionMulticanal om) throws Exception
	{	
		try
		{
			setValueAt("CodPlanillaPr",om.getValueAt("Salida.IMPLIBR1"));
			setValueAt("CtasAAbonarPr",om.getValueAt("Salida.IMPLIBR2"));
			setValueAt("FechaEjecucionPr",om.getValueAt("Salida.FECHALI1"));



		} catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}



	public void consultaPrestamos(OperacionMulticanal om) throws Exception
	{	
		Object cuaotasVencidasO;
		// Zero overdue instalments is the value stored when LILERAL4 is null or empty.
		Double cuotasVencidasD= new Double("0.00");
		try { 
			setValueAt("ValorCapitalPr",om.getValueAt("Salida.IMPLIBR1"));
			setValueAt("InteresCorrientePr",om.getValueAt("Salida.IMRENDBR"));
			setValueAt("InteresMoraPr",om.getValueAt("Salida.IMPRENDN"));
			setValueAt("GastosSegurosPr",om.getValueAt("Salida.IMRETEFU"));
			setValueAt("ValorTotalCuotaPr",om.getValueAt("Salida.IMPLIBR3"));
			String nombreTer=(String)om.getValueAt("Salida.LILERAL3");
			// NombreTerceroPr is only written when a name is present, so otherwise any value
			// already in the context is left as it was.
			if (nombreTer != null && !(nombreTer.equals(""))){
				setValueAt("NombreTerceroPr",(String)om.getValueAt("Salida.LILERAL3"));}
			String cuotasS=(String)om.getValueAt("Salida.LILERAL4");
			if (cuotasS !=null && !(cuotasS.equals(""))) {
				cuaotasVencidasO = om.getValueAt("Salida.LILERAL4");
				// The text must parse as a double, e.g. "3" gives 3.0; any other text throws and
				// is wrapped.
				cuotasVencidasD = new Double(cuaotasVencidasO.toString());
			}
			setValueAt("CuotasVencidasPr",cuotasVencidasD); 

		} catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}


	//para Autorización de Operaciones Programadas.
	public void consultaProgOpera(OperacionMulticanal om) throws Exception
	{
		String cuenta = "";
		String cuentab = "";		

		try	{
			setValueAt("fechaj",om.getValueAt("Salida.FECHALI2"));

			cuenta = om.getValueAt("Salida.ASUNPROP").toString();					
			// Drops the 2-character type prefix and splits characters 2 to 21 as 4-4-2-10, e.g.
			// "AH01234567890123456789" becomes "0123-4567-89-0123456789"; both account fields need
			// at least 22 characters.
			cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
			setValueAt("CtaCargo",cuenta);


			cuentab = om.getValueAt("Salida.ASUNASOC").toString();
			cuentab = new StringBuffer(String.valueOf(cuentab.substring(2,6))).append("-").append(cuentab.substring(6,10)).append("-").append(cuentab.substring(10,12)).append("-").append(cuentab.substring(12,22)).toString();
			setValueAt("CtaDestinoPr",cuentab);

			setValueAt("NombreB",om.getValueAt("Salida.LILERAL1"));
			setValueAt("IdenB",om.getValueAt("Salida.IDEASOCI"));
			setValueAt("CorreoPr",om.getValueAt("Salida.REFERENC"));
			setValueAt("PeriodicidadPr",om.getValueAt("Salida.INDICAD2"));
			setValueAt("FechaTrasPr",om.getValueAt("Salida.FECHALI1"));

			// A missing monthly day or month count is shown as "-" instead of leaving the key
			// unset.
			if (om.getValueAt("Salida.INDICAD3") != null) 
				setValueAt("DiaMensualPr",om.getValueAt("Salida.INDICAD3"));
			else setValueAt("DiaMensualPr","-");

			if (om.getValueAt("Salida.CODENDIT")!= null) 
				setValueAt("NumMesPr",om.getValueAt("Salida.CODENDIT"));
			else setValueAt("NumMesPr","-");
			setValueAt("ImportePr",om.getValueAt("Salida.BIMPORTE"));


		} catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}


	public void consultaTCTER(OperacionMulticanal om) throws Exception
	{
		try
		{				

			setValueAt("IdenB",om.getValueAt("Salida.IDEASOCI"));
			setValueAt("nombreTCTER",om.getValueAt("Salida.NOMASOCI"));
		} catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}

	//para Autorización Disposición crédito liquido
	public void dispCreditoLiquido(OperacionMulticanal om) throws Exception
	{
		try {
			// INDICAD1 is trimmed before comparing, so padded values match; a null value throws a
			// NullPointerException here, which is wrapped below.
			String tipoDisp = (String)om.getValueAt("Salida.INDICAD1");
			tipoDisp = tipoDisp.trim();
			// This overwrites the CodFuncion that ordenarAutorizacion set: "P" gives FN89, "T"
			// gives FN44, and anything else gives FN46. These are the three codes that send
			// control to this method.
			if(tipoDisp.equals("P")) setValueAt("CodFuncion","FN89");
			else
				if(tipoDisp.equals("T")) setValueAt("CodFuncion","FN44");
				else setValueAt("CodFuncion","FN46");

			setValueAt("CtaDestinoPrCL",om.getValueAt("Salida.ASUNASOC"));//cuenta de destino del dinero
			setValueAt("CtaOrigenPrCL",om.getValueAt("Salida.ASUNPROP")); //cuenta de origen del dinero
			setValueAt("TipoCtaPrCL",om.getValueAt("Salida.LILERAL1")); //tipo de cuenta de donde sale el dinero
			setValueAt("EntidadPrCL",om.getValueAt("Salida.NOMENDIT"));//nombre de la entidad receptora
			setValueAt("TitularDestinoPrCL",om.getValueAt("Salida.NOMASOCI"));//nombre del titular de la cuenta destino del dinero
			setValueAt("IdTitularDestPrCL",om.getValueAt("Salida.IDEASOCI")); //identificacion del titular de la cuenta destino del dinero
			setValueAt("CorreoPrCL",om.getValueAt("Salida.REFERENC"));//correo-e donde se notificara el fondeo
			setValueAt("ImportePrCL",om.getValueAt("Salida.BIMPORTE")); //importe a fondear
			setValueAt("ObservacionesPrCL",om.getValueAt("Salida.LILERAL4"));//observaciones a la operacion
			setValueAt("TipoDisposicionPrCL",om.getValueAt("Salida.INDICAD1"));//con esto se determina si es transferencia a tercero
			//o interna, o bien, pago a proveedores
			GregorianCalendar gc = new GregorianCalendar();
			String dia=String.valueOf(gc.get(Calendar.DATE));
			String mes=String.valueOf(gc.get(Calendar.MONTH)+1);
			String anyo=String.valueOf(gc.get(Calendar.YEAR));
			// The full current date and time is stored as a Date object, not as formatted text.
			setValueAt("FechaPrCL",gc.getTime());
		} catch(Exception e)	{
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");			
			throw Barq;
		}
		return;
	}

	//para Autorización de Operaciones
	public void ordenarAutorizacion() throws Exception
	{
		String secuencia     = "";
		String moneda        = "";
		String importe       = "";
		String funcion       = "";
		String desFuncion    = "";
		String nombreUsuario = "";
		String cuenta		 = "";
      		String tipo		 ="";
      		String cuota	 = "";
		String espacios      = "";
		String nueve         = "9";
		String fac           = "";
		String mail          = "";
		Integer secuenciaInt = null;

		try	{
			// Builds today's date as dd/mm/yy, with day and month padded to two digits; e.g. day 5
			// of month index 2 gives "05/03/" followed by the last two digits of the year.
			GregorianCalendar gc = new GregorianCalendar();
			String dia=String.valueOf(gc.get(Calendar.DATE));
			// Calendar.MONTH counts from zero, so one is added to get the calendar month.
			String mes=String.valueOf(gc.get(Calendar.MONTH)+1);
			String anyo=String.valueOf(gc.get(Calendar.YEAR));


			//Especial valor para el día o mes: si es de un sólo dígito, le concatenamos un 0 al principio para cuadrarlo
			//con el RM de solicitud.
			if ( (new StringBuffer(String.valueOf(dia)).toString()).length()<2) {dia=new StringBuffer("0").append(dia).toString();}
			if ( (new StringBuffer(String.valueOf(mes)).toString()).length()<2) {mes=new StringBuffer("0").append(mes).toString();}
			String fecha=new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo.substring(2,4)).toString();
			setValueAt("fechaj",fecha);

			// The value is read as sequence$currency$amount$function$description$user.
			// nextToken("$") switches the delimiter to "$". A value with fewer than six tokens
			// throws NoSuchElementException. Empty fields between adjacent "$" are skipped by
			// StringTokenizer, which shifts every later field along.
			StringTokenizer autorizacion = new StringTokenizer((String)getValueAt("Autorizacion"));
			secuencia     = autorizacion.nextToken("$");
			moneda        = autorizacion.nextToken("$");
			importe       = autorizacion.nextToken("$");
			funcion       = autorizacion.nextToken("$");
			desFuncion    = autorizacion.nextToken("$");
			nombreUsuario = autorizacion.nextToken("$");
			
			//		Rutina de acceso a datos de autorizacion
			om = creaOM("obtener_info_pendiente_om");
			om.setValueAt("Entrada.BCODAUX1",funcion);
			secuenciaInt=new Integer(secuencia);
			om.setValueAt("Entrada.BNUMAUX1",secuenciaInt);
			// A failure here is wrapped with code 3. Because the throw still happens inside the
			// outer try, the outer catch then wraps that result again with code 1.
			try	{
				ejecutarOM(om);
			} catch (Exception e) {
				BbvaARQException Barq=ManejarExcepcion(3,"","","",e,"",this,"","");
				throw Barq;
			}

			// CodFuncion is stored first because most later checks read it back through getValueAt
			// instead of using the local funcion; String.valueOf turns a null value into "null",
			// so no check fails on null.
			setValueAt("CodFuncion",funcion);
			setValueAt("NroOperacion",secuencia);
			setValueAt("TipoOperacion",desFuncion);
			setValueAt("Representante",nombreUsuario);
			setValueAt("ImporteCargado",om.getValueAt("Salida.BIMPORTE"));
			setValueAt("UpsP",om.getValueAt("Salida.UPSFONDO"));
				// toString on DIVABONO and BTITULAR requires both to be present; a null value
				// throws and ends the method in the outer catch.
				setValueAt("MonedaCargado",om.getValueAt("Salida.DIVABONO").toString());
			setValueAt("TitularAbono",om.getValueAt("Salida.BTITULAR").toString());
			if (om.getValueAt("Salida.LILERAL3")!=null){
				setValueAt("Referencia",om.getValueAt("Salida.LILERAL3").toString());
			}
			else {
				setValueAt("Referencia"," ");
			}

			// For FN80, FN81 and FN82 the charged account is taken from ASUNASOC and the other
			// side from ASUNPROP, the reverse of the branch below. CtaCargoenvio keeps the raw
			// value, while CtaCargo gets the 4-4-2-10 form of characters 2 to 21.
			if ( funcion.equals("FN80") || (String.valueOf(getValueAt("CodFuncion")).equals("FN81")) || (String.valueOf(getValueAt("CodFuncion")).equals("FN82")) ){
				cuenta = om.getValueAt("Salida.ASUNASOC").toString();
				setValueAt("CtaCargoenvio",cuenta);			
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				setValueAt("CtaCargo",cuenta);			
				// cuenta is left holding the raw opposite-side account so that the CtaAbono
				// branches below can format it.
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();
			}else if (!funcion.equals("FN90") && !funcion.equals("FN99") && !funcion.equals("FN70") && !funcion.equals("FN47")){ 
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();
				setValueAt("CtaCargoenvio",cuenta);			
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				setValueAt("CtaCargo",cuenta);
				cuenta = om.getValueAt("Salida.ASUNASOC").toString();
			}

			// FN70 was skipped above, so it takes both sides from ASUNPROP. A "TC" prefix means a
			// 16-digit number split 4-4-4-4, e.g. "TC1234567812345678" becomes
			// "1234-5678-1234-5678", with ASUNASOC kept as Cuota. Any other prefix uses the
			// 4-4-2-10 layout, and blanks go to Tipo and Cuota.
			if (funcion.equals("FN70")){
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();
				if (cuenta.substring(0,2).equals("TC")) {
					tipo   = cuenta.substring(0,2);
					cuota  = om.getValueAt("Salida.ASUNASOC").toString();
					cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,14)).append("-").append(cuenta.substring(14,18)).toString();
				}else {
					tipo   = " ";
					cuota  = " ";
					cuenta =  new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				}
				setValueAt("Tipo",tipo);
				setValueAt("Cuota",cuota);
				setValueAt("CtaCargo",cuenta);
				setValueAt("CtaAbono",cuenta);			
				setValueAt("CtaCargoenvio",cuenta);			
				setValueAt("Referencia",om.getValueAt("Salida.REFERENC").toString());			
			}else if (funcion.equals("FN80") || (String.valueOf(getValueAt("CodFuncion")).equals("FN81")) || (String.valueOf(getValueAt("CodFuncion")).equals("FN82"))){
				// Uses characters 2 to 17 of ASUNPROP split 4-4-4-4, so this account needs at
				// least 18 characters.
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,14)).append("-").append(cuenta.substring(14,18)).toString();
				setValueAt("CtaAbono",cuenta);				

			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN66") || (String.valueOf(getValueAt("CodFuncion")).equals("FN46"))){
				cuenta = (String)om.getValueAt("Salida.ASUNASOC");
				cuenta = cuenta.trim();
				//Especial tratamiento para recortar el tipo de cuenta
				cuenta = cuenta.substring(2,cuenta.length());
				setValueAt("CtaAbono",cuenta);				

			}else if (!funcion.equals("FN90") && !funcion.equals("FN99") && !funcion.equals("FN69")&& !funcion.equals("FN09") && !funcion.equals("FN47")){			   
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				setValueAt("CtaAbono",cuenta);				
			}

			// Zero defaults so these keys always exist; only the FN55/FN76/FN77 branch replaces
			// them with OM amounts.
			setValueAt("prNetAboCta", new Float("0.00"));
			setValueAt("prVlrRetFte", new Float("0.00"));

			// Only the first matching branch runs, and its estado number is the one kept. FN65,
			// FN55, FN76, FN77 and any unmatched code all end with estado "1".
			if (funcion.equals("FN65")){
				setValueAt("emailTCTER",om.getValueAt("Salida.LILERAL2").toString());
				setEstado("1");
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN70")){	
				setEstado("3");
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN56")){	
				consultaCDT(om);
				setEstado("4");				
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN66")){	
				consultaACH(om);
				setEstado("5");				
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN81")){	
				consultaTCTER(om);
				setEstado("6");				
			}else if (funcion.equals("FN96")){	
				setValueAt("tipochequera",om.getValueAt("Salida.LILERAL1").toString());
				setValueAt("nrochequeras",om.getValueAt("Salida.LILERAL2").toString());
				setEstado("7");				
			}else if (funcion.equals("FN82")){	
				// The value "1." is replaced by espacios in emailTCTER; a null LILERAL1 throws a
				// NullPointerException at the equals call.
				mail=(String)om.getValueAt("Salida.LILERAL1");
				if(mail.equals("1.")) setValueAt("emailTCTER",espacios);
				else                  setValueAt("emailTCTER",om.getValueAt("Salida.LILERAL1").toString());
				setEstado("8");				
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN90")){	
				// FN90 skipped both account blocks above, so it builds them here: a 16-digit
				// 4-4-4-4 charged account, TipCtaAbo from the first two characters of ASUNASOC,
				// and a 4-4-2-10 credit account.
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();
				setValueAt("CtaCargoenvio",cuenta);			
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,14)).append("-").append(cuenta.substring(14,18)).toString();
				setValueAt("CtaCargo",cuenta);			
				cuenta = om.getValueAt("Salida.ASUNASOC").toString();
				setValueAt("TipCtaAbo",cuenta.substring(0,2).toString());
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				setValueAt("CtaAbono",cuenta);				
				setEstado("9");				
			}else if ( String.valueOf(getValueAt("CodFuncion")).equals("FN99")){	
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();
				setValueAt("CtaCargoenvio",cuenta);			
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,14)).append("-").append(cuenta.substring(14,18)).toString();
				setValueAt("CtaCargo",cuenta);			
				cuenta = om.getValueAt("Salida.ASUNASOC").toString();
				setValueAt("TipCtaAbo",cuenta.substring(0,2).toString());			
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(2,6))).append("-").append(cuenta.substring(6,10)).append("-").append(cuenta.substring(10,12)).append("-").append(cuenta.substring(12,22)).toString();
				setValueAt("CtaAbono",cuenta);				
				// Same account layout as FN90, plus the beneficiary identity and name copied by
				// consultaAVATER.
				consultaAVATER(om);				
				setEstado("10");				
			}else if (String.valueOf(getValueAt("CodFuncion")).equals("FN55") || (String.valueOf(getValueAt("CodFuncion")).equals("FN76"))|| (String.valueOf(getValueAt("CodFuncion")).equals("FN77"))){	
				setValueAt("prNetAboCta", om.getValueAt("Salida.IMPLIBR1"));
				setValueAt("prVlrRetFte", om.getValueAt("Salida.IMPLIBR2"));
				setEstado("1");				
			}
			else if (String.valueOf(getValueAt("CodFuncion")).equals("FN28") || (String.valueOf(getValueAt("CodFuncion")).equals("FN29"))){	
				// FN28/FN29 and FN88 share consultaPrestamos but lead to different estados, 11 and
				// 14.
				consultaPrestamos(om);
				setEstado("11");				
			}else { if  (String.valueOf(getValueAt("CodFuncion")).equals("FN69")|| (String.valueOf(getValueAt("CodFuncion")).equals("FN09"))){
				consultaPagosMasivos(om);
				setEstado("12");

			}else { if (String.valueOf(getValueAt("CodFuncion")).equals("FN85") || (String.valueOf(getValueAt("CodFuncion")).equals("FN86"))){
				consultaProgOpera(om);
				setEstado("13");
			}else { if (String.valueOf(getValueAt("CodFuncion")).equals("FN88") ){
				consultaPrestamos(om);				
				setEstado("14");
			}else { if (String.valueOf(getValueAt("CodFuncion")).equals("FN89") || (String.valueOf(getValueAt("CodFuncion")).equals("FN44")||String.valueOf(getValueAt("CodFuncion")).equals("FN46"))){

				dispCreditoLiquido(om);
				setEstado("15");
			}else { if (String.valueOf(getValueAt("CodFuncion")).equals("FN47") ){
				cuenta = om.getValueAt("Salida.ASUNPROP").toString();					
				// FN47 formats from character 0 with no type prefix, 4-4-2-10 over the first 20
				// characters. Unlike the other branches, CtaCargoenvio gets the formatted value
				// rather than the raw one.
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(0,4))).append("-").append(cuenta.substring(4,8)).append("-").append(cuenta.substring(8,10)).append("-").append(cuenta.substring(10,20)).toString();
				setValueAt("CtaCargoenvio",cuenta);

				cuenta = om.getValueAt("Salida.ASUNASOC").toString();					
				cuenta = new StringBuffer(String.valueOf(cuenta.substring(0,4))).append("-").append(cuenta.substring(4,8)).append("-").append(cuenta.substring(8,10)).append("-").append(cuenta.substring(10,20)).toString();
				setValueAt("CtaAbono",cuenta);
				
				 setValueAt("ContratoFondoPr", om.getValueAt("Salida.LILERAL1"));
                   setValueAt("ImporteFondoPr", om.getValueAt("Salida.BIMPORTE"));
                  
                   setValueAt("ReembAutoPr", om.getValueAt("Salida.LILERAL3"));
                   
                   setValueAt("FecVencimientoPr", om.getValueAt("Salida.FECHALI1"));
                   setValueAt("ObservacionesPr", om.getValueAt("Salida.REFERENC"));
				setEstado("16");
			}else {setEstado("1");}}}}}}
			return;
		} catch (Exception e) {
			// Unlike the helpers, every exception here is wrapped, BbvaNGException included.
			// ManejarExcepcion is then called again with code 4 on the wrapped exception, its
			// return value is discarded, and the wrapped exception from the first call is thrown.
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}		
	} 


	public void reConfClave() throws Exception
	{
	}




	public void volverConfClave() throws Exception
	{
		try
		{
			// Restores whatever estado is stored under "EstadoOpAnt", normally the one
			// ayudaClaveOper saved before switching to "AYUDA".
			setEstado((String)getValueAt("EstadoOpAnt"));
		}catch(Exception e){
			if(e instanceof BbvaNGException)
				throw (BbvaNGException)e;
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			throw Barq;
		}
		return;
	}

}
