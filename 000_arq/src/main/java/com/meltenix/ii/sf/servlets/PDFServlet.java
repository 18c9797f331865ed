// Página "PDFServlet" del framework: el Proceso cuya página es PDFServlet publica en sus urls el documento a descargar.
package com.meltenix.ii.sf.servlets;

import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Destino del reenvío de OperacionCBTFServlet cuando la página del Proceso es "PDFServlet": entre los valores
 * del atributo "urls" (los enlaces que publica el Proceso) busca el objeto documento, el que tiene un método
 * público que escribe en un ServletOutputStream (getCertificacion, generarCertificado ...), y lo escribe en
 * la respuesta como application/pdf con el nombre de la clave bajo la que se publicó. Sin documento
 * responde 404.
 */
public class PDFServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		Object urls = req.getAttribute("urls");
		// An attribute that is missing or not a Map falls through to the 404 below.
		if (urls instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) urls).entrySet()) {
				// The first entry with a write method wins. With two documents, which one is sent
				// depends on the map's iteration order.
				Method m = metodoEscritura(e.getValue());
				if (m == null)
					continue;
				// Headers are set before getOutputStream and the write, so they are in place
				// before any byte commits the response.
				res.setContentType("application/pdf");
				// The key is used as it stands: a key "cert" downloads as "cert.pdf".
				res.setHeader("Content-Disposition", "attachment; filename=\"" + e.getKey() + ".pdf\"");
				ServletOutputStream out = res.getOutputStream();
				try {
					m.invoke(e.getValue(), out);
				} catch (Exception exc) {
					// A failure inside the document arrives wrapped in InvocationTargetException.
					// Bytes already written may have committed the response before this is thrown.
					Trace.trace(8, "", getClass().getName() + ": no se pudo generar el documento " + e.getKey() + ": " + exc);
					throw new ServletException(exc);
				}
				out.flush();
				// Returning here keeps the 404 for the case where nothing was written.
				return;
			}
		res.sendError(HttpServletResponse.SC_NOT_FOUND, "Sin documento que descargar");
	}

	/**
	 * POST is handled exactly like GET.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doGet(req, res);
	}

	/** El método público de un argumento ServletOutputStream (u OutputStream) del objeto; null si no lo tiene. */
	private static Method metodoEscritura(Object valor) {
		// Strings and nested Maps are link values, never documents.
		if (valor == null || valor instanceof String || valor instanceof Map)
			return null;
		// getMethods lists only public methods, inherited ones included. Its order is unspecified,
		// so an object with two write methods may use either.
		for (Method m : valor.getClass().getMethods())
			if (m.getParameterCount() == 1 && m.getDeclaringClass() != Object.class
					&& (m.getParameterTypes()[0] == ServletOutputStream.class || m.getParameterTypes()[0] == OutputStream.class))
				return m;
		return null;
	}
}
