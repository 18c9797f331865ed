// Stand-in of the bank's servers on localhost: starts the directory (LDAP) stand-in and the application in Jetty.
package standin;

import java.io.File;
import java.net.InetAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import com.ibm.dse.base.Settings;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

/**
 * {@code Arranque <webappDir> [port]}: reads {@code <webappDir>/WEB-INF/dse.ini}, starts the directory
 * stand-in (resource {@code directorio/usuarios.ldif}) on {@code Directorio.puerto} and Jetty with the
 * exploded war on {@code Aplicacion.puerto} (or the port argument; system property {@code puerto} wins).
 */
public class Arranque implements AutoCloseable {
	private final InMemoryDirectoryServer directorio;
	private final Server servidor;

	private Arranque(InMemoryDirectoryServer directorio, Server servidor) {
		this.directorio = directorio;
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
				+ arranque.directorio.getListenPort() + ")");
		arranque.servidor.join();
	}

	/**
	 * Starts the directory and the application. Port below 0: {@code Aplicacion.puerto}; 0: free ports for
	 * the application and the directory (the application's settings then get the directory's url).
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
		Arranque arranque = new Arranque(directorio, servidor);
		try {
			servidor.start();
			if (puerto == 0) {
				// The application has its own copy of the settings (its class loader): point it at this directory.
				Class<?> ajustes = web.getClassLoader().loadClass(Settings.class.getName());
				Object datos = ajustes.getMethod("getSettings").invoke(null);
				java.lang.reflect.Method fijar = datos.getClass().getMethod("setValueAt", String.class, Object.class);
				fijar.invoke(datos, "Directorio.puerto", String.valueOf(directorio.getListenPort()));
				fijar.invoke(datos, "Directorio.url", "ldap://localhost:" + directorio.getListenPort());
			}
		} catch (Exception e) {
			arranque.close();
			throw e;
		}
		return arranque;
	}

	private static String ajuste(String nombre) throws Exception {
		return String.valueOf(Settings.getSettings().getValueAt(nombre)).trim();
	}

	/** The port the application listens on. */
	public int getPuerto() {
		return ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	/** Stops the application and the directory. */
	public void close() {
		try {
			servidor.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		directorio.shutDown(true);
	}
}
