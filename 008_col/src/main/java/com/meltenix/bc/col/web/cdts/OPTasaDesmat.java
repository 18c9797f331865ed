/*
 * Drives a series of deposit-product screens for a mobile banking session: each public method
 * reads user selections from the operation context, runs one or more host operations through an OM
 * built with creaOM and run by ejecutarOM, copies the results into context collections and scalar
 * fields, and sets a named state such as PLAZOS, SIMULAVR, CONFIRMA or REALIZADO. Methods share
 * the inherited om field and context keys such as opTasaSel, which carries a rate name and an
 * amount joined by "$". The simulation methods fetch a quote, and two of them then page through
 * the account list with cargaCuentas until the host stops flagging more data. Failures are either
 * handled in place through ManejarExcepcion with code 3 followed by an early return, or rethrown,
 * with any exception that is not a BbvaNGException converted first into a BbvaARQException.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Each handler writes its results into the inherited context and picks the next state with
 * setEstado; none of them returns data to its caller except cargaCuentas.
 */
public class OPTasaDesmat extends OpGestion {
	/**
	 * All constructors only pass their arguments on to OpGestion, so creating the operation does
	 * no work of its own.
	 */
	public OPTasaDesmat() {
	}
	public OPTasaDesmat(String anOperationName) throws IOException {
		super(anOperationName);
	}
	public OPTasaDesmat(String anOperationName, Context aParentContext)
	throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public OPTasaDesmat(String anOperationName, String aParentContext)
	throws IOException, DSEObjectNotFoundException,
	DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Carga una pagina de cuentas en el contexto. Devuelve la ultima cuenta leida
	 * en la posicion 0 y el indicador de mas datos en la posicion 1.
	 */
	public String[] cargaCuentas(String ultCdt, String rellamado) throws Exception{
		// Position 0 is null until a row with an account number is copied, so a page with no
		// usable rows returns null as the last account.
		String[] arreglo = new String[2];
		om = creaOM("cdt_desmat_lista_cuentas_om");
		// The last account key from the previous page is sent as the starting point for the next
		// page; the first call passes an empty string.
		om.setValueAt("Entrada.BCODCTAA",ultCdt);
		try {
			ejecutarOM(om);
			IndexedCollection iclistaCuentas = (IndexedCollection)getElementAt("cdt_desmat_lista_cuentas_om-data.Salida.ListaCDTDCuenta");
			IndexedCollection icContextolistaCUENTAS = (IndexedCollection)getElementAt("s_pg_lista_posicion_global_cuentas");		
			// The simulation methods pass their initial empty literal on the first call, so the
			// context list is emptied only then; later page calls pass the previous more-data
			// flag, and their rows are appended after the earlier pages.
			if (rellamado==""){
				icContextolistaCUENTAS.removeAll();
			}
			KeyedCollection kcListacuentas;
			KeyedCollection kcContextoListacuentas;
			String actual;
			String cuenta1;
			String cuenta2;
			String cuenta3;
			String cuenta4;
			String contrato;
			for (final Enumeration enCuentasLista = iclistaCuentas.getEnumeration(); enCuentasLista.hasMoreElements();) {
				kcListacuentas = (KeyedCollection)enCuentasLista.nextElement();
				// A fresh element of the context list's declared entry type is built from its
				// sub-tag for each host row, so rows never share one collection object.
				kcContextoListacuentas =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextolistaCUENTAS.getElementSubTag());
				kcContextoListacuentas.setValueAt("s_banco",kcListacuentas.getValueAt("BANCO"));
				kcContextoListacuentas.setValueAt("s_oficina",kcListacuentas.getValueAt("OFICINA"));
				kcContextoListacuentas.setValueAt("s_dcontrol",kcListacuentas.getValueAt("DCONTROL"));
				kcContextoListacuentas.setValueAt("s_num_cuenta",kcListacuentas.getValueAt("NUM_CUENTA"));
				kcContextoListacuentas.setValueAt("s_saldo_disponible",kcListacuentas.getValueAt("SALDO_DISPONBLE"));
				actual = (String)kcContextoListacuentas.getValueAt("s_num_cuenta");
				// Rows without an account number are dropped and do not move the last-account
				// marker.
				if (actual!=null){
					icContextolistaCUENTAS.addElement(kcContextoListacuentas);
					cuenta1=(String)kcContextoListacuentas.getValueAt("s_banco");
					cuenta2=(String)kcContextoListacuentas.getValueAt("s_oficina");
					cuenta3=(String)kcContextoListacuentas.getValueAt("s_dcontrol");
					cuenta4=(String)kcContextoListacuentas.getValueAt("s_num_cuenta");
					// The four parts are concatenated with no separator, so bank "01", office
					// "02", check "03" and number "04" give "01020304", which becomes the key for
					// the next page request.
					contrato=cuenta1+cuenta2+cuenta3+cuenta4;
					arreglo[0]=contrato;
				}
			}
			// Concatenating with "" turns a missing flag into the text "null"; the caller compares
			// against that text and keeps paging only while the flag ends in "S".
			arreglo[1]="" + om.getValueAt("Salida.MAS-DATOS");
			return arreglo;
		} catch (Exception e) {
			// After the exception is handled with code 3, the caller receives null instead of an
			// array.
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return null;
		}
	}
	
	

	/**
	 * Validates the user's status for the mobile channel and sets state "1" when the validation
	 * answers "1", or "VALIDAR" otherwise.
	 */
	public void terminos() throws Exception {
		try {
			String respuesta="";
			// All three values come from the session context; the device type decides whether
			// validation runs at all.
			String estado = (String) getValueAt("s_IdEstCliente");
			String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
			String dispositivo = (String) getValueAt("s_tip_dispositivo");
			// A device type of "ND" raises a BbvaException only so it can be handled at once with
			// code 3; the method then returns without setting any state and without calling the
			// validation.
			if (dispositivo.equals("ND")){
		        try {
					throw new BbvaException("7777");
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
			}
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta= operacionesMovil.validacionEstadoUsuarioNET_Movil(estado,CodigoUsuario,dispositivo);
			// Only the exact answer "1" leads to state "1"; any other non-null answer leads to
			// "VALIDAR".
			if (respuesta.equals("1")){
				setEstado("1");
			}else{
				setEstado("VALIDAR");
			}
			return;
		} catch (Exception e) {
			Trace.trace(64,"","Error en terminos() de OPTasaDesmat. " + e.toString());
			// A BbvaNGException passes through unchanged; any other exception is converted by
			// ManejarExcepcion with code 1 into a BbvaARQException, handled again with code 4, and
			// that converted exception is thrown. The other handlers below repeat this pattern.
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Splits the selected rate option into its rate name and amount, stores them as s_tasa2 and
	 * s_importe2, and moves to state MINIMOS.
	 */
	public void consulmin() throws Exception {

		String operacion = "";
		String importe = "";
		String tasa = "";
		String subprod = "";
		
		try {
			String valor = "" + getValueAt("opTasaSel");
			// Tokens are read in pairs, so "RATE$AMOUNT" gives tasa "RATE" and importe "AMOUNT";
			// with several pairs the last pair wins. An odd number of tokens, including a missing
			// value that became "null", makes nextToken throw inside the loop, and that exception
			// goes to the catch below.
			StringTokenizer vr = new StringTokenizer(valor, "$");
			while (vr.hasMoreTokens())
			{
				tasa = vr.nextToken();
				importe = vr.nextToken();
				setValueAt("s_tasa2", tasa);
				setValueAt("s_importe2", importe);
			}
			setEstado("MINIMOS");
		} catch (Exception e) {
			Trace.trace(64,"","Error en consultamin() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Asks the rate host operation for the available rates, fills s_salida_tasa with each rate
	 * name and formatted minimum amount, and moves to state PLAZOS.
	 */
	public void consultacorp() throws Exception {

		String operacion = "";
		String subprod = "";
		
		try {
			// The "TASA" request code asks the same OM that ConsulInter uses with "PLAZO", so one
			// OM definition serves both lookups.
			operacion = "TASA";
			om = creaOM("cdt_desmat_tasa_om");
			om.setValueAt("Entrada.BASUNPRO",operacion);
			try {
				ejecutarOM(om);
			IndexedCollection icTasa = (IndexedCollection)getElementAt("cdt_desmat_tasa_om-data.Salida.ListaTASA");
			IndexedCollection icContextoTasa = (IndexedCollection)getElementAt("s_salida_tasa");
			// The context list is emptied first so a repeated call replaces the earlier rates
			// instead of adding to them.
			icContextoTasa.removeAll();
			KeyedCollection kcTasa;
			KeyedCollection kcContextoTasa;
			String saldo;
			for (final Enumeration enTasa = icTasa.getEnumeration(); enTasa.hasMoreElements();) {
				kcTasa = (KeyedCollection)enTasa.nextElement();
				kcContextoTasa =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoTasa.getElementSubTag());
				kcContextoTasa.setValueAt("s_tasa",kcTasa.getValueAt("NOM-TASA"));
				saldo = "";
				saldo = "" + kcTasa.getValueAt("IMPORTE-MIN");
				NumberFormat nf = NumberFormat.getInstance();
				// Los dos ultimos digitos son los decimales
				double a = Double.parseDouble(saldo.substring(0,saldo.length()-2));
				// For IMPORTE-MIN "000012345" the integer part "0000123" parses to 123, is
				// formatted with the default locale's grouping, and gets "." plus "45", giving
				// "123.45"; a large value such as "123456789" gives "1,234,567.89" in a locale
				// that groups with commas. A value shorter than two characters makes substring
				// throw.
				String nombre = nf.format(a) +"." + saldo.substring(saldo.length()-2);
				kcContextoTasa.setValueAt("s_importe",nombre);
				icContextoTasa.addElement(kcContextoTasa);
			}
			// Both coordinate fields get fixed values on every successful call.
			setValueAt("s_coordenada1", "1");
			setValueAt("s_coordenada2", "2");
		} catch (Exception e) {
			// If the OM or the copying fails, the exception is handled with code 3 and the method
			// returns before setting PLAZOS.
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
			
		setEstado("PLAZOS");
		} catch (Exception e) {
			Trace.trace(64,"","Error en consultacorp() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Looks up the terms offered for the selected rate and amount, fills s_salida_plazos with each
	 * periodicity and term, and moves to state SIMULAVR.
	 */
	public void ConsulInter() throws Exception {

		String operacion = "";
		String proceso = "";
		
		String tasa = "";		
		String importe="";

		try {
			String valor = "" + getValueAt("opTasaSel");
			StringTokenizer vr = new StringTokenizer(valor, "$");
			while (vr.hasMoreTokens())
			{
				tasa = vr.nextToken();
				importe = vr.nextToken();
				// The rate name and amount are joined with no separator, so "RATE$500" sends
				// "RATE500" as the associated key.
				proceso=tasa+importe;
			}

			operacion = "PLAZO";
			om = creaOM("cdt_desmat_tasa_om");
			om.setValueAt("Entrada.BASUNPRO",operacion);
			om.setValueAt("Entrada.BASUNASO",proceso);
			try {
				ejecutarOM(om);
			IndexedCollection icPlazo = (IndexedCollection)getElementAt("cdt_desmat_tasa_om-data.Salida.ListaTASA");
			IndexedCollection icContextoPlazo = (IndexedCollection)getElementAt("s_salida_plazos");
			// The terms list is cleared before filling, so it holds only the terms of the latest
			// selection.
			icContextoPlazo.removeAll();
			KeyedCollection kcPlazo;
			KeyedCollection kcContextoPlazo;
			for (final Enumeration enPlazo = icPlazo.getEnumeration(); enPlazo.hasMoreElements();) {
				kcPlazo = (KeyedCollection)enPlazo.nextElement();
				kcContextoPlazo =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoPlazo.getElementSubTag());
				kcContextoPlazo.setValueAt("s_periodicidad",kcPlazo.getValueAt("PERIODICIDAD"));
				kcContextoPlazo.setValueAt("s_plazo",kcPlazo.getValueAt("PLAZO"));
				icContextoPlazo.addElement(kcContextoPlazo);
			}
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
			
		// Reached only when the lookup and copy succeed; the inner catch returns before this.
		setEstado("SIMULAVR");
		} catch (Exception e) {
			Trace.trace(64,"","Error en ConsulInter() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}


	/**
	 * Runs the deposit simulation with indicator "S", formats its rows and summary amounts for
	 * display, then loads every page of accounts through cargaCuentas.
	 */
	public void simulaConst() throws Exception {

		String periodicidad = "";
		String plazo = "";
		String tasa2 = "";
		String importe = "";
		String importe2 = "";
		String indicador = "";
		String cuentasel = "";
		String cuentasel2 = "";
		String tempo = "";
		String Rellamado="";
		String ultCta="";
		String[] arreglo = new String[2];
		
		try {
            
			periodicidad = "" + getValueAt("opPeriodSel");
			plazo = "" + getValueAt("opPlazoSel");
			importe = "" + getValueAt("ValorCDT");
			
			indicador = "S";
			cuentasel = "" + getValueAt("opCuentaCar");
			
			cuentasel2 = "" + getValueAt("opCuentaCar2");
			
			String valor = "" + getValueAt("opTasaSel");
			StringTokenizer vr = new StringTokenizer(valor, "$");
			// Only the rate name is used here; it is sent to the host and also chooses the next
			// state.
			while (vr.hasMoreTokens())
			{
				tasa2 = vr.nextToken();
				importe2 = vr.nextToken();
			}
			// The state is set before the OM runs, so after a failed simulation the state stays
			// CONFIRMA or CONFIRMA2.
			if (tasa2.equals("UVR BASE 365")){
				setEstado("CONFIRMA");
			}else{
		        setEstado("CONFIRMA2");
			}    
        	
			om = creaOM("cdtdes_operacion_om");

			om.setValueAt("Entrada.BASUNPRO",periodicidad);
			om.setValueAt("Entrada.BPALACC2",plazo);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("ValorCDT"));
			// Indicator "S" is used by all three simulation methods, while confirconst sends "C"
			// with the same OM and the same first five inputs.
			om.setValueAt("Entrada.BINDAUX1",indicador);
			om.setValueAt("Entrada.BPALACCE",tasa2);

			try {
				ejecutarOM(om);
			IndexedCollection icSimulacion = (IndexedCollection)getElementAt("cdtdes_operacion_om-data.Salida.SimulaDESMAT");
			IndexedCollection icContextoSimulacion = (IndexedCollection)getElementAt("s_salida_simulacion");
			// Earlier simulation rows are removed so the table reflects only this run.
			icContextoSimulacion.removeAll();
			KeyedCollection kcSimulacion;
			KeyedCollection kcContextoSimulacion;
			for (final Enumeration enSimulacion = icSimulacion.getEnumeration(); enSimulacion.hasMoreElements();) {
				kcSimulacion = (KeyedCollection)enSimulacion.nextElement();
				kcContextoSimulacion =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoSimulacion.getElementSubTag());
				if (tempo.equals("") || tempo == null){
					tempo = "" + kcSimulacion.getValueAt("DESDE");
				}
				
				//Inicio Conversion Datetime
				String fechaSimulaDesde = "";
				String fechaSimulaHasta = "";
		        String tnom = "";
				fechaSimulaDesde = (String)kcSimulacion.getValueAt("DESDE");
				fechaSimulaHasta = (String)kcSimulacion.getValueAt("HASTA");
		        tnom = (String)kcSimulacion.getValueAt("TNOM");
				DecimalFormat formateador = new DecimalFormat ("###.##");
				// Row values are converted only when DESDE, HASTA and TNOM are all present;
				// otherwise they are stored as received, with no date or rate formatting.
				if (fechaSimulaDesde != null && fechaSimulaHasta != null && tnom != null){
					String año = fechaSimulaDesde.substring(0, 2);
					String mes = fechaSimulaDesde.substring(2, 4);
					String dia = fechaSimulaDesde.substring(4, 6);
					// A six-character YYMMDD value becomes "20YY-MM-DD", so the century is always
					// taken as 20; values shorter than six characters make substring throw.
					fechaSimulaDesde = "20" + año + "-" + mes + "-"+ dia;
					
					 año = fechaSimulaHasta.substring(0, 2);
					 mes = fechaSimulaHasta.substring(2, 4);
					 dia = fechaSimulaHasta.substring(4, 6);
					fechaSimulaHasta = "20" + año + "-" + mes + "-"+ dia;
					
		           
		            double aDoubletnom = Double.parseDouble(tnom);
		            tnom = formateador.format(aDoubletnom);
		            tnom = tnom + "%";
		            // DecimalFormat "###.##" keeps at most two decimals with half-even rounding,
		            // so "7.125" becomes "7.12%"; in a locale that writes a decimal comma the
		            // comma is swapped for a point, giving the same output in any locale.
		            tnom = tnom.replaceAll(",", ".");
				}
				//Fin Conversion Datetime
				    
				kcContextoSimulacion.setValueAt("s_cons",kcSimulacion.getValueAt("CONS"));
				kcContextoSimulacion.setValueAt("s_desde",fechaSimulaDesde);
				kcContextoSimulacion.setValueAt("s_hasta",fechaSimulaHasta);
				kcContextoSimulacion.setValueAt("s_dias",kcSimulacion.getValueAt("DIAS"));
				kcContextoSimulacion.setValueAt("s_tnom",tnom);
				
				String bruto = ("" + kcSimulacion.getValueAt("INTBRUTO"));
				double a = 0;
				String b = "";
				NumberFormat nf = NumberFormat.getInstance();
				// Gross interest, withholding and net interest all use the same split: the last
				// two characters are the decimals and the rest is parsed and grouped by the
				// default locale.
				a = Double.parseDouble(bruto.substring(0,bruto.length()-2));
				b = nf.format(a) +"." + bruto.substring(bruto.length()-2);
				kcContextoSimulacion.setValueAt("s_intbruto",b);
				
				String rfte = ("" + kcSimulacion.getValueAt("RFTE"));
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rfte.substring(0,rfte.length()-2));
				b = nf.format(a) +"." + rfte.substring(rfte.length()-2);
				kcContextoSimulacion.setValueAt("s_rfte",b);
				
				String neto = ("" + kcSimulacion.getValueAt("INTNETO"));
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(neto.substring(0,neto.length()-2));
				b = nf.format(a) +"." + neto.substring(neto.length()-2);
				kcContextoSimulacion.setValueAt("s_intneto",b);
				
				kcContextoSimulacion.setValueAt("s_adicional",kcSimulacion.getValueAt("ADICIONAL"));
				icContextoSimulacion.addElement(kcContextoSimulacion);
			}
			String fecha = "" + om.getValueAt("Salida.FECHA");
			//Inicio Conversion Datetime
			String año = fecha.substring(0, 4);
			String mes = fecha.substring(4, 6);
			String dia = fecha.substring(6, 8);
			// The summary date is eight characters, YYYYMMDD, so it becomes "YYYY-MM-DD" with no
			// century added, unlike the row dates.
			fecha= año + "-" + mes + "-"+ dia;
			setValueAt("s_fecha", fecha);
			//Fin Conversion Datetime
			 String hora = "" + om.getValueAt("Salida.HORA");
			    setValueAt("s_hora", hora); 
			String titular = "" + om.getValueAt("Salida.TITULAR");
			    setValueAt("s_titular", titular); 
			String subprodd = "" + om.getValueAt("Salida.DESC-SUBPROD");
			    setValueAt("s_descsubprod", subprodd); 
			String fechacons = "" + om.getValueAt("Salida.FECHA-CONST");
			    setValueAt("s_fecha_const", fechacons); 
			String fechavenc = "" + om.getValueAt("Salida.FECHA-VENC");
			    setValueAt("s_fecha_vence", fechavenc); 
			
			String cap = "" + om.getValueAt("Salida.CAP");
			    double a = 0;
			    String b = "";
			    NumberFormat nf = NumberFormat.getInstance();
			    // The five summary amounts use the same two-decimal split as the rows; the
			    // remaining summary fields are stored as text without changes.
			    a = Double.parseDouble(cap.substring(0,cap.length()-2));
			    b = nf.format(a) +"." + cap.substring(cap.length()-2);
			    setValueAt("s_cap", b);
			String rendtotal = "" + om.getValueAt("Salida.RENDTOTAL");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendtotal.substring(0,rendtotal.length()-2));
				b = nf.format(a) +"." + rendtotal.substring(rendtotal.length()-2);
			    setValueAt("s_rendtotal", b); 
			String retencion = "" + om.getValueAt("Salida.RETENCION");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(retencion.substring(0,retencion.length()-2));
				b = nf.format(a) +"." + retencion.substring(retencion.length()-2);
			    setValueAt("s_retencion", b); 
			String rendcapital = "" + om.getValueAt("Salida.REND-PAGAR");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendcapital.substring(0,rendcapital.length()-2));
				b = nf.format(a) +"." + rendcapital.substring(rendcapital.length()-2);
			    setValueAt("s_rend_pagar", b); 
			String capitalpag = "" + om.getValueAt("Salida.CAPITAL-PAG");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(capitalpag.substring(0,capitalpag.length()-2));
				b = nf.format(a) +"." + capitalpag.substring(capitalpag.length()-2);
			    setValueAt("s_capital_pag", b); 
			String plzo = "" + om.getValueAt("Salida.PLAZO");
			    setValueAt("s_plazo", plzo);
			String variahoy = "" + om.getValueAt("Salida.VARIAB-HOY");
			    setValueAt("s_variablehoy", variahoy); 
			String tasacdt = "" + om.getValueAt("Salida.TASA-CDT");
			    setValueAt("s_tasa_cdt", tasacdt);
			String tasaea = "" + om.getValueAt("Salida.TASA-EA");
			    setValueAt("s_tasa_ea", tasaea); 
			String retefuente = "" + om.getValueAt("Salida.RETEFUENTE");
			    setValueAt("s_retefuente", retefuente); 
			String baseliq = "" + om.getValueAt("Salida.BASE-LIQ");
			    setValueAt("s_baseliq", baseliq); 
			String modoliq = "" + om.getValueAt("Salida.MODO-LIQ");
			    setValueAt("s_modoliq", modoliq); 
			String perliq = "" + om.getValueAt("Salida.PER-LIQ");
			    setValueAt("s_perliqu", perliq);   
			String nombrevar2 = "" + om.getValueAt("Salida.NOMBRE-VAR");
			    setValueAt("s_nombre_var", nombrevar2);
			String extra1 = "" + om.getValueAt("Salida.EXTRA1");
			    setValueAt("s_extra1", extra1);
			String extra2 = "" + om.getValueAt("Salida.EXTRA2");
			    setValueAt("s_extra2", extra2);   
			    
			// Carga las cuentas por paginas mientras el servicio indique mas datos
				arreglo = cargaCuentas(ultCta, Rellamado);
				Rellamado = arreglo[1];
				ultCta=arreglo[0];
			    // A missing flag arrives as "null" and stops any further paging; otherwise pages
			    // are requested while the flag ends in "S", each starting from the last account of
			    // the previous page.
			    if(!Rellamado.equals("null")){
					while (Rellamado.endsWith("S")==true){
						arreglo = cargaCuentas(ultCta, Rellamado);
						Rellamado = arreglo[1];
						ultCta=arreglo[0];
					}
				}
			    
		} catch (Exception e) {
			// A failure in the OM, the formatting or the paging is handled with code 3 and the
			// method returns; the confirmation state set earlier stays in place.
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
		
		} catch (Exception e) {
			Trace.trace(64,"","Error en simulaConst() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}

	
	
	/**
	 * Same simulation request as simulaConst, but it always moves to state CONFIRMAC and copies
	 * the row fields and the summary date without any formatting; only the five summary amounts
	 * are reformatted before the accounts are loaded.
	 */
	public void simulaCons2() throws Exception {
		String periodicidad = "";
		String plazo = "";
		String tasa2 = "";
		String importe = "";
		String importe2 = "";
		String indicador = "";
		String cuentasel = "";
		String cuentasel2 = "";
		String tempo = "";
		String Rellamado="";
		String ultCta="";
		String[] arreglo = new String[2];
		
		
		
		try {
            
			periodicidad = "" + getValueAt("opPeriodSel");
			plazo = "" + getValueAt("opPlazoSel");
			importe = "" + getValueAt("ValorCDT");
			
			indicador = "S";
			cuentasel = "" + getValueAt("opCuentaCar");
			
			cuentasel2 = "" + getValueAt("opCuentaCar2");
			
			String valor = "" + getValueAt("opTasaSel");
			StringTokenizer vr = new StringTokenizer(valor, "$");
			while (vr.hasMoreTokens())
			{
				tasa2 = vr.nextToken();
				importe2 = vr.nextToken();
			}
			
			// The state is chosen before the OM runs and does not depend on the selected rate.
			setEstado("CONFIRMAC");
        	
			om = creaOM("cdtdes_operacion_om");

			om.setValueAt("Entrada.BASUNPRO",periodicidad);
			om.setValueAt("Entrada.BPALACC2",plazo);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("ValorCDT"));
			om.setValueAt("Entrada.BINDAUX1",indicador);
			om.setValueAt("Entrada.BPALACCE",tasa2);

			try {
				ejecutarOM(om);
			
			IndexedCollection icSimulacion = (IndexedCollection)getElementAt("cdtdes_operacion_om-data.Salida.SimulaDESMAT");
			IndexedCollection icContextoSimulacion = (IndexedCollection)getElementAt("s_salida_simulacion");
			icContextoSimulacion.removeAll();
			KeyedCollection kcSimulacion;
			KeyedCollection kcContextoSimulacion;
			for (final Enumeration enSimulacion = icSimulacion.getEnumeration(); enSimulacion.hasMoreElements();) {
				kcSimulacion = (KeyedCollection)enSimulacion.nextElement();
				kcContextoSimulacion =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoSimulacion.getElementSubTag());
				if (tempo.equals("") || tempo == null){
					tempo = "" + kcSimulacion.getValueAt("DESDE");
				}
				// Dates, rate and interest values in each row are stored exactly as the host
				// returns them.
				kcContextoSimulacion.setValueAt("s_cons",kcSimulacion.getValueAt("CONS"));
				kcContextoSimulacion.setValueAt("s_desde",kcSimulacion.getValueAt("DESDE"));
				kcContextoSimulacion.setValueAt("s_hasta",kcSimulacion.getValueAt("HASTA"));
				kcContextoSimulacion.setValueAt("s_dias",kcSimulacion.getValueAt("DIAS"));
				kcContextoSimulacion.setValueAt("s_tnom",kcSimulacion.getValueAt("TNOM"));
				kcContextoSimulacion.setValueAt("s_intbruto",kcSimulacion.getValueAt("INTBRUTO"));
				kcContextoSimulacion.setValueAt("s_rfte",kcSimulacion.getValueAt("RFTE"));
				kcContextoSimulacion.setValueAt("s_intneto",kcSimulacion.getValueAt("INTNETO"));
				kcContextoSimulacion.setValueAt("s_adicional",kcSimulacion.getValueAt("ADICIONAL"));
				icContextoSimulacion.addElement(kcContextoSimulacion);
			}
			// The summary date is stored in its host form, without the dashes that simulaConst
			// adds.
			String fecha = "" + om.getValueAt("Salida.FECHA");
			    setValueAt("s_fecha", fecha); 
			String hora = "" + om.getValueAt("Salida.HORA");
			    setValueAt("s_hora", hora); 
			String titular = "" + om.getValueAt("Salida.TITULAR");
			    setValueAt("s_titular", titular); 
			String subprodd = "" + om.getValueAt("Salida.DESC-SUBPROD");
			    setValueAt("s_descsubprod", subprodd); 
			String fechacons = "" + om.getValueAt("Salida.FECHA-CONST");
			    setValueAt("s_fecha_const", fechacons); 
			String fechavenc = "" + om.getValueAt("Salida.FECHA-VENC");
			    setValueAt("s_fecha_vence", fechavenc); 
			
			String cap = "" + om.getValueAt("Salida.CAP");
			    double a = 0;
			    String b = "";
			    NumberFormat nf = NumberFormat.getInstance();
			    a = Double.parseDouble(cap.substring(0,cap.length()-2));
			    b = nf.format(a) +"." + cap.substring(cap.length()-2);
			    setValueAt("s_cap", b);
			String rendtotal = "" + om.getValueAt("Salida.RENDTOTAL");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendtotal.substring(0,rendtotal.length()-2));
				b = nf.format(a) +"." + rendtotal.substring(rendtotal.length()-2);
			    setValueAt("s_rendtotal", b); 
			String retencion = "" + om.getValueAt("Salida.RETENCION");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(retencion.substring(0,retencion.length()-2));
				b = nf.format(a) +"." + retencion.substring(retencion.length()-2);
			    setValueAt("s_retencion", b); 
			String rendcapital = "" + om.getValueAt("Salida.REND-PAGAR");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendcapital.substring(0,rendcapital.length()-2));
				b = nf.format(a) +"." + rendcapital.substring(rendcapital.length()-2);
			    setValueAt("s_rend_pagar", b); 
			String capitalpag = "" + om.getValueAt("Salida.CAPITAL-PAG");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(capitalpag.substring(0,capitalpag.length()-2));
				b = nf.format(a) +"." + capitalpag.substring(capitalpag.length()-2);
			    setValueAt("s_capital_pag", b); 
			String plzo = "" + om.getValueAt("Salida.PLAZO");
			    setValueAt("s_plazo", plzo);
			String variahoy = "" + om.getValueAt("Salida.VARIAB-HOY");
			    setValueAt("s_variablehoy", variahoy); 
			String tasacdt = "" + om.getValueAt("Salida.TASA-CDT");
			    setValueAt("s_tasa_cdt", tasacdt);
			String tasaea = "" + om.getValueAt("Salida.TASA-EA");
			    setValueAt("s_tasa_ea", tasaea); 
			String retefuente = "" + om.getValueAt("Salida.RETEFUENTE");
			    setValueAt("s_retefuente", retefuente); 
			String baseliq = "" + om.getValueAt("Salida.BASE-LIQ");
			    setValueAt("s_baseliq", baseliq); 
			String modoliq = "" + om.getValueAt("Salida.MODO-LIQ");
			    setValueAt("s_modoliq", modoliq); 
			String perliq = "" + om.getValueAt("Salida.PER-LIQ");
			    setValueAt("s_perliqu", perliq);   
			String nombrevar2 = "" + om.getValueAt("Salida.NOMBRE-VAR");
			    setValueAt("s_nombre_var", nombrevar2);
			String extra1 = "" + om.getValueAt("Salida.EXTRA1");
			    setValueAt("s_extra1", extra1);
			String extra2 = "" + om.getValueAt("Salida.EXTRA2");
			    setValueAt("s_extra2", extra2);   
				// Paging works as in simulaConst: the first call clears the account list and later
				// calls append while the flag ends in "S".
				arreglo = cargaCuentas(ultCta, Rellamado);
			Rellamado = arreglo[1];
			ultCta=arreglo[0];
			if(!Rellamado.equals("null")){
					while (Rellamado.endsWith("S")==true){
						arreglo = cargaCuentas(ultCta, Rellamado);
						Rellamado = arreglo[1];
						ultCta=arreglo[0];
					}
				}
			    
		} catch (Exception e) {
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
		
		} catch (Exception e) {
			Trace.trace(64,"","Error en simulaConst() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}
	
	
	/**
	 * Same simulation request again, moving to state CONFIRMC2; rows keep raw dates and rate while
	 * the three interest amounts and the summary amounts are reformatted, and no account list is
	 * loaded.
	 */
	public void simulaConsc() throws Exception {

		String periodicidad = "";
		String plazo = "";
		String tasa2 = "";
		String importe = "";
		String importe2 = "";
		String indicador = "";
		String cuentasel = "";
		String cuentasel2 = "";
		String tempo = "";
		
		try {
            
			periodicidad = "" + getValueAt("opPeriodSel");
			plazo = "" + getValueAt("opPlazoSel");
			importe = "" + getValueAt("ValorCDT");
			
			indicador = "S";
			cuentasel = "" + getValueAt("opCuentaCar");
			
			cuentasel2 = "" + getValueAt("opCuentaCar2");
			
			String valor = "" + getValueAt("opTasaSel");
			StringTokenizer vr = new StringTokenizer(valor, "$");
			while (vr.hasMoreTokens())
			{
				tasa2 = vr.nextToken();
				importe2 = vr.nextToken();
			}


			// As in the other simulations, the state is set before the OM runs and survives a
			// failed request.
			setEstado("CONFIRMC2");
			
        	
			om = creaOM("cdtdes_operacion_om");

			om.setValueAt("Entrada.BASUNPRO",periodicidad);
			om.setValueAt("Entrada.BPALACC2",plazo);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("ValorCDT"));
			om.setValueAt("Entrada.BINDAUX1",indicador);
			om.setValueAt("Entrada.BPALACCE",tasa2);

			try {
				ejecutarOM(om);
			
			IndexedCollection icListaTarjetas = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			
			IndexedCollection icSimulacion = (IndexedCollection)getElementAt("cdtdes_operacion_om-data.Salida.SimulaDESMAT");
			IndexedCollection icContextoSimulacion = (IndexedCollection)getElementAt("s_salida_simulacion");
			icContextoSimulacion.removeAll();
			KeyedCollection kcSimulacion;
			KeyedCollection kcContextoSimulacion;
			for (final Enumeration enSimulacion = icSimulacion.getEnumeration(); enSimulacion.hasMoreElements();) {
				kcSimulacion = (KeyedCollection)enSimulacion.nextElement();
				kcContextoSimulacion =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoSimulacion.getElementSubTag());
				if (tempo.equals("") || tempo == null){
					tempo = "" + kcSimulacion.getValueAt("DESDE");
				}
				// Only the date, day and rate fields are copied raw; the interest amounts below
				// get the two-decimal formatting.
				kcContextoSimulacion.setValueAt("s_cons",kcSimulacion.getValueAt("CONS"));
				kcContextoSimulacion.setValueAt("s_desde",kcSimulacion.getValueAt("DESDE"));
				kcContextoSimulacion.setValueAt("s_hasta",kcSimulacion.getValueAt("HASTA"));
				kcContextoSimulacion.setValueAt("s_dias",kcSimulacion.getValueAt("DIAS"));
				kcContextoSimulacion.setValueAt("s_tnom",kcSimulacion.getValueAt("TNOM"));
				
				String bruto = ("" + kcSimulacion.getValueAt("INTBRUTO"));
				double a = 0;
				String b = "";
				NumberFormat nf = NumberFormat.getInstance();
				a = Double.parseDouble(bruto.substring(0,bruto.length()-2));
				b = nf.format(a) +"." + bruto.substring(bruto.length()-2);
				kcContextoSimulacion.setValueAt("s_intbruto",b);
				
				String rfte = ("" + kcSimulacion.getValueAt("RFTE"));
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rfte.substring(0,rfte.length()-2));
				b = nf.format(a) +"." + rfte.substring(rfte.length()-2);
				kcContextoSimulacion.setValueAt("s_rfte",b);
				
				String neto = ("" + kcSimulacion.getValueAt("INTNETO"));
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(neto.substring(0,neto.length()-2));
				b = nf.format(a) +"." + neto.substring(neto.length()-2);
				kcContextoSimulacion.setValueAt("s_intneto",b);
				
				kcContextoSimulacion.setValueAt("s_adicional",kcSimulacion.getValueAt("ADICIONAL"));
				icContextoSimulacion.addElement(kcContextoSimulacion);
			}
			// The summary fields follow the same handling as simulaCons2: dates as received,
			// amounts reformatted.
			String fecha = "" + om.getValueAt("Salida.FECHA");
			    setValueAt("s_fecha", fecha); 
			String hora = "" + om.getValueAt("Salida.HORA");
			    setValueAt("s_hora", hora); 
			String titular = "" + om.getValueAt("Salida.TITULAR");
			    setValueAt("s_titular", titular); 
			String subprodd = "" + om.getValueAt("Salida.DESC-SUBPROD");
			    setValueAt("s_descsubprod", subprodd); 
			String fechacons = "" + om.getValueAt("Salida.FECHA-CONST");
			    setValueAt("s_fecha_const", fechacons); 
			String fechavenc = "" + om.getValueAt("Salida.FECHA-VENC");
			    setValueAt("s_fecha_vence", fechavenc); 
			
			String cap = "" + om.getValueAt("Salida.CAP");
			    double a = 0;
			    String b = "";
			    NumberFormat nf = NumberFormat.getInstance();
			    a = Double.parseDouble(cap.substring(0,cap.length()-2));
			    b = nf.format(a) +"." + cap.substring(cap.length()-2);
			    setValueAt("s_cap", b);
			String rendtotal = "" + om.getValueAt("Salida.RENDTOTAL");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendtotal.substring(0,rendtotal.length()-2));
				b = nf.format(a) +"." + rendtotal.substring(rendtotal.length()-2);
			    setValueAt("s_rendtotal", b); 
			String retencion = "" + om.getValueAt("Salida.RETENCION");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(retencion.substring(0,retencion.length()-2));
				b = nf.format(a) +"." + retencion.substring(retencion.length()-2);
			    setValueAt("s_retencion", b); 
			String rendcapital = "" + om.getValueAt("Salida.REND-PAGAR");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(rendcapital.substring(0,rendcapital.length()-2));
				b = nf.format(a) +"." + rendcapital.substring(rendcapital.length()-2);
			    setValueAt("s_rend_pagar", b); 
			String capitalpag = "" + om.getValueAt("Salida.CAPITAL-PAG");
				a = 0;
				b = "";
				nf = NumberFormat.getInstance();
				a = Double.parseDouble(capitalpag.substring(0,capitalpag.length()-2));
				b = nf.format(a) +"." + capitalpag.substring(capitalpag.length()-2);
			    setValueAt("s_capital_pag", b); 
			String plzo = "" + om.getValueAt("Salida.PLAZO");
			    setValueAt("s_plazo", plzo);
			String variahoy = "" + om.getValueAt("Salida.VARIAB-HOY");
			    setValueAt("s_variablehoy", variahoy); 
			String tasacdt = "" + om.getValueAt("Salida.TASA-CDT");
			    setValueAt("s_tasa_cdt", tasacdt);
			String tasaea = "" + om.getValueAt("Salida.TASA-EA");
			    setValueAt("s_tasa_ea", tasaea); 
			String retefuente = "" + om.getValueAt("Salida.RETEFUENTE");
			    setValueAt("s_retefuente", retefuente); 
			String baseliq = "" + om.getValueAt("Salida.BASE-LIQ");
			    setValueAt("s_baseliq", baseliq); 
			String modoliq = "" + om.getValueAt("Salida.MODO-LIQ");
			    setValueAt("s_modoliq", modoliq); 
			String perliq = "" + om.getValueAt("Salida.PER-LIQ");
			    setValueAt("s_perliqu", perliq);   
			String nombrevar2 = "" + om.getValueAt("Salida.NOMBRE-VAR");
			    setValueAt("s_nombre_var", nombrevar2);
			String extra1 = "" + om.getValueAt("Salida.EXTRA1");
			    setValueAt("s_extra1", extra1);
			String extra2 = "" + om.getValueAt("Salida.EXTRA2");
			    setValueAt("s_extra2", extra2);   
			    
		} catch (Exception e) {
			// Errors from the OM or from formatting a value shorter than two characters end here
			// and return after handling with code 3.
			ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			return;
		}
		
		} catch (Exception e) {
			Trace.trace(64,"","Error en simulaConst() de OPTasaDesmat. " + e.toString());
			if (e instanceof BbvaNGException)
			throw e;
			else{
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	}
	
	
	/**
	 * Checks the password with comprobarPass(1) and moves to state VALIDA when the check does not
	 * throw.
	 */
	public void validaconst() throws Exception {
		try{
			comprobarPass(1);
			String prorroga = "" + getValueAt("Prorroga");
			setEstado("VALIDA");
		} catch (Exception e) {
			Trace.trace(64,"","Error en valda . " + e.toString());
			// Unlike the other handlers, every exception here, a BbvaNGException included, is
			// converted to a BbvaARQException before it is thrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Performs the deposit operation with indicator "C", sending the chosen accounts and the
	 * extension flag, then refreshes the session account list and moves to state REALIZADO.
	 */
	public void confirconst() throws Exception {

		String periodicidad = "";
		String plazo = "";
		String tasa2 = "";
		String importe = "";
		String importe2 = "";
		String indicador = "";
		String cuentasel = "";
		String cuentasel2 = "";
		String tempo = "";        
		String passwordOpe ="";
		String alias = "";
		
		try {
			comprobarPass();
			// All the work runs only when the Resultado context value equals 0 after the password
			// check; any other value leaves the method with no request and no state change.
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {
	  			
	  		
			periodicidad = "" + getValueAt("opPeriodSel");
			plazo = "" + getValueAt("opPlazoSel");
			importe = "" + getValueAt("ValorCDT");
			
			// "C" distinguishes this request from the "S" simulations that share the same OM.
			indicador = "C";
			cuentasel = "" + getValueAt("opCuentaCar");
			
			cuentasel2 = "" + getValueAt("opCuentaCar2");
			
			String valor = "" + getValueAt("opTasaSel");
			String prorroga = "" + getValueAt("Prorroga");
			StringTokenizer vr = new StringTokenizer(valor, "$");
			while (vr.hasMoreTokens())
			{
				tasa2 = vr.nextToken();
				importe2 = vr.nextToken();
			}
        	
			om = creaOM("cdtdes_operacion_om");

			om.setValueAt("Entrada.BASUNPRO",periodicidad);
			om.setValueAt("Entrada.BPALACC2",plazo);
			om.setValueAt("Entrada.BIMPORTE",getValueAt("ValorCDT"));
			om.setValueAt("Entrada.BINDAUX1",indicador);
			om.setValueAt("Entrada.BPALACCE",tasa2);
			
			// The two selected account values and the extension flag are inputs that only this
			// request sends.
			om.setValueAt("Entrada.BCODACCC",cuentasel);
			om.setValueAt("Entrada.BCODCTAA",cuentasel2);

			om.setValueAt("Entrada.BINDAUX2",prorroga);

			try {
				ejecutarOM(om);
				
				
				  // Of the operation's output only EXTRA1 is kept in the context.
				  String extra1 = "" + om.getValueAt("Salida.EXTRA1");
				    setValueAt("s_extra1", extra1);
				
			} catch (Exception e) {
				// If the operation fails it is handled with code 3 and the method returns before
				// the account refresh and before REALIZADO.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			// Refresca la lista de cuentas del contexto tras la operacion
				try {
					// The monetary-operation flag is set to "Si" before the refresh, so it stays
					// set even if the refresh fails.
					setValueAt("s_operacion_monetaria","Si");

					IndexedCollection ic = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
					ic.removeAll();
					
					// The principal accounts OM is reused to reload the accounts after the
					// operation; a failure of this call is handled with code 3 and ends the method
					// without state REALIZADO.
					om = creaOM("asuntos_principales_om");

					try {
						ejecutarOM(om);
					} catch (Exception e) {
						ManejarExcepcion(3, "", "", "", e, "", this, "", "");
						return;
					}
					IndexedCollection icOMCuentas = (IndexedCollection)getElementAt("asuntos_principales_om-data.SalidaCuentas.ListaCuentas");
					IndexedCollection icContextoCuentas = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");
					icContextoCuentas.removeAll();
					KeyedCollection kcCuenta;
					KeyedCollection kcContextoCuentas;
					// Each host account becomes a new context entry holding its key, bank, office,
					// check, number, permission, type, status and value fields.
					for (final Enumeration enCuentas = icOMCuentas.getEnumeration(); enCuentas.hasMoreElements();) {
						kcCuenta = (KeyedCollection)enCuentas.nextElement();
						kcContextoCuentas =  (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icContextoCuentas.getElementSubTag());
						kcContextoCuentas.setValueAt("s_clave_asunto",kcCuenta.getValueAt("ClaveAsunto"));
						kcContextoCuentas.setValueAt("s_banco",kcCuenta.getValueAt("Banco"));
						kcContextoCuentas.setValueAt("s_oficina",kcCuenta.getValueAt("Oficina"));
						kcContextoCuentas.setValueAt("s_dcontrol",kcCuenta.getValueAt("DControl"));
						kcContextoCuentas.setValueAt("s_num_cuenta",kcCuenta.getValueAt("NumCuenta"));
						kcContextoCuentas.setValueAt("s_permiso",kcCuenta.getValueAt("Permiso"));
						kcContextoCuentas.setValueAt("s_tipo",kcCuenta.getValueAt("Tipo"));
						kcContextoCuentas.setValueAt("s_estado",kcCuenta.getValueAt("Estado"));
						kcContextoCuentas.setValueAt("s_valaso",kcCuenta.getValueAt("Valaso"));
						icContextoCuentas.addElement(kcContextoCuentas);
					}
				} catch (Exception e) {
					// Errors in the refresh are converted to a BbvaARQException and thrown, which
					// means the outer handler receives it.
					Trace.trace(64,"","Error en inicializarContexto() de OPInicio. " + e.toString());
					BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
					ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
					throw Barq;
				}
			
			// Reached only after the operation and the account refresh have both completed.
			setEstado("REALIZADO");
	  		}
	}catch (Exception e) {	
		Trace.trace(64,"","Error en confirconst() de OPTasaDesmat. " + e.toString());
		if (e instanceof BbvaNGException)
		throw e;
		else{
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
}

		/**
		 * Runs the token check and, when requested, the password check; it does not set any state
		 * itself and only prints the current one.
		 */
		public void validatoken() throws Exception {
			try {
				// The token check always runs first, so a failing token stops the method before
				// the password check.
				comprobarPass(2); //Validacion del Token
				//Validacion del Usuario(Opcional)
				if (((String)getValueAt("s_respuesta_sol")).equals("1")){
					comprobarPass(1);
				}
				// The current state is printed to standard output whenever both checks pass.
				System.out.println("" + getEstado());
			}catch (Exception e) {
				Trace.trace(64,"","Error en validatoken() de OpTasaDesmat. " + e.toString());
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
}
