// Validación de asuntos: el asunto (cuenta, tarjeta...) pertenece a una lista de asuntos del cliente en sesión.
package com.meltenix.ii.sf.utilidades;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Enumeration;

public class ValidarAsuntosForm1 {
	/** true si alguna fila de la lista tiene el asunto en un campo s_clave_asunto* (s_clave_asunto, s_clave_asuntop). */
	public boolean verificar(String asunto, IndexedCollection lista) {
		// A null list, or a null or blank subject, never matches.
		if (asunto == null || lista == null || asunto.trim().isEmpty())
			return false;
		for (Enumeration f = lista.getEnumeration(); f.hasMoreElements();) {
			Object fila = f.nextElement();
			// Rows that are not KeyedCollection are skipped, not rejected.
			if (!(fila instanceof KeyedCollection))
				continue;
			for (Enumeration e = ((KeyedCollection) fila).getEnumeration(); e.hasMoreElements();) {
				DataElement d = (DataElement) e.nextElement();
				// Any field whose name starts with the prefix counts. Both sides are trimmed and
				// compared case-sensitively, so "123 " matches " 123".
				if (d.getName().startsWith("s_clave_asunto") && d.getValue() != null
					&& asunto.trim().equals(d.getValue().toString().trim()))
					return true;
			}
		}
		return false;
	}
}
