/*
 * Runs a rotating-credit payment flow over a shared DSE context. ordPCupo lists the client's FN80
 * accounts and rotating credits. movimientosFiltro checks the chosen pair and queries its
 * movements with optional date and amount filters. consultarPagoTarje and confClave stage the
 * chosen movement and amount, and realizarPagoCupo sends the payment. Each step reads context keys
 * written by earlier steps and sets the state to 1 through 5 in that order, so the steps must run
 * in sequence. Host requests go through OM objects held in the inherited om field, which porFecha
 * and porImporte write into after movimientosFiltro creates it.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

public class OPCupoRotativo extends OpGestion
{
	/**
	 * Last start date built by porFecha. fechafin is written only for the range option, so after a
	 * single-day filter it keeps its earlier value.
	 */
	Date fechaini= null;
	Date fechafin=null;
	
	public OPCupoRotativo()
	{	
	}
	public OPCupoRotativo(String anOperationName) throws IOException
	{
	   super(anOperationName);   
	}
	public OPCupoRotativo(String anOperationName ,Context aParentContext) throws IOException, DSEInvalidRequestException
	{
	   super(anOperationName,aParentContext);   
	}
	public OPCupoRotativo(String anOperationName, String  aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
	   super(anOperationName,aParentContext);   
	}
	/**
	 * Funcion para invocar la operacion MQ
	 * @throws Exception
	 */
	public void ordPCupo() throws Exception
	{
    	try
    	{ 
             /**
              *  Este método verifica listado de cuentas del Cliente y txs. FN80
              */   
    		IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
    		IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt(
    		"ListaCtasPTarje");
    		// The target list is emptied first, so repeated calls do not add to entries from an
    		// earlier run.
    		icSalidaCuentasSrv.removeAll();

    		Enumeration enContextoSesion = icContextoSesion.getEnumeration();

    		while (enContextoSesion.hasMoreElements()) {
    			KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
    						.nextElement();
    			String tipoPermiso = (String) kcContextoSesion
    					.getValueAt("s_permiso");
    			// An account is copied when its permission string contains FN80 anywhere. A null
    			// s_permiso throws and ends in the outer catch.
    			if (tipoPermiso.indexOf("FN80")!=-1){
    				// A new element is built from the list's element sub-tag on each pass, so each
    				// copied account is a separate KeyedCollection with the target list's field
    				// layout.
    				KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer()
    		        .convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
    		        kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
    		        kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
    		        kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
    		        kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));
    		        kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
    		        kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
    		        icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
    			}
    		}
    		
    		// With no FN80 account the method stops before any host call. It puts the message
    		// under the Error key and sets the state to ERROR.
    		if(icSalidaCuentasSrv.size()==0){
    			String descMensaje = "El Cliente No Tiene Cuentas Propias";
    			setValueAt("Error",descMensaje);
    			setEstado("ERROR");
    			return;
    		}
    		
			/**
			* invocación a MQ
			*/
    		String estado = (String)getValueAt("s_cod_logon");
			om = creaOM("lista_cupo_rotativo_om");
			// Characters 8 and 9 of s_cod_logon pick a leading digit: CC gives 1, TI gives 2, CE
			// gives 3, and anything else gives 4. That digit replaces the first ten characters and
			// the result is trimmed, so "abcdefghTI12345 " yields "212345". A code shorter than
			// ten characters throws into the outer catch.
			if (estado.substring(8,10).equals("CC"))
			estado = new StringBuffer("1").append(estado.substring(10)).toString().trim();
			else
			if (estado.substring(8,10).equals("TI"))
			estado = new StringBuffer("2").append(estado.substring(10)).toString().trim();
			else
			if (estado.substring(8,10).equals("CE"))
			estado = new StringBuffer("3").append(estado.substring(10)).toString().trim();
			else
			estado = new StringBuffer("4").append(estado.substring(10)).toString().trim();
				
			om.setValueAt("Entrada.BCODACCC"
					,estado);
			
			// A failed host call here is not rethrown. The wrapped exception is printed and the
			// method returns, leaving the state as it was and ListaCuposRotativo not yet cleared
			// or refreshed.
			try 
			{ejecutarOM(om);}
			catch (Exception e)
			{
				BbvaARQException Barq =ManejarExcepcion(3,"","","",e,"",this,"","");
				Barq.printStackTrace();	
				return ;
			}	
			
    		// Each host entry is copied under the page's field names, renaming the uppercase host
    		// fields. The target list is cleared first, as the account list was.
    		IndexedCollection icOMCupos = (IndexedCollection)om.getElementAt("Salida.ListaCuposRotativos");
    		IndexedCollection icSalidaCupos = (IndexedCollection) getElementAt(
    		"ListaCuposRotativo");
    		icSalidaCupos.removeAll();
    		Enumeration enContextoCupos = icOMCupos.getEnumeration();
    	
    		while (enContextoCupos.hasMoreElements()){
    			KeyedCollection kcCupos = (KeyedCollection) enContextoCupos
    						.nextElement();
    			KeyedCollection kcSalidacupos = (KeyedCollection) DataElement.getExternalizer()
    		        	.convertTagToObject(icSalidaCupos.getElementSubTag());
	
    			kcSalidacupos.setValueAt("bin", kcCupos.getValueAt("BIN"));
    			kcSalidacupos.setValueAt("cuenta", kcCupos.getValueAt("CUENTA"));
    			kcSalidacupos.setValueAt("numero", kcCupos.getValueAt("NUMERO"));
    			kcSalidacupos.setValueAt("tipo", kcCupos.getValueAt("TIPO"));
    			kcSalidacupos.setValueAt("entidad", kcCupos.getValueAt("ENTIDAD"));
    			kcSalidacupos.setValueAt("oficina", kcCupos.getValueAt("OFICINA"));
    			kcSalidacupos.setValueAt("codServicio", kcCupos.getValueAt("CODIGO_SERVICIO"));
    			icSalidaCupos.addElement(kcSalidacupos);
    	  	}
    		// An empty credit list puts its message under the mensaje key rather than Error, and
    		// sets the state to ERROR.
    		if(icSalidaCupos.size()==0){
	 			String descMensaje = "El Cliente No Tiene Cupo Rotativo";
				setValueAt("mensaje",descMensaje);
				setEstado("ERROR");
				return;
		
    		}
    		setEstado("1");
    	}
    	catch (Exception e) 
    	{
	    	// Any other failure, such as a cast, null or substring error, is traced and wrapped by
	    	// ManejarExcepcion. The wrapped exception goes to a second ManejarExcepcion call and
	    	// is then rethrown. The other public methods repeat this pattern.
	    	Trace.trace(64,"",("Error en ordPCupo() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
    	}
    }
	/**
	 * Metodo para la seleccion de criterios
	 * para invocar a la operacion que obtiene la lista de movimientos
	 * @throws Exception
	 */
	public void movimientosFiltro() throws Exception 
	{
    	String numCuenta = "";
    	try 
    	{
			// AsuntoPropio is read as tipo$asunto. A missing second token throws
			// NoSuchElementException into the outer catch.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("AsuntoPropio"));
			String tipo = asuntoPropio.nextToken("$");
			String asunto = asuntoPropio.nextToken("$");
	    	// asunto needs at least ten characters. The display form splits its first ten as
	    	// 4-4-2, so "1234567890" becomes "1234-5678-90".
	    	String tarjeta = new StringBuffer(String.valueOf(asunto.substring(0,4))).append("-").
	    	append(asunto.substring(4,8)).append("-").append(asunto.substring(8,10)).toString();
	    		
			((IndexedCollection)getElementAt("Movimientos.ListaMovimientos")).removeAll();
			// CuentaOrdenante is split the same way into the account type and the account number.
			StringTokenizer CuentaOrdenante = new StringTokenizer((String)getValueAt("CuentaOrdenante"));		
			String tipoc = CuentaOrdenante.nextToken("$");
			String numcta = CuentaOrdenante.nextToken("$");    		
			numCuenta = numcta.substring(10);	
			// The display form splits the number as 4-4-2-rest, so "12345678901234" becomes
			// "1234-5678-90-1234". A number shorter than ten characters has already thrown at the
			// substring just above.
			String cuenta = new StringBuffer(String.valueOf(numcta.substring(0,4))).append("-").append(numcta.substring(4,8)).
							append("-").append(numcta.substring(8,10)).append("-").append(numcta.substring(10)).toString();
				
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The paying account must be among the session accounts, and the rotating credit among
			// the client's credits. Otherwise the state is TRANSGRESION and APP1700101 is thrown,
			// which the outer catch wraps again.
			if(!validar.verificar(numcta,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))
				|| !cupoPropio(tipo, asunto))
			{
	    		setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101","");
				throw Barq;
			}else
			{ 
				// These values are stored for later steps. TipoCtaPTarje and CtaPTarje build
				// BASUNASO and numCupRotativo builds BASUNPRO in realizarPagoCupo. CtaPTarje is
				// also the key that consultarPagoTarje passes to obtenerMoneda.
				setValueAt("ctaptarjepr",cuenta);
				setValueAt("CtaPTarje",numcta);
				setValueAt("numCupRotativo",asunto);
				setValueAt("NumCuentaPr",tarjeta);
				setValueAt("NumCuenta",new StringBuffer(String.valueOf(tipo)).append("-").append(asunto).
				toString());
	    		// DescCriterio is reset so that porFecha and porImporte build the criterion text
	    		// from empty.
	    		setValueAt("DescCriterio","");
				setValueAt("TipoCtaPTarje",tipoc);
				
				String radioButton1 = (String) getValueAt("Grupo1");
			    String radioButton2 = (String) getValueAt("Grupo2");
			    KeyedCollection ic = null;
	
			    // The OM must exist before porFecha or porImporte run, because both write into om.
			    om = (creaOM("detalle_disposiciones_pago_cupoRotativo_om"));
			    
			    /**
			     * Selecion de la cuenta
			     */
			    
			    om.setValueAt("Entrada.BASUNPRO",new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			    
			    // Replaces the dashed card number stored in NumCuentaPr above with tipo-asunto,
			    // which is the value that remains.
			    setValueAt("NumCuentaPr",new StringBuffer(String.valueOf(tipo)).append("-").append(asunto).toString());
			    
	    		/**
	    		 *  Inicializar con valores por defecto y No se Filtra
	    		 */
			    if(radioButton1 != null)
	    			porFecha(radioButton1);
				else{
					// With no date choice the range runs from the epoch (new Date(0)) to the
					// current moment, covering every movement up to now.
					Calendar fecha = GregorianCalendar.getInstance();
					Date fechaHasta = fecha.getTime();
	    			Date fechaDesde = new Date(0);
	    			om.setValueAt("Entrada.BFECHA01",fechaDesde);
		    		om.setValueAt("Entrada.BFECHA02",fechaHasta);
	    		}
		    	// porImporte runs after porFecha, so its text is appended to the date text, giving
		    	// "Movimientos por Fecha de Operación y Valor" when both filters are chosen.
		    	if(radioButton2 != null)
	    			porImporte(radioButton2);
				else{
	    			// With no amount choice the bounds are 1.00 and 999999999.00.
	    			Double importeDesde = new Double(1.00);
	    			Double importeHasta = new Double(999999999.00);
		    		om.setValueAt("Entrada.BIMPORTE",importeDesde);
		    		om.setValueAt("Entrada.BIMPOAUX",importeHasta);
	    		}
		    	
		    	// Unlike in ordPCupo, a failed host call here is rethrown after wrapping, so the
		    	// outer catch wraps it again.
		    	try { ejecutarOM(om); }
				catch (Exception e)
				{
					BbvaARQException Barq =ManejarExcepcion(3,"","","",e,"",this,"","");
					ManejarExcepcion(4,"","","",Barq,"",this,"","");
					throw Barq;
				}
				
				// numerobin keeps tipo for realizarPagoCupo. The page is built starting from
				// movement index 0, and the state becomes 2.
				setValueAt("numerobin",tipo);
				construirPagina((IndexedCollection)om.getElementAt("Salida.ListaMovimientos"),0);
				setEstado("2");
			}
		}
		catch (Exception e) 
		{
	    	Trace.trace(64,"",("Error en movimientosFiltro() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
   	}
	/**
	 * Searches ListaCuposRotativo, as filled by ordPCupo, in order and returns true at the first
	 * entry whose trimmed bin and numero both match. A null field becomes the text "null" through
	 * String.valueOf instead of throwing.
	 */
	private boolean cupoPropio(String bin, String numero) throws Exception
	{
		Enumeration en = ((IndexedCollection) getElementAt("ListaCuposRotativo")).getEnumeration();
		while (en.hasMoreElements()) {
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			if (bin.trim().equals(String.valueOf(kc.getValueAt("bin")).trim())
					&& numero.trim().equals(String.valueOf(kc.getValueAt("numero")).trim()))
				return true;
		}
		return false;
	}
	/**
	 * Copia los movimientos recibidos en la lista de la pagina
	 * @throws Exception
	 */
	public void construirPagina(IndexedCollection ic,int numeroMovimiento)throws Exception
	{
    	try {
			// MaxNumRegistros must hold an integer string. Otherwise this throws before the page
			// list is touched.
			int maxRegistros = new Integer((String) (getValueAt("MaxNumRegistros"))).intValue();

    		IndexedCollection icMovimientos = (IndexedCollection)getElementAt("Pagina.ListaMovimientos");
	    	// The page is rebuilt from scratch: AtrasDatos is set to N, old rows are removed,
	    	// every movement in ic is copied, and MasDatos is set to N at the end.
	    	setValueAt("AtrasDatos","N");
	    	icMovimientos.removeAll();
		        	
    		Enumeration enumera=ic.getEnumeration();
   			while(enumera.hasMoreElements())
    		{
    			KeyedCollection kc = (KeyedCollection)enumera.nextElement();
    			KeyedCollection kcMovimiento  = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
    			
    			// FECHA-OPER must be yyyy-MM-dd text. A parse failure aborts the page through the
    			// catch and leaves only the rows copied so far.
    			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    			Date fechaOperacion = formatter.parse(kc.getValueAt("FECHA-OPER").toString());
    			
    			kcMovimiento.setValueAt("FechaOperacion",fechaOperacion);
    			kcMovimiento.setValueAt("Descripcion",(String)kc.getValueAt("DESCRIPCION"));	
    			kcMovimiento.setValueAt("Comprobante",(String)kc.getValueAt("NUM-COMPROBANTE"));
    			//Formateo de importes
    			DecimalFormatSymbols simbol = new DecimalFormatSymbols(new Locale ("en"));	
    			// formatodecena always shows two decimals, so 2.5 becomes "2.50". formatomiles
    			// groups thousands and drops trailing zero decimals, so 1500.0 becomes "1,500" and
    			// 1234567.891 becomes "1,234,567.89".
    			DecimalFormat formatodecena = new DecimalFormat ("###,##0.00", simbol);
    			DecimalFormat formatomiles = new DecimalFormat("###,###.##", simbol);
    			simbol.setDecimalSeparator('.');
    			simbol.setGroupingSeparator(',');
    			//fin del formateo
    			String saldoStr=kc.getValueAt("SALDO").toString();
    			String importeStr=kc.getValueAt("IMPORTE").toString();
    			// TASA-INTER, IMPORTE and SALDO are parsed from their string form, so a
    			// non-numeric value throws NumberFormatException.
    			kcMovimiento.setValueAt("Tasa",formatodecena.format(Double.parseDouble(kc.getValueAt("TASA-INTER").toString())));
    			kcMovimiento.setValueAt("Importe",formatomiles.format(Double.parseDouble(importeStr)));
    			kcMovimiento.setValueAt("Saldo",formatomiles.format(Double.parseDouble(saldoStr)));
    			kcMovimiento.setValueAt("Cudif",kc.getValueAt("CUDIF"));
    			icMovimientos.addElement(kcMovimiento);
    		}
    		// SiguienteMovimiento records the starting index passed in.
    		setValueAt("SiguienteMovimiento",String.valueOf(numeroMovimiento));

    		/**
    		 * Flag que controla si existen más datos
    		 */
			setValueAt("MasDatos","N");
		}
		catch (Exception e) 
		{
	    	Trace.trace(64,"",("Error en construirPagina() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
	}
	/**
	 * Funcion para recuperar los datos de la consulta según el criterio de fecha
	 * @throws Exception
	 */
	public void porFecha(String tipo) throws Exception 
	{
	    try {
	    	// DescCriterio must be non-null. movimientosFiltro sets it to an empty string first,
	    	// so the first branch applies there.
	    	String descCriterio = (String)getValueAt("DescCriterio");
	    	if (descCriterio.equals(""))    	
	    		setValueAt("DescCriterio","Movimientos por Fecha de Operación");
			else setValueAt("DescCriterio",new StringBuffer(String.valueOf(descCriterio)).append("/Fecha de operación").toString());
	    	
	    	// radiobutton-1 filters a single day read from Dia, Mes and Anio.
	    	if (tipo.equals("radiobutton-1")){
	    		int dia = Integer.valueOf((String)getValueAt("Dia")).intValue();
	    		int mes = Integer.valueOf((String)getValueAt("Mes")).intValue();
				int anio = Integer.valueOf((String)getValueAt("Anio")).intValue();
				
				// Calendar months are zero-based, so Mes 3 becomes 2, which is March. The calendar
				// is lenient, so an out-of-range day rolls into the next month instead of failing.
				fechaini = new GregorianCalendar(anio, mes - 1, dia).getTime();
				/**
				 * Inserta fecha de operación en OM
				 */
				om.setValueAt("Entrada.BFECHA01" ,fechaini);
				// BFECHA02 copies BFECHA01 back from the OM, so both bounds are the same instant
				// at midnight.
				om.setValueAt("Entrada.BFECHA02" ,om.getValueAt("Entrada.BFECHA01"));
			}
			else if (tipo.equals("radiobutton-2")){
				int diaDesde = Integer.valueOf((String)getValueAt("DiaDesde")).intValue();
				int mesDesde = Integer.valueOf((String)getValueAt("MesDesde")).intValue();
				int anioDesde = Integer.valueOf((String)getValueAt("AnioDesde")).intValue();
				
				int diaHasta = Integer.valueOf((String)getValueAt("DiaHasta")).intValue();
				int mesHasta = Integer.valueOf((String)getValueAt("MesHasta")).intValue();
				int anioHasta = Integer.valueOf((String)getValueAt("AnioHasta")).intValue();
				
				fechaini = new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime();
				fechafin = new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime();
				/**
				 * Inserta fecha de operación en OM
				 */
				om.setValueAt("Entrada.BFECHA01",fechaini);
		    	om.setValueAt("Entrada.BFECHA02",fechafin);
			}
		}
	    catch (Exception e) 
		{
	    	Trace.trace(64,"",("Error en porFecha() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
	}
	/**
	 * Funcion para recuperar los datos de la consulta según el criterio de importes
	 * @throws Exception
	 */
	public void porImporte(String tipo) throws Exception 
	{	    
		try {
			 // Besides the amount bounds, this sets MaxNumRegistros in the OM from
			 // MaxNumRegistrosFiltro. A non-integer value throws.
			 om.setValueAt("MaxNumRegistros",new Integer((String)getValueAt("MaxNumRegistrosFiltro")));
		    	
	    	String descCriterio = (String)getValueAt("DescCriterio");
	    	if (descCriterio.equals(""))    	
	    		setValueAt("DescCriterio","Movimientos por Valor");
			else setValueAt("DescCriterio",new StringBuffer(String.valueOf(descCriterio)).append(" y Valor").toString());
			
			// radiobutton-a filters an exact amount by using ImportDeter for both bounds. Every
			// other tipo reads ImportDesde and ImportHasta as a range.
			if (tipo.equals("radiobutton-a")){
	    		
	    		// parseDouble accepts only "." as the decimal mark, so a comma-grouped value such
	    		// as "1,500" throws.
	    		double importedeter = Double.parseDouble((String)getValueAt("ImportDeter"));
	    		
		    	om.setValueAt("Entrada.BIMPORTE",new Double(importedeter));
		    	om.setValueAt("Entrada.BIMPOAUX",new Double(importedeter));
	    	}
			else {	    		
				double importedese = Double.parseDouble((String)getValueAt("ImportDesde"));
				double importehasta = Double.parseDouble((String)getValueAt("ImportHasta"));
					
			   	om.setValueAt("Entrada.BIMPORTE",new Double(importedese));
			   	om.setValueAt("Entrada.BIMPOAUX",new Double(importehasta));	
			}
			
		}
	    catch (Exception e) 
		{
	    	Trace.trace(64,"",("Error en porImporte() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
	}

	/**
	 * Metodo para realizacion de pago cupo
	 * invocacion a MQ
	 * @throws Exception
	 */
	public void realizarPagoCupo() throws Exception
	{
		try
		{
			/** Comprobar el password **/
			comprobarPass();
			// The payment goes ahead only when Resultado holds the Integer 0 after comprobarPass.
			// Any other value leaves the method with no host call and no state change.
			if (((Integer)getValueAt("Resultado")).intValue()==0)
			{			
				Object importe = getValueAt("SaldoPr");
				Object importe1 = getValueAt("ImporteAuxPr");
				// Commas are stripped before parsing, so "1,234.5" becomes 1234.5. A null
				// ImporteAuxPr, which confClave stores for a TipoPago other than 1 or 3, throws
				// here.
				Double imp = new Double(importe.toString().replaceAll(",", "")); 
				Double imp1 = new Double(importe1.toString().replaceAll(",", "")); 
				
				om = creaOM("pago_cupo_rotativo_om");			
				// BCODACCC and BCODCTAA take the description and currency that consultarPagoTarje
				// staged.
				om.setValueAt("Entrada.BCODACCC" ,(String)getValueAt("DescripcionPr"));
				om.setValueAt("Entrada.BCODCTAA" ,(String)getValueAt("DivisaPr"));
				// BASUNPRO is CR followed by numerobin and numCupRotativo. BASUNASO joins
				// TipoCtaPTarje and CtaPTarje. All of these were stored by movimientosFiltro.
				om.setValueAt("Entrada.BASUNPRO" , new StringBuffer("CR").append((String)getValueAt("numerobin")).append((String)getValueAt("numCupRotativo")).toString());
				om.setValueAt("Entrada.BASUNASO", new StringBuffer(String.valueOf((String)getValueAt("TipoCtaPTarje"))).append((String)getValueAt("CtaPTarje")).toString());
				om.setValueAt("Entrada.BIMPORTE" ,imp);
				om.setValueAt("Entrada.BIMPOAUX" ,imp1);
				om.setValueAt("Entrada.BINDAUX1" ,"E");
				om.setValueAt("Entrada.BCODAUX1" ,"P");
				om.setValueAt("Entrada.BCODAUX2" ,(String)getValueAt("ComprobantePr"));
			
				// ImportePr gets the raw SaldoPr object before the call, so it holds that value
				// even when the call fails.
				setValueAt("ImportePr",importe); 
				try 
				{ejecutarOM(om);}
				catch (Exception e)
				{
					BbvaARQException Barq =ManejarExcepcion(3,"","","",e,"",this,"","");
					ManejarExcepcion(4,"","","",Barq,"",this,"","");
					throw Barq;
				}
				//	Indica que es una operación monetaria para la impresión
				setValueAt("s_operacion_monetaria","Si");
				//	Se muestran los detalles de la operación 
				setValueAt("refcargo",om.getValueAt("Salida.REFCARGO"));	
				// Replaces the dd/MM/yyyy text that consultarPagoTarje stored in FechaOpe with the
				// host's operation date.
				setValueAt("FechaOpe",om.getValueAt("Salida.FECHOPER"));
				setValueAt("fechaval",om.getValueAt("Salida.FECHAVAL"));
				setEstado("5");
			}
		}
		catch(Exception e)
		{
			Trace.trace(64,"",("Error en realizarPagoCupo() de OPCupoRotativo. " + e.toString()));
			BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
	}
	/**
	 * Metodo para consulta de cupo
	 * @throws Exception
	 */
	public void consultarPagoTarje() throws Exception 
	{
		String asunto = "";
		String dia = "";
		String anyo = "";
		String mes  = "";
    	String moneda = "";
    	
		try 
		{
			// Today's day and month are zero-padded, so day 5 and month 3 become "05/03/" followed
			// by the year.
			GregorianCalendar gc = new GregorianCalendar();
			dia     = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
			mes     = String.valueOf(gc.get(Calendar.MONTH) + 1);
			anyo    = String.valueOf(gc.get(Calendar.YEAR));
					 
			asunto  = (String) getValueAt("CtaPTarje");
			// The currency is looked up by the account number in CtaPTarje. An unmatched account
			// gives an empty DivisaPr.
			moneda = obtenerMoneda(asunto);

			// Si el dia o el mes son de un digito agregar 0 a la izquierda.
			if (Integer.parseInt(dia) < 10)
			{
				dia = new StringBuffer("0").append(dia).toString();
			}
			if (Integer.parseInt(mes) < 10)
			{
				mes = new StringBuffer("0").append(mes).toString();
			}
			setValueAt("FechaOpe",new StringBuffer(String.valueOf(dia)).append("/").append(mes).append("/").append(anyo).toString());
			setValueAt("DivisaPr",moneda);
			// Copies the chosen movement's Comprobante, Tasa, Importe, Saldo and Descripcion into
			// the Pr-suffixed keys that confClave and realizarPagoCupo read.
			setValueAt("ComprobantePr",getValueAt("Comprobante"));
			setValueAt("TasaPr",getValueAt("Tasa"));
			setValueAt("ImportePr",getValueAt("Importe"));
			setValueAt("SaldoPr",getValueAt("Saldo"));
			setValueAt("DescripcionPr",getValueAt("Descripcion"));
			
			// State 3 marks the payment details as staged for confClave.
			setEstado("3");
		}
		catch (Exception e) 
		{
	    	Trace.trace(64,"",("Error en consultarPagoTarje() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}	
    }
	/**
	 * Metodo para obtener la divisa de la cuenta
	 * @param asunto
	 * @return
	 * @throws Exception
	 */
	public String obtenerMoneda(String asunto) throws Exception 
	{    
    	IndexedCollection icCuentas = null;
    	KeyedCollection kcCuenta = null;
		Enumeration enCuentas = null;
	    
		String moneda = "";
		boolean bEncontrado = false;
    	
    	try 
    	{
    		icCuentas = (IndexedCollection)getElementAt(
    					"s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			enCuentas = icCuentas.getEnumeration();
			
			// bEncontrado stops the loop at the first matching entry. With no match the empty
			// string is returned, and an entry with a null s_clave_asunto throws.
			while (enCuentas.hasMoreElements() && !bEncontrado)
			{ 
				kcCuenta = (KeyedCollection) enCuentas.nextElement();
				if (((String) kcCuenta.getValueAt("s_clave_asunto")).equals(asunto))
				{
    				moneda = (String) kcCuenta.getValueAt("s_divisa");
					bEncontrado = true;
				}
			}
			return moneda;
		} 
    	catch (Exception e) 
    	{
	    	Trace.trace(64,"",("Error en obtenerMoneda() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
    	}
	}
	/**
	 * metodo para determinar el importe de la transaccion
	 * @throws Exception
	 */
	public void confClave() throws Exception 
	{
		Object importe = null;
		// TipoPago 1 takes SaldoPr as it is. TipoPago 3 formats OtroValor with grouping, so "2500"
		// becomes "2,500". Any other code leaves the amount null and TipoPago unchanged.
		DecimalFormatSymbols simbol = new DecimalFormatSymbols(new Locale ("en"));	
		DecimalFormat formatomiles = new DecimalFormat("###,###.##", simbol);
		simbol.setDecimalSeparator('.');
		simbol.setGroupingSeparator(',');
    	try
    	{
	    	String tipopago=(String)getValueAt("TipoPago");
	    	if (tipopago.equals("1"))
	    	{
	    		importe = getValueAt("SaldoPr");
	    		// The numeric code is replaced by its label, so a second call on the same context
	    		// matches neither branch and stores null.
	    		setValueAt("TipoPago","Saldo Compra");
	    	}
			else if (tipopago.equals("3")){
				importe=formatomiles.format(Double.parseDouble(getValueAt("OtroValor").toString()));
				setValueAt("TipoPago","Otro Valor");
			}
	    		
	    	// ImporteAuxPr is the amount realizarPagoCupo later parses, and state 4 leads to that
	    	// step.
	    	setValueAt("ImporteAuxPr",importe);		
			setEstado("4");
    	}
    	catch (Exception e) 
    	{
	    	Trace.trace(64,"",("Error en confClave() de OPCupoRotativo. " + e.toString()));
	    	BbvaARQException Barq = ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
	    	throw Barq;
		}
	}
}
