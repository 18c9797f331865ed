// Formato de petición de una acción: copia sus <param> de la request HTTP a los campos del contexto de la OP.
package com.meltenix.ii.sf.base;

import com.meltenix.ii.sf.operacion.OperacionPresentacion;

import com.ibm.dse.base.Trace;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class RequestFormat {
	/** Pares {parámetro de la request, campo del contexto}. */
	private final List<String[]> parametros = new ArrayList<String[]>();

	/** Añade un parámetro; el campo por defecto es el nombre del parámetro. */
	public void addParametro(String nombre, String campo) {
		// A null or empty field name maps the parameter to the field with the same name.
		parametros.add(new String[] { nombre, campo == null || campo.isEmpty() ? nombre : campo });
	}

	/** Copia los parámetros presentes en la request; un parámetro ausente deja el campo como está. */
	public void unformat(HttpServletRequest req, OperacionPresentacion op) throws BbvaException {
		for (String[] p : parametros) {
			String valor = req.getParameter(p[0]);
			// An absent parameter leaves the field unchanged; an empty one ("") is still written.
			if (valor == null)
				continue;
			try {
				op.setValueAt(p[1], valor);
			} catch (Exception e) {
				Trace.trace(8, "", "RequestFormat de " + op.getName() + ": el campo '" + p[1] + "' no admite el parametro '"
					+ p[0] + "': " + e);
				BbvaARQException b = BbvaARQException.tipificarExcepcion("ARQ1500110", e);
				// Short code 0109 replaces the 0102 set by tipificarExcepcion. DATA names the
				// field that rejected the value.
				b.setCodigo("0109");
				b.setMsgParameter("DATA", p[1]);
				throw b;
			}
		}
	}
}
