// Pruebas del olvido de la clave de extractos: el cuestionario de identidad del cliente sin tarjeta de coordenadas.
package com.meltenix.bc.col.email.extractos;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.Settings;
import com.meltenix.ii.sf.operacion.Proceso;

/**
 * demo02 (statement password Extr02 in TLNE.SOLICITUD_EXTRACTO) without coordinates card (s_eai_tjc_estado
 * SINTJC): the two questions of the questionnaire answered one by one; right answers show the stored
 * password, two wrong questionnaires end the recovery.
 */
public class OPOlvidaClaveTest {
	private OPOlvidaClave op;

	@BeforeClass
	public static void settings() throws Exception {
		Settings.initialize(new File(OPOlvidaClaveTest.class.getResource("/prueba.ini").toURI()).getPath());
	}

	@Before
	public void proceso() throws Exception {
		// The session is unchained and refilled before each test, so no state carries over from an
		// earlier test.
		Context sesion = Context.readObject("SesionContext");
		sesion.unchain();
		String[][] campos = { { "s_cod_logon", "demo02" }, { "s_IdClienteExt", "demo02" }, { "s_IdCliente", "00000000CC000000079876543" },
			{ "s_eai_tjc_estado", "SINTJC" } };
		for (String[] c : campos)
			sesion.setValueAt(c[0], c[1]);
		Proceso pr = (Proceso) DSEOperation.readObject("olvido_clave_extractos_pr");
		pr.inicializar();
		pr.chainTo(sesion);
		op = (OPOlvidaClave) pr.instanciarOPConControl("olvido_clave_extractos_op");
		op.inicio();
		assertEquals("INICIO", op.getEstado());
		// valida must run after inicio to reach VALIDAR, the state in which the questions are
		// answered.
		op.valida();
		assertEquals("VALIDAR", op.getEstado());
	}

	private void responder(String primera, String segunda) throws Exception {
		// Each question is answered with its own preguntasPW call, in order 01 then 02. The
		// outcome is only decided after the second call.
		op.setValueAt("ordenpreg", "01");
		op.setValueAt("resp", primera);
		op.preguntasPW();
		op.setValueAt("ordenpreg", "02");
		op.setValueAt("resp", segunda);
		op.preguntasPW();
	}

	@Test
	public void respuestasCorrectasMuestranLaClave() throws Exception {
		assertEquals("2", op.getValueAt("NumeropregPr"));
		responder("02", "01");
		assertEquals("CLAVE", op.getEstado());
		assertEquals("Extr02", op.getValueAt("actualPassword"));
	}

	@Test
	public void dosCuestionariosFallidosTerminan() throws Exception {
		// A first wrong questionnaire keeps the state at VALIDAR with intentos at "2". A second
		// one ends the recovery in FALLA.
		responder("01", "01");
		assertEquals("VALIDAR", op.getEstado());
		assertEquals("2", op.getValueAt("intentos"));
		responder("01", "01");
		assertEquals("FALLA", op.getEstado());
		assertEquals("VALIDACION DE OLVIDO DE CLAVE NO EXITOSA", op.getValueAt("Error"));
	}
}
