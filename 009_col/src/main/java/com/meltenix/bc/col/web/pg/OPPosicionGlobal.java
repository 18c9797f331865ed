/*
 * Builds a paged "global position" view of six blocks of holdings (cuentas, tarjetas, prestamos,
 * fondos, cupo, pensiones) held in the DSE context. preExecute copies each block's context list
 * into the request lists of the operation named by getNombreOM(), and postExecute copies that
 * operation's result lists back into the s_salida_posicion_global_* context lists. posicionGlobal
 * checks s_Datos_ok, may run execute() and a messages query, then calls construirPagina for every
 * block. masDatos and atrasDatos move one block, chosen by bloqueAsuntos, a page forward or back
 * and rebuild it. Paging state lives in the context: a page size (s_pg_RegistrosPaginacion), plus
 * a page index and a "s"/"n" more-data flag for each block.
 */
package com.meltenix.bc.col.web.pg;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.util.Enumeration;

/**
 * Every handler here works only on named context elements and keeps no instance state of its own,
 * so the context must already hold all the lists and flags these paths name.
 */
public class OPPosicionGlobal extends OpGestion {


	/**
	 * The four constructors only forward their arguments to the matching OpGestion constructor and
	 * add no setup of their own.
	 */
	public OPPosicionGlobal() {
		super();
	}

	public OPPosicionGlobal(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}

	public OPPosicionGlobal(String anOperationName, Context aParentContext)
			throws java.io.IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPPosicionGlobal(String anOperationName, String aParentContext)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * Steps the block named by bloqueAsuntos back one page. It decrements that block's stored page
	 * index, floors it at 0 and rebuilds the visible page with construirPagina.
	 */
	public void atrasDatos() throws Exception {

		final String cteCuentas = "cuentas";
		final String cteTarjetas = "tarjetas";
		final String ctePrestamos = "prestamos";
		final String cteFondos = "fondos";
		final String cteCupo = "cupo";
		final String ctePension = "pension";

		try {

			// A missing bloqueAsuntos makes the equals calls below throw, and the catch turns that
			// into the wrapped exception.
			String bloqueAsuntos = (String) getValueAt("bloqueAsuntos");

			IndexedCollection icOri;
			IndexedCollection icDes;
			DataElement masDatos;
			DataElement idmovi;

			// Each branch picks the four context elements of one block: the full source list, the
			// visible page list, the more-data flag and the page index.
			if (bloqueAsuntos.equals(cteTarjetas)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_tarjetas");
				masDatos = getElementAt("s_pg_MasDatosTarjetas");
				idmovi = getElementAt("s_pg_IdMovimientoTarjetas");
			} else if (bloqueAsuntos.equals(ctePrestamos)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_prestamos");
				masDatos = getElementAt("s_pg_MasDatosPrestamos");
				idmovi = getElementAt("s_pg_IdMovimientoPrestamos");
			} else if (bloqueAsuntos.equals(cteFondos)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_fondos");
				masDatos = getElementAt("s_pg_MasDatosFondos");
				idmovi = getElementAt("s_pg_IdMovimientoFondos");
			} else if (bloqueAsuntos.equals(cteCupo)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cupo");
				masDatos = getElementAt("s_pg_MasDatosCupo");
				idmovi = getElementAt("s_pg_IdMovimientoCupo");
			} else if (bloqueAsuntos.equals(ctePension)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_pensiones.s_lista_posicion_global_pensiones");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_pensiones");
				masDatos = getElementAt("s_pg_MasDatosPensiones");
				idmovi = getElementAt("s_pg_IdMovimientoPensiones");
			} else {
				// Any value matching none of the five compared constants, including "cuentas" and
				// unknown text, falls through to the cuentas block.
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
				masDatos = getElementAt("s_pg_MasDatosCuentas");
				idmovi = getElementAt("s_pg_IdMovimientoCuentas");
			}

			// The page index is kept as a String, so a non-numeric value throws here and nothing
			// is changed.
			int incremento = (new Integer((String) idmovi.getValue()))
					.intValue();

			// Worked example: "3" becomes 2 and "1" becomes 0, while "0" would become -1 and is
			// clamped to 0, so going back from the first page just redraws it.
			if (--incremento <= 0) {
				incremento = 0;
			}

			// The index must be written back first, because construirPagina reads the page number
			// from this same element.
			idmovi.setValue(String.valueOf(incremento));

			// The rebuild also resets the more-data flag, so after stepping back from the last
			// page the flag becomes "s" again if rows follow.
			construirPagina(icOri, icDes, masDatos, idmovi);

			return;
		} catch (Exception e) {

			// The failure is first turned into a BbvaARQException, then handled again with that
			// wrapped exception before it is rethrown to the caller.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Fills icDestino with one page of rows from icOrigen, starting at page size times page index,
	 * and sets masDatos to "s" if rows remain after that page or "n" otherwise.
	 */
	public void construirPagina(IndexedCollection icOrigen,
			IndexedCollection icDestino, DataElement masDatos,
			DataElement idMovimiento) throws Exception {

		int registrosPag = 0;
		int movimientoInicio = 0;
		int identMovimiento = 0;

		try {

			// The page size is read from the context each time, so changing
			// s_pg_RegistrosPaginacion changes paging for all six blocks at once.
			registrosPag = ((new Integer((String) getValueAt("s_pg_RegistrosPaginacion")))
					.intValue());

			identMovimiento = ((new Integer((String) idMovimiento.getValue()))
					.intValue());
			// Worked example: page size 10 and index 2 start at row 20, so with 25 source rows
			// rows 20 to 24 are copied, and with 35 rows rows 20 to 29 are copied.
			movimientoInicio = registrosPag * identMovimiento;

			// Clearing first keeps rows of the previous page from staying on screen, and it makes
			// icDestino.size() count only this page in the loop test.
			icDestino.removeAll();

			// The loop stops when the page is full or the source runs out, so an index past the
			// end gives an empty page, and a page size of 0 copies nothing.
			while (icDestino.size() < registrosPag
					&& movimientoInicio < icOrigen.size()) {

				KeyedCollection kc = (KeyedCollection) icOrigen
						.getElementAt(movimientoInicio++);

				// A fresh element is built from the destination list's subtag definition, so each
				// copied row has the destination's structure and not the source's.
				KeyedCollection kcMovimiento = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								(String) icDestino.getElementSubTag());

				// copiarKeyedCollection comes from the superclass and fills the new element from
				// the source row.
				copiarKeyedCollection(kc, kcMovimiento);

				icDestino.addElement(kcMovimiento);
			}

			// After the loop movimientoInicio points just past the last copied row: with 35 rows
			// and page 20-29 it is 30 < 35, giving "s"; with 25 rows it is 25, giving "n".
			if (movimientoInicio < icOrigen.size()) {
				masDatos.setValue("s");
			} else {
				masDatos.setValue("n");
			}

			return;
		} catch (Exception e) {

			// The error is traced before being wrapped, so the original exception text is recorded
			// even if the wrapping changes the message.
			Trace.trace(64, "",
					"Error en construirPagina() de OP Posiscion Globla. "
							+ e.toString());

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Steps the block named by bloqueAsuntos forward one page, but only when that block's
	 * more-data flag says more rows exist; otherwise nothing changes.
	 */
	public void masDatos() throws Exception {

		// Same block selection as atrasDatos: unmatched values use the cuentas elements.
		final String cteCuentas = "cuentas";
		final String cteTarjetas = "tarjetas";
		final String ctePrestamos = "prestamos";
		final String cteFondos = "fondos";
		final String cteCupo = "cupo";
		final String ctePension = "pension";

		try {

			String bloqueAsuntos = (String) getValueAt("bloqueAsuntos");

			IndexedCollection icOri;
			IndexedCollection icDes;
			DataElement masDatos;
			DataElement idmovi;

			if (bloqueAsuntos.equals(cteTarjetas)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_tarjetas");
				masDatos = getElementAt("s_pg_MasDatosTarjetas");
				idmovi = getElementAt("s_pg_IdMovimientoTarjetas");
			} else if (bloqueAsuntos.equals(ctePrestamos)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_prestamos");
				masDatos = getElementAt("s_pg_MasDatosPrestamos");
				idmovi = getElementAt("s_pg_IdMovimientoPrestamos");
			} else if (bloqueAsuntos.equals(cteFondos)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_fondos");
				masDatos = getElementAt("s_pg_MasDatosFondos");
				idmovi = getElementAt("s_pg_IdMovimientoFondos");
			} else if (bloqueAsuntos.equals(cteCupo)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cupo");
				masDatos = getElementAt("s_pg_MasDatosCupo");
				idmovi = getElementAt("s_pg_IdMovimientoCupo");
			} else if (bloqueAsuntos.equals(ctePension)) {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_pensiones.s_lista_posicion_global_pensiones");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_pensiones");
				masDatos = getElementAt("s_pg_MasDatosPensiones");
				idmovi = getElementAt("s_pg_IdMovimientoPensiones");
			} else {
				icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
				icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
				masDatos = getElementAt("s_pg_MasDatosCuentas");
				idmovi = getElementAt("s_pg_IdMovimientoCuentas");
			}

			// A flag other than "s" returns early, so the index can never pass the last page that
			// construirPagina reported as having following rows.
			if (!masDatos.getValue().equals("s")) {
				return;
			}

			int incremento = (new Integer((String) idmovi.getValue()))
					.intValue();
			// Worked example: index "1" becomes 2, and construirPagina then shows rows starting at
			// 2 times the page size.
			incremento++;
			idmovi.setValue(String.valueOf(incremento));

			// The rebuild resets the flag to "n" when the new page reaches the end of the source
			// list, which blocks further forward steps.
			construirPagina(icOri, icDes, masDatos, idmovi);

			return;
		} catch (Exception e) {

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}


	/**
	 * Entry point for showing the global position: validates the incoming data, optionally
	 * refreshes balances and the message count, then builds the visible page of all six blocks at
	 * each block's current stored index.
	 */
	public void posicionGlobal() throws Exception {


		try {

			// Anything other than "OK" raises the construirARQE exception, which passes through
			// the catch below like any other failure.
			if (!((String) getValueAt("s_Datos_ok")).equals("OK")) {

				BbvaARQException Barq = construirARQE("APP2100201", "");
				throw Barq;

			}

			// execute() runs only while s_operacion_monetaria is "Si"; setting it to "No"
			// afterwards makes later calls in the same context reuse the lists already stored.
			if(((String) getValueAt("s_operacion_monetaria")).equals("Si")) {

				// The source lists that construirPagina reads below are the
				// s_salida_posicion_global_* lists that postExecute fills.
				execute();

				setValueAt("s_operacion_monetaria","No");
			}



			// The message count query runs only while s_operacion_mensajes is "Si", and the flag
			// is reset below once it succeeds.
			if(((String) getValueAt("s_operacion_mensajes")).equals("Si")) {

				// creaOM stores the new operation message in the inherited om field, which
				// ejecutarOM then runs.
				om = creaOM("msj_consulta_om");

				//Setea el identificador del cliente para la consulta de mensajes.
				setValueAt("msj_consulta_om-data.Entrada.BCODACCC", getValueAt("s_IdClienteExt"));

				// Both entry fields of the message query receive the same client identifier.
				setValueAt("msj_consulta_om-data.Entrada.BASUNASO", getValueAt("s_IdClienteExt"));

				// A failure of the message query is handled here instead of in the outer catch,
				// and if ManejarExcepcion returns, the method returns early with the flag still
				// "Si" and no pages rebuilt.
				try {
					ejecutarOM(om);
				}

				catch(Exception e)
				{
					ManejarExcepcion(3,"","","",e,"",this,"","");
					return;
				}

				//Setea los MENSAJES para pasarlos al Contexto.
				setValueAt("s_mensajes", ((String) getValueAt("msj_consulta_om-data.Salida.MENSAJES")).trim());
				String men = ((String) getValueAt("msj_consulta_om-data.Salida.MENSAJES")).trim();

				// Parsing drops leading zeros, so " 007 " is stored as "7"; non-numeric text
				// throws here and goes to the outer catch.
				int num = java.lang.Integer.parseInt(men);
				 setValueAt("s_mensajes", java.lang.Integer.toString(num));


				setValueAt("s_operacion_mensajes","No");
			 }



			// Blocks are rebuilt one after another with the same construirPagina call, so a
			// failure in one block stops the rest and reaches the catch.
			IndexedCollection icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			IndexedCollection icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
			DataElement masDatos = getElementAt("s_pg_MasDatosCuentas");
			DataElement idmovi = getElementAt("s_pg_IdMovimientoCuentas");

			construirPagina(icOri, icDes, masDatos, idmovi);

			icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
			icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_tarjetas");
			masDatos = getElementAt("s_pg_MasDatosTarjetas");
			idmovi = getElementAt("s_pg_IdMovimientoTarjetas");

			construirPagina(icOri, icDes, masDatos, idmovi);

			icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
			icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_prestamos");
			masDatos = getElementAt("s_pg_MasDatosPrestamos");
			idmovi = getElementAt("s_pg_IdMovimientoPrestamos");

			construirPagina(icOri, icDes, masDatos, idmovi);

			icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
			icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_fondos");
			masDatos = getElementAt("s_pg_MasDatosFondos");
			idmovi = getElementAt("s_pg_IdMovimientoFondos");

			construirPagina(icOri, icDes, masDatos, idmovi);

			icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
			icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cupo");
			masDatos = getElementAt("s_pg_MasDatosCupo");
			idmovi = getElementAt("s_pg_IdMovimientoCupo");

			construirPagina(icOri, icDes, masDatos, idmovi);

			icOri = (IndexedCollection) getElementAt("s_salida_posicion_global_pensiones.s_lista_posicion_global_pensiones");
			icDes = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_pensiones");
			masDatos = getElementAt("s_pg_MasDatosPensiones");
			idmovi = getElementAt("s_pg_IdMovimientoPensiones");

			construirPagina(icOri, icDes, masDatos, idmovi);

			return;

		} catch (Exception e) {

			// The cast fails for exceptions that are not BbvaException, and the empty catch then
			// skips the code replacement and keeps the original exception.
			try {
				// For that one code, the code and message are replaced by the error code and
				// description of posicion_global_om-data before wrapping.
				if (((BbvaException) e).getCodigo().equals("0205")) {
					((BbvaException) e).setCodigo((String) getValueAt("posicion_global_om-data.OMComun.CodigoError"));
					((BbvaException) e).setMsg((String) getValueAt("posicion_global_om-data.OMComun.DescripcionError"));
				}
			} catch (Exception ex) {}

			// Whatever exception remains is wrapped and handled like in the other handlers and
			// rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "",
					this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw Barq;
		}
	}

	/**
	 * Copies the six result lists of the executed operation into the s_salida_posicion_global_*
	 * context lists, renaming each field to its context key, so that construirPagina has current
	 * source rows.
	 */
	public void postExecute() throws Exception {

    	String om = "";


	   	try {

			// The operation name is the prefix of every data path read below, in the form name +
			// "-data...".
			om = getNombreOM();

			IndexedCollection icPGlobalContexto;
			IndexedCollection icPGlobalOM;

			KeyedCollection kcPGlobalContexto;
			KeyedCollection kcPGlobalOM;

			Enumeration enPGlobalOM;

			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_cuentas.s_lista_posicion_global_cuentas");
			// Each context list is cleared before being refilled, so running the operation again
			// replaces the rows instead of appending to them.
			icPGlobalContexto.removeAll();

			// Every block reads a list under a different section name of the same operation data.
			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosCuentas.ListaSaldosCuentas");

			// Rows are copied in the order the enumeration yields them, which keeps the
			// operation's row order for paging.
			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				// A fresh context element is built from the list's subtag definition for each row,
				// as in construirPagina.
				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				// Cuentas rows carry bank, office, control digit and account number plus type,
				// state, permission, balances, currency and key.
				kcPGlobalContexto.setValueAt("s_banco", kcPGlobalOM.getValueAt("Banco"));
				kcPGlobalContexto.setValueAt("s_oficina", kcPGlobalOM.getValueAt("Oficina"));
				kcPGlobalContexto.setValueAt("s_dcontrol", kcPGlobalOM.getValueAt("DControl"));
				kcPGlobalContexto.setValueAt("s_num_cuenta", kcPGlobalOM.getValueAt("NumCuenta"));
				kcPGlobalContexto.setValueAt("s_tipo", kcPGlobalOM.getValueAt("Tipo"));
				kcPGlobalContexto.setValueAt("s_estado", kcPGlobalOM.getValueAt("Estado"));
				kcPGlobalContexto.setValueAt("s_valaso", kcPGlobalOM.getValueAt("Valaso"));
				kcPGlobalContexto.setValueAt("s_permiso", kcPGlobalOM.getValueAt("Permiso"));
				kcPGlobalContexto.setValueAt("s_saldo_puntual", kcPGlobalOM.getValueAt("SaldoPuntual"));
				kcPGlobalContexto.setValueAt("s_saldo_disponible", kcPGlobalOM.getValueAt("SaldoDisponible"));
				kcPGlobalContexto.setValueAt("s_divisa", kcPGlobalOM.getValueAt("Divisa"));
				kcPGlobalContexto.setValueAt("s_clave_asunto", kcPGlobalOM.getValueAt("ClaveAsunto"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

			// Tarjetas rows use the four PAN fields in place of the bank, office, control and
			// account fields.
			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_tarjetas.s_lista_posicion_global_tarjetas");
			icPGlobalContexto.removeAll();

			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosTarjetas.ListaSaldosTarjetas");

			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				kcPGlobalContexto.setValueAt("s_pan1", kcPGlobalOM.getValueAt("PAN1"));
				kcPGlobalContexto.setValueAt("s_pan2", kcPGlobalOM.getValueAt("PAN2"));
				kcPGlobalContexto.setValueAt("s_pan3", kcPGlobalOM.getValueAt("PAN3"));
				kcPGlobalContexto.setValueAt("s_pan4", kcPGlobalOM.getValueAt("PAN4"));
				kcPGlobalContexto.setValueAt("s_tipo", kcPGlobalOM.getValueAt("Tipo"));
				kcPGlobalContexto.setValueAt("s_estado", kcPGlobalOM.getValueAt("Estado"));
				kcPGlobalContexto.setValueAt("s_valaso", kcPGlobalOM.getValueAt("Valaso"));
				kcPGlobalContexto.setValueAt("s_permiso", kcPGlobalOM.getValueAt("Permiso"));
				kcPGlobalContexto.setValueAt("s_saldo_puntual", kcPGlobalOM.getValueAt("SaldoPuntual"));
				kcPGlobalContexto.setValueAt("s_saldo_disponible", kcPGlobalOM.getValueAt("SaldoDisponible"));
				kcPGlobalContexto.setValueAt("s_divisa", kcPGlobalOM.getValueAt("Divisa"));
				kcPGlobalContexto.setValueAt("s_clave_asunto", kcPGlobalOM.getValueAt("ClaveAsunto"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

			// Prestamos rows use field names ending in "p" on both sides, except that ClaveAsuntop
			// is stored under s_clave_asunto.
			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_prestamos.s_lista_posicion_global_prestamos");
			icPGlobalContexto.removeAll();

			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosPrestamos.ListaSaldosPrestamos");

			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				kcPGlobalContexto.setValueAt("s_bancop", kcPGlobalOM.getValueAt("Bancop"));
				kcPGlobalContexto.setValueAt("s_oficinap", kcPGlobalOM.getValueAt("Oficinap"));
				kcPGlobalContexto.setValueAt("s_dcontrolp", kcPGlobalOM.getValueAt("DControlp"));
				kcPGlobalContexto.setValueAt("s_num_cuentap", kcPGlobalOM.getValueAt("NumCuentap"));
				kcPGlobalContexto.setValueAt("s_tipop", kcPGlobalOM.getValueAt("Tipop"));
				kcPGlobalContexto.setValueAt("s_estadop", kcPGlobalOM.getValueAt("Estadop"));
				kcPGlobalContexto.setValueAt("s_valasop", kcPGlobalOM.getValueAt("Valasop"));
				kcPGlobalContexto.setValueAt("s_permisop", kcPGlobalOM.getValueAt("Permisop"));
				kcPGlobalContexto.setValueAt("s_saldo_puntualp", kcPGlobalOM.getValueAt("SaldoPuntualp"));
				kcPGlobalContexto.setValueAt("s_saldo_disponiblep", kcPGlobalOM.getValueAt("SaldoDisponiblep"));
				kcPGlobalContexto.setValueAt("s_divisap", kcPGlobalOM.getValueAt("Divisap"));
				kcPGlobalContexto.setValueAt("s_clave_asunto", kcPGlobalOM.getValueAt("ClaveAsuntop"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

			// Fondos rows use the same field mapping as cuentas.
			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_fondos.s_lista_posicion_global_fondos");
			icPGlobalContexto.removeAll();

			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosFondos.ListaSaldosFondos");

			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				kcPGlobalContexto.setValueAt("s_banco", kcPGlobalOM.getValueAt("Banco"));
				kcPGlobalContexto.setValueAt("s_oficina", kcPGlobalOM.getValueAt("Oficina"));
				kcPGlobalContexto.setValueAt("s_dcontrol", kcPGlobalOM.getValueAt("DControl"));
				kcPGlobalContexto.setValueAt("s_num_cuenta", kcPGlobalOM.getValueAt("NumCuenta"));
				kcPGlobalContexto.setValueAt("s_tipo", kcPGlobalOM.getValueAt("Tipo"));
				kcPGlobalContexto.setValueAt("s_estado", kcPGlobalOM.getValueAt("Estado"));
				kcPGlobalContexto.setValueAt("s_valaso", kcPGlobalOM.getValueAt("Valaso"));
				kcPGlobalContexto.setValueAt("s_permiso", kcPGlobalOM.getValueAt("Permiso"));
				kcPGlobalContexto.setValueAt("s_saldo_puntual", kcPGlobalOM.getValueAt("SaldoPuntual"));
				kcPGlobalContexto.setValueAt("s_saldo_disponible", kcPGlobalOM.getValueAt("SaldoDisponible"));
				kcPGlobalContexto.setValueAt("s_divisa", kcPGlobalOM.getValueAt("Divisa"));
				kcPGlobalContexto.setValueAt("s_clave_asunto", kcPGlobalOM.getValueAt("ClaveAsunto"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

			// Cupo rows use the same field mapping as tarjetas.
			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_cupo.s_lista_posicion_global_cupo");
			icPGlobalContexto.removeAll();

			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosCupo.ListaSaldosCupo");

			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				kcPGlobalContexto.setValueAt("s_pan1", kcPGlobalOM.getValueAt("PAN1"));
				kcPGlobalContexto.setValueAt("s_pan2", kcPGlobalOM.getValueAt("PAN2"));
				kcPGlobalContexto.setValueAt("s_pan3", kcPGlobalOM.getValueAt("PAN3"));
				kcPGlobalContexto.setValueAt("s_pan4", kcPGlobalOM.getValueAt("PAN4"));
				kcPGlobalContexto.setValueAt("s_tipo", kcPGlobalOM.getValueAt("Tipo"));
				kcPGlobalContexto.setValueAt("s_estado", kcPGlobalOM.getValueAt("Estado"));
				kcPGlobalContexto.setValueAt("s_valaso", kcPGlobalOM.getValueAt("Valaso"));
				kcPGlobalContexto.setValueAt("s_permiso", kcPGlobalOM.getValueAt("Permiso"));
				kcPGlobalContexto.setValueAt("s_saldo_puntual", kcPGlobalOM.getValueAt("SaldoPuntual"));
				kcPGlobalContexto.setValueAt("s_saldo_disponible", kcPGlobalOM.getValueAt("SaldoDisponible"));
				kcPGlobalContexto.setValueAt("s_divisa", kcPGlobalOM.getValueAt("Divisa"));
				kcPGlobalContexto.setValueAt("s_clave_asunto", kcPGlobalOM.getValueAt("ClaveAsunto"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

			// Pensiones rows use the "p" names on both sides, including s_clave_asuntop for the
			// key.
			icPGlobalContexto = (IndexedCollection)getElementAt("s_salida_posicion_global_pensiones.s_lista_posicion_global_pensiones");
			icPGlobalContexto.removeAll();

			icPGlobalOM = (IndexedCollection)getElementAt(om + "-data.SaldosPensiones.ListaSaldosPensiones");

			for(enPGlobalOM=icPGlobalOM.getEnumeration(); enPGlobalOM.hasMoreElements();) {

				kcPGlobalOM = (KeyedCollection) enPGlobalOM.nextElement();

				kcPGlobalContexto = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icPGlobalContexto.getElementSubTag());

				kcPGlobalContexto.setValueAt("s_bancop", kcPGlobalOM.getValueAt("Bancop"));
				kcPGlobalContexto.setValueAt("s_oficinap", kcPGlobalOM.getValueAt("Oficinap"));
				kcPGlobalContexto.setValueAt("s_dcontrolp", kcPGlobalOM.getValueAt("DControlp"));
				kcPGlobalContexto.setValueAt("s_num_cuentap", kcPGlobalOM.getValueAt("NumCuentap"));
				kcPGlobalContexto.setValueAt("s_tipop", kcPGlobalOM.getValueAt("Tipop"));
				kcPGlobalContexto.setValueAt("s_estadop", kcPGlobalOM.getValueAt("Estadop"));
				kcPGlobalContexto.setValueAt("s_valasop", kcPGlobalOM.getValueAt("Valasop"));
				kcPGlobalContexto.setValueAt("s_permisop", kcPGlobalOM.getValueAt("Permisop"));
				kcPGlobalContexto.setValueAt("s_saldo_puntualp", kcPGlobalOM.getValueAt("SaldoPuntualp"));
				kcPGlobalContexto.setValueAt("s_saldo_disponiblep", kcPGlobalOM.getValueAt("SaldoDisponiblep"));
				kcPGlobalContexto.setValueAt("s_divisap", kcPGlobalOM.getValueAt("Divisap"));
				kcPGlobalContexto.setValueAt("s_clave_asuntop", kcPGlobalOM.getValueAt("ClaveAsuntop"));

				icPGlobalContexto.addElement(kcPGlobalContexto);
			}

	   	} catch (Exception e) {
			// The error is traced and then wrapped and rethrown like in the other handlers.
			Trace.trace( 64, "", "Error en postExecute() de OPPosici\u00f3nGlobal. " + e.toString());

    		BbvaARQException Barq=ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
    		ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
    		throw Barq;
    	}
	}

	/**
	 * Builds the operation request by copying each of the six context asset lists
	 * (s_salida_cuentas and the others) into the matching request list of the operation named by
	 * getNombreOM().
	 */
	public void preExecute() throws Exception {

    	String om = "";

    	// super.preExecute() runs before the try, so a failure there reaches the caller unwrapped
    	// and no request list is touched.
    	super.preExecute();

	   	try {

			om = getNombreOM();

			IndexedCollection icAsuntosOM;
			IndexedCollection icAsuntosContexto;

			KeyedCollection kcAsuntoOM;
			KeyedCollection kcAsuntoContexto;

			Enumeration enAsuntosContexto;

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Cuentas.ListaCuentas");
			// Each request list is cleared before being filled, so repeated runs never send rows
			// from an earlier request.
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_cuentas.s_lista_cuentas");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				// Request elements are built from the request list's subtag definition, mirroring
				// the copy in postExecute.
				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Cuentas requests send bank, office, control digit, account number, permission,
				// key, type, state and Valaso.
				kcAsuntoOM.setValueAt("Banco", kcAsuntoContexto.getValueAt("s_banco"));
				kcAsuntoOM.setValueAt("Oficina", kcAsuntoContexto.getValueAt("s_oficina"));
				kcAsuntoOM.setValueAt("DControl", kcAsuntoContexto.getValueAt("s_dcontrol"));
				kcAsuntoOM.setValueAt("NumCuenta", kcAsuntoContexto.getValueAt("s_num_cuenta"));
				kcAsuntoOM.setValueAt("Permiso", kcAsuntoContexto.getValueAt("s_permiso"));
				kcAsuntoOM.setValueAt("ClaveAsunto", kcAsuntoContexto.getValueAt("s_clave_asunto"));
				kcAsuntoOM.setValueAt("Tipo", kcAsuntoContexto.getValueAt("s_tipo"));
				kcAsuntoOM.setValueAt("Estado", kcAsuntoContexto.getValueAt("s_estado"));
				kcAsuntoOM.setValueAt("Valaso", kcAsuntoContexto.getValueAt("s_valaso"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Tarjetas.ListaTarjetas");
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Tarjetas requests send the four PAN fields in place of the bank and account
				// fields.
				kcAsuntoOM.setValueAt("PAN1", kcAsuntoContexto.getValueAt("s_pan1"));
				kcAsuntoOM.setValueAt("PAN2", kcAsuntoContexto.getValueAt("s_pan2"));
				kcAsuntoOM.setValueAt("PAN3", kcAsuntoContexto.getValueAt("s_pan3"));
				kcAsuntoOM.setValueAt("PAN4", kcAsuntoContexto.getValueAt("s_pan4"));
				kcAsuntoOM.setValueAt("Permiso", kcAsuntoContexto.getValueAt("s_permiso"));
				kcAsuntoOM.setValueAt("ClaveAsunto", kcAsuntoContexto.getValueAt("s_clave_asunto"));
				kcAsuntoOM.setValueAt("Tipo", kcAsuntoContexto.getValueAt("s_tipo"));
				kcAsuntoOM.setValueAt("Estado", kcAsuntoContexto.getValueAt("s_estado"));
				kcAsuntoOM.setValueAt("Valaso", kcAsuntoContexto.getValueAt("s_valaso"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Prestamos.ListaPrestamos");
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_prestamos.s_lista_prestamos");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Prestamos requests use the "p" field names, but ClaveAsuntop is taken from
				// s_clave_asunto.
				kcAsuntoOM.setValueAt("Bancop", kcAsuntoContexto.getValueAt("s_bancop"));
				kcAsuntoOM.setValueAt("Oficinap", kcAsuntoContexto.getValueAt("s_oficinap"));
				kcAsuntoOM.setValueAt("DControlp", kcAsuntoContexto.getValueAt("s_dcontrolp"));
				kcAsuntoOM.setValueAt("NumCuentap", kcAsuntoContexto.getValueAt("s_num_cuentap"));
				kcAsuntoOM.setValueAt("Permisop", kcAsuntoContexto.getValueAt("s_permisop"));
				kcAsuntoOM.setValueAt("ClaveAsuntop", kcAsuntoContexto.getValueAt("s_clave_asunto"));
				kcAsuntoOM.setValueAt("Tipop", kcAsuntoContexto.getValueAt("s_tipop"));
				kcAsuntoOM.setValueAt("Estadop", kcAsuntoContexto.getValueAt("s_estadop"));
				kcAsuntoOM.setValueAt("Valasop", kcAsuntoContexto.getValueAt("s_valasop"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Fondos.ListaFondos");
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_fondos.s_lista_fondos");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Fondos requests use the same field mapping as cuentas.
				kcAsuntoOM.setValueAt("Banco", kcAsuntoContexto.getValueAt("s_banco"));
				kcAsuntoOM.setValueAt("Oficina", kcAsuntoContexto.getValueAt("s_oficina"));
				kcAsuntoOM.setValueAt("DControl", kcAsuntoContexto.getValueAt("s_dcontrol"));
				kcAsuntoOM.setValueAt("NumCuenta", kcAsuntoContexto.getValueAt("s_num_cuenta"));
				kcAsuntoOM.setValueAt("Permiso", kcAsuntoContexto.getValueAt("s_permiso"));
				kcAsuntoOM.setValueAt("ClaveAsunto", kcAsuntoContexto.getValueAt("s_clave_asunto"));
				kcAsuntoOM.setValueAt("Tipo", kcAsuntoContexto.getValueAt("s_tipo"));
				kcAsuntoOM.setValueAt("Estado", kcAsuntoContexto.getValueAt("s_estado"));
				kcAsuntoOM.setValueAt("Valaso", kcAsuntoContexto.getValueAt("s_valaso"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Cupo.ListaCupo");
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_cupo.s_lista_cupo");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Cupo requests use the same field mapping as tarjetas.
				kcAsuntoOM.setValueAt("PAN1", kcAsuntoContexto.getValueAt("s_pan1"));
				kcAsuntoOM.setValueAt("PAN2", kcAsuntoContexto.getValueAt("s_pan2"));
				kcAsuntoOM.setValueAt("PAN3", kcAsuntoContexto.getValueAt("s_pan3"));
				kcAsuntoOM.setValueAt("PAN4", kcAsuntoContexto.getValueAt("s_pan4"));
				kcAsuntoOM.setValueAt("Permiso", kcAsuntoContexto.getValueAt("s_permiso"));
				kcAsuntoOM.setValueAt("ClaveAsunto", kcAsuntoContexto.getValueAt("s_clave_asunto"));
				kcAsuntoOM.setValueAt("Tipo", kcAsuntoContexto.getValueAt("s_tipo"));
				kcAsuntoOM.setValueAt("Estado", kcAsuntoContexto.getValueAt("s_estado"));
				kcAsuntoOM.setValueAt("Valaso", kcAsuntoContexto.getValueAt("s_valaso"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

			icAsuntosOM = (IndexedCollection)getElementAt(om + "-data.Pensiones.ListaPensiones");
			icAsuntosOM.removeAll();

			icAsuntosContexto = (IndexedCollection)getElementAt("s_salida_pensiones.s_lista_pensiones");

			for(enAsuntosContexto=icAsuntosContexto.getEnumeration(); enAsuntosContexto.hasMoreElements();) {

				kcAsuntoContexto = (KeyedCollection) enAsuntosContexto.nextElement();

				kcAsuntoOM = (KeyedCollection) DataElement.getExternalizer().convertTagToObject((String)icAsuntosOM.getElementSubTag());

				// Pensiones requests use the "p" names on both sides, including s_clave_asuntop
				// for the key.
				kcAsuntoOM.setValueAt("Bancop", kcAsuntoContexto.getValueAt("s_bancop"));
				kcAsuntoOM.setValueAt("Oficinap", kcAsuntoContexto.getValueAt("s_oficinap"));
				kcAsuntoOM.setValueAt("DControlp", kcAsuntoContexto.getValueAt("s_dcontrolp"));
				kcAsuntoOM.setValueAt("NumCuentap", kcAsuntoContexto.getValueAt("s_num_cuentap"));
				kcAsuntoOM.setValueAt("Permisop", kcAsuntoContexto.getValueAt("s_permisop"));
				kcAsuntoOM.setValueAt("ClaveAsuntop", kcAsuntoContexto.getValueAt("s_clave_asuntop"));
				kcAsuntoOM.setValueAt("Tipop", kcAsuntoContexto.getValueAt("s_tipop"));
				kcAsuntoOM.setValueAt("Estadop", kcAsuntoContexto.getValueAt("s_estadop"));
				kcAsuntoOM.setValueAt("Valasop", kcAsuntoContexto.getValueAt("s_valasop"));

				icAsuntosOM.addElement(kcAsuntoOM);
			}

	   	} catch (Exception e) {
			// The error is traced and then wrapped and rethrown like in the other handlers.
			Trace.trace( 64, "", "Error en preExecute() de OPPosici\u00f3nGlobal. " + e.toString());

    		BbvaARQException Barq=ManejarExcepcion( 1, "", "", "", e, "", this, "", "" );
    		ManejarExcepcion( 4, "", "", "", Barq, "", this, "", "" );
    		throw Barq;
    	}
	}
}
