// Operación del framework (base de Proceso, OP y OM): contexto padre, copia de listas y lectura de definiciones.
package com.meltenix.ii.sf.operacion;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataCollection;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Operacion extends DSEOperation {
	// Nombre con el que la ejecuta su Proceso cuando éste la define con otro id (<op id def>); null si no.
	private String nombreEnProceso;

	public Operacion() {
		super();
	}

	public Operacion(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public Operacion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public Operacion(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** El nombre de la operación: el que le da su Proceso (<op id def>) o el id de su definición. */
	public String getName() {
		// Set only when a Proceso creates this OP from a definition with a different id, so the
		// Proceso's name wins everywhere getName is used.
		return nombreEnProceso != null ? nombreEnProceso : super.getName();
	}

	void setNombreEnProceso(String nombre) {
		nombreEnProceso = nombre;
	}

	/** Contexto padre del de esta operación (para una OP, el de su Proceso). */
	public Context getParent() {
		// Returns null before a context is set, instead of failing.
		return getContext() == null ? null : getContext().getParent();
	}

	/**
	 * Añade al destino una copia de cada fila del origen: filas nuevas de la definición del destino
	 * (getElementSubTag) con los campos del mismo nombre; sin definición se añade la misma fila.
	 */
	public void copiarIndexedCollection(IndexedCollection origen, IndexedCollection destino) throws Exception {
		String subTag = destino.getElementSubTag();
		for (Enumeration e = origen.getEnumeration(); e.hasMoreElements();) {
			DataElement fila = (DataElement) e.nextElement();
			// Rows that are not kColls, and destinations whose subtag is null or "", take the
			// source row as it is.
			if (subTag != null && !subTag.isEmpty() && fila instanceof KeyedCollection) {
				// A fresh row of the destination's definition, so fields the destination does not
				// declare are dropped by copiarCampos.
				KeyedCollection nueva = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(subTag);
				copiarCampos((KeyedCollection) fila, nueva);
				destino.addElement(nueva);
			} else
				destino.addElement(fila);
		}
	}

	/** Copia al destino los valores de los elementos del mismo nombre (kColls anidadas campo a campo). */
	static void copiarCampos(KeyedCollection origen, KeyedCollection destino) throws Exception {
		for (Enumeration e = origen.getEnumeration(); e.hasMoreElements();) {
			DataElement o = (DataElement) e.nextElement();
			DataElement d = (DataElement) destino.getElements().get(o.getName());
			// Names missing in the destination are skipped. A plain field never overwrites a
			// collection, nor the reverse.
			if (d instanceof KeyedCollection && o instanceof KeyedCollection)
				copiarCampos((KeyedCollection) o, (KeyedCollection) d);
			else if (d != null && (d instanceof DataCollection) == (o instanceof DataCollection))
				d.setValue(o.getValue());
		}
	}

	/** Añade a los datos la definición compartida {@code id} (PrComun, OMComun), o los elementos que le falten. */
	static void completar(KeyedCollection datos, String id) throws IOException {
		// Only elements missing by name are added; existing ones keep their values. If the
		// existing element is not a kColl, nothing changes.
		KeyedCollection nueva = (KeyedCollection) DataElement.getExternalizer().convertTagToObject(id);
		try {
			DataElement actual = (DataElement) datos.getElements().get(id);
			if (actual == null)
				datos.addElement(nueva);
			else if (actual instanceof KeyedCollection)
				for (Enumeration e = nueva.getEnumeration(); e.hasMoreElements();) {
					DataElement d = (DataElement) e.nextElement();
					if (((KeyedCollection) actual).getElements().get(d.getName()) == null)
						((KeyedCollection) actual).addElement(d);
				}
		} catch (DSEInvalidRequestException e) {
			throw new IOException("No se puede completar " + id + " en " + datos.getName() + ": " + e.getMessage(), e);
		}
	}

	/** Los hijos de una definición con la etiqueta dada, en orden. */
	static List<Element> hijos(Element def, String tag) {
		List<Element> l = new ArrayList<Element>();
		// Direct children only; deeper descendants with the same tag are not returned.
		for (Node n = def.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && tag.equals(((Element) n).getTagName()))
				l.add((Element) n);
		return l;
	}

	/** Atributo de la definición, o null si no está. */
	static String atributo(Element def, String nombre) {
		// DOM getAttribute returns "" for an absent attribute, so this keeps absent (null) apart
		// from empty ("").
		return def.hasAttribute(nombre) ? def.getAttribute(nombre) : null;
	}
}
