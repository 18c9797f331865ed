package com.meltenix.bc.col.web.cdts;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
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

public class OPCdtsConsulta extends OpGestion {

	/**
	 * @uml.property  name="oPModificaProrroga1"
	 * @uml.associationEnd  multiplicity="(1 1)"
	 */
	public OPModificaProrroga oPModificaProrroga1;

	public OPCdtsConsulta() {
		super();
	}

	/**
	 * @param anOperationName
	 * @throws IOException
	 */
	public OPCdtsConsulta(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEInvalidRequestException
	 */
	public OPCdtsConsulta(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * @param anOperationName
	 * @param aParentContext
	 * @throws IOException
	 * @throws DSEObjectNotFoundException
	 * @throws DSEInvalidRequestException
	 */
	public OPCdtsConsulta(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Copies into listaCdts only the client accounts whose s_tipo contains CB, CI or CD, replacing
	 * what was there before; sets ERROR when none match.
	 */
	public void relacionCtas() throws Exception {
		String descMensaje = "";
		String bina = "";
		String numerobin = "";
		String binb = "";

		try {
			// Se declara un IndexedCollection y se carga con los datos
			// provenientes
			// de la lista de cuentas del cliente en el contexto.
			IndexedCollection icListaCuentas = (IndexedCollection) getElementAt("s_salida_cuentas"
					+ ".s_lista_cuentas");

			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("listaCdts");
			icSalidaCuentasSrv.removeAll();

			// Se declara una enumeraci?n y se carga en el objeto que
			// contiene la
			// lista de cuentas del cliente.
			Enumeration enContextoSesion = icListaCuentas.getEnumeration();

			// Se itera por todas las cuentas y se cargan en instancias de
			// KeyedColection para su manejo.
			while (enContextoSesion.hasMoreElements()) {
				// Se carga un KeyedColection con los datos de cada
				// instancia.
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
						.nextElement();

				// Se determina si la cuenta es de tipo CD o CB o CI, de ser
				// as? se
				// continua con el proceso, de lo contrario no se hace nada.
				String tipoPermiso = (String) kcContextoSesion
						.getValueAt("s_tipo");
				// This is a substring match, so any s_tipo that contains one of these codes is
				// accepted; a null s_tipo throws here.
				if (tipoPermiso.indexOf("CB") == -1
						&& tipoPermiso.indexOf("CI") == -1
						&& tipoPermiso.indexOf("CD") == -1) {
					continue;
				}

				// Se genera un KeyedColection para agregar los elementos
				// referentes
				// a la instancia en el IndexedCollection de salida.
				KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement
						.getExternalizer().convertTagToObject(
								icSalidaCuentasSrv.getElementSubTag());

				// Se realiza el seteo de la informaci?n obtenida en el
				// KeyedCollection de salida.
				kcSalidaCuentasSrv.setValueAt("s_banco", kcContextoSesion
						.getValueAt("s_banco"));
				kcSalidaCuentasSrv.setValueAt("s_oficina", kcContextoSesion
						.getValueAt("s_oficina"));
				kcSalidaCuentasSrv.setValueAt("s_dcontrol", kcContextoSesion
						.getValueAt("s_dcontrol"));
				kcSalidaCuentasSrv.setValueAt("s_num_cuenta", kcContextoSesion
						.getValueAt("s_num_cuenta"));
				kcSalidaCuentasSrv.setValueAt("s_clave_asunto",
						kcContextoSesion.getValueAt("s_clave_asunto"));
				kcSalidaCuentasSrv.setValueAt("s_permiso", kcContextoSesion
						.getValueAt("s_permiso"));
				kcSalidaCuentasSrv.setValueAt("s_tipo", kcContextoSesion
						.getValueAt("s_tipo"));
				kcSalidaCuentasSrv.setValueAt("s_valaso", kcContextoSesion
						.getValueAt("s_valaso"));
				kcSalidaCuentasSrv.setValueAt("s_estado", kcContextoSesion
						.getValueAt("s_estado"));

				// Se agrega el KeyedColection al IndexedCollection.
				icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);
			}
			
			// An empty result is reported as a business ERROR state with a message, not as an
			// exception.
			if (icSalidaCuentasSrv.size() == 0) {

				setEstado("ERROR");
				descMensaje = "El cliente no posee CDTS ";
				setValueAt("Error", descMensaje);
			}
			else { 
			setEstado("1");

			}

		} catch (Exception e) {

			Trace.trace(64,
					"Error en relacionCtas() de OPRelacionCtas"
							+ e.toString());
			if (e instanceof BbvaNGException) {
				throw e;
			}

			BbvaARQException Barq = ManejarExcepcion(1, "", "", "",
					e, "", this, "", "");
			ManejarExcepcion(4, "", "", "", Barq, "", this, "",
					"");
			throw Barq;
		}

	}
}
