package pruebas;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Arranque;

/**
 * A browser for the HTTP tests: the first one starts the stand-ins and the application (target/app) on
 * free ports for the whole JVM; each one keeps its own session cookie.
 */
public class Navegador {
	/**
	 * These are shared by every Navegador in the JVM and set only once, by the first constructor
	 * that succeeds.
	 */
	private static String base;
	private static Arranque arranque;
	/**
	 * Each instance has its own cookie store, so each one is a separate session. Redirects are
	 * followed, so callers get the page after any redirect.
	 */
	private final HttpClient cliente = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	public Navegador() {
		// Locking on the class means concurrent constructors start the application only once.
		synchronized (Navegador.class) {
			if (base == null) {
				try {
					// The path resolves against the working directory. Port 0 asks for a free
					// port, and getPuerto reports the one taken.
					arranque = Arranque.arrancar(new File("target/app").getAbsolutePath(), 0);
					base = "http://localhost:" + arranque.getPuerto();
				} catch (Exception e) {
					// If startup fails, base stays null, so the next Navegador tries to start it
					// again.
					throw new IllegalStateException("No arranca la aplicacion", e);
				}
			}
		}
	}

	/** The stand-ins and the application started (e.g. the mail stand-in: arranque().getCorreo()). */
	public static Arranque arranque() {
		// This is null until the first Navegador has been constructed.
		return arranque;
	}

	/** Signs on (POST LogonServlet) and returns the page shown. */
	public String entrar(String usuario, String clave) {
		String cuerpo = "usuario=" + URLEncoder.encode(usuario, StandardCharsets.UTF_8) + "&password="
				+ URLEncoder.encode(clave, StandardCharsets.UTF_8);
		return enviar(HttpRequest.newBuilder(URI.create(base + "/LogonServlet"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo)));
	}

	/** GETs a url relative to the application (e.g. "OperacionCBTFServlet?proceso=..") whatever the status. */
	public String pedir(String url) {
		// Absolute urls are used as given. Relative ones get a leading slash only when they lack
		// one.
		return enviar(HttpRequest.newBuilder(URI.create(url.startsWith("http") ? url : base + (url.startsWith("/") ? "" : "/") + url)));
	}

	/** POSTs a file as multipart/form-data field CAMPO (e.g. to OperacionUFServlet?..&accion=uploadFile). */
	public String subir(String url, String campo, String fichero, String contenido) {
		// The boundary must not occur in the content; a nanoTime suffix makes a clash unlikely.
		String limite = "----limite" + System.nanoTime();
		String cuerpo = "--" + limite + "\r\nContent-Disposition: form-data; name=\"" + campo + "\"; filename=\"" + fichero
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + contenido + "\r\n--" + limite + "--\r\n";
		// The body is encoded as ISO-8859-1, so characters outside it are replaced in what is
		// sent.
		return enviar(HttpRequest.newBuilder(URI.create(base + (url.startsWith("/") ? "" : "/") + url))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo, StandardCharsets.ISO_8859_1)));
	}

	/** POSTs the form fields CAMPOS, then a file in field CAMPO, as multipart/form-data (e.g. urlEnvio of TLCLFTHttpServlet). */
	public String subir(String url, Map<String, String> campos, String campo, String fichero, String contenido) {
		String limite = "----limite" + System.nanoTime();
		StringBuilder cuerpo = new StringBuilder();
		// Fields are sent in the map's iteration order; pass a LinkedHashMap when that order
		// matters.
		for (Map.Entry<String, String> c : campos.entrySet())
			cuerpo.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"").append(c.getKey())
					.append("\"\r\n\r\n").append(c.getValue()).append("\r\n");
		cuerpo.append("--").append(limite).append("\r\nContent-Disposition: form-data; name=\"").append(campo)
				.append("\"; filename=\"").append(fichero).append("\"\r\nContent-Type: text/plain\r\n\r\n").append(contenido)
				.append("\r\n--").append(limite).append("--\r\n");
		return enviar(HttpRequest.newBuilder(URI.create(base + (url.startsWith("/") ? "" : "/") + url))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo.toString(), StandardCharsets.ISO_8859_1)));
	}

	/** GETs a url (relative to the application, or absolute) and returns the body as bytes (a downloaded document). */
	public byte[] descargar(String url) {
		try {
			return cliente.send(HttpRequest.newBuilder(URI.create(url.startsWith("http") ? url : base + (url.startsWith("/") ? "" : "/") + url)).build(),
					HttpResponse.BodyHandlers.ofByteArray()).body();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String enviar(HttpRequest.Builder peticion) {
		try {
			// The body is read as UTF-8 whatever the status. Any failure to send is rethrown
			// unchecked.
			return cliente.send(peticion.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page name (h1 id="pagina"), null if none. */
	public static String pagina(String html) {
		// The match is non-greedy, so only the first h1 with this id is read.
		Matcher m = Pattern.compile("<h1 id=\"pagina\">(.*?)</h1>").matcher(html);
		return m.find() ? m.group(1) : null;
	}

	/** The url of link NAME (a id="url-NAME"), unescaped; null if none. */
	public static String enlace(String html, String nombre) {
		Matcher m = Pattern.compile("<a id=\"url-" + Pattern.quote(nombre) + "\" href=\"([^\"]*)\"").matcher(html);
		// &amp; is unescaped last, so "&amp;lt;" becomes "&lt;" and not "<".
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&") : null;
	}
}
