/*
 * Starts an in-memory LDAP server loaded from an LDIF resource and points the settings at it. The
 * tests then check lookups by code, uid and matricula, the office-and-cargo query and criterion
 * searches against the LDIF entries.
 */
package com.meltenix.bc.per.tele.ldap.directorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.dse.base.Settings;
import com.meltenix.bc.per.tele.ldap.comunes.IILDPeVector;
import com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeUsuarioPersistencia;
import com.meltenix.bc.per.tele.ldap.serializable.ArgVal;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldif.LDIFReader;

/** The library against the directory stand-in (the LDIF of stubs) on a free port. */
public class DirectorioTest {
	private static InMemoryDirectoryServer directorio;

	@BeforeClass
	public static void arrancar() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=banco");
		// With no schema, the server accepts custom attributes such as matricula and codOfi
		// without definitions.
		config.setSchema(null);
		directorio = new InMemoryDirectoryServer(config);
		// true clears the server before the import, so only the LDIF entries exist.
		directorio.importFromLDIF(true, new LDIFReader(DirectorioTest.class.getResourceAsStream("/directorio/usuarios.ldif")));
		directorio.startListening();
		File ini = File.createTempFile("dse", ".ini");
		ini.deleteOnExit();
		// The settings carry the port the server actually listens on and the same base as the
		// server, o=banco. Settings.initialize must run before any lookup reads them.
		Files.write(ini.toPath(), ("<dse><kColl id=\"settings\"><kColl id=\"Directorio\"><field id=\"url\" value=\"ldap://localhost:"
				+ directorio.getListenPort() + "\"/><field id=\"baseEmpleados\" value=\"o=banco\"/></kColl></kColl></dse>").getBytes());
		Settings.initialize(ini.getPath());
	}

	@AfterClass
	public static void parar() {
		// true also closes any open client connections.
		directorio.shutDown(true);
	}

	private static ArgVal arg(String argumento, String valor) {
		ArgVal a = new ArgVal();
		a.setArgumento(argumento);
		a.setValor(valor);
		return a;
	}

	/**
	 * Keeps the result order, so the list assertions below also check the order in which the
	 * directory returns users.
	 */
	private static List<String> uids(IILDPeVector usuarios) {
		List<String> uids = new ArrayList<String>();
		for (Object u : usuarios)
			uids.add(((IILDPeUsuario) u).getUID());
		return uids;
	}

	@Test
	public void entidadesYUsuarioPorCodigo() throws Exception {
		assertEquals("BANCO DEMO COLOMBIA", IILDPeEmpresa.recuperar("0013").getDescripcion());
		assertEquals("COLOMBIA", IILDPePais.recuperar("CO").getDescripcion());
		assertEquals("RED DE OFICINAS", IILDPeUnidadOrganizativa.recuperarUnidadOrganizativa("U01").getDescripcion());
		IILDPeUsuarioPersistencia usuarios = new IILDPeUsuarioPersistencia();
		assertEquals("E0002", usuarios.recuperarUsuarioMatricula("100002").getUID());
		assertEquals("MARTA LOPEZ SILVA", usuarios.getNomCompleto("E0001"));
		// An unknown uid is expected to give null, not an exception.
		assertNull(usuarios.recuperar("NADIE"));
	}

	@Test
	public void consultaPorOficinaYCargos() throws Exception {
		Vector<Object> criterios = new Vector<Object>();
		criterios.add(arg("CODOFI", "0101"));
		criterios.add(arg("CARGO", "GESTOR"));
		assertEquals(List.of("E0002"), uids(IILDPeGestorBusquedas.ejecutarConsulta(criterios)));
		// the office argument must come first
		Vector<Object> otros = new Vector<Object>();
		otros.add(arg("CARGO", "GESTOR"));
		// With only the cargo and no office argument, the query finds nothing.
		assertEquals(0, IILDPeGestorBusquedas.ejecutarConsulta(otros).size());
	}

	@Test
	public void busquedasPorCriterio() throws Exception {
		IILDPeCriterioBusqueda criterio = new IILDPeCriterioBusqueda();
		criterio.setApellido1("LOPEZ");
		com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeGestorUsuariosPersistencia gestor =
				new com.meltenix.bc.per.tele.ldap.directorio.persistencia.IILDPeGestorUsuariosPersistencia();
		assertEquals(2, gestor.buscarUsuarios(criterio).size());
		criterio.setLimiteOcurrencias(1);
		// The same criterion with a limit of one yields one of the two LOPEZ users.
		assertEquals(1, gestor.buscarUsuarios(criterio).size());
		// A criterion with nothing set is expected to give null, not every employee.
		assertNull(gestor.buscarUsuarios(new IILDPeCriterioBusqueda()));
		// List equality is ordered, so E0002 must come back before E0003.
		assertEquals(List.of("E0002", "E0003"), uids(gestor.buscarSubordinados("E0001")));
	}
}
