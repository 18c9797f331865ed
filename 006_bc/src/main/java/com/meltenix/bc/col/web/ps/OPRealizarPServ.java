/*
 * Carries out the service payment prepared by OPConsultarPago. After the inherited password check
 * passes, it sends the account, amount, invoice, currency, service type and e-mail stored in the
 * context to the retorno_pserv_om host operation. On success it marks the operation as monetary
 * and sets state 1.
 */
package com.meltenix.bc.col.web.ps;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;

@SuppressWarnings("rawtypes")
public class OPRealizarPServ extends OpGestion {

	public OPRealizarPServ() {
		super();
	}

	public OPRealizarPServ(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OPRealizarPServ(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OPRealizarPServ(String anOperationName, String aParentContext) throws IOException,
			DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	public void realizarPServ() throws Exception {

		String passwordOpe = "", alias = "", email = "";

		try {

			comprobarPass();

			// comprobarPass must leave an Integer in Resultado; any value other than 0 skips the
			// payment and leaves the state unchanged, and a null value throws NullPointerException
			// into the outer catch.
			if (((Integer) getValueAt("Resultado")).intValue() == 0) {

				om = creaOM("retorno_pserv_om");

				email = (String) getValueAt("Correo");
				Object importe = getValueAt("ImportePago");
				String fact = (String) getValueAt("Factura");

				// Sends the account as type followed by key, the same joining consultarPServ uses
				// for its query.
				om.setValueAt("Entrada.BASUNPRO", (String) getValueAt("TipoCtaPServ")
						+ (String) getValueAt("ClaveCtaPServ"));
				om.setValueAt("Entrada.BIMPORTE", importe);
				om.setValueAt("Entrada.BASUNASO", fact);
				om.setValueAt("Entrada.BCODCTAA", (String) getValueAt("Divisa"));
				// Parses TipoServicio as a Float in the same way as consultarPServ, so a
				// non-numeric type fails here too.
				om.setValueAt("Entrada.BIMPOAUX", new Float((String) getValueAt("TipoServicio")));
				om.setValueAt("Entrada.BCODAUX1", "E");
				om.setValueAt("Entrada.BCODAUX2", email);

				try {
					ejecutarOM(om);
				} catch (Exception e) {
					// On host failure the method returns before s_operacion_monetaria and state 1
					// are set.
					ManejarExcepcion(3, "", "", "", e, "", this, "", "");
					return;
				}

				setValueAt("s_operacion_monetaria", "Si");

				setEstado("1");
			}

		} catch (Exception e) {

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", e, "", this, "", "");

			ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");

			throw Barq;
		}

	}

}
