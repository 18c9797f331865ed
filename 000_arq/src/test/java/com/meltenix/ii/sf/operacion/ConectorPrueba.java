// Conector del host de las pruebas: responde según Entrada.A y guarda la última petición.
package com.meltenix.ii.sf.operacion;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class ConectorPrueba implements Function<Map<String, Object>, Map<String, Object>> {
	/**
	 * Static so tests can read the request afterwards; each apply overwrites it, so only the most
	 * recent call is visible.
	 */
	static Map<String, Object> ultimaPeticion;

	public Map<String, Object> apply(Map<String, Object> peticion) {
		ultimaPeticion = peticion;
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		// Entrada.A "error" yields only an OMComun block with code E123, and no Salida or
		// continuacion.
		if ("error".equals(((Map<?, ?>) peticion.get("Entrada")).get("A"))) {
			r.put("OMComun", mapa("CodigoError", "E123", "DescripcionError", "Cuenta inexistente"));
			return r;
		}
		// The first page has TOTAL "2", rows a and b, and continuacion "2"; a request carrying
		// continuacion "2" gets TOTAL "1", row c and a null continuacion.
		boolean segunda = "2".equals(peticion.get("continuacion"));
		r.put("Salida", mapa("TOTAL", segunda ? "1" : "2", "Lista",
			segunda ? Arrays.asList(mapa("X", "c")) : Arrays.asList(mapa("X", "a"), mapa("X", "b"))));
		r.put("continuacion", segunda ? null : "2");
		return r;
	}

	private static Map<String, Object> mapa(Object... pares) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// Arguments alternate key, value.
		for (int i = 0; i < pares.length; i += 2)
			m.put((String) pares[i], pares[i + 1]);
		return m;
	}
}
