/*
 * Drives a multi-step web operation that sets up a transfer from an account in the session list,
 * either once on a given date or monthly, to an own account or a registered third-party account.
 * Each public method is one step: it reads form and session fields from the operation context with
 * getValueAt, writes results back with setValueAt, and picks the next screen through setEstado.
 * ctasOrden lists the origin accounts. traerCtasP, traerCtasT and ponerAyuda fill the destination
 * lists through the prog_trans_petdatos_om OM. confOper checks the form and copies it into the pr*
 * fields, and realizaOper reads those fields to run prog_realiza_traspro_om, so it depends on
 * confOper having run in the same context.
 */
package com.meltenix.bc.col.web.poenet;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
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
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Steps share the inherited om field: each OM-calling method replaces it with creaOM before
 * filling its Entrada fields, then reads output either from om or from the context element named
 * after the OM.
 */
public class OPTrasCtasPro extends OpGestion
{

	// Constructor
	public OPTrasCtasPro()
	{}

	/**
	 * The constructors only hand their arguments to OpGestion.
	 */
	public OPTrasCtasPro(String tag) throws IOException
	{
		super(tag);
	}

	public OPTrasCtasPro(String tag, Context context) throws IOException, DSEInvalidRequestException
	{
		super(tag, context);
	}

	public OPTrasCtasPro(String tag, String bankname) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException
	{
		super(tag, bankname);
	}

	/**
	 * Only switches the state to AYUDA. Every step except ctasBent handles failures this way:
	 * ManejarExcepcion turns the error into a BbvaARQException, that exception is passed through
	 * ManejarExcepcion again with code 4, and it is then rethrown.
	 */
	public void ayuda() throws Exception 
	{
		try {
			setEstado("AYUDA");
		}catch(Exception e){
			Trace.trace(64,"","Error en ponerAyuda() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	public void confOper() throws Exception 
	{
		String tipo = "" ;
		String asunto = "" ;
		String cuenta = "" ;
		String tipob = "" ;
		String tipot = "" ;
		String asuntob = "" ;
		String asuntot = "" ;
		String cuentab = "" ;
		String cuentat = "" ;
		String periodo = "" ;
		String valor = "" ;
		String diatras = "";
		String nromes = "";
		
		String correo = "" ;
		String nombreb = "" ;
		String nombret = "" ;
		String identificab = "" ;
		String identificat = "" ;
		
		Double valorD = new Double ("0.00") ;
		Integer diatrasD = new Integer("0");
		Integer nromesD = new Integer("0");
		
		String anio ="";
		String mes ="";
		String dia = "";
		String fecha = "";
		
		// Every failure in this block ends in the catch at the end and is rethrown, including the
		// TRANSGRESION exceptions thrown below, a missing "$" token, a key shorter than ten
		// characters and a non-numeric date or amount.
		try {
			// CAMPOS DE LA CUENTA ORIGEN
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("CtaOrdenante"));
			// CtaOrdenante holds "type$key". For "TT$12345678901234567890" the tokens are "TT" and
			// the key, and the formatted account becomes "1234-5678-90-1234567890".
			tipo=asuntoPropio.nextToken("$");
			asunto=asuntoPropio.nextToken("$");
			cuenta = asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
			
			//Verificación del asunto contra el contexto de seguridad del cliente
			ValidarAsuntosForm1 validar=new ValidarAsuntosForm1();
			// The origin key must appear in the session account list. Otherwise the state becomes
			// TRANSGRESION and the APP1700101 exception goes through the catch below.
			if(!validar.verificar(asunto,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
			{
				setEstado("TRANSGRESION");
				BbvaARQException Barq=construirARQE("APP1700101","");
				throw Barq;
			}
			
			//determinar si es cta propia o de terceros
			String numCta = (String)getValueAt("CtaBenPropia");
			// A non-empty CtaBenPropia means a transfer to the customer's own account. Otherwise
			// the destination is taken from CtaBenTercero. realizaOper chooses P/FN85 or T/FN86
			// from the destination stored here.
			if(numCta != null && !numCta.equals(""))
			{
				// CAMPOS DE LA CUENTA DESTINO (PROPIA)
				StringTokenizer asuntoBeneficiario = new StringTokenizer((String)getValueAt("CtaBenPropia"));
				// Own destinations carry four "$" tokens: type, key, holder name and holder id. A
				// value with fewer tokens makes nextToken throw NoSuchElementException.
				tipob=asuntoBeneficiario.nextToken("$");
				asuntob=asuntoBeneficiario.nextToken("$");
				nombreb=asuntoBeneficiario.nextToken("$");
				identificab=asuntoBeneficiario.nextToken("$");
				cuentab=asuntob.substring(0,4)+"-"+asuntob.substring(4,8)+"-"+asuntob.substring(8,10)+"-"+asuntob.substring(10);
				validar=new ValidarAsuntosForm1();
				// The destination is checked against the same session list as the origin, so an
				// own transfer can only target an account the session already holds.
				if(!validar.verificar(asuntob,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
				{
					setEstado("TRANSGRESION");
					BbvaARQException Barq=construirARQE("APP1700101","");
					throw Barq;
				}
			}
			else
			{
				// CAMPOS DE LA CUENTA DESTINO (TERCEROS)
				StringTokenizer asuntoBeneficiarioT = new StringTokenizer((String)getValueAt("CtaBenTercero"));
				// For third parties only the key from the form is kept. The type, name and id read
				// here are replaced below by the values of the matching ListaCtasBenT entry.
				tipot=asuntoBeneficiarioT.nextToken("$");
				asuntot=asuntoBeneficiarioT.nextToken("$");
				nombret=asuntoBeneficiarioT.nextToken("$");
				identificat=asuntoBeneficiarioT.nextToken("$");
				cuentat=asuntot.substring(0,4)+"-"+asuntot.substring(4,8)+"-"+asuntot.substring(8,10)+"-"+asuntot.substring(10);
				//Verificación del beneficiario contra la lista de cuentas inscritas
				KeyedCollection kcBeneficiarioT = buscarBeneficiarioTercero(asuntot);
				// ListaCtasBenT must already be filled, by traerCtasT or ctasBent, in this
				// context. A key not found there is treated as a transgression, like an unknown
				// origin.
				if(kcBeneficiarioT == null)
				{
					setEstado("TRANSGRESION");
					BbvaARQException Barq=construirARQE("APP1700101","");
					throw Barq;
				}
				tipot=(String)kcBeneficiarioT.getValueAt("Tipot");
				nombret=(String)kcBeneficiarioT.getValueAt("Nombret");
				identificat=(String)kcBeneficiarioT.getValueAt("Cedulat");
			}

			//CAMPOS DE LA OPERACION
			periodo = (String)getValueAt("Periodo");		
			
			// fecha anio/mes/dia
			GregorianCalendar gregCalfecha1;
			// Periodo is compared without a null check, so a missing value ends in the catch. Any
			// value other than "Puntual" takes the monthly path.
			if (periodo.equals("Puntual")) 
			{//caso puntual: guarda la fecha, blanquea las otras dos
				// GregorianCalendar months start at 0, hence the minus one: Mes "3" becomes month
				// index 2, which is March.
				gregCalfecha1 = new GregorianCalendar (Integer.parseInt((String)getValueAt("Anio")),Integer.parseInt((String)getValueAt("Mes"))-1, Integer.parseInt((String)getValueAt("Dia")));			
				// A one-off transfer stores zero for both the monthly day and the month count.
				setValueAt("prDiaTraspaso",diatrasD);
				setValueAt("prNroMeses",nromesD);
			}
			else
			{//caso mensual: guarda dia y nro. meses
				//blanquea la fecha
				gregCalfecha1 = new GregorianCalendar (0,0,0);
				setValueAt("prFechaOper","");
				
				// DiaMensual and NumMes are read as objects and parsed through toString, so "15"
				// and "6" become 15 and 6. A non-numeric value throws NumberFormatException.
				Object objDiaTras = getValueAt("DiaMensual");
				diatras = objDiaTras.toString() ; 
				diatrasD = new Integer (diatras); 	
				setValueAt("prDiaTraspaso",diatrasD);
				
				Object objNroMes = getValueAt("NumMes");
				nromes = objNroMes.toString() ; 
				nromesD = new Integer(nromes);
				setValueAt("prNroMeses",nromesD);
				
			}
			
			// This runs for both periods. In the monthly case it replaces the empty string with
			// the time of the calendar built from zeros.
			setValueAt("prFechaOper",gregCalfecha1.getTime());
			
			// The amount passes through toString and new Double, so "150000.50" is stored as
			// 150000.5. A non-numeric amount throws and ends in the catch.
			Object objVlr = getValueAt("Valor");
			valor = objVlr.toString(); 	
			valorD = new Double (valor);
			
			// guardo todo en mis variables (CtaOrdenante)
			setValueAt("prCtaOrd",  cuenta);
			setValueAt("prCtaOrdClave",asunto);
			setValueAt("prTipoCtaOrd",tipo);

			//determinar si fue necesario copiar datos de cta propia o terceros
			if(numCta != null && !numCta.equals(""))
			{
				// guardo todo en mis variables (CtaBen propia)
				setValueAt("prCtaDest",  cuentab);
				setValueAt("prCtaBenClave",asuntob);
				setValueAt("prTipoCtaBen",tipob);
				setValueAt("prNomTitular",nombreb);
				setValueAt("prIdTitular",identificab);
			}
			else
			{
				// guardo todo en mis variables (CtaBen terceros)
				setValueAt("prCtaDest",  cuentat);
				setValueAt("prCtaBenClave",asuntot);
				setValueAt("prTipoCtaBen",tipot);
				setValueAt("prNomTitular",nombret);
				setValueAt("prIdTitular",identificat);
			}

			setValueAt("prPeriodo",periodo);
			correo = (String)getValueAt("Email");
			setValueAt("prCorreo",  correo);
			setValueAt("prImporte",valorD);
			setValueAt("prObservaciones",(String)getValueAt("Observaciones"));
			// State "2" is set only after every pr* field has been written. realizaOper later
			// reads them from the context.
			setEstado("2");
		}catch(Exception e){
			Trace.trace(64,"","Error en confOper() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Scans ListaCtasBenT in order and returns the first entry whose ClaveAsuntot equals the given
	 * key. It returns null when no entry matches or the list is empty.
	 */
	private KeyedCollection buscarBeneficiarioTercero(String asunto) throws Exception
	{
		IndexedCollection icBeneficiarios = (IndexedCollection) getElementAt("ListaCtasBenT");
		for(Enumeration en = icBeneficiarios.getEnumeration(); en.hasMoreElements();)
		{
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			if(asunto.equals(kc.getValueAt("ClaveAsuntot")))
			{
				return kc;
			}
		}
		return null;
	}

	/**
	 * Replaces ListaCtasBenT with a single entry built from literal values, split into bank,
	 * office, control digits and number the same way traerCtasT splits a key. Failures go to
	 * ControlErrores and are not rethrown.
	 */
	public void ctasBent() throws BbvaException 
	{
		boolean encontrado = false;

		try {
			IndexedCollection icSalidaCuentasPro = (IndexedCollection) getElementAt ("ListaCtasBenT");
			icSalidaCuentasPro.removeAll();
			// New entries are built from the list's element sub-tag through the externalizer, so
			// each gets the field set defined for that list. Every method here that fills a list
			// uses this idiom.
			KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
			kcSalidaCuentasPro.setValueAt("Bancot", "0013" );
			kcSalidaCuentasPro.setValueAt("Oficinat", "0073" );
			kcSalidaCuentasPro.setValueAt("DControlt", "01" );
			kcSalidaCuentasPro.setValueAt("NumCuentat", "0100000010" );
			kcSalidaCuentasPro.setValueAt("ClaveAsuntot", "00130073010100000010" );
			kcSalidaCuentasPro.setValueAt("Tipot", "CC" );
			kcSalidaCuentasPro.setValueAt("Nombret", "Pedro Luis Ramirez Ortega" );
			kcSalidaCuentasPro.setValueAt("Cedulat", "10000000100000000" );
			icSalidaCuentasPro.addElement(kcSalidaCuentasPro);

			if(icSalidaCuentasPro.size() == 0){
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}else{
				setEstado("1");
			}
		}catch(Exception e){
			Trace.trace(64,"","Error en ctaOrden() de OPTrasCtasPro. "+e.toString());
			new ControlErrores(this,e);
		}
	}
	/**
	 * Clears the three account lists and the origin fields, then fills ListaCtasPro from the
	 * session account list.
	 */
	public void ctasOrden() throws Exception {
		Double saldoD = new Double("0.00") ;
		boolean encontrado = false;
		
		try {
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");
			IndexedCollection icSalidaCuentasPro = (IndexedCollection) getElementAt ("ListaCtasPro");
			icSalidaCuentasPro.removeAll();
			IndexedCollection icSalidaCuentasBen = (IndexedCollection) getElementAt ("ListaCtasBen");
			icSalidaCuentasBen.removeAll();

			IndexedCollection icSalidaCuentasBenT = (IndexedCollection) getElementAt ("ListaCtasBenT");
			icSalidaCuentasBenT.removeAll();
			// A blank CtaOrdenante and a zero SaldoDisp clear any origin chosen earlier in this
			// context.
			setValueAt("CtaOrdenante", " ");
			setValueAt("Tipocuenta", " ");
			setValueAt("SaldoDisp", saldoD);

			// solo las cuentas con permiso FN85
			for(Enumeration enContextoSesion = icContextoSesion.getEnumeration(); enContextoSesion.hasMoreElements();){
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();
				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
				// An account is offered as an origin only if FN85 appears anywhere in its
				// s_permiso text. A null s_permiso throws inside the loop and ends in the catch.
				if(tipoPermiso.indexOf("FN85")!= -1){
					KeyedCollection kcSalidaCuentasPro = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasPro.getElementSubTag());
					kcSalidaCuentasPro.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco") );
					kcSalidaCuentasPro.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina") );
					kcSalidaCuentasPro.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol") );
					kcSalidaCuentasPro.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta") );
					kcSalidaCuentasPro.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto") );
					kcSalidaCuentasPro.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo") );
					icSalidaCuentasPro.addElement(kcSalidaCuentasPro);
				}
			}

			// When no account qualifies, the message goes to Error and the state becomes ERROR
			// instead of "1".
			if(icSalidaCuentasPro.size() == 0){
				String descMensaje = "No Existe Información";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
			}else{
				setEstado("1");
			}
		}catch(Exception e){
			Trace.trace(64,"","Error en ctasOrden() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Writes the fixed Country, Bank and MaxErrors values that the OM access uses. It reads
	 * nothing from the form.
	 */
	public void fijarValores() throws Exception 
	{
		try {
			//Valores para el acceso OM
			setValueAt("Country", "CO");
			setValueAt("Bank", "ou=bbvacolombia,o=igrupobbva");
			setValueAt("MaxErrors", "3");
		}catch(Exception e){
			Trace.trace(64,"","Error en fijarValores() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}


	/**
	 * Loads the beneficiary list for the chosen origin and switches to the AYUDA state.
	 */
	public void ponerAyuda() throws Exception 
	{
		Enumeration en=null;
		String tipo = "" ;
		String asunto = "" ;

		try {
			// CAMPOS DE LA CUENTA ORIGEN
			StringTokenizer asuntoPropio = new StringTokenizer((String)getValueAt("CtaOrdenante"));
			// Parses CtaOrdenante the same "type$key" way as confOper. The destination fields are
			// then cleared, so an earlier choice does not carry over.
			tipo=asuntoPropio.nextToken("$");
			asunto=asuntoPropio.nextToken("$");
			// guardo todo en mis variables (CtaOrdenante)
			setValueAt("prCtaOrd",  asunto.substring(0,4)+"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10) );
			setValueAt("prCtaOrdClave",asunto);
			setValueAt("prCtaDest", "");
			setValueAt("prCtaBenClave","");

			// initialisation of the OM beans
			om = creaOM("prog_trans_petdatos_om");
			om.setValueAt("Entrada.BINDAUX1", "1");
			// The OM receives the type and key joined without the "$", for example "TT" followed
			// by the key.
			om.setValueAt("Entrada.BASUNPRO", tipo+asunto);
			om.setValueAt("Entrada.BCODAUX1", "FN85");

			//execution of the OM bean
			try  
			{
				// If the OM call fails, ManejarExcepcion handles it with code 3 and the method
				// returns. ListaCtasBen and the state are left as they were.
				ejecutarOM(om);
			} 
			catch (Exception e)  
			{
				ManejarExcepcion(3,"","","",e,"",this,"","");
				return;
			}

			// The output is read from the context element named after the OM with a "-data"
			// suffix, not from om itself.
			IndexedCollection icDelaOM =(IndexedCollection) getElementAt("prog_trans_petdatos_om-data.SalidaCtasBen.LstCtasBen");
			IndexedCollection icParaJSP = (IndexedCollection) getElementAt ("ListaCtasBen");
			icParaJSP.removeAll();

			en=icDelaOM.getEnumeration();

			while(en.hasMoreElements()){
				KeyedCollection KcParaJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
				KeyedCollection KcDelaOM = (KeyedCollection) en.nextElement();

				KcParaJSP.setValueAt("Bancob", KcDelaOM.getValueAt("Bancob"));
				KcParaJSP.setValueAt("Oficinab", KcDelaOM.getValueAt("Oficinab"));
				KcParaJSP.setValueAt("DControlb", KcDelaOM.getValueAt("DControlb"));
				KcParaJSP.setValueAt("NumCuentab", KcDelaOM.getValueAt("NumCuentab"));
				KcParaJSP.setValueAt("ClaveAsuntob", KcDelaOM.getValueAt("ClaveAsuntob"));
				KcParaJSP.setValueAt("Tipob", KcDelaOM.getValueAt("Tipob"));
				KcParaJSP.setValueAt("Nombreb", KcDelaOM.getValueAt("Nombreb"));
				KcParaJSP.setValueAt("Cedulab", KcDelaOM.getValueAt("Cedulab"));
				icParaJSP.addElement(KcParaJSP);
			}
			// An empty result gets one placeholder row whose Nombreb says there are no
			// beneficiaries, so ListaCtasBen is not empty once this point is reached.
			if(icParaJSP.size() == 0){
				KeyedCollection KcParaJSP = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icParaJSP.getElementSubTag());
				KcParaJSP.setValueAt("Bancob", "");
				KcParaJSP.setValueAt("Oficinab", "");
				KcParaJSP.setValueAt("DControlb", "");
				KcParaJSP.setValueAt("NumCuentab", "");
				KcParaJSP.setValueAt("ClaveAsuntob", "");
				KcParaJSP.setValueAt("Tipob", "");
				KcParaJSP.setValueAt("Nombreb", "No Existen Beneficiarios");
				KcParaJSP.setValueAt("Cedulab", "");
				icParaJSP.addElement(KcParaJSP);

			}
			setEstado("AYUDA");
	     	
		}catch(Exception e){
	
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Sends the transfer prepared by confOper. comprobarPass must leave Resultado at 0; any other
	 * value makes the method end with no OM call and no state change.
	 */
	public void realizaOper() throws Exception 
	{
		String passwordOpe = "";
		String alias = "";
		String Indicador=" ";
		Object valortras=null;
		int longitud=0;
		int l1=0;
		int l2=0;
		String periodo = "";
		String dia = "";
		String meses = "";
		String fecha = "";
		String fechaD = "";
		String observ = "";
		String nombre = "";
		String day = null;
		String mes = null;
		String anyo = null;
		try
		{
			comprobarPass();
			if(((Integer)getValueAt("Resultado")).intValue() == 0)
			{
				// prImporte is the Double that confOper stored.
				valortras = getValueAt("prImporte");

				// alimentacion del OM bean
				om = creaOM("prog_realiza_traspro_om");
				// Each account is sent as its type followed by its key, in the same form
				// ponerAyuda sends.
				om.setValueAt("Entrada.BASUNPRO",(String)getValueAt("prTipoCtaOrd")+ (String)getValueAt("prCtaOrdClave") );
				om.setValueAt("Entrada.BASUNASO",(String)getValueAt("prTipoCtaBen")+(String)getValueAt("prCtaBenClave") );
				om.setValueAt("Entrada.BIMPORTE", valortras);
				observ = (String)getValueAt("prObservaciones");
				longitud = observ.length();
				// Observations are cut to at most 35 characters: a 20-character text passes whole,
				// and a 50-character text keeps its first 35. A null prObservaciones throws and
				// ends in the catch.
				if(longitud > 34){
					om.setValueAt("Entrada.BCODAUX1", observ.substring(0,35));
				}else{
					om.setValueAt("Entrada.BCODAUX1", observ.substring(0,longitud));
				}
				om.setValueAt("Entrada.BPAGINAC", (String)getValueAt("prCorreo"));

				// periodico con dia y n meses.
				periodo = (String)getValueAt("prPeriodo");
				// The period stored by confOper picks the mode. "P" sends the stored date; "M"
				// sends the day and month count.
				if (periodo.equals("Puntual"))
				{
					om.setValueAt("Entrada.BINDAUX1", "P");
					om.setValueAt("Entrada.BFECHA01", getValueAt("prFechaOper"));
				}else{
					//MENSUAL
					om.setValueAt("Entrada.BINDAUX1", "M");
		
					Object diaO = getValueAt("prDiaTraspaso");
					dia = diaO.toString() ;
					Object mesesO = getValueAt("prNroMeses");
					meses = mesesO.toString() ;
					// Day and month count are padded to two digits each, so day 5 and 12 months
					// give "0512". Here 0+dia is string concatenation, and values of three or more
					// digits are sent unpadded.
					l2 = dia.length();
					if(l2 == 1){ dia = 0+dia; }

					l2 = meses.length();
					if(l2 == 1){ meses = 0+meses; }

					om.setValueAt("Entrada.BPACACC2",dia+meses);	
					// For monthly transfers BFECHA01 carries the current time, not the date stored
					// in prFechaOper.
					GregorianCalendar gc=new GregorianCalendar();					
					om.setValueAt("Entrada.BFECHA01",gc.getTime());  
				}

				// query date (today)
				GregorianCalendar gc=new GregorianCalendar();		
				// BFECHA02 is the current time in both modes.
				om.setValueAt("Entrada.BFECHA02",gc.getTime());  

				//Nombre del propietario de la cuenta maximo 35 caracteres
				nombre=(String)getValueAt("prNomTitular");
				longitud=nombre.length();
				// The holder name gets the same 35-character cut as the observations.
				if(longitud>34)
				{om.setValueAt("Entrada.BCODCTAA",nombre.substring(0,35));}
				else
				{om.setValueAt("Entrada.BCODCTAA",nombre.substring(0,longitud));}				
				om.setValueAt("Entrada.BPALACCE",(String)getValueAt("prIdTitular"));

				// cuenta propia (FN85) o de terceros (FN86)
				String numCta = (String)getValueAt("prCtaBenClave");
				// The own/third-party choice is made from the destination stored in confOper. It is
				// own only when that account is in the session's own-account list.
				if(numCta != null && new ValidarAsuntosForm1().verificar(numCta,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas")))
				{
					om.setValueAt("Entrada.BINDAUX2", "P");
					om.setValueAt("Entrada.BCODAUX2", "FN85");
				}
				else
				{
					om.setValueAt("Entrada.BINDAUX2", "T");
					om.setValueAt("Entrada.BCODAUX2", "FN86");
				}
				//execution of the OM bean
				try  
				{
					// A failed OM call is handled with code 3 and returns before
					// s_operacion_monetaria is set or the state changes.
					ejecutarOM(om);
				} 
				catch (Exception e)  
				{
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}

				// Set to "Si" once the OM call returns, whatever INDICAOK holds.
				setValueAt("s_operacion_monetaria","Si");

				// INDICAOK "N" leads to state "4"; any other value, including a blank, leads to
				// "3". A null value throws and ends in the catch.
				Indicador=(String)om.getValueAt("Salida.INDICAOK");
				if( Indicador.equals("N"))
				{
					setEstado("4");
				}
				else
					{setEstado("3");}
			}
		}catch(Exception e){
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
	/**
	 * Rebuilds ListaCtasBen from the OM's ListaAsuntos for the chosen origin and copies the OM's
	 * SALDODIS into SaldoDisp.
	 */
	public void traerCtasP() throws Exception 
	{
		try
		{
			String cuentaDePago=(String)getValueAt("CtaOrdenante");
			IndexedCollection icSalidaPrestamosSrv1 = (IndexedCollection) getElementAt ("ListaCtasBen");
			// The list is cleared first. With no origin chosen the step still ends with an empty
			// list and state "1".
			icSalidaPrestamosSrv1.removeAll();

			if(cuentaDePago != null && ! cuentaDePago.equals(""))
			{
				// initialisation of the OM beans
				om = creaOM("prog_trans_petdatos_om");
				// The third character of CtaOrdenante is dropped, so "AB$1234" is sent as
				// "AB1234".
				om.setValueAt("Entrada.BASUNPRO", cuentaDePago.substring(0,2)+ cuentaDePago.substring(3));
				om.setValueAt("Entrada.BCODAUX1", "FN85");
				om.setValueAt("Entrada.BPAGINAC", "N");
				om.setValueAt("Entrada.BINDAUX1", "1");
				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
				IndexedCollection icContextoSesion1Prest = (IndexedCollection)getElementAt("prog_trans_petdatos_om-data.Salida.ListaAsuntos");
				
				for(Enumeration enCuentas = icContextoSesion1Prest.getEnumeration();enCuentas.hasMoreElements();)
				{
					KeyedCollection kcCtasPrestamoOM = (KeyedCollection) enCuentas.nextElement();
					KeyedCollection kcCtasPrestamoOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaPrestamosSrv1.getElementSubTag());
					
					// Each key is split 4/4/2/rest, so "12345678901234567890" gives 1234, 5678, 90
					// and 1234567890. Entries with a null or empty BIASUNTO are skipped, and a key
					// shorter than ten characters throws.
					String numCta = (String)kcCtasPrestamoOM.getValueAt("BIASUNTO");
					String tipo = (String)kcCtasPrestamoOM.getValueAt("BCODFORM");
					String nombre = (String)kcCtasPrestamoOM.getValueAt("NOMTASUN");
					String idtitular = (String)kcCtasPrestamoOM.getValueAt("IDENASUN");
					
					if(numCta != null && !numCta.equals(""))
					{
						kcCtasPrestamoOP.setValueAt("Bancob",  numCta.substring(0,4));
						kcCtasPrestamoOP.setValueAt("Oficinab", numCta.substring(4,8));
						kcCtasPrestamoOP.setValueAt("DControlb", numCta.substring(8,10));
						kcCtasPrestamoOP.setValueAt("NumCuentab", numCta.substring(10));
						kcCtasPrestamoOP.setValueAt("ClaveAsuntob", numCta);
						kcCtasPrestamoOP.setValueAt("Tipob", tipo);
						kcCtasPrestamoOP.setValueAt("Nombreb", nombre);
						kcCtasPrestamoOP.setValueAt("Cedulab", idtitular);
						icSalidaPrestamosSrv1.addElement(kcCtasPrestamoOP);
					}

				}
				// SaldoDisp is read from the OM output after the list is built.
				this.setValueAt("SaldoDisp", om.getValueAt("Salida.SALDODIS"));
			}				
			setEstado("1");
		}catch(Exception e){
			Trace.trace(64,"","Error en traerCtasP() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Works like traerCtasP, but with FN86 and the t-suffixed fields. It fills ListaCtasBenT,
	 * which confOper searches for third-party destinations.
	 */
	public void traerCtasT() throws Exception 
	{
		try
		{
			String cuentaDePago=(String)getValueAt("CtaOrdenante");
			IndexedCollection icSalidaPrestamosSrv1 = (IndexedCollection) getElementAt ("ListaCtasBenT");
			icSalidaPrestamosSrv1.removeAll();

			if(cuentaDePago != null && ! cuentaDePago.equals(""))
			{
				// initialisation of the OM beans
				om = creaOM("prog_trans_petdatos_om");
				om.setValueAt("Entrada.BASUNPRO", cuentaDePago.substring(0,2)+ cuentaDePago.substring(3));
				om.setValueAt("Entrada.BCODAUX1", "FN86");
				om.setValueAt("Entrada.BPAGINAC", "N");
				om.setValueAt("Entrada.BINDAUX1", "1");
				// The OM runs through om.execute() and its output is read straight away.
				// ejecutarOM is called on the same om only after the list and SaldoDisp are set.
				om.execute();
				IndexedCollection icContextoSesion1Prest = (IndexedCollection)getElementAt("prog_trans_petdatos_om-data.Salida.ListaAsuntos");
				
				for(Enumeration enCuentas = icContextoSesion1Prest.getEnumeration();enCuentas.hasMoreElements();)
				{
					KeyedCollection kcCtasPrestamoOM = (KeyedCollection) enCuentas.nextElement();
					KeyedCollection kcCtasPrestamoOP = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaPrestamosSrv1.getElementSubTag());
					
					String numCta = (String)kcCtasPrestamoOM.getValueAt("BIASUNTO");
					String tipo = (String)kcCtasPrestamoOM.getValueAt("BCODFORM");
					String nombre = (String)kcCtasPrestamoOM.getValueAt("NOMTASUN");
					String idtitular = (String)kcCtasPrestamoOM.getValueAt("IDENASUN");
					
					if(numCta != null && !numCta.equals(""))
					{
						kcCtasPrestamoOP.setValueAt("Bancot",  numCta.substring(0,4));
						kcCtasPrestamoOP.setValueAt("Oficinat", numCta.substring(4,8));
						kcCtasPrestamoOP.setValueAt("DControlt", numCta.substring(8,10));
						kcCtasPrestamoOP.setValueAt("NumCuentat", numCta.substring(10));
						kcCtasPrestamoOP.setValueAt("ClaveAsuntot", numCta);
						kcCtasPrestamoOP.setValueAt("Tipot", tipo);
						kcCtasPrestamoOP.setValueAt("Nombret", nombre);
						kcCtasPrestamoOP.setValueAt("Cedulat", idtitular);
						icSalidaPrestamosSrv1.addElement(kcCtasPrestamoOP);
					}
				}
				this.setValueAt("SaldoDisp", om.getValueAt("Salida.SALDODIS"));
				// If this later call fails, ManejarExcepcion gets code 3 and the method returns
				// with ListaCtasBenT already filled but the state unchanged.
				try
				{
					ejecutarOM(om);
				}
				catch(Exception e)
				{
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}
			}
			setEstado("1");
		}catch(Exception e){
			Trace.trace(64,"","Error en traerCtasT() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Only sets the state to "2".
	 */
	public void volver() throws Exception 
	{
		try {
			setEstado("2");
		}catch(Exception e){
			Trace.trace(64,"","Error en ponerAyuda() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}

	/**
	 * Copies the ListaCtasBen entry the user picked into the pr* destination fields, or clears
	 * them when nothing was picked. In both cases the state becomes "1".
	 */
	public void volverCtasPropias() throws Exception 
	{
		Enumeration en=null;
		String ctaBeneficiaria = "";
		try
		{
			ctaBeneficiaria = (String)getValueAt("CtaBeneficiaria");

			// revisa si se selecciono un beneficiario
			if(ctaBeneficiaria != null && ! ctaBeneficiaria.equals(""))
			{
				IndexedCollection icContextoOp = (IndexedCollection) getElementAt("ListaCtasBen");

				for(en = icContextoOp.getEnumeration();en.hasMoreElements();)
				{

					KeyedCollection kcContextoOp = (KeyedCollection) en.nextElement();
					String banco = (String) kcContextoOp.getValueAt("Bancob");
					String oficina = (String) kcContextoOp.getValueAt("Oficinab");
					String dcontrol = (String) kcContextoOp.getValueAt("DControlb");
					String numcuenta = (String) kcContextoOp.getValueAt("NumCuentab");
					// prCtaDest gets the plain digits, while matching uses the dashed form.
					// CtaBeneficiaria "1234-5678-90-1234567890" matches Bancob 1234, Oficinab
					// 5678, DControlb 90 and NumCuentab 1234567890.
					String cuenta = banco + oficina + dcontrol + numcuenta;

	
			  		// Every entry is tested, so if several match the last one wins. With no match
			  		// the pr* fields keep their earlier values.
			  		if(ctaBeneficiaria.equals(banco+"-"+oficina+"-"+dcontrol+"-"+numcuenta))
					{
						setValueAt("prCtaDest", cuenta);
						// The type is prepended directly to the digits, with no separator.
						setValueAt("prCtaBenClave", kcContextoOp.getValueAt("Tipob") + banco + oficina + dcontrol + numcuenta );
	
						String ident = (String)kcContextoOp.getValueAt("Cedulab");
	
							// quita los ceros a la izquierda de la identificacion
							boolean esCero = true;
							// Leading zeros are dropped: "000123" becomes "123", and an id made
							// only of zeros becomes an empty string. A null Cedulab throws and
							// ends in the catch.
							int i = 0;
							while(i < ident.length() && esCero){
								char c = ident.charAt(i);
	
								if(c != '0')esCero = false;
								if(esCero)i++;
							}
							setValueAt("prIdTitular",ident.substring(i));
						setValueAt("prNomTitular",(String)kcContextoOp.getValueAt("Nombreb"));
					}
				}
			}
			else
			{
				// Only these three fields are cleared; prCtaBenClave keeps its current value.
				setValueAt("prCtaDest","");
				setValueAt("prIdTitular","");
				setValueAt("prNomTitular","");
			}
			setEstado("1");
		}catch(Exception e){
			Trace.trace(64,"","Error en volverCtasPropias() de OPTrasCtasPro. "+e.toString());
			BbvaARQException Barq=ManejarExcepcion(1,"","","",e,"",this,"","");
			ManejarExcepcion(4,"","","",Barq,"",this,"","");
			throw Barq;
		}
	}
}
