/*
 * Maps the outcome of each operation in a multi-step flow to a process state code, and builds the
 * set of named links that the next screen of that flow can follow. actualizarEstado reads the name
 * and state of the operation just invoked and sets the process state from a fixed table of pairs.
 * actualizarUrlData reads the name and state of the operation about to run, fills a new Hashtable
 * with link keys such as "confirmar", "cancelar", "realizar", "ayuda" and "retornar", and hands it
 * to setUrlData. Every value is an OperacionCBTFServlet query string naming a process, an
 * operation and an accion. Both methods read and write only state held by the Proceso base class.
 */
package com.meltenix.bc.col.web.po;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Hashtable;

/**
 * Declares no fields of its own, so every value these methods read or set lives in Proceso.
 */
public
class PrProgOpera extends Proceso {

	/**
	 * Each constructor only forwards its arguments to the matching Proceso constructor and
	 * declares the same checked exceptions.
	 */
	public PrProgOpera() {
		super();
	}

	public PrProgOpera(String newName) throws java.io.IOException {
		super(newName);
	}

	public PrProgOpera(String newName, Context ctx) throws java.io.IOException,
			DSEInvalidRequestException {
		super(newName, ctx);
	}

	public PrProgOpera(String newName, String newKey)
			throws java.io.IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(newName, newKey);
	}

	/**
	 * Updates the process state from the invoked operation and its state.
	 */
	public void actualizarEstado() {
		// The chain is first-match: only the first name and state pair that matches sets the
		// state, and if none matches the state is left as it was. Both the name and the invoked
		// operation's state must be non-null, since equals is called on them. The same name can
		// appear with different states. For example, prog_consultar_detalle_op with state "2"
		// skips the branch that needs "1" and sets "5". prog_tipotras_op accepts either "1" or "2"
		// and sets "1". Every prog_realizar and prog_realizaranu branch resets the state to "0".
		if (getNombreOperacionInvocada().equals("prog_tipotras_op")
				&& (getOperacionInvocada().getEstado().equals("1") || getOperacionInvocada()
						.getEstado().equals("2")))
			setEstado("1");
		else if (getNombreOperacionInvocada().equals("prog_trasctaspro_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("prog_trasterc_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("prog_conf_ctaspro_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("prog_conf_ctasterc_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("prog_realizar_traspro_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("0");
		else if (getNombreOperacionInvocada().equals("prog_realizar_trasterc_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("0");
		else if (getNombreOperacionInvocada().equals("prog_consultar_ctas_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("2");
		else if (getNombreOperacionInvocada().equals("prog_consultar_detalle_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("3");
		else if (getNombreOperacionInvocada().equals("prog_confanu_ctaspro_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("4");
		else if (getNombreOperacionInvocada().equals("prog_realizaranu_traspropias_op")
				&& getOperacionInvocada().getEstado().equals("1"))
			setEstado("0");
		else if (getNombreOperacionInvocada().equals("prog_consultar_detalle_op")
				&& getOperacionInvocada().getEstado().equals("2"))
			setEstado("5");
		else if (getNombreOperacionInvocada().equals("prog_confanu_ctasterc_op")
				&& getOperacionInvocada().getEstado().equals("2"))
			setEstado("6");
		else if (getNombreOperacionInvocada().equals("prog_realizaranu_trasterc_op")
				&& getOperacionInvocada().getEstado().equals("2"))
			setEstado("0");
	}

	/**
	 * Builds the navigation URLs for the operation to be executed.
	 */
	public void actualizarUrlData() {
		// A new table is built on each call, so no link key from an earlier call is carried into
		// this one.
		Hashtable h = new Hashtable();
		// These are independent ifs rather than else-ifs, but each block tests a different name,
		// or the same name with a different state. As a result, at most one block adds keys. If
		// none matches, an empty table reaches setUrlData.
		if (getNombreOperacionAEjecutar().equals("prog_tipotras_op")
				&& getOperacionAEjecutar().getEstado().equals("1")) {
			// This link points to posicion_global_pr, outside prog_opera_pr. Every "cancelar" link
			// in state "1" or "2" blocks uses this same URL.
			h.put("cancelar",
					"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		if (getNombreOperacionAEjecutar().equals("prog_trasctaspro_op")
				&& getOperacionAEjecutar().getEstado().equals("1")) {
			h
					.put(
							"confirmar",
							"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctaspro_op&accion=continuar");
		}
		// State "1" adds the confirm and help links. State "AYUDA" adds "regresar" and "cancelar",
		// which both point to the same continuar URL. Any other state adds nothing.
		if (getNombreOperacionAEjecutar().equals("prog_trasterc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"confirmar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctasterc_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_trasterc_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"regresar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_trasterc_op&accion=continuar");
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_trasterc_op&accion=continuar");
			}
		}
		// Unlike the prog_trasterc_op block, this one has a final else. Any state other than "1"
		// or "AYUDA" still yields a "cambioNew" link back to this same operation with
		// accion=continuar.
		if (getNombreOperacionAEjecutar().equals("prog_conf_ctaspro_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				// "realizar" moves on to prog_realizar_traspro_op. When that operation succeeds
				// with state "1", actualizarEstado sets the process state to "0".
				h
						.put(
								"realizar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_realizar_traspro_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctaspro_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctaspro_op&accion=continuar");
			} else {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctaspro_op&accion=continuar");
			}
		}
		// Mirrors the prog_conf_ctaspro_op block, but "realizar" targets prog_realizar_trasterc_op
		// instead.
		if (getNombreOperacionAEjecutar().equals("prog_conf_ctasterc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put(
								"realizar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_realizar_trasterc_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctasterc_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctasterc_op&accion=continuar");
			} else {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctasterc_op&accion=continuar");
			}
		}
		// State "MENSAJE" links back to the confirmation operation with accion=volverAtras. State
		// "1" offers a return to prog_tipotras_op. Any other state adds no key.
		if (getNombreOperacionAEjecutar().equals("prog_realizar_traspro_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctaspro_op&accion=volverAtras");
			} else if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"retornar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_tipotras_op&accion=continuar");
			}
		}
		if (getNombreOperacionAEjecutar().equals("prog_realizar_trasterc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_conf_ctasterc_op&accion=volverAtras");
			} else if (getOperacionAEjecutar().getEstado().equals("1")) {
				// This return link uses accion=terceros, while the matching link for
				// prog_realizar_traspro_op uses accion=continuar.
				h
						.put(
								"retornar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_tipotras_op&accion=terceros");
			}
		}
		if (getNombreOperacionAEjecutar().equals("prog_consultar_ctas_op")
				&& getOperacionAEjecutar().getEstado().equals("1")) {
			h
					.put("regresar",
							"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_tipotras_op&accion=continuar");
		}
		// prog_consultar_detalle_op is told apart by state. State "1" confirms through
		// prog_confanu_ctaspro_op. State "2", handled further down, confirms through
		// prog_confanu_ctasterc_op.
		if (getNombreOperacionAEjecutar().equals("prog_consultar_detalle_op")
				&& getOperacionAEjecutar().getEstado().equals("1")) {
			h
					.put(
							"confirmar",
							"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctaspro_op&accion=continuar");
			h
					.put(
							"cancelar",
							"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		// Same shape as the confirm blocks above: "1" gives cancel, perform and help links,
		// "AYUDA" gives "confirmacionOper", and any other state gives "cambioNew". Here "realizar"
		// targets prog_realizaranu_traspropias_op.
		if (getNombreOperacionAEjecutar().equals("prog_confanu_ctaspro_op")) {
			if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put(
								"realizar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_realizaranu_traspropias_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctaspro_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctaspro_op&accion=continuar");
			} else {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctaspro_op&accion=continuar");
			}
		}
		// "MENSAJE" returns to prog_confanu_ctaspro_op with accion=volverAtras. "1" returns to
		// prog_tipotras_op.
		if (getNombreOperacionAEjecutar().equals("prog_realizaranu_traspropias_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctaspro_op&accion=volverAtras");
			} else if (getOperacionAEjecutar().getEstado().equals("1")) {
				h
						.put(
								"retornar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_tipotras_op&accion=continuar");
			}
		}
		if (getNombreOperacionAEjecutar().equals("prog_consultar_detalle_op")
				&& getOperacionAEjecutar().getEstado().equals("2")) {
			h
					.put(
							"confirmar",
							"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
			h
					.put(
							"cancelar",
							"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
		}
		// In this block the full set of cancel, perform and help links is keyed on state "2"
		// rather than "1". A state of "1" therefore falls to the else branch and yields only
		// "cambioNew".
		if (getNombreOperacionAEjecutar().equals("prog_confanu_ctasterc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("2")) {
				h
						.put(
								"cancelar",
								"OperacionCBTFServlet?proceso=posicion_global_pr&operacion=posicion_global_op&accion=menuPosicion");
				h
						.put(
								"realizar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_realizaranu_trasterc_op&accion=continuar");
				h
						.put(
								"ayuda",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctasterc_op&accion=ayuda");
			} else if (getOperacionAEjecutar().getEstado().equals("AYUDA")) {
				h
						.put(
								"confirmacionOper",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
			} else {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctasterc_op&accion=continuar");
			}
		}
		// The return link here needs state "2", where the other prog_realizar blocks use "1".
		// "MENSAJE" goes back to prog_confanu_ctasterc_op.
		if (getNombreOperacionAEjecutar().equals("prog_realizaranu_trasterc_op")) {
			if (getOperacionAEjecutar().getEstado().equals("MENSAJE")) {
				h
						.put("cambioNew",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_confanu_ctasterc_op&accion=volverAtras");
			} else if (getOperacionAEjecutar().getEstado().equals("2")) {
				h
						.put(
								"retornar",
								"OperacionCBTFServlet?proceso=prog_opera_pr&operacion=prog_tipotras_op&accion=continuar");
			}
		}
		// The table is passed to the base class exactly as built, even when it is empty.
		setUrlData(h);
	}

}
