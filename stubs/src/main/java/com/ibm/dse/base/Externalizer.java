// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.base;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads the definitions: every {@code *.sgm} file (XML, root {@code <dse>}) of
 * {@link Settings#getSgmlPath()} is parsed on first use; each child of the root with an {@code id}
 * (and each row kColl written inside an iColl) is a definition, found by id. Instances are built
 * fresh from the definition on every call. The definitions are read-only DOM trees (not deferred),
 * safe to read from several threads with getAttribute/getFirstChild/getNextSibling.
 */
public class Externalizer {
    static final Externalizer INSTANCE = new Externalizer();

    private String cargado;
    private Map<String, Element> definiciones = new HashMap<String, Element>();
    private Map<String, Map<String, Element>> porFichero = new HashMap<String, Map<String, Element>>();

    /** A new data element built from definition {@code id}. */
    public Object convertTagToObject(String id) throws IOException {
        return build(getDefinition(id), 0);
    }

    /** A new data element built from definition {@code id}. */
    public Object readObject(String id) throws IOException {
        return convertTagToObject(id);
    }

    /** A new data element built from definition {@code id} of the file {@code file} (in the sgml path). */
    public Object readObject(String id, String file) throws IOException {
        File f = fichero(file);
        Map<String, Element> defs = null;
        synchronized (this) {
            cargar();
            if (f.getParentFile().getAbsolutePath().equals(cargado)) {
                defs = porFichero.get(f.getName());
            }
        }
        if (defs == null) {
            defs = new HashMap<String, Element>();
            leer(f, defs);
        }
        Element def = defs.get(id);
        if (def == null) {
            throw new IOException("Definición " + id + " no encontrada en " + f);
        }
        return build(def, 0);
    }

    /** The raw definition element {@code id}. */
    public Element getDefinition(String id) throws IOException {
        Element def;
        synchronized (this) {
            cargar();
            def = definiciones.get(id);
        }
        if (def == null) {
            throw new IOException("Definición no encontrada: " + id);
        }
        return def;
    }

    private File fichero(String file) throws IOException {
        File f = new File(file);
        return f.isAbsolute() ? f : new File(sgmlPath(), file);
    }

    private static String sgmlPath() throws IOException {
        try {
            return Settings.getSgmlPath();
        } catch (DSEObjectNotFoundException e) {
            throw new IOException("Falta el setting sgmlPath", e);
        }
    }

    /** Loads every definition file of the sgml path, again when that path changes. */
    private void cargar() throws IOException {
        String path = sgmlPath();
        if (path.equals(cargado)) {
            return;
        }
        File[] ficheros = new File(path).listFiles((dir, name) -> name.endsWith(".sgm"));
        if (ficheros == null) {
            throw new IOException("No existe el directorio de definiciones " + path);
        }
        Arrays.sort(ficheros);
        Map<String, Element> todas = new HashMap<String, Element>();
        Map<String, Map<String, Element>> fich = new HashMap<String, Map<String, Element>>();
        for (File f : ficheros) {
            Map<String, Element> defs = new LinkedHashMap<String, Element>();
            leer(f, defs);
            fich.put(f.getName(), defs);
            for (Map.Entry<String, Element> d : defs.entrySet()) {
                if (todas.putIfAbsent(d.getKey(), d.getValue()) != null) {
                    System.err.println("DSE: definición " + d.getKey() + " repetida en " + f + "; se usa la primera");
                }
            }
        }
        definiciones = todas;
        porFichero = fich;
        cargado = path;
    }

    /** Parses one definition file into {@code defs} (id -> element). */
    static void leer(File f, Map<String, Element> defs) throws IOException {
        Element raiz = parse(f);
        for (Element e = primero(raiz); e != null; e = siguiente(e)) {
            if (!e.getAttribute("id").isEmpty()) {
                defs.putIfAbsent(e.getAttribute("id"), e);
            }
        }
        org.w3c.dom.NodeList listas = raiz.getElementsByTagName("iColl");
        for (int i = 0; i < listas.getLength(); i++) {
            Element fila = primero((Element) listas.item(i));
            if (fila != null && !fila.getAttribute("id").isEmpty()) {
                defs.putIfAbsent(fila.getAttribute("id"), fila);
            }
        }
    }

    /** The root element of an XML file, parsed without deferred nodes and without external DTDs. */
    static Element parse(File f) throws IOException {
        try {
            DocumentBuilderFactory fab = DocumentBuilderFactory.newInstance();
            fab.setIgnoringComments(true);
            fab.setCoalescing(true);
            fab.setExpandEntityReferences(true);
            trySetFeature(fab, "http://apache.org/xml/features/dom/defer-node-expansion", false);
            trySetFeature(fab, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = fab.newDocumentBuilder();
            return db.parse(f).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Error leyendo " + f + ": " + e.getMessage(), e);
        }
    }

    private static void trySetFeature(DocumentBuilderFactory fab, String feature, boolean value) {
        try {
            fab.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // another parser: its defaults apply
        }
    }

    /** Builds a new data element from a field, kColl, iColl or refData definition. */
    DataElement build(Element def, int nivel) throws IOException {
        if (nivel > 64) {
            throw new IOException("Definiciones circulares en " + def.getAttribute("id"));
        }
        String tag = def.getTagName();
        String id = def.getAttribute("id");
        if ("refData".equals(tag)) {
            DataElement e = build(getDefinition(def.getAttribute("refId")), nivel + 1);
            if (!id.isEmpty()) {
                e.setName(id);
            }
            return e;
        }
        if (id.isEmpty()) {
            throw new IOException("Elemento <" + tag + "> sin id");
        }
        if ("field".equals(tag)) {
            DataField f = new DataField(id, null);
            f.setTipo(def.getAttribute("type"));
            f.setValue(def.hasAttribute("value") ? def.getAttribute("value") : null);
            return f;
        }
        if ("kColl".equals(tag)) {
            KeyedCollection kc = new KeyedCollection(id);
            for (Element e = primero(def); e != null; e = siguiente(e)) {
                try {
                    kc.addElement(build(e, nivel + 1));
                } catch (DSEInvalidRequestException ex) {
                    throw new IOException("Definición " + id + ": " + ex.getMessage(), ex);
                }
            }
            return kc;
        }
        if ("iColl".equals(tag)) {
            IndexedCollection ic = new IndexedCollection(id);
            Element fila = primero(def);
            ic.setElementSubTag(fila != null ? fila.getAttribute("id") : def.getAttribute("elementSubTag"));
            return ic;
        }
        throw new IOException("La definición " + id + " (<" + tag + ">) no es un dato");
    }

    static Element primero(Element padre) {
        Node n = padre.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static Element siguiente(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
