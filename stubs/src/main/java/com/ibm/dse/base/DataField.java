// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

/** A named value (null while unset). */
public class DataField extends DataElement {
    private Object value;

    public DataField() {
    }

    public DataField(String name, Object value) {
        setName(name);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String toString() {
        return getName() + "=" + value;
    }
}
