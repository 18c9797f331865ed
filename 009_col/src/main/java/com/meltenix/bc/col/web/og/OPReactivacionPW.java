/*
 * Runs a two-step password flow on the shared operation context. First alta or olvido writes the
 * user's choice into Opcion and sets the state to 1. Then confirmarPW reads that choice along with
 * the NumeroTarjeta, Nip, NumeroCuenta and password fields. confirmarPW runs validacion_fuerte_om
 * and then either registers both passwords with one manager (choice S) or changes both passwords
 * and reactivates the user with three managers (any other choice). A failing manager is reported
 * through ManejarExcepcion and ends the method without an exception; any other error is traced,
 * converted with codes 1 and 4, and rethrown.
 */
package com.meltenix.bc.col.web.og;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OPReactivacionPW extends OpGestion {
	public OPReactivacionPW() {
		// Constructor of the child - it's specialized by the programmer when necessary.
	}
	public OPReactivacionPW(String anOperationName)
		throws IOException {
			super(anOperationName);
	}
	public OPReactivacionPW(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	public OPReactivacionPW(
		String anOperationName,
		String aParentContext)
		throws
			IOException,
			DSEObjectNotFoundException,
			DSEInvalidRequestException {
			super(anOperationName, aParentContext);
	}
	/**
	 * Selects the S path for confirmarPW; fijarValores runs first, so if it throws, Opcion and the
	 * state are left unchanged.
	 */
	public void alta() throws Exception {
		try {
			fijarValores();
			setValueAt("Opcion", "S");
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en alta() de OPReactivacionPW. "
					+ e.toString());
			BbvaARQException Barq =
				ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
				"",
				"");
			throw Barq;
		}
	}
	public void confirmarPW() throws Exception {
		try {
			// The state is set to ERROR before any call, so every early return and every exception
			// leaves it at that value; nothing later in this method changes it.
			setEstado("ERROR");
			// If Opcion is null, valor.equals below throws only after validacion_fuerte_om has
			// already run, and the outer catch converts that error.
			String valor = (String) getValueAt("Opcion");
			String numeroTarjeta = (String) getValueAt("NumeroTarjeta");
			String nip = (String) getValueAt("Nip");
			String numeroCuenta = (String) getValueAt("NumeroCuenta");
			String password = (String) getValueAt("PasswordSistema");
			String operPassword = (String) getValueAt("PasswordOperacion");
			// the card number is used as client id in the context
			setValueAt("s_IdCliente", numeroTarjeta);
			//*************** validacion_fuerte
			om = creaOM("validacion_fuerte_om");
			om.setValueAt("Entrada.BCODACCC", numeroTarjeta);
			om.setValueAt("Entrada.BCODCTAA", numeroCuenta);
			om.setValueAt("Entrada.BINDAUX1", valor);
			om.setValueAt("Entrada.BCODAUX1", nip);
			om.setValueAt("Entrada.BCODAUX2", "TD");
			try {
				//*************** ejecutar metodo
				ejecutarOM(om);
			} catch (Exception e) {
				// A validation failure stops the flow here: no password manager runs and the
				// method returns normally.
				ManejarExcepcion(
					3,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
				return;
			}
			// Only exactly "S" takes the alta_pw_om path; "N" and any other non-null value take
			// the change-and-reactivate path.
			if (valor.equals("S")) {
				//*************** alta pw
				om = creaOM("alta_pw_om");
				om.setValueAt("Alias", numeroTarjeta);
				om.setValueAt("Password", password);
				om.setValueAt("OperPassword", operPassword);
				om.setValueAt("Country", getValueAt("Country"));
				om.setValueAt("Bank", getValueAt("Bank"));
				om.setValueAt("PDGroup", getValueAt("PDGroup"));
				try {
					//*************** ejecutar metodo
					ejecutarOM(om);
				} catch (Exception e) {
					// Password manager failures are reported with code 5, unlike code 3 for
					// validation, and also return without an exception.
					ManejarExcepcion(
						5,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
						"");
					return;
				}
			} else {
				//*************** cambio pw ent
				om = creaOM("cambio_pw_ent_om");
				// The entry password, operation password and reactivation managers run in that
				// order; a failure at any step returns before the later ones, and changes already
				// made are not reversed here.
				om.setValueAt("Alias", numeroTarjeta);
				om.setValueAt("NewPassword", password);
				om.setValueAt("Country", getValueAt("Country"));
				om.setValueAt("Bank", getValueAt("Bank"));
				try {
					//*************** ejecutar metodo
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						5,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
						"");
					return;
				}
				//*************** cambio pw ope
				om = creaOM("cambio_pw_ope_om");
				om.setValueAt("Alias", numeroTarjeta);
				om.setValueAt("NewPassword", operPassword);
				om.setValueAt("Country", getValueAt("Country"));
				om.setValueAt("Bank", getValueAt("Bank"));
				try {
					//*************** ejecutar metodo
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						5,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
						"");
					return;
				}
				//*************** reactivacion_usuario
				om = creaOM("reactivacion_usuario_om");
				om.setValueAt("Alias", numeroTarjeta);
				om.setValueAt("Country", getValueAt("Country"));
				om.setValueAt("Bank", getValueAt("Bank"));
				try {
					//*************** ejecutar metodo
					ejecutarOM(om);
				} catch (Exception e) {
					ManejarExcepcion(
						5,
						"",
						"",
						"",
						e,
						"",
						this,
						"",
						"");
					return;
				}
			}
			// This is reached only when every manager on the chosen path succeeded.
			setValueAt("Error", "Operación realizada correctamente");
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en confirmarPW() de OPReactivacionPW. "
					+ e.toString());
			BbvaARQException Barq =
				ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
				"",
				"");
			throw Barq;
		}
	}
	/**
	 * Mirrors alta but selects the change-and-reactivate path by writing N.
	 */
	public void olvido() throws Exception {
		try {
			fijarValores();
			setValueAt("Opcion", "N");
			setEstado("1");
		} catch (Exception e) {
			Trace.trace(
				64,
				"",
				"Error en olvido() de OPReactivacionPW. "
					+ e.toString());
			BbvaARQException Barq =
				ManejarExcepcion(
					1,
					"",
					"",
					"",
					e,
					"",
					this,
					"",
					"");
			ManejarExcepcion(
				4,
				"",
				"",
				"",
				Barq,
				"",
				this,
				"",
				"");
			throw Barq;
		}
	}
}
