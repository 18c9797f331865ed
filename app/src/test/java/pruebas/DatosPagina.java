package pruebas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the page data that pagina.jsp prints (nested dl/ol, sorted by key). */
class DatosPagina {
	private DatosPagina() {
	}

	/** The value of the first field NOMBRE, null if none. */
	static String valor(String html, String nombre) {
		// [^<]* means a value containing markup does not match. Only &amp; is unescaped; other
		// entities stay as printed.
		Matcher m = Pattern.compile("<dt>" + Pattern.quote(nombre) + "</dt><dd>([^<]*)</dd>").matcher(html);
		return m.find() ? m.group(1).replace("&amp;", "&") : null;
	}

	/** The rows of the first list NOMBRE (at any depth). */
	static List<Map<String, String>> lista(String html, String nombre) {
		// The lazy match ends at the first </ol>, so the rows of the list are expected to hold no
		// nested list.
		Matcher m = Pattern.compile("<dt>" + Pattern.quote(nombre) + "</dt><dd><ol>(.*?)</ol></dd>").matcher(html);
		// A missing list fails the test and shows the whole page, whereas valor returns null.
		if (!m.find())
			throw new AssertionError("Sin la lista " + nombre + ": " + html);
		List<Map<String, String>> filas = new ArrayList<Map<String, String>>();
		Matcher f = Pattern.compile("<li><dl>(.*?)</dl></li>").matcher(m.group(1));
		while (f.find()) {
			Map<String, String> fila = new HashMap<String, String>();
			Matcher c = Pattern.compile("<dt>([^<]*)</dt><dd>([^<]*)</dd>").matcher(f.group(1));
			while (c.find())
				fila.put(c.group(1), c.group(2).replace("&amp;", "&"));
			filas.add(fila);
		}
		return filas;
	}

	/** The values of field CAMPO in the rows of list NOMBRE. */
	static List<String> columna(String html, String nombre, String campo) {
		List<String> valores = new ArrayList<String>();
		for (Map<String, String> fila : lista(html, nombre))
			valores.add(fila.get(campo));
		return valores;
	}
}
