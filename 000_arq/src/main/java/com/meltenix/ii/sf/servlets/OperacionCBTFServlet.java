// Servlet del framework: ejecuta la acción de una OP dentro de su Proceso y muestra la página resultante o la de error.
package com.meltenix.ii.sf.servlets;

import com.meltenix.ii.sf.base.ActiveLanguages;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaMessageConstructor;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.base.Idioma;
import com.meltenix.ii.sf.base.ObjetoSerializable;
import com.meltenix.ii.sf.base.ProcesosPermitidos;
import com.meltenix.ii.sf.base.RequestFormat;
import com.meltenix.ii.sf.base.UtilPersistencia;
import com.meltenix.ii.sf.base.WrapperManageException;
import com.meltenix.ii.sf.operacion.BufferError;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.meltenix.ii.sf.operacion.Proceso;
import com.meltenix.ii.sf.servicios.Diario;
import com.meltenix.ii.sf.utilsabad.FechaHora;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEException;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;
import com.ibm.dse.clientserver.servlet.CSReqProtocolServlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Petición OperacionCBTFServlet?proceso=..&amp;operacion=..&amp;accion=..[&amp;numOPRequest=..]: bloquea la sesión,
 * detecta las peticiones repetidas (repite la última página), instancia el Proceso y la OP, copia los
 * parámetros de la acción, ejecuta el Proceso y reenvía a getJSPFilePath() + página + ".jsp" con los
 * atributos "datos" y "urls"; un error va a la página HTMLClient.errorPage.
 */
public class OperacionCBTFServlet extends CSReqProtocolServlet {
	/** Constantes asociadas con la ejecución en sesión. */
	public static final String TPO_REINTENTOS_ACCESO_SESION = "HTMLClient.TpoReintentosAccesoSesion";
	/** Constantes asociadas con el control de procesos permitidos. */
	public static final String CONTROL_PROCESOS_VERSION = "ControlProcesosPermitidos.version";
	/**
	 * Any version value other than EXTENDIDO, compared without case, selects the check by process
	 * name alone. A missing ControlProcesosPermitidos.version setting does the same.
	 */
	public static final String CONTROL_PROCESOS_SIMPLE = "SIMPLE";
	/**
	 * When ControlProcesosPermitidos.version holds this value, ignoring case, instanciarProceso
	 * checks the process together with the operation and the action.
	 */
	public static final String CONTROL_PROCESOS_EXTENDIDO = "EXTENDIDO";
	/** Reintentos de la espera de una petición repetida mientras PR_en_ejecucion vale "1". */
	private static final int MAX_REINTENTOS_REPETICION = 100;

	/** Tipo de log que se establecerá al escribir en el diario (compartido por todas las peticiones). */
	private String tipoLog;
	/** Ordinal de ejecución. */
	private long ordinalEjecucion = 0;

	/**
	 * GET requests are handled exactly like POST requests, with the same parameters.
	 */
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
		doPost(req, res);
	}

	/**
	 * The per-request entry point. A session without a "contexto" attribute never reaches the
	 * operation. Exceptions and errors from executeOperationForHTMLClient become a simple message
	 * page. Only failures outside that call reach the outer catch and getErrorPage().
	 */
	public void processPost(HttpServletRequest req, HttpServletResponse res) {
		try {
			// getSession() creates a session when none exists. Such a new session has no contexto
			// and takes the no-session branch below.
			HttpSession sesion = req.getSession();
			// Sin contexto de sesión no se ejecuta nada: página de "sin sesión" o un error simple.
			if (sesion.getAttribute("contexto") == null) {
				if (getNoSessionPage() != null) {
					try {
						getServletContext().getRequestDispatcher(getNoSessionPage()).forward(req, res);
					} catch (Exception e) {
						Trace.trace(8, "", getClass().getName() + ".processPost(). Error: " + e);
						formatErrorResponse("Getting the no session page: " + e, req, res);
					}
				} else
					formatErrorResponse("There is no session with this server.", req, res);
				// Nothing else runs on this path: the session lock is never taken, and the context
				// is never touched.
				return;
			}
			try {
				executeOperationForHTMLClient(req, res);
			} catch (Exception e) {
				Trace.trace(8, "", getClass().getName() + ".processPost(). Error: " + e);
				formatErrorResponse("Executing the operation: " + e, req, res);
			} catch (Throwable e) {
				formatErrorResponse("Critical error in the server: " + e, req, res);
				Trace.trace(8, "", getClass().getName() + ".processPost(): " + e);
			}
		} catch (Exception e) {
			Trace.trace(8, "", getClass().getName() + ".processPost(). Error: " + e);
			req.setAttribute("error", e);
			try {
				// getErrorPage() is a fixed path. It does not come from the HTMLClient.errorPage
				// setting that the other error pages use.
				getServletContext().getRequestDispatcher(getErrorPage()).forward(req, res);
			} catch (Exception e1) {
				Trace.trace(8, "", getClass().getName() + ".processPost(). Error al mostrar la pagina de error '"
					+ getErrorPage() + "': " + e1);
			}
		}
	}

	/** Método que ejecuta el proceso en una determinada operación. */
	protected void executeOperationForHTMLClient(HttpServletRequest req, HttpServletResponse res) {
		String operacionNombre = null;
		String procesoNombre = null;
		String accion = null;
		String jspFile = null;
		OperacionPresentacion operacion = null;
		Context c = null;
		Proceso proceso = null;
		Hashtable aBeanData = null;
		long numOPSesion = 0L;
		Long numOPRequest = null;
		// Cleared when the session context has no numOPSesion. Repeat detection and the ordinal
		// bookkeeping are then skipped for the whole request.
		boolean tratamientoOperacionesRepetidas = true;
		// Becomes true just before instanciarProceso chains the session context to the root. It
		// tells gestionarExcepcion whether it must unchain the context on failure.
		boolean desencadenarContexto = false;
		// True only when this request holds the session lock. The catch and the finally check it,
		// so a request that did not get the lock neither resets PR_en_ejecucion nor releases
		// another request's lock.
		boolean procesarPeticion = false;
		String idSesion = null;
		// The pause, in milliseconds, between checks while a repeated request waits for the
		// original one to finish.
		long tpoReintentos = 1000L;
		long inicio = System.currentTimeMillis();
		BufferError aBufferError = new BufferError();
		aBufferError.reset();

		try {
			try {
				// Any failure here keeps the 1000 ms default: a missing setting, a non-numeric
				// text or a value that is not a String.
				tpoReintentos = Long.parseLong((String) Settings.getSettings().getValueAt(TPO_REINTENTOS_ACCESO_SESION));
			} catch (Throwable aObj) {
				// Valor por defecto.
			}
			idSesion = req.getSession().getId();
			// Control de acceso al contexto de la sesión: sin el bloqueo no se escribe ni se libera nada.
			procesarPeticion = UtilPersistencia.bloquearSesion(idSesion, getServletContext());
			// The IllegalStateException is how gestionarExcepcion recognises "another request in
			// progress". It then skips unchaining, because this request never chained the context.
			if (!procesarPeticion)
				throw new IllegalStateException("Petición en curso");

			// This context object is the one written back to the session in the finally block.
			c = getCurrentContextForSession(req);
			// A missing proceso or operacion aborts with code 0106. At that point neither the
			// counters nor PR_en_ejecucion have been touched.
			procesoNombre = getParametro(req, getQSNameProcess());
			if (procesoNombre == null) {
				BbvaARQException aBbvaExc = new BbvaARQException("ARQ1500115", "00", "00");
				aBbvaExc.setCodigo("0106");
				throw aBbvaExc;
			}
			operacionNombre = getParametro(req, getQSNameOperation());
			if (operacionNombre == null) {
				BbvaARQException aBbvaExc = new BbvaARQException("ARQ1500120", "00", "00");
				aBbvaExc.setCodigo("0106");
				throw aBbvaExc;
			}
			// accion may be null. It is passed on unchanged to the Proceso, the permission check
			// and the journal.
			accion = getParametro(req, getQSNameAction());

			try {
				// Copies prefijoDefault from the root context into the session when both exist.
				// Any failure is ignored.
				c.setValueAt("prefijoReuters", (String) Context.getRoot().getValueAt("prefijoDefault"));
			} catch (Exception exc) {
				// Opcional.
			}
			try {
				// Only a DSEException, meaning a missing field, turns repeat handling off.
				// numOPSesion counts the operations already executed in this session.
				numOPSesion = Long.parseLong((String) c.getValueAt("numOPSesion"));
			} catch (DSEException e) {
				// Sin numOPSesion no hay tratamiento de repetidas.
				tratamientoOperacionesRepetidas = false;
			}
			String s = getParametro(req, "numOPRequest");
			// A non-numeric numOPRequest throws NumberFormatException here. That sends the request
			// to the error handling below.
			if (s != null)
				numOPRequest = Long.valueOf(s);

			// A request is a repeat when its ordinal is not above the count already executed.
			// Example: after two executions numOPSesion is 2 and the last page asked for 3. A
			// resent older form carrying 2 or 1 is replayed, while 3 runs. A request without
			// numOPRequest always runs.
			if (numOPRequest != null && numOPRequest.longValue() <= numOPSesion && tratamientoOperacionesRepetidas) {
				// Petición repetida: se muestra otra vez la última página, sin ejecutar nada.
				for (int i = 0; "1".equals(c.getValueAt("PR_en_ejecucion")) && i < MAX_REINTENTOS_REPETICION; i++)
					try {
						Thread.sleep(tpoReintentos);
					} catch (InterruptedException e) {
						// Restores the interrupt flag and stops waiting instead of sleeping again.
						Thread.currentThread().interrupt();
						break;
					}
				// In multi-language mode the language literal is appended to the stored page name,
				// the same way a normal run builds it.
				jspFile = (String) c.getValueAt("UltimoJspFile");
				if (ActiveLanguages.isMultiLanguage() && c.getValueAt("s_lit_idioma") != null)
					jspFile = (String) c.getValueAt("UltimoJspFile") + c.getValueAt("s_lit_idioma");
				Object ultima = c.getValueAt("UltimaJspData");
				// After a Proceso that did not keep its context, UltimaJspData and UltimaJspUrl
				// hold empty strings (see actualizarDatosProceso). The instanceof checks turn
				// those into empty tables.
				aBeanData = ultima instanceof Hashtable ? (Hashtable) ultima : new Hashtable();
				postExecuteYIdioma(aBeanData, c);
				req.setAttribute("datos", aBeanData);
				Object urls = c.getValueAt("UltimaJspUrl");
				req.setAttribute("urls", urls instanceof Hashtable ? urls : new Hashtable());
				Trace.trace(32, "", idSesion + " Repetición no ejecutada de Proceso: '" + procesoNombre + "' :: Operación: '"
					+ operacionNombre + "' :: Acción: '" + accion + "'.");
			} else {
				// La sesión queda ocupada hasta el final normal o el catch.
				c.setValueAt("PR_en_ejecucion", "1");
				// The counter advances before execution. An operation that then fails still
				// counts, so a resend of the same form is replayed, showing the stored error page,
				// rather than run twice.
				if (tratamientoOperacionesRepetidas) {
					c.setValueAt("numOPSesion", Long.toString(numOPSesion + 1));
					numOPSesion++;
				}
				// tipoLog "0" marks the journal entry written before execution. Every entry after
				// it uses "1".
				setTipoLog("0");
				escribirDiario(operacionNombre, procesoNombre, accion, req, "0");
				Trace.trace(32, "", idSesion + " Inicio del Proceso: '" + procesoNombre + "' :: Operación: '" + operacionNombre
					+ "' :: Acción: '" + accion + "'.");
				desencadenarContexto = true;
				// The buffer gets the session data and a new execution ordinal before anything
				// else can fail. gestionarExcepcion then has them for the error journal.
				informarBufferErrores(c, aBufferError);
				aBufferError.setValue(10, procesoNombre);
				aBufferError.setValue(20, operacionNombre);

				// Throws when the process is not permitted or the operation cannot run the action.
				// The catch then handles it with the flag above already set.
				proceso = instanciarProceso(req, procesoNombre, operacionNombre, accion);
				operacion = proceso.getOperacionInvocada();
				// Los parámetros se copian al contexto antes de validate.
				parameters2Context(req, res, operacion, accion);
				try {
					validate(req, operacion);
				} catch (Exception aExc) {
					Trace.trace(8, "", "Error al ejecutar: '" + getClass().getName() + ".validate(" + operacionNombre + ", "
						+ procesoNombre + ", " + accion + ")'. Error: " + aExc);
					throw aExc;
				}
				// Ordinal que debe traer la página siguiente.
				if (tratamientoOperacionesRepetidas)
					c.setValueAt("numOPRequest", Long.toString(numOPSesion + 1));

				proceso.executeMainOperation(operacion, accion);
				// Errors collected by the Proceso during execution are added to the request
				// buffer, for use if a later step fails.
				aBufferError.append(proceso.getBufferErrorTotal());
				Trace.trace(32, "", idSesion + " Ejecutado el Proceso: '" + procesoNombre + "' :: Operación: '"
					+ operacionNombre + "' :: Acción: '" + accion + "'.");

				// Throws code 0107 when the Proceso names no page.
				jspFile = getJspFileProceso(proceso);
				// The cast assumes PrComun.jspData holds a Hashtable. These same data are what a
				// later repeat shows.
				aBeanData = (Hashtable) proceso.getContext().getValueAt("PrComun.jspData");
				postExecuteYIdioma(aBeanData, c);
				try {
					if (c.getValueAt("s_Colectivo") != null)
						aBeanData.put("s_Colectivo", c.getValueAt("s_Colectivo"));
				} catch (Exception ex) {
					Trace.trace(8, "", "Error al incluir el atributo 's_Colectivo' al bean de datos. Error: " + ex);
				}
				req.setAttribute("datos", aBeanData);
				// A Proceso without URL data gives the page an empty table instead of null.
				req.setAttribute("urls", proceso.getUrlData() != null ? proceso.getUrlData() : new Hashtable());

				setTipoLog("1");
				escribirDiario(proceso, operacion, accion, req, "1");
				// A Proceso that does not keep its context is pruned from the session tree.
				// actualizarDatosProceso then blanks the stored last-page fields.
				if (!proceso.isGuardarContexto())
					proceso.prune();
				proceso.setOperacionAEjecutar(null);
				actualizarDatosProceso(req, proceso.isGuardarContexto());
				// Unchaining here and clearing the flag at once keeps the catch from unchaining a
				// second time if the forward below fails.
				desencadenarContexto(req);
				desencadenarContexto = false;
			}

			Trace.trace(32, "", idSesion + " Fin Proceso: '" + procesoNombre + "' :: Operación: '" + operacionNombre
				+ "' :: Acción: '" + accion + "'. Han pasado " + (System.currentTimeMillis() - inicio) / 1000d + " segundos.");
			// The session is marked idle before the forward, on both the repeat path and the
			// execution path.
			c.setValueAt("PR_en_ejecucion", "0");
			// jspFile comes either from the stored page (repeat) or from the Proceso (execution).
			String fwPage = forwardPagePath(req) + procesaJspFileName(jspFile);
			Trace.trace(32, "", "Forwarding page: '" + fwPage + "'.");
			getServletContext().getRequestDispatcher(fwPage).forward(req, res);
		} catch (Exception e) {
			setTipoLog("1");
			// The failing request is journalled with its parameters before the error page is
			// built.
			escribirDiario(operacionNombre, procesoNombre, accion, req, e);
			gestionarExcepcion(e, proceso, req, res, desencadenarContexto, aBufferError);
			// Only the lock holder resets PR_en_ejecucion. A failure here is traced so that the
			// finally block still releases the lock.
			if (procesarPeticion)
				try {
					c.setValueAt("PR_en_ejecucion", "0");
				} catch (Exception e1) {
					Trace.trace(64, "", getClass().getName() + ".executeOperationForHTMLClient(): Error al modificar "
						+ "'PR_en_ejecucion'. Error: " + e1);
				}
		} finally {
			// Leaves the shared tipoLog at "1" whatever path was taken.
			setTipoLog("1");
			// The context is stored back even after an error, and the lock is released last. The
			// next request for this session therefore reads the updated context.
			if (procesarPeticion) {
				// El contexto se guarda de nuevo envuelto en un ObjetoSerializable.
				if (c != null)
					req.getSession().setAttribute("contexto", new ObjetoSerializable(c));
				try {
					UtilPersistencia.desbloquearSesion(idSesion, getServletContext());
				} catch (Throwable thExc) {
					Trace.trace(8, "", getClass().getName() + "(executeOperationForHTMLClient): Error al liberar la sesion: "
						+ thExc);
				}
			}
		}
	}

	/**
	 * Instancia el Proceso comprobando antes que está permitido (ControlProcesosPermitidos.version); si
	 * ya tiene contexto en la sesión se reutiliza. La OP debe ser del Proceso y poder ejecutar la acción.
	 */
	protected Proceso instanciarProceso(HttpServletRequest req, String procesoNombre, String operacionNombre, String accion)
		throws BbvaException {
		Proceso pr = null;
		Context prContext = null;
		Context oldPrCtx = null;
		boolean nuevoPr = false;
		String version = null;
		try {
			// The session context is chained to the root first, so the permission check and the
			// new Proceso see the session data.
			Context sesionContext = encadenarContexto(req);
			try {
				version = (String) Settings.getSettings().getValueAt(CONTROL_PROCESOS_VERSION);
			} catch (DSEObjectNotFoundException aDSEExc) {
				// SIMPLE por defecto.
			}
			// The simple check uses the process name only. The extended check also needs the
			// operation and the action.
			boolean permitido = version == null || !version.equalsIgnoreCase(CONTROL_PROCESOS_EXTENDIDO)
				? ProcesosPermitidos.isProcesoPermitido(procesoNombre, sesionContext)
				: ProcesosPermitidos.isProcesoPermitido(procesoNombre, operacionNombre, accion, sesionContext);
			if (!permitido) {
				Trace.trace(32, "", getClass().getName() + ".instanciarProceso():: No es posible ejecutar el Proceso: '"
					+ procesoNombre + "' :: Operación: '" + operacionNombre + "' :: Acción: '" + accion + "'");
				BbvaARQException aBbvaExc = new BbvaARQException("ARQ1300170", "11", "00");
				aBbvaExc.setCodigo("0501");
				throw aBbvaExc;
			}

			pr = (Proceso) DSEOperation.readObject(procesoNombre);
			pr.inicializar();
			// An existing child of the session with the same PrComun.nombrePr is reused, keeping
			// the data that Proceso already gathered.
			prContext = buscarCtxPr(sesionContext, procesoNombre);
			if (prContext == null) {
				// El Proceso anterior se elimina solo si la OP nueva se acepta.
				nuevoPr = true;
				// The current child is remembered before the new Proceso is chained. It is pruned
				// only after the new operation is accepted, so a rejected navigation leaves it in
				// place.
				oldPrCtx = sesionContext.getCurrentChild();
				pr.chainTo(sesionContext);
			} else
				pr.setContext(prContext);

			// The operation must belong to the Proceso and accept the action. Otherwise this is a
			// navigation error with code 0101.
			OperacionPresentacion op = pr.instanciarOPConControl(operacionNombre);
			if (op != null && op.puedeEjecutarAccion(accion)) {
				if (oldPrCtx != null)
					oldPrCtx.prune();
				return pr;
			}
			// A newly created Proceso is removed again: unchained when no operation was created,
			// pruned otherwise. A reused Proceso context stays as it was.
			if (nuevoPr) {
				if (op == null)
					pr.unchain();
				else
					pr.prune();
			}
			Trace.trace(8, "", "Error de navegación en el Proceso: '" + procesoNombre + "'.");
			escribirDiario(req, "Error de navegación en el Proceso: " + procesoNombre + ".");
			BbvaARQException aBbvaExc = new BbvaARQException("ARQ1500300", "00", "00");
			aBbvaExc.setCodigo("0101");
			throw aBbvaExc;
		} catch (IOException aIOExc) {
			throw errorInstanciar(procesoNombre, "10", aIOExc);
		} catch (DSEObjectNotFoundException aDSEExc) {
			throw errorInstanciar(procesoNombre, "01", aDSEExc);
		} catch (DSEInvalidRequestException aDSEIRExc) {
			throw errorInstanciar(procesoNombre, "04", aDSEIRExc);
		}
	}

	/**
	 * Each kind of failure gets its own subtype. The process name is attached as the NP parameter,
	 * and the code is always 0101.
	 */
	private BbvaARQException errorInstanciar(String procesoNombre, String subtipo, Exception e) {
		Trace.trace(8, "", "Error al instanciar el Proceso: '" + procesoNombre + "'. Error: " + e);
		BbvaARQException aBbvaExc = new BbvaARQException("ARQ0400150", "04", subtipo, e);
		aBbvaExc.setMsgParameter("NP", procesoNombre);
		aBbvaExc.setCodigo("0101");
		return aBbvaExc;
	}

	/** Encadena el contexto de sesión a la raíz mientras dura la petición. */
	protected Context encadenarContexto(HttpServletRequest req) throws BbvaARQException {
		Context sesionContext = null;
		try {
			sesionContext = getCurrentContextForSession(req);
		} catch (Exception e) {
			anotarErrorContexto(req, "Error al encadenar el contexto de la sesión. " + e);
			BbvaARQException aBbvaARQExc = BbvaARQException.tipificarExcepcion("ARQ1300140", e);
			aBbvaARQExc.setCodigo("0108");
			throw aBbvaARQExc;
		}
		try {
			// Walks up to the context whose type is "sesion". It stops at the top when there is
			// none.
			while (!sesionContext.getType().equals("sesion") && sesionContext.getParent() != null)
				sesionContext = sesionContext.getParent();
			// Chains to the root only when the context still has no parent. A second call in the
			// same request therefore does not chain it again.
			if (sesionContext.getParent() == null)
				sesionContext.chainTo(Context.getRoot());
		} catch (DSEInvalidRequestException aDSEIRExc) {
			anotarErrorContexto(req, "Error al encadenar el contexto de la sesión. " + aDSEIRExc);
			throw new BbvaARQException("ARQ0400140", "04", "02", aDSEIRExc);
		}
		return sesionContext;
	}

	/** Traza y diario de un error al encadenar o desencadenar el contexto de sesión. */
	private void anotarErrorContexto(HttpServletRequest req, String texto) {
		Trace.trace(8, "", texto);
		setTipoLog("1");
		escribirDiario(req, texto);
	}

	/** Deshace encadenarContexto: el contexto de sesión queda sin padre entre peticiones. */
	protected Context desencadenarContexto(HttpServletRequest req) throws BbvaARQException {
		try {
			Context aCtx = getCurrentContextForSession(req);
			// The context is removed from its parent's children and loses its parent pointer. The
			// next request's encadenarContexto can then chain it afresh.
			aCtx.getParent().removeChild(aCtx);
			aCtx.setParent(null);
			return aCtx;
		} catch (DSEObjectNotFoundException aDSEOExc) {
			anotarErrorContexto(req, "Error al desencadenar el contexto de la sesión. " + aDSEOExc);
			BbvaARQException aBbvaARQExc = new BbvaARQException("ARQ0400135", "04", "01", aDSEOExc);
			aBbvaARQExc.setCodigo("0108");
			throw aBbvaARQExc;
		} catch (Exception aExc) {
			anotarErrorContexto(req, "Error al desencadenar el contexto de la sesión. " + aExc);
			BbvaARQException aBbvaARQExcI = BbvaARQException.tipificarExcepcion("ARQ1300135", aExc);
			aBbvaARQExcI.setCodigo("0108");
			throw aBbvaARQExcI;
		}
	}

	/** El hijo de la sesión cuyo PrComun.nombrePr es el del Proceso, o null. */
	protected Context buscarCtxPr(Context aCtx, String nombrePr) {
		// Children without PrComun are skipped. The first child whose process name matches is
		// returned.
		Enumeration e = aCtx.getChildren().elements();
		while (e.hasMoreElements()) {
			Context ctx = (Context) e.nextElement();
			try {
				if (nombrePr.equals(ctx.getValueAt("PrComun.nombrePr")))
					return ctx;
			} catch (DSEObjectNotFoundException e1) {
				// Contexto sin PrComun.
			}
		}
		return null;
	}

	/** Guarda en la sesión el último Proceso y su página (datos y urls solo si la petición trae numOPRequest). */
	protected void actualizarDatosProceso(HttpServletRequest aReq, boolean aPrComun) throws BbvaARQException {
		try {
			Context sesionCtx = getCurrentContextForSession(aReq);
			if (aPrComun) {
				// Relies on the current child of the session being the Proceso that was just
				// executed, as chained or reused by instanciarProceso.
				Context prCtx = sesionCtx.getCurrentChild();
				sesionCtx.setValueAt("UltimoPr", prCtx.getValueAt("PrComun.nombrePr"));
				sesionCtx.setValueAt("UltimoJspFile", prCtx.getValueAt("PrComun.jsp"));
				// Page data are stored only for requests that carry numOPRequest, because only
				// those can later be replayed.
				if (getParametro(aReq, "numOPRequest") != null) {
					sesionCtx.setValueAt("UltimaJspData", prCtx.getValueAt("PrComun.jspData"));
					sesionCtx.setValueAt("UltimaJspUrl", prCtx.getValueAt("PrComun.urlData"));
				}
			} else {
				// Empty strings, not removal, so the fields still exist for the repeat branch,
				// which treats non-table values as empty.
				sesionCtx.setValueAt("UltimoPr", "");
				sesionCtx.setValueAt("UltimoJspFile", "");
				sesionCtx.setValueAt("UltimaJspData", "");
				sesionCtx.setValueAt("UltimaJspUrl", "");
			}
		} catch (DSEException aDSEExc) {
			Trace.trace(64, "", "Error al actualizar los datos del proceso en la sesión. Error: " + aDSEExc);
			setTipoLog("1");
			escribirDiario(aReq, "Error al actualizar los datos del proceso en la sesión. Error: " + aDSEExc);
			BbvaARQException bbvaArqEx = BbvaARQException.tipificarExcepcion("ARQ0400100", aDSEExc);
			bbvaArqEx.setCodigo("0102");
			bbvaArqEx.setMsgParameter("PR_NAME", BufferError.getKeyAsString(Integer.valueOf(10)));
			throw bbvaArqEx;
		} catch (Exception aExc) {
			Trace.trace(64, "", "Error al obtener el contexto de sesión para la actualización de los datos del Proceso: " + aExc);
			setTipoLog("1");
			escribirDiario(aReq, "Error al obtener el contexto de sesión para la actualización de los datos del Proceso. " + aExc);
			BbvaARQException bbvaArqEx = BbvaARQException.tipificarExcepcion("ARQ0002100", aExc);
			bbvaArqEx.setCodigo("0102");
			bbvaArqEx.setMsgParameter("PR_NAME", BufferError.getKeyAsString(Integer.valueOf(10)));
			bbvaArqEx.setMsgParameter("ERROR", aExc.toString());
			throw bbvaArqEx;
		}
	}

	/**
	 * Muestra la página de error: datos por defecto, los de la excepción (NG o Bbva), guarda la página
	 * para una repetición, elimina el Proceso si la excepción no lo mantiene y desencadena la sesión.
	 */
	protected void gestionarExcepcion(Exception e, Proceso pr, HttpServletRequest req, HttpServletResponse res,
		boolean desencadenarContexto, BufferError aBufferError) {
		boolean desencadenar = desencadenarContexto;
		boolean mantenerPr = true;
		Context ctx = null;
		try {
			// The hook may replace the exception. If the hook itself fails, the original exception
			// is kept.
			e = previousManageError(e, req);
		} catch (Exception aExc) {
			Trace.trace(8, "", "Error en '" + getClass().getName() + ".previousManageError()'. Error: " + aExc);
		}
		// With a Proceso, the buffer is refilled from the Proceso context's parent and the
		// Proceso's collected errors are added. Without one, the session context is used directly.
		if (pr != null) {
			ctx = pr.getContext();
			try {
				informarBufferErrores(ctx.getParent(), aBufferError);
				aBufferError.append(pr.getBufferErrorTotal());
			} catch (Exception aExc) {
				Trace.trace(32, "NGE", "Error al anexar buffer de error en gestionarExcepcion(): " + aExc);
			}
		} else {
			try {
				ctx = getCurrentContextForSession(req);
				informarBufferErrores(ctx, aBufferError);
			} catch (Exception ex) {
				Trace.trace(64, "NGE", "Error al obtener el contexto para la página de error. Error: " + ex);
			}
		}
		Hashtable aBeanData = new Hashtable();
		Hashtable aBeanURLs = new Hashtable();
		// Default title, severity and message go in first. The branches below overwrite them with
		// data from the exception.
		loadDefaultValues(pr, ctx, aBeanData);
		escribirDiario(req, e, aBufferError);

		// mantenerPr starts true, so an exception that is neither of the two handled types keeps
		// the Proceso in the session.
		if (e instanceof BbvaNGException) {
			BbvaNGException aExc = (BbvaNGException) e;
			processNGException(aExc, aBeanData, aBeanURLs, aBufferError);
			excepcionGestionada(aExc, aBeanData, aBeanURLs);
			mantenerPr = aExc.isMantenerProceso();
		} else if (e instanceof BbvaException) {
			BbvaException aExcI = (BbvaException) e;
			processException(aExcI, aBeanData, aBeanURLs);
			excepcionGestionada(aExcI, aBeanData, aBeanURLs);
			mantenerPr = aExcI.isMantenerProceso();
		} else if (e instanceof IllegalStateException) {
			Trace.trace(32, "", "Hay otra petición en curso.");
			desencadenar = false;
		}

		// Se guarda la página de error para una repetición de la petición.
		try {
			// Stores this error page as the last page, but only for requests with numOPRequest. A
			// resend then shows the error again instead of running again.
			if (getParametro(req, "numOPRequest") != null) {
				Context sesionCtx = getCurrentContextForSession(req);
				sesionCtx.setValueAt("UltimaJspData", aBeanData);
				sesionCtx.setValueAt("UltimaJspUrl", aBeanURLs);
				sesionCtx.setValueAt("UltimoJspFile", (String) Settings.getSettings().getValueAt("HTMLClient.errorPage"));
			}
		} catch (Exception e1) {
			Trace.trace(64, "", "Error al actualizar los datos del proceso en la sesión. Error: " + e1);
		}
		try {
			// The Proceso context is removed only when the exception says not to keep it.
			if (!mantenerPr && pr != null)
				pr.prune();
		} catch (DSEException de) {
			Trace.trace(64, "", "Error al eliminar el contexto del proceso en " + getClass().getName()
				+ ".gestionarExcepcion(). Excepción: " + de);
		}
		if (desencadenar)
			try {
				desencadenarContexto(req);
			} catch (BbvaException ex) {
				Trace.trace(8, "", "Error al desencadenar el contexto. Excepción: " + ex);
			}
		formatErrorResponse(aBeanData, aBeanURLs, req, res);
	}

	/** Carga los valores por defecto de la página de error en el bean de datos. */
	private void loadDefaultValues(Proceso pr, Context ctx, Hashtable aBeanData) {
		// Each value starts empty. The loop below also turns nulls into empty strings, because a
		// Hashtable rejects null values.
		String titulo = "", severidad = "", msg = "", gif = "", usuario = "", canal = "", idioma = "", litIdioma = "";
		try {
			titulo = (String) Settings.getSettings().getValueAt("HTMLClient.defectoTituloError");
			severidad = (String) Settings.getSettings().getValueAt("HTMLClient.defectoSeveridadError");
			msg = (String) Settings.getSettings().getValueAt("HTMLClient.defectoMensajeError");
		} catch (DSEException ex) {
			Trace.trace(64, "", "Error al obtener los valores por defecto de la página de error. Error: " + ex);
		}
		try {
			if (pr != null)
				gif = (String) pr.getValueAt("gif");
		} catch (DSEException ex) {
			// Proceso sin gif.
		}
		try {
			// ctx is null when the session context could not be read. The resulting exception is
			// caught like a missing field. Fields read before a failure keep their values, and
			// later ones stay empty.
			usuario = (String) ctx.getValueAt("s_cod_nomconta");
			canal = (String) ctx.getValueAt("s_canal");
			idioma = (String) ctx.getValueAt("s_idioma");
		} catch (Exception ex) {
			Trace.trace(64, "", "Error al obtener los valores de sesión para la página de error. Error: " + ex);
		}
		try {
			litIdioma = (String) ctx.getValueAt("s_lit_idioma");
		} catch (Exception ex) {
			litIdioma = null;
		}
		String[][] valores = { { "titulo", titulo }, { "severidad", severidad }, { "msg", msg }, { "gif", gif },
			{ "usuario", usuario }, { "canal", canal }, { "idioma", idioma }, { "lit_idioma", litIdioma } };
		for (String[] v : valores)
			aBeanData.put(v[0], v[1] != null ? v[1] : "");
	}

	/** Excepción generada por el servicio transaccional o por el servlet. */
	private void processException(BbvaException aBbvaExc, Hashtable aBeanData, Hashtable aBeanURLs) {
		// The message priority is the exception's own non-blank text, then the text from the
		// message constructor, then the default set by loadDefaultValues.
		aBeanURLs.put("url", "");
		aBeanData.put("codigo", aBbvaExc.getCodigo() != null ? aBbvaExc.getCodigo() : "");
		aBeanData.put("severidad", aBbvaExc.getSeveridad() != null ? aBbvaExc.getSeveridad() : "");
		// Canal and idioma are filled from the page data only when the exception has none, before
		// the message is built.
		if (aBbvaExc.getCanal() == null)
			aBbvaExc.setCanal((String) aBeanData.get("canal"));
		if (aBbvaExc.getIdioma() == null)
			aBbvaExc.setIdioma((String) aBeanData.get("idioma"));
		aBeanData.put("tipoError", aBbvaExc.getTipoError() != null ? aBbvaExc.getTipoError() : "");
		if (aBbvaExc.getParametroTitulo() != null && !aBbvaExc.getParametroTitulo().isEmpty())
			aBeanData.put("titulo", aBbvaExc.getParametroTitulo());
		if (aBbvaExc.getMsg() != null && !aBbvaExc.getMsg().trim().isEmpty())
			aBeanData.put("msg", aBbvaExc.getMsg());
		else {
			String msgError = BbvaMessageConstructor.construyeMensaje(aBbvaExc);
			if (msgError != null)
				aBeanData.put("msg", msgError);
		}
	}

	/** Excepción del servicio transaccional NGE. */
	private void processNGException(BbvaNGException aBbvaNGE, Hashtable aBeanData, Hashtable aBeanURLs,
		BufferError aBufferError) {
		// The buffer data go into the exception's parameter table first, so everything that
		// follows can use them.
		loadBufferErrorToException(aBbvaNGE, aBufferError);
		aBeanURLs.put("url", "");
		aBbvaNGE.setOrigen(this);
		// codigo falls back to tipoError when the exception has no code of its own.
		aBeanData.put("codigo", aBbvaNGE.getCodigo() == null || aBbvaNGE.getCodigo().isEmpty()
			? valor(aBbvaNGE.getTipoError()) : aBbvaNGE.getCodigo());
		if (aBbvaNGE.getCanal() == null)
			aBbvaNGE.setCanal(String.valueOf(aBeanData.get("canal")));
		aBbvaNGE.setIdiomaAplicacion(ActiveLanguages.getDefaultActiveLanguage());
		// In multi-language mode the user's language is used when its literal is active, and the
		// default literal otherwise. Only single-language mode sets msg at this point.
		if (ActiveLanguages.isMultiLanguage()) {
			aBbvaNGE.setIdiomaUsuario(Idioma.getLiteral((String) aBeanData.get("idioma")));
			if (ActiveLanguages.isActiveLanguage((String) aBeanData.get("lit_idioma"))) {
				aBbvaNGE.setIdioma((String) aBeanData.get("idioma"));
				aBbvaNGE.setLiteralIdioma((String) aBeanData.get("lit_idioma"));
			} else {
				aBeanData.put("lit_idioma", ActiveLanguages.getDefaultActiveLanguage());
				aBbvaNGE.setLiteralIdioma((String) aBeanData.get("lit_idioma"));
			}
		} else {
			aBeanData.put("lit_idioma", ActiveLanguages.getDefaultActiveLanguage());
			aBbvaNGE.setLiteralIdioma((String) aBeanData.get("lit_idioma"));
			if (aBbvaNGE.getMsg() != null && !aBbvaNGE.getMsg().trim().isEmpty())
				aBeanData.put("msg", aBbvaNGE.getMsg());
			else {
				String m = BbvaMessageConstructor.construyeMensaje(aBbvaNGE);
				if (m != null)
					aBeanData.put("msg", m);
			}
		}
		if (aBbvaNGE.getTipoError() != null)
			aBeanData.put("tipoError", aBbvaNGE.getTipoError());
		if (aBbvaNGE.getSubtipoError() != null)
			aBeanData.put("subTipoError", aBbvaNGE.getSubtipoError());
		try {
			// The wrapper returns the exception used from here on. Its severity, time, title and
			// message override the page data. A failure keeps the values set so far.
			aBbvaNGE = new WrapperManageException().send(aBbvaNGE);
			if (aBbvaNGE.getSeveridad() != null)
				aBeanData.put("severidad_nge", aBbvaNGE.getSeveridad());
			aBeanData.put("timeError", aBbvaNGE.getTime());
			if (aBbvaNGE.getParametroTitulo() != null && !aBbvaNGE.getParametroTitulo().isEmpty())
				aBeanData.put("titulo", aBbvaNGE.getParametroTitulo());
			if (aBbvaNGE.getMsg() != null)
				aBeanData.put("msg", aBbvaNGE.getMsg());
		} catch (Exception aExc) {
			Trace.trace(8, "NGE", "Error procesando excepción para su tratamiento. Error: " + aExc);
		}
		// "funcionaldad" es el nombre que lee la página de error.
		aBeanData.put("funcionaldad", valor(aBbvaNGE.getFuncionalidad()));
		aBeanData.put("capa", valor(aBbvaNGE.getCapa()));
		aBbvaNGE.toTraceCBTF();
	}

	/** Título y url personalizados de una excepción gestionada (con origen y parámetros). */
	private void excepcionGestionada(BbvaException aBbvaExc, Hashtable aBeanData, Hashtable aBeanURL) {
		// Only exceptions carrying both an origin and parameters may override the title and the
		// url.
		if (aBbvaExc.getOrigen() != null && aBbvaExc.getParametros() != null) {
			if (aBbvaExc.getParametroTitulo() != null && !aBbvaExc.getParametroTitulo().isEmpty())
				aBeanData.put("titulo", aBbvaExc.getParametroTitulo());
			if (aBbvaExc.getParametroUrl() != null && !aBbvaExc.getParametroUrl().isEmpty())
				aBeanURL.put("url", aBbvaExc.getParametroUrl());
		}
	}

	/** Carga en la tabla de parámetros de la excepción NGE los datos del buffer de errores. */
	private void loadBufferErrorToException(BbvaNGException aBbvaNGE, BufferError b) {
		Hashtable t = aBbvaNGE.getParamTable();
		// A name set on the exception wins over the buffer value. Missing values become empty
		// strings, except emulada and usu_emulador, which default to "false" and a single blank.
		t.put("operacion_multicanal", valor(aBbvaNGE.getOMName() != null ? aBbvaNGE.getOMName() : b.getValue(30)));
		t.put("idtx", valor(aBbvaNGE.getTXName() != null ? aBbvaNGE.getTXName() : b.getValue(100)));
		t.put("accion", valor(b.getValue(21)));
		t.put("estado", valor(b.getValue(22)));
		t.put("operacion_presentacion", valor(aBbvaNGE.getOPName() != null ? aBbvaNGE.getOPName() : b.getValue(20)));
		t.put("funcionalidad", valor(b.getValue(11)));
		t.put("proceso", valor(aBbvaNGE.getPRName() != null ? aBbvaNGE.getPRName() : b.getValue(10)));
		t.put("id_sesion", valor(b.getValue(1)));
		t.put("s_cod_bancoprint", valor(b.getValue(7)));
		t.put("s_cod_bancoint", valor(b.getValue(4)));
		t.put("s_cod_logon", valor(b.getValue(3)));
		t.put("s_producto", valor(b.getValue(5)));
		t.put("s_subproducto", valor(b.getValue(6)));
		t.put("emulada", b.getValue(9) != null ? b.getValue(9) : "false");
		t.put("usu_emulador", b.getValue(8) != null ? b.getValue(8) : " ");
		t.put("canal", valor(b.getValue(15)));
	}

	/** Informa el buffer de errores con los datos de sesión del contexto indicado y el ordinal de ejecución. */
	private void informarBufferErrores(Context aContext, BufferError b) {
		// Each pair maps a session field to a buffer key. A missing field leaves that key with
		// whatever value it already had.
		String[][] datos = { { "1", "id_sesion" }, { "4", "s_cod_bancoint" }, { "7", "s_cod_bancoprint" },
			{ "3", "s_cod_logon" }, { "5", "s_producto" }, { "6", "s_subproducto" }, { "15", "s_canal" } };
		for (String[] d : datos)
			try {
				b.setValue(Integer.parseInt(d[0]), (String) aContext.getValueAt(d[1]));
			} catch (Exception e) {
				// Dato ausente.
			}
		try {
			// Only the exact text "true" after trimming marks an emulated session, which also
			// records usu_emulador. Any other value or failure records "false" and a blank.
			String emulada = aContext.getValueAt("emulada").toString().trim();
			boolean si = emulada.equals("true");
			b.setValue(9, si ? emulada : "false");
			b.setValue(8, si ? aContext.getValueAt("usu_emulador").toString() : " ");
		} catch (Exception aExc) {
			b.setValue(9, "false");
			b.setValue(8, " ");
		}
		// Each call takes a new ordinal. A request that fills the buffer at start and again in
		// gestionarExcepcion records two different values.
		b.setValue(2, Long.toString(incrementarOrdinalEjecucion()));
	}

	/**
	 * Synchronized because one servlet instance, and so this counter, serves all requests. The
	 * value before incrementing is returned, so the first call gets 0.
	 */
	private synchronized long incrementarOrdinalEjecucion() {
		return ordinalEjecucion++;
	}

	/** Página del Proceso (PrComun.jsp), con el literal del idioma si HTMLClient.multiIdioma es "yes". */
	protected final String getJspFileProceso(Proceso pr) throws BbvaARQException {
		String jspPr = pr.getJsp() == null ? "" : pr.getJsp().trim();
		if (jspPr.length() == 0) {
			BbvaARQException aBbvaExc = new BbvaARQException("ARQ1500100", "00", "00");
			aBbvaExc.setCodigo("0107");
			throw aBbvaExc;
		}
		try {
			// Appends the language literal when HTMLClient.multiIdioma is exactly "yes". Any
			// failure returns the plain page name.
			if ("yes".equals(Settings.getSettings().getValueAt("HTMLClient.multiIdioma")) && pr.getValueAt("s_lit_idioma") != null)
				return jspPr + pr.getValueAt("s_lit_idioma");
		} catch (Exception e) {
			// Sin multiidioma.
		}
		return jspPr;
	}

	/** Copia al contexto de la OP los parámetros de la acción (su RequestFormat); sin formato no hace nada. */
	protected void parameters2Context(HttpServletRequest req, HttpServletResponse res, OperacionPresentacion op,
		String accion) throws BbvaException {
		// Actions without a RequestFormat leave the context unchanged. Parameters are copied
		// before validate, so the hook sees them in the context.
		RequestFormat fmt = op.getRequestFormat(accion);
		if (fmt != null)
			fmt.unformat(req, op);
	}

	/** Valida la entrada de la operación de presentación (hook). */
	protected void validate(HttpServletRequest aRequest, OperacionPresentacion aOpPresentacion) throws BbvaException {
	}

	/** Procesamiento posterior a la ejecución de la operación (hook). */
	protected void postExecute() throws Exception {
	}

	/** Tratamiento previo de una excepción (hook). */
	protected Exception previousManageError(Exception aException, HttpServletRequest aRequest) {
		return aException;
	}

	/** Nombre de página + ".jsp" ("PDFServlet" tal cual). */
	protected String procesaJspFileName(String aJSPFileName) {
		// Example: "resumen" becomes "resumen.jsp", while " pdfservlet " matches after trimming
		// and is returned untouched.
		return aJSPFileName.trim().equalsIgnoreCase("PDFServlet") ? aJSPFileName : aJSPFileName + ".jsp";
	}

	protected String forwardPagePath(HttpServletRequest aReq) throws Exception {
		return getJSPFilePath();
	}

	protected String getErrorPage() {
		return "/error.jsp";
	}

	/** El contexto de sesión: la sesión guarda un ObjetoSerializable o (ContadorServlet) el Context mismo. */
	protected Context getCurrentContextForSession(HttpServletRequest req) throws ServletException {
		Object o = req.getSession().getAttribute("contexto");
		if (o instanceof ObjetoSerializable)
			o = ((ObjetoSerializable) o).getObjeto();
		// Anything else, including a missing attribute, raises ServletException. That surfaces as
		// the no-context error code in encadenarContexto.
		if (!(o instanceof Context))
			throw new ServletException("No hay contexto de sesion");
		return (Context) o;
	}

	/** Primer valor del parámetro en el formulario o, si no, en la query string. */
	protected String getParametro(HttpServletRequest req, String par) {
		// A failure is traced and yields null, which the callers treat as a missing parameter.
		try {
			String[] params = req.getParameterValues(par);
			if (params == null || params.length == 0)
				return getQueryStringParameter(req, par);
			return params[0];
		} catch (Exception e) {
			Trace.trace(8, getClass().getName() + ".getParametro: " + par + ". Error: " + e);
		}
		return null;
	}

	/** Primer valor del parámetro en el formulario o, si no, en la query string (hasta el siguiente "&amp;"). */
	protected String getQueryStringParameter(HttpServletRequest req, String par) {
		String[] params = req.getParameterValues(par);
		if (params != null && params.length > 0)
			return params[0];
		String qs = req.getQueryString();
		// The leading "&" lets the first parameter match like the others and keeps "xaccion=" from
		// matching "accion". Example: qs "proceso=P1&accion=ver" gives i = 11, and the value
		// starts at 11+6+1 = 18, giving "ver".
		int i = qs == null ? -1 : ("&" + qs).indexOf("&" + par + "=");
		if (i < 0)
			return null;
		String v = qs.substring(i + par.length() + 1);
		// The value ends at the next "&" and is returned without URL decoding.
		return v.indexOf('&') > 0 ? v.substring(0, v.indexOf('&')) : v;
	}

	protected String getQSNameAction() {
		return "accion";
	}

	protected String getQSNameOperation() {
		return "operacion";
	}

	protected String getQSNameProcess() {
		return "proceso";
	}

	/** NGE activo: setting HTMLClient.NGE igual a "yes". */
	public static boolean isNGEActive() {
		// Any failure to read the setting counts as inactive.
		try {
			return "yes".equals(Settings.getSettings().getValueAt("HTMLClient.NGE"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * tipoLog is one field of the servlet instance. The journal methods that take no explicit type
	 * read it.
	 */
	protected final void setTipoLog(String newTipoLog) {
		tipoLog = newTipoLog;
	}

	protected final String getTipoLog() {
		return tipoLog;
	}

	// ---- páginas de error ----

	/** Página de error con un mensaje (atributo "error"). */
	public void formatErrorResponse(String msg, HttpServletRequest req, HttpServletResponse res) {
		// The last-resort error page. The message goes both into the "error" attribute and into
		// datos, and a minimal page is written when forwarding fails.
		try {
			req.setAttribute("error", msg);
			Hashtable datos = new Hashtable();
			datos.put("msg", msg);
			req.setAttribute("datos", datos);
			req.setAttribute("urls", new Hashtable());
			getServletContext().getRequestDispatcher(paginaError()).forward(req, res);
		} catch (Exception exc) {
			Trace.trace(8, getClass().getName() + ".formatErrorResponse: " + exc);
			paginaMinima(msg, res);
		}
	}

	/** Página de error con los datos y las urls indicados. */
	protected void formatErrorResponse(Hashtable tabla, Hashtable url, HttpServletRequest req, HttpServletResponse res) {
		try {
			req.setAttribute("datos", tabla);
			req.setAttribute("urls", url);
			getServletContext().getRequestDispatcher(paginaError()).forward(req, res);
		} catch (Exception e) {
			Trace.trace(8, getClass().getName() + ".formatErrorResponse: " + e);
			// The minimal page shows whatever message the data table holds, or nothing when there
			// is none.
			paginaMinima((String) tabla.get("msg"), res);
		}
	}

	/**
	 * The path is getJSPFilePath() + HTMLClient.errorPage + ".jsp". A missing setting throws and
	 * leads to the minimal page.
	 */
	private String paginaError() throws DSEException {
		return getJSPFilePath() + Settings.getSettings().getValueAt("HTMLClient.errorPage") + ".jsp";
	}

	private void paginaMinima(String msg, HttpServletResponse res) {
		try {
			res.setContentType("text/html; charset=UTF-8");
			ServletOutputStream out = res.getOutputStream();
			out.println("<HTML><HEAD><H1><B>Error</B></H1><HR></HEAD><BODY bgcolor=\"lightgray\">");
			// The escaped message is written as UTF-8 bytes, matching the declared content type.
			out.write(("<FONT color=#FF0000>" + escaparHtml(msg) + "</FONT><BR><HR>").getBytes("UTF-8"));
			out.println("</BODY></HTML>");
		} catch (Exception e1) {
			Trace.trace(8, getClass().getName() + ".formatErrorResponse: " + e1);
		}
	}

	/**
	 * Example: "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". Null gives an empty string.
	 */
	private static String escaparHtml(String aTexto) {
		if (aTexto == null)
			return "";
		StringBuffer sb = new StringBuffer(aTexto.length());
		for (char ch : aTexto.toCharArray())
			switch (ch) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		return sb.toString();
	}

	/** Hook postExecute() y literal del idioma en los datos de la página (ejecución y repetición). */
	private void postExecuteYIdioma(Hashtable aBeanData, Context c) throws Exception {
		try {
			// The hook runs on both the execution path and the repeat path. Its exceptions stop
			// the page.
			postExecute();
		} catch (Exception aExc) {
			Trace.trace(8, "", getClass().getName() + ".postExecute() :: Error: " + aExc);
			throw aExc;
		}
		try {
			// A missing s_lit_idioma field raises an exception with the DATA parameter. A field
			// holding null is simply not added.
			appendLanguageToDataBean(aBeanData, (String) c.getValueAt("s_lit_idioma"));
		} catch (DSEObjectNotFoundException aDSEObj) {
			Trace.trace(8, "", aDSEObj.toString());
			BbvaARQException aBbvaARQ = BbvaARQException.tipificarExcepcion("ARQ0405005", aDSEObj);
			aBbvaARQ.setMsgParameter("DATA", "'s_lit_idioma' en el contexto");
			throw aBbvaARQ;
		}
	}

	private void appendLanguageToDataBean(Hashtable aDataBean, String aLanguage) {
		if (aLanguage != null)
			aDataBean.put("s_lit_idioma", aLanguage);
	}

	// ---- diario ----

	/** Diario de operación antes de ejecutar (proceso, operación y acción de la petición). */
	protected void escribirDiario(String operacion, String proceso, String accion, HttpServletRequest req, String tipoLogMetodo) {
		// Writes only when Diario.nivel is "operacion". Any failure while building or writing the
		// record is traced and never reaches the request.
		if (Diario.isNivelOperacion())
			try {
				KeyedCollection datos = datosOperacion(req, tipoLogMetodo, false);
				poner(datos, "proceso", proceso, "operacion", operacion, "accion", accion);
				Diario.write(datos);
			} catch (Exception e) {
				Trace.trace(8, "", "Error al escribir en el diario de operación (" + getClass().getName() + "): " + e);
			}
	}

	/** Diario de operación después de ejecutar (con los estados de la OP y del Proceso). */
	protected void escribirDiario(Proceso unProceso, OperacionPresentacion unaOp, String accion, HttpServletRequest req,
		String tipoLogMetodo) {
		if (Diario.isNivelOperacion())
			try {
				// true: the application name is read from the session context's Aplicacion field
				// instead of the global data.
				KeyedCollection datos = datosOperacion(req, tipoLogMetodo, true);
				poner(datos, "proceso", unProceso.getName(), "operacion", unaOp.getName(), "accion", accion, "estado_op",
					unaOp.getEstado(), "estado_pr", unProceso.getEstado());
				Diario.write(datos);
			} catch (Exception e) {
				Trace.trace(8, "", "Error al escribir en el diario de operación (" + getClass().getName() + "): " + e);
			}
	}

	/** Diario de operación de una petición que terminó en error. */
	protected void escribirDiario(String operacion, String proceso, String accion, HttpServletRequest aReq, Exception aExc) {
		if (Diario.isNivelOperacion())
			try {
				KeyedCollection datos = datosOperacion(aReq, getTipoLog(), false);
				// For the exception types that carry a message, that message is appended to the
				// exception text.
				poner(datos, "proceso", proceso, "operacion", operacion, "accion", accion, "msg_error", "Error: " + aExc
					+ (aExc instanceof BbvaNGException ? ". " + ((BbvaNGException) aExc).getMsg() : ""));
				Diario.write(datos);
			} catch (Exception e) {
				Trace.trace(8, "", "Error al escribir en el diario de operación (" + getClass().getName() + "): " + e);
			}
	}

	/** Diario de operación con un texto de error (proceso, operación y acción de la request). */
	protected void escribirDiario(HttpServletRequest req, String error) {
		if (Diario.isNivelOperacion())
			try {
				KeyedCollection datos = datosOperacion(req, getTipoLog(), false);
				poner(datos, "proceso", getParametro(req, getQSNameProcess()), "operacion",
					getParametro(req, getQSNameOperation()), "accion", getParametro(req, getQSNameAction()), "msg_error", error);
				Diario.write(datos);
			} catch (Exception e) {
				Trace.trace(8, "", "Error al escribir en el diario de operación (" + getClass().getName() + "): " + e);
			}
	}

	/** Diario de errores (DiarioDataExcepcion) con los datos del buffer de errores. */
	protected void escribirDiario(HttpServletRequest aReq, Exception aExc, BufferError b) {
		// Writes at level "error" or "operacion".
		if (!Diario.isNivelError())
			return;
		try {
			KeyedCollection datos = (KeyedCollection) DataElement.getExternalizer().readObject("DiarioDataExcepcion");
			poner(datos, "tipo_log", getTipoLog(), "info_capa", "E", "aplicacion", aplicacion(), "cod_logon", b.getValue(3),
				"canal", b.getValue(15), "cod_bancoint", b.getValue(4), "cod_producto", b.getValue(5), "cod_subproducto",
				b.getValue(6), "cod_bancoprint", b.getValue(7), "clase", aExc.getClass().getName());
			if (aExc instanceof BbvaException) {
				BbvaException aBbvaExc = (BbvaException) aExc;
				String clase = aExc.getClass().getName();
				if (aExc instanceof BbvaNGException)
					clase += "(" + ((BbvaNGException) aExc).getException().getClass().getName() + ")";
				poner(datos, "timestamp", aBbvaExc.getTime(), "tipo_error", aBbvaExc.getTipoError(), "id_sesion",
					valor(b.getValue(1)), "emulacion", b.getValue(9) != null ? b.getValue(9) : "false", "usu_emulador",
					b.getValue(8) != null ? b.getValue(8) : " ", "clase", clase, "proceso", valor(b.getValue(10)),
					"operacion_presentacion", valor(b.getValue(20)), "operacion_multicanal", valor(b.getValue(30)), "servicio",
					"Servicio Transaccional ('" + b.getValue(100) + "')", "codigoError", aBbvaExc.getCodigo(),
					"mensaje_programador", aBbvaExc.getMsg());
			} else
				poner(datos, "id_sesion", "#false# ", "timestamp", FechaHora.fechahoraactual(), "tipo_error", "", "proceso", "",
					"operacion_presentacion", "", "operacion_multicanal", "", "servicio", "", "codigoError", "",
					"mensaje_programador", "");
			Diario.write(datos);
		} catch (Exception e) {
			Trace.trace(8, "", "Error al escribir en el diario de errores (" + getClass().getName() + "): " + e);
		}
	}

	/**
	 * Registro de operación con los datos de la sesión; la aplicación sale del contexto de sesión
	 * (aplicacionDeSesion) o de GlobalBbvaNetData.
	 */
	private KeyedCollection datosOperacion(HttpServletRequest req, String tipo, boolean aplicacionDeSesion) throws Exception {
		KeyedCollection datos = (KeyedCollection) DataElement.getExternalizer().readObject("DiarioDataOperacion");
		Context contexto = getCurrentContextForSession(req);
		poner(datos, "info_capa", "O", "tipo_log", tipo, "timestamp", FechaHora.fechahoraactual(), "aplicacion",
			aplicacionDeSesion ? contexto.getValueAt("Aplicacion") : aplicacion());
		// Becomes true only when emulada, and usu_emulador when emulada is "true", were read.
		// Otherwise id_sesion carries the suffix "#false# ".
		boolean emulador = false;
		try {
			String emulada = contexto.getValueAt("emulada").toString();
			poner(datos, "emulada", emulada, "usu_emulador",
				emulada.equals("true") ? contexto.getValueAt("usu_emulador").toString() : " ");
			emulador = true;
		} catch (Exception ex) {
			// Sin datos del emulador: se marca en id_sesion.
		}
		Object id = contexto.getValueAt("id_sesion");
		// Example: an id "abc" without emulator data is written as "abc#false# ". A null id is
		// written as "null" plus the suffix.
		poner(datos, "id_sesion", (id != null ? id : "null") + (emulador ? "" : "#false# "), "cod_logon",
			contexto.getValueAt("s_cod_logon"), "canal", contexto.getValueAt("s_canal"), "cod_bancoint",
			contexto.getValueAt("s_cod_bancoint"), "cod_producto", contexto.getValueAt("s_producto"), "cod_subproducto",
			contexto.getValueAt("s_subproducto"), "cod_bancoprint", contexto.getValueAt("s_cod_bancoprint"));
		return datos;
	}

	private static Object aplicacion() throws Exception {
		return ((KeyedCollection) DataElement.getExternalizer().readObject("GlobalBbvaNetData")).getElementAt("Aplicacion")
			.getValue();
	}

	/** Fija pares campo, valor en el registro. */
	private static void poner(KeyedCollection datos, Object... camposValores) throws DSEException {
		// Arguments alternate field name and value. For example, poner(d, "a", 1, "b", 2) sets a
		// and then b.
		for (int i = 0; i < camposValores.length; i += 2)
			datos.setValueAt((String) camposValores[i], camposValores[i + 1]);
	}

	/**
	 * Turns null into an empty string for the page data and the journal fields.
	 */
	private static String valor(String s) {
		return s == null ? "" : s;
	}
}
