package com.meltenix.bc.col.web.cdts;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Lista las cuentas de la posicion global y simula el retorno de un CDT
 */
public class OPDatosCtasCdts extends OpGestion {

	private OPRealizaCon oPRealizaCon1;

	private boolean simulacionOk;

	public OPDatosCtasCdts() {
	}

	public OPDatosCtasCdts(String anOperationName) throws IOException {
		super(anOperationName);

	}

	public OPDatosCtasCdts(String anOperationName, Context aParentContext)
			throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	public OPDatosCtasCdts(String anOperationName, String aParentContext)
			throws IOException, DSEObjectNotFoundException,
			DSEInvalidRequestException {
		super(anOperationName, aParentContext);

	}

	/**
	 * Simulates first unless "simulacion" is already "OK", then rebuilds ListaCtasOrd with the
	 * FN56 accounts. The final state is "1" even when the simulation just set "2".
	 */
	public void consultaCtasCdts() throws BbvaException {
		OperacionMulticanal om = null;

		// Simula si aun no se ha hecho, y copia las cuentas de la sesion
		// con permiso FN56 a la lista de salida
		try {
			String simulacion = (String) getValueAt("simulacion");
			// A failed simulation neither throws nor sets "simulacion", so the account listing
			// is skipped and the next call simulates again.
			if (!"OK".equals(simulacion)) {
				simular();
				if (!simulacionOk)
					return;
			}

			IndexedCollection icContextoSesion = (IndexedCollection) getElementAt("s_pg_lista_posicion_global_cuentas");
			IndexedCollection icSalidaCuentasSrv = (IndexedCollection) getElementAt("ListaCtasOrd");

			// Clearing before filling keeps the list equal to the current session contents on
			// every call.
			icSalidaCuentasSrv.removeAll();
			Enumeration enContextoSesion = icContextoSesion.getEnumeration();

			while (enContextoSesion.hasMoreElements()) {
				KeyedCollection kcContextoSesion = (KeyedCollection) enContextoSesion
						.nextElement();
				String tipoPermiso = (String) kcContextoSesion
						.getValueAt("s_permiso");
				String tipoCtasPerson = (String) kcContextoSesion
						.getValueAt("s_tipo");

				// Substring match on the permission. A row lacking s_permiso throws
				// NullPointerException and aborts the whole listing through the error handler.
				if (tipoPermiso.indexOf("FN56") != -1) {
					KeyedCollection kcSalidaCuentasSrv = (KeyedCollection) DataElement
							.getExternalizer().convertTagToObject(
									icSalidaCuentasSrv.getElementSubTag());

					kcSalidaCuentasSrv.setValueAt("Banco",
							kcContextoSesion.getValueAt("s_banco"));
					kcSalidaCuentasSrv.setValueAt("Oficina",
							kcContextoSesion.getValueAt("s_oficina"));
					kcSalidaCuentasSrv.setValueAt("DControl",
							kcContextoSesion.getValueAt("s_dcontrol"));
					kcSalidaCuentasSrv.setValueAt("NumCuenta",
							kcContextoSesion.getValueAt("s_num_cuenta"));
					kcSalidaCuentasSrv.setValueAt("ClaveAsunto",
							kcContextoSesion.getValueAt("s_clave_asunto"));
					kcSalidaCuentasSrv.setValueAt("Tipo",
							kcContextoSesion.getValueAt("s_tipo"));
					// The balance is copied as stored in the session, without the rounding the
					// other operation applies.
					kcSalidaCuentasSrv
							.setValueAt("Saldo", kcContextoSesion
									.getValueAt("s_saldo_disponible"));

					icSalidaCuentasSrv.addElement(kcSalidaCuentasSrv);

				}

			}

			// No qualifying account is reported as the "ERROR" state with a message in "Error".
			if (icSalidaCuentasSrv.size() == 0) {
				// Realiza control Error Usuario No Trae Cuentas
				String descMensaje = "El Cliente No Tiene Cuentas Propias";
				setValueAt("Error", descMensaje);
				setEstado("ERROR");
				return;
			}
			setEstado("1");
			return;
		} catch (Exception e) {
			// Si el codigo de error es 0205 (hay error en la operacion de host)
			// la descripcion del error se debe tomar de OPMComun de la
			// operacion remota
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0205")) {
				// om is null in this method, so on a 0205 code these reads fail and the failure is
				// passed to ControlErrores in addition to the original error.
				try {
					// se cambia el codigo de error (0205-> codigo OMComun)
					((BbvaException) e).setCodigo((String) om
							.getValueAt("OMComun.CodigoError"));
					// se toma la descripcion del OM remoto
					((BbvaException) e).setMsg((String) om
							.getValueAt("OMComun.DescripcionError"));
				} catch (Exception e1) {
					Trace.trace(64, "",
							"Error en consultaCtasCdts() de OPDatosCtasCdts. "
									+ e.toString());
					new ControlErrores(this, e1);
				}

			}
			// Si el codigo de error es 0204 se reemplaza el mensaje de error
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64, "",
					"Error en consultaCtasCdts() de OPDatosCtasCdts. "
							+ e.toString());
			// Llama a las excepciones del aplicativo, del control de errores
			new ControlErrores(this, e);
			return;
		}

	}

	/**
	 * Copies the screen fields valorinver, plazo and perintereses into the simulation fields,
	 * calls retorno_cdts_om and stores the returned yields, withholding, interest payment,
	 * maturity date and rate. The state becomes "2" only on success.
	 */
	public void simular() throws Exception {

		OperacionMulticanal om = null;
		String opcion = "S";
		simulacionOk = false;
		Object valorinv = null;
		Object valorplazo = null;

		try {
			// perintereses viene como "codigo?descripcion"
			StringTokenizer periodoInter = new StringTokenizer(
					(String) getValueAt("perintereses"));
			// perintereses must contain '?' separating code and description. Without it, nextToken
			// throws NoSuchElementException and the outer handler reports the error.
			String codInter = periodoInter.nextToken("?");
			String tipoPl = "M";
			String desInter = periodoInter.nextToken("?");
			String desTipo = "Meses";

			setValueAt("ImporteInver", getValueAt("valorinver"));
			setValueAt("TipPlazo", tipoPl);
			setValueAt("DesPlazo", desTipo);
			setValueAt("DesPagInter", desInter);
			setValueAt("Plazo", getValueAt("plazo"));
			setValueAt("PerPagInter", codInter);
			// The values are read back from the context just written, so the service receives
			// exactly what was stored as ImporteInver and Plazo.
			valorinv = getValueAt("ImporteInver");
			valorplazo = getValueAt("Plazo");

			om = creaOM("retorno_cdts_om");
			om.setValueAt("Entrada.BIMPORTE", valorinv);
			om.setValueAt("Entrada.BPAGINAC", desInter);
			// "S" and "M" are fixed inputs to the service, and the term is always expressed in
			// months.
			om.setValueAt("Entrada.BINDAUX1", opcion);
			om.setValueAt("Entrada.BINDAUX2", tipoPl);
			om.setValueAt("Entrada.BNUMAUX2", valorplazo);
			om.setValueAt("Entrada.BPALACCE", codInter);

			try {
				ejecutarOM(om); // Ejecucion de las operaciones multicanal
			} catch (Exception e) {
				// A host failure is handled in mode 3 and the method returns without setting the
				// output fields or the state.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
				return;
			}
			setValueAt("renbruto", om.getValueAt("Salida.RENBRUTO"));
			setValueAt("renneto", om.getValueAt("Salida.RENNETO"));
			setValueAt("retfuente", om.getValueAt("Salida.RETFUENTE"));
			setValueAt("abonoint", om.getValueAt("Salida.ABONOINT"));
			setValueAt("fechaven", om.getValueAt("Salida.FECVEN"));
			setValueAt("tasa", om.getValueAt("Salida.TASAEA"));
			setEstado("2");
			simulacionOk = true;
		} catch (Exception e) {
			// Si el codigo de error es 0205 (hay error en la operacion de host)
			// la descripcion del error se debe tomar de OPMComun de la
			// operacion remota
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0205")) {
				try {
					// se cambia el codigo de error (0205-> codigo OMComun)
					((BbvaException) e).setCodigo((String) om
							.getValueAt("OMComun.CodigoError"));
					// se toma la descripcion del OM remoto
					((BbvaException) e).setMsg((String) om
							.getValueAt("OMComun.DescripcionError"));
				} catch (Exception e1) {
					Trace.trace(64, "",
							"Error en consultaCtasCdts() de OPDatosCtasCdts. "
									+ e.toString());
					new ControlErrores(this, e1);
				}

			}
			// Si el codigo de error es 0204 se reemplaza el mensaje de error
			if (e instanceof BbvaException
					&& ((BbvaException) e).getCodigo().equals("0204")) {
				((BbvaException) e)
						.setMsg("Por Favor Revise su extracto y verifique si su operacion fue realizada Correctamente.");
			}
			Trace.trace(64, "",
					"Error en consultaCtasCdts() de OPDatosCtasCdts. "
							+ e.toString());
			// Llama a las excepciones del aplicativo, del control de errores
			new ControlErrores(this, e);
			return;
		}
	}

}
