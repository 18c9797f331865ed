// Motivo de rechazo de una orden de pago de TLCL.
package tlcl.modelo.inf.or;

import java.io.Serializable;
import java.util.Date;

public class TLCLNeInfMotivoRechazo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String codCliente;
	public String claseOrden;
	public String idOrden;
	/**
	 * idSecuencia and lineaError are primitives, so an unset value is written as 0, not NULL.
	 */
	public int idSecuencia;
	public String codigoError;
	public String detalleError;
	public int lineaError;
	public Date sFechaModif;
	public String sUsuarioModif;
	public String campoError;
}
