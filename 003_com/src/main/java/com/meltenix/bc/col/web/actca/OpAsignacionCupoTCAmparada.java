/*
 * Runs a multi-step flow in which a holder card is checked, its linked cards are loaded, and an
 * amount is queried, validated and then confirmed against one linked card through back-end
 * operations. iniciar sets the first state from a device and user check. Each call to continuar
 * reads the numeric state set by setEstado, runs one step and moves the state forward. Values
 * needed by later steps are carried in context fields prefixed "PR". The card list filled by
 * recogerTarjetas in step 0 is what esTarjetaAmparadaDelTitular checks in step 1.
 */
package com.meltenix.bc.col.web.actca;

import com.meltenix.bc.col.modelo.OperacionesMovil;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;

public class OpAsignacionCupoTCAmparada extends OpGestion {

	private static final long serialVersionUID = -5333585890043392631L;

	public OpAsignacionCupoTCAmparada() {
		super();
	}

	public OpAsignacionCupoTCAmparada(String anOperationName)
			throws java.io.IOException {
		super(anOperationName);
	}

	public OpAsignacionCupoTCAmparada(String anOperationName,
			Context aParentContext) throws java.io.IOException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpAsignacionCupoTCAmparada(String anOperationName,
			String aParentContext) throws java.io.IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * When the device type is not "ND", a response of "1" starts the flow at state "0" and
	 * anything else gives "VALIDAR2". For "ND" the BbvaException "7777" is raised only to hand it
	 * to ManejarExcepcion, and the state is left unchanged.
	 */
	public void iniciar() throws Exception {
		String respuesta = "";

		String estado = (String) getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String) getValueAt("s_IdClienteExt");
		String dispositivo = (String) getValueAt("s_tip_dispositivo");

		if (!dispositivo.equals("ND")) {
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(
					estado, CodigoUsuario, dispositivo);
			if (respuesta.equals("1")) {

				setEstado("0");

			} else {
				setEstado("VALIDAR2");

			}
		} else {
			try {
				throw new BbvaException("7777");

			} catch (Exception e) {
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			}
		}
		return;
	}

	public void continuar() throws Exception {

		String estadoStringOP = getEstado();
		// Integer.parseInt means a non-numeric state such as "ERROR" or "VALIDAR2" throws
		// NumberFormatException out of continuar.
		int estadoOp = Integer.parseInt(estadoStringOP);

		String dia = "";
		String anyo = "";
		String mes = "";

		// If the holder card on the form differs from the one stored in step 0, the flow drops
		// back to step 0, so the new card is validated and its cards are loaded again.
		if (estadoOp == 1) {
			if (!((String) getValueAt("numTarjetaTitular"))
					.equals((String) getValueAt("PRnumTarjetaTitular"))) {
				estadoOp = estadoOp - 1;
			}
		}

		switch (estadoOp) {

		// Validación de la tarjeta titular y consulta de sus tarjetas
		case 0:

			try {

				String tcTitular = (String) getValueAt("numTarjetaTitular");

				setValueAt("PRnumTarjetaTitular", (String) getValueAt("numTarjetaTitular"));
				
				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
				
				// The holder card must be in the session card list. A TRANSGRESION state set here
				// is replaced by ERROR in the outer catch that receives the thrown exception.
				if (! validar.verificar(tcTitular, (IndexedCollection) getElementAt("s_salida_tarjetas.s_lista_tarjetas"))) {
					setEstado("TRANSGRESION"); 

					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				}

				// The request is keyed by "TC" followed by the card number, and the same prefix is
				// used in every later request.
				om = creaOM("listado_tarjetas_credito_om");
				om.setValueAt("Entrada.BINDAUX1", "T");
				om.setValueAt("Entrada.BINDAUX2", "D");
				om.setValueAt("Entrada.BASUNPRO", "TC" + tcTitular);

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}
				// The linked cards from the response are appended to ListaTarjetasAmp.TarjetaAmp,
				// which step 1 checks.
				recogerTarjetas(om);

				setValueAt("numtarjetatitular",
						(String) getValueAt("PRnumTarjetaTitular"));

				setEstado("1");

			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			break;

		// Consulta de los cupos de las tarjetas titular y amparada
		case 1:
			try {

				String tcAmparada = (String) getValueAt("numTarjetaAmparada");
				String tcTitular = (String) getValueAt("numTarjetaTitular");
				String valor = (String) getValueAt("valor");

				// Only a card recorded by recogerTarjetas for this holder is accepted.
				if (!esTarjetaAmparadaDelTitular(tcAmparada)) {
					setEstado("TRANSGRESION");

					BbvaARQException Barq = construirARQE("APP1700101", "");
					throw Barq;
				}

				setValueAt("PRnumTarjetaAmparada",
						(String) getValueAt("numTarjetaAmparada"));

				om = creaOM("asignacion_cupo_tc_amp_om");
				om.setValueAt("Entrada.BASUNPRO", "TC" + tcTitular);
				om.setValueAt("Entrada.BASUNASO", "TC" + tcAmparada);
				// Mode "C" returns the total amounts for both cards, which are copied to the
				// output fields below.
				om.setValueAt("Entrada.BINDAUX1", "C");

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("numtarjetatitular",
						(String) getValueAt("PRnumTarjetaTitular"));
				setValueAt("cupototaltctitular",
						om.getValueAt("Salida.CUPO-TARJETA-TI"));
				setValueAt("numtarjetaamparada",
						(String) getValueAt("PRnumTarjetaAmparada"));
				setValueAt("cupototaltcamparada",
						om.getValueAt("Salida.CUPO-TARJETA-AM"));

				setEstado("2");

			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			break;

		// Validación del valor a asignar y consulta del correo de contacto
		case 2:
			// A non-numeric "valor" throws NumberFormatException here, outside any try, so the
			// state is not set to ERROR.
			Double valorOperacion = new Double((String) getValueAt("valor"));
			setValueAt("PRvalor", valorOperacion);

			// The linked card stored in step 1 is read before PRnumTarjetaAmparada is overwritten
			// with the form value. It is written back further down, so steps 2 and 3 use the card
			// that passed the check in step 1.
			String tcAmparada = (String) getValueAt("PRnumTarjetaAmparada");
			String tcTitular = (String) getValueAt("PRnumTarjetaTitular");

			setValueAt("PRnumTarjetaAmparada",
					(String) getValueAt("numTarjetaAmparada"));

			om = creaOM("asignacion_cupo_tc_amp_om");
			om.setValueAt("Entrada.BASUNPRO", "TC" + tcTitular);
			om.setValueAt("Entrada.BASUNASO", "TC" + tcAmparada);
			// Mode "V" sends the amount for validation only. Confirmation uses mode "X" in step 3.
			om.setValueAt("Entrada.BINDAUX1", "V");
			om.setValueAt("Entrada.BIMPORTE", valorOperacion);

			try {
				ejecutarOM(om);
			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			om = creaOM("act_correo_om");

			om.setValueAt("Entrada.BCODAUX1", "S");

			// A failed mail lookup is ignored. A null or empty result is shown as "Correo No
			// Disponible".
			try {
				ejecutarOM(om);
			} catch (Exception e) {

			}

			String correo = "";
			correo = (String) om.getValueAt("Salida.CORREO-CONTACTO");
			if (correo == null) {
				correo = "";
			}

			if (!correo.equals("")) {

				setValueAt("correouser", correo);
			} else {
				setValueAt("correouser", "Correo No Disponible");
			}

			setValueAt("numtarjetaamparada", tcAmparada);
			setValueAt("valorasignar", getValueAt("PRvalor"));

			setValueAt("PRnumTarjetaAmparada", tcAmparada);

			setEstado("3");

			break;

		// Confirmación. Captura clave operación.
		case 3:
			try {
				// If comprobarPass throws, the outer catch sets ERROR and no request is sent.
				comprobarPass();

				Double miValDouble = (Double) getValueAt("PRvalor");

				tcAmparada = (String) getValueAt("PRnumTarjetaAmparada");
				tcTitular = (String) getValueAt("PRnumTarjetaTitular");
				om = creaOM("asignacion_cupo_tc_amp_om");
				om.setValueAt("Entrada.BASUNPRO", "TC" + tcTitular);
				om.setValueAt("Entrada.BASUNASO", "TC" + tcAmparada);
				om.setValueAt("Entrada.BINDAUX1", "X");
				// The amount is the Double stored in PRvalor in step 2.
				om.setValueAt("Entrada.BIMPORTE", miValDouble);

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("numtarjetaamparada",
						(String) getValueAt("PRnumTarjetaAmparada"));
				setValueAt("valorasignar", getValueAt("PRvalor"));

				// Aquí se prepara la fecha de la operación para ponerla en el
				// formulario
				// final.
				GregorianCalendar gc = new GregorianCalendar();
				// Calendar.MONTH counts from zero, hence the +1. Parts are not zero-padded, so day
				// 5 of month 3 gives "5/3/" followed by the year.
				dia = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
				mes = String.valueOf(gc.get(Calendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(Calendar.YEAR));

				Date fecha = new Date();
				SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");

				// Concatenation turns a missing confirmation number into the text "null".
				setValueAt("numeroconfirmacion",
						"" + om.getValueAt("Salida.NUMERO-CONFIRMA"));
				setValueAt("fechaoperacion", dia + "/" + mes + "/" + anyo);
				setValueAt("horaoperacion", ft.format(fecha));
				setEstado("4");

			} catch (Exception e) {
				setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}

			break;

		// State 5 comes from ayudaClaveOper. It returns to the confirmation step without calling
		// the back end.
		case 5:
			setEstado("3");
			break;

		}
	}

	/**
	 * Each response row becomes a new entry built from the collection's element subtag, with three
	 * fields copied. Earlier entries are never removed.
	 */
	public void recogerTarjetas(OperacionMulticanal om) throws Exception {
		try {
			IndexedCollection ic = (IndexedCollection) om
					.getElementAt("Salida.LISTADO-TARJETA");

			IndexedCollection icTarjetas = (IndexedCollection) getElementAt("ListaTarjetasAmp.TarjetaAmp");
			Enumeration en = ic.getEnumeration();
			while (en.hasMoreElements()) {

				KeyedCollection kc = (KeyedCollection) en.nextElement();

				KeyedCollection kcTarjetas = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icTarjetas.getElementSubTag());

				kcTarjetas.setValueAt("NumeroContrato",
						kc.getValueAt("NUMERO-CONTRATO"));
				kcTarjetas.setValueAt("NumeroTarjeta",
						kc.getValueAt("NUMERO-TARJETA"));
				kcTarjetas.setValueAt("ClaseIntervini",
						kc.getValueAt("CLASE-INTERVINI"));

				icTarjetas.addElement(kcTarjetas);

			}
		} catch (Exception e) {
			// The error is logged, converted by ManejarExcepcion mode 1 into a BbvaARQException,
			// passed through mode 4 and rethrown, so step 0 ends in ERROR.
			Trace.trace(64, "",
					"Error en recogerTarjetas) de OPAsignacionCupo. "
							+ e.toString());
			BbvaARQException Barq;
			Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}

	}

	/**
	 * The next continuar call then takes case 5, which sets the state back to 3.
	 */
	public void ayudaClaveOper() throws BbvaException {
		setEstado("5");
	}

	private boolean esTarjetaAmparadaDelTitular(String tarjeta) throws Exception {
		if (tarjeta == null) {
			return false;
		}
		IndexedCollection icTarjetas = (IndexedCollection) getElementAt("ListaTarjetasAmp.TarjetaAmp");
		Enumeration en = icTarjetas.getEnumeration();
		while (en.hasMoreElements()) {
			KeyedCollection kc = (KeyedCollection) en.nextElement();
			Object numero = kc.getValueAt("NumeroTarjeta");
			// Both sides are trimmed, so " 123 " matches "123". Entries without a number are
			// skipped.
			if (numero != null && tarjeta.trim().equals(numero.toString().trim())) {
				return true;
			}
		}
		return false;
	}

}
