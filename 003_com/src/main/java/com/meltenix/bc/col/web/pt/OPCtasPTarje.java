/*
 * Builds the two lists a card-payment screen shows, taking its data from the session's account and
 * card lists. ordPTarje copies each session account whose s_permiso contains FN80 into
 * ListaCtasPTarje. If no account qualifies, it stops with state ERROR and an Error message.
 * Otherwise it fills ListaTarjePTarje through tarjetasEnet when s_CodCanal is 5 and through
 * tarjetasBnet for any other channel. Both helpers build a six-character BIN and compare it with
 * fixed lists: Enet keeps the cards that match, while Bnet drops them. Each method traces an
 * exception, passes it through ManejarExcepcion with codes 1 then 4, and rethrows the wrapped
 * result.
 */
package com.meltenix.bc.col.web.pt;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;

/**
 * OPCtasPTarje
 * 
 * Operacion para traer las cuentas de un cliente Con Validacion de cuentas
 * permitidas
 */

public class OPCtasPTarje extends OpGestion {

	/**
	 * Constructor
	 */
	public OPCtasPTarje() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @throws IOException
	 */
	public OPCtasPTarje(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @param aParentContext
	 *            : Contexto de la operación
	 * @throws IOException
	 */
	public OPCtasPTarje(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor
	 * 
	 * @param anOperationName
	 *            : Nombre de la operación
	 * @param aParentContext
	 *            : Contexto de la operación
	 * @throws IOException
	 */
	public OPCtasPTarje(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Trae las cuentas con permiso FN80 y las tarjetas filtradas por BIN
	 * segun el canal.
	 */
	public void ordPTarje() throws Exception {
		String bina = "";
		String numerobin = "";
		String binb = "";
		int swentro = 1;

		try {
			// Contexto de Sesión - Cuentas
			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_salida_cuentas.s_lista_cuentas");

			// Salida Service - Cuentas
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasPTarje");
			// Clearing the list first stops repeated calls in the same context from adding to rows
			// left by an earlier run. The size check below depends on the list holding only this
			// call's accounts.
			icSalidaCuentasSrv.removeAll();

			Enumeration enContextoSesion = icContextoSesion.getEnumeration();
			while (enContextoSesion.hasMoreElements())
			{
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
						.nextElement();

				String tipoPermiso = (String) kcContextoSesion
						.getValueAt("s_permiso");

				// indexOf matches FN80 anywhere in the permission text, so a combined value such
				// as "FN80,FN81" qualifies as well as an exact "FN80".
				if (tipoPermiso.indexOf("FN80") != -1)
				{
					// Each output row is created fresh from the list's element subtag, so it
					// carries the fields declared for ListaCtasPTarje elements. The setValueAt
					// calls below then fill those fields from the session row's s_ keys.
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasSrv.getElementSubTag());

					kcSalidaCuentasSrv.setValueAt("Banco", kcContextoSesion
							.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina", kcContextoSesion
							.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl", kcContextoSesion
							.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta", kcContextoSesion
							.getValueAt("s_num_cuenta"));

					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",
							kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo", kcContextoSesion
							.getValueAt("s_tipo"));

					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
				}
			}

			// When no FN80 account exists, the method returns before the card list is cleared, so
			// ListaTarjePTarje keeps whatever it held before this call.
			if (icSalidaCuentasSrv.size() == 0) { // no hay cuentas permitidas
				String descMensaje = "El Cliente No Tiene Cuentas Propias";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			} else {
				// Reaching the card step with state 1 means at least one account was copied. A
				// later empty card list replaces that state with ERROR.
				setEstado("1");
			}

			// Contexto de Sesión - Tarjetas
			IndexedCollection icContextoSesion1 = (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas");

			// Salida Service - Tarjetas
			IndexedCollection icSalidaCuentasSrv1 = (IndexedCollection) getElementAt("ListaTarjePTarje");
			// The two helpers also clear their target themselves, so each can be called on its own
			// with a list that is not empty.
			icSalidaCuentasSrv1.removeAll();

			/** Comienza el procesamiento de la Tarjeta, segun el canal **/
			if (Integer.valueOf(((String) getValueAt("s_CodCanal"))).intValue() == 5)
			{
				tarjetasEnet(icContextoSesion1, icSalidaCuentasSrv1);
			} else {
				tarjetasBnet(icContextoSesion1, icSalidaCuentasSrv1);
			}

			// Either helper can return no cards, for instance when every BIN is filtered out. That
			// case ends in state ERROR with its own message.
			if (icSalidaCuentasSrv1.size() == 0) {
				String descMensaje = "El Cliente No Tiene Tarjetas De Credito";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}
			setEstado("1");

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en ctastarje() de OPCtasPagoTarjeta. "
							+ e.toString());
			// Callers receive the exception returned by the first ManejarExcepcion call, not the
			// original one. The second call passes that wrapped exception on with code 4 before it
			// is thrown.
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this, "",
					"");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");
			throw Barq;
		}
	}

	/**
	 * Copia las tarjetas cuyo BIN no es de los restringidos.
	 * 
	 * @throws Exception
	 */

	public void tarjetasBnet(IndexedCollection icContextoSesion1,
			IndexedCollection icSalidaCuentasSrv1) throws Exception {
		String bina = "";
		String binb = "";
		String numerobin = "";

		try {
			icSalidaCuentasSrv1.removeAll();

			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			while (enContextoSesion1.hasMoreElements()) {

				KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1
						.nextElement();
				String tipoPermiso = (String) kcContextoSesion1
						.getValueAt("s_permiso");

				Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2");
				// Asigno del objeto a variable tipo String
				bina = (String) bin1;
				binb = (String) bin2;
				// The BIN is s_pan1 followed by the first two characters of s_pan2, so s_pan1
				// "1234" and s_pan2 "5678" give "123456". If s_pan2 has fewer than two characters,
				// substring throws, and one bad card then ends the whole loop through the catch.
				numerobin = bina + binb.substring(0, 2);

				// A card is left out only when its BIN exactly equals one of these three values.
				// Every other card is copied, including one whose s_pan1 length makes the BIN
				// longer or shorter than six characters.
				if (!(numerobin.equals("456783") || numerobin.equals("483080") || numerobin
						.equals("450418"))) {
					KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasSrv1.getElementSubTag());

					// Only the four PAN parts, s_clave_asunto and s_tipo are carried over, under
					// the output names NumeroBin1/2, NumTarjeta1/2, ClaveAsunto and Tipo.
					kcSalidaCuentasSrv1.setValueAt("NumeroBin1",
							kcContextoSesion1.getValueAt("s_pan1"));
					kcSalidaCuentasSrv1.setValueAt("NumeroBin2",
							kcContextoSesion1.getValueAt("s_pan2"));
					kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",
							kcContextoSesion1.getValueAt("s_pan3"));
					kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",
							kcContextoSesion1.getValueAt("s_pan4"));

					kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",
							kcContextoSesion1.getValueAt("s_clave_asunto"));

					kcSalidaCuentasSrv1.setValueAt("Tipo",
							kcContextoSesion1.getValueAt("s_tipo"));

					icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
				}
			}

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en tarjetasBnet() de OPCtasPTarje " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this, "",
					"");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");

			throw Barq;
		}
	}

	// Copia solo las tarjetas cuyo BIN esta en la lista de permitidos.

	public void tarjetasEnet(IndexedCollection icContextoSesion1,
			IndexedCollection icSalidaCuentasSrv1) throws Exception {
		String bina = "";
		String binb = "";
		String numerobin = "";

		try {
			icSalidaCuentasSrv1.removeAll();

			Enumeration enContextoSesion1 = icContextoSesion1.getEnumeration();
			while (enContextoSesion1.hasMoreElements()) {

				KeyedCollection kcContextoSesion1 = (KeyedCollection) enContextoSesion1
						.nextElement();

				String tipoPermiso = (String) kcContextoSesion1
						.getValueAt("s_permiso");

				Object bin1 = kcContextoSesion1.getValueAt("s_pan1");
				Object bin2 = kcContextoSesion1.getValueAt("s_pan2");

				// Asigno del objeto a variable tipo String
				bina = (String) bin1;
				binb = (String) bin2;
				numerobin = bina + binb.substring(0, 2);

				// This reverses the rule in tarjetasBnet: a card is copied only when its BIN is
				// one of these six values. The first three are exactly the values tarjetasBnet
				// excludes, so a card with one of those BINs appears on channel 5 and is hidden on
				// every other channel.
				if (numerobin.equals("456783") ||
						numerobin.equals("483080")
						|| numerobin.equals("450418")
						|| numerobin.equals("547457")
						|| numerobin.equals("410164")
						|| numerobin.equals("485995")) {

					KeyedCollection kcSalidaCuentasSrv1 = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasSrv1.getElementSubTag());

					kcSalidaCuentasSrv1.setValueAt("NumeroBin1",
							kcContextoSesion1.getValueAt("s_pan1"));
					kcSalidaCuentasSrv1.setValueAt("NumeroBin2",
							kcContextoSesion1.getValueAt("s_pan2"));
					kcSalidaCuentasSrv1.setValueAt("NumTarjeta1",
							kcContextoSesion1.getValueAt("s_pan3"));
					kcSalidaCuentasSrv1.setValueAt("NumTarjeta2",
							kcContextoSesion1.getValueAt("s_pan4"));

					kcSalidaCuentasSrv1.setValueAt("ClaveAsunto",
							kcContextoSesion1.getValueAt("s_clave_asunto"));

					kcSalidaCuentasSrv1.setValueAt("Tipo",
							kcContextoSesion1.getValueAt("s_tipo"));

					icSalidaCuentasSrv1.addElement(kcSalidaCuentasSrv1);
				}
			}

		} catch (Exception e) {
			Trace.trace(64, "",
					"Error en tarjetasEnet() de OPCtasPTarje " + e.toString());
			BbvaARQException Barq = ManejarExcepcion(
					1, "", "", "", e, "", this, "",
					"");
			ManejarExcepcion(4, "", "", "", Barq, "",
					this, "", "");

			throw Barq;
		}
	}
}
