// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * An operation (process, operation or OM) built from its definition: its name and its own context,
 * whose data is the definition named by the {@code context} attribute (else an empty "<id>-data").
 */
public class DSEOperation {
    /** Class of an {@code <om>} definition without implClass. */
    static final String OM_POR_DEFECTO = "com.meltenix.ii.sf.operacion.OmGestion";

    private String name;
    private Context context;

    public DSEOperation() {
    }

    public DSEOperation(String anOperationName) throws IOException {
        initFromDefinition(DataElement.getExternalizer().getDefinition(anOperationName));
    }

    public DSEOperation(String anOperationName, Context aParentContext)
            throws IOException, DSEInvalidRequestException {
        this(anOperationName);
        chainTo(aParentContext);
    }

    public DSEOperation(String anOperationName, String aParentContextName)
            throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
        this(anOperationName);
        Context padre = buscar(Context.getRoot(), aParentContextName);
        if (padre == null) {
            throw new DSEObjectNotFoundException("No hay contexto " + aParentContextName);
        }
        chainTo(padre);
    }

    private static Context buscar(Context c, String nombre) {
        if (c.getName().equals(nombre)) {
            return c;
        }
        for (Object hijo : c.getChildren().toArray()) {
            Context encontrado = buscar((Context) hijo, nombre);
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }

    /**
     * Sets the name and builds the context from the definition. Runs inside the constructor:
     * subclasses that override it call super first and must not rely on their field initializers.
     */
    protected void initFromDefinition(Element def) throws IOException {
        name = def.getAttribute("id");
        String data = def.getAttribute("context");
        KeyedCollection kc = data.isEmpty() ? new KeyedCollection(name + "-data")
                : (KeyedCollection) DataElement.getExternalizer().convertTagToObject(data);
        context = new Context(name, def.getTagName(), kc);
    }

    /** A new operation of the definition's {@code implClass}, initialized from the definition. */
    public static Object readObject(String id) throws IOException {
        Element def = DataElement.getExternalizer().getDefinition(id);
        String clase = def.getAttribute("implClass");
        if (clase.isEmpty() && "om".equals(def.getTagName())) {
            clase = OM_POR_DEFECTO;
        }
        if (clase.isEmpty()) {
            throw new IOException("La definición " + id + " no tiene implClass");
        }
        DSEOperation op;
        try {
            op = (DSEOperation) cargarClase(clase).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IOException("No se puede crear " + clase + " para " + id + ": " + e, e);
        }
        op.initFromDefinition(def);
        return op;
    }

    private static Class<?> cargarClase(String clase) throws ClassNotFoundException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl != null) {
            try {
                return Class.forName(clase, true, cl);
            } catch (ClassNotFoundException e) {
                // try this class's loader
            }
        }
        return Class.forName(clase);
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void chainTo(Context aParent) throws DSEInvalidRequestException {
        contexto().chainTo(aParent);
    }

    public void unchain() throws DSEInvalidRequestException {
        contexto().unchain();
    }

    public void prune() throws DSEObjectNotFoundException {
        if (context == null) {
            throw new DSEObjectNotFoundException("La operación " + name + " no tiene contexto");
        }
        context.prune();
    }

    public DataElement getElementAt(String path) throws DSEObjectNotFoundException {
        return contextoExistente(path).getElementAt(path);
    }

    public Object getValueAt(String path) throws DSEObjectNotFoundException {
        return contextoExistente(path).getValueAt(path);
    }

    public void setValueAt(String path, Object value) throws DSEObjectNotFoundException, DSEInvalidArgumentException {
        contextoExistente(path).setValueAt(path, value);
    }

    public void execute() throws Exception {
    }

    private Context contexto() throws DSEInvalidRequestException {
        if (context == null) {
            throw new DSEInvalidRequestException("La operación " + name + " no tiene contexto");
        }
        return context;
    }

    private Context contextoExistente(String path) throws DSEObjectNotFoundException {
        if (context == null) {
            throw new DSEObjectNotFoundException(path + ": la operación " + name + " no tiene contexto");
        }
        return context;
    }
}
