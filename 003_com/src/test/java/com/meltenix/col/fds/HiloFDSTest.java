/*
 * Starts ServicioFDS, writes a temporary folder whose fds.properties points FDS_URL at it, and
 * initializes Settings from that folder's dse.ini once, before any test. categoria fills the
 * request data a fraud check needs and returns what HiloFDS produces; the second test runs
 * ClienteWSFDS on the same kind of data. The service is closed after all tests.
 */
package com.meltenix.col.fds;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.dse.base.Settings;

import standin.fds.ServicioFDS;

/**
 * The fraud check through the Axis client against the FDS stand-in: the risk category follows the amount, and
 * ClienteWSFDS's verdict the category's entry in fds.properties.
 */
public class HiloFDSTest {
	private static ServicioFDS servicio;

	@BeforeClass
	public static void arrancar() throws Exception {
		servicio = ServicioFDS.arrancar(0);
		File dir = Files.createTempDirectory("fds").toFile();
		new File(dir, "sgml").mkdir();
		// The URL written here comes from the running service, so the tests depend on getUrl
		// rather than on a fixed address.
		Files.write(new File(dir, "sgml/fds.properties").toPath(), ("FDS_ACTIVO=SI\nTIME_OUT=3000\nFDS_URL=" + servicio.getUrl()
				+ "\nLOW=N\nMEDIUM=N\nHIGH=S\nVERY_HIGH=S\n").getBytes());
		// dse.ini sets sgmlPath to sgml, the folder fds.properties was just written to.
		Files.write(new File(dir, "dse.ini").toPath(),
				"<dse><kColl id=\"settings\"><field id=\"sgmlPath\" value=\"sgml\"/></kColl></dse>".getBytes());
		Settings.initialize(new File(dir, "dse.ini").getPath());
	}

	@AfterClass
	public static void parar() {
		servicio.close();
	}

	private static String categoria(String monto) {
		Hashtable<String, String> datos = new Hashtable<String, String>();
		datos.put("USERNAME", "demo01");
		datos.put("SRC_CARD_PAN", "4555123412341234");
		datos.put("AMOUNT", monto);
		HiloFDS hilo = new HiloFDS(datos, "co_bbva_transfer");
		// run is called directly rather than on a new thread, so the check finishes before
		// getSalida is read.
		hilo.run();
		return hilo.getSalida();
	}

	@Test
	public void laCategoriaSigueElMonto() {
		assertEquals("LOW", categoria("150000"));
		assertEquals("MEDIUM", categoria("3.000.000"));
		// The amounts are written three ways (plain, with thousand dots, with cents) and each
		// still lands in the category its size calls for.
		assertEquals("Very High", categoria("25000000.00"));
	}

	@Test
	public void elClienteDaElVeredicto() {
		Hashtable<String, String> datos = new Hashtable<String, String>();
		datos.put("USERNAME", "demo01");
		datos.put("AMOUNT", "25000000.00");
		ClienteWSFDS cliente = new ClienteWSFDS(datos, "co_bbva_transfer");
		cliente.run();
		assertEquals("SI", cliente.getSalida());
	}
}
