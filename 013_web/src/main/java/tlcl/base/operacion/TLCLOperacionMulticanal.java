// OM base de TLCL: conoce el cliente conectado (referencia externa, usuario, IP, empresa, banco y producto, de los
// datos de la sesión) y da el control de servicio de la base de datos de contingencia de Cash.
package tlcl.base.operacion;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;

import java.io.IOException;

import tlcl.gestionaccesodatos.TLCLControlServicio;

public class TLCLOperacionMulticanal extends OperacionMulticanal {
	/** Canal y banco interno de la referencia externa de los clientes de Cash. */
	private static final String PREFIJO_REFERENCIA = "00260082";
	private TLCLControlServicio controlCash;

	public TLCLOperacionMulticanal() {
		super();
	}

	public TLCLOperacionMulticanal(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public TLCLOperacionMulticanal(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public TLCLOperacionMulticanal(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/**
	 * A missing session value gives null. Any other value is turned to text with toString.
	 */
	private String sesion(String campo) throws Exception {
		Object valor = getValueAt(campo);
		return valor == null ? null : valor.toString();
	}

	/** La referencia externa del cliente: canal, banco interno y su logon. */
	public String getRefExterna() throws Exception {
		// When s_cod_logon is missing, string concatenation gives the prefix followed by "null".
		return PREFIJO_REFERENCIA + sesion("s_cod_logon");
	}

	public String getUsuario() throws Exception {
		return sesion("s_cod_usuarisc");
	}

	public String getIPCliente() throws Exception {
		return sesion("s_IPCliente");
	}

	/**
	 * This reads the same session field as the logon used in getRefExterna.
	 */
	public String getEmpresa() throws Exception {
		return sesion("s_cod_logon");
	}

	public String getBancoProductoReferencia() throws Exception {
		return sesion("s_cod_bancoint");
	}

	public String getProducto() throws Exception {
		return sesion("s_producto");
	}

	public String getSubproducto() throws Exception {
		return sesion("s_subproducto");
	}

	/** El control de servicio de la base de datos de contingencia de Cash (origen CashLatamContingencia). */
	public TLCLControlServicio getControlServicioCashContingencia(boolean transaccional) throws BbvaARQException {
		// Each call creates a new control and replaces the stored one. Call
		// cerrarControlServicioCash before asking again.
		controlCash = new TLCLControlServicio();
		controlCash.crearConexionBD("CashLatamContingencia", transaccional);
		return controlCash;
	}

	/**
	 * This can be called repeatedly. After the first call controlCash is null and nothing happens.
	 */
	public void cerrarControlServicioCash() {
		if (controlCash != null)
			controlCash.eliminarConexionBD();
		controlCash = null;
	}
}
