// Servlet de entrada (sign-on): valida usuario y clave contra el directorio, crea el contexto de sesión y pasa a la página de inicio.
package com.meltenix.ii.sf.servlets;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.ObjetoSerializable;
import com.meltenix.ii.sf.operacion.Proceso;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;
import com.ibm.dse.clientserver.servlet.CSReqProtocolServlet;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.ldap.Rdn;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * POST usuario=..&amp;password=..: con la clave correcta (bind LDAP de uid=&lt;usuario&gt;,&lt;Directorio.base&gt;
 * a Directorio.url) abre una sesión nueva con el contexto "SesionContext" y va a
 * /OperacionCBTFServlet?proceso=&lt;LogonHTMLClient.procesoInicio&gt;&amp;operacion=..&amp;accion=.. (los de
 * LogonHTMLClient.&lt;grupo&gt; para un usuario de ese grupo del directorio); si no, la página de error.
 */
public class LogonServlet extends CSReqProtocolServlet {

	protected void processPost(HttpServletRequest req, HttpServletResponse res) {
		try {
			// Any previous session is discarded, so a login always starts with a new session id
			// and no earlier contexto.
			HttpSession sesion = req.getSession(false);
			if (sesion != null)
				sesion.invalidate();
			sesion = req.getSession(true);
			// This must run before "grupo" is read, because it sets that request attribute from
			// the user's entry. It also takes id_sesion from the session just created.
			Context contexto = inicializarConexion(req, res);
			// los usuarios de un grupo del directorio con inicio propio (LogonHTMLClient.<grupo>) van al de su canal
			String grupo = (String) req.getAttribute("grupo"), inicio = "LogonHTMLClient."
				+ (grupo != null && setting("LogonHTMLClient." + grupo + ".procesoInicio") != null ? grupo + "." : "");
			// For grupo "empresas" with LogonHTMLClient.empresas.procesoInicio set, the three keys
			// are LogonHTMLClient.empresas.procesoInicio, .operacionInicio and .accionInicio.
			// Otherwise they are LogonHTMLClient.procesoInicio and so on.
			String proceso = setting(inicio + "procesoInicio");
			Proceso pr = (Proceso) DSEOperation.readObject(proceso);
			// With the default hooks no validation runs.
			if (necesitaValidacion(pr) && !validarUsuario(pr)) {
				BbvaException e = new BbvaException(contexto);
				e.setCodigo("0308");
				throw e;
			}
			// The context is stored only after validation, so a rejected login leaves the new
			// session without contexto.
			sesion.setAttribute("contexto", new ObjetoSerializable(contexto));
			// A missing operacionInicio or accionInicio is sent as an empty parameter.
			getServletContext().getRequestDispatcher("/OperacionCBTFServlet?proceso=" + url(proceso) + "&operacion="
				+ url(setting(inicio + "operacionInicio")) + "&accion=" + url(setting(inicio + "accionInicio")))
				.forward(req, res);
		} catch (Exception e) {
			Trace.trace(8, "", getClass().getName() + ".processPost(): " + e);
			paginaError(e, req, res);
		}
	}

	/**
	 * Valida usuario y clave en el directorio y crea el contexto de sesión (SesionContext, sin padre) con
	 * s_IdClienteExt = s_cod_logon = usuario e id_sesion; de la entrada del usuario, si los tiene, el canal
	 * (canal: s_CodCanal) y el estado de la tarjeta de coordenadas (tjcEstado: s_eai_tjc_estado), y su grupo
	 * (atributo "grupo" de la petición).
	 */
	public Context inicializarConexion(HttpServletRequest req, HttpServletResponse res) throws Exception {
		String usuario = getQueryStringParameter(req, "usuario");
		// The password is read only from the request parameters and is not trimmed, so spaces are
		// part of it.
		String clave = req.getParameter("password");
		// An empty password must be refused here. A simple bind with an empty credential is an
		// unauthenticated bind, which many LDAP servers accept.
		if (usuario == null || usuario.trim().isEmpty() || clave == null || clave.isEmpty())
			throw error("0300", "Debe indicar usuario y clave.");
		usuario = usuario.trim();
		if (setting("Directorio.url") == null || setting("Directorio.base") == null)
			throw error("0305", "Servicio no disponible.");
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(javax.naming.Context.PROVIDER_URL, setting("Directorio.url"));
		env.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
		// The principal is the user's own DN, escaped as in ClienteOperaciones.dn, built from the
		// trimmed user.
		env.put(javax.naming.Context.SECURITY_PRINCIPAL, "uid=" + Rdn.escapeValue(usuario) + "," + setting("Directorio.base"));
		env.put(javax.naming.Context.SECURITY_CREDENTIALS, clave);
		env.put("com.sun.jndi.ldap.connect.timeout", "5000");
		Attributes atributos;
		try {
			InitialDirContext directorio = new InitialDirContext(env);
			// The attributes are read under the user's own bind.
			atributos = directorio.getAttributes(env.get(javax.naming.Context.SECURITY_PRINCIPAL), new String[] { "canal", "tjcEstado", "grupo" });
			directorio.close();
		} catch (AuthenticationException e) {
			// A wrong user or password gives 0310; any other directory error gives 0305.
			throw error("0310", "Usuario o clave incorrectos.");
		} catch (NamingException e) {
			Trace.trace(8, "", getClass().getName() + ": directorio no disponible: " + e);
			throw error("0305", "Servicio no disponible.");
		}
		Context contexto = Context.readObject("SesionContext");
		contexto.unchain();
		String[][] campos = { { "s_IdClienteExt", usuario }, { "s_cod_logon", usuario },
			{ "id_sesion", req.getSession().getId() }, { "s_CodCanal", atributo(atributos, "canal") },
			{ "s_eai_tjc_estado", atributo(atributos, "tjcEstado") } };
		// This is null when the entry has no grupo, and processPost then uses the general start.
		req.setAttribute("grupo", atributo(atributos, "grupo"));
		for (String[] c : campos)
			try {
				// Absent attributes are skipped. A field that SesionContext does not define is
				// only traced.
				if (c[1] != null)
					contexto.setValueAt(c[0], c[1]);
			} catch (Exception e) {
				Trace.trace(8, "", getClass().getName() + ": SesionContext sin " + c[0]);
			}
		return contexto;
	}

	/** ¿Necesita el proceso de inicio una validación propia del usuario? */
	public boolean necesitaValidacion(Proceso proceso) {
		return false;
	}

	/** Validación propia del usuario para el proceso de inicio. */
	public boolean validarUsuario(Proceso proceso) {
		return true;
	}

	/** Primer valor del parámetro en el formulario, o si no en la query string (hasta el siguiente "&amp;"). */
	protected String getQueryStringParameter(HttpServletRequest req, String par) {
		String[] valores = req.getParameterValues(par);
		if (valores != null && valores.length > 0)
			return valores[0];
		String qs = req.getQueryString();
		// The value is returned as it appears in the query string, without URL decoding. For
		// "a=1&usuario=x", "&a=1&usuario=x".indexOf("&usuario=") is 4, and the value starts at 4 +
		// 7 + 1 = 12.
		int i = qs == null ? -1 : ("&" + qs).indexOf("&" + par + "=");
		if (i < 0)
			return null;
		String v = qs.substring(i + par.length() + 1);
		return v.indexOf('&') >= 0 ? v.substring(0, v.indexOf('&')) : v;
	}

	/** Página de error (HTMLClient.errorPage) con datos {titulo, severidad, msg, codigo}. */
	protected void paginaError(Exception e, HttpServletRequest req, HttpServletResponse res) {
		Hashtable<String, String> datos = new Hashtable<String, String>();
		datos.put("titulo", valor(setting("HTMLClient.defectoTituloError")));
		datos.put("severidad", valor(setting("HTMLClient.defectoSeveridadError")));
		datos.put("msg", valor(setting("HTMLClient.defectoMensajeError")));
		datos.put("codigo", "");
		// A BbvaException supplies the code and, when it has a message, replaces the default one.
		if (e instanceof BbvaException) {
			datos.put("codigo", valor(((BbvaException) e).getCodigo()));
			if (((BbvaException) e).getMsg() != null)
				datos.put("msg", ((BbvaException) e).getMsg());
		}
		Hashtable<String, String> urls = new Hashtable<String, String>();
		urls.put("url", "");
		req.setAttribute("datos", datos);
		req.setAttribute("urls", urls);
		try {
			getServletContext().getRequestDispatcher(getJSPFilePath() + setting("HTMLClient.errorPage") + ".jsp").forward(req, res);
		} catch (Exception ex) {
			Trace.trace(8, "", getClass().getName() + ": pagina de error: " + ex);
			// When the error page cannot be forwarded, a minimal page with the message is written
			// instead.
			try {
				res.setContentType("text/html; charset=UTF-8");
				PrintWriter out = res.getWriter();
				out.println("<html><body><h1>Error</h1><p>" + datos.get("msg").replace("<", "&lt;") + "</p></body></html>");
			} catch (Exception ex1) {
				Trace.trace(8, "", getClass().getName() + ": " + ex1);
			}
		}
	}

	private static BbvaException error(String codigo, String msg) {
		BbvaException e = new BbvaException(codigo);
		e.setMsg(msg);
		return e;
	}

	private static String setting(String clave) {
		DataElement d = Settings.getSettings().tryGetElementAt(clave);
		return d == null || d.getValue() == null ? null : d.getValue().toString();
	}

	private static String atributo(Attributes atributos, String nombre) throws NamingException {
		return atributos.get(nombre) == null ? null : (String) atributos.get(nombre).get();
	}

	private static String valor(String s) {
		return s == null ? "" : s;
	}

	private static String url(String s) throws java.io.UnsupportedEncodingException {
		// Null is encoded as an empty parameter.
		return URLEncoder.encode(valor(s), "UTF-8");
	}
}
