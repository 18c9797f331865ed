/*
 * Backs a paged web query of cheque books and individual cheques for an account the user picks.
 * The entry actions traerMovimientos, traerCheques and detalle do the same first steps: they parse
 * the chosen account, check it against the customer's account list, store the search criteria in
 * the operation context and call a host operation. They then copy the returned rows into a full
 * cached list in context, and construirPagina cuts one page out of that list. The forward and back
 * actions move a zero-based page index kept in IdMovimientosPr. Before moving forward, they fetch
 * another host block when the cached rows are used up but the host reports more. Two text flags
 * coordinate this: MasDatosMovimientosWasPr says whether cached rows remain past the page, and
 * MasDatosMovimientosHostPr holds the host's own more-data indicator.
 */
package com.meltenix.bc.col.web.conschequera;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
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
import java.util.StringTokenizer;

/**
 * All state lives in the operation context, reached through getValueAt, setValueAt and
 * getElementAt. The paging actions read ClaveCtaOrdPr, the cached lists and the flags, which an
 * entry action must have written earlier.
 */
public class OPMovimientosChequeras extends OpGestion {

	public OPMovimientosChequeras () { }
	
	/**
	 * The constructors only delegate to OpGestion, passing the operation name and the optional
	 * parent context (given as an object or by name) through unchanged.
	 */
	public OPMovimientosChequeras (String anOperationName) throws IOException {
		super(anOperationName);
	}
	
	public OPMovimientosChequeras (String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	public OPMovimientosChequeras (String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Adicion IndexedCollection
	 */
	public void adicionIndexedCollection(IndexedCollection icPrincipal,
			IndexedCollection icSegundario) {
		// Appends each element of icSegundario to the end of icPrincipal, in order. It adds the
		// same objects, not copies. Any failure, such as an element that is not a KeyedCollection,
		// is only traced and swallowed, so the caller goes on with whatever was appended before
		// the failure.
		try {
			Enumeration enSegundario = icSegundario.getEnumeration();
			while (enSegundario.hasMoreElements()) {
				KeyedCollection kcSegundario = (KeyedCollection) enSegundario.nextElement();
				icPrincipal.addElement(kcSegundario);
			}
		} catch (Exception e) {
			Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
		}
	}

	/**
	 * atrasCheques
	 */
	public void atrasCheques() throws Exception {
		try {
			// Steps the cheque page index back and rebuilds ListaChequesPag from the cached
			// ListaChequesTot. No host call is needed because earlier rows are already in the
			// cached list.
			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaChequesPag");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost 		= getElementAt("MasDatosMovimientosHostPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			// IdMovimientosPr holds the page index as text. A non-numeric value throws
			// NumberFormatException, which the catch below handles.
			int incremento = (new Integer((String) idmovi.getValue())).intValue();
			incremento--;
			// Clamps at the first page: index "0" becomes -1 and then 0, so backing up from page 0
			// just redraws page 0.
			if (incremento <= 0) {
				incremento = 0;
			}
			idmovi.setValue(String.valueOf(incremento));
				
			// construirPagina also resets MasDatosMovimientosWasPr to S or N for the new position,
			// so a later forward step knows whether cached rows remain.
			construirPagina(icOri, icDes, masDatosWas, idmovi);
			
		} catch (Exception e) {
			Trace.trace(64,"","Error en atrasCheques() de OP OPMovimientosChequeras. " + e.toString());
			// Shared error path: ManejarExcepcion wraps the cause in a BbvaARQException, the
			// wrapped exception is passed to ManejarExcepcion again, and it is then rethrown to
			// the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


    /**
	 * atrasDatos
	 */
	public void atrasDatos() throws Exception {
		try {
			// Same as atrasCheques, but over the cheque-book lists ListaMovimientosTotalOP and
			// ListaMovimientosPagOP, which traerMovimientos fills for groups below 4.
			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost 		= getElementAt("MasDatosMovimientosHostPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			int incremento = (new Integer((String) idmovi.getValue())).intValue();
			incremento--;
			if (incremento <= 0) {
				incremento = 0;
			}
			idmovi.setValue(String.valueOf(incremento));
				
			construirPagina(icOri, icDes, masDatosWas, idmovi);
			
		} catch (Exception e) {
			Trace.trace(64,"","Error en masDatos() de OP OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Construir Pagina
	 */
	public void construirPagina(IndexedCollection icOrigen,
								IndexedCollection icDestino,
								DataElement masDatos,
								DataElement idMovimiento) throws Exception {
		
		int registrosPag 		= 0;
		int movimientoInicio 	= 0;
		int identMovimiento		= 0;
		try {
			// RegistrosPaginacionPr is the page size, and page n starts at row size*n. With size
			// 10, index 2 and 25 cached rows, rows 20 to 24 are copied, the cursor ends at 25 and
			// the flag becomes N. With index 1, rows 10 to 19 are copied, the cursor ends at 20,
			// which is below 25, and the flag becomes S.
			registrosPag = (new Integer((String) getValueAt("RegistrosPaginacionPr"))).intValue();
			identMovimiento = (new Integer((String) idMovimiento.getValue())).intValue();
			movimientoInicio = registrosPag * identMovimiento;
			// The destination is emptied first so it holds only this slice. The loop stops at the
			// page size or at the end of the source, so a start past the end gives an empty page
			// and flag N.
			icDestino.removeAll();
			while (icDestino.size() < registrosPag && movimientoInicio < icOrigen.size()) {		
				KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicio++);
				// Each page row is a new element built from the destination's element subtag and
				// filled by copiarKeyedCollection from the cached row, so the page does not share
				// objects with the cached list.
				KeyedCollection kcMovimiento 		= (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
				copiarKeyedCollection(kc, kcMovimiento);
				icDestino.addElement(kcMovimiento);
			}
			// This flag reports only whether cached rows remain after this page, not whether the
			// host has more. With a page size of 0, nothing is copied and the cursor stays at 0,
			// so the flag is S whenever the source is non-empty.
			if (movimientoInicio < icOrigen.size()){
				masDatos.setValue("S");
			} else {
				masDatos.setValue("N");
			}
				
		} catch (Exception e) {
			Trace.trace(64,"","Error en construirPagina() de OP Posiscion Global. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Detalle de Movimientos
	 */
	public void detalle() throws Exception {
		
		String tipo 	= "";
		String asunto 	= "";
		String cuenta 	= "";
		String nrochq 	= "";
		String estadochq	= "";
		OperacionMulticanal om 	= null;
		int control		= 0;
		
		try {
			// asuntoPropio is read as "type$account". The first nextToken("$") switches the
			// delimiter to $, so "A$B" gives tipo "A" and asunto "B". Fewer than two tokens throws
			// NoSuchElementException into the outer catch.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("asuntoPropio"));
			setValueAt("asuntoPropio1",(String) getValueAt("asuntoPropio"));
			tipo 		= asuntoPropio.nextToken("$");
			asunto 		= asuntoPropio.nextToken("$");
			// Formats the account in 4-4-2-rest groups, so "12345678901234567890" becomes
			// "1234-5678-90-1234567890". An account shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			cuenta 		= asunto.substring(0,4) + "-" + asunto.substring(4,8) + "-" + asunto.substring(8,10) + "-" + asunto.substring(10);
			
			/** Validacion Asunto / Cuenta **/
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The account must appear in s_salida_cuentas.s_lista_cuentas. Otherwise the state is
			// set to TRANSGRESION and BbvaException "0101" is raised, which the outer catch wraps
			// and rethrows, so no host call is made.
			if (!validar.verificar(asunto, 
								   (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				setEstado("TRANSGRESION");
				throw new BbvaException ("0101");							   	
			}

			// ClaveCtaOrdPr is tipo+asunto with the $ removed. The later host calls send it as
			// BASUNPRO, so paging keeps querying the same account.
			setValueAt("ClaveCtaOrdPr", tipo+asunto);
			setValueAt("CtaOrdPr", cuenta);
			// Marks this as the detail path with group 7, so llamadoHostMasCheques forces BINDAUX2
			// to 7 on later pages whatever Grupo1 holds.
			setValueAt("opGrupo1", "7");

			String wref2 = "000000000";
			
			nrochq = (String) getValueAt("PrimerCheque");
			// Left-pads with zeros to nine characters, so "123" becomes "000000123". A number
			// longer than nine characters gives a negative end index and throws
			// StringIndexOutOfBoundsException.
			nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
																
			setValueAt("opPrimTal", nrochq);
			setValueAt("opNroch", nrochq);
			// Resets paging before the new query: no cached rows remain, the host flag is off and
			// the page index is 0.
			setValueAt("MasDatosMovimientosWasPr", "N");
			setValueAt("MasDatosMovimientosHostPr", "N");
			setValueAt("IdMovimientosPr", "0");
			
			/** Crear OM **/
			om = creaOM("cheques_detalle_om");
			/** Parametros **/
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
			om.setValueAt("Entrada.BASUNASO", "000000000");			// Asunto Aso
			om.setValueAt("Entrada.BCODAUX1", nrochq);		  	    // Cadena AUX1
			om.setValueAt("Entrada.BINDAUX2", "7");				    // Indice Aux2
			om.setValueAt("Entrada.BPALACCE", "");					// Palabra accesos	
			om.setValueAt("Entrada.BINDAUX1", "");					// Indice Aux1
			om.setValueAt("Entrada.BINDPAGE", "N");					// Mas paginas
			om.setValueAt("Entrada.BPAGINAC", "N");						//Paginacion cliente
		
			try {
			    // If the host call fails, ManejarExcepcion handles it and the method returns
			    // normally. The cached list, the host flag and the state are left untouched.
			    ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			/** Recepcion de campos de OM **/
			IndexedCollection icSalidaOM 	= (IndexedCollection) om.getElementAt("Salida.ListaCheques");	
			
			/** Offpage **/
			IndexedCollection icAsuntosPag 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			// The cached list is replaced, not extended. Each output row is copied field by field
			// into a fresh element of the output's subtag type.
			icAsuntosPag.removeAll();
			
			Enumeration enSalida = icSalidaOM.getEnumeration();
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida 	= (KeyedCollection) enSalida.nextElement();
				KeyedCollection kcTemp 		= (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
				kcTemp.setValueAt("NUM-CHEQUE", kcSalida.getValueAt("NUM-CHEQUE"));
				kcTemp.setValueAt("FEC-EMISION-CHEQUE", kcSalida.getValueAt("FEC-EMISION-CHEQUE"));
				kcTemp.setValueAt("VALOR-CHEQUE", kcSalida.getValueAt("VALOR-CHEQUE"));
				kcTemp.setValueAt("ESTACT-CHEQUE", kcSalida.getValueAt("ESTACT-CHEQUE"));
				kcTemp.setValueAt("FEC-MOD-CHEQUE", kcSalida.getValueAt("FEC-MOD-CHEQUE"));
				icAsuntosPag.addElement(kcTemp);
				control++ ;
				// Overwritten on each row, so it ends holding the block's last cheque number,
				// which llamadoHostMasCheques sends as BASUNASO to continue from there. An empty
				// block leaves the previous value in place.
				setValueAt("UltimoChequePr", kcSalida.getValueAt("NUM-CHEQUE"));
			}
		
			// The host's BINDPAGI becomes the host flag that masCheques checks before asking for
			// more rows.
			setValueAt("MasDatosMovimientosHostPr", (om.getValueAt("Salida.BINDPAGI")));
			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaChequesPag");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
				
			// Shows page 0 and sets MasDatosMovimientosWasPr to S only if the block holds more
			// than one page of rows.
			construirPagina(icOri, icDes, masDatosWas, idmovi);
	
			setEstado("2");
		} catch (Exception e) {
			Trace.trace(64,"","Error en detalle() de OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * detalleCheque
	 */
	public void detalleCheque() throws Exception {
	
		try {
			
			// Only sets state 2. The cached lists and paging fields are left as they are.
			setEstado("2");
		} catch (Exception e) {
			Trace.trace(64,"","Error en detalle() de OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * LLAMADO AL HOST MAS CHEQUES EN DETALLE
	 */
	public void llamadoHostMasCheques(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception {
		
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String fecha = "";
		String fechadesde = "";
		String fechahasta = "";
		String grupo = "";
		String diadesde = "";
		String mesdesde = "";
		String aniodesde = "";
		String nrochq = "";
	
		KeyedCollection kcSalida = null;
		
		try {
			// The group comes from Grupo1 unless detalle stored opGrupo1 as 7; in that case 7
			// wins, so later blocks continue the detail query.
			grupo = (String) getValueAt("Grupo1");
			
			if (((String) getValueAt("opGrupo1")).equals("7")) {
				grupo = "7";	
			}
			// Only group 6 sends a date in BPALACCE, taken from the opFecha that traerMovimientos
			// stored. Any other group sends an empty string.
			if (grupo.equals("6")){
				fecha = (String) getValueAt("opFecha");
			}
			
			/** Crear OM **/
			om = creaOM("cheques_detalle_om");
			/** Parametros **/
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
			// Sends the last cheque number already received as the continuation key, opPrimTal as
			// BCODAUX1 and the current host flag as BINDPAGE. All three come from an earlier entry
			// action.
			om.setValueAt("Entrada.BASUNASO", getValueAt("UltimoChequePr"));			// Asunto Aso
			om.setValueAt("Entrada.BCODAUX1", getValueAt("opPrimTal"));		  	    	// Cadena AUX1
			om.setValueAt("Entrada.BINDAUX2", grupo);				    					// Indice Aux2
			om.setValueAt("Entrada.BPALACCE", fecha);									// Palabra accesos	
			om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMovimientosHostPr"));	// Mas paginas
		
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			/** Recepcion de campos de OM **/
			masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaCheques");
			
			// Walks the block only to record its last cheque number for the next request. An empty
			// block leaves UltimoChequePr unchanged.
			Enumeration enSalidaFinal = icSalidaOM.getEnumeration();
			IndexedCollection icSalidaOM1 = (IndexedCollection) om.getElementAt("Salida.ListaCheques");
			while (enSalidaFinal.hasMoreElements()){			
				kcSalida = (KeyedCollection) enSalidaFinal.nextElement();
				setValueAt("UltimoChequePr", kcSalida.getValueAt("NUM-CHEQUE"));
			}
			// Appends the host rows themselves, not copies, after the rows already cached, so the
			// indexes of earlier pages stay valid.
			adicionIndexedCollection(icOrigen, icSalidaOM1);
			// Sets the cached-rows flag to S so that masCheques goes on to advance the page, even
			// if the block was empty.
			masDatosWas.setValue("S");
			
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * LLAMADO AL HOST MAS DATOS 
	 */
	public void llamadoHostMasDatos(IndexedCollection icOrigen, DataElement masDatosHost, DataElement masDatosWas) throws Exception {
		
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String fecha = "";
		String fechadesde = "";
		String fechahasta = "";
		String grupo = "";
		String diadesde = "";
		String mesdesde = "";
		String aniodesde = "";
		String nrochq = "";
		
		try {
			
	   		// Group 2 sends opFecha as BPALACCE and group 3 sends opNroch as BASUNASO. Other
	   		// groups send empty strings for both.
	   		grupo = (String) getValueAt("Grupo1");
	   		if (grupo.equals("2")){
				fecha = (String) getValueAt("opFecha");	
			}
			else if (grupo.equals("3")){
				nrochq = (String) getValueAt("opNroch");
			}	
			/** Crear OM **/
			om = creaOM("chequeras_movimiento_om");
			/** Parametros **/
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
	   		om.setValueAt("Entrada.BASUNASO", nrochq );								// Asunto Aso
			om.setValueAt("Entrada.BINDAUX2", grupo);		  	    				// Indice Aux2
			om.setValueAt("Entrada.BPALACCE", fecha);								// Palabra accesos	
			// Continuation here relies on BINDPAGE carrying the current host flag; unlike the
			// cheque path, no last-row key is sent.
			om.setValueAt("Entrada.BINDPAGE", getValueAt("MasDatosMovimientosHostPr"));			// Mas paginas
		
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			/** Recepcion de campos de OM **/
			masDatosHost.setValue(om.getValueAt("Salida.BINDPAGI"));
			IndexedCollection icSalidaOM = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			// Appends the movement rows behind those already in ListaMovimientosTotalOP, keeping
			// earlier page indexes stable.
			adicionIndexedCollection(icOrigen, icSalidaOM);
			masDatosWas.setValue("S");
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * MAS CHEQUES
	 */
	public void masCheques() throws Exception {
		try {
			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaChequesPag");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost 		= getElementAt("MasDatosMovimientosHostPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			// Calls the host only when no cached rows remain past the current page (flag N,
			// compared case-insensitively) and the last host reply said more exist. That call
			// appends rows and sets the flag to S.
			if (((String) masDatosWas.getValue()).equalsIgnoreCase("n") && ((String) masDatosHost.getValue()).equalsIgnoreCase("s")) {
				llamadoHostMasCheques(icOri, masDatosHost, masDatosWas);		
			}
			
			// Advances only if rows are available. Example: page size 10, index 0, 10 cached rows,
			// flag N and host flag S. The fetch appends rows, the index becomes 1 and rows 10
			// onward are shown. If the host flag were N, nothing would change and the current page
			// would stay.
			if (((String) masDatosWas.getValue()).equalsIgnoreCase("s")) {		
				int incremento = (new Integer((String) idmovi.getValue())).intValue();
				incremento++;
				idmovi.setValue(String.valueOf(incremento));
				construirPagina(icOri, icDes, masDatosWas, idmovi);
			}
		} catch (Exception e) {
			Trace.trace(64,"","Error en masCheques() de OP OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


    /**
	 * MAS DATOS
	 */
	public void masDatos() throws Exception {
		try {
			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement masDatosHost 		= getElementAt("MasDatosMovimientosHostPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			// Same decision as masCheques, over the cheque-book movement lists, fetching through
			// llamadoHostMasDatos.
			if (((String) masDatosWas.getValue()).equalsIgnoreCase("n") && ((String) masDatosHost.getValue()).equalsIgnoreCase("s")) {
				llamadoHostMasDatos(icOri, masDatosHost, masDatosWas);		
			}
			
			if (((String) masDatosWas.getValue()).equalsIgnoreCase("s")) {		
				int incremento = (new Integer((String) idmovi.getValue())).intValue();
				incremento++;
				idmovi.setValue(String.valueOf(incremento));
				construirPagina(icOri, icDes, masDatosWas, idmovi);
			}
		} catch (Exception e) {
			Trace.trace(64,"","Error en masDatos() de OP OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * TraerCheques
	 */
	public void traerCheques() throws Exception {
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String fecha = "";
		String fechadesde = "";
		String fechahasta = "";
		String grupo = "";
		String diadesde = "";
		String mesdesde = "";
		String aniodesde = "";
		String nrochq = "";
		int control = 0;
		
		try {

			// Parses and validates the account the same way as detalle, but does not copy
			// asuntoPropio into asuntoPropio1.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("asuntoPropio"));
	    	tipo = asuntoPropio.nextToken("$");
	    	asunto = asuntoPropio.nextToken("$");
    		cuenta = asunto.substring(0,4) + "-" + asunto.substring(4,8) + "-" + asunto.substring(8,10) + "-" + asunto.substring(10);
			
			/** Validacion Asunto / Cuenta **/
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if (!validar.verificar(asunto, 
								   (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				setEstado("TRANSGRESION");
				throw new BbvaException ("0101");							   	
			}
			
			setValueAt("ClaveCtaOrdPr", tipo+asunto);
			setValueAt("CtaOrdPr", cuenta);

	    	grupo = (String) getValueAt("Grupo1");
	    	// opGrupo1 keeps the chosen group, which llamadoHostMasCheques checks to tell the
	    	// detail query (7) from the others.
	    	setValueAt("opGrupo1", grupo);
	    	
	    	// Group 5 sends a date joined as AnioDesdeCh-MesDesdeCh-DiaDesdeCh, without padding
	    	// the parts. Groups 6 and 7 pad a cheque number to nine digits into opNroch. Group 8
	    	// and all other groups leave both nrochq and fecha empty.
	    	if (grupo.equals("5")){
				diadesde = (String) getValueAt("DiaDesdeCh");
    			mesdesde = (String) getValueAt("MesDesdeCh");
    			aniodesde = (String) getValueAt("AnioDesdeCh");
    			fecha = aniodesde + "-"
    						  + mesdesde	+ "-"
    						  + diadesde;
    			setValueAt("opFecha", fecha);
    		}
	    	else if (grupo.equals("6")){
    			String wref2 = "000000000";
	    		nrochq = (String) getValueAt("NroPriCheq");
	    		nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
	    		setValueAt("opNroch", nrochq);
			}
			else if (grupo.equals("7")){
				String wref2 = "000000000";
				nrochq = (String) getValueAt("NumCheq");
				nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
				setValueAt("opNroch", nrochq);
			}
			else if (grupo.equals("8")){
			}
			
			// Resets paging before the new query replaces the cached cheque list.
			setValueAt("MasDatosMovimientosWasPr", "N");
			setValueAt("MasDatosMovimientosHostPr", "N");
			setValueAt("IdMovimientosPr", "0");
			
			/** Crear OM **/
			om = creaOM("cheques_detalle_om");
			/** Parametros **/
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
			// nrochq is empty except for groups 6 and 7, and fecha is empty except for group 5.
			om.setValueAt("Entrada.BASUNASO", nrochq);									// Asunto Aso
			om.setValueAt("Entrada.BINDAUX2", grupo);		  	    				// Indice Aux2
			om.setValueAt("Entrada.BPALACCE", fecha);									// Palabra accesos	
			om.setValueAt("Entrada.BINDPAGE", "N");										// Mas paginas
			om.setValueAt("Entrada.BPAGINAC", "N");					//Paginacion cliente
		
			try {
			    ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			
			/** Recibir campos de OM **/
			IndexedCollection icSalidaOM 	= (IndexedCollection) om.getElementAt("Salida.ListaCheques");
			
			/** Offpage **/
			IndexedCollection icAsuntosPag = (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			// The cached cheque list is replaced by fresh copies of the output rows, as in
			// detalle.
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();
			
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
				kcTemp.setValueAt("NUM-CHEQUE", kcSalida.getValueAt("NUM-CHEQUE"));
				kcTemp.setValueAt("FEC-EMISION-CHEQUE", kcSalida.getValueAt("FEC-EMISION-CHEQUE"));
				kcTemp.setValueAt("VALOR-CHEQUE", kcSalida.getValueAt("VALOR-CHEQUE"));
				kcTemp.setValueAt("ESTACT-CHEQUE", kcSalida.getValueAt("ESTACT-CHEQUE"));
				kcTemp.setValueAt("FEC-MOD-CHEQUE", kcSalida.getValueAt("FEC-MOD-CHEQUE"));
				icAsuntosPag.addElement(kcTemp);
				control++;
			}
			
			// The host's BINDPAGI becomes the host flag checked by masCheques.
			setValueAt("MasDatosMovimientosHostPr", (om.getValueAt("Salida.BINDPAGI")));
			
            IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaCheques");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			construirPagina(icOri, icDes, masDatosWas, idmovi);
			setEstado("1");
			
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * TraerMovimientos
	 */
	public void traerMovimientos() throws Exception {
		
		String tipo = "";
		String asunto = "";
		String cuenta = "";
		String fecha = "";
		String fechadesde = "";
		String fechahasta = "";
		String grupo = "";
		String diadesde = "";
		String mesdesde = "";
		String aniodesde = "";
		String nrochq = "";
		String estadochq = "";
		int intgrupo = 0;
		int control = 0;
		
		try {
			// Clears criteria left by an earlier search, so they do not leak into this host call
			// or later ones. For example, opPrimTal goes out as BCODAUX1 in the cheque branch.
			setValueAt("opEstadoCheq", "");
			setValueAt("opNroch", "");
			setValueAt("opFecha", "");
			setValueAt("opPrimTal", "");
			setValueAt("opMesDesdeCh", "");
			setValueAt("opDiaDesdeCh", "");
			setValueAt("opAnioDesdeCh", "");
			setValueAt("asuntoPropio1", (String) getValueAt("asuntoPropio"));
	
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("asuntoPropio"));
			tipo = asuntoPropio.nextToken("$");
			asunto = asuntoPropio.nextToken("$");
			cuenta = asunto.substring(0,4) + "-" + //ASS 
	    		 		 asunto.substring(4,8) + "-" + //SUC
	    		 		 asunto.substring(8,10) + "-" + //DC
	    		 		 asunto.substring(10);   		
					   
			/** Validacion Asunto / Cuenta **/
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			if (!validar.verificar(asunto, 
								   (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))) {
				setEstado("TRANSGRESION");
				throw new BbvaException ("0101");							   	
			}
	
			setValueAt("ClaveCtaOrdPr", tipo+asunto);
			setValueAt("CtaOrdPr", cuenta);

	    	grupo = (String) getValueAt("Grupo1");
	    	setValueAt("opGrupo1", grupo);
	    	
	    	// opGrupo1 keeps the untrimmed value, while the trimmed one is parsed and compared. A
	    	// non-numeric group throws NumberFormatException into the outer catch.
	    	grupo = grupo.trim();
	    	intgrupo = Integer.parseInt(grupo);
	    	// Groups below 4 query cheque books with chequeras_movimiento_om into
	    	// ListaMovimientosTotalOP and return with state 1. Every other group falls through to
	    	// the cheque query with cheques_detalle_om, ListaChequesTot and state 3.
	    	if (intgrupo < 4) {
		    	// Group 2 sends a DiaDesde/MesDesde/AnioDesde date, year first, as BPALACCE. Group
		    	// 3 sends the padded NroCheq as BASUNASO. Other groups below 4 send empty strings
		    	// for both.
		    	if (grupo.equals("2")){
					diadesde = (String) getValueAt("DiaDesde");
	    			mesdesde = (String) getValueAt("MesDesde");
	    			aniodesde = (String) getValueAt("AnioDesde");
	    			fecha = aniodesde + "-"
		    						  + mesdesde	+ "-"
		    						  + diadesde;
	    			setValueAt("opFecha", fecha);
	    		}
				else if (grupo.equals("3")){
					String wref2 = "000000000";
					nrochq = (String) getValueAt("NroCheq");
					nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
					setValueAt("opNroch", nrochq);
				}
				
				// Resets paging for the cheque-book list before the host call.
				setValueAt("MasDatosMovimientosWasPr", "N");
				setValueAt("MasDatosMovimientosHostPr", "N");
				setValueAt("IdMovimientosPr", "0");
				
				/** Crear OM **/
				om = creaOM("chequeras_movimiento_om");
				/** Parametros **/
				om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
				om.setValueAt("Entrada.BASUNASO", nrochq);									// Asunto Aso
				om.setValueAt("Entrada.BINDAUX2", grupo);		  	    				// Indice Aux2
				om.setValueAt("Entrada.BPALACCE", fecha);									// Palabra accesos	
				om.setValueAt("Entrada.BINDPAGE", "N");										// Mas paginas
				om.setValueAt("Entrada.BPAGINAC", "N");					//Paginacion cliente
			
				try {
				    // If the host call fails, it is handled and the method returns without
				    // replacing the list or setting a state.
				    ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				/** Recepcion de campos de OM **/
				IndexedCollection icSalidaOM 	= (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
	
				/** Offpage **/
				IndexedCollection icAsuntosPag 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
				// The cheque-book cache is replaced; each row's seven fields are copied into a
				// fresh element of the output subtag.
				icAsuntosPag.removeAll();
		
				Enumeration enSalida = icSalidaOM.getEnumeration();
				while (enSalida.hasMoreElements()) {
					KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
					KeyedCollection kcTemp = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
					kcTemp.setValueAt("PRIMER-CHEQUE", kcSalida.getValueAt("PRIMER-CHEQUE"));
					kcTemp.setValueAt("ULTIMO-CHEQUE", kcSalida.getValueAt("ULTIMO-CHEQUE"));
					kcTemp.setValueAt("NUM-TALONARIO", kcSalida.getValueAt("NUM-TALONARIO"));
					kcTemp.setValueAt("CH-SIN-UTILIZAR", kcSalida.getValueAt("CH-SIN-UTILIZAR"));
					kcTemp.setValueAt("FECHA-PETICION", kcSalida.getValueAt("FECHA-PETICION"));
					kcTemp.setValueAt("FECHA-ENTREGA", kcSalida.getValueAt("FECHA-ENTREGA"));
					kcTemp.setValueAt("ESTADO", kcSalida.getValueAt("ESTADO"));
					icAsuntosPag.addElement(kcTemp);
					control++ ;
				}

				// BINDPAGI becomes the host flag that masDatos checks before calling
				// llamadoHostMasDatos.
				setValueAt("MasDatosMovimientosHostPr", (om.getValueAt("Salida.BINDPAGI")));
		
	            IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosTotalOP");
				IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
				DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
				DataElement idmovi				= getElementAt("IdMovimientosPr");
				
				construirPagina(icOri, icDes, masDatosWas, idmovi);
				
				setEstado("1");
				// Returns so the cheque branch below does not also run for these groups.
				return;
			}
			else if (grupo.equals("6")){
				diadesde = (String) getValueAt("DiaDesdeCh");
    			mesdesde = (String) getValueAt("MesDesdeCh");
    			aniodesde = (String) getValueAt("AnioDesdeCh");
    			fecha = aniodesde + "-"
    						  	  + mesdesde	+ "-"
    						  	  + diadesde;
    			setValueAt("opFecha", fecha);
    			setValueAt("opMesDesdeCh", mesdesde);
    			setValueAt("opDiaDesdeCh", diadesde);
    			setValueAt("opAnioDesdeCh", aniodesde);
    		}
	    	else if (grupo.equals("7")){
    			// Group 7 stores the padded NroPriCheq in opPrimTal, which goes out as BCODAUX1
    			// below. opNroch gets seven zeros and nrochq is reset to nine zeros, so BASUNASO
    			// carries zeros.
    			String wref2 = "000000000";
	    		nrochq = (String) getValueAt("NroPriCheq");
	    		nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
	    		setValueAt("opNroch", "0000000");
	    		setValueAt("opPrimTal", nrochq);
	    		nrochq	= "000000000";
			}
			else if (grupo.equals("8")){
				// Group 8 sends the padded NumCheq as BASUNASO. Group 9 sends estadoCheque as
				// BINDAUX1. Groups 4, 5 and above 9 send only the account and the group.
				String wref2 = "000000000";
				nrochq = (String) getValueAt("NumCheq");
				nrochq = wref2.substring(0, (9-nrochq.length())) + nrochq;
				setValueAt("opNroch", nrochq);
			}
			else if (grupo.equals("9")){
				estadochq = (String) getValueAt("estadoCheque");
				setValueAt("opEstadoCheq", estadochq);
			}

			// Resets paging before the cheque query replaces ListaChequesTot.
			setValueAt("MasDatosMovimientosWasPr", "N");
			setValueAt("MasDatosMovimientosHostPr", "N");
			setValueAt("IdMovimientosPr", "0");
			
			/** Crear OM **/
			om = creaOM("cheques_detalle_om");
			
			/** Parametros **/
			om.setValueAt("Entrada.BASUNPRO", getValueAt("ClaveCtaOrdPr"));			// Asunto Propio
			om.setValueAt("Entrada.BASUNASO", nrochq);								// Asunto Aso
			om.setValueAt("Entrada.BINDAUX2", grupo);		  	    				// Indice Aux2
			om.setValueAt("Entrada.BPALACCE", fecha);								// Palabra accesos	
			// opPrimTal is empty except for group 7, because it was cleared at the start of the
			// method.
			om.setValueAt("Entrada.BCODAUX1", getValueAt("opPrimTal"));				// Cadena Aux1
			om.setValueAt("Entrada.BINDAUX1", estadochq);
			om.setValueAt("Entrada.BINDPAGE", "N");									// Mas paginas
			om.setValueAt("Entrada.BPAGINAC", "N");					//Paginacion cliente
		
			try {
			    ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			/** Recibir campos de OM **/
			IndexedCollection icSalidaOM 	= (IndexedCollection) om.getElementAt("Salida.ListaCheques");	
		
			/** Offpage **/
			IndexedCollection icAsuntosPag 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			icAsuntosPag.removeAll();
			Enumeration enSalida = icSalidaOM.getEnumeration();
		
			while (enSalida.hasMoreElements()) {
				KeyedCollection kcSalida 	= (KeyedCollection) enSalida.nextElement();
				KeyedCollection kcTemp 		= (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icSalidaOM.getElementSubTag());
				kcTemp.setValueAt("NUM-CHEQUE", kcSalida.getValueAt("NUM-CHEQUE"));
				kcTemp.setValueAt("FEC-EMISION-CHEQUE", kcSalida.getValueAt("FEC-EMISION-CHEQUE"));
				kcTemp.setValueAt("VALOR-CHEQUE", kcSalida.getValueAt("VALOR-CHEQUE"));
				kcTemp.setValueAt("ESTACT-CHEQUE", kcSalida.getValueAt("ESTACT-CHEQUE"));
				kcTemp.setValueAt("FEC-MOD-CHEQUE", kcSalida.getValueAt("FEC-MOD-CHEQUE"));
				icAsuntosPag.addElement(kcTemp);
				control++ ;
				// Leaves the block's last cheque number in UltimoChequePr as the continuation key
				// for llamadoHostMasCheques.
				setValueAt("UltimoChequePr", kcSalida.getValueAt("NUM-CHEQUE"));
			}

			// BINDPAGI becomes the host flag checked by masCheques.
			setValueAt("MasDatosMovimientosHostPr", (om.getValueAt("Salida.BINDPAGI")));

			IndexedCollection icOri 		= (IndexedCollection) getElementAt("Pagina.ListaChequesTot");
			IndexedCollection icDes 		= (IndexedCollection) getElementAt("Pagina.ListaChequesPag");
			DataElement masDatosWas 		= getElementAt("MasDatosMovimientosWasPr");
			DataElement idmovi				= getElementAt("IdMovimientosPr");
			
			// Shows page 0 of the cheques and sets the cached-rows flag from the block size.
			construirPagina(icOri, icDes, masDatosWas, idmovi);
			
			setEstado("3");
			
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * VOLVER
	 */
	public void volver() throws Exception {
	
		try {
			
			// Only sets state 1. The cached lists and paging fields are left untouched.
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(64,"","Error en detalle() de OPMovimientosChequeras. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

}
