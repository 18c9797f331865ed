/*
 * Drives an online investment flow over a shared operation context: it loads a rate list,
 * simulates an investment, checks the client's key and books it. Each step builds a host operation
 * with creaOM, fills its Entrada fields from the context, runs it with ejecutarOM, and reads its
 * Salida fields back into the context, and most steps then record the next stage with setEstado.
 * Steps pass data through the context, not through arguments: simularN and altacdtonline read the
 * selections left by the form, terminos relies on simularN setting simulacionCompleta, and
 * finalizar calls altacdtonline once the key check answers "0". A failed operation run is reported
 * through ManejarExcepcion and ends the step without throwing. Other errors are wrapped and
 * rethrown, except in cargaCuentas, consultaCtasCdts and simular, which handle them without
 * rethrowing.
 */
package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class OPCdtOnline extends OpGestion {

	/**
	 * Set false at the start of each simularN call and true only after the simulation operation
	 * has run and its outputs were read; terminos checks it to stop when simularN returned early
	 * after an operation failure.
	 */
	private boolean simulacionCompleta = false;

	public OPCdtOnline() {

	}

	public OPCdtOnline(String aOperationName) throws IOException {
		super(aOperationName);
	}

	public OPCdtOnline(String aOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(aOperationName, aParentContext);
	}

	public OPCdtOnline(String aOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(aOperationName, aParentContext);
	}

	public void consultaTasas() throws Exception {
		try {

			om = creaOM("cdt_desmat_tasa_om");
			
			// Lista Tasas
			om.setValueAt("Entrada.BASUNPRO", "TASA");

			// If the rate operation fails, the step reports the error, sets ERROR and returns
			// normally, so the caller gets no exception.
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			IndexedCollection icTasa;
			icTasa = (IndexedCollection) getElementAt("cdt_desmat_tasa_om-data.Salida.ListaTASA");
			
			IndexedCollection icContextoTasa = (IndexedCollection) getElementAt("ListaTasas");
			// ListaTasas is cleared first, so repeated calls replace the list instead of appending
			// to it.
			icContextoTasa.removeAll();
			Enumeration enTasa;
			enTasa = icTasa.getEnumeration();
			
			while (enTasa.hasMoreElements()) {
				KeyedCollection kcTasa = (KeyedCollection) enTasa.nextElement();
				// A new element of the list's declared element type is built for each row, so
				// every added row is a separate object.
				KeyedCollection kcContextoTasa = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
						icContextoTasa.getElementSubTag());
				
				
				// Rows without NOM-TASA are skipped and add nothing to the list.
				if(kcTasa.getValueAt("NOM-TASA")!=null) {

					kcContextoTasa.setValueAt("NombreTasa", kcTasa.getValueAt("NOM-TASA"));				
					String importe = kcTasa.getValueAt("IMPORTE-MIN").toString();
					// IMPORTE-MIN loses its last two characters, e.g. "150000000" becomes
					// "1500000"; a value shorter than two characters throws and lands in the outer
					// catch.
					kcContextoTasa.setValueAt("ImporteMinimo", importe.substring(0,importe.length()-2));
					// PLAZO is read by position. For a sample "012 ABCDEX", Plazo is the first
					// nine characters "012 ABCDE", NumeroPlazo parses "012" to "12", UnidadPlazo
					// keeps character 4 and lowercases characters 5 to 8, giving "Abcde", and
					// Periodicidad is everything from character 9 on, "X". A PLAZO shorter than
					// nine characters, or one with non-digits in its first three, throws.
					kcContextoTasa.setValueAt("Plazo", kcTasa.getValueAt("PLAZO").toString().substring(0,9));

					Integer numeroPlazo = new Integer(Integer.parseInt(kcTasa.getValueAt("PLAZO").toString().substring(0,3)));
					kcContextoTasa.setValueAt("NumeroPlazo", numeroPlazo.toString());
					kcContextoTasa.setValueAt("UnidadPlazo", kcTasa.getValueAt("PLAZO").toString().substring(4,5)+kcTasa.getValueAt("PLAZO").toString().substring(5,9).toLowerCase());
					kcContextoTasa.setValueAt("Periodicidad", kcTasa.getValueAt("PLAZO").toString().substring(9));
					icContextoTasa.addElement(kcContextoTasa);
				}

			}
		
			String estado = (String) getValueAt("s_IdEstCliente");
			
			// A null s_IdEstCliente throws here and is wrapped by the outer catch. With "1" the
			// account list is also built, and consultaCtasCdts may replace state 1 with ERROR when
			// no account qualifies.
			if(estado.equals("1")) {
				// exitoso
				setEstado("1");
				consultaCtasCdts();
System.out.println("paso listo");
			} else {
				setEstado("VALIDAR");
			}
					
		} catch (Exception e) {
			setEstado("ERROR");
			Trace.trace(64, "", "Error en datosini() de OPCdtOnline. " + e.toString());
			// NG exceptions pass through unchanged. Any other exception is turned by
			// ManejarExcepcion(1, ...) into a wrapper, which is then passed to ManejarExcepcion(4,
			// ...) and thrown; the later steps repeat this pattern.
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
		
	}

	public void simularN() throws Exception {
		simulacionCompleta = false;
		try {
			
			// Dots are stripped before parsing, e.g. "1.500.000" becomes 1500000. An amount above
			// Integer.MAX_VALUE, or one with any other separator, throws NumberFormatException and
			// is wrapped by the outer catch.
			Integer valorInversion = new Integer(Integer.parseInt(((String) getValueAt("valorinver")).replaceAll("\\.","")));
			String tasa =(String) getValueAt("selectTasa");
			String plazo = (String) getValueAt("selectPlazo");
			String periodicidad = (String) getValueAt("selectPeriodicidad");
			String numCuentaDestino =(String) getValueAt("numCuentaDestino");
			String numCuentaOrigen= (String) getValueAt("numCuentaOrigen");
			String prorroga= (String) getValueAt("prorroga");
			
			om = creaOM("cdtdes_operacion_om");
			// Only the first character of the periodicity is sent. BINDAUX1 is "S" here, while
			// altacdtonline sends "C" and also adds the accounts and BINDAUX2.
			om.setValueAt("Entrada.BASUNPRO", periodicidad.substring(0, 1));
			om.setValueAt("Entrada.BPALACC2", plazo);		
			om.setValueAt("Entrada.BIMPORTE", valorInversion);
			om.setValueAt("Entrada.BINDAUX1", "S");
			om.setValueAt("Entrada.BPALACCE", tasa);	
			
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				// Returning here leaves simulacionCompleta false, and that flag is how terminos
				// learns the simulation did not complete.
				return;
			}
	
			String svalorInversion ="";
			valorInversion=new Integer(0);
			String tasaEA ="";
			String redimientoNeto ="";
			String redimientoBruto ="";
			String fechaVencimiento ="";
			String retefuente ="";			
						
			svalorInversion = (String)getValueAt("cdtdes_operacion_om-data.Salida.CAP");						
			// CAP loses its last two characters before parsing, e.g. "150000000" gives 1500000 for
			// valorFinal.
			valorInversion=new Integer (Integer.parseInt(svalorInversion.substring(0,(svalorInversion.length()-2))));
			tasaEA = getValueAt("cdtdes_operacion_om-data.Salida.TASA-EA").toString().trim();
			redimientoNeto = getValueAt("cdtdes_operacion_om-data.Salida.REND-PAGAR").toString().trim();
			redimientoBruto = getValueAt("cdtdes_operacion_om-data.Salida.RENDTOTAL").toString().trim();
			fechaVencimiento = getValueAt("cdtdes_operacion_om-data.Salida.FECHA-VENC").toString().trim();
			retefuente = getValueAt("cdtdes_operacion_om-data.Salida.RETENCION").toString().trim();
		
			// Selections and accounts are written back so that later steps read the same values
			// the simulation used.
			setValueAt("valorFinal", valorInversion.toString());
			setValueAt("selectTasa", tasa);
			setValueAt("selectPlazo", plazo);		
			setValueAt("selectPeriodicidad",periodicidad);
			simulacionCompleta = true;
			// Only the first four characters of TASA-EA are kept, e.g. "12.345" becomes "12.3"; a
			// shorter value throws after the flag is already set, and the exception still leaves
			// the method.
			setValueAt("tasaEA",tasaEA.substring(0,4));			
			setValueAt("redimientoNeto",redimientoNeto);
			setValueAt("redimientoBruto",redimientoBruto);
			setValueAt("fechaVencimiento",fechaVencimiento);
			setValueAt("retefuente",retefuente);
			setValueAt("numCuentaOrigen",numCuentaOrigen);
			setValueAt("numCuentaDestino",numCuentaDestino);
			setValueAt("prorroga",prorroga);						
			setEstado("2");
			
		} catch (Exception e) {
			Trace.trace(64, "", "Error en datosini() de OPCdtOnline. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
	
	}
	
	public String[] cargaCuentas(String ultCdt,String rellamado) throws Exception{
		// arreglo[0] ends as the contract of the last row added, or null if no row had an account
		// number. arreglo[1] holds the operation's MAS-DATOS as text, which is "null" when the
		// field is absent.
		String [] arreglo = new String [2];
		// ejecuta OM y obtiene cuentas de la consulta
		om = creaOM("cdt_desmat_lista_cuentas_om");
		om.setValueAt("Entrada.BCODCTAA", ultCdt);
		try {
			ejecutarOM(om);
		
			IndexedCollection iclistaCuentas = (IndexedCollection) getElementAt("cdt_desmat_lista_cuentas_om-data.Salida.ListaCDTDCuenta");		
			IndexedCollection icContextolistaCUENTAS = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
			// An empty rellamado clears the session account list, while any other value appends
			// this batch to the rows already there. A null rellamado also appends, since
			// "".equals(null) is false.
			if("".equals(rellamado))icContextolistaCUENTAS.removeAll();
			Enumeration enCuentasLista;
			enCuentasLista = iclistaCuentas.getEnumeration();
			
			while (enCuentasLista.hasMoreElements()) {
				KeyedCollection kcListacuentas = (KeyedCollection) enCuentasLista.nextElement();
				KeyedCollection kcContextoListacuentas = (KeyedCollection) DataElement.getExternalizer()
						.convertTagToObject(icContextolistaCUENTAS.getElementSubTag());
				
				kcContextoListacuentas.setValueAt("s_banco", kcListacuentas.getValueAt("BANCO"));
				kcContextoListacuentas.setValueAt("s_oficina", kcListacuentas.getValueAt("OFICINA"));
				kcContextoListacuentas.setValueAt("s_dcontrol", kcListacuentas.getValueAt("DCONTROL"));
				kcContextoListacuentas.setValueAt("s_num_cuenta", kcListacuentas.getValueAt("NUM_CUENTA"));			
				kcContextoListacuentas.setValueAt("s_saldo_disponible", kcListacuentas.getValueAt("SALDO_DISPONBLE"));	
				
				String  actual= (String) kcContextoListacuentas.getValueAt("s_num_cuenta");
				// Rows with no account number are neither added nor used for arreglo[0].
				if(actual!=null){

				icContextolistaCUENTAS.addElement(kcContextoListacuentas);
				String cuenta1 =  (String) kcContextoListacuentas.getValueAt("s_banco");
				String cuenta2 =  (String) kcContextoListacuentas.getValueAt("s_oficina");
				String cuenta3 =  (String) kcContextoListacuentas.getValueAt("s_dcontrol");
				String cuenta4 =  (String) kcContextoListacuentas.getValueAt("s_num_cuenta");

				// The contract is bank, office, control digits and account number joined with no
				// separator; a null part becomes the text "null".
				String contrato = (String) cuenta1+cuenta2+cuenta3+cuenta4;
				arreglo[0]=contrato;
			
				}
			
			
			}
			arreglo[1]=om.getValueAt("Salida.MAS-DATOS")+"";
			return arreglo;
		} catch (Exception e) {
			// Any failure, including the operation run, is reported, and the method then returns
			// null instead of throwing, so callers must check for null.
			ManejarExcepcion(3, "", "", "", e, "", this, "",
					"");
		}
		return null;
	}
	
	
	public void finalizar() throws Exception {
		
		try {
			// antepone un cero a la clave de operacion antes de comprobarla
			String claveoperacion= "0"+(String)getValueAt("ClaveOperacion");
			setValueAt("ClaveOperacion",claveoperacion);
			comprobarPass(2);
			
			// The answer read after the key check picks the path: "0" books the investment through
			// altacdtonline. Any other answer runs comprobarPass(1) again only for "1", then
			// copies the coordinates for a new prompt and moves to state 4. A null answer throws
			// and is wrapped.
			if (((String) getValueAt("s_respuesta_sol")).equals("0")) {
				altacdtonline();				
				
			} else {
	
				if (((String) getValueAt("s_respuesta_sol")).equals("1")) {
					comprobarPass(1);
				}
				
				// Parsing drops leading zeros, e.g. "07" is stored as "7"; a non-numeric
				// coordinate throws.
				int coordenada2=Integer.parseInt((String)getValueAt("s_coordenada2"));
				setValueAt("respuesta", (String) getValueAt("s_respuesta_sol")); 
				setValueAt("coordenada2",String.valueOf(coordenada2));
				setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));		
	
				setEstado("4");
			}
		} catch (Exception e) {
			Trace.trace(64, "", "Error en datosini() de OPDatosCdts. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}

	}

	public void terminos() throws Exception {
		try {
		System.out.println("Terminos y condiciones");
		// simularN reports operation failures without throwing, so the flag is the only signal to
		// stop before state 3.
		simularN();
		if (!simulacionCompleta) {
			return;
		}
	setEstado("3");
			
			// A null s_IdEstCliente throws here and is wrapped, even though state 3 is already
			// set.
			String estado = (String) getValueAt("s_IdEstCliente");
			if (estado.equals("2")||estado.equals("1")) {
				setEstado("3");
			}

		} catch (Exception e) {
			Trace.trace(64, "", "Error en datosini() de OPDatosCdts. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
		
	}
	
	public void confirmar()throws Exception {
		
		try {
			// Runs the key check, copies its answer and coordinates for the next prompt and moves
			// to state 4. It then rebuilds ListaCtasOrd, which may switch the state to ERROR when
			// no account qualifies.
			comprobarPass(1);
			int coordenada2=Integer.parseInt((String)getValueAt("s_coordenada2"));
			setValueAt("respuesta", (String) getValueAt("s_respuesta_sol"));
			setValueAt("coordenada2",String.valueOf(coordenada2));
			setValueAt("coordenada1", (String) getValueAt("s_coordenada1"));
			System.out.println((String) getValueAt("s_respuesta_sol"));
			System.out.println(String.valueOf(coordenada2));
			System.out.println((String) getValueAt("s_coordenada1"));
			System.out.println("pase por simlar");
			setEstado("4");
			
			consultaCtasCdts();
			
		} catch (Exception e) {
			// Unlike finalizar and terminos, a failure here also sets ERROR before the exception
			// is wrapped.
			setEstado("ERROR");
			Trace.trace(64, "", "Error en datosini() de OPDatosCdts. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}
		
	}
	
	public void altacdtonline() throws Exception {
		try {
			
			Integer valorInversion = new Integer(Integer.parseInt(((String) getValueAt("valorinver")).replaceAll("\\.","")));
			String tasa =(String) getValueAt("selectTasa");
			String plazo = (String) getValueAt("selectPlazo");
			String periodicidad = (String) getValueAt("selectPeriodicidad");
			String numCuentaDestino =(String) getValueAt("numCuentaDestino");
			String numCuentaOrigen= (String) getValueAt("numCuentaOrigen");
			String prorroga= (String) getValueAt("prorroga");
			System.out.println("prorroga:"+prorroga);
			
			// Uses the same operation and inputs as simularN, but with BINDAUX1 "C", and it also
			// sends the origin account, the destination account and the prorroga flag.
			om = creaOM("cdtdes_operacion_om");
			om.setValueAt("Entrada.BASUNPRO", periodicidad.substring(0, 1));
			om.setValueAt("Entrada.BPALACC2", plazo);		
			om.setValueAt("Entrada.BIMPORTE", valorInversion);
			om.setValueAt("Entrada.BINDAUX1", "C");
			om.setValueAt("Entrada.BPALACCE", tasa);	
			om.setValueAt("Entrada.BCODACCC", numCuentaOrigen);
			om.setValueAt("Entrada.BCODCTAA", numCuentaDestino);	
			om.setValueAt("Entrada.BINDAUX2", prorroga);
			
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				// Failure sets ERROR and returns without throwing, so finalizar, which calls this
				// method, also completes normally.
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
	
			System.out.println("PAso la ejecucion");
			String svalorInversion ="";
			valorInversion=new Integer(0);
			String tasaEA ="";
			String redimientoNeto ="";
			String redimientoBruto ="";
			String fechaVencimiento ="";
			String retefuente ="";
			String nconfirmacion ="";
						
			svalorInversion = (String)getValueAt("cdtdes_operacion_om-data.Salida.CAP");						
			// As in simularN, CAP loses its last two characters and TASA-EA is later cut to four
			// characters.
			valorInversion=new Integer (Integer.parseInt(svalorInversion.substring(0,(svalorInversion.length()-2))));
			tasaEA = getValueAt("cdtdes_operacion_om-data.Salida.TASA-EA").toString().trim();
			redimientoNeto = getValueAt("cdtdes_operacion_om-data.Salida.REND-PAGAR").toString().trim();
			redimientoBruto = getValueAt("cdtdes_operacion_om-data.Salida.RENDTOTAL").toString().trim();
			fechaVencimiento = getValueAt("cdtdes_operacion_om-data.Salida.FECHA-VENC").toString().trim();
			retefuente = getValueAt("cdtdes_operacion_om-data.Salida.RETENCION").toString().trim();
			// EXTRA1, stored as nconfirmacion, is the one output that simularN does not read.
			nconfirmacion=getValueAt("cdtdes_operacion_om-data.Salida.EXTRA1").toString().trim();

			setValueAt("valorFinal", valorInversion.toString());
			setValueAt("selectTasa", tasa);
			setValueAt("selectPlazo", plazo);		
			setValueAt("selectPeriodicidad",getValueAt("selectPeriodicidad"));
			setValueAt("tasaEA",tasaEA.substring(0,4));			
			setValueAt("redimientoNeto",redimientoNeto);
			setValueAt("redimientoBruto",redimientoBruto);
			setValueAt("fechaVencimiento",fechaVencimiento);
			setValueAt("retefuente",retefuente);
			setValueAt("numCuentaOrigen",numCuentaOrigen);
			setValueAt("numCuentaDestino",numCuentaDestino);
			setValueAt("prorroga",prorroga);
			setValueAt("nconfirmacion",nconfirmacion);
			
	// State 5 is set only after every output above was read and copied, since any exception leaves
	// the try first.
	setEstado("5");
		
		} catch (Exception e) {
			Trace.trace(64, "", "Error en datosini() de OPDatosCdts. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			else {
				BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
				ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
				throw Barq;
			}
		}

	}
	
	
	
	// Llena ListaCtasOrd con las cuentas de la sesion que tienen permiso FN56
	public void consultaCtasCdts() throws BbvaException {
		OperacionMulticanal om=null;
    	try
        {
    		// Rebuilds ListaCtasOrd from scratch out of the session account list, so repeated
    		// calls never duplicate rows.
    		IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
    		IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasOrd");
    		icSalidaCuentasSrv.removeAll();
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();		
			
			while (enContextoSesion.hasMoreElements()) {
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion.nextElement();	

				String tipoPermiso = (String) kcContextoSesion.getValueAt("s_permiso");
				String tipoCtasPerson = (String) kcContextoSesion.getValueAt("s_tipo");
				
				// The permission test matches FN56 anywhere in s_permiso. A null s_permiso throws
				// and goes to the catch.
				if (tipoPermiso.indexOf("FN56") != -1) {
					
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaCuentasSrv.getElementSubTag());
					
														
					kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion.getValueAt("s_num_cuenta"));					
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto", kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion.getValueAt("s_tipo"));
					// Saldo is formatted with quitarDecimales false, so every digit counts as the
					// integer part, e.g. "1234567" becomes "1,234,567" with the default locale's
					// grouping sign.
					kcSalidaCuentasSrv.setValueAt("Saldo", formatMoney(kcContextoSesion.getValueAt("s_saldo_disponible").toString(),false));


					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);				
				}
			}
		
		// An empty result is not an exception: it sets the Error message and state ERROR, and the
		// method returns normally.
		if (icSalidaCuentasSrv.size() == 0) {
			
			String descMensaje= "El Cliente No Tiene Cuentas Propias";	
			this.setValueAt("Error",descMensaje);
			this.setEstado("ERROR");
		
		}
        }
    	 catch (Exception e) {
         		
    		 // Exceptions are not rethrown. Code 0205 first tries to take the code and message
    		 // from the operation's OMComun fields, code 0204 gets a fixed message, and the
    		 // exception is then handed to ControlErrores.
    		 if (e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
    			try
                {
    					
    				((BbvaException)e).setCodigo((String)((OperacionMulticanal)om).getValueAt("OMComun.CodigoError"));
					((BbvaException)e).setMsg((String)((OperacionMulticanal)om).getValueAt("OMComun.DescripcionError"));
					
				 	
                }
              catch (Exception e1)
                {
            	  Trace.trace(64, "", "Error en consultaCtasCdts() de OPDatosCtasCdts. " + e.toString());
            	 new ControlErrores(this,e1);
                }
    		}
    		if (e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0204")) {
    			((BbvaException)e).setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
    		}       	
                Trace.trace(64, "", "Error en consultaCtasCdts() de OPDatosCtasCdts. " + e.toString());
                new ControlErrores(this,e);
            
         }
	}		
	
	
    public void simular() throws Exception {
 	   OperacionMulticanal om=null;
 	   Object valorinv=null;
 	   Object valorplazo=null;
 	   
 	   // The account list is rebuilt before the try; consultaCtasCdts handles its own errors, so
 	   // they do not stop the simulation.
 	   consultaCtasCdts();
 	   
    	try{
        		
        	Object plazo =  getValueAt("Plazo");
        	Object valor =  getValueAt("ImporteInver");
        	String PeriodoIntereses =(String) getValueAt("NumeroCtaaDebita");
        	
        	// PeriodoIntereses holds two parts split at "?", e.g. "X?Y" gives codInter "X" and
        	// desInter "Y"; without a "?" the second nextToken throws NoSuchElementException.
        	StringTokenizer periodoInter= new StringTokenizer((String)getValueAt("PeriodoIntereses"));
    		String codInter=periodoInter.nextToken("?");
    		String desInter= periodoInter.nextToken("?");
    		
    		setValueAt("ImporteInver", getValueAt("ImporteInver"));
    		// The term unit is fixed to "M" with description "Meses", and the same "M" is sent as
    		// BINDAUX2.
    		setValueAt("TipPlazo", "M");
    		setValueAt("DesPlazo", "Meses");
    		setValueAt("DesPagInter", desInter);
    		setValueAt("Plazo", getValueAt("Plazo"));
    		setValueAt("PerPagInter", codInter);
    		setValueAt("PeriodoIntereses", (String) getValueAt("PeriodoIntereses"));
        	om = creaOM("retorno_cdts_om"); // nombre OM
	   		
	   		om.setValueAt("Entrada.BIMPORTE", getValueAt("ImporteInver"));
	   		om.setValueAt("Entrada.BPAGINAC",desInter );
			om.setValueAt("Entrada.BINDAUX1", "S");
			om.setValueAt("Entrada.BINDAUX2", "M");		
			om.setValueAt("Entrada.BNUMAUX2", getValueAt("Plazo"));
			om.setValueAt("Entrada.BPALACCE", codInter);
			
			try {
        		ejecutarOM(om);
        	} catch(Exception e) {
        		// On an operation failure the error is reported and the method returns without
        		// setting a state or the simulacion field.
        		ManejarExcepcion(3, "", "", "", e, "", this, "", "");	
        		return;
        	}
			
			setValueAt("renbruto", om.getValueAt("Salida.RENBRUTO"));
			setValueAt("renneto", om.getValueAt("Salida.RENNETO"));
			setValueAt("retfuente", om.getValueAt("Salida.RETFUENTE"));
			setValueAt("abonoint", om.getValueAt("Salida.ABONOINT"));
			setValueAt("fechaven", om.getValueAt("Salida.FECVEN"));
			setValueAt("tasa", om.getValueAt("Salida.TASAEA"));
			
			String tipo="";
			String asunto ="";
			String ctadebito="";
			String ctaabono="";
			String tipo1="";
			String asunto1 ="";	
		
			// Both account fields are "type$number" strings, e.g. "T$00130123001234567890" gives
			// type "T" and number "00130123001234567890"; without a "$" the second token throws.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("NumeroCtaaDebita"));
			StringTokenizer asuntoPropio1 = new StringTokenizer((String) getValueAt("NumeroCtaaAbonar"));
			
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			
			tipo1 = asuntoPropio1.nextToken("$");
			asunto1 = asuntoPropio1.nextToken("$");
			
			// The number is split as 4-4-2-rest, e.g. "00130123001234567890" becomes
			// "0013-0123-00-1234567890"; a number shorter than ten characters throws.
			ctadebito=asunto.substring(0,4) +"-"+asunto.substring(4,8)+"-"+asunto.substring(8,10)+"-"+asunto.substring(10);
			ctaabono=asunto1.substring(0,4) +"-"+asunto1.substring(4,8)+"-"+asunto1.substring(8,10)+"-"+asunto1.substring(10);
			
			
				setValueAt("NumeroCtaaDebitaLimpia", ctadebito);
				setValueAt("NumeroCtaaAbonarLimpia", ctaabono);
				
				
				System.out.println("PRORROGA:"+(String) getValueAt("prorroga"));
				setValueAt("prorroga", (String) getValueAt("prorroga"));
				
				// simulacion "OK" and state 2 are set only after every output and account field
				// above was copied without error.
				setValueAt("simulacion", "OK");

					setEstado("2");
			}
        catch (Exception e) {
            	// Handled as in consultaCtasCdts: the message is adjusted for codes 0205 and 0204,
            	// and the exception is passed to ControlErrores, not rethrown.
            	if (e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0205")) {
            		try
                    {
        					
        				((BbvaException)e).setCodigo((String)((OperacionMulticanal)om).getValueAt("OMComun.CodigoError"));
    					((BbvaException)e).setMsg((String)((OperacionMulticanal)om).getValueAt("OMComun.DescripcionError"));
    					
    				 	
                    }
                  catch (Exception e1)
                    {
                	  Trace.trace(64, "", "Error en consultaCtasCdts() de OPDatosCtasCdts. " + e.toString());
                	 new ControlErrores(this,e1);
                    }
        		}
        		if (e instanceof BbvaException && ((BbvaException)e).getCodigo().equals("0204")) {
        			((BbvaException)e).setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
        		}       	
                    Trace.trace(64, "", "Error en consultaCtasCdts() de OPDatosCtasCdts. " + e.toString());
                    new ControlErrores(this,e);
                
            }
           
        }
    
    public String formatMoney(String valor, boolean quitarDecimales){
        // With quitarDecimales the last two digits become the decimals, e.g. "123456" gives ".56"
        // and integer part "1234", formatted as "1,234.56"; without it the whole string is the
        // integer part.
        String decimales = "";
        if (quitarDecimales){
        	decimales = "." + valor.substring(valor.length() - 2);
        	valor = valor.substring(0, valor.length() - 2);
        }
        // The pattern has no fraction digits, so a value with a decimal point is rounded to a
        // whole number (half-even by default) and grouped in threes; values beyond about fifteen
        // significant digits lose precision through the double.
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
        // "" or "0" returns "0.00" at once and drops any decimals taken above, so "00" with
        // quitarDecimales yields "0.00", while "100" yields "1.00".
        if (valor.equals("") || valor.equals("0") || valor == null){
        	valor = "0.00";
        	return valor;
        }else{
            String entera = valor.substring(0,valor.length());
	        double dInteresCorr = Double.valueOf(entera).doubleValue();
	        valor = formatter.format(dInteresCorr);
        }
        
        return valor + decimales;
    }	
	
}
