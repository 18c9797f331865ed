// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Elements by name, in definition order. Dotted paths go into nested collections; a segment after
 * an indexed collection is a row index ("Lista.0.Campo"). Writing never creates a name.
 */
public class KeyedCollection extends DataCollection {
    private final List<DataElement> orden = new ArrayList<DataElement>();
    private final Hashtable elementos = new Hashtable();

    public KeyedCollection() {
    }

    public KeyedCollection(String name) {
        setName(name);
    }

    @SuppressWarnings("unchecked")
    public void addElement(DataElement element) throws DSEInvalidRequestException {
        if (element == null || element.getName() == null) {
            throw new DSEInvalidRequestException("Elemento sin nombre en " + getName());
        }
        if (elementos.containsKey(element.getName())) {
            throw new DSEInvalidRequestException(element.getName() + " ya existe en " + getName());
        }
        orden.add(element);
        elementos.put(element.getName(), element);
    }

    public DataElement tryGetElementAt(String path) {
        return find(path);
    }

    public DataElement getElementAt(String path) throws DSEObjectNotFoundException {
        DataElement e = find(path);
        if (e == null) {
            throw new DSEObjectNotFoundException(path + " no existe en " + getName());
        }
        return e;
    }

    public Object getValueAt(String path) throws DSEObjectNotFoundException {
        return getElementAt(path).getValue();
    }

    public void setValueAt(String path, Object value)
            throws DSEObjectNotFoundException, DSEInvalidArgumentException {
        getElementAt(path).setValue(value);
    }

    public DataElement removeElementAt(String name) throws DSEObjectNotFoundException {
        DataElement e = (DataElement) elementos.remove(name);
        if (e == null) {
            throw new DSEObjectNotFoundException(name + " no existe en " + getName());
        }
        orden.remove(e);
        return e;
    }

    /** The elements by name (the collection's own table: read it, don't change it). */
    public Hashtable getElements() {
        return elementos;
    }

    @SuppressWarnings("rawtypes")
    public Enumeration getEnumeration() {
        return Collections.enumeration(new ArrayList<DataElement>(orden));
    }

    public int size() {
        return orden.size();
    }

    DataElement child(String segment) {
        return (DataElement) elementos.get(segment);
    }

    /** Copies the values of the same-named elements of another keyed collection. */
    public void setValue(Object value) throws DSEInvalidArgumentException {
        if (!(value instanceof KeyedCollection)) {
            throw new DSEInvalidArgumentException("Valor no válido para la colección " + getName());
        }
        if (value == this) {
            return;
        }
        for (DataElement otro : ((KeyedCollection) value).orden) {
            DataElement propio = child(otro.getName());
            if (propio != null) {
                propio.setValue(otro.getValue());
            }
        }
    }

    public String toString() {
        return getName() + orden;
    }
}
