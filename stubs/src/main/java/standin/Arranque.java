// Stand-in of the bank's servers on localhost: starts the directory (LDAP) and mail (SMTP, GreenMail) stand-ins and the application in Jetty.
package standin;

import java.io.File;
import java.net.InetAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import com.ibm.dse.base.Settings;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

/**
 * {@code Arranque <webappDir> [port]}: reads {@code <webappDir>/WEB-INF/dse.ini}, starts the directory
 * stand-in (resource {@code directorio/usuarios.ldif}) on {@code Directorio.puerto}, the mail stand-in
 * (GreenMail SMTP, it keeps the messages received) on {@code ServicioCorreo.puerto} and Jetty with the exploded war on {@code Aplicacion.puerto} (or the port argument; system property {@code puerto} wins).
 */
public class Arranque implements AutoCloseable {
	private final InMemoryDirectoryServer directorio;
	private final GreenMail correo;
	private final Server servidor;
	private File contador;
	private standin.fds.ServicioFDS fds;
	private standin.nonstop.ServicioNonstop nonstop;
	private standin.solicitudtarjeta.ServicioSolicitudTarjeta solicitudTarjeta;
	private standin.extractos.ServidorExtractos extractos;

	private Arranque(InMemoryDirectoryServer directorio, GreenMail correo, Server servidor) {
		this.directorio = directorio;
		this.correo = correo;
		this.servidor = servidor;
	}

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 1 ? Integer.parseInt(args[1]) : -1;
		puerto = Integer.getInteger("puerto", puerto);
		final Arranque arranque = arrancar(args[0], puerto);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				arranque.close();
			}
		});
		System.out.println("Aplicacion en http://localhost:" + arranque.getPuerto() + "/ (directorio ldap://localhost:"
				+ arranque.directorio.getListenPort() + ", correo smtp://localhost:" + arranque.correo.getSmtp().getPort() + ")");
		arranque.servidor.join();
	}

	/**
	 * Starts the directory and the application. Port below 0: {@code Aplicacion.puerto}; 0: free ports for
	 * the application, the directory and the mail server (the application's settings then get their urls).
	 */
	public static Arranque arrancar(String webapp, int puerto) throws Exception {
		File ini = new File(webapp, "WEB-INF/dse.ini").getAbsoluteFile();
		Settings.initialize(ini.getPath());
		if (System.getProperty("dse.ini") == null)
			System.setProperty("dse.ini", ini.getPath());
		InetAddress local = InetAddress.getByName("localhost");

		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=banco");
		config.setSchema(null);
		int puertoDirectorio = puerto == 0 ? 0 : Integer.parseInt(ajuste("Directorio.puerto"));
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("directorio", local, puertoDirectorio, null));
		InMemoryDirectoryServer directorio = new InMemoryDirectoryServer(config);
		directorio.importFromLDIF(true, new LDIFReader(Arranque.class.getResourceAsStream("/directorio/usuarios.ldif")));
		directorio.startListening();

		int puertoCorreo = puerto == 0 ? 0 : Integer.parseInt(ajuste("ServicioCorreo.puerto"));
		ServerSetup smtp = new ServerSetup(puertoCorreo, local.getHostAddress(), ServerSetup.PROTOCOL_SMTP);
		GreenMail correo = new GreenMail(puertoCorreo == 0 ? smtp.dynamicPort() : smtp);
		try {
			correo.start();
		} catch (RuntimeException e) {
			directorio.shutDown(true);
			throw e;
		}

		// The session counter's files (ContadorGananet.ubicacion): a fresh directory when the ports are free.
		File contador = puerto == 0 ? java.nio.file.Files.createTempDirectory("contador").toFile()
				: new File(ajuste("ContadorGananet.ubicacion"));
		contador.mkdirs();

		Server servidor = new Server();
		ServerConnector conector = new ServerConnector(servidor);
		conector.setHost(local.getHostAddress());
		conector.setPort(puerto < 0 ? Integer.parseInt(ajuste("Aplicacion.puerto")) : puerto);
		servidor.addConnector(conector);
		// JSP: the annotation configuration runs the JSP initializer (JettyJasperInitializer) of apache-jsp.
		Configuration.ClassList.setServerDefault(servidor).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext web = new WebAppContext(new File(webapp).getAbsolutePath(), "/");
		web.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/[^/]*servlet-api-[^/]*\\.jar$|.*/javax.servlet.jsp.jstl-.*\\.jar$|.*/[^/]*taglibs.*\\.jar$");
		web.setThrowUnavailableOnStartupException(true);
		servidor.setHandler(web);
		Arranque arranque = new Arranque(directorio, correo, servidor);
		arranque.contador = contador;
		try {
			// The fraud-check stand-in (FDS.puerto, free in port-0 mode): fds.properties of the definitions names its url.
			arranque.fds = standin.fds.ServicioFDS.arrancar(puerto == 0 ? 0 : Integer.parseInt(ajuste("FDS.puerto")));
			apuntar(new File(Settings.getSgmlPath(), "fds.properties"), "FDS_URL", arranque.fds.getUrl());
			// The futbol nonstop partner's stand-in (Nonstop.puerto, free in port-0 mode): url_nonstop of nonstop_op names it.
			arranque.nonstop = standin.nonstop.ServicioNonstop.arrancar(puerto == 0 ? 0 : Integer.parseInt(ajuste("Nonstop.puerto")));
			apuntarCampo(new File(Settings.getSgmlPath(), "nonstop_op.sgm"), "url_nonstop", arranque.nonstop.getUrl());
			// The statement server's stand-in (Extractos.puerto, free in port-0 mode): HostExt/PortExt of extractos_linea_pr name it.
			arranque.extractos = standin.extractos.ServidorExtractos.arrancar(puerto == 0 ? 0 : Integer.parseInt(ajuste("Extractos.puerto")));
			apuntarCampo(new File(Settings.getSgmlPath(), "extractos_linea_pr.sgm"), "HostExt", "localhost");
			apuntarCampo(new File(Settings.getSgmlPath(), "extractos_linea_pr.sgm"), "PortExt", String.valueOf(arranque.extractos.getPuerto()));
			// The card-request service's stand-in (SolicitudTarjeta.puerto, free in port-0 mode): RUTA_BONITA of the
			// client's solicitudTarjeta.properties (WEB-INF/classes) names it; PERSONAS of configuracion.properties the
			// directory of the bank's parameter file TCDF0001.TXT (WEB-INF/personas).
			arranque.solicitudTarjeta = standin.solicitudtarjeta.ServicioSolicitudTarjeta.arrancar(
					puerto == 0 ? 0 : Integer.parseInt(ajuste("SolicitudTarjeta.puerto")));
			apuntar(new File(webapp, "WEB-INF/classes/com/fenneto/solicitudtarjeta/ws/solicitudTarjeta.properties"), "RUTA_BONITA",
					arranque.solicitudTarjeta.getUrl());
			apuntar(new File(webapp, "WEB-INF/classes/configuracion.properties"), "PERSONAS",
					new File(webapp, "WEB-INF/personas").getAbsolutePath().replace(File.separatorChar, '/') + "/");
			// The insurance sales file of 008_col's ArchivoVentaSeguros (RUTA_SEGUROS of seguros.properties, WEB-INF/classes):
			// ventas_seguros.csv of the definitions directory.
			apuntar(new File(webapp, "WEB-INF/classes/com/meltenix/bc/col/web/seguros/seguros.properties"), "RUTA_SEGUROS",
					new File(Settings.getSgmlPath(), "ventas_seguros.csv").getAbsolutePath().replace(File.separatorChar, '/'));
			servidor.start();
			// The messages bundle of the application (paths.operations) is in its definitions directory.
			Class<?> ajustesApp = web.getClassLoader().loadClass(Settings.class.getName());
			Object datosApp = ajustesApp.getMethod("getSettings").invoke(null);
			datosApp.getClass().getMethod("setValueAt", String.class, Object.class).invoke(datosApp, "paths.operations",
					ajustesApp.getMethod("getSgmlPath").invoke(null));
			if (puerto == 0) {
				// The application has its own copy of the settings (its class loader): point it at this directory.
				Class<?> ajustes = web.getClassLoader().loadClass(Settings.class.getName());
				Object datos = ajustes.getMethod("getSettings").invoke(null);
				java.lang.reflect.Method fijar = datos.getClass().getMethod("setValueAt", String.class, Object.class);
				fijar.invoke(datos, "Directorio.puerto", String.valueOf(directorio.getListenPort()));
				fijar.invoke(datos, "Directorio.url", "ldap://localhost:" + directorio.getListenPort());
				fijar.invoke(datos, "ServicioCorreo.puerto", String.valueOf(correo.getSmtp().getPort()));
				fijar.invoke(datos, "ServicioCorreo.ServidorCorreo", "localhost:" + correo.getSmtp().getPort());
				fijar.invoke(datos, "ContadorGananet.ubicacion", contador.getPath() + File.separator);
			}
		} catch (Exception e) {
			arranque.close();
			throw e;
		}
		return arranque;
	}

	/** Sets a key of a property file (when the file has it). */
	private static void apuntar(File propiedades, String clave, String valor) throws java.io.IOException {
		if (!propiedades.isFile())
			return;
		java.nio.file.Path ruta = propiedades.toPath();
		String texto = new String(java.nio.file.Files.readAllBytes(ruta), java.nio.charset.StandardCharsets.ISO_8859_1);
		java.nio.file.Files.write(ruta, texto.replaceAll("(?m)^" + clave + "=.*$", clave + "=" + java.util.regex.Matcher.quoteReplacement(valor))
				.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/** Sets the value of a field of a definition file (when the file has it). */
	private static void apuntarCampo(File definicion, String campo, String valor) throws java.io.IOException {
		if (!definicion.isFile())
			return;
		java.nio.file.Path ruta = definicion.toPath();
		String texto = new String(java.nio.file.Files.readAllBytes(ruta), java.nio.charset.StandardCharsets.UTF_8);
		java.nio.file.Files.write(ruta, texto.replaceAll("(<field id=\"" + campo + "\" value=\")[^\"]*", "$1" + java.util.regex.Matcher.quoteReplacement(valor))
				.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static String ajuste(String nombre) throws Exception {
		return String.valueOf(Settings.getSettings().getValueAt(nombre)).trim();
	}

	/** The port the application listens on. */
	public int getPuerto() {
		return ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	/** The directory of the session counter's files (setting ContadorGananet.ubicacion). */
	public File getContador() {
		return contador;
	}

	/** The directory stand-in (e.g. the entries the application changed). */
	public InMemoryDirectoryServer getDirectorio() {
		return directorio;
	}

	/** The mail stand-in: the messages the application sent ({@code getReceivedMessages()}). */
	public GreenMail getCorreo() {
		return correo;
	}

	/** The card-request service's stand-in: the requests it registered ({@code getSolicitudes()}). */
	public standin.solicitudtarjeta.ServicioSolicitudTarjeta getSolicitudTarjeta() {
		return solicitudTarjeta;
	}

	/** Stops the application, the mail server and the directory. */
	public void close() {
		try {
			servidor.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fds != null)
			fds.close();
		if (nonstop != null)
			nonstop.close();
		if (solicitudTarjeta != null)
			solicitudTarjeta.close();
		if (extractos != null)
			extractos.close();
		correo.stop();
		directorio.shutDown(true);
	}
}
