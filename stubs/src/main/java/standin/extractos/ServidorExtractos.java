// Stand-in of the statement server (the download addresses of the on-line statements, extractos_linea_pr) on localhost: plain HTTP.
package standin.extractos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A file server of the demo statements: {@code GET /extractos/<code>.pdf} answers the PDF of the resource
 * {@code extractos/<code>.pdf} (EXT202609A, EXT202610A, EXT202611A: demo01's AH ...1234); an unknown code or
 * another path answers 404 not found.
 */
public class ServidorExtractos implements AutoCloseable {
	private final HttpServer servidor;

	private ServidorExtractos(HttpServer servidor) {
		this.servidor = servidor;
	}

	/** Starts the stand-in on localhost at the port (0: a free one). */
	public static ServidorExtractos arrancar(int puerto) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", puerto), 0);
		servidor.createContext("/", ServidorExtractos::atender);
		servidor.start();
		return new ServidorExtractos(servidor);
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void close() {
		servidor.stop(0);
	}

	private static void atender(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath();
		InputStream fichero = ruta.matches("/extractos/[A-Za-z0-9]+\\.pdf") ? ServidorExtractos.class.getResourceAsStream(ruta) : null;
		try (OutputStream salida = intercambio.getResponseBody()) {
			if (fichero == null) {
				byte[] texto = ("No existe " + ruta).getBytes("UTF-8");
				intercambio.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
				intercambio.sendResponseHeaders(404, texto.length);
				salida.write(texto);
				return;
			}
			try (InputStream entrada = fichero) {
				byte[] pdf = entrada.readAllBytes();
				intercambio.getResponseHeaders().set("Content-Type", "application/pdf");
				intercambio.sendResponseHeaders(200, pdf.length);
				salida.write(pdf);
			}
		}
	}
}
