// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.util.Enumeration;

/** Rows (usually keyed collections built from the definition named by the element sub-tag). */
public class IndexedCollection extends DataCollection {
    private Vector elementos = new Vector();
    private String elementSubTag;

    public IndexedCollection() {
    }

    public IndexedCollection(String name) {
        setName(name);
    }

    @SuppressWarnings("unchecked")
    public void addElement(DataElement element) {
        elementos.addElement(element);
    }

    public DataElement getElementAt(int index) {
        return (DataElement) elementos.elementAt(index);
    }

    /** The rows (the collection's own list). */
    public Vector getElements() {
        return elementos;
    }

    public void setElements(Vector rows) {
        elementos = rows == null ? new Vector() : rows;
    }

    public String getElementSubTag() {
        return elementSubTag;
    }

    public void setElementSubTag(String elementSubTag) {
        this.elementSubTag = elementSubTag;
    }

    public void removeAll() {
        elementos.removeAllElements();
    }

    public void removeElementAt(int index) {
        elementos.removeElementAt(index);
    }

    public int size() {
        return elementos.size();
    }

    @SuppressWarnings("rawtypes")
    public Enumeration getEnumeration() {
        return ((Vector) elementos.clone()).elements();
    }

    DataElement child(String segment) {
        try {
            int i = Integer.parseInt(segment);
            return i >= 0 && i < elementos.size() ? (DataElement) elementos.elementAt(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Takes the rows of another indexed collection (the same row objects). */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) throws DSEInvalidArgumentException {
        if (!(value instanceof IndexedCollection)) {
            throw new DSEInvalidArgumentException("Valor no válido para la lista " + getName());
        }
        if (value != this) {
            Vector filas = new Vector();
            filas.addAll(((IndexedCollection) value).elementos);
            elementos = filas;
        }
    }

    public String toString() {
        return getName() + elementos;
    }
}
