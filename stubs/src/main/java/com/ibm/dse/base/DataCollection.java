// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.util.Enumeration;

/** Common base of the keyed and indexed collections; getValue() returns the collection itself. */
public abstract class DataCollection extends DataElement {
    @SuppressWarnings("rawtypes")
    public abstract Enumeration getEnumeration();

    public abstract int size();

    /** The element for one path segment (a name, or a row index), null when absent. */
    abstract DataElement child(String segment);

    public Object getValue() {
        return this;
    }

    /** Finds the element at a dotted path below this collection, null when any segment is absent. */
    DataElement find(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        DataElement actual = this;
        for (String segmento : path.split("\\.")) {
            if (!(actual instanceof DataCollection)) {
                return null;
            }
            actual = ((DataCollection) actual).child(segmento);
            if (actual == null) {
                return null;
            }
        }
        return actual;
    }
}
