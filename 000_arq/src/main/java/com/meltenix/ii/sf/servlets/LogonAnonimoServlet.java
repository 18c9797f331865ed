// Servlet de entrada sin credenciales: da al visitante un contexto de sesión y ejecuta el proceso del enlace.
package com.meltenix.ii.sf.servlets;

import com.meltenix.ii.sf.base.ObjetoSerializable;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * LogonAnonimoServlet?proceso=..&amp;operacion=..&amp;accion=..[&amp;campo=valor..]: las páginas públicas
 * (simuladores, descargas de contingencia). Si la sesión no tiene contexto le crea uno, como LogonServlet
 * pero sin usuario ni clave, y pasa la petición tal cual a /OperacionCBTFServlet.
 */
public class LogonAnonimoServlet extends LogonServlet {

	protected void processPost(HttpServletRequest req, HttpServletResponse res) {
		try {
			// Unlike LogonServlet, the existing session is kept and its context reused, so a
			// context is created only once per session.
			HttpSession sesion = req.getSession(true);
			if (sesion.getAttribute("contexto") == null)
				sesion.setAttribute("contexto", new ObjetoSerializable(inicializarConexion(req, res)));
			String qs = req.getQueryString();
			// The original query string is forwarded, so proceso, operacion and accion reach
			// OperacionCBTFServlet unchanged.
			getServletContext().getRequestDispatcher("/OperacionCBTFServlet" + (qs == null ? "" : "?" + qs)).forward(req, res);
		} catch (Exception e) {
			Trace.trace(8, "", getClass().getName() + ".processPost(): " + e);
			paginaError(e, req, res);
		}
	}

	/** Contexto de sesión (SesionContext, sin padre) de un visitante: sin usuario, con id_sesion. */
	public Context inicializarConexion(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Context contexto = Context.readObject("SesionContext");
		// The context is left without a parent; OperacionCBTFServlet chains it to the root for
		// each request.
		contexto.unchain();
		// If SesionContext lacks id_sesion, this is only traced and the context is still returned.
		try {
			contexto.setValueAt("id_sesion", req.getSession().getId());
		} catch (Exception e) {
			Trace.trace(8, "", getClass().getName() + ": SesionContext sin id_sesion");
		}
		return contexto;
	}
}
