// Pruebas de la entrada del formulario: tablas corporativas de hoy, de otro día o en carga.
package VellaVan.web.formulario;

import static org.junit.Assert.assertEquals;

import VellaVan.web.tablas.OPCargarTC;

import com.meltenix.ii.sf.operacion.Proceso;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.Settings;

import java.io.File;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The state after inicio depends on the root values g_tablas_fecha and g_tablas_indicador that
 * these tests set.
 */
public class OPFormularioProdTest {
	private Proceso pr;

	@BeforeClass
	public static void settings() throws Exception {
		Settings.initialize(new File(OPFormularioProdTest.class.getResource("/prueba.ini").toURI()).getPath());
	}

	@Before
	public void proceso() throws Exception {
		Context sesion = Context.readObject("SesionContext");
		// Chaining the session under the root lets the Proceso reach the root's g_tablas_ values.
		sesion.chainTo(Context.getRoot());
		pr = (Proceso) DSEOperation.readObject("formulario_prod_pr");
		pr.inicializar();
		pr.chainTo(sesion);
		// The root outlives each test, so the indicator is reset to "0" before every one.
		Context.getRoot().setValueAt("g_tablas_indicador", "0");
	}

	/**
	 * Sets the table date, then creates the OP and runs inicio, returning it for the state checks.
	 */
	private OPFormularioProd inicio(String fecha) throws Exception {
		Context.getRoot().setValueAt("g_tablas_fecha", fecha);
		OPFormularioProd op = (OPFormularioProd) pr.instanciarOPConControl("formulario_prod_op");
		op.inicio();
		return op;
	}

	@Test
	public void tablasDeHoyMuestranElFormulario() throws Exception {
		assertEquals("1", inicio(LocalDate.now().toString()).getEstado());
	}

	@Test
	public void tablasDeOtroDiaSeCarganAntes() throws Exception {
		// Any date but today, past or future, sends the user to load the tables first.
		assertEquals("CARGARTC", inicio(LocalDate.now().minusDays(1).toString()).getEstado());
		assertEquals("CARGARTC", inicio(LocalDate.now().plusMonths(1).toString()).getEstado());
	}

	@Test
	public void conLaCargaEnCursoNoSeEntra() throws Exception {
		// Indicator "1" blocks entry even with today's date.
		Context.getRoot().setValueAt("g_tablas_indicador", "1");
		OPFormularioProd op = inicio(LocalDate.now().toString());
		assertEquals("ERROR", op.getEstado());
		assertEquals("Actualizando datos en el sistema, Por favor intente mas tarde", op.getValueAt("Mensaje"));

		// Nor a second load: the tables stay as they are, no host call.
		OPCargarTC carga = (OPCargarTC) pr.instanciarOPConControl("cargar_tc_op");
		carga.cargartc();
		// cargartc ends in MENSAJE and leaves the indicator at "1".
		assertEquals("MENSAJE", carga.getEstado());
		assertEquals("1", Context.getRoot().getValueAt("g_tablas_indicador"));
	}
}
