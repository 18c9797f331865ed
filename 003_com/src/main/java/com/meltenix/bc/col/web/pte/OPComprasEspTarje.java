/*
 * Runs a card purchases query through a multichannel operation and pages through the results held
 * in this operation's context. movimientosFiltro is the entry point. It copies the form fields,
 * checks the chosen account and card against the lists already in context, and builds the
 * "comprasespecificas_tarj_om" request, with porFecha and porImporte adding the date and amount
 * criteria. It then runs the request, copies the results with recogerMovimientos and builds the
 * first page with construirPagina. masDatos and atrasDatos then move forward or back using the
 * SiguienteMovimiento and MaxNumRegistros context values. The inherited om field and the fechaini
 * and fechafin fields are shared between calls.
 */
package com.meltenix.bc.col.web.pte;

import com.meltenix.ii.sf.base.BbvaARQException;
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
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class OPComprasEspTarje extends OpGestion {

	/**
	 * Start date written by porFecha; in single-date mode it is the only date sent, and it stays
	 * on the instance after the call.
	 */
	Date fechaini = null;
	/**
	 * End date, set only in range mode ("radiobutton-2"); otherwise it keeps its previous value,
	 * initially null.
	 */
	Date fechafin = null;
	
	
	public OPComprasEspTarje() {
		
	}

	/**
	 * Each non-default constructor passes its arguments unchanged to OpGestion.
	 */
	public OPComprasEspTarje(String anOperationName) throws IOException {
		super(anOperationName);

	}
	public OPComprasEspTarje(String anOperationName, Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	

	public OPComprasEspTarje(String anOperationName, String aParentContext)	throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	

	/**
	 * Moves back one page. For example, with SiguienteMovimiento 25 and MaxNumRegistros 10, the
	 * remainder 5 pushes the index to 30, the end of the page showing entries 20 to 29.
	 * Subtracting 20 gives 10, so entries 10 to 19 are shown. A MaxNumRegistros of 0 makes the
	 * modulo throw ArithmeticException, which the catch below wraps.
	 */
	public void atrasDatos() throws Exception {
		try {
            // Both values are stored as Strings in the context; a non-numeric value throws
            // NumberFormatException, handled by the catch.
            int siguienteMovimiento = (new Integer((String) getValueAt("SiguienteMovimiento")).intValue());
            int maxNumRegistros = (new Integer((String) getValueAt("MaxNumRegistros")).intValue());
            // se alinea al final de la pagina actual y se retrocede dos paginas
            int residuo = siguienteMovimiento % maxNumRegistros;
            if (residuo != 0){
            	siguienteMovimiento = siguienteMovimiento + maxNumRegistros - residuo;
            }
            // Starting from 15 with a page size of 10 gives 20 - 20 = 0, and anything lower is
            // clamped to 0 so the page starts at the first entry.
            siguienteMovimiento -= (2 * maxNumRegistros);
            if (siguienteMovimiento < 0){
            	siguienteMovimiento = 0;
            }
            // The page is rebuilt from the full stored list rather than by querying the host
            // again.
            construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
        } catch (Exception e) {
        	Trace.trace(64, "", new StringBuffer("Error en atrasDatos() de OPMovimientosCtas. ").append(e.toString()).toString());
			// ManejarExcepcion with code 1 wraps the error into a BbvaARQException, which is then
			// passed again with code 4 and rethrown, so callers always receive the framework
			// exception.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
        }

	}
	/**
	 * Copies up to MaxNumRegistros entries, starting at index numeroMovimiento of ic, into
	 * Pagina.ListaMovimientos. It then updates the paging flags. For example, with 23 entries, a
	 * page size of 10 and a start of 20, entries 20 to 22 are copied and SiguienteMovimiento
	 * becomes 23.
	 */
	public void construirPagina(IndexedCollection ic, int numeroMovimiento) throws Exception {
		try {
	        // maximo de registros a presentar
	        int maxNumRegistros = (new Integer((String) getValueAt("MaxNumRegistros")).intValue());
	        // Lista de movimientos a presentar en la pagina
	        IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Pagina.ListaMovimientos");
    		// Going back is offered only when the page does not start at the first entry.
    		if (numeroMovimiento == 0) {
    			setValueAt("AtrasDatos", "N");
    		} else {
    			setValueAt("AtrasDatos", "S");
    		}
		    // The page list is emptied first so that entries from the previous page never remain.
		    icMovimientos.removeAll();

	        // The loop stops at whichever limit comes first; a start index at or past the end
	        // yields an empty page.
	        while (icMovimientos.size() < maxNumRegistros && numeroMovimiento < ic.size()) {
	            // vamos recorriendo la coleccion de movimientos de la OM y se van
	            // sacando de los tag correspondientes.
	            KeyedCollection kc = (KeyedCollection) ic.getElementAt(numeroMovimiento++);
	            // Each new row is created from the page list's element tag, so it has the page's
	            // field structure, and only the nine fields below are copied into it.
	            KeyedCollection kcMovimiento = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		        kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
	            kcMovimiento.setValueAt("Descripcion", kc.getValueAt("Descripcion"));
	            kcMovimiento.setValueAt("Comprobante", kc.getValueAt("Comprobante"));
	            kcMovimiento.setValueAt("Tasa", kc.getValueAt("Tasa"));
	            kcMovimiento.setValueAt("Importe", kc.getValueAt("Importe"));
	            kcMovimiento.setValueAt("Saldo", kc.getValueAt("Saldo"));
	            kcMovimiento.setValueAt("Cudif", kc.getValueAt("Cudif"));
	            kcMovimiento.setValueAt("Extrc", kc.getValueAt("Extrc"));
	            kcMovimiento.setValueAt("Movic", kc.getValueAt("Movic"));
	                
	            icMovimientos.addElement(kcMovimiento);
	        }
	        
	        // This must be stored before hayMasDatos runs, because hayMasDatos reads
	        // SiguienteMovimiento to decide whether more rows remain.
	        setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));
	        setValueAt("MasDatos", hayMasDatos());
		} catch (Exception e) {
        	Trace.trace(64, "", new StringBuffer("Error en construirPagina() de OPMovimientosCtas. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
		}
		
	}

	/**
	 * Rebuilds the stored list with only those OM entries whose absolute Importe lies inclusively
	 * between the lower and upper limits. "radiobutton-a" gives an exact amount by using the same
	 * value for both limits. If the lower limit exceeds the upper limit, no entry is kept.
	 */
	public void filtrarMovimientos(OperacionMulticanal om, String tipo)	throws Exception {
		try {
			double importeDesde;
			double importeHasta;
		    if (tipo.equals("radiobutton-a")){
		        importeDesde = (new Double(getValueAt("ImportDeter").toString())).doubleValue();
		        importeHasta = importeDesde;
		    }
		    else{
		        importeDesde = (new Double(getValueAt("ImportDesde").toString())).doubleValue();
		        importeHasta = (new Double(getValueAt("ImportHasta").toString())).doubleValue();
		    }
		    IndexedCollection ic = (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
		    IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
		    icMovimientos.removeAll();
		    KeyedCollection kc;
		    Enumeration en = ic.getEnumeration();
		    while (en.hasMoreElements()) {
		        // vamos recorriendo la coleccion de movimientos de la OM y se van
		        // sacando de los tag correspondientes.
		        kc = (KeyedCollection) en.nextElement();
		        // The sign is dropped, so an Importe of "-150" counts as 150 and passes a 100 to
		        // 200 filter.
		        double importe = Math.abs(new Double(kc.getValueAt("Importe").toString()).doubleValue());
		        if (importe >= importeDesde && importe <= importeHasta) {
		            KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
		    		kcMovimientos.setValueAt("FechaOperacion",kc.getValueAt("FechaOperacion"));
		    		kcMovimientos.setValueAt("FechaValor",kc.getValueAt("FechaValor"));
		    		kcMovimientos.setValueAt("Concepto",kc.getValueAt("Concepto"));
		    		kcMovimientos.setValueAt("Referencia",kc.getValueAt("Referencia"));
		    		kcMovimientos.setValueAt("Observaciones",kc.getValueAt("Observaciones"));
		    		kcMovimientos.setValueAt("Importe",kc.getValueAt("Importe"));
		    		kcMovimientos.setValueAt("SaldoInicio",kc.getValueAt("SaldoInicio"));
		    		kcMovimientos.setValueAt("NumeroMovimiento",kc.getValueAt("NumeroMovimiento"));
		    		kcMovimientos.setValueAt("Estado",kc.getValueAt("Estado"));
		            icMovimientos.addElement(kcMovimientos);
		        }
		    } // while
		} catch (Exception e) {
        	Trace.trace(64, "", new StringBuffer("Error en filtrarMovimientos() de OPMovimientosCtas. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
		}


	}

	/**
	 * Returns "S" when the host's INDICADOR-PAGINACION is "S" or stored entries remain beyond
	 * SiguienteMovimiento, otherwise "N". For example, with 23 entries and the indicator "N", a
	 * value of 20 gives "S" and a value of 23 gives "N". A null indicator throws
	 * NullPointerException, which is wrapped by the catch.
	 */
	public String hayMasDatos() throws Exception {
	    try {
	        String resultado = "N";

	    	//Obtencion de la coleccion donde se ordenaban los movimientos
	    	IndexedCollection ic = (IndexedCollection)getElementAt("Movimientos.ListaMovimientos");
	    	//Obtencion del indicador de continuidad para poder hacer un nuevo envio
	    	String masDatos = (String) getValueAt("comprasespecificas_tarj_om-data.Salida.INDICADOR-PAGINACION");
	    	int siguienteMovimiento = (new Integer(
	    			(String) getValueAt("SiguienteMovimiento")).intValue());
	    	//Obtencion del formato del filtro de movimientos
	    	
	    	String radioButton2 = (String)getValueAt("Grupo2");
	    	if (radioButton2 != null) {
	    		if (masDatos.equals("S") || siguienteMovimiento < ic.size()) {
	    			resultado = "S";
	    		}
	    	} else {
	    		if (masDatos.equals("S") || siguienteMovimiento < ic.size()) {
	    			resultado = "S";
	    		}
	    	}

	    	return resultado;
		} catch (Exception e) {
        	Trace.trace(64, "", new StringBuffer("Error en hayMasDatos() de OPMovimientosCtas. ").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
		}

	}
	
	/**
	 * For each form field X, stores its value under opX, or "" when the field is null, so every
	 * op-prefixed copy holds a String. movimientosFiltro calls this first, so the copies are set
	 * even if validation or the query later fails.
	 */
	public void inicializarCampos() throws Exception {
		String campoValidado = "";
		try {
			campoValidado = (String) getValueAt("AsuntoPropio");
			if (campoValidado != null) {
				setValueAt("opAsuntoPropio", campoValidado);
			} else {
				setValueAt("opAsuntoPropio", "");
			}

			campoValidado = (String) getValueAt("Grupo1");
			if (campoValidado != null) {
				setValueAt("opGrupo1", campoValidado);
			} else {
				setValueAt("opGrupo1", "");
			}

			campoValidado = (String) getValueAt("Dia");
			if (campoValidado != null) {
				setValueAt("opDia", campoValidado);
			} else {
				setValueAt("opDia", "");
			}

			campoValidado = (String) getValueAt("Mes");
			if (campoValidado != null) {
				setValueAt("opMes", campoValidado);
			} else {
				setValueAt("opMes", "");
			}

			campoValidado = (String) getValueAt("Anio");
			if (campoValidado != null) {
				setValueAt("opAnio", campoValidado);
			} else {
				setValueAt("opAnio", "");
			}

			campoValidado = (String) getValueAt("DiaDesde");
			if (campoValidado != null) {
				setValueAt("opDiaDesde", campoValidado);
			} else {
				setValueAt("opDiaDesde", "");
			}

			campoValidado = (String) getValueAt("MesDesde");
			if (campoValidado != null) {
				setValueAt("opMesDesde", campoValidado);
			} else {
				setValueAt("opMesDesde", "");
			}

			campoValidado = (String) getValueAt("AnioDesde");
			if (campoValidado != null) {
				setValueAt("opAnioDesde", campoValidado);
			} else {
				setValueAt("opAnioDesde", "");
			}

			campoValidado = (String) getValueAt("DiaHasta");
			if (campoValidado != null) {
				setValueAt("opDiaHasta", campoValidado);
			} else {
				setValueAt("opDiaHasta", "");
			}

			campoValidado = (String) getValueAt("MesHasta");
			if (campoValidado != null) {
				setValueAt("opMesHasta", campoValidado);
			} else {
				setValueAt("opMesHasta", "");
			}

			campoValidado = (String) getValueAt("AnioHasta");
			if (campoValidado != null) {
				setValueAt("opAnioHasta", campoValidado);
			} else {
				setValueAt("opAnioHasta", "");
			}

			campoValidado = (String) getValueAt("Grupo2");
			if (campoValidado != null) {
				setValueAt("opGrupo2", campoValidado);
			} else {
				setValueAt("opGrupo2", "");
			}

			campoValidado = (String) getValueAt("ImportDeter");
			if (campoValidado != null) {
				setValueAt("opImportDeter", campoValidado);
			} else {
				setValueAt("opImportDeter", "");
			}

			campoValidado = (String) getValueAt("ImportDesde");
			if (campoValidado != null) {
				setValueAt("opImportDesde", campoValidado);
			} else {
				setValueAt("opImportDesde", "");
			}

			campoValidado = (String) getValueAt("ImportHasta");
			if (campoValidado != null) {
				setValueAt("opImportHasta", campoValidado);
			} else {
				setValueAt("opImportHasta", "");
			}
		} catch (Exception e) {
        	Trace.trace(64, "", new StringBuffer("Error en inicializarCampos() de OPMovimientosCtas.").append(e.toString()).toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
		}
	}

	/**
	 * Advances one page by starting construirPagina at the index left in SiguienteMovimiento by
	 * the previous page build.
	 */
	public void masDatos() throws Exception {
	    try {
	        int siguienteMovimiento = (new Integer(
	                (String) getValueAt("SiguienteMovimiento")).intValue());
	        construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
	    } catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
	    }

	}
	
	
	public void movimientosFiltro() throws Exception {

		try {
			// AsuntoPropio must have the form "tipo$asunto"; a missing part makes nextToken throw
			// NoSuchElementException. The card number needs at least 12 characters, or substring
			// throws.
			inicializarCampos();
			StringTokenizer asuntoPropio;
			asuntoPropio = new StringTokenizer((String) getValueAt("AsuntoPropio"));
			String tipo = asuntoPropio.nextToken("$");
			String asunto = asuntoPropio.nextToken("$");
			
			// Groups the card number in fours, so "1234567890123456" becomes
			// "1234-5678-9012-3456".
			String tarjeta = new StringBuffer()
			.append(asunto.substring(0, 4)).append("-")
			.append(asunto.substring(4, 8)).append("-")
			.append(asunto.substring(8, 12)).append("-")
			.append(asunto.substring(12)).toString();

			IndexedCollection maximoRegistros = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			// The stored list is cleared here because recogerMovimientos only appends to it.
			maximoRegistros.removeAll();

			StringTokenizer CuentaOrdenante =  new StringTokenizer((String) getValueAt("CuentaOrdenante"));
			String tipoc = (String)CuentaOrdenante.nextToken("$");
			String numcta = (String) CuentaOrdenante.nextToken("$");
			// The account is split 4-4-2-rest, so "12345678901234567890" becomes
			// "1234-5678-90-1234567890"; numcta needs at least 10 characters.
			String cuenta = new StringBuffer()
			.append(numcta.substring(0, 4)).append("-")
			.append(numcta.substring(4, 8)).append("-")
			.append(numcta.substring(8, 10)).append("-")
			.append(numcta.substring(10)).toString();
			
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// Both the account and the card must appear in the lists already held in context. If
			// either is missing, the state is set to TRANSGRESION and APP1700101 is thrown. That
			// throw also passes through the outer catch before leaving the method.
			if(!validar.verificar(numcta,(IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas"))){
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			ValidarAsuntosForm1 validar1 = new ValidarAsuntosForm1();
			if(!validar1.verificar(asunto,(IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas"))){
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			setValueAt("ctaptarjepr", cuenta);
			setValueAt("CtaPTarje", numcta );
			setValueAt("numtarjetapr", asunto);
			// NumCuentaPr and NumCuenta receive the formatted card number, while ctaptarjepr
			// receives the formatted account.
			setValueAt("NumCuentaPr", tarjeta);
			setValueAt("NumCuenta", tarjeta);
			// The description is reset to "" because porFecha and porImporte test for "" to decide
			// whether to start it or append to it.
			setValueAt("DescCriterio", "");
			setValueAt("TipoCtaPTarje", tipoc);
			
			// invocacion a bus
			String radioButton1 = (String) getValueAt("Grupo1");
			String radioButton2 = (String) getValueAt("Grupo2");

			
			KeyedCollection ic = null;
			
			// The inherited om must be assigned before porFecha and porImporte run, since both
			// write into it.
			om = (OperacionMulticanal) creaOM("comprasespecificas_tarj_om");
			
			ic = (KeyedCollection) om.getElementAt("comprasespecificas_tarj_om-data");
			
			ic.getElementAt("Entrada");
			
			// The request's own Entrada is replaced by a clone of the Entrada from
			// "chequeras_movimiento_om", so every later "Entrada." write goes into that copy.
			ic.removeElementAt("Entrada");
			
			OperacionMulticanal om1;
			DataElement b;
			
		    om1 = creaOM("chequeras_movimiento_om");
		    b = (KeyedCollection) om1.getElementAt("chequeras_movimiento_om-data.Entrada");
		    DataElement c =	(DataElement)b.clone();
		    b=null;
		    
			ic.addElement(c);
		    
			// tipo and asunto are concatenated with no separator; for example, "01" and
			// "1234567890123456" give "011234567890123456".
			om.setValueAt("Entrada.BASUNPRO", new StringBuffer(String.valueOf(tipo)).append(asunto).toString());
			// The date criterion is applied before the amount criterion, so choosing both builds
			// "Movimientos por Fecha de Operación y Valor", while an amount alone gives
			// "Movimientos por Valor".
			if ( radioButton1 != null) 
				porFecha(radioButton1);
			if ( radioButton2 != null) 
				porImporte(radioButton2);
			// invocacion a bus consulta movimientos
			
	          
			try {
				// If the host call fails, the error is passed to ManejarExcepcion with code 3 and
				// the method returns early. Nothing is then collected, no page is built and no
				// state is set, and nothing is thrown to the caller.
				ejecutarOM(om);
			} catch (Exception e) {
	            ManejarExcepcion(3, "", "", "", e, "",this,"", "");
			    return;
	        }
			recogerMovimientos(om);
			
			// Both branches start at the first entry; the state is "1" when an amount criterion
			// was chosen, otherwise "2".
			if (radioButton2 != null) {
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), 0);
				setEstado("1");
			}
			else {
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), 0);
				setEstado("2");

			}
		} catch (Exception e) {
        	BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
		}
	}

	
	
	
	/**
	 * Extends DescCriterio and, for "radiobutton-1" (single date) or "radiobutton-2" (range),
	 * writes BFECHA01 and BFECHA02. Any other value only changes the description. A null
	 * DescCriterio would throw, but movimientosFiltro sets it to "" beforehand.
	 */
	public void porFecha(String tipo)throws Exception {
	    try {
        String descCriterio = (String) getValueAt("DescCriterio");
        if (descCriterio.equals("")) {
        	setValueAt("DescCriterio", "Movimientos por Fecha de Operación");
        } else {
        	setValueAt("DescCriterio", new StringBuffer(String.valueOf(descCriterio)).append("/Fecha de operación").toString());
        }
        
    	if (tipo.equals("radiobutton-1")) {
    		
            int dia = Integer.valueOf((String) getValueAt("Dia")).intValue();
            int mes = Integer.valueOf((String) getValueAt("Mes")).intValue();
            int anio = Integer.valueOf((String) getValueAt("Anio")).intValue();
            // The form month is 1-based while GregorianCalendar months are 0-based, so Mes "3"
            // becomes calendar month 2. The calendar is lenient by default, so an out-of-range day
            // rolls into the next month instead of failing.
            fechaini = new GregorianCalendar(anio, mes - 1, dia).getTime();
            om.setValueAt("Entrada.BFECHA01", fechaini);
            // For a single date, both limits hold the same value, read back from the request.
            om.setValueAt("Entrada.BFECHA02",om.getValueAt("Entrada.BFECHA01"));
            
        } 
	    else if (tipo.equals("radiobutton-2")) {
	        int diaDesde = Integer.valueOf((String) getValueAt("DiaDesde")).intValue();
	        int mesDesde = Integer.valueOf((String) getValueAt("MesDesde")).intValue();
	        int anioDesde = Integer.valueOf((String) getValueAt("AnioDesde")).intValue();
	        int diaHasta = Integer.valueOf((String) getValueAt("DiaHasta")).intValue();
	        int mesHasta = Integer.valueOf((String) getValueAt("MesHasta")).intValue();
	        int anioHasta = Integer.valueOf((String) getValueAt("AnioHasta")).intValue();
	        fechaini = new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime();
	        fechafin = new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime();
	        om.setValueAt("Entrada.BFECHA01", fechaini);
	        om.setValueAt("Entrada.BFECHA02", fechafin);
	     
	        
	    }
	    } 
	    catch (Exception e) {
	        Trace.trace(64, "", new StringBuffer("Error en porFecha() de OPComprasEspTarje. ").append(e.toString()).toString());
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
	    }
	}

	public void porImporte(String tipo) throws Exception {
	    try {
	        // The page size from MaxNumRegistrosFiltro goes to the request's MaxNumRegistros, not
	        // the context value that construirPagina reads. A non-numeric value throws here.
	        om.setValueAt("MaxNumRegistros",new Integer((String) getValueAt("MaxNumRegistrosFiltro")));
	        String descCriterio = (String) getValueAt("DescCriterio");
	        if (descCriterio.equals("")) {
	        	setValueAt("DescCriterio", "Movimientos por Valor");
	        } else {
	        	setValueAt("DescCriterio", new StringBuffer(String.valueOf(descCriterio)).append(" y Valor").toString());
	        }
	        
	        // An exact amount is sent in BIMPORTE with BIMPOAUX set to 0. Any other choice sends a
	        // range, with the lower limit in BIMPORTE and the upper limit in BIMPOAUX.
	        if (tipo.equals("radiobutton-a")) {
	            double importedeter = Double.parseDouble((String) getValueAt("ImportDeter"));
	            om.setValueAt("Entrada.BIMPORTE", new Double(importedeter));
	            om.setValueAt("Entrada.BIMPOAUX", new Double(0));


	            
	        } else {
	            double importedese = Double.parseDouble((String) getValueAt("ImportDesde"));
	            double importehasta = Double.parseDouble((String) getValueAt("ImportHasta"));
	            om.setValueAt("Entrada.BIMPORTE", new Double(importedese));
	            om.setValueAt("Entrada.BIMPOAUX", new Double(importehasta));
	           
	        }
	    } catch (Exception e) {
	        Trace.trace(64, "", new StringBuffer("Error en porImporte() de OPComprasEspTarje. ").append(e.toString()).toString());
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;

	            
	        }
	    }

	
	
	
	
	
	/**
	 * Appends one element to this operation's Movimientos.ListaMovimientos for each entry returned
	 * by the request, in host order. It does not clear the list first, so repeated calls without
	 * the removeAll in movimientosFiltro would accumulate entries.
	 */
	public void recogerMovimientos(OperacionMulticanal om) throws Exception {
	    try{
	    IndexedCollection ic = (IndexedCollection)  om.getElementAt("Movimientos.ListaMovimientos");
	    IndexedCollection icMovimientos   = (IndexedCollection)  getElementAt("Movimientos.ListaMovimientos");
	    KeyedCollection kc;
	    Enumeration en = ic.getEnumeration();
	    while (en.hasMoreElements()) {
	        kc = (KeyedCollection) en.nextElement();
	        KeyedCollection kcMovimientos = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icMovimientos.getElementSubTag());
	        kcMovimientos.setValueAt("FechaOperacion",kc.getValueAt("FechaOperacion"));
	        kcMovimientos.setValueAt("Descripcion",kc.getValueAt("Descripcion"));
	        kcMovimientos.setValueAt("Comprobante",kc.getValueAt("Comprobante"));
	        kcMovimientos.setValueAt("Tasa",kc.getValueAt("Tasa"));
	        kcMovimientos.setValueAt("Importe",kc.getValueAt("Importe"));
	        kcMovimientos.setValueAt("Saldo",kc.getValueAt("Saldo"));
	        kcMovimientos.setValueAt("Cudif",kc.getValueAt("Cudif"));
	        kcMovimientos.setValueAt("Extrc",kc.getValueAt("Extrc"));
	        kcMovimientos.setValueAt("Movic",kc.getValueAt("Movic"));
	        icMovimientos.addElement(kc);
	    } 
	    } catch (Exception e) {
	    	Trace.trace(64, "", new StringBuffer("Error en recogerMovimientos() de OPComprasEspTarje. ").append(e.toString()).toString());
	        BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",this, "","");
			ManejarExcepcion(4,"", "", "", Barq, "",this, "","");
            throw Barq;
	    
	    }
	}

	
}
