// Pruebas del framework: datos compartidos OP/OM, executeTx, tabla de acciones y ManejarExcepcion modo 3.
package com.meltenix.ii.sf.operacion;

import static org.junit.Assert.*;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each test builds a fresh Proceso from the /prueba.ini definitions and chains it under the
 * session context.
 */
public class FrameworkTest {
	/** OP de prueba: "ver" ejecuta mostrar(); fallar() trata un error en modo 3. */
	public static class OpPrueba extends OpGestion {
		/**
		 * Static so calls to mostrar are counted whichever OP instance runs it; reset before each
		 * test.
		 */
		static int llamadas;

		public void mostrar() {
			llamadas++;
			// Estado "1" is what PrPrueba.actualizarEstado copies to the Proceso.
			setEstado("1");
		}

		public void fallar() throws Exception {
			try {
				throw new BbvaException("7777");
			} catch (Exception e) {
				// Mode 3 leaves the OP in estado MENSAJE with CodigoError 7777 and the message
				// "Intente mas tarde.", as manejarExcepcionModo3DejaMensaje checks.
				ManejarExcepcion(3, "", "", "", e, "", this, "", "");
			}
		}
	}

	/** Proceso de prueba: estado "1" si la OP quedó en "1"; un enlace. */
	public static class PrPrueba extends Proceso {
		public void actualizarEstado() {
			// Only estado "1" is carried over; any other OP estado leaves the Proceso's as it was.
			if (getOperacionInvocada().getEstado().equals("1"))
				setEstado("1");
		}

		public void actualizarUrlData() {
			// The DSE Hashtable is assignable to java.util.Hashtable, so it can be set as urlData;
			// tablaDeAcciones then finds the key volver there.
			Hashtable h = new com.ibm.dse.base.Hashtable();
			h.put("volver", "OperacionCBTFServlet?proceso=prueba_pr&operacion=prueba_op&accion=refrescar");
			setUrlData(h);
		}
	}

	private Proceso pr;
	private OpGestion op;

	@BeforeClass
	public static void settings() throws Exception {
		// Settings must be initialized once before any readObject call reads a definition.
		Settings.initialize(new File(FrameworkTest.class.getResource("/prueba.ini").toURI()).getPath());
	}

	@Before
	public void proceso() throws Exception {
		Context sesion = Context.readObject("SesionContext");
		pr = (Proceso) DSEOperation.readObject("prueba_pr");
		pr.inicializar();
		pr.chainTo(sesion);
		op = (OpGestion) pr.instanciarOPConControl("prueba_op");
		OpPrueba.llamadas = 0;
	}

	@Test
	public void creaOMCompartePrDatosConLaOP() throws Exception {
		// creaOM makes the OM's context the current child of the OP's, keyed by "prueba_om-data",
		// so a value written on either side is read on the other.
		OperacionMulticanal om = op.creaOM("prueba_om");
		op.setValueAt("prueba_om-data.Entrada.A", "desde la OP");
		assertEquals("desde la OP", om.getValueAt("Entrada.A"));
		om.setValueAt("Salida.TOTAL", "9");
		assertEquals("9", op.getValueAt("prueba_om-data.Salida.TOTAL"));
		assertSame(om.getContext(), op.getContext().getCurrentChild());
		assertEquals("prueba_om-data", om.getContext().getKeyedCollection().getName());
		assertNull(om.getValueAt("OMComun.CodigoError"));

		// Un elemento "<om>-data" que ya tiene la OP se reutiliza, con lo escrito antes de creaOM.
		KeyedCollection previo = (KeyedCollection) op.getElementAt("previa_om-data");
		op.setValueAt("previa_om-data.Entrada.A", "antes");
		OperacionMulticanal previa = op.creaOM("previa_om");
		assertSame(previo, previa.getContext().getKeyedCollection());
		assertEquals("antes", previa.getValueAt("Entrada.A"));
		assertNotNull(previo.tryGetElementAt("OMComun.CodigoError"));
	}

	@Test
	public void executeTxEscribeLaRespuestaYSigueLaContinuacion() throws Exception {
		OperacionMulticanal om = op.creaOM("prueba_om");
		om.setValueAt("Entrada.A", "1");
		// The request carries TXPRUEBA, user demo01 and Entrada.B "b", which the test never sets;
		// the first page fills the list with two rows.
		om.executeTx();
		assertEquals("TXPRUEBA", ConectorPrueba.ultimaPeticion.get("transaccion"));
		assertEquals("demo01", ConectorPrueba.ultimaPeticion.get("usuario"));
		assertEquals("b", ((Map<?, ?>) ConectorPrueba.ultimaPeticion.get("Entrada")).get("B"));
		IndexedCollection lista = (IndexedCollection) op.getElementAt("prueba_om-data.Salida.Lista");
		assertEquals(2, lista.size());
		assertEquals("a", ((KeyedCollection) lista.getElementAt(0)).getValueAt("X"));
		// The second call sends the continuacion "2" from the first answer and refills the same
		// list object: one row, TOTAL "1".
		om.executeTx();
		assertEquals("2", ConectorPrueba.ultimaPeticion.get("continuacion"));
		assertSame(lista, op.getElementAt("prueba_om-data.Salida.Lista"));
		assertEquals(1, lista.size());
		assertEquals("1", om.getValueAt("Salida.TOTAL"));
	}

	@Test
	public void laOMEncadenadaCorreSoloSiLaPrimeraTerminaBien() throws Exception {
		OperacionMulticanal om = op.creaOM("encadena_om");
		om.setValueAt("Entrada.A", "1");
		// encadena_om succeeds, so segunda_om runs after it: the last request is TXSEGUNDA and its
		// data gets TOTAL "2".
		op.ejecutarOM(om);
		assertEquals("TXSEGUNDA", ConectorPrueba.ultimaPeticion.get("transaccion"));
		assertEquals("2", op.getValueAt("segunda_om-data.Salida.TOTAL"));

		om = op.creaOM("encadena_om");
		om.setValueAt("Entrada.A", "error");
		try {
			op.ejecutarOM(om);
			fail("el host ha respondido con error");
		} catch (BbvaNGException e) {
			assertEquals("encadena_om", e.getOMName());
		}
		// The last request is still TXPRUEBA, so after a host error the chained OM is never sent.
		assertEquals("TXPRUEBA", ConectorPrueba.ultimaPeticion.get("transaccion"));
	}

	@Test
	public void errorDelHostDaNGE0205ConOMComun() throws Exception {
		OperacionMulticanal om = op.creaOM("prueba_om");
		om.setValueAt("Entrada.A", "error");
		try {
			op.ejecutarOM(om);
			fail("el host ha respondido con error");
		} catch (BbvaNGException e) {
			// The host code E123 surfaces as NGE code 0205 with the host description as the
			// message, while OMComun keeps the raw code.
			assertEquals("0205", e.getCodigo());
			assertEquals("Cuenta inexistente", e.getMsg());
			assertEquals("prueba_om", e.getOMName());
			assertEquals("TXPRUEBA", e.getTXName());
		}
		assertEquals("E123", op.getValueAt("prueba_om-data.OMComun.CodigoError"));
		assertEquals("Cuenta inexistente", op.getValueAt("prueba_om-data.OMComun.DescripcionError"));
	}

	@Test
	public void tablaDeAcciones() throws Exception {
		// "ver" is a declared action that runs mostrar; the method name itself is not an action.
		assertTrue(op.puedeEjecutarAccion("ver"));
		assertFalse(op.puedeEjecutarAccion("mostrar"));
		assertNotNull(op.getRequestFormat("ver"));

		// Runs mostrar once; the Proceso then takes estado "1", page ver_op, jspData with the
		// session id and "" for an unset Cuenta, and urlData with the volver link.
		pr.executeMainOperation(op, "ver");
		assertEquals(1, OpPrueba.llamadas);
		assertEquals("1", pr.getEstado());
		assertEquals("ver_op", pr.getJsp());
		Hashtable datos = (Hashtable) pr.getContext().getValueAt("PrComun.jspData");
		assertEquals("demo01", datos.get("s_IdClienteExt"));
		assertEquals("", datos.get("Cuenta"));
		assertTrue(((Hashtable) pr.getContext().getValueAt("PrComun.urlData")).containsKey("volver"));

		// metodo="": no se ejecuta nada y la página es la del estado actual.
		OpGestion otra = (OpGestion) pr.instanciarOP("prueba_op");
		assertEquals("1", otra.getEstado());
		// refrescar runs no method, so the counter stays at 1.
		pr.executeMainOperation(otra, "refrescar");
		assertEquals(1, OpPrueba.llamadas);
		assertEquals("ver_op", pr.getJsp());

		try {
			// An undeclared action fails with ARQ code 0101 before any method runs.
			pr.executeOP(otra, "mostrar");
			fail("accion no declarada");
		} catch (BbvaARQException e) {
			assertEquals("0101", e.getCodigo());
		}
		assertEquals(1, OpPrueba.llamadas);
	}

	@Test
	public void manejarExcepcionModo3DejaMensaje() throws Exception {
		pr.executeMainOperation(op, "fallar");
		assertEquals("MENSAJE", op.getEstado());
		assertEquals("7777", op.getValueAt("CodigoError"));
		assertEquals("Intente mas tarde.", op.getValueAt("DescripcionError"));
		assertEquals("mensaje", pr.getJsp());
	}

	@Test
	public void opDeOtraDefinicionConElNombreDelProceso() throws Exception {
		// prueba_def_pr creates an OP named prueba_op from another definition, with action mirar
		// instead of ver and page ver_def.
		Proceso otro = (Proceso) DSEOperation.readObject("prueba_def_pr");
		otro.inicializar();
		otro.chainTo(pr.getContext().getParent());
		OpGestion alias = (OpGestion) otro.instanciarOPConControl("prueba_op");
		assertEquals("prueba_op", alias.getName());
		assertTrue(alias.puedeEjecutarAccion("mirar"));
		assertFalse(alias.puedeEjecutarAccion("ver"));

		otro.executeMainOperation(alias, "mirar");
		assertEquals(1, OpPrueba.llamadas);
		assertEquals("prueba_op", otro.getNombreOperacionInvocada());
		assertEquals("ver_def", otro.getJsp());
		// La petición siguiente recupera su contexto y su estado.
		OpGestion siguiente = (OpGestion) otro.instanciarOP("prueba_op");
		assertEquals("1", siguiente.getEstado());
		assertTrue(siguiente.getContext() == alias.getContext());
	}
}
