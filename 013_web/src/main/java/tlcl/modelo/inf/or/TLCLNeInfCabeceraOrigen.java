// Origen (ordenante y cuenta de cargo) de una orden de pago de TLCL.
package tlcl.modelo.inf.or;

import java.io.Serializable;
import java.util.Date;

/**
 * TLCLSvAltaCabeceraOrdenTB stores just codOrigen, codigoCuentaOrigen, codDivisa and codBancoCSB
 * of this, in TLCL.TTLCLORI.
 */
public class TLCLNeInfCabeceraOrigen implements Serializable {
	private static final long serialVersionUID = 1L;
	public String codCliente;
	public String claseOrden;
	public String codPresentador;
	public String sufijoPresentador;
	public String codOrigen;
	public String codigoCuentaOrigen;
	public String codSwift;
	public String codDivisa;
	public Integer codBancoCSB;
	public String codigoBanaba;
	public Date sFechaModif;
	public String sUsuarioModif;
	public String desOrdPago;
}
