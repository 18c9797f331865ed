// Stand-in of the host (mainframe): answers the framework's executeTx from data files, one per transaction.
package standin.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Host connector (setting {@code Host.conector}). The replies of transaction TX are in the resource
 * {@code host/TX.txt}:
 * <pre>
 * # comment
 * [usuario=demo01 Entrada.BASUNPRO=AH00130100010200001234 pagina=2]
 * Salida.SALDO-1=1000.00
 * Salida.ListaMovimientos+=FECHA=2026-01-02|CONCEPTO=Pago nomina|IMPORTE=1500.00
 * OMComun.CodigoError=
 * </pre>
 * A {@code [...]} line starts a reply; its conditions (a path into the request: {@code usuario},
 * {@code Entrada.X}, a space in a name written %20; {@code pagina}, default 1) must all match, an absent
 * value counts as "" (a value's trailing blanks, the padding of a fixed-width host field, do not count). The
 * first matching reply in file order wins. {@code path=value} sets a field of the reply, {@code path+=k=v|k=v}
 * adds a row to a list. The request's "continuacion" (null = 1) is the page; the reply carries
 * "continuacion" = page + 1 when a reply with the same other conditions has that page.
 * The host keeps what a user's operations register: {@code @alta NAME=k=v|k=${path}} remembers a row for the
 * user in list NAME ({@code ${path}}, {@code ${path:n}}, {@code ${path:n:m}}: the request's value, its characters
 * n to m), {@code @alta NAME+=path} each row of the request's list at path (a row kept already, once),
 * {@code @baja NAME=k=${path}} forgets the rows with that value of k and hides such rows of the data files,
 * {@code path+=@NAME} adds the remembered rows to a list (hiding the forgotten data-file rows, so that a row
 * registered again shows; {@code path+=@NAME [k=${path}]} only those that meet the row conditions below), and the
 * condition {@code @NAME.k=${path}} holds when a remembered row has that value.
 * A reply's values take the request's too: {@code ${path}} as above, {@code ${=a*b+c}} a sum (numbers and paths,
 * worked left to right, # the reply's number, @NAME the number of the user's remembered rows of NAME;
 * {@code ${=...:d}} with d decimals, {@code ${=...:d:w}} the host's implied decimals: d
 * decimals without a point, w digits with leading zeros), {@code ${#}} the reply's number (a new one each reply)
 * and {@code ${@NAME.k}} k of the user's last remembered row of NAME ({@code ${@NAME.k:text}}: text when there is
 * none). A condition may compare numbers: {@code Entrada.BIMPORTE>2490300.50} ({@code > < >= <=}; other texts,
 * such as yyyy-MM-dd dates, compare as text); a value of a condition may be a {@code ${...}} too. A list row may
 * end with its own conditions on its fields,
 * {@code path+=FECHA=2026-01-05|IMPORTE=100 [FECHA>=${Entrada.DESDE} IMPORTE=${Entrada.IMPORTE}]}: the row is in
 * the reply when each holds or its request value is empty (the filters the request asked).
 */
public class SimuladorHost implements Function<Map<String, Object>, Map<String, Object>> {

	/** A reply of a data file: its conditions (without pagina), its page and its lines. */
	private static class Respuesta {
		final Map<String, String> condiciones = new LinkedHashMap<String, String>();
		int pagina = 1;
		final List<String[]> lineas = new ArrayList<String[]>();
	}

	/** What the users' operations registered: user -> list name -> rows; and the values they deleted. */
	private static final Map<String, Map<String, List<Map<String, Object>>>> MEMORIA =
		new HashMap<String, Map<String, List<Map<String, Object>>>>();
	private static final Map<String, Map<String, List<String[]>>> BAJAS = new HashMap<String, Map<String, List<String[]>>>();
	/** The number of the last reply (${#}). */
	private static int numero;

	public Map<String, Object> apply(Map<String, Object> peticion) {
		synchronized (MEMORIA) {
			return responder(peticion);
		}
	}

	private Map<String, Object> responder(Map<String, Object> peticion) {
		String tx = (String) peticion.get("transaccion");
		Object continuacion = peticion.get("continuacion");
		int pagina = continuacion == null ? 1 : Integer.parseInt(continuacion.toString());
		List<Respuesta> respuestas;
		try {
			respuestas = leer(tx);
		} catch (IOException | RuntimeException e) {
			return error("Fichero del host simulado " + tx + ".txt erroneo: " + e.getMessage());
		}
		if (respuestas == null)
			return error("Transaccion " + tx + " desconocida en el host simulado");
		for (Respuesta r : respuestas) {
			if (r.pagina != pagina || !cumple(r, peticion))
				continue;
			numero++;
			Map<String, Object> salida = new LinkedHashMap<String, Object>();
			Map<String, String> ocultas = new LinkedHashMap<String, String>();
			Set<Object> recordadas = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
			for (String[] l : r.lineas) {
				if (l[0].startsWith("@")) {
					recordar(peticion, l[0], l[1], l[2] != null);
				} else if (l[2] != null && l[1].startsWith("@")) {
					String[] m = l[1].substring(1).split("\\s+", 2);
					for (Map<String, Object> fila : memoria(MEMORIA, peticion, m[0]))
						if (m.length == 1 || filtra(fila, m[1].replaceAll("[\\[\\]]", ""), peticion)) {
							lista(salida, l[0]).add(fila = new LinkedHashMap<String, Object>(fila));
							recordadas.add(fila);
						}
					ocultas.put(l[0], m[0]);
				} else if (l[2] == null) {
					poner(salida, l[0], sustituir(peticion, l[1]));
				} else {
					Map<String, Object> fila = new LinkedHashMap<String, Object>();
					int filtro = l[1].matches(".*\\s\\[[^\\[]*\\]\\s*") ? l[1].lastIndexOf('[') : l[1].length();
					for (String campo : l[1].substring(0, filtro).trim().split("\\|")) {
						int i = campo.indexOf('=');
						if (campo.isEmpty())
							continue;
						poner(fila, i < 0 ? campo : campo.substring(0, i), i < 0 ? "" : sustituir(peticion, campo.substring(i + 1)));
					}
					if (filtra(fila, l[1].substring(filtro).replaceAll("[\\[\\]]", ""), peticion))
						lista(salida, l[0]).add(fila);
				}
			}
			for (Map.Entry<String, String> o : ocultas.entrySet())
				for (String[] baja : memoria(BAJAS, peticion, o.getValue()))
					for (Iterator<Map<String, Object>> f = lista(salida, o.getKey()).iterator(); f.hasNext();) {
						Map<String, Object> fila = f.next();
						if (!recordadas.contains(fila) && baja[1].equals(fila.get(baja[0])))
							f.remove();
					}
			salida.put("continuacion", null);
			for (Respuesta s : respuestas)
				if (s.pagina == pagina + 1 && s.condiciones.equals(r.condiciones))
					salida.put("continuacion", String.valueOf(pagina + 1));
			return salida;
		}
		return error("Sin respuesta del host simulado para la transaccion " + tx + " (usuario "
				+ peticion.get("usuario") + ", pagina " + pagina + ")");
	}

	private static boolean cumple(Respuesta r, Map<String, Object> peticion) {
		for (Map.Entry<String, String> c : r.condiciones.entrySet()) {
			if (c.getKey().startsWith("@")) {
				int i = c.getKey().indexOf('.');
				String valor = sustituir(peticion, c.getValue());
				boolean hay = false;
				for (Map<String, Object> fila : memoria(MEMORIA, peticion, c.getKey().substring(1, i)))
					hay |= valor.equals(fila.get(c.getKey().substring(i + 1)));
				if (!hay)
					return false;
				continue;
			}
			String op = c.getKey().replaceAll("^[^<>]*", "");
			String valor = valor(peticion, c.getKey().substring(0, c.getKey().length() - op.length()));
			String esperado = sustituir(peticion, c.getValue());
			if (op.isEmpty() ? !esperado.equals(valor) : !compara(valor, op, esperado))
				return false;
		}
		return true;
	}

	/**
	 * "@alta NAME" remembers the row (k=v|k=${path}) for the user, "@alta NAME+=path" each row of the request's list
	 * at path (once); "@baja NAME" forgets rows with k = value.
	 */
	@SuppressWarnings("unchecked")
	private static void recordar(Map<String, Object> peticion, String orden, String fila, boolean lista) {
		String nombre = orden.substring(orden.indexOf(' ') + 1).trim();
		if (lista) {
			Object filas = objeto(peticion, fila.trim());
			List<Map<String, Object>> guardadas = memoria(MEMORIA, peticion, nombre);
			for (Object f : filas instanceof List ? (List<Object>) filas : new ArrayList<Object>())
				if (!guardadas.contains(f))
					guardadas.add(new LinkedHashMap<String, Object>((Map<String, Object>) f));
		} else if (orden.startsWith("@alta ")) {
			Map<String, Object> nueva = new LinkedHashMap<String, Object>();
			for (String campo : fila.split("\\|")) {
				int i = campo.indexOf('=');
				if (i > 0)
					nueva.put(campo.substring(0, i), sustituir(peticion, campo.substring(i + 1)));
			}
			memoria(MEMORIA, peticion, nombre).add(nueva);
		} else {
			int i = fila.indexOf('=');
			String[] baja = { fila.substring(0, i), sustituir(peticion, fila.substring(i + 1)) };
			for (Iterator<Map<String, Object>> f = memoria(MEMORIA, peticion, nombre).iterator(); f.hasNext();)
				if (baja[1].equals(f.next().get(baja[0])))
					f.remove();
			memoria(BAJAS, peticion, nombre).add(baja);
		}
	}

	/** The user's list NAME of a memory (created empty). */
	private static <T> List<T> memoria(Map<String, Map<String, List<T>>> donde, Map<String, Object> peticion, String nombre) {
		String usuario = String.valueOf(peticion.get("usuario"));
		Map<String, List<T>> listas = donde.get(usuario);
		if (listas == null)
			donde.put(usuario, listas = new HashMap<String, List<T>>());
		List<T> filas = listas.get(nombre);
		if (filas == null)
			listas.put(nombre, filas = new ArrayList<T>());
		return filas;
	}

	/** A condition "k op v" (op = < > <= >=) as {k, op, v}; null when it has no operator after its first character. */
	private static String[] condicion(String c) {
		int i = c.replaceAll("[<>]", "=").indexOf('=');
		if (i < 1)
			return null;
		int fin = c.charAt(i) != '=' && c.startsWith("=", i + 1) ? i + 2 : i + 1;
		return new String[] { c.substring(0, i), c.substring(i, fin), c.substring(fin) };
	}

	/** Whether the row's fields meet the conditions "k op ${...}" of the text (one with an empty value holds). */
	private static boolean filtra(Map<String, Object> fila, String condiciones, Map<String, Object> peticion) {
		for (String c : condiciones.trim().split("\\s+")) {
			String[] k = condicion(c);
			if (k == null)
				continue;
			String op = k[1], esperado = sustituir(peticion, k[2]).trim();
			Object v = fila.get(k[0]);
			String valor = v == null ? "" : v.toString().trim();
			if (!esperado.isEmpty() && !(op.equals("=") ? compara(valor, "<=", esperado) && compara(valor, ">=", esperado)
					: compara(valor, op, esperado)))
				return false;
		}
		return true;
	}

	/** Whether a and b compare as op (> < >= <=): as numbers, or as texts when one is no number; false when one is empty. */
	private static boolean compara(String a, String op, String b) {
		BigDecimal x = numero(a), y = numero(b);
		if (a.trim().isEmpty() || b.trim().isEmpty())
			return false;
		int k = x == null || y == null ? a.trim().compareTo(b.trim()) : x.compareTo(y);
		return op.equals(">") ? k > 0 : op.equals("<") ? k < 0 : op.equals(">=") ? k >= 0 : k <= 0;
	}

	/** The number of a text (leading zeros and blanks do not count), null when it is no number. */
	private static BigDecimal numero(String texto) {
		texto = texto.trim();
		return texto.matches("[-+]?\\d+(\\.\\d+)?([eE][-+]?\\d+)?") ? new BigDecimal(texto) : null;
	}

	/** The request's value at the dotted path ("" when absent), without its trailing blanks. */
	private static String valor(Map<String, Object> peticion, String ruta) {
		Object v = objeto(peticion, ruta);
		return v == null ? "" : v.toString().replaceAll("\\s+$", "");
	}

	/** The request's value at the dotted path as it is (a list of rows, a map, a text), null when absent. */
	private static Object objeto(Map<String, Object> peticion, String ruta) {
		Object v = peticion;
		for (String parte : ruta.split("\\."))
			v = v instanceof Map ? ((Map<?, ?>) v).get(parte) : null;
		return v;
	}

	/** ${=a*b+c:d:w}: the numbers and request values worked left to right, with d decimals (w digits, no point). */
	private static String calcular(Map<String, Object> peticion, String expresion) {
		String[] partes = expresion.split(":");
		BigDecimal total = BigDecimal.ZERO;
		char op = '+';
		for (String t : partes[0].split("(?=[-+*/])|(?<=[-+*/])")) {
			if (t.trim().length() == 1 && "+-*/".contains(t.trim())) {
				op = t.trim().charAt(0);
				continue;
			}
			BigDecimal n = t.trim().equals("#") ? BigDecimal.valueOf(numero) : t.trim().startsWith("@")
					? BigDecimal.valueOf(memoria(MEMORIA, peticion, t.trim().substring(1)).size()) : numero(t);
			n = n != null ? n : numero(valor(peticion, t.trim()));
			n = n != null ? n : BigDecimal.ZERO;
			total = op == '+' ? total.add(n) : op == '-' ? total.subtract(n) : op == '*' ? total.multiply(n)
					: total.divide(n, 10, RoundingMode.HALF_UP);
		}
		if (partes.length == 1)
			return total.stripTrailingZeros().toPlainString();
		total = total.setScale(Integer.parseInt(partes[1]), RoundingMode.HALF_UP);
		if (partes.length == 2)
			return total.toPlainString();
		return String.format("%0" + partes[2] + "d", total.movePointRight(total.scale()).toBigInteger());
	}

	/**
	 * The text with each ${path}, ${path:n} or ${path:n:m} replaced by the request's value at path (characters n to
	 * m), each ${=...} by its sum, ${#} by the reply's number and ${@NAME.k:text} by k of the last remembered row of
	 * NAME (text when there is none).
	 */
	private static String sustituir(Map<String, Object> peticion, String texto) {
		StringBuilder b = new StringBuilder();
		int i = 0;
		for (int j; (j = texto.indexOf("${", i)) >= 0; i = texto.indexOf('}', j) + 1) {
			String expresion = texto.substring(j + 2, texto.indexOf('}', j));
			if (expresion.startsWith("=") || expresion.equals("#")) {
				b.append(texto, i, j).append(expresion.equals("#") ? String.valueOf(numero) : calcular(peticion, expresion.substring(1)));
				continue;
			}
			if (expresion.startsWith("@")) {
				String[] partes = expresion.substring(1).split(":", 2);
				List<Map<String, Object>> filas = memoria(MEMORIA, peticion, partes[0].substring(0, partes[0].indexOf('.')));
				Object v = filas.isEmpty() ? null : filas.get(filas.size() - 1).get(partes[0].substring(partes[0].indexOf('.') + 1));
				b.append(texto, i, j).append(v != null ? v : partes.length > 1 ? partes[1] : "");
				continue;
			}
			String[] ruta = expresion.split(":");
			String valor = valor(peticion, ruta[0]);
			int desde = Math.min(ruta.length > 1 ? Integer.parseInt(ruta[1]) : 0, valor.length());
			int hasta = Math.min(ruta.length > 2 ? Integer.parseInt(ruta[2]) : valor.length(), valor.length());
			b.append(texto, i, j).append(valor.substring(desde, Math.max(desde, hasta)));
		}
		return b.append(texto.substring(i)).toString();
	}

	/** The replies of the file of the transaction, null when there is no file. */
	private static List<Respuesta> leer(String tx) throws IOException {
		InputStream in = tx == null ? null : SimuladorHost.class.getResourceAsStream("/host/" + tx + ".txt");
		if (in == null)
			return null;
		List<Respuesta> respuestas = new ArrayList<Respuesta>();
		BufferedReader lector = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			Respuesta actual = null;
			int n = 0;
			for (String linea; (linea = lector.readLine()) != null;) {
				n++;
				linea = linea.trim();
				if (linea.isEmpty() || linea.startsWith("#"))
					continue;
				if (linea.startsWith("[") && linea.endsWith("]")) {
					actual = new Respuesta();
					respuestas.add(actual);
					for (String c : linea.substring(1, linea.length() - 1).trim().split("\\s+")) {
						String[] k = condicion(c);
						if (c.isEmpty())
							continue;
						if (k == null)
							throw new IOException("condicion sin '=' en la linea " + n + ": " + c);
						if (c.startsWith("pagina="))
							actual.pagina = Integer.parseInt(k[2]);
						else
							actual.condiciones.put(k[0].replace("%20", " ") + (k[1].equals("=") ? "" : k[1]), k[2]);
					}
					continue;
				}
				int i = linea.indexOf('=');
				if (actual == null || i < 1)
					throw new IOException("linea " + n + " fuera de una respuesta o sin '=': " + linea);
				boolean fila = linea.charAt(i - 1) == '+';
				actual.lineas.add(new String[] { linea.substring(0, fila ? i - 1 : i).trim(), linea.substring(i + 1),
						fila ? "+" : null });
			}
		} finally {
			lector.close();
		}
		return respuestas;
	}

	/** Sets the value at the dotted path, creating the maps on the way. */
	private static void poner(Map<String, Object> datos, String ruta, String valor) {
		int i = ruta.lastIndexOf('.');
		(i < 0 ? datos : mapa(datos, ruta.substring(0, i))).put(ruta.substring(i + 1), valor);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> mapa(Map<String, Object> datos, String ruta) {
		for (String parte : ruta.split("\\.")) {
			Object v = datos.get(parte);
			if (!(v instanceof Map)) {
				v = new LinkedHashMap<String, Object>();
				datos.put(parte, v);
			}
			datos = (Map<String, Object>) v;
		}
		return datos;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> lista(Map<String, Object> datos, String ruta) {
		int i = ruta.lastIndexOf('.');
		Map<String, Object> padre = i < 0 ? datos : mapa(datos, ruta.substring(0, i));
		Object v = padre.get(ruta.substring(i + 1));
		if (!(v instanceof List)) {
			v = new ArrayList<Map<String, Object>>();
			padre.put(ruta.substring(i + 1), v);
		}
		return (List<Map<String, Object>>) v;
	}

	private static Map<String, Object> error(String descripcion) {
		Map<String, Object> omComun = new LinkedHashMap<String, Object>();
		omComun.put("CodigoError", "HOST0001");
		omComun.put("DescripcionError", descripcion);
		Map<String, Object> salida = new LinkedHashMap<String, Object>();
		salida.put("OMComun", omComun);
		salida.put("continuacion", null);
		return salida;
	}
}
