/*
 * Builds per-type result lists for a multichannel operation from a host transaction that returns
 * one row per asunto and function code. execute empties six output lists in the operation context
 * and sets the input code through prepararExecute. It then runs the transaction, repeating it
 * while the output page indicator is "S", and gathers every page in SalidaPag.ListaSalida.
 * moverDatos folds consecutive rows of the same asunto into one element whose permission string
 * joins their function codes, and files it in the cards, loans, funds, cupo, pensions or accounts
 * list according to how Asunto classifies its form code. The four cruzar methods merge
 * Salida.ListaSalida into one of those lists by ClaveAsunto. adicionIndexedCollection traces and
 * swallows its errors; the other processing methods trace theirs, rethrow BbvaNGException
 * unchanged and wrap anything else through ManejarExcepcion.
 */
package com.meltenix.bc.col.multicanal.og;

import com.meltenix.bc.col.modelo.Asunto;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.operacion.OmGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * The class declares no fields, so all shared state lives in the operation context reached through
 * the inherited getElementAt, getValueAt and setValueAt, and each method looks up the lists it
 * needs by path.
 */
public class OMAsuntosPrincipales extends OmGestion {

	public OMAsuntosPrincipales() {
		// Delegates to the OmGestion no-argument constructor; no operation name or parent context
		// is set here.
		super();
	}

	/**
	 * OMAsuntosPrincipales Constructor del Objeto Multicanal.
	 */
	public OMAsuntosPrincipales(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	/**
	 * OMAsuntosPrincipales Constructor del Objeto Multicanal.
	 */
	public OMAsuntosPrincipales(String anOperationName, Context aParentContext) throws java.io.IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * OMAsuntosPrincipales Constructor del Objeto Multicanal.
	 */
	public OMAsuntosPrincipales(String anOperationName, String aParentContext) throws java.io.IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * adicionIndexedCollection Adiciona los registros de icSegundario a
	 * icPrincipal.
	 */
	public void adicionIndexedCollection(IndexedCollection icPrincipal, IndexedCollection icSegundario) {
		// Passes each KeyedCollection reference from icSegundario, in enumeration order, as is to
		// icPrincipal.addElement; no new element is built here. Any exception is traced at level 8
		// and swallowed, so the caller gets no signal and icPrincipal keeps whatever was appended
		// before the failure. A null argument raises NullPointerException, which ends up in the
		// same catch.
		try {
			KeyedCollection kcPrincipal = null;
			KeyedCollection kcSegundario = null;

			Enumeration enSegundario = icSegundario.getEnumeration();
			while (enSegundario.hasMoreElements()) {
				// The cast assumes every element is a KeyedCollection; anything else throws
				// ClassCastException and stops the copy at that point.
				kcSegundario = (KeyedCollection) enSegundario.nextElement();
				kcPrincipal = kcSegundario;
				icPrincipal.addElement(kcPrincipal);
				kcPrincipal = null;
				kcSegundario = null;
			}
		} catch (Exception e) {
			Trace.trace(8, "adicionIndexedCollection de OM Asuntos principales", e.toString());
		}
	}

	/**
	 * For every row of Salida.ListaSalida, searches SalidaCuentas.ListaCuentas for an element
	 * whose ClaveAsunto equals the row's BIASUNTO. A match has its Permiso replaced by
	 * "FN20-FN70". A missing asunto gets a new element built from the list's element template,
	 * with Permiso "FN70" and its key split into account parts. The work grows with the number of
	 * rows times the list size.
	 */
	public void cruzarCuentas() throws Exception {

		IndexedCollection icSalida = null;
		IndexedCollection icSalidaCuentas = null;

		KeyedCollection kcSalida = null;
		KeyedCollection kcSalidaCuentas = null;

		try {
			icSalida = (IndexedCollection) getElementAt("Salida.ListaSalida");
			icSalidaCuentas = (IndexedCollection) getElementAt("SalidaCuentas.ListaCuentas");

			String asuntoSalida = null;
			String asuntoSalidaCuentas = null;
			for (Enumeration enSalida = icSalida.getEnumeration(); enSalida.hasMoreElements();) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				asuntoSalida = (String) kcSalida.getValueAt("BIASUNTO");
				// The inner loop's condition also tests bEncontrado, so the search stops right
				// after the first element with that key, and only that element is updated.
				boolean bEncontrado = false;
				for (Enumeration enSalidaCuentas = icSalidaCuentas.getEnumeration(); enSalidaCuentas
						.hasMoreElements()
						&& !bEncontrado;) {
					kcSalidaCuentas = (KeyedCollection) enSalidaCuentas.nextElement();
					asuntoSalidaCuentas = (String) kcSalidaCuentas.getValueAt("ClaveAsunto");
					// equals is called on the list's value, so if getValueAt yields null for an
					// element's ClaveAsunto this throws NullPointerException, which the catch
					// below wraps.
					if (asuntoSalidaCuentas.equals(asuntoSalida)) {
						bEncontrado = true;
						kcSalidaCuentas.setValueAt("Permiso", "FN20-FN70");
					}
				}
				if (!bEncontrado) {
					// New elements go into the same list that later rows search. A second Salida
					// row with the same BIASUNTO therefore finds the element added for the first
					// one and turns its Permiso from "FN70" into "FN20-FN70".
					kcSalidaCuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icSalidaCuentas.getElementSubTag());
					// The key is split 4/4/2/rest: "12345678901234" gives Banco "1234", Oficina
					// "5678", DControl "90" and NumCuenta "1234". A key shorter than 10 characters
					// throws StringIndexOutOfBoundsException.
					kcSalidaCuentas.setValueAt("Banco", asuntoSalida.substring(0, 4));
					kcSalidaCuentas.setValueAt("Oficina", asuntoSalida.substring(4, 8));
					kcSalidaCuentas.setValueAt("DControl", asuntoSalida.substring(8, 10));
					kcSalidaCuentas.setValueAt("NumCuenta", asuntoSalida.substring(10));
					kcSalidaCuentas.setValueAt("Permiso", "FN70");
					kcSalidaCuentas.setValueAt("Tipo", (String) kcSalida.getValueAt("BCODFORM"));
					kcSalidaCuentas.setValueAt("Estado", (String) kcSalida.getValueAt("BIESTADO"));
					kcSalidaCuentas.setValueAt("Valaso", (String) kcSalida.getValueAt("BIVALASO"));
					kcSalidaCuentas.setValueAt("ClaveAsunto", asuntoSalida);
					icSalidaCuentas.addElement(kcSalidaCuentas);
					kcSalidaCuentas = null;
				}
			}
		} catch (Exception e) {
			// Only BbvaNGException passes through unchanged. Every other failure, including cast
			// and index errors from the loop, is converted by ManejarExcepcion with code 1 and
			// this operation, and that result is thrown. Rows already updated or appended stay in
			// the list.
			Trace.trace(64, "", "Error al ejecutar cruzarCuentas en OMMexAsuntosPrincipales. "
					+ e.toString());

			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Same merge as cruzarCuentas, run against SalidaCupo.ListaCupo. Matched keys get "FN91-FN94"
	 * and appended ones get "FN91", and the key is split into four 4-character PAN parts instead
	 * of account parts.
	 */
	public void cruzarCupo() throws Exception {

		IndexedCollection icSalida = null;
		IndexedCollection icSalidaCupo = null;

		KeyedCollection kcSalida = null;
		KeyedCollection kcSalidaCupo = null;
		try {
			icSalida = (IndexedCollection) getElementAt("Salida.ListaSalida");
			icSalidaCupo = (IndexedCollection) getElementAt("SalidaCupo.ListaCupo");

			String asuntoSalida = null;
			String asuntoSalidaCupo = null;
			for (Enumeration enSalida = icSalida.getEnumeration(); enSalida.hasMoreElements();) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				asuntoSalida = (String) kcSalida.getValueAt("BIASUNTO");
				boolean bEncontrado = false;
				for (Enumeration enSalidaCupo = icSalidaCupo.getEnumeration(); enSalidaCupo.hasMoreElements()
						&& !bEncontrado;) {
					kcSalidaCupo = (KeyedCollection) enSalidaCupo.nextElement();
					asuntoSalidaCupo = (String) kcSalidaCupo.getValueAt("ClaveAsunto");
					if (asuntoSalidaCupo.equals(asuntoSalida)) {
						bEncontrado = true;
						kcSalidaCupo.setValueAt("Permiso", "FN91-FN94");
					}
				}
				if (!bEncontrado) {
					kcSalidaCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icSalidaCupo.getElementSubTag());
					// Needs a key of at least 16 characters: "1111222233334444" gives PAN1 "1111"
					// through PAN4 "4444". Characters past position 16 are kept only in
					// ClaveAsunto.
					kcSalidaCupo.setValueAt("PAN1", asuntoSalida.substring(0, 4));
					kcSalidaCupo.setValueAt("PAN2", asuntoSalida.substring(4, 8));
					kcSalidaCupo.setValueAt("PAN3", asuntoSalida.substring(8, 12));
					kcSalidaCupo.setValueAt("PAN4", asuntoSalida.substring(12, 16));
					kcSalidaCupo.setValueAt("Permiso", "FN91");
					kcSalidaCupo.setValueAt("Tipo", (String) kcSalida.getValueAt("BCODFORM"));
					kcSalidaCupo.setValueAt("Estado", (String) kcSalida.getValueAt("BIESTADO"));
					kcSalidaCupo.setValueAt("Valaso", (String) kcSalida.getValueAt("BIVALASO"));
					kcSalidaCupo.setValueAt("ClaveAsunto", asuntoSalida);
					icSalidaCupo.addElement(kcSalidaCupo);
					kcSalidaCupo = null;
				}
			}
		} catch (Exception e) {
			Trace.trace(64, "", "Error al ejecutar cruzarCupo en OMMexAsuntosPrincipales. "
					+ e.toString());

			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Same merge as cruzarCuentas, run against SalidaFondos.ListaFondos, with the same "FN20-FN70"
	 * value for matches, "FN70" for appended elements and the same 4/4/2/rest key split.
	 */
	public void cruzarFondos() throws Exception {
		IndexedCollection icSalida = null;
		IndexedCollection icSalidaFondos = null;

		KeyedCollection kcSalida = null;
		KeyedCollection kcSalidaFondos = null;

		try {
			icSalida = (IndexedCollection) getElementAt("Salida.ListaSalida");
			icSalidaFondos = (IndexedCollection) getElementAt("SalidaFondos.ListaFondos");

			String asuntoSalida = null;
			String asuntoSalidaFondos = null;

			for (Enumeration enSalida = icSalida.getEnumeration(); enSalida.hasMoreElements();) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				asuntoSalida = (String) kcSalida.getValueAt("BIASUNTO");

				boolean bEncontrado = false;
				for (Enumeration enSalidaFondos = icSalidaFondos.getEnumeration(); enSalidaFondos.hasMoreElements()
						&& !bEncontrado;) {
					kcSalidaFondos = (KeyedCollection) enSalidaFondos.nextElement();
					asuntoSalidaFondos = (String) kcSalidaFondos.getValueAt("ClaveAsunto");

					if (asuntoSalidaFondos.equals(asuntoSalida)) {
						bEncontrado = true;
						kcSalidaFondos.setValueAt("Permiso", "FN20-FN70");
					}
				}

				if (!bEncontrado) {
					kcSalidaFondos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icSalidaFondos.getElementSubTag());

					// A fund key is split exactly like an account key, so it needs at least 10
					// characters or the loop ends in the catch below.
					kcSalidaFondos.setValueAt("Banco", asuntoSalida.substring(0, 4));
					kcSalidaFondos.setValueAt("Oficina", asuntoSalida.substring(4, 8));
					kcSalidaFondos.setValueAt("DControl", asuntoSalida.substring(8, 10));
					kcSalidaFondos.setValueAt("NumCuenta", asuntoSalida.substring(10));
					kcSalidaFondos.setValueAt("Permiso", "FN70");
					kcSalidaFondos.setValueAt("Tipo", (String) kcSalida.getValueAt("BCODFORM"));
					kcSalidaFondos.setValueAt("Estado", (String) kcSalida.getValueAt("BIESTADO"));
					kcSalidaFondos.setValueAt("Valaso", (String) kcSalida.getValueAt("BIVALASO"));
					kcSalidaFondos.setValueAt("ClaveAsunto", asuntoSalida);
					icSalidaFondos.addElement(kcSalidaFondos);
					kcSalidaFondos = null;
				}
			} // Fin del for
		} catch (Exception e) {
			Trace.trace(64, "", "Error al ejecutar cruzarFondos en OMMexAsuntosPrincipales. "
					+ e.toString());

			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Same merge, run against SalidaTarjetas.ListaTarjetas. A matched card keeps its element and
	 * gets Permiso "FN40-FN60"; an unmatched one is appended with Permiso "FN40" and its key split
	 * into PAN1 to PAN4, which needs at least 16 characters.
	 */
	public void cruzarTarjetas() throws Exception {
		IndexedCollection icSalida = null;
		IndexedCollection icSalidaTarjetas = null;

		KeyedCollection kcSalida = null;
		KeyedCollection kcSalidaTarjetas = null;

		try {
			icSalida = (IndexedCollection) getElementAt("Salida.ListaSalida");
			icSalidaTarjetas = (IndexedCollection) getElementAt("SalidaTarjetas.ListaTarjetas");

			String asuntoSalida = null;
			String asuntoSalidaTarjetas = null;

			for (Enumeration enSalida = icSalida.getEnumeration(); enSalida.hasMoreElements();) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				asuntoSalida = (String) kcSalida.getValueAt("BIASUNTO");

				boolean bEncontrado = false;
				for (Enumeration enSalidaTarjetas = icSalidaTarjetas.getEnumeration(); enSalidaTarjetas
						.hasMoreElements()
						&& !bEncontrado;) {
					kcSalidaTarjetas = (KeyedCollection) enSalidaTarjetas.nextElement();
					asuntoSalidaTarjetas = (String) kcSalidaTarjetas.getValueAt("ClaveAsunto");

					if (asuntoSalidaTarjetas.equals(asuntoSalida)) {
						bEncontrado = true;
						// As in the other merges, Tipo, Estado and Valaso are filled only on
						// appended elements; a matched element keeps its own values and only its
						// Permiso changes.
						kcSalidaTarjetas.setValueAt("Permiso", "FN40-FN60");
					}
				}

				if (!bEncontrado) {
					kcSalidaTarjetas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
							icSalidaTarjetas.getElementSubTag());

					kcSalidaTarjetas.setValueAt("PAN1", asuntoSalida.substring(0, 4));
					kcSalidaTarjetas.setValueAt("PAN2", asuntoSalida.substring(4, 8));
					kcSalidaTarjetas.setValueAt("PAN3", asuntoSalida.substring(8, 12));
					kcSalidaTarjetas.setValueAt("PAN4", asuntoSalida.substring(12, 16));
					kcSalidaTarjetas.setValueAt("Permiso", "FN40");
					kcSalidaTarjetas.setValueAt("Tipo", (String) kcSalida.getValueAt("BCODFORM"));
					kcSalidaTarjetas.setValueAt("Estado", (String) kcSalida.getValueAt("BIESTADO"));
					kcSalidaTarjetas.setValueAt("Valaso", (String) kcSalida.getValueAt("BIVALASO"));
					kcSalidaTarjetas.setValueAt("ClaveAsunto", asuntoSalida);
					icSalidaTarjetas.addElement(kcSalidaTarjetas);
					kcSalidaTarjetas = null;
				}

			} // fin for
		} catch (Exception e) {
			Trace.trace(64, "", "Error al ejecutar cruzarTarjetas en OMMexAsuntosPrincipales. "
					+ e.toString());

			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Funcion principal del OM. Funcion que llama a todos los metodos
	 * necesarios para cumplir con la operacion solicitada
	 */
	public void execute() throws Exception {

		// The collection created here is replaced by the SalidaPag list before it is used, and
		// from then on it collects the rows of every page.
		IndexedCollection icAsuntos = null;
		IndexedCollection icAsuntosPag = new IndexedCollection();
		int numErrores = 0;

		try {
			// Eliminar datos en colecciones
			icAsuntos = (IndexedCollection) getElementAt("SalidaCuentas.ListaCuentas");
			// The six output lists are emptied before the transaction because moverDatos only
			// appends to them; without this, running execute again on the same context would
			// repeat earlier elements.
			icAsuntos.removeAll();

			icAsuntos = (IndexedCollection) getElementAt("SalidaTarjetas.ListaTarjetas");
			icAsuntos.removeAll();

			icAsuntos = (IndexedCollection) getElementAt("SalidaPrestamos.ListaPrestamos");
			icAsuntos.removeAll();

			icAsuntos = (IndexedCollection) getElementAt("SalidaFondos.ListaFondos");
			icAsuntos.removeAll();

			icAsuntos = (IndexedCollection) getElementAt("SalidaCupo.ListaCupo");
			icAsuntos.removeAll();

			icAsuntos = (IndexedCollection) getElementAt("SalidaPensiones.ListaPensiones");
			icAsuntos.removeAll();

			// BCODAUX1 is set once, before the first call, and is not set again for the page calls
			// in the loop.
			prepararExecute("FN20");

			executeTx();

			// The first page's rows are read from Salida.ListaSalida and passed to
			// copiarIndexedCollection with SalidaPag.ListaSalida as the second argument; that list
			// is the one moverDatos later reads as the full result.
			IndexedCollection icSalidaOM = (IndexedCollection) getElementAt("Salida.ListaSalida");

			icAsuntosPag = (IndexedCollection) getElementAt("SalidaPag.ListaSalida");
			copiarIndexedCollection(icSalidaOM, icAsuntosPag);

			// Paginacion: se repite la transaccion mientras haya mas paginas
			while (((String) getValueAt("Salida.BINDPAGI")).equals("S"))
			{
				// Entrada.BINDPAGI is set to "S" before each further call. The loop ends only when
				// the output indicator holds something other than "S"; if getValueAt yields null
				// there, the equals call throws and the failure is wrapped like any other.
				setValueAt("Entrada.BINDPAGI", "S");
				executeTx();
				// icSalidaOM was looked up once before the loop, so each page's rows are appended
				// from that same collection object. adicionIndexedCollection swallows its own
				// errors, so a failed append does not stop paging.
				adicionIndexedCollection(icAsuntosPag, icSalidaOM);
				
			}

			// Runs only after all pages are gathered, so grouping sees the complete row sequence,
			// including a group whose rows continue from one page into the next.
			moverDatos();

		} catch (Exception e) {
			Trace.trace(64, "Error en execute() de OMAsuntosPrincipales. " + e.toString());
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}

	}

	/**
	 * Reads SalidaPag.ListaSalida in order and expects rows of the same BIASUNTO to be adjacent.
	 * Each run becomes one element whose permission field joins the run's BCODFUNC values with no
	 * separator: rows A/FN20, A/FN70, B/FN40 give "FN20FN70" for A and "FN40" for B, while rows A,
	 * B, A give two separate elements for A.
	 */
	public void moverDatos() throws Exception {

		IndexedCollection icSalida = null;
		IndexedCollection icSalidaCuentas = null;
		IndexedCollection icSalidaTarjetas = null;
		IndexedCollection icSalidaPrestamos = null;
		IndexedCollection icSalidaFondos = null;
		IndexedCollection icSalidaCupo = null;
		IndexedCollection icSalidaPension = null;

		KeyedCollection kcSalida = null;
		KeyedCollection kcSalidaCuentas = null;
		KeyedCollection kcSalidaTarjetas = null;
		KeyedCollection kcSalidaPrestamos = null;
		KeyedCollection kcSalidaFondos = null;
		KeyedCollection kcSalidaCupo = null;
		KeyedCollection kcSalidaPension = null;

		// asunto starts empty and also marks that no group is open yet. A first row whose BIASUNTO
		// is itself empty only adds its code to permisos, and that code is dropped when the next
		// group resets permisos.
		String asunto = "";
		String tipo_Asunto = "";
		String tarjeta_Credito = "TC";
		String permisos = "";
		String prestamo1 = "HI";
		String prestamo2 = "CS";
		String prestamo3 = "CM";
		String prestamo4 = "MC";
		// Asunto supplies the form-code checks, applied in the same order when a group is built
		// and when it is flushed, so each group lands in the list whose template it was built
		// from. A code accepted by more than one check goes to the first.
		Asunto as = new Asunto();

		boolean si_datos = false;
		try {

			icSalida = (IndexedCollection) getElementAt("SalidaPag.ListaSalida");
			icSalidaCuentas = (IndexedCollection) getElementAt("SalidaCuentas.ListaCuentas");
			icSalidaTarjetas = (IndexedCollection) getElementAt("SalidaTarjetas.ListaTarjetas");
			icSalidaPrestamos = (IndexedCollection) getElementAt("SalidaPrestamos.ListaPrestamos");
			icSalidaFondos = (IndexedCollection) getElementAt("SalidaFondos.ListaFondos");
			icSalidaCupo = (IndexedCollection) getElementAt("SalidaCupo.ListaCupo");
			icSalidaPension = (IndexedCollection) getElementAt("SalidaPensiones.ListaPensiones");

			Enumeration enSalida = icSalida.getEnumeration();

			// These template elements are placeholders. Each is replaced when a group of its type
			// starts, and the empty-asunto guard keeps any of them from being appended before
			// that.
			kcSalidaTarjetas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaTarjetas.getElementSubTag());
			kcSalidaCuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaCuentas.getElementSubTag());
			kcSalidaPrestamos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaPrestamos.getElementSubTag());
			kcSalidaFondos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaFondos.getElementSubTag());
			kcSalidaCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaCupo.getElementSubTag());
			kcSalidaPension = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
					icSalidaPension.getElementSubTag());

			kcSalida = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
			icSalidaFondos.getElementSubTag());

			// Agrupa los registros consecutivos del mismo asunto acumulando sus permisos
			while (enSalida.hasMoreElements()) {
				kcSalida = (KeyedCollection) enSalida.nextElement();
				// A row that continues the open group adds only its BCODFUNC; its BCODFORM,
				// BIESTADO and BIVALASO are not read, so the element keeps the values of the
				// group's first row.
				if (asunto.equals((String) kcSalida.getValueAt("BIASUNTO"))) {
					permisos += (String) kcSalida.getValueAt("BCODFUNC");
				} else {
					// A new BIASUNTO closes the previous group. Its element gets the accumulated
					// permisos and is appended to the list chosen from the previous group's
					// tipo_Asunto, which still holds the old value because the new row's fields
					// are read only after this flush.
					if (!asunto.equals("")) {

						if (as.esTarjeta(tipo_Asunto)) {
							kcSalidaTarjetas.setValueAt("Permiso", permisos);
							icSalidaTarjetas.addElement(kcSalidaTarjetas);
						} else if (as.esPrestamo(tipo_Asunto)) {
							// Loans and pensions store the permission under Permisop and
							// Permisofp, matching the suffixed field names of their templates; the
							// other four types use Permiso.
							kcSalidaPrestamos.setValueAt("Permisop", permisos);
							icSalidaPrestamos.addElement(kcSalidaPrestamos);
						} else if (as.esFondo(tipo_Asunto)) {
							kcSalidaFondos.setValueAt("Permiso", permisos);
							icSalidaFondos.addElement(kcSalidaFondos);
						} else if (as.esCupo(tipo_Asunto)) {
							kcSalidaCupo.setValueAt("Permiso", permisos);
							icSalidaCupo.addElement(kcSalidaCupo);
						} else if (as.esPensiones(tipo_Asunto)) {
							kcSalidaPension.setValueAt("Permisofp", permisos);
							icSalidaPension.addElement(kcSalidaPension);
						} else {
							kcSalidaCuentas.setValueAt("Permiso", permisos);
							icSalidaCuentas.addElement(kcSalidaCuentas);
						}
					}

					// Opens the next group from this row: its form code decides the element type,
					// and its function code becomes the first entry of the new permisos.
					tipo_Asunto = (String) kcSalida.getValueAt("BCODFORM");
					asunto = (String) kcSalida.getValueAt("BIASUNTO");
					permisos = (String) kcSalida.getValueAt("BCODFUNC");

					if (as.esTarjeta(tipo_Asunto)) {
						kcSalidaTarjetas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaTarjetas.getElementSubTag());

						// Card keys need at least 16 characters for the four PAN parts. A shorter
						// key throws StringIndexOutOfBoundsException and the whole move fails
						// through the catch below, leaving groups flushed so far in their lists.
						kcSalidaTarjetas.setValueAt("ClaveAsunto", asunto);
						kcSalidaTarjetas.setValueAt("PAN1", asunto.substring(0, 4));
						kcSalidaTarjetas.setValueAt("PAN2", asunto.substring(4, 8));
						kcSalidaTarjetas.setValueAt("PAN3", asunto.substring(8, 12));
						kcSalidaTarjetas.setValueAt("PAN4", asunto.substring(12, 16));
						kcSalidaTarjetas.setValueAt("Tipo", kcSalida.getValueAt("BCODFORM"));
						kcSalidaTarjetas.setValueAt("Estado", kcSalida.getValueAt("BIESTADO"));
						kcSalidaTarjetas.setValueAt("Valaso", kcSalida.getValueAt("BIVALASO"));
					}

					else if (as.esPrestamo(tipo_Asunto)) {
						// Loan keys that start with "0013" use the 4/4/2/rest split. Other loan
						// keys use 2/4/2 for Banco, Oficina and DControl, and NumCuentap is
						// taken from position 8. For example, "01234567891234" gives Bancop "01",
						// Oficinap "2345", DControlp "67" and NumCuentap "891234".
						if (asunto.substring(0, 4).equals("0013")) {
							kcSalidaPrestamos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
									icSalidaPrestamos.getElementSubTag());
							kcSalidaPrestamos.setValueAt("ClaveAsuntop", asunto);
							kcSalidaPrestamos.setValueAt("Bancop", asunto.substring(0, 4));

							kcSalidaPrestamos.setValueAt("Oficinap", asunto.substring(4, 8));
							kcSalidaPrestamos.setValueAt("DControlp", asunto.substring(8, 10));
							kcSalidaPrestamos.setValueAt("NumCuentap", asunto.substring(10));
							kcSalidaPrestamos.setValueAt("Tipop", kcSalida.getValueAt("BCODFORM"));
							kcSalidaPrestamos.setValueAt("Estadop", kcSalida.getValueAt("BIESTADO"));
							kcSalidaPrestamos.setValueAt("Valasop", kcSalida.getValueAt("BIVALASO"));
						} else {
							kcSalidaPrestamos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
									icSalidaPrestamos.getElementSubTag());
							kcSalidaPrestamos.setValueAt("ClaveAsuntop", asunto);
							kcSalidaPrestamos.setValueAt("Bancop", asunto.substring(0, 2));

							kcSalidaPrestamos.setValueAt("Oficinap", asunto.substring(2, 6));
							kcSalidaPrestamos.setValueAt("DControlp", asunto.substring(6, 8));
							kcSalidaPrestamos.setValueAt("NumCuentap", asunto.substring(8));
							kcSalidaPrestamos.setValueAt("Tipop", kcSalida.getValueAt("BCODFORM"));
							kcSalidaPrestamos.setValueAt("Estadop", kcSalida.getValueAt("BIESTADO"));
							kcSalidaPrestamos.setValueAt("Valasop", kcSalida.getValueAt("BIVALASO"));
						}
					}

					else if (as.esFondo(tipo_Asunto)) {
						// Funds, pensions and plain accounts all use the 4/4/2/rest split of the
						// key, so each needs at least 10 characters.
						kcSalidaFondos = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaFondos.getElementSubTag());
						kcSalidaFondos.setValueAt("ClaveAsunto", asunto);
						kcSalidaFondos.setValueAt("Banco", asunto.substring(0, 4));
						kcSalidaFondos.setValueAt("Oficina", asunto.substring(4, 8));
						kcSalidaFondos.setValueAt("DControl", asunto.substring(8, 10));
						kcSalidaFondos.setValueAt("NumCuenta", asunto.substring(10));
						kcSalidaFondos.setValueAt("Tipo", kcSalida.getValueAt("BCODFORM"));
						kcSalidaFondos.setValueAt("Estado", kcSalida.getValueAt("BIESTADO"));
						kcSalidaFondos.setValueAt("Valaso", kcSalida.getValueAt("BIVALASO"));
					}

					else if (as.esCupo(tipo_Asunto)) {
						kcSalidaCupo = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaCupo.getElementSubTag());
						kcSalidaCupo.setValueAt("ClaveAsunto", asunto);
						kcSalidaCupo.setValueAt("PAN1", asunto.substring(0, 4));
						kcSalidaCupo.setValueAt("PAN2", asunto.substring(4, 8));
						kcSalidaCupo.setValueAt("PAN3", asunto.substring(8, 12));
						kcSalidaCupo.setValueAt("PAN4", asunto.substring(12, 16));
						kcSalidaCupo.setValueAt("Tipo", kcSalida.getValueAt("BCODFORM"));
						kcSalidaCupo.setValueAt("Estado", kcSalida.getValueAt("BIESTADO"));
						kcSalidaCupo.setValueAt("Valaso", kcSalida.getValueAt("BIVALASO"));
					} else if (as.esPensiones(tipo_Asunto)) {
						kcSalidaPension = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaPension.getElementSubTag());
						kcSalidaPension.setValueAt("ClaveAsuntofp", asunto);
						kcSalidaPension.setValueAt("Bancofp", asunto.substring(0, 4));

						kcSalidaPension.setValueAt("Oficinafp", asunto.substring(4, 8));
						kcSalidaPension.setValueAt("DControlfp", asunto.substring(8, 10));
						kcSalidaPension.setValueAt("NumCuentafp", asunto.substring(10));
						kcSalidaPension.setValueAt("Tipofp", kcSalida.getValueAt("BCODFORM"));
						kcSalidaPension.setValueAt("Estadofp", kcSalida.getValueAt("BIESTADO"));
						kcSalidaPension.setValueAt("Valasofp", kcSalida.getValueAt("BIVALASO"));
					} else {
						// Any form code that none of the five checks accepts is filed as an
						// account.
						kcSalidaCuentas = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(
								icSalidaCuentas.getElementSubTag());
						kcSalidaCuentas.setValueAt("ClaveAsunto", asunto);
						kcSalidaCuentas.setValueAt("Banco", asunto.substring(0, 4));
						kcSalidaCuentas.setValueAt("Oficina", asunto.substring(4, 8));
						kcSalidaCuentas.setValueAt("DControl", asunto.substring(8, 10));
						kcSalidaCuentas.setValueAt("NumCuenta", asunto.substring(10));
						kcSalidaCuentas.setValueAt("Tipo", kcSalida.getValueAt("BCODFORM"));
						kcSalidaCuentas.setValueAt("Estado", kcSalida.getValueAt("BIESTADO"));
						kcSalidaCuentas.setValueAt("Valaso", kcSalida.getValueAt("BIVALASO"));
					}

				}

			}

			// The loop flushes a group only when the next one starts, so the last group is written
			// here. si_datos becomes true only if a non-empty BIASUNTO was seen.
			if (!asunto.equals("")) {
				si_datos = true;
				if (as.esTarjeta(tipo_Asunto)) {
					kcSalidaTarjetas.setValueAt("Permiso", permisos);
					icSalidaTarjetas.addElement(kcSalidaTarjetas);
				} else if (as.esPrestamo(tipo_Asunto)) {
					kcSalidaPrestamos.setValueAt("Permisop", permisos);
					icSalidaPrestamos.addElement(kcSalidaPrestamos);
				} else if (as.esFondo(tipo_Asunto)) {
					kcSalidaFondos.setValueAt("Permiso", permisos);
					icSalidaFondos.addElement(kcSalidaFondos);
				} else if (as.esCupo(tipo_Asunto)) {
					kcSalidaCupo.setValueAt("Permiso", permisos);
					icSalidaCupo.addElement(kcSalidaCupo);
				} else if (as.esPensiones(tipo_Asunto)) {
					kcSalidaPension.setValueAt("Permisofp", permisos);
					icSalidaPension.addElement(kcSalidaPension);
				} else {
					kcSalidaCuentas.setValueAt("Permiso", permisos);
					icSalidaCuentas.addElement(kcSalidaCuentas);
				}

			}

			// Emptying the paged list after the move leaves the typed lists as the only holders of
			// the result. If an exception occurs earlier, this step does not run.
			icSalida.removeAll();

			if (si_datos == true) {
				// s_Datos_ok is written only when data was moved; with no rows it is left
				// unchanged rather than cleared.
				setValueAt("s_Datos_ok", "OK");
			}
		} catch (Exception e) {
			Trace.trace(64, "Error en moverDatos de OMMexAsuntosPrincipales" + e.toString());
			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}
	}

	/**
	 * Writes paramEntrada into Entrada.BCODAUX1; execute calls it with "FN20" before the first
	 * transaction call, and a missing Entrada element fails through the same wrap-or-rethrow path
	 * as the other methods.
	 */
	public void prepararExecute(String paramEntrada) throws Exception {
		KeyedCollection entrada = null;
		try {
			entrada = (KeyedCollection) getElementAt("Entrada");			
			entrada.setValueAt("BCODAUX1", paramEntrada);
		} catch (Exception e) {
			Trace.trace(64, "Error en prepararExecute de OMMexAsuntosPrincipales. " + e.toString());

			if (e instanceof BbvaNGException) {
				throw e;
			} else {
				BbvaARQException Barq = ManejarExcepcion(1, e, this, "", "");
				throw Barq;
			}
		}

	}

}
