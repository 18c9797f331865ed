// Formato de los datos de página: convierte los contextos en la tabla "datos" que recibe la JSP.
package com.meltenix.ii.sf.base;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JspFormat {
	/**
	 * Datos de página de una lista de contextos, del más cercano al más lejano (un nombre del más
	 * cercano gana): kColl -> Hashtable, iColl -> Vector de Hashtable, campo -> valor, null -> "".
	 * Los valores que no son texto, número, fecha o booleano (peticiones, Hashtables...) se omiten.
	 */
	public static Hashtable formatear(Context... contextos) {
		Hashtable datos = new Hashtable();
		// Runs from the farthest context, so the nearest context's putAll runs last and overwrites
		// the names they share.
		for (int i = contextos.length - 1; i >= 0; i--)
			if (contextos[i] != null)
				datos.putAll(tabla(contextos[i].getKeyedCollection()));
		return datos;
	}

	static Hashtable tabla(KeyedCollection kc) {
		Hashtable h = new Hashtable();
		for (Enumeration e = kc.getEnumeration(); e.hasMoreElements();) {
			DataElement d = (DataElement) e.nextElement();
			Object v = valor(d);
			// Unsupported values come back null and are left out, because Hashtable rejects null
			// values.
			if (v != null)
				h.put(d.getName(), v);
		}
		return h;
	}

	private static Object valor(DataElement d) {
		if (d instanceof KeyedCollection)
			return tabla((KeyedCollection) d);
		if (d instanceof IndexedCollection) {
			Vector filas = new Vector();
			for (Enumeration e = ((IndexedCollection) d).getEnumeration(); e.hasMoreElements();) {
				Object fila = e.nextElement();
				if (fila instanceof KeyedCollection)
					filas.addElement(tabla((KeyedCollection) fila));
				else if (fila instanceof DataElement && valor((DataElement) fila) != null)
					filas.addElement(valor((DataElement) fila));
			}
			return filas;
		}
		Object v = d.getValue();
		if (v == null)
			return "";
		return v instanceof String || v instanceof Number || v instanceof Date || v instanceof Boolean
			|| v instanceof Character ? v : null;
	}
}
