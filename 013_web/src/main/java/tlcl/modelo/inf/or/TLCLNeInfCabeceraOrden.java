// Cabecera de una orden de pago de TLCL (una remesa de un fichero).
package tlcl.modelo.inf.or;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the header of one payment order as public fields and has no logic of its own.
 * TLCLSvAltaCabeceraOrdenTB writes most of these fields to TLCL.TTLCLCAB.
 * TLCLSvConsultaCabeceraOrden fills only the columns it selects and leaves the rest null.
 */
public class TLCLNeInfCabeceraOrden implements Serializable {
	private static final long serialVersionUID = 1L;
	public String codCliente;
	public String claseOrden;
	public String codPresentador;
	public String sufijoPresentador;
	public String codDivisa;
	public String fechaProceso;
	public String referencia;
	public String nombreFichero;
	public String medioCreacion;
	public String codModoCreacion;
	public String fechaEstadoRdn;
	public String formaPago;
	public String codEstado;
	public String nomFicheroCompleto;
	public String ruta;
	public String desFichero;
	public String codDetSError;
	public String xtiDetSError;
	public String codProdCart;
	public String xsnSucursal;
	public String validaPertenencia;
	public String autorizaDestino;
	public String desPathXML;
	public String desPathHTML;
	public String desFXmlHtml;
	public String sUsuarioModif;
	public String tipoLinea;
	public Double importe;
	public Integer numOrdenes;
	public Double pesoFirma;
	public Long tamanio;
	/**
	 * Unlike the other counts this one is primitive, so it is 0 rather than null when never set,
	 * and the insert then stores 0.
	 */
	public long qnu_numItem;
	public Date sFechaModif;
}
