/*
 * Plain stand-in of the TLCL payments-file reading expert (the file parser and validator of the payments engine,
 * which no served package provides). It reads a plain text file of ';'-separated records:
 *   CAB;<charge account>;<process date yyyyMMdd>;<reference>      (optional when the issuer data is given)
 *   DET;<beneficiary bank, 4 digits>;<account>;<amount>;<beneficiary name>
 * validates each record, writes the order XML (and the bank-format copy) to the pathxmltmp folder and returns the
 * header values the callers read. A wrong record raises the parser exceptions with its line and field.
 */
package tlcl.incorporacion.comun;

import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import com.meltenix.ii.sf.base.BbvaNGException;

import tlcl.incorporacion.cfg.lectura.TLCLOnCfgItemsLectura;
import tlcl.incorporacion.excepciones.TLCLOnParserException;
import tlcl.incorporacion.excepciones.TLCLOnParserItemCfgException;
import tlcl.incorporacion.excepciones.TLCLOnProcesoException;

/**
 * Reads a ';'-separated payments file, checks each record, writes the order XML and a bank copy,
 * and returns the header values.
 */
public class TLCLSvExpertoLecturaFicheros {
	public TLCLSvExpertoLecturaFicheros(String ficheroCfg) {
	}

	/**
	 * parametros must hold pathxmltmp; datosEmisor is optional and stands in for a missing CAB
	 * line. The result holds the header fields, nomfichgenerado, BBENEF, totaloperaciones,
	 * importetotal, coddivisaasunto and nomfichbanco.
	 */
	public Hashtable procesarFichero(String fichero, int tipoEntrada, int tipoAdaptacion, String fichXML, int modoEnvio,
			Hashtable parametros) throws TLCLOnParserItemCfgException, TLCLOnParserException, TLCLOnProcesoException,
			BbvaNGException {
		List<String> lineas;
		try {
			lineas = Files.readAllLines(new File(fichero).toPath(), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			throw new TLCLOnProcesoException("50001", "No se puede leer el fichero", e);
		}
		Hashtable datos = new Hashtable();
		Hashtable emisor = (Hashtable) parametros.get("datosEmisor");
		int primera = 0;
		// A header is recognised only on the first line; any later CAB line fails as a wrong DET
		// record.
		if (!lineas.isEmpty() && lineas.get(0).startsWith("CAB;")) {
			String[] cab = lineas.get(0).split(";", -1);
			// split with limit -1 keeps trailing empty fields, so a header ending in ';' still has
			// four fields, with an empty reference.
			if (cab.length != 4 || !cab[2].matches("\\d{8}"))
				throw new TLCLOnParserException("50010", "Cabecera incorrecta", 1, "CAB");
			datos.put("asuntoemisor", cab[1]);
			datos.put("fechaproceso", cab[2]);
			datos.put("referenciafichero", cab[3]);
			primera = 1;
		} else if (emisor != null) {
			// Only keys present in datosEmisor are copied, so claveemisor can come only from this
			// path and never from a CAB line.
			for (String clave : new String[] { "asuntoemisor", "fechaproceso", "referenciafichero", "claveemisor" })
				if (emisor.get(clave) != null)
					datos.put(clave, emisor.get(clave));
		} else
			throw new TLCLOnParserException("50010", "Falta la cabecera", 1, "CAB");
		StringBuilder bancos = new StringBuilder(), xml = new StringBuilder(), banco = new StringBuilder();
		long total = 0;
		int registros = 0;
		// Error line numbers are i + 1, which is 1-based, and skipped blank lines still count.
		for (int i = primera; i < lineas.size(); i++) {
			String linea = lineas.get(i);
			if (linea.trim().isEmpty())
				continue;
			String[] c = linea.split(";", -1);
			if (c.length != 5 || !c[0].equals("DET"))
				throw new TLCLOnParserException("50011", "Registro incorrecto", i + 1, null);
			if (!c[1].matches("\\d{4}"))
				throw new TLCLOnParserItemCfgException("50012", "Banco del beneficiario no numerico", i + 1,
						new TLCLOnCfgItemsLectura("banco", linea.indexOf(';') + 1));
			if (!c[3].matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(c[3]) <= 0)
				throw new TLCLOnParserItemCfgException("50013", "Importe no valido", i + 1,
						new TLCLOnCfgItemsLectura("importe", linea.indexOf(c[3], c[0].length() + c[1].length() + c[2].length() + 3)));
			// BBENEF lists the bank of each record in file order, with repeats kept.
			bancos.append(bancos.length() == 0 ? "" : ";").append(c[1]);
			// Amounts are summed as whole cents, so "10.05" adds 1005. This keeps many two-decimal
			// amounts from drifting.
			total += Math.round(Double.parseDouble(c[3]) * 100);
			registros++;
			xml.append("<registro linea=\"").append(i + 1).append("\" banco=\"").append(c[1]).append("\" cuenta=\"")
					.append(texto(c[2])).append("\" importe=\"").append(c[3]).append("\" beneficiario=\"").append(texto(c[4]))
					.append("\"/>\n");
			// Rejoining the split fields rebuilds the line as read, now ending in CR LF.
			banco.append(String.join(";", c)).append("\r\n");
		}
		if (registros == 0)
			throw new TLCLOnParserException("50014", "El fichero no tiene registros", lineas.size(), null);
		// The output names are the order class followed by a timestamp down to the millisecond.
		String generado = fichXML + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		datos.put("nomfichgenerado", generado);
		datos.put("BBENEF", bancos.toString());
		datos.put("totaloperaciones", String.valueOf(registros));
		// The sum is turned back into units: 1005 gives "10.05", and 1000 gives "10.0".
		datos.put("importetotal", BigDecimal.valueOf(total / 100.0).toPlainString());
		datos.put("coddivisaasunto", "COP");
		try {
			File dir = new File(parametros.get("pathxmltmp").toString());
			dir.mkdirs();
			try (PrintWriter w = new PrintWriter(new File(dir, generado + ".xml"), "UTF-8")) {
				w.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<orden clase=\"" + texto(fichXML) + "\" cuenta=\""
						+ texto(String.valueOf(datos.get("asuntoemisor"))) + "\" fechaproceso=\"" + datos.get("fechaproceso")
						+ "\" referencia=\"" + texto(String.valueOf(datos.get("referenciafichero"))) + "\" registros=\""
						+ registros + "\" importe=\"" + datos.get("importetotal") + "\">\n" + xml + "</orden>\n");
			}
			File ficheroBanco = new File(dir, generado + ".txt");
			Files.write(ficheroBanco.toPath(), banco.toString().getBytes(StandardCharsets.ISO_8859_1));
			datos.put("nomfichbanco", ficheroBanco.getPath());
		} catch (Exception e) {
			throw new TLCLOnProcesoException("50002", "No se puede escribir el XML de la orden", e);
		}
		return datos;
	}

	private static String texto(String s) {
		// '&' is replaced first so that the entities added for '<' and '"' are not escaped a
		// second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
