// Servicio de TLCL: da de alta la cabecera y el origen de una orden (TLCL.TTLCLCAB, TLCL.TTLCLORI).
package tlcl.servicios.ordenes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import tlcl.gestionaccesodatos.TLCLControlServicio;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrden;
import tlcl.modelo.inf.or.TLCLNeInfCabeceraOrigen;

/**
 * Creates an order with two inserts. The header row goes into TLCL.TTLCLCAB, and its generated key
 * becomes the order id; the origin row then goes into TLCL.TTLCLORI under that id. The control
 * given through setControlServicio supplies the connection and is returned together with the id.
 */
public class TLCLSvAltaCabeceraOrdenTB {
	private TLCLControlServicio control;

	/**
	 * Must be called before execute, because each insert gets its connection from this control.
	 */
	public void setControlServicio(TLCLControlServicio control) {
		this.control = control;
	}

	/** entrada: cliente, clase, extensión, cabecera, origen, usuario. Devuelve [control, id de la orden]. */
	public Vector execute(Vector entrada) throws Exception {
		TLCLNeInfCabeceraOrden cab = (TLCLNeInfCabeceraOrden) entrada.elementAt(3);
		TLCLNeInfCabeceraOrigen ori = (TLCLNeInfCabeceraOrigen) entrada.elementAt(4);
		String id;
		try (PreparedStatement ps = control.getConexion().prepareStatement("INSERT INTO TLCL.TTLCLCAB (COD_CLIECASH,"
				+ " COD_CLASEORD, COD_EXTENSIO, COD_ESTADO, FEC_PROCESO, DES_REFERENCIA, DES_NOMFICH, DES_NOMFICHCOMP,"
				+ " COD_DIVISA, QTY_IMPORTE, QTY_NUMORDENES, QTY_TAMANIO, QNU_NUMITEM, DES_PATHXML, DES_PATHHTML,"
				+ " DES_FXMLHTML, XTI_MEDCREAC, XTI_MODCREAC, AUD_USUARIO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
			// Positions follow the column list, 19 values for 19 placeholders, so a new column
			// must be added at the same place in both.
			Object[] valores = { entrada.elementAt(0), entrada.elementAt(1), entrada.elementAt(2), cab.codEstado,
					cab.fechaProceso, cab.referencia, cab.nombreFichero, cab.nomFicheroCompleto, cab.codDivisa, cab.importe,
					cab.numOrdenes, cab.tamanio, cab.qnu_numItem, cab.desPathXML, cab.desPathHTML, cab.desFXmlHtml,
					cab.medioCreacion, cab.codModoCreacion, entrada.elementAt(5) };
			// JDBC parameters are 1-based, hence i + 1.
			for (int i = 0; i < valores.length; i++)
				ps.setObject(i + 1, valores[i]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				// The order id is taken as text from the first column of the generated keys.
				rs.next();
				id = rs.getString(1);
			}
		}
		// Runs after the header insert because COD_IDORDEN needs the id that insert generated.
		try (PreparedStatement ps = control.getConexion().prepareStatement("INSERT INTO TLCL.TTLCLORI (COD_IDORDEN,"
				+ " COD_ORIGEN, DES_CTAORIGEN, COD_DIVISA, COD_BANCOCSB) VALUES (?, ?, ?, ?, ?)")) {
			ps.setString(1, id);
			ps.setString(2, ori.codOrigen);
			ps.setString(3, ori.codigoCuentaOrigen);
			ps.setString(4, ori.codDivisa);
			ps.setObject(5, ori.codBancoCSB);
			ps.executeUpdate();
		}
		Vector salida = new Vector();
		salida.add(control);
		salida.add(id);
		return salida;
	}
}
