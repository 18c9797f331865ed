/*
 * Moves credit limit from one of the client's credit cards to another in several steps, driven by
 * the operation's state string (getEstado/setEstado). iniciar lets the request through only for a
 * device code other than "ND" and, on a good user-state reply, sets state "0". Each continuar call
 * then runs the step for the current state and advances it from 0 to 1, 2 and 3. Steps 0, 1 and 2
 * call the host operation "distribucion_cupo_tc_om" with indicators "C", "V" and "X". Card numbers
 * and the amount are copied into PR-prefixed context fields, so later steps use the values
 * captured earlier. ayudaClaveOper sets state 4, and the next continuar turns it back into 2.
 */
package com.meltenix.bc.col.web.dctc;

import com.meltenix.bc.col.modelo.OperacionesMovil;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.utilidades.ValidarAsuntosForm1;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class OpDistribucionCupoTCPropia extends OpGestion
{
	private static final long serialVersionUID = -5333585890043392631L;

	//Constructores
	public OpDistribucionCupoTCPropia() {super();}

	public OpDistribucionCupoTCPropia(String anOperationName) throws IOException {super(anOperationName);}

	public OpDistribucionCupoTCPropia(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {super(anOperationName, aParentContext);}

	public OpDistribucionCupoTCPropia(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {super(anOperationName, aParentContext);}

	//Logica de la operacion
	@Override
	public void iniciar() throws Exception {
		String respuesta = "";
		String estado = (String)getValueAt("s_IdEstCliente");
		String CodigoUsuario = (String)getValueAt("s_IdClienteExt");
		String dispositivo = (String)getValueAt("s_tip_dispositivo");
		// Any device code other than "ND" goes through the mobile user-state check. "ND" builds a
		// BbvaException with code "7777" only to hand it to ManejarExcepcion in mode 3, then
		// returns without setting a state.
		if(!dispositivo.equals("ND")) {
			OperacionesMovil operacionesMovil = new OperacionesMovil();
			respuesta = operacionesMovil.validacionEstadoUsuarioNET_Movil(estado, CodigoUsuario, dispositivo);
			// A reply of "1" puts the operation at state "0", so the first continuar runs the card
			// query; any other reply sets "VALIDAR2".
			if(respuesta.equals("1"))
				setEstado("0");
			else
				setEstado("VALIDAR2");
		}else {
			try{
				throw new BbvaException("7777");
			}catch(Exception e){
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;// si hay error
			}
		}
	}

	@Override
	public void valida() throws Exception{
		// Checks with comprobarPass(2) first, and with comprobarPass(1) only when s_respuesta_sol
		// then holds "1". A null s_respuesta_sol fails in equals and lands in the catch.
		try {
			comprobarPass(2);
			String respuesta = (String) getValueAt("s_respuesta_sol");
			if (respuesta.equals("1")) {// si la respuesta es Ok
				comprobarPass(1);
			}
		} catch (Exception e) {
			Trace.trace(64,"","Error en confClave() de OPConfirmarTras. "+ e.toString());
			// A failure is converted in mode 1, passed through mode 4 as well, and rethrown so the
			// caller still sees it.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");
			throw (Barq);
		}	
	}
	
	@Override
	public void continuar() throws Exception{
		String estadoStringOP = "";
		estadoStringOP = getEstado();
		// parseInt sits outside every try, so a non-numeric state such as "ERROR" throws
		// NumberFormatException to the caller. A numeric state with no case, such as 3, does
		// nothing.
		int estadoOp = Integer.parseInt(estadoStringOP);

		//Inicializacion de dia, mes y año para la fecha
		String dia = "";
		String anyo = "";
		String mes = "";
		String tcOrigen,tcDestino;
		Double valorOperacion;
		switch (estadoOp) {
		case 0:
			try{
				tcOrigen = (String)getValueAt("numTarjetaOrigen");
				tcDestino = (String)getValueAt("numTarjetaDestino");
				setValueAt("PRnumTarjetaOrigen",(String)getValueAt("numTarjetaOrigen"));
				setValueAt("PRnumTarjetaDestino",(String)getValueAt("numTarjetaDestino"));

				ValidarAsuntosForm1 validar = new ValidarAsuntosForm1();
				// Both cards must appear in the session card list. A miss sets TRANSGRESION and
				// throws APP1700101, and this case's outer catch then replaces the state with
				// ERROR.
				if (!validar.verificar((String)tcOrigen, (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
				{
					setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101","");
					throw Barq;
				}
				if (!validar.verificar((String)tcDestino, (IndexedCollection)getElementAt("s_salida_tarjetas.s_lista_tarjetas")))
				{
					setEstado("TRANSGRESION");
					BbvaARQException Barq = construirARQE("APP1700101","");
					throw Barq;
				}

				this.om = creaOM("distribucion_cupo_tc_om");
				om.setValueAt("Entrada.BINDAUX1","C");
				// Each card is sent with a "TC" prefix, so card 1234 goes as "TC1234"; indicator
				// "C" sends no amount.
				om.setValueAt("Entrada.BASUNPRO","TC"+tcOrigen);
				om.setValueAt("Entrada.BASUNASO","TC"+tcDestino);

				try {
					ejecutarOM(this.om);//Ejecuta la OM
				} catch (Exception e) {
					// A host failure sets ERROR and returns before any output field is written, so
					// the state does not reach 1.
					this.setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e,"", this,"", "");
					return;
				}
				setValueAt("numtarjetaorigen", (String) getValueAt("PRnumTarjetaOrigen"));
				setValueAt("cupototaltcorigen", this.om.getValueAt("Salida.CUPO-TOTAL-TC-O"));
				setValueAt("cupodisponibletcorigen", this.om.getValueAt("Salida.CUPO-DISPO-TC-O"));
				setValueAt("cupobasetcorigen", this.om.getValueAt("Salida.CUPO-BASE-TC-OR"));
				setValueAt("numtarjetadestino", (String) getValueAt("PRnumTarjetaDestino"));
				setValueAt("cupototaltcdestino", this.om.getValueAt("Salida.CUPO-TAJETA-DE"));
				setValueAt("cupodisponibletcdestino", this.om.getValueAt("Salida.DISPONIBLE-TC-D"));
				setEstado("1");//Cambia de estado a 1
			} catch (Exception e) {
				this.setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e,"", this,"", "");
				return;
			}
			break;
		case 1:
			try{
				tcOrigen = (String)getValueAt("PRnumTarjetaOrigen");
				tcDestino = (String)getValueAt("PRnumTarjetaDestino");
				// A non-numeric "valor" throws NumberFormatException, which the catch below turns
				// into ERROR. The parsed Double is kept in PRvalor for step 2.
				valorOperacion = new Double((String)getValueAt("valor"));
				setValueAt("PRvalor",(Double) valorOperacion);

				this.om = creaOM("distribucion_cupo_tc_om");
				om.setValueAt("Entrada.BINDAUX1","V");
				om.setValueAt("Entrada.BASUNPRO","TC"+tcOrigen);
				om.setValueAt("Entrada.BASUNASO","TC"+tcDestino);
				om.setValueAt("Entrada.BIMPORTE",(Double) valorOperacion);

				try {
					ejecutarOM(this.om);//Ejecuta la OM
				} catch (Exception e) {
					this.setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e,"", this,"", "");
					return;
				}

				setValueAt("numtarjetaorigen", (String) getValueAt("PRnumTarjetaOrigen"));
				setValueAt("numtarjetadestino", (String) getValueAt("PRnumTarjetaDestino"));
				setValueAt("valortrasferir", getValueAt("PRvalor"));

				
				//Obtencion del correo para enviar la notificacion
				this.om = creaOM("act_correo_om");
				om.setValueAt("Entrada.BCODAUX1", "S");

				try {
					ejecutarOM(this.om);// Ejecuta la operación
				} catch (Exception e) {
				}

				String correo = ""; //Verificacion del correo
				correo = (String) this.om.getValueAt("Salida.CORREO-CONTACTO");
				// A null or empty email is stored as "Correo No Disponible" in correouser.
				if (correo == null) {
					correo = "";
				}
				if (!correo.equals("")) {// Si puede obtener el correo
					setValueAt("correouser", correo);
				} else {// en caso de no poder encontrar el correo
					setValueAt("correouser", "Correo No Disponible");
				}
				// The password check must pass before the state moves to 2; if it throws, the
				// catch sets ERROR.
				this.comprobarPass(1);
				this.setEstado("2");
			} catch (Exception e) {
				this.setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e,"", this,"", "");
				return;
			}
			break;
		case 2:
			try{
				tcOrigen = (String)getValueAt("PRnumTarjetaOrigen");
				tcDestino = (String)getValueAt("PRnumTarjetaDestino");
				// PRvalor holds a Double, so it is turned into text and parsed back: 1500.0
				// becomes "1500.0" and then 1500.0 again.
				valorOperacion = new Double(getValueAt("PRvalor") + "");

				this.om = creaOM("distribucion_cupo_tc_om");
				om.setValueAt("Entrada.BINDAUX1","X");
				om.setValueAt("Entrada.BASUNPRO","TC"+tcOrigen);
				om.setValueAt("Entrada.BASUNASO","TC"+tcDestino);
				om.setValueAt("Entrada.BIMPORTE",(Double) valorOperacion);

				try {
					ejecutarOM(this.om);//Ejecuta la OM
				} catch (Exception e) {
					this.setEstado("ERROR");
					ManejarExcepcion(3, "", "", "", e,"", this,"", "");
					return;
				}

				setValueAt("numtarjetaorigen", (String) getValueAt("PRnumTarjetaOrigen"));
				setValueAt("numtarjetadestino", (String) getValueAt("PRnumTarjetaDestino"));
				setValueAt("valortrasferir", getValueAt("PRvalor"));

				// Obtiene los Datos de Fecha y Hora del Sistema
				GregorianCalendar gc = new GregorianCalendar();
				// MONTH is zero-based and neither part is zero-padded, so day 5 with month index 2
				// gives "5/3/" before the year.
				dia = String.valueOf(gc.get(GregorianCalendar.DAY_OF_MONTH));
				mes = String.valueOf(gc.get(GregorianCalendar.MONTH) + 1);
				anyo = String.valueOf(gc.get(GregorianCalendar.YEAR));
				Date fecha = new Date();
				SimpleDateFormat ft;
				ft = new SimpleDateFormat("HH:mm:ss");

				//Seteo de los datos de salida
				setValueAt("numeroconfirmacion", this.om.getValueAt("Salida.NUMERO-CONFIRMA") + "");
				setValueAt("fechaoperacion", dia + "/" + mes + "/" + anyo);
				setValueAt("horaoperacion", ft.format(fecha));
				
				this.setEstado("3");
			} catch (Exception e) {
				this.setEstado("ERROR");
				ManejarExcepcion(3, "", "", "", e,"", this,"", "");
				return;
			}
			break;
		case 4:
			// State 4 comes from ayudaClaveOper. Resetting it to 2 makes the next continuar run
			// the "X" host call again.
			this.setEstado("2");
			break;
		}
	}

	@Override
	public void ayudaClaveOper() throws BbvaException {
		setEstado("4");//cambia de estado
	}
}
