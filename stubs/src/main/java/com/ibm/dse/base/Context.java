// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.io.IOException;
import java.io.Serializable;

/**
 * A node of the context tree (root, session, process, operation, OM) holding a keyed collection.
 * Lookups by dotted path try this context's data, then the parent's, up to the root.
 */
public class Context implements Serializable {
    private static Context root;

    private final String name;
    private final String type;
    private final KeyedCollection keyedCollection;
    private Context parent;
    private final Vector children = new Vector();
    private Context currentChild;

    public Context(String name, String type, KeyedCollection data) {
        this.name = name;
        this.type = type;
        this.keyedCollection = data != null ? data : new KeyedCollection(name + "-data");
    }

    /** A new context from its {@code <context id type data>} definition. */
    public static Context readObject(String id) throws IOException {
        Externalizer ext = DataElement.getExternalizer();
        org.w3c.dom.Element def = ext.getDefinition(id);
        if (!"context".equals(def.getTagName())) {
            throw new IOException("La definición " + id + " no es un <context>");
        }
        String data = def.getAttribute("data");
        KeyedCollection kc = data.isEmpty() ? null : (KeyedCollection) ext.convertTagToObject(data);
        return new Context(id, def.getAttribute("type"), kc);
    }

    /** The application root: the definition "root" if any, else an empty context of type "root". */
    public static synchronized Context getRoot() {
        if (root == null) {
            Context r = null;
            try {
                r = readObject("root");
            } catch (IOException e) {
                Trace.trace(8, "DSE", "Contexto raíz vacío: " + e.getMessage());
            }
            root = r != null ? r : new Context("root", "root", null);
        }
        return root;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public KeyedCollection getKeyedCollection() {
        return keyedCollection;
    }

    public Context getParent() {
        return parent;
    }

    public void setParent(Context parent) {
        this.parent = parent;
    }

    public Vector getChildren() {
        return children;
    }

    public Context getCurrentChild() {
        return currentChild;
    }

    /** Makes this context a child of {@code aParent}, and its current child. */
    @SuppressWarnings("unchecked")
    public void chainTo(Context aParent) throws DSEInvalidRequestException {
        for (Context c = aParent; c != null; c = c.parent) {
            if (c == this) {
                throw new DSEInvalidRequestException("No se puede encadenar " + name + " bajo sí mismo");
            }
        }
        if (aParent == null) {
            throw new DSEInvalidRequestException("Padre nulo para " + name);
        }
        if (parent != null && parent != aParent) {
            parent.quitar(this);
        }
        parent = aParent;
        if (!aParent.children.contains(this)) {
            aParent.children.addElement(this);
        }
        aParent.currentChild = this;
    }

    /** Detaches this context from its parent (nothing to do when it has none). */
    public void unchain() throws DSEInvalidRequestException {
        if (parent != null) {
            parent.quitar(this);
            parent = null;
        }
    }

    public void removeChild(Context child) throws DSEObjectNotFoundException {
        if (!quitar(child)) {
            throw new DSEObjectNotFoundException(child + " no es hijo de " + name);
        }
        child.parent = null;
    }

    private boolean quitar(Context child) {
        if (currentChild == child) {
            currentChild = null;
        }
        return children.removeElement(child);
    }

    /** Detaches this context from its parent and drops its subtree. */
    public void prune() throws DSEObjectNotFoundException {
        for (Object c : children.toArray()) {
            ((Context) c).prune();
        }
        children.removeAllElements();
        currentChild = null;
        if (parent != null) {
            parent.quitar(this);
            parent = null;
        }
    }

    /** The element at the path in this context or the nearest ancestor that has it, null when none. */
    public DataElement tryGetElementAt(String path) {
        for (Context c = this; c != null; c = c.parent) {
            DataElement e = c.keyedCollection.tryGetElementAt(path);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    public DataElement getElementAt(String path) throws DSEObjectNotFoundException {
        DataElement e = tryGetElementAt(path);
        if (e == null) {
            throw new DSEObjectNotFoundException(path + " no existe en el contexto " + name + " ni en sus padres");
        }
        return e;
    }

    public Object getValueAt(String path) throws DSEObjectNotFoundException {
        return getElementAt(path).getValue();
    }

    public void setValueAt(String path, Object value) throws DSEObjectNotFoundException, DSEInvalidArgumentException {
        getElementAt(path).setValue(value);
    }

    public String toString() {
        return "Context(" + name + ", " + type + ")";
    }
}
