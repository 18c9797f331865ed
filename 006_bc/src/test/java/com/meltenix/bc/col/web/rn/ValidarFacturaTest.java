/*
 * Checks ValidarFactura.validar against fixed bill references: the second argument is the
 * agreement code that selects a check-digit rule, and for each known rule one reference passes and
 * a changed one fails, while an agreement code without a rule rejects even a reference that passes
 * under another rule.
 */
package com.meltenix.bc.col.web.rn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The check digits of the bills of national collection: each agreement its own rule, unknown agreements none. */
public class ValidarFacturaTest {
	private final ValidarFactura validar = new ValidarFactura();

	@Test
	public void energiaConfiableComprueba2Digitos() {
		assertTrue(validar.validar("55123404", "0020000738000"));
		assertFalse(validar.validar("55123456", "0020000738000"));
	}

	@Test
	public void galaxiTieneSuPropiaRegla() {
		assertTrue(validar.validar("55123421", "0010001072000"));
		assertFalse(validar.validar("55123404", "0010001072000"));
	}

	@Test
	public void galaxiIIAceptaElDigitoVerificadorCero() {
		assertTrue(validar.validar("5512140", "0010001322000"));
		assertFalse(validar.validar("5512141", "0010001322000"));
	}

	@Test
	public void convenioSinReglaNoValida() {
		assertFalse(validar.validar("55123404", "0020000999000"));
	}
}
