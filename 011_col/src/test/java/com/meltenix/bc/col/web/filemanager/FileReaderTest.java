package com.meltenix.bc.col.web.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.meltenix.bc.col.ficheros.validacion.ValidadorNacham;

/**
 * FileReader over a multipart upload: the records of the file field Nomarchivo one a line (CR LF, blank lines
 * skipped), the non-empty parameters, and the size limit of the migration uploads (80 KB + 10); a NACHAM file
 * read so is validated and its amounts summed.
 */
public class FileReaderTest {
	private static final String LIMITE = "----limite";

	/** A multipart request whose body holds the parts (name, file name or null, content). */
	private static HttpServletRequest peticion(String[]... partes) {
		StringBuilder b = new StringBuilder();
		for (String[] p : partes) {
			b.append("--").append(LIMITE).append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] != null)
				b.append("; filename=\"").append(p[1]).append("\"\r\nContent-Type: text/plain");
			b.append("\r\n\r\n").append(p[2]).append("\r\n");
		}
		byte[] cuerpo = b.append("--").append(LIMITE).append("--\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayInputStream in = new ByteArrayInputStream(cuerpo);
		ServletInputStream sin = new ServletInputStream() {
			public int read() throws IOException {
				return in.read();
			}

			public boolean isFinished() {
				return in.available() == 0;
			}

			public boolean isReady() {
				return true;
			}

			public void setReadListener(ReadListener l) {
			}
		};
		return (HttpServletRequest) Proxy.newProxyInstance(FileReaderTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getContentLength":
						return cuerpo.length;
					case "getContentLengthLong":
						return (long) cuerpo.length;
					case "getContentType":
						return "multipart/form-data; boundary=" + LIMITE;
					case "getMethod":
						return "POST";
					case "getInputStream":
						return sin;
					case "getHeaderNames":
						return Collections.emptyEnumeration();
					default:
						return null;
					}
				});
	}

	private static List<String> registros(StringTokenizer st) {
		List<String> r = new ArrayList<String>();
		while (st.hasMoreTokens())
			r.add(st.nextToken());
		return r;
	}

	@Test
	public void leeLosRegistrosDelFicheroYLosParametros() throws Exception {
		FileReader f = new FileReader(peticion(new String[] { "tipo", null, "cef" }, new String[] { "vacio", null, "" },
				new String[] { "Nomarchivo", "clientes.txt", "0000010001\r\n\r\n0000010002\r\n0000090123" }), 80);
		assertEquals(List.of("0000010001", "0000010002", "0000090123"), registros(f.getTokensFile()));
		// the records can be read again (carga_usuarios tipo todos reads them once per system)
		assertEquals(3, f.getTokensFile().countTokens());
		assertEquals("cef", f.getParameter("tipo"));
		assertNull(f.getParameter("vacio"));
	}

	@Test
	public void sumaLosImportesDeUnFicheroNachamSinPerderCentavos() throws Exception {
		// 100 type 6 records of 1234.56, encoded as the bank sends them (the i-th char shifted by 53 - i)
		String reg = String.format("%-29s%018d", "692", 123456);
		StringBuilder fichero = new StringBuilder();
		for (int n = 0; n < 100; n++) {
			for (int i = 0; i < reg.length(); i++)
				fichero.append((char) (reg.charAt(i) + 53 - i));
			fichero.append("\r\n");
		}
		FileReader f = new FileReader(peticion(new String[] { "Nomarchivo", "nacham.txt", fichero.toString() }), 80);
		ValidadorNacham v = new ValidadorNacham("NACHAM", f.getTokensFile());
		assertTrue(v.getError(), v.validar());
		assertEquals(123456.00, v.valorTotalD, 0);
		assertEquals(123456.00f, v.valorTotal, 0);
	}

	@Test
	public void rechazaUnCuerpoMayorQueElLimite() throws Exception {
		StringBuilder grande = new StringBuilder();
		while (grande.length() < 91 * 1024)
			grande.append("0000010001\r\n");
		try {
			new FileReader(peticion(new String[] { "Nomarchivo", "grande.txt", grande.toString() }), 80);
			fail("un fichero de mas de 90 KB se procesa");
		} catch (InterruptedException e) {
			assertEquals("El archivo es demasiado grande para ser procesado.", e.getMessage());
		}
	}
}
