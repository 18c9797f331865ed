// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A named piece of context data: a field or a collection. */
public abstract class DataElement implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value) throws DSEInvalidArgumentException;

    public static Externalizer getExternalizer() {
        return Externalizer.INSTANCE;
    }

    /** A new instance of the data definition {@code id}. */
    public static Object readObject(String id) throws IOException {
        return getExternalizer().readObject(id);
    }

    /** A deep copy: the element with copies of everything in it. */
    public Object clone() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream salida = new ObjectOutputStream(bytes);
            salida.writeObject(this);
            salida.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("No se puede copiar " + name, e);
        }
    }
}
