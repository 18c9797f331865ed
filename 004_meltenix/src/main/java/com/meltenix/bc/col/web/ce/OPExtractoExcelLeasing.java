/*
 * Serves paged views of account movements and leasing installment lists kept in this operation's
 * context, fetching rows from an external service through multichannel operations (OM).
 * movimientos() checks the requested AsuntoPropio against the user's own lists and runs
 * saldos_ctas_om and/or extracto_excel_om according to the permission token. recogerMovimientos
 * then appends the returned rows to Movimientos.ListaMovimientos, and construirPagina copies one
 * page of them into Pagina.ListaMovimientos. masDatos and atrasDatos move forward and back through
 * that list using the shared SiguienteMovimiento and MaxNumRegistros values, and call the OM again
 * once the local rows run out. movimientosFiltro sends date and amount filters to
 * consulta_mov_leasing_om and formats the rows into Pagina.ListaMovimientosPagOP, using a
 * different field set for each leasing subproduct. Failures are traced and wrapped through
 * ManejarExcepcion before being rethrown.
 */
package com.meltenix.bc.col.web.ce;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Context access (getValueAt, setValueAt, getElementAt), creaOM, ejecutarOM, setEstado,
 * construirARQE, ManejarExcepcion and the om field are used unqualified, so they come from
 * OpGestion.
 */
public class OPExtractoExcelLeasing extends OpGestion {
	public OPExtractoExcelLeasing() {
		super();
	}

	/**
	 * Constructr de Operacion
	 * 
	 * @param anOperationName
	 *            Nombre de la Operacion
	 */

	public OPExtractoExcelLeasing(String anOperationName) throws IOException {
		// Each constructor only passes its arguments to the matching OpGestion constructor and
		// adds no state of its own.
		super(anOperationName);
	}

	/**
	 * Constructor de Operaci?n.
	 * 
	 * @param anOperationName
	 *            - Nombre logico de la Operacion
	 * @param aParentContext
	 *            - Contexto del padre
	 */
	public OPExtractoExcelLeasing(String anOperationName, Context aParentContext) throws IOException,
	DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor de Operaci?n
	 * 
	 * @param anOperationName
	 *            - Nombre l?gico de la Operaci?n
	 * @param aParentContext
	 *            - Nombre l?gico del contexto padre
	 */
	public OPExtractoExcelLeasing(String anOperationName, String aParentContext) throws IOException,
	DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Este metodo construye la l?nea incial de la p?gina.
	 * 
	 * @exception Exception
	 */
	public void atrasDatos() throws Exception {
		try {
			// SiguienteMovimiento is the index just past the page on screen, as construirPagina
			// leaves it. A missing or non-numeric value throws here and is handled by the catch
			// below.
			int siguienteMovimiento = new Integer(((String) getValueAt("SiguienteMovimiento"))).intValue();
			int maxNumRegistros = new Integer(((String) getValueAt("MaxNumRegistros"))).intValue();
			// This finds the start of the previous page. The index is first rounded up to a page
			// boundary, because the last page may be partial, and then moved back two pages.
			// Example with MaxNumRegistros 10: after a partial page 20..24 the index is 25, the
			// remainder is 5, so it becomes 30 and then 10. After a full page 10..19 the index is
			// 20, the remainder is 0, and 20 - 20 gives 0. A MaxNumRegistros of 0 throws
			// ArithmeticException, which the catch wraps.
			int residuo = (siguienteMovimiento % maxNumRegistros);
			if (residuo != 0)
				siguienteMovimiento += maxNumRegistros - residuo;
			siguienteMovimiento -= (2 * maxNumRegistros);
			// On the first page the subtraction goes negative (10 - 20), so it is clamped to 0.
			if (siguienteMovimiento < 0)
				siguienteMovimiento = 0;
			construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), siguienteMovimiento);
		} catch (Exception e) {
			// The same error pattern is used in most methods. The raw exception becomes a
			// BbvaARQException through ManejarExcepcion code 1, that result is passed again with
			// code 4, and then it is thrown, so callers receive the wrapped exception and not the
			// original.
			Trace.trace(64, "", "Error en atrasDatos() de OPExtractoExcel. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo construye la lista de la p?gina.
	 * 
	 * @exception Exception
	 */

	public void construirPagina(IndexedCollection ic, int numeroMovimiento) throws Exception {
		try {
			// The page size is read again here, so atrasDatos and this method must agree on the
			// same context value.
			int maxNumRegistros = new Integer(((String) getValueAt("MaxNumRegistros"))).intValue();
			// The AtrasDatos flag below depends only on whether the page starts at index 0, not on
			// how many rows exist.
			IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Pagina.ListaMovimientos");
			// Inicializar la variable externa de atrasDatos.
			if (numeroMovimiento == 0)
				setValueAt("AtrasDatos", "N");
			else
				setValueAt("AtrasDatos", "S");
			// Fin inicializaci?n.
			icMovimientos.removeAll();
			// The loop stops either at a full page or at the end of the source list. An empty
			// source leaves the page empty, and SiguienteMovimiento is then unchanged.
			while (icMovimientos.size() < maxNumRegistros && numeroMovimiento < ic.size()) {
				// The post-increment leaves numeroMovimiento one past the last copied row, which
				// is the value stored as SiguienteMovimiento.
				KeyedCollection kc = (KeyedCollection) ic.getElementAt(numeroMovimiento++);
				// Each page row is a fresh element built from the page list's sub-tag, so it
				// carries that list's structure. Only the nine fields below are copied from the
				// source row.
				KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer()
				.convertTagToObject(icMovimientos.getElementSubTag());
				kcMovimiento.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
				kcMovimiento.setValueAt("FechaValor", kc.getValueAt("FechaValor"));
				kcMovimiento.setValueAt("Concepto", kc.getValueAt("Concepto"));
				kcMovimiento.setValueAt("Referencia", kc.getValueAt("Referencia"));
				kcMovimiento.setValueAt("Observaciones", kc.getValueAt("Observaciones"));
				kcMovimiento.setValueAt("Importe", kc.getValueAt("Importe"));
				kcMovimiento.setValueAt("SaldoInicio", kc.getValueAt("SaldoInicio"));
				kcMovimiento.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));
				kcMovimiento.setValueAt("Estado", kc.getValueAt("Estado"));
				icMovimientos.addElement(kcMovimiento);
			}
			// This must be stored before hayMasDatos runs, because hayMasDatos reads
			// SiguienteMovimiento from the context to decide the MasDatos flag.
			setValueAt("SiguienteMovimiento", String.valueOf(numeroMovimiento));
			setValueAt("MasDatos", hayMasDatos());
		} catch (Exception e) {
			Trace.trace(64, "", "Error en construirPagina() de OPExtractoExcel. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo filtra los movimientos en base al importe.
	 * 
	 * @param om
	 *            Operacion multicanal con los movimientos de origen.
	 * @param tipo
	 *            Indica el tipo de grupo de Importe
	 * @exception Exception
	 */
	public void filtrarMovimientos(OperacionMulticanal om, String tipo) throws Exception {
		try {
			double importeDesde;
			double importeHasta;
			// With "radiobutton-a" the filter is one exact amount, so both bounds take
			// ImportDeter. Any other value, null excepted, reads the ImportDesde..ImportHasta
			// range. A null tipo throws at equals.
			if (tipo.equals("radiobutton-a")) {
				importeDesde = new Double(getValueAt("ImportDeter").toString()).doubleValue();
				importeHasta = importeDesde;
			} else {
				importeDesde = new Double(getValueAt("ImportDesde").toString()).doubleValue();
				importeHasta = new Double(getValueAt("ImportHasta").toString()).doubleValue();
			}
			// Rows are read from the given OM and written into this operation's own list, which is
			// emptied first, so the result holds only matching rows.
			IndexedCollection ic = (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
			IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			icMovimientos.removeAll();
			for (Enumeration en = ic.getEnumeration(); en.hasMoreElements();) {
				KeyedCollection kc = (KeyedCollection) en.nextElement();
				// The absolute value is compared, so debits and credits of the same size both
				// match. For example, an Importe of -150.5 becomes 150.5 and passes a 100..200
				// range. Both bounds are inclusive.
				double importe = Math.abs(new Double(kc.getValueAt("Importe").toString()).doubleValue());
				if (importe >= importeDesde && importe <= importeHasta) {
					// The copy uses the same nine fields and the same construction as
					// construirPagina, so filtered rows can be paged with it directly.
					KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
					.convertTagToObject(icMovimientos.getElementSubTag());
					kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
					kcMovimientos.setValueAt("FechaValor", kc.getValueAt("FechaValor"));
					kcMovimientos.setValueAt("Concepto", kc.getValueAt("Concepto"));
					kcMovimientos.setValueAt("Referencia", kc.getValueAt("Referencia"));
					kcMovimientos.setValueAt("Observaciones", kc.getValueAt("Observaciones"));
					kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
					kcMovimientos.setValueAt("SaldoInicio", kc.getValueAt("SaldoInicio"));
					kcMovimientos.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));
					kcMovimientos.setValueAt("Estado", kc.getValueAt("Estado"));
					icMovimientos.addElement(kcMovimientos);
				}
			}
		} catch (Exception e) {
			Trace
			.trace(64, "", "Error en filtrarMovimientos() de OPExtractoExcel. " + e
					.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo comprueba si hay m?s datos.
	 * 
	 * @exception Exception
	 */
	public String hayMasDatos() throws Exception {
		try {
			// The result is the "S"/"N" string that construirPagina stores in MasDatos.
			String resultado = "N";
			IndexedCollection ic = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			// The OM output flag is read even when the amount branch ignores it. A null value here
			// throws at equals in the else branch.
			String masDatos = (String) getValueAt("extracto_excel_om-data.Salida.INDICADOR-PAGINACION");
			int siguienteMovimiento = new Integer(((String) getValueAt("SiguienteMovimiento"))).intValue();
			// A non-null Grupo2 means an amount filter is active. In that case only the rows
			// already held locally count, because the external flag is ignored. Example: with 30
			// local rows and SiguienteMovimiento 30, the result is "N" with the filter, but "S"
			// without it if INDICADOR-PAGINACION is "S".
			String radioButton2 = (String) getValueAt("Grupo2");
			if (radioButton2 != null) {
				if (siguienteMovimiento < ic.size())
					resultado = "S";
			} else // Se trata de un filtro por fecha u operaci?n est?ndar.
			{
				if (masDatos.equals("S") || siguienteMovimiento < ic.size())
					resultado = "S";
			}
			return resultado;
		} catch (Exception e) {
			Trace.trace(64, "", "Error en hayMasDatos() de OPExtractoExcel. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo recoge la anterior o siguente l?nea de la p?gina.
	 * 
	 * @exception Exception
	 */
	public void masDatos() throws Exception {
		try {
			// Moves forward one page, using the local rows first and calling the OM only when they
			// are used up.
			int siguienteMovimiento = new Integer(((String) getValueAt("SiguienteMovimiento"))).intValue();
			// While rows remain past SiguienteMovimiento, the next page is built from memory
			// without calling the service.
			if (siguienteMovimiento < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size())
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
						siguienteMovimiento);
			else {
				// This replaces the inherited om field, so later readers of om see this request
				// and not the one from movimientos().
				om = creaOM("extracto_excel_om");
				// Llamamos al OM para obtener la siguiente tanda de datos
				om.setValueAt("Entrada.BINDPAGI", "S");
				// BINDPAGI "S" asks the service for the next batch. If the call fails,
				// ManejarExcepcion code 3 handles it and the method returns without changing the
				// page or the paging values.
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// recogerMovimientos appends and does not clear, so the new batch lands after the
				// existing rows, and the unchanged siguienteMovimiento index now points at its
				// first row.
				recogerMovimientos(om);
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
						siguienteMovimiento);
			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo recoge la anterior o siguente l?nea de la p?gina en caso de filtro.
	 * 
	 * @exception Exception
	 */
	public void masDatosFiltro() throws Exception {
		try {
			// Same flow as masDatos: local rows first, then another extracto_excel_om batch with
			// BINDPAGI "S", appended and paged from the same index.
			int siguienteMovimiento = new Integer(((String) getValueAt("SiguienteMovimiento"))).intValue();
			if (siguienteMovimiento < ((IndexedCollection) getElementAt("Movimientos.ListaMovimientos")).size())
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
						siguienteMovimiento);
			else {
				om = creaOM("extracto_excel_om");
				// Llamamos al OM para obtener la siguiente tanda de datos
				om.setValueAt("Entrada.BINDPAGI", "S");
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					// A failed service call returns silently after ManejarExcepcion code 3,
					// leaving the current page as it was.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				recogerMovimientos(om);
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"),
						siguienteMovimiento);
			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo es llamado desde el PR posicion_global_pr y utiliza dos OM's (saldos_ctas_om y extracto_excel_om)
	 * para recoger los datos relacionados con un asunto propio
	 * 
	 * @exception Exception
	 */
	public void movimientos() throws Exception {
		boolean siGlobal = false;
		boolean si_Saldo = false;
		boolean si_Movtos = false;
		try {
			// When the caller is posicion_global_pr, its page "tipo" is copied into prtipo, so
			// that value decides which own-asset list is checked below.
			String nombrePr = (String) getValueAt("PrComun.nombrePr");
			if (nombrePr.equals("posicion_global_pr"))
				setValueAt("prtipo", getValueAt("tipo")); // tipo de la p?gina de posici?n global.
			String tp = (String) getValueAt("prtipo"); // Nos llega el parametro del PR.
			// The tokenizer starts with whitespace delimiters, but each nextToken("$") switches it
			// to "$". AsuntoPropio is therefore read as tipo$asunto$permiso, and a missing token
			// throws NoSuchElementException.
			StringTokenizer asuntoPropio = new StringTokenizer((String) getValueAt("AsuntoPropio")); // $$ FN
			String tipo = asuntoPropio.nextToken("$");
			String asunto = asuntoPropio.nextToken("$");
			// asunto must have at least 10 characters, or substring throws. Example:
			// "0123456789012345" becomes "0123-4567-89-012345".
			String cuenta = asunto.substring(0, 4) + "-" + // sucursal
			asunto.substring(4, 8) + "-" + // producto
			asunto.substring(8, 10) + "-" + // moneda
			asunto.substring(10); // account number
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			String permiso;
			// "fondos" is validated against the funds list, and every other prtipo against the
			// accounts list. A null prtipo throws here.
			if (tp.equals("fondos")) {
				if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_fondos.s_lista_fondos"))) { // Es una cuenta
					// v?lida?
					setEstado("TRANSGRESION");
					// An asunto not found in the user's list marks the state TRANSGRESION and
					// raises APP1700101. The outer catch then wraps it again like any other
					// exception.
					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				} else { // es cuenta propia
					setValueAt("NumCuenta", cuenta);
					try {
						// The permission token is required. Without it the state becomes Error and
						// APP2000001 is raised.
						permiso = asuntoPropio.nextToken("$"); // Permiso de consulta
					} catch (Exception e) {
						setEstado("Error");
						BbvaARQException Barq = construirARQE("APP2000001", "");
						throw Barq;
					}
				}
			} else {
				if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas"))) { // Es una cuenta
					// v?lida?
					setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				} else { // es cuenta propia
					setValueAt("NumCuenta", cuenta);
					try {
						permiso = asuntoPropio.nextToken("$"); // Permiso de consulta
					} catch (Exception e) {
						setEstado("Error");
						BbvaARQException Barq = construirARQE("APP2000001", "");
						throw Barq;
					}
				}
			}
			IndexedCollection ic = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			// The accumulated list is emptied before any OM runs, so rows from a previous asunto
			// never mix with this one.
			ic.removeAll();
			Context procesoPadre = getParent();
			// The global-position check reads the parent context here, while nombrePr above was
			// read through this operation's own context.
			String name = (String) procesoPadre.getValueAt("PrComun.nombrePr");
			if (name.compareTo("posicion_global_pr") == 0)
				siGlobal = true;
			// Permissions are matched as substrings, so a token containing both FN20 and FN30 runs
			// both OMs. FN20 requests balances and FN30 requests movements.
			if (permiso.indexOf("FN20") != -1) {
				om = creaOM("saldos_ctas_om");
				// The service key is tipo and asunto joined with no separator.
				om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// Estado "2" means balances only for now. It is overwritten below if movements
				// also load.
				setEstado("2");
				si_Saldo = true;
			}
			if (permiso.indexOf("FN30") != -1) {
				om = creaOM("extracto_excel_om");
				om.setValueAt("Entrada.BASUNPRO", tipo + asunto);
				// BINDPAGI "U" is sent only when called from the global position page. Otherwise
				// the field is left as the new OM has it.
				if (siGlobal)
					om.setValueAt("Entrada.BINDPAGI", "U");
				// The page size is passed as an Integer object, not the context string.
				om.setValueAt("MaxNumRegistros", new Integer(((String) getValueAt("MaxNumRegistros"))));
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					// A failed movements call returns after ManejarExcepcion code 3, so with FN20
					// already done the state stays "2".
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// Rows are appended into the list cleared above, and the first page is built from
				// index 0, which also sets AtrasDatos "N".
				recogerMovimientos(om);
				construirPagina((IndexedCollection) getElementAt("Movimientos.ListaMovimientos"), 0);
				si_Movtos = true;
				// Estado "1" means balances and movements, and "3" means movements only.
				if (si_Saldo)
					setEstado("1");
				else
					setEstado("3");
			}
			// With neither permission present, nothing was queried, so the state becomes Error and
			// APP2000001 is raised.
			if (!si_Saldo && !si_Movtos) {
				setEstado("Error");
				BbvaARQException Barq = construirARQE("APP2000001", "");
				throw Barq;
			}
		} catch (Exception e) {
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Verifica los movimientos con un import filtrado.
	 * 
	 * @exception Exception
	 */
	private void verDatosImporte(OperacionMulticanal om, String tipoGrupoImporte, int tipoLeasing) throws Exception {
		// Both bounds start at 0. When tipoGrupoImporte is neither "3" nor "4", only rows whose
		// TOTAL-PAGADO parses to exactly 0 pass the filter.
		double importeDesde = 0;
		double importeHasta = 0;
		double importeTotalPagado =0;
		String characters = "1234567890.,";
		String srealnum="";
		try {
			// "3" uses one exact amount from ImportDeter, and "4" uses the inclusive
			// ImportDesde..ImportHasta range. These are the same codes movimientosFiltro assigns
			// to its amount radio buttons.
			if (tipoGrupoImporte.equals("3")) {
				importeDesde = new Double(getValueAt("ImportDeter").toString()).doubleValue();
				importeHasta = importeDesde;
			} else if (tipoGrupoImporte.equals("4")) {
				importeDesde = new Double(getValueAt("ImportDesde").toString()).doubleValue();
				importeHasta = new Double(getValueAt("ImportHasta").toString()).doubleValue();
			}
			IndexedCollection icOrigen = (IndexedCollection) om.getElementAt("Salida.ListaMovimientos");
			// The destination page list is cleared even when tipoLeasing matches neither branch,
			// so it is then left empty.
			IndexedCollection icDestino = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			icDestino.removeAll();
			Enumeration enData = icOrigen.getEnumeration();
			if (tipoLeasing == 1) {
				while (enData.hasMoreElements()){
					KeyedCollection kcOrigen = (KeyedCollection) enData.nextElement();
					// The filter compares the raw TOTAL-PAGADO value before the two implied
					// decimals are split off below. For example, "12345" is compared as 12345 but
					// shown as 123.45.
					importeTotalPagado = new Double(kcOrigen.getValueAt("TOTAL-PAGADO").toString()).doubleValue();	
					// Rows without CANON are skipped. A non-numeric CANON makes parseInt throw and
					// aborts the whole method through the catch.
					if ((importeTotalPagado >= importeDesde && importeTotalPagado <= importeHasta) && (kcOrigen.getValueAt("CANON") != null)) {
						int canon = Integer.parseInt((String)kcOrigen.getValueAt("CANON"));
						// Rows with CANON 0 are left out of the page.
						if (canon != 0) {
							DecimalFormat formatter = new DecimalFormat("###,###.###");
							String sAbonoCap = (String)kcOrigen.getValueAt("ABONO-CAPITAL");
							// Amounts arrive with two implied decimals, so a point is inserted
							// before the last two characters. Example: "1234567" becomes
							// "12345.67" and is formatted as "12,345.67". Values shorter than two
							// characters throw.
							sAbonoCap = sAbonoCap.substring(0,sAbonoCap.length() - 2) + "." + sAbonoCap.substring(sAbonoCap.length() - 2);
							double dAbonoCap = Double.valueOf(sAbonoCap).doubleValue();
							sAbonoCap = formatter.format(dAbonoCap);
							String sInteresCorr = (String)kcOrigen.getValueAt("INTERES-CORR");
							sInteresCorr = sInteresCorr.substring(0,sInteresCorr.length() - 2) + "." + sInteresCorr.substring(sInteresCorr.length() - 2);
							double dInteresCorr = Double.valueOf(sInteresCorr).doubleValue();
							sInteresCorr = formatter.format(dInteresCorr);
							String sInteresMor = (String)kcOrigen.getValueAt("INTERES-MORA");
							sInteresMor = sInteresMor.substring(0,sInteresMor.length() - 2) + "." + sInteresMor.substring(sInteresMor.length() - 2);
							double dInteresMor = Double.valueOf(sInteresMor).doubleValue();
							sInteresMor = formatter.format(dInteresMor);
							String sOtrosGastos = (String)kcOrigen.getValueAt("OTROS-GASTOS");
							sOtrosGastos = sOtrosGastos.substring(0,sOtrosGastos.length() - 2) + "." + sOtrosGastos.substring(sOtrosGastos.length() - 2);
							double dOtrosGastos = Double.valueOf(sOtrosGastos).doubleValue();
							sOtrosGastos = formatter.format(dOtrosGastos);
							String sTotalPagado = (String)kcOrigen.getValueAt("TOTAL-PAGADO");
							sTotalPagado = sTotalPagado.substring(0,sTotalPagado.length() - 2) + "." + sTotalPagado.substring(sTotalPagado.length() - 2);
							double dTotalPagado = Double.valueOf(sTotalPagado).doubleValue();
							sTotalPagado = formatter.format(dTotalPagado);
							String sSaldoCapital = (String)kcOrigen.getValueAt("SALDO-CAPITAL");
							sSaldoCapital = sSaldoCapital.substring(0,sSaldoCapital.length() - 2) + "." + sSaldoCapital.substring(sSaldoCapital.length() - 2);										
							// SALDO-CAPITAL keeps only digits, points and commas before parsing,
							// so a sign or padding is dropped. Example: "-0012345" becomes
							// "-00123.45", then "00123.45", and parses to 123.45.
							for(int k=0;k<sSaldoCapital.length();k++) {
								if(characters.indexOf(sSaldoCapital.substring(k,k+1)) != -1)
									srealnum = srealnum + sSaldoCapital.substring(k,k+1);
							}
							sSaldoCapital = srealnum;
							// srealnum is declared outside the loop, so it must be reset here or
							// the next row would start with this row's characters.
							srealnum = "";
							double dSaldoCapital = Double.valueOf(sSaldoCapital).doubleValue();
							sSaldoCapital = formatter.format(dSaldoCapital);
							String sAjusReliq = (String)kcOrigen.getValueAt("AJUSTE-RELIQ");
							sAjusReliq = sAjusReliq.substring(0,sAjusReliq.length() - 2) + "." + sAjusReliq.substring(sAjusReliq.length() - 2);
							double dAjusReliq = Double.valueOf(sAjusReliq).doubleValue();
							sAjusReliq = formatter.format(dAjusReliq);
							// FECHA-OPER is split as two, two and the rest, so "AABBCCCC" becomes
							// "AA/BB/CCCC". Values shorter than four characters throw.
							String fechamod = (((String)kcOrigen.getValueAt("FECHA-OPER")).substring(0,2) + "/" + 
									((String)kcOrigen.getValueAt("FECHA-OPER")).substring(2,4) + "/" + 
									((String)kcOrigen.getValueAt("FECHA-OPER")).substring(4));
							KeyedCollection kcDestino = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
							// CANON is stored re-rendered from the parsed int, which drops leading
							// zeros: "007" is stored as "7".
							kcDestino.setValueAt("CANON", ""+canon);
							kcDestino.setValueAt("FECHA-OPER", fechamod);
							kcDestino.setValueAt("ABONO-CAPITAL", sAbonoCap);
							kcDestino.setValueAt("INTERES-CORR", sInteresCorr);
							kcDestino.setValueAt("INTERES-MORA", sInteresMor);
							kcDestino.setValueAt("OTROS-GASTOS", sOtrosGastos);
							kcDestino.setValueAt("TOTAL-PAGADO", sTotalPagado);
							kcDestino.setValueAt("SALDO-CAPITAL", sSaldoCapital);
							kcDestino.setValueAt("AJUSTE-RELIQ", sAjusReliq);
							icDestino.addElement(kcDestino);
						}
					}
				}	
				// This returns right after its branch. tipoLeasing values other than 1 or 2 fall
				// through and leave icDestino empty.
				return;
			} else if (tipoLeasing == 2) {
				// The canon branch uses the same filter and CANON rules, but a different field
				// set: VALOR-CANON, VALOR-IVA, OTROS-GASTOS and TOTAL-PAGADO.
				while (enData.hasMoreElements()){
					KeyedCollection kcOrigen = (KeyedCollection) enData.nextElement();
					importeTotalPagado = new Double(kcOrigen.getValueAt("TOTAL-PAGADO").toString()).doubleValue();	
					if ((importeTotalPagado >= importeDesde && importeTotalPagado <= importeHasta) && (kcOrigen.getValueAt("CANON") != null)) {
						int canon = Integer.parseInt((String)kcOrigen.getValueAt("CANON"));
						if (canon != 0) {
							DecimalFormat formatter = new DecimalFormat("###,###.###");
							// Each amount gets the same implied-decimal treatment, with a point
							// before the last two characters, then parse and format.
							String sValorCanon = (String)kcOrigen.getValueAt("VALOR-CANON");
							sValorCanon = sValorCanon.substring(0,sValorCanon.length() - 2) + "." + sValorCanon.substring(sValorCanon.length() - 2);
							double dValorCanon = Double.valueOf(sValorCanon).doubleValue();
							sValorCanon = formatter.format(dValorCanon);
							String sValorIva = (String)kcOrigen.getValueAt("VALOR-IVA");
							sValorIva = sValorIva.substring(0,sValorIva.length() - 2) + "." + sValorIva.substring(sValorIva.length() - 2);
							double dValorIva = Double.valueOf(sValorIva).doubleValue();
							sValorIva = formatter.format(dValorIva);
							String sOtrosGastos = (String)kcOrigen.getValueAt("OTROS-GASTOS");
							sOtrosGastos = sOtrosGastos.substring(0,sOtrosGastos.length() - 2) + "." + sOtrosGastos.substring(sOtrosGastos.length() - 2);
							double dOtrosGastos = Double.valueOf(sOtrosGastos).doubleValue();
							sOtrosGastos = formatter.format(dOtrosGastos);
							String sTotalPagado = (String)kcOrigen.getValueAt("TOTAL-PAGADO");
							sTotalPagado = sTotalPagado.substring(0,sTotalPagado.length() - 2) + "." + sTotalPagado.substring(sTotalPagado.length() - 2);
							double dTotalPagado = Double.valueOf(sTotalPagado).doubleValue();
							sTotalPagado = formatter.format(dTotalPagado);
							String fechamod = (((String)kcOrigen.getValueAt("FECHA-OPER")).substring(0,2) + "/" + 
									((String)kcOrigen.getValueAt("FECHA-OPER")).substring(2,4) + "/" + 
									((String)kcOrigen.getValueAt("FECHA-OPER")).substring(4));
							KeyedCollection kcDestino = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(icDestino.getElementSubTag());
							// Unlike branch 1, CANON is copied as the original object, so leading
							// zeros are kept here.
							kcDestino.setValueAt("CANON", kcOrigen.getValueAt("CANON"));
							kcDestino.setValueAt("FECHA-OPER", fechamod);
							kcDestino.setValueAt("VALOR-CANON", sValorCanon);
							kcDestino.setValueAt("VALOR-IVA", sValorIva);
							kcDestino.setValueAt("OTROS-GASTOS", sOtrosGastos);
							kcDestino.setValueAt("TOTAL-PAGADO", sTotalPagado);
							icDestino.addElement(kcDestino);
						}
					}
				}	
				return;
			}
		} catch (Exception e) {
			// Same wrapping as the other methods: a ManejarExcepcion code 1 result, passed again
			// with code 4, then thrown.
			Trace.trace(64, "", "Error en verDatosImporte() de OPMovimientosContracts. " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo consulta los movimientos de un leasing mediante el OM consulta_mov_leasing_om, aplicando los
	 * filtros de fecha e importe indicados, y los deja formateados en la lista de la pagina.
	 * 
	 * @exception Exception
	 */
	public void movimientosFiltro() throws Exception {
		String tipo = "";
		String asunto= "";
		String cuenta = "";
		String grupoFechas = "";
		String grupoImporte = "";
		String error="";
		int flagTipoLeas = 0;
		String fechaini = null;
		String fechafin = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String entera = null;    // Parte entera
		String decimales = null; // Parte decimal
		String characters = "1234567890.,";
		String srealnum="";
		try {
			int flagTipoFiltro = 0;
			// Same tipo$asunto parsing as movimientos(). The third token is not read here.
			StringTokenizer asuntopropio = new StringTokenizer((String) getValueAt("AsuntoPropio")); // $$ FN
			tipo = asuntopropio.nextToken("$");
			asunto = asuntopropio.nextToken("$");
			cuenta = asunto.substring(0, 4) + "-" + // sucursal
			asunto.substring(4, 8) + "-" + // producto
			asunto.substring(8, 10) + "-" + // moneda
			asunto.substring(10); // account number
			// The dashed account key is stored before validation, so it is set even when the check
			// fails.
			setValueAt("ClaveCtaOrdPr", cuenta);
			ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
			// The asunto must appear in the leasing list. Otherwise the state becomes TRANSGRESION
			// and APP1700101 is raised.
			if (!validar.verificar(asunto, (IndexedCollection) getElementAt("s_salida_leasing.s_lista_leasing"))) { // Es una cuenta v?lida?
				setEstado("TRANSGRESION");
				BbvaARQException Barq = construirARQE("APP1700101", "");
				throw Barq;
			}
			grupoFechas = (String) getValueAt("Grupo1");
			grupoImporte = (String) getValueAt("Grupo2");
			// The OM is created before the filters are read, because each filter writes its fields
			// straight into it.
			om = creaOM("consulta_mov_leasing_om");
			// The radio values are turned into codes. Values other than the two buttons are left
			// as they are, and any of them except "0" later falls into the last-N-days branch.
			if (grupoFechas != null) {
				if (grupoFechas.equals("radiobutton-1"))
					grupoFechas = "1";
				else if (grupoFechas.equals("radiobutton-2"))
					grupoFechas = "2";
			}
			// A null or "0" Grupo2 sends BINDAUX2 "0", meaning no amount filter. An unknown value
			// leaves BINDAUX2 unset.
			if (grupoImporte != null && !grupoImporte.equals("0")) {
				// For an exact amount, BINDAUX2 is "4" and the amount travels in BASUNPRO.
				if (grupoImporte.equals("radiobutton-a")) {
					grupoImporte = "3";
					om.setValueAt("Entrada.BINDAUX2", "4");
					om.setValueAt("Entrada.BASUNPRO", getValueAt("ImportDeter").toString());
				} else if (grupoImporte.equals("radiobutton-b")) {
					// For a range, BINDAUX2 is "5" and the bounds travel in BCODAUX1 and BCODAUX2,
					// as the raw context strings.
					grupoImporte = "4";
					om.setValueAt("Entrada.BINDAUX2", "5");
					om.setValueAt("Entrada.BCODAUX1", getValueAt("ImportDesde").toString());
					om.setValueAt("Entrada.BCODAUX2", getValueAt("ImportHasta").toString());
				}
			} else
				om.setValueAt("Entrada.BINDAUX2","0");
			// A null or "0" Grupo1 sends BINDAUX1 "0", meaning no date filter.
			if (grupoFechas != null && !grupoFechas.equals("0")) {
				// For a single day, the Desde and Hasta values are both built from Dia, Mes and
				// Anio.
				if (grupoFechas.equals("1")) {
					int diaDesde = Integer.valueOf((String) getValueAt("Dia")).intValue();
					int mesDesde = Integer.valueOf((String) getValueAt("Mes")).intValue();
					int anioDesde = Integer.valueOf((String) getValueAt("Anio")).intValue();
					int diaHasta = Integer.valueOf((String) getValueAt("Dia")).intValue();
					int mesHasta = Integer.valueOf((String) getValueAt("Mes")).intValue();
					int anioHasta = Integer.valueOf((String) getValueAt("Anio")).intValue();
					// Month is 0-based in GregorianCalendar, hence the -1. The calendar is
					// lenient, so an out-of-range day or month rolls into a neighbouring month
					// instead of failing.
					setValueAt("FechaDesde", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());
					setValueAt("FechaHasta", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());
					fechaini = (String) getValueAt("Anio") + (String) getValueAt("Mes") + (String) getValueAt("Dia") ;
					fechafin = fechaini;
					om.setValueAt("Entrada.BINDAUX1","1");
					// The raw strings are joined as typed, day then month then year, with no
					// padding added. A one-digit Dia therefore gives a shorter field than a
					// two-digit one.
					om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Dia") + (String) getValueAt("Mes") + (String) getValueAt("Anio") );
				} else if (grupoFechas.equals("2")) {
					// For a date range, the allowed window runs from the first day of the previous
					// month through today.
					int diaDesde = Integer.valueOf((String) getValueAt("DiaDesde")).intValue();
					int mesDesde = Integer.valueOf((String) getValueAt("MesDesde")).intValue();
					int anioDesde = Integer.valueOf((String) getValueAt("AnioDesde")).intValue();
					int diaHasta = Integer.valueOf((String) getValueAt("DiaHasta")).intValue();
					int mesHasta = Integer.valueOf((String) getValueAt("MesHasta")).intValue();
					int anioHasta = Integer.valueOf((String) getValueAt("AnioHasta")).intValue();
					int diaActual = 0;
					int mesActual = 0;
					int anioActual = 0;
					GregorianCalendar fechaActual = null;
					GregorianCalendar fechaDesde = null;
					GregorianCalendar fechaHasta = null;
					GregorianCalendar fechaInicioValida = null;
					GregorianCalendar fechaFin = null;
					GregorianCalendar fechaInicio = null;
					Calendar c1 = new GregorianCalendar();
					anioActual = c1.get(Calendar.YEAR);
					mesActual = c1.get(Calendar.MONTH);
					diaActual = c1.get(Calendar.DAY_OF_MONTH);
					// fechaActual is today at midnight, so a Hasta date of today is not after it
					// and is accepted.
					fechaActual = new GregorianCalendar(anioActual, mesActual, diaActual);
					// The Desde date is bounded only by this window and is not compared with the
					// Hasta date here.
					fechaDesde = new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde);
					fechaHasta = new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta);
					// Inicio del mes anterior al actual
					if ((mesActual - 1) >= 0)
						fechaInicioValida = new GregorianCalendar(anioActual, mesActual - 1, 1);
					else
						fechaInicioValida = new GregorianCalendar(anioActual - 1, 11, 1);
					// Example: if the current month index is 4, fechaInicioValida is the first day
					// of month 3. In January (index 0), the else branch uses December of the
					// previous year. Out-of-window dates throw with message "Transgresion", which
					// the catch turns into the date error.
					if (fechaHasta.after(fechaActual) || fechaDesde.before(fechaInicioValida)) {
						Exception e = new IllegalArgumentException("Transgresion");
						throw e;
					}
					setValueAt("FechaDesde", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());
					setValueAt("FechaHasta", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());
					fechaini = (String) getValueAt("AnioDesde") + (String) getValueAt("MesDesde") + (String) getValueAt("DiaDesde") ;
					fechafin = (String) getValueAt("AnioHasta") + (String) getValueAt("MesHasta") + (String) getValueAt("DiaHasta") ;
					om.setValueAt("Entrada.BINDAUX1","2");
					// BPALACCE carries both dates as raw strings, day, month and year each, Desde
					// followed by Hasta.
					om.setValueAt("Entrada.BPALACCE", (String) getValueAt("DiaDesde") + (String) getValueAt("MesDesde") +
							(String) getValueAt("AnioDesde") + (String) getValueAt("DiaHasta") +(String) getValueAt("MesHasta") +(String) getValueAt("AnioHasta"));
				} else {
					// For the last-N-days filter, DiasUlti must be between 1 and 45 inclusive.
					// Otherwise the same "Transgresion" path is used.
					GregorianCalendar fechaFin = null;
					GregorianCalendar fechaInicio = null;
					int diasUlti = Integer.valueOf((String) getValueAt("DiasUlti")).intValue();
					if (diasUlti > 45 || diasUlti <= 0) {
						Exception e = new IllegalArgumentException("Transgresion");
						throw e;
					}
					// FechaHasta is the current moment and FechaDesde is exactly DiasUlti days
					// earlier, with the time of day kept.
					fechaFin = new GregorianCalendar();
					fechaInicio = (GregorianCalendar) fechaFin.clone();
					fechaInicio.add(GregorianCalendar.DATE, diasUlti * (-1));  
					// Aqui creamos la fecha 45 dias antes del d?a actual
					java.util.Calendar cal1 = Calendar.getInstance();
					cal1.add(Calendar.DATE,-45);
					setValueAt("FechaDesde", fechaInicio.getTime());
					setValueAt("FechaHasta", fechaFin.getTime());
					Date fechaactual = (Date) Calendar.getInstance().getTime();   // Obtenemos fecha del dia actual
					fechaini = (sdf.format(cal1.getTime())).toString(); // Obtenemos fecha 45 dias antes del actual
					fechaini = fechaini.replaceAll("/","") ;
					fechafin = (sdf.format(fechaactual)).toString();    // Obtenemos fecha del dia actual
					fechafin = fechafin.replaceAll("/","");
					// The service receives only the day count and not the computed dates.
					om.setValueAt("Entrada.BINDAUX1","3");
					// The day count is left-padded to three characters: "7" becomes "007" and "30"
					// becomes "030". Three or more characters are sent unchanged.
					String dias = (String) getValueAt("DiasUlti");
					if (dias.length() == 1)
						dias = "00" + dias;
					else if(dias.length() == 2)
						dias = "0" + dias;
					om.setValueAt("Entrada.BPALACC2", dias );
				}
			} else 
				om.setValueAt("Entrada.BINDAUX1","0");
			// The paging indicator is taken as is from the context value "indic".
			om.setValueAt("Entrada.BPAGINAC", getValueAt("indic"));
			om.setValueAt("Entrada.BCODACCC",asunto);

			// A failed call returns after ManejarExcepcion code 3, before the page list is
			// cleared, so the previous page stays visible.
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			// SUBPROD chooses the row layout. 2500, 2600, 1000 and 1500 use the installment
			// fields, and 4000 uses the canon fields. Any other value leaves flag 0, an empty page
			// and no state change. A null SUBPROD throws at equals.
			String tipoLeas = (String)om.getValueAt("Salida.SUBPROD");
			if(tipoLeas.equals("2500")){ //TIPO DE LEASING
				flagTipoLeas = 1; //cuota
			}
			else if(tipoLeas.equals("2600")){ // TIPO DE LEASING
				flagTipoLeas = 1; //cuota
			}
			else if(tipoLeas.equals("1000")){ // TIPO DE LEASING
				flagTipoLeas = 1; // tipo cuota
			}
			else if(tipoLeas.equals("1500")){ // TIPO DE LEASING
				flagTipoLeas = 1; // tipo cuota
			}
			else if(tipoLeas.equals("4000")){ // TIPO DE LEASING
				flagTipoLeas = 2; //CANON
			}
			IndexedCollection icOMrespuesta =  (IndexedCollection)om.getElementAt("Salida.ListaMovimientos");
			IndexedCollection icAsuntosPg = (IndexedCollection) getElementAt("Pagina.ListaMovimientosPagOP");
			// The page list is cleared only after a successful call, and then refilled with
			// formatted rows.
			icAsuntosPg.removeAll();

			for(Enumeration enSalida = icOMrespuesta.getEnumeration();enSalida.hasMoreElements();){
				KeyedCollection kcSalida = (KeyedCollection) enSalida.nextElement();
				if(flagTipoLeas == 1){
					// Rows without CANON, or with CANON 0, are skipped. A non-numeric CANON throws
					// and aborts the whole listing.
					if(kcSalida.getValueAt("CANON")!=null){
						int cuota = Integer.parseInt((String)kcSalida.getValueAt("CANON"));
						if(cuota!=0){
							DecimalFormat formatter = new DecimalFormat("###,###.###");
							
							// The first eight characters of FECHA-OPER must be numeric.
							// Long.valueOf throws otherwise, and a shorter value throws at
							// substring, so one bad date stops the whole listing.
							String sfechatemp = 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(0,4) +
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(4,6) +
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(6,8);
							
							// Comprueba que la fecha sea numerica
							Long fechatemp = Long.valueOf(sfechatemp);
							
							String  sAbonoCap = (String)kcSalida.getValueAt("ABONO-CAPITAL");
							// numLong turns the implied-decimal digit string into a grouped value
							// with two decimals. See numLong for the rules.
							sAbonoCap = numLong (sAbonoCap);
							
							String  sInteresCorr = (String)kcSalida.getValueAt("INTERES-CORR");
							sInteresCorr = numLong (sInteresCorr);
							
							String sInteresMor = (String)kcSalida.getValueAt("INTERES-MORA");
							sInteresMor = numLong (sInteresMor);
							
							String sOtrosGastos = (String)kcSalida.getValueAt("OTROS-GASTOS");
							sOtrosGastos = numLong (sOtrosGastos);
							
							String sTotalPagado = (String)kcSalida.getValueAt("TOTAL-PAGADO");
							sTotalPagado = numLong (sTotalPagado);
							
							String sSaldoCapital = (String)kcSalida.getValueAt("SALDO-CAPITAL");
							// Only digits, points and commas are kept, which drops signs and
							// spaces. A point or comma left in the value would make numLong's
							// Long.parseLong throw.
							for(int k=0;k<sSaldoCapital.length();k++) {
								if(characters.indexOf(sSaldoCapital.substring(k,k+1)) != -1)
									srealnum = srealnum + sSaldoCapital.substring(k,k+1);
							}
							sSaldoCapital = srealnum;
							// Reset so the next row's SALDO-CAPITAL starts from an empty buffer.
							srealnum = "";
							sSaldoCapital = numLong (sSaldoCapital);
							
							String sAjusReliq = (String)kcSalida.getValueAt("AJUSTE-RELIQ");
							sAjusReliq = numLong (sAjusReliq);
							
							// FECHA-OPER is shown as four, two and the rest, so "AAAABBCC" becomes
							// "AAAA/BB/CC".
							String fechamod = 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(0,4) + "/" + 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(4,6) + "/" +
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(6);
							
							KeyedCollection kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
							// CANON is stored as the parsed int, so leading zeros are dropped.
							kcTemp.setValueAt("CANON", ""+cuota);
							kcTemp.setValueAt("FECHA-OPER", fechamod);
							kcTemp.setValueAt("ABONO-CAPITAL", sAbonoCap);
							kcTemp.setValueAt("INTERES-CORR", sInteresCorr);
							kcTemp.setValueAt("INTERES-MORA", sInteresMor);
							kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
							kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
							kcTemp.setValueAt("SALDO-CAPITAL", sSaldoCapital);
							kcTemp.setValueAt("AJUSTE-RELIQ", sAjusReliq);
							icAsuntosPg.addElement(kcTemp);
						}
					}
				}
				else if(flagTipoLeas == 2){ //canon
					// The canon layout uses the same CANON and date checks, but here the date
					// pieces are reordered before the numeric test.
					if(kcSalida.getValueAt("CANON")!=null){
						int cuota = Integer.parseInt((String)kcSalida.getValueAt("CANON"));
						if(cuota!=0){
							DecimalFormat formatter = new DecimalFormat("###,###,###.##");
							
							String sfechatemp = 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(4,8)+
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(2,4)+
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(0,2);
							
							// Comprueba que la fecha sea numerica
							Long fechatemp = Long.valueOf(sfechatemp);
							
							String  sValorCanon = (String)kcSalida.getValueAt("VALOR-CANON");
							sValorCanon = numLong (sValorCanon);
							
							String  sValorIva = (String)kcSalida.getValueAt("VALOR-IVA");
							sValorIva = numLong (sValorIva);
							
							String sOtrosGastos = (String)kcSalida.getValueAt("OTROS-GASTOS");
							sOtrosGastos = numLong (sOtrosGastos);
							
							String sTotalPagado = (String)kcSalida.getValueAt("TOTAL-PAGADO");
							sTotalPagado = numLong (sTotalPagado);
							
							String fechamod = 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(0,4) + "/" + 
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(4,6) + "/" +
							((String)kcSalida.getValueAt("FECHA-OPER")).substring(6);
							
							KeyedCollection kcTemp = (KeyedCollection)DataElement.getExternalizer().convertTagToObject(icAsuntosPg.getElementSubTag());
							// CANON is parsed again and re-rendered, so leading zeros are dropped
							// here as well.
							kcTemp.setValueAt("CANON", ""+Integer.parseInt((String)kcSalida.getValueAt("CANON")));
							kcTemp.setValueAt("FECHA-OPER", fechamod);
							kcTemp.setValueAt("VALOR-CANON", sValorCanon);
							kcTemp.setValueAt("VALOR-IVA", sValorIva);
							kcTemp.setValueAt("OTROS-GASTOS", sOtrosGastos);
							kcTemp.setValueAt("TOTAL-PAGADO", sTotalPagado);
							icAsuntosPg.addElement(kcTemp);
						}
					}
				}
			}
			// Estado "1" marks an installment layout and "2" a canon layout. With an unknown
			// SUBPROD the state is left as it was.
			if(flagTipoLeas == 1)
				setEstado("1");
			else if(flagTipoLeas == 2)
				setEstado("2");
		}catch(Exception e){
			// The date checks above throw with the message "Transgresion". Those are reported with
			// the date error text through a single ManejarExcepcion code 4 call, skipping the code
			// 1 step.
			if("Transgresion".equals(e.getMessage())){
				error = "Error en la fecha indicada";
				BbvaARQException Barq = ManejarExcepcion(4, error, "", "", e, "", this, "", "");
				throw Barq;
			}
			// Any other failure, such as the validation ARQEs, parse errors or short strings,
			// takes the usual code 1 then code 4 wrapping.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Establece el criterio de fecha de operacion y las fechas de consulta en la OM.
	 * 
	 * @param tipo
	 *            Indica el tipo de grupo de fechas.
	 * @param om
	 *            Operacion multicanal.
	 * @exception Exception
	 */
	public void porFecha(String tipo, OperacionMulticanal om) throws Exception {
		try {
			// Each criterion is appended to DescCriterio with "/" between them. For example, an
			// empty value becomes "Fecha de operación", and "Importe" becomes "Importe/Fecha de
			// operación". A null value throws at equals.
			String descCriterio = (String) getValueAt("DescCriterio");
			if (descCriterio.equals(""))
				setValueAt("DescCriterio", "Fecha de operaci\u00f3n");
			else
				setValueAt("DescCriterio", descCriterio + "/Fecha de operaci\u00f3n");

			// Unlike movimientosFiltro, this sets Date objects in BFECHA01 and BFECHA02 and does
			// not check any date window.
			if (tipo.equals("radiobutton-1")) {
				int dia = Integer.valueOf((String) getValueAt("Dia")).intValue();
				int mes = Integer.valueOf((String) getValueAt("Mes")).intValue();
				int anio = Integer.valueOf((String) getValueAt("Anio")).intValue();
				om.setValueAt("Entrada.BFECHA01", new GregorianCalendar(anio, mes - 1, dia).getTime());
				// For a single day, BFECHA02 reuses the same Date as BFECHA01.
				om.setValueAt("Entrada.BFECHA02", om.getValueAt("Entrada.BFECHA01"));
			} else if (tipo.equals("radiobutton-2")) {
				int diaDesde = Integer.valueOf((String) getValueAt("DiaDesde")).intValue();
				int mesDesde = Integer.valueOf((String) getValueAt("MesDesde")).intValue();
				int anioDesde = Integer.valueOf((String) getValueAt("AnioDesde")).intValue();
				int diaHasta = Integer.valueOf((String) getValueAt("DiaHasta")).intValue();
				int mesHasta = Integer.valueOf((String) getValueAt("MesHasta")).intValue();
				int anioHasta = Integer.valueOf((String) getValueAt("AnioHasta")).intValue();
				om.setValueAt("Entrada.BFECHA01", new GregorianCalendar(anioDesde, mesDesde - 1, diaDesde).getTime());
				om.setValueAt("Entrada.BFECHA02", new GregorianCalendar(anioHasta, mesHasta - 1, diaHasta).getTime());
			} else {
				// There is no 1..45 range check on DiasUlti here. A negative count would place
				// BFECHA01 after BFECHA02.
				int diasUlti = Integer.valueOf((String) getValueAt("DiasUlti")).intValue();
				GregorianCalendar fechaFin = new GregorianCalendar();
				GregorianCalendar fechaInicio = (GregorianCalendar) fechaFin.clone();
				fechaInicio.add(GregorianCalendar.DATE, diasUlti * (-1));
				om.setValueAt("Entrada.BFECHA02", fechaFin.getTime());
				om.setValueAt("Entrada.BFECHA01", fechaInicio.getTime());
			}
		} catch (Exception e) {
			Trace.trace(64, "", "Error en porFecha() de OPMovimientosCtas. " + e.toString());
			// BbvaNGException passes through unchanged. Everything else is wrapped with code 1
			// only, without the code 4 step used elsewhere.
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Su descripcion en este caso es el Importe
	 * 
	 * @param tipo
	 *            Indica el tipo de grupo de importe.
	 * @param om
	 *            Operacion multicanal.
	 * @exception Exception
	 */
	public void porImporte(String tipo, OperacionMulticanal om) throws Exception {
		try {
			// The filter page size replaces MaxNumRegistros on the OM. The value is passed as an
			// Integer.
			om.setValueAt("MaxNumRegistros", new Integer(((String) getValueAt("MaxNumRegistrosFiltro"))));
			// Builds the same "/"-joined criterion text as porFecha, adding "Importe".
			String descCriterio = (String) getValueAt("DescCriterio");
			if (descCriterio.equals(""))
				setValueAt("DescCriterio", "Importe");
			else
				setValueAt("DescCriterio", descCriterio + "/Importe");
		} catch (Exception e) {
			Trace.trace(64, "", "Error en porImporte() de OPMovimientosCtas. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Este metodo recoge los registros proveinientes de la aplicacion externa a traves de una OM.
	 * 
	 * @param om
	 *            Operacion multicanal.
	 * @exception Exception.
	 */
	public void recogerMovimientos(OperacionMulticanal om) throws Exception {
		try {
			// Rows are read from the OM's Movimientos.ListaMovimientos and appended to this
			// operation's list of the same name.
			IndexedCollection ic = (IndexedCollection) om.getElementAt("Movimientos.ListaMovimientos");
			// The list is not cleared here. movimientos() clears it before the first batch, and
			// masDatos relies on the append to extend it.
			IndexedCollection icMovimientos = (IndexedCollection) getElementAt("Movimientos.ListaMovimientos");
			for (Enumeration en = ic.getEnumeration(); en.hasMoreElements();) {
				KeyedCollection kc = (KeyedCollection) en.nextElement();
				KeyedCollection kcMovimientos = (KeyedCollection) DataElement.getExternalizer()
				.convertTagToObject(icMovimientos.getElementSubTag());
				kcMovimientos.setValueAt("FechaOperacion", kc.getValueAt("FechaOperacion"));
				kcMovimientos.setValueAt("FechaValor", kc.getValueAt("FechaValor"));
				kcMovimientos.setValueAt("Concepto", kc.getValueAt("Concepto"));
				kcMovimientos.setValueAt("Referencia", kc.getValueAt("Referencia"));
				kcMovimientos.setValueAt("Observaciones", kc.getValueAt("Observaciones"));
				kcMovimientos.setValueAt("Importe", kc.getValueAt("Importe"));
				kcMovimientos.setValueAt("SaldoInicio", kc.getValueAt("SaldoInicio"));
				kcMovimientos.setValueAt("NumeroMovimiento", kc.getValueAt("NumeroMovimiento"));
				kcMovimientos.setValueAt("Estado", kc.getValueAt("Estado"));
				icMovimientos.addElement(kcMovimientos);
			}
		} catch (Exception e) {
			Trace.trace(64, "", "Error en recogerMovimientos() de OPMovimientosCtas. " + e.toString());
			if (e instanceof BbvaNGException)
				throw e;
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Builds page number idmovi of icOrigen into icDestino and sets masDatos to "S" or "N". It
	 * copies whole rows with copiarKeyedCollection instead of naming fields.
	 */
	private void construirPagina(IndexedCollection icOrigen, IndexedCollection icDestino, DataElement masDatos,
			DataElement idmovi) throws Exception {
		int registrosPaginacion = 0;
		int idMovimiento = 0;
		int movimientoInicial = 0;
		try {
			// The page size comes from RegistrosPaginacionPr, not MaxNumRegistros, and idmovi
			// holds a 0-based page number as a string.
			registrosPaginacion = new Integer((String) getValueAt("RegistrosPaginacionPr")).intValue();
			idMovimiento = new Integer((String) idmovi.getValue()).intValue();
			// Example: 10 rows per page and page "2" give start index 20, so rows 20..29 are
			// copied.
			movimientoInicial = registrosPaginacion * idMovimiento;
			icDestino.removeAll();
			// A start index at or past the end copies nothing and leaves the destination empty.
			while (icDestino.size() < registrosPaginacion && movimientoInicial < icOrigen.size()) {
				KeyedCollection kc = (KeyedCollection) icOrigen.getElementAt(movimientoInicial++);
				KeyedCollection kcMovimiento = (KeyedCollection) DataElement.getExternalizer()
				.convertTagToObject(icDestino.getElementSubTag());
				copiarKeyedCollection(kc, kcMovimiento);
				icDestino.addElement(kcMovimiento);
			}
			// More data is reported only when source rows remain after this page. With 30 rows,
			// page 2 ends at 30 and sets "N".
			if (movimientoInicial < icOrigen.size())
				masDatos.setValue("S");
			else
				masDatos.setValue("N");
		} catch (Exception e) {
			Trace
			.trace(64, "",
					"Error en construirPagina() de OP OPConsultaPrestamosMovfiltroMovtos. " + e
					.toString());
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}
	
	/**
	 * Formats an amount string with two implied decimals. num must be non-null and, apart from its
	 * last two characters, parse as a long.
	 */
	public String numLong (String num) {
		// Both "" and "0" become "0.00" without any parsing.
		if (num.equals(""))
			num = "0.00";
		else if (num.equals("0"))
			num = "0.00";
		else {
			DecimalFormat formate = new DecimalFormat("###,###,###,###,###");  //Formato para dar los puntos a la parte real
			// Short values are zero-padded to three characters so there is always at least one
			// integer digit. For example, "5" becomes "005" and then "0.05".
			while (num.length() < 3)
				num = "0" + num;
			// The last two characters become the decimals. Example: "123456" splits into "1234"
			// and "56".
			String ent = num.substring(0,num.length() - 2);             // Parte entera
			String dec = num.substring(num.length() - 2);               // Parte decimal
			// A non-numeric integer part, including one containing a point or comma, makes this
			// throw NumberFormatException.
			long n = Long.parseLong(ent);                                     // Parse a Long
			// Grouping follows the default locale's symbols, but the decimal point appended next
			// is always ".". In an English locale, 1234 formats as "1,234", so the example gives
			// "1,234.56".
			num = formate.format(n);
			num = num + "." + dec;
		}
		return num;
	}

}
