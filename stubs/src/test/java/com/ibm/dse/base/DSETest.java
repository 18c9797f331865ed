// Tests of the small working replacement of the IBM DSE classes for this project (a stand-in of outside code).
package com.ibm.dse.base;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class DSETest {
    /** An operation class named by implClass; records what its definition carries. */
    public static class OpPrueba extends DSEOperation {
        String om;

        protected void initFromDefinition(Element def) throws IOException {
            super.initFromDefinition(def);
            om = def.getAttribute("om");
        }
    }

    @BeforeClass
    public static void settings() throws Exception {
        File ini = new File(DSETest.class.getResource("/dse-test/dse.ini").toURI());
        Settings.initialize(ini.getPath());
        assertEquals(new File(ini.getParentFile(), "sgml").getAbsolutePath(), Settings.getSgmlPath());
    }

    private static Context cadena() throws Exception {
        Context sesion = Context.readObject("SesionContext");
        sesion.chainTo(new Context("root", "root", null));
        DSEOperation op = (DSEOperation) DSEOperation.readObject("prueba_op");
        op.chainTo(sesion);
        return op.getContext();
    }

    @Test
    public void lookupsClimbParentsAndUndefinedNamesThrow() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(cadena());
        Context op = (Context) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("No", op.getValueAt("s_operacion_monetaria"));
        assertNull(op.getValueAt("s_IdCliente"));
        assertNull(op.getValueAt("DirCasa.calle"));
        assertSame(op.getElementAt("Salida.Lista"), op.getValueAt("Salida.Lista"));
        for (String nombre : new String[] {"noExiste", "Salida.noExiste", "Salida.Lista.0", "a.b"}) {
            try {
                op.getValueAt(nombre);
                fail(nombre);
            } catch (DSEObjectNotFoundException e) {
                assertNull(op.tryGetElementAt(nombre));
            }
        }
    }

    @Test
    public void setValueAtNeverCreatesAndWritesIntoAncestor() throws Exception {
        Context op = cadena();
        op.setValueAt("s_operacion_monetaria", "Si");
        assertEquals("Si", op.getParent().getValueAt("s_operacion_monetaria"));
        assertNull(op.getKeyedCollection().tryGetElementAt("s_operacion_monetaria"));
        try {
            op.setValueAt("nuevo", "x");
            fail();
        } catch (DSEObjectNotFoundException e) {
            assertNull(op.tryGetElementAt("nuevo"));
        }
        KeyedCollection kc = op.getKeyedCollection();
        try {
            kc.setValueAt("Salida.nuevo", "x");
            fail();
        } catch (DSEObjectNotFoundException e) {
            assertEquals(2, ((KeyedCollection) kc.getElementAt("Salida")).size());
        }
    }

    @Test
    public void convertTagToObjectBuildsFreshRowsAndRefDataCopies() throws Exception {
        Externalizer ext = DataElement.getExternalizer();
        KeyedCollection data = (KeyedCollection) DataElement.readObject("prueba_op-data");
        for (String lista : new String[] {"Salida.Lista", "Salida.Movimientos"}) {
            IndexedCollection ic = (IndexedCollection) data.getElementAt(lista);
            KeyedCollection f1 = (KeyedCollection) ext.convertTagToObject(ic.getElementSubTag());
            Object inicial = ((DataElement) f1.getEnumeration().nextElement()).getValue();
            ((DataElement) f1.getEnumeration().nextElement()).setValue("cambiado");
            ic.addElement(f1);
            KeyedCollection f2 = (KeyedCollection) ext.convertTagToObject(ic.getElementSubTag());
            ic.addElement(f2);
            assertNotSame(f1, f2);
            assertEquals(inicial, ((DataElement) f2.getEnumeration().nextElement()).getValue());
            assertEquals("cambiado", ((DataElement) ((KeyedCollection) data.getElementAt(lista + ".0"))
                    .getEnumeration().nextElement()).getValue());
        }
        Enumeration<?> orden = data.getEnumeration();
        assertEquals("z", ((DataElement) orden.nextElement()).getName());
        assertEquals("a", ((DataElement) orden.nextElement()).getName());

        KeyedCollection sesion = (KeyedCollection) ext.readObject("SesionContext-data");
        sesion.setValueAt("DirCasa.calle", "Mayor");
        assertNull(sesion.getValueAt("DirTrabajo.calle"));
        assertNull(((KeyedCollection) ext.convertTagToObject("SesionContext-data")).getValueAt("DirCasa.calle"));

        assertNotNull(ext.readObject("prueba_op-data", "prueba_op.sgm"));
        try {
            ext.readObject("Fila", "prueba_op.sgm");
            fail();
        } catch (IOException e) {
            // Fila is defined in another file
        }
    }

    @Test
    public void readObjectBuildsImplClassWithItsContextData() throws Exception {
        OpPrueba op = (OpPrueba) DSEOperation.readObject("prueba_op");
        assertEquals("prueba_op", op.getName());
        assertEquals("prueba_om", op.om);
        assertEquals("operacion", op.getContext().getType());
        assertEquals("prueba_op-data", op.getContext().getKeyedCollection().getName());
        assertEquals("1", op.getValueAt("a"));

        DSEOperation vacia = (DSEOperation) DSEOperation.readObject("vacia_op");
        assertEquals("vacia_op-data", vacia.getContext().getKeyedCollection().getName());
        assertEquals(0, vacia.getContext().getKeyedCollection().size());
        assertNotSame(op.getContext().getKeyedCollection(),
                ((DSEOperation) DSEOperation.readObject("prueba_op")).getContext().getKeyedCollection());
    }

    @Test
    public void pruneChainToAndCurrentChild() throws Exception {
        Context sesion = new Context("sesion", "sesion", null);
        Context pr1 = new Context("pr1", "proceso", null);
        Context pr2 = new Context("pr2", "proceso", null);
        Context op = new Context("op", "operacion", null);
        pr1.chainTo(sesion);
        op.chainTo(pr1);
        pr2.chainTo(sesion);
        assertSame(pr2, sesion.getCurrentChild());
        assertEquals(2, sesion.getChildren().size());

        pr2.prune();
        assertNull(pr2.getParent());
        assertNull(sesion.getCurrentChild());
        pr1.chainTo(sesion);
        assertSame(pr1, sesion.getCurrentChild());
        assertEquals(1, sesion.getChildren().size());

        pr1.prune();
        assertTrue(sesion.getChildren().isEmpty());
        assertTrue(pr1.getChildren().isEmpty());
        assertNull(op.getParent());
        try {
            sesion.removeChild(pr1);
            fail();
        } catch (DSEObjectNotFoundException e) {
            // no longer a child
        }
        try {
            sesion.chainTo(sesion);
            fail();
        } catch (DSEInvalidRequestException e) {
            // a context cannot be its own parent
        }
    }
}
