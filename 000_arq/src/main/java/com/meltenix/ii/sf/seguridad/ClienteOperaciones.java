// Cliente del servidor de seguridad: usuarios, claves y bloqueos en el directorio LDAP (JNDI, setting Directorio.url).
package com.meltenix.ii.sf.seguridad;

import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Properties;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.Rdn;

/**
 * Cada usuario es la entrada uid=&lt;alias&gt;,&lt;Directorio.base&gt; con userPassword, claveOperaciones,
 * estado (A activo, B bloqueado), intentosFallidos, pais y banco. La clave de operaciones se guarda como hash
 * con sal ({PBKDF2}sal$hash en Base64); una guardada sin ese prefijo se compara tal cual. Los métodos devuelven 0 si todo va
 * bien y un código negativo si no (textos en la tabla de mensajes): -1 servidor no disponible, -2 error
 * del directorio, -8 clave de operaciones incorrecta, -10 clave bloqueada, -11 clave no definida,
 * -14 clave obligatoria, -24 usuario ya existente, -50 usuario no encontrado.
 */
public class ClienteOperaciones {
	/** Propiedades del cliente (LogonHTMLClient.pathOperClient): principal y credenciales del directorio. */
	private static Properties propiedades = new Properties();

	/** Carga el fichero de propiedades del cliente (ruta relativa a la carpeta de los settings). */
	public static void setPropCliente(String fichero) {
		Properties p = new Properties();
		if (fichero != null && !fichero.trim().isEmpty())
			try (InputStream in = new FileInputStream(Settings.resolvePath(fichero.trim()))) {
				p.load(in);
			} catch (Exception e) {
				Trace.trace(64, "", "ClienteOperaciones: sin propiedades de cliente " + fichero + ": " + e);
			}
		propiedades = p;
	}

	/** Comprueba la clave de operaciones; a los maxErrors fallos seguidos (si > 0) la bloquea. */
	public int checkoperpwdUserAPI(String alias, String clave, String pais, String banco, int maxErrors) {
		if (clave == null || clave.isEmpty())
			return -14;
		DirContext ctx = null;
		try {
			ctx = conectar();
			Attributes a = ctx.getAttributes(dn(alias), new String[] { "claveOperaciones", "estado", "intentosFallidos" });
			if ("B".equals(texto(a.get("estado"))))
				return -10;
			String guardada = texto(a.get("claveOperaciones"));
			if (guardada == null || guardada.isEmpty())
				return -11;
			String intentos = texto(a.get("intentosFallidos"));
			int fallos = intentos != null && intentos.matches("\\d+") ? Integer.parseInt(intentos) : 0;
			if (iguales(clave, guardada)) {
				if (fallos != 0)
					cambiar(ctx, alias, "intentosFallidos", "0");
				return 0;
			}
			fallos++;
			cambiar(ctx, alias, "intentosFallidos", String.valueOf(fallos));
			if (maxErrors > 0 && fallos >= maxErrors) {
				cambiar(ctx, alias, "estado", "B");
				return -10;
			}
			return -8;
		} catch (NamingException e) {
			return resultado(e, "checkoperpwdUserAPI", alias);
		} finally {
			cerrar(ctx);
		}
	}

	/** Bloquea el usuario (estado B). */
	public int blockUserAPI(String alias, String pais, String banco) {
		return modificar(alias, "blockUserAPI", "estado", "B");
	}

	/** Desbloquea el usuario (estado A, sin intentos fallidos). */
	public int unblockUserAPI(String alias, String pais, String banco) {
		return modificar(alias, "unblockUserAPI", "estado", "A", "intentosFallidos", "0");
	}

	/** Cambia la clave de acceso del usuario sin comprobar la anterior. */
	public int chgpwdnocheckUserAPI(String alias, String clave, String pais, String banco) {
		if (clave == null || clave.isEmpty())
			return -14;
		return modificar(alias, "chgpwdnocheckUserAPI", "userPassword", clave);
	}

	/** Cambia la clave de operaciones del usuario sin comprobar la anterior (sin intentos fallidos). */
	public int chgoperpwdnocheckUserAPI(String alias, String claveOperaciones, String pais, String banco) {
		if (claveOperaciones == null || claveOperaciones.isEmpty())
			return -14;
		return modificar(alias, "chgoperpwdnocheckUserAPI", "claveOperaciones", hash(claveOperaciones), "intentosFallidos", "0");
	}

	/** Da de alta el usuario con su clave de acceso, su clave de operaciones y su grupo (el inicio de su canal). */
	public int newUserAPI(String alias, String clave, String claveOperaciones, String pais, String banco, String grupo) {
		if (clave == null || clave.isEmpty())
			return -14;
		DirContext ctx = null;
		try {
			ctx = conectar();
			Attributes a = new BasicAttributes(true);
			Attribute oc = new BasicAttribute("objectClass");
			oc.add("top");
			oc.add("inetOrgPerson");
			a.put(oc);
			a.put("uid", alias);
			a.put("cn", alias);
			a.put("sn", alias);
			a.put("userPassword", clave);
			if (claveOperaciones != null && !claveOperaciones.isEmpty())
				a.put("claveOperaciones", hash(claveOperaciones));
			a.put("estado", "A");
			a.put("intentosFallidos", "0");
			if (pais != null && !pais.isEmpty())
				a.put("pais", pais);
			if (banco != null && !banco.isEmpty())
				a.put("banco", banco);
			if (grupo != null && !grupo.isEmpty())
				a.put("grupo", grupo);
			ctx.createSubcontext(dn(alias), a).close();
			return 0;
		} catch (NameAlreadyBoundException e) {
			return -24;
		} catch (NamingException e) {
			return resultado(e, "newUserAPI", alias);
		} finally {
			cerrar(ctx);
		}
	}

	// ---- directorio ----

	private int modificar(String alias, String operacion, String... atributosValores) {
		DirContext ctx = null;
		try {
			ctx = conectar();
			ctx.getAttributes(dn(alias), new String[] { "uid" });
			for (int i = 0; i < atributosValores.length; i += 2)
				cambiar(ctx, alias, atributosValores[i], atributosValores[i + 1]);
			return 0;
		} catch (NamingException e) {
			return resultado(e, operacion, alias);
		} finally {
			cerrar(ctx);
		}
	}

	private static void cambiar(DirContext ctx, String alias, String atributo, String valor) throws NamingException {
		ctx.modifyAttributes(dn(alias), new ModificationItem[] {
			new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(atributo, valor)) });
	}

	private static int resultado(NamingException e, String operacion, String alias) {
		Trace.trace(64, "", "ClienteOperaciones." + operacion + "(" + alias + "): " + e);
		if (e instanceof NameNotFoundException)
			return -50;
		return e instanceof CommunicationException ? -1 : -2;
	}

	/** Conexión JNDI al directorio (Directorio.url); con principal/credenciales si las propiedades del cliente los dan. */
	private static DirContext conectar() throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		String url = setting("Directorio.url", null);
		if (url == null)
			throw new NamingException("Falta el setting Directorio.url");
		env.put(Context.PROVIDER_URL, url);
		env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		env.put("com.sun.jndi.ldap.read.timeout", "10000");
		String principal = propiedades.getProperty("principal");
		if (principal != null && !principal.isEmpty()) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, principal);
			env.put(Context.SECURITY_CREDENTIALS, propiedades.getProperty("credenciales", ""));
		}
		return new InitialDirContext(env);
	}

	/** DN del usuario: uid=&lt;alias&gt;,&lt;Directorio.base&gt; (alias escapado). */
	static String dn(String alias) {
		return "uid=" + Rdn.escapeValue(alias == null ? "" : alias) + "," + setting("Directorio.base", "ou=usuarios,o=banco");
	}

	/** Las claves se comparan también sin los ceros a la izquierda (algunas OPs anteponen un "0" a la tecleada). */
	private static boolean iguales(String clave, String guardada) {
		if (guardada.startsWith(HASH)) {
			String[] p = guardada.substring(HASH.length()).split("\\$");
			return MessageDigest.isEqual(pbkdf2(normal(clave), Base64.getDecoder().decode(p[0])),
				Base64.getDecoder().decode(p[1]));
		}
		return clave.equals(guardada) || sinCeros(clave).equals(sinCeros(guardada)) && !sinCeros(clave).isEmpty();
	}

	/** Prefijo de la clave de operaciones guardada como hash. */
	private static final String HASH = "{PBKDF2}";

	/** La clave como se guarda: hash PBKDF2 con sal aleatoria de su forma normal. */
	private static String hash(String clave) {
		byte[] sal = new byte[16];
		new SecureRandom().nextBytes(sal);
		return HASH + Base64.getEncoder().encodeToString(sal) + "$" + Base64.getEncoder().encodeToString(pbkdf2(normal(clave), sal));
	}

	private static byte[] pbkdf2(String clave, byte[] sal) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(clave.toCharArray(), sal, 600000, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** La clave sin los ceros a la izquierda, o tal cual si solo tiene ceros: dos claves son iguales si lo son así. */
	private static String normal(String clave) {
		return sinCeros(clave).isEmpty() ? clave : sinCeros(clave);
	}

	private static String sinCeros(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) == '0')
			i++;
		return s.substring(i);
	}

	private static String texto(Attribute a) throws NamingException {
		Object v = a == null ? null : a.get();
		return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v == null ? null : v.toString();
	}

	private static void cerrar(DirContext ctx) {
		try {
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
			// ya cerrado
		}
	}

	private static String setting(String clave, String defecto) {
		DataElement d = Settings.getSettings().tryGetElementAt(clave);
		return d == null || d.getValue() == null || d.getValue().toString().isEmpty() ? defecto : d.getValue().toString();
	}
}
