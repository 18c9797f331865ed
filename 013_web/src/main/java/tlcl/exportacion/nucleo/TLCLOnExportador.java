// Exportador de TLCL: transforma el XML de una orden en su informe HTML con una hoja de estilo (XSLT del JDK).
package tlcl.exportacion.nucleo;

import java.io.File;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import com.ibm.dse.base.Settings;

public class TLCLOnExportador {
	private final String hojaEstilo;

	TLCLOnExportador(String hojaEstilo) {
		this.hojaEstilo = hojaEstilo;
	}

	/**
	 * initParams: documentoxmlorigen, NombreFichero (sin extensión) y los literales y formatos, que pasan a la hoja
	 * de estilo. Escribe &lt;pathConsultaEnvDirHTM&gt;/&lt;NombreFichero&gt;.html; devuelve ficheroGenerado.
	 */
	public Hashtable generarFichero(Hashtable initParams) throws Exception {
		// Each call builds a new Transformer and reads the stylesheet again.
		Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(new File(Settings.resolvePath(hojaEstilo))));
		for (Object clave : initParams.keySet())
			t.setParameter(clave.toString(), initParams.get(clave));
		File dir = new File(Settings.getSettings().getElementAt("pathConsultaEnvDirHTM").getValue().toString());
		dir.mkdirs();
		// A file with the same name is overwritten. A missing NombreFichero gives "null.html".
		File html = new File(dir, initParams.get("NombreFichero") + ".html");
		// documentoxmlorigen must be present; otherwise toString throws NullPointerException.
		t.transform(new StreamSource(new File(initParams.get("documentoxmlorigen").toString())), new StreamResult(html));
		Hashtable salida = new Hashtable();
		salida.put("ficheroGenerado", html.getPath());
		return salida;
	}
}
