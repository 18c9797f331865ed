/*
 * Runs one named process, operation and action per HTTP request against a context tree kept in the
 * HTTP session, then forwards to the JSP the process chose, or to an error page on failure.
 * executeOperationForHTMLClient is the core. It locks the session through UtilPersistencia and
 * compares the request's numOPRequest with the session's numOPSesion counter to replay the stored
 * page of a repeated request. Otherwise it builds the process with instanciarProceso, which checks
 * permissions and chains the session context under the root, runs it, saves the result for replay,
 * detaches the context and forwards. Failures go to gestionarExcepcion, which fills error-page
 * beans, writes an error journal record, prunes or detaches contexts as needed and forwards to the
 * configured error page. The escribirDiario overloads build journal records, and the instance
 * fields tipoLog and ordinalEjecucion are shared by every request this servlet instance handles.
 */
package com.meltenix.bc.col.web.filemanager;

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
import com.ibm.dse.base.DSEInvalidArgumentException;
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
 * Subclasses can adjust the flow by overriding the hooks forwardPagePath, postExecute,
 * previousManageError, validate, procesaJspFileName, getErrorPage and the getQSName*
 * parameter-name methods. Each hook's default here either does nothing or returns its input or a
 * fixed value.
 */
public class OperacionUFServlet extends CSReqProtocolServlet {
    /**
     * Constantes asociadas con la ejecución en sesión.
     */
    public static final String TPO_REINTENTOS_ACCESO_SESION =
        "HTMLClient.TpoReintentosAccesoSesion";

    /**
     * Constantes asociadas con el control de procesos permitidos.
     */
    public static final String CONTROL_PROCESOS_VERSION =
        "ControlProcesosPermitidos.version";

    /**
     * instanciarProceso runs the simple permission check whenever the version setting is missing
     * or differs, ignoring case, from CONTROL_PROCESOS_EXTENDIDO. A setting equal to this value
     * therefore gets the same treatment as any other non-extended value.
     */
    public static final String CONTROL_PROCESOS_SIMPLE = "SIMPLE";

    /**
     * Compared with equalsIgnoreCase, so a setting of "extendido" also selects the extended check,
     * which passes the operation and the action as well as the process name.
     */
    public static final String CONTROL_PROCESOS_EXTENDIDO = "EXTENDIDO";

    /**
     * Método de actualización de la información del proceso en la sesión.
     */
    protected void actualizarDatosProceso(HttpServletRequest aReq,
        boolean aPrComun)
        throws BbvaARQException {
        // Copies the current child context's process name and JSP into the session's UltimoPr and
        // UltimoJspFile entries. When numOPRequest is present it also copies the data and URL
        // beans. The replay branch of executeOperationForHTMLClient reads these entries back when
        // a request is recognised as a repeat.
        Context sesionCtx = null;
        Context prCtx = null;
        String numOpRequest = null;

        try {
            // Obtener contexto de sesión.
            sesionCtx = getCurrentContextForSession(aReq);

            // Se obtiene el "numOPRequest" del HTTP request.
            numOpRequest = getParametro(aReq, "numOPRequest");
            // The caller passes proceso.isGuardarContexto() here. When that is false the caller
            // has just pruned the process context, so the four entries are blanked instead of
            // being read from a child that is no longer in the tree.
            if (aPrComun) {
                // The session's current child is taken to be the process context that
                // instanciarProceso chained or reused. All four values are read from its PrComun
                // collection.
                prCtx = sesionCtx.getCurrentChild();
                // Se actualizan los datos del proceso en el contexto de sesión.
                sesionCtx.setValueAt(
                    "UltimoPr",
                    prCtx.getValueAt("PrComun.nombrePr"));
                sesionCtx.setValueAt(
                    "UltimoJspFile",
                    prCtx.getValueAt("PrComun.jsp"));
                // Data and URL beans are stored only for requests that carry numOPRequest, because
                // only such requests can later be matched as repeats. Without the parameter the
                // beans from an earlier request stay in the session unchanged.
                if (numOpRequest != null) {
                    sesionCtx.setValueAt(
                        "UltimaJspData",
                        prCtx.getValueAt("PrComun.jspData"));
                    sesionCtx.setValueAt(
                        "UltimaJspUrl",
                        prCtx.getValueAt("PrComun.urlData"));
                }
            }
            else {
                // Se actualizan los datos del proceso en el contexto de sesión.
                sesionCtx.setValueAt("UltimoPr", "");
                sesionCtx.setValueAt("UltimoJspFile", "");
                sesionCtx.setValueAt("UltimaJspData", "");
                sesionCtx.setValueAt("UltimaJspUrl", "");
            }
        }
        catch (DSEException aDSEExc) {
            // A failing context access is traced, journaled as type "1" and rethrown as a typed
            // architecture exception with code 0102. Its PR_NAME parameter is filled from
            // BufferError.getKeyAsString for key 10, the key under which
            // executeOperationForHTMLClient stores the process name.
            Trace.trace(
                64,
                "",
                "Error al actualizar los datos del proceso en la sesión. Error: "
                    + aDSEExc.toString());
            // The shared tipoLog field is set before the journal call because
            // escribirDiario(HttpServletRequest, String) reads the log type through getTipoLog
            // rather than taking it as an argument.
            setTipoLog("1");
            escribirDiario(
                aReq,
                "Error al actualizar los datos del proceso en la sesión. Error: "
                    + aDSEExc.toString());
            BbvaARQException bbvaArqEx =
                BbvaARQException.tipificarExcepcion(
                    "ARQ0400100",
                    aDSEExc);
            bbvaArqEx.setCodigo("0102");
            bbvaArqEx.setMsgParameter(
                "PR_NAME",
                BufferError.getKeyAsString(new Integer(10)));
            throw bbvaArqEx;
        }
        catch (Exception aExc) {
            // Catches failures other than DSEException. Examples are a NullPointerException or
            // ClassCastException from getCurrentContextForSession when the session's "contexto"
            // attribute is absent or of another type.
            Trace.trace(
                64,
                "",
                "Error al obtener el contexto de sesión para la actualización de los datos del Proceso: "
                    + aExc.toString());
            setTipoLog("1");
            escribirDiario(
                aReq,
                "Error al obtener el contexto de sesión para la actualización de los datos del Proceso. "
                    + aExc.toString());
            BbvaARQException bbvaArqEx =
                BbvaARQException.tipificarExcepcion(
                    "ARQ0002100",
                    aExc);
            bbvaArqEx.setCodigo("0102");
            bbvaArqEx.setMsgParameter(
                "PR_NAME",
                BufferError.getKeyAsString(new Integer(10)));
            // Unlike the DSE branch, this branch also passes the cause's text as the ERROR message
            // parameter, so the error message can show it.
            bbvaArqEx.setMsgParameter("ERROR", aExc.toString());
             throw bbvaArqEx;
          }
    } // actualizarDatosProceso

    /**
     * Método que incluye el atributo 's_lit_idioma' al bean de datos.
     */
    private void appendLanguageToDataBean(Hashtable aDataBean, String aLanguage) {
        try {
            // Hashtable.put throws NullPointerException for a null value or a null table. A null
            // language literal or bean therefore ends in the catch below, which only traces, and
            // the bean is left without s_lit_idioma.
            aDataBean.put("s_lit_idioma", aLanguage);
        }
        catch (Exception aExc) {
            Trace.trace(
                8,
                "",
                "Error al incluir el atributo 's_lit_idioma' al bean de datos. Error: "
                    + aExc.toString());
        }
    }

    /**
     * Scans the direct children of aCtx in order and returns the first one whose PrComun.nombrePr
     * equals nombrePr. Children without that entry throw DSEObjectNotFoundException and are
     * skipped. A null result tells instanciarProceso to chain a new process context instead of
     * reusing one.
     */
    protected Context buscarCtxPr(Context aCtx, String nombrePr) {
        Enumeration e = aCtx.getChildren().elements();
        while (e.hasMoreElements()) {
            Context ctx = (Context) e.nextElement();
            try {
                if (ctx.getValueAt("PrComun.nombrePr")
                    .equals(nombrePr))
                    return ctx;
            }
            catch (DSEObjectNotFoundException e1) {};
        }
        return null;
    } // buscarCtxPr

    /**
     * Undoes the chaining done by encadenarContexto. It removes the session's current context from
     * its parent's children and clears its parent pointer, then returns the detached context.
     * executeOperationForHTMLClient calls it after a successful run, and gestionarExcepcion calls
     * it after a failure while the context is still chained.
     */
    protected Context desencadenarContexto(HttpServletRequest req)
        throws BbvaARQException {
        Context aCtx = null;
        try {
            aCtx = getCurrentContextForSession(req);
            // If the context has no parent, getParent() returns null. The resulting
            // NullPointerException lands in the generic catch, so the caller gets ARQ1300135
            // rather than ARQ0400135.
            aCtx.getParent().removeChild(aCtx);
            // Clearing the parent pointer as well as removing the child cuts the link in both
            // directions, so the detached tree no longer reaches the root context.
            aCtx.setParent(null);
            return aCtx;

        }
        catch (DSEObjectNotFoundException aDSEOExc) {
            Trace.trace(
                8,
                "",
                "Error al desencadenar el contexto de la sesión. "
                    + aDSEOExc.toString());
            setTipoLog("1");
            escribirDiario(
                req,
                "Error al desencadenar el contexto de la sesión. "
                    + aDSEOExc.toString());
            // A missing context element maps to ARQ0400135, built directly with two two-digit
            // codes. Every other failure is typed through tipificarExcepcion. Both variants carry
            // code 0108.
            BbvaARQException aBbvaARQExc =
                new BbvaARQException("ARQ0400135", "04", "01", aDSEOExc);
            aBbvaARQExc.setCodigo("0108");
            throw aBbvaARQExc;
        }
        catch (Exception aExc) {
            Trace.trace(
                8,
                "",
                "Error al desencadenar el contexto de la sesión. "
                    + aExc.toString());
            setTipoLog("1");
            escribirDiario(
                req,
                "Error al desencadenar el contexto de la sesión. "
                    + aExc.toString());
            BbvaARQException aBbvaARQExcI =
                BbvaARQException.tipificarExcepcion(
                    "ARQ1300135",
                    aExc);
            aBbvaARQExcI.setCodigo("0108");
            throw aBbvaARQExcI;
        }
    } // desencadenarContexto

    /**
     * GET is handled exactly like POST, so process, operation and action can come from the query
     * string as well as from a form body.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws java.io.IOException {
        doPost(req, res);
    }


    /**
     * Returns the session-level context chained under the global root. A failure to read the
     * session context is journaled and thrown as ARQ1300140 with code 0108 before any chaining is
     * tried.
     */
    protected Context encadenarContexto(HttpServletRequest req)
        throws BbvaARQException {
        Context sesionContext = null;
        try {
            sesionContext = getCurrentContextForSession(req);
        }
        catch (Exception e) {
            Trace.trace(
                8,
                "",
                "Error al encadenar el contexto de la sesión. " + e.toString());
            setTipoLog("1");
            escribirDiario(
                req,
                "Error al encadenar el contexto de la sesión. " + e.toString());
            BbvaARQException aBbvaARQExc =
                BbvaARQException.tipificarExcepcion(
                    "ARQ1300140",
                    e);
            aBbvaARQExc.setCodigo("0108");
            throw aBbvaARQExc;
        }

        try {
            // Walks up from the current context and stops at the first context of type "sesion" or
            // at the top of the tree. If no ancestor has that type, the topmost context is
            // returned and chained to the root.
            while (!sesionContext.getType().equals("sesion")
                && sesionContext.getParent() != null)
                sesionContext = sesionContext.getParent();
            if (sesionContext == null)
                return null;
            // A context that already has a parent is left as it is, so a second call within the
            // same request does not chain it again.
            if (sesionContext.getParent() == null)
                sesionContext.chainTo(Context.getRoot());
        }
        catch (DSEInvalidRequestException aDSEIRExc) {
            Trace.trace(
                8,
                "",
                "Error al encadenar el contexto de la sesión. "
                    + aDSEIRExc.toString());
            setTipoLog("1");
            escribirDiario(
                req,
                "Error al encadenar el contexto de la sesión. "
                    + aDSEIRExc.toString());
            // Failure of chainTo is reported as ARQ0400140 with codes 04/02. Unlike the first
            // catch, it sets no 0108 code.
            throw new BbvaARQException("ARQ0400140", "04", "02", aDSEIRExc);
        }

        return sesionContext;
    } // encadenarContexto

    /**
      * Método que se invoca desde la modificación del proceso que se está ejecutando. El log es del
      * tipo 'operación', si los parámetros de configuración se han definido como tal.
      */
    protected void escribirDiario(
        Proceso unProceso,
        OperacionPresentacion unaOp,
        String accion,
        HttpServletRequest req) {
        // Determinar si el diario está configurado como 'operación',
        if (Diario.isNivelOperacion()) {
            // Builds a fresh "DiarioDataOperacion" record from the externalizer, fills it from the
            // session context and the given process and operation, and writes it. Any failure,
            // such as a missing record field, a missing context entry or a cast error, is only
            // traced, so journaling never interrupts the request.
            try {
                KeyedCollection datos =
                    (KeyedCollection) DataElement.getExternalizer().readObject(
                        "DiarioDataOperacion");
                // Obtener contexto de sesión.
                Context contexto = getCurrentContextForSession(req);
                // Establecer la capa y el tipo de log.
                datos.setValueAt("info_capa", "O");
                // Takes the log type from the shared tipoLog field. The five-argument overload
                // below takes it as an argument instead.
                datos.setValueAt("tipo_log", getTipoLog());
                datos.setValueAt(
                    "timestamp",
                    FechaHora.fechahoraactual());
                // In the Proceso-based overloads, "aplicacion" comes from the session context's
                // Aplicacion entry. The String-based overloads read it from the externalized
                // GlobalBbvaNetData collection instead.
                datos.setValueAt(
                    "aplicacion",
                    contexto.getValueAt("Aplicacion"));
                // =======================================
                // Nuevo datos de auditoria del emulador
                // =======================================
                boolean datosEmuladorInformados = false;
                // Se obtienen los parámetros de los datos del emulador

                try {
                    // se obtiene el indicativo de emulacion
                    datos.setValueAt(
                        "emulada",
                        contexto
                            .getValueAt("emulada")
                            .toString());
                    // usu_emulador gets the context's value only when emulada reads exactly
                    // "true"; any other value stores a single space. For example, emulada "false"
                    // gives " ", and "TRUE" also gives " " because the comparison is
                    // case-sensitive.
                    datos.setValueAt(
                        "usu_emulador",
                        contexto
                            .getValueAt("emulada")
                            .toString()
                            .equals("true")
                            ? contexto
                                .getValueAt("usu_emulador")
                                .toString()
                            : " ");
                    // Reached only when both emulator fields were written. A missing emulada or
                    // usu_emulador entry, or a null value whose toString call throws, leaves the
                    // flag false.
                    datosEmuladorInformados = true;
                }
                catch (Exception ex)
                {
                }
                // =======================================

                Object idSessionTemp =
                    contexto.getValueAt("id_sesion");
                String idSessionStr = "null";
                if (idSessionTemp != null)
                    idSessionStr = (String) idSessionTemp;

                // When the emulator fields could not be filled, the record marks this inside
                // id_sesion instead. A session id "S1" is written as "S1#false# ", and a null
                // id_sesion is written as the text "null", or "null#false# " in the fallback case.
                if (datosEmuladorInformados == true)
                {
                    datos.setValueAt("id_sesion", idSessionStr);
                }
                else
                {
                    datos.setValueAt(
                        "id_sesion",
                        idSessionStr + "#false# ");
                }

                datos.setValueAt(
                    "cod_logon",
                    contexto.getValueAt("s_cod_logon"));
                datos.setValueAt(
                    "canal",
                    contexto.getValueAt("s_canal"));
                datos.setValueAt(
                    "cod_bancoint",
                    contexto.getValueAt("s_cod_bancoint"));
                datos.setValueAt(
                    "cod_producto",
                    contexto.getValueAt("s_producto"));
                datos.setValueAt(
                    "cod_subproducto",
                    contexto.getValueAt("s_subproducto"));
                datos.setValueAt(
                    "cod_bancoprint",
                    contexto.getValueAt(
                        "s_cod_bancoprint"));

                // Names and states come from the objects passed in. executeOperationForHTMLClient
                // calls this after executeMainOperation, so estado_op and estado_pr hold the
                // states the run left behind.
                datos.setValueAt(
                    "proceso",
                    unProceso.getName());
                datos.setValueAt(
                    "operacion",
                    unaOp.getName());
                datos.setValueAt("accion", accion);
                datos.setValueAt(
                    "estado_op",
                    unaOp.getEstado());
                datos.setValueAt(
                    "estado_pr",
                    unProceso.getEstado());

                // Diario.write is reached only if every setValueAt above succeeded. A single field
                // missing from the record definition makes the whole entry be dropped and only
                // traced.
                Diario.write(datos);
            }
            catch (Exception e) {
                Trace.trace(
                    8,
                    "",
                    "Error producido al escribir en el diario de: 'Operación Presentación', en '"
                        + getClass().getName()
                        + ".escribirDiario(Proceso, "
                        + "OperacionPresentacion, String, HttpServletRequest)'"
                        + ". Error: "
                        + e.toString());
            }
        } // if
    } // escribirDiario

    /**
     * Método que se invoca desde la modificación del proceso que se está ejecutando. El log es del
     * tipo 'operación', si los parámetros de configuración se han definido como tal.
     */
    protected void escribirDiario(
        Proceso unProceso,
        OperacionPresentacion unaOp,
        String accion,
        HttpServletRequest req,
        String tipoLogMetodo) {
        // Determinar si el diario está configurado como 'operación',
        if (Diario.isNivelOperacion()) {
            // Builds the same record as the four-argument Proceso overload, but tipo_log takes
            // tipoLogMetodo. The value written therefore does not depend on the shared tipoLog
            // field, which other calls may change in between.
            try {
                KeyedCollection datos =
                    (KeyedCollection) DataElement.getExternalizer().readObject(
                        "DiarioDataOperacion");
                // Obtener contexto de sesión.
                Context contexto = getCurrentContextForSession(req);
                // Establecer la capa y el tipo de log indicado.
                datos.setValueAt("info_capa", "O");
                datos.setValueAt("tipo_log", tipoLogMetodo);
                datos.setValueAt(
                    "timestamp",
                    FechaHora.fechahoraactual());
                datos.setValueAt(
                    "aplicacion",
                    contexto.getValueAt("Aplicacion"));
                // =======================================
                // Nuevo datos de auditoria del emulador
                // =======================================
                boolean datosEmuladorInformados = false;
                // Se obtienen los parámetros de los datos del emulador

                try {
                    // se obtiene el indicativo de emulacion
                    datos.setValueAt(
                        "emulada",
                        contexto
                            .getValueAt("emulada")
                            .toString());
                    datos.setValueAt(
                        "usu_emulador",
                        contexto
                            .getValueAt("emulada")
                            .toString()
                            .equals("true")
                            ? contexto
                                .getValueAt("usu_emulador")
                                .toString()
                            : " ");
                    datosEmuladorInformados = true;
                }
                catch (Exception ex)
                {
                }
                // =======================================

                Object idSessionTemp =
                    contexto.getValueAt("id_sesion");
                String idSessionStr = "null";
                if (idSessionTemp != null)
                    idSessionStr = (String) idSessionTemp;

                if (datosEmuladorInformados == true)
                {
                    datos.setValueAt("id_sesion", idSessionStr);
                }
                else
                {
                    datos.setValueAt(
                        "id_sesion",
                        idSessionStr + "#false# ");
                }

                datos.setValueAt(
                    "cod_logon",
                    contexto.getValueAt("s_cod_logon"));
                datos.setValueAt(
                    "canal",
                    contexto.getValueAt("s_canal"));
                datos.setValueAt(
                    "cod_bancoint",
                    contexto.getValueAt("s_cod_bancoint"));
                datos.setValueAt(
                    "cod_producto",
                    contexto.getValueAt("s_producto"));
                datos.setValueAt(
                    "cod_subproducto",
                    contexto.getValueAt("s_subproducto"));
                datos.setValueAt(
                    "cod_bancoprint",
                    contexto.getValueAt(
                        "s_cod_bancoprint"));

                datos.setValueAt(
                    "proceso",
                    unProceso.getName());
                datos.setValueAt(
                    "operacion",
                    unaOp.getName());
                datos.setValueAt("accion", accion);
                datos.setValueAt(
                    "estado_op",
                    unaOp.getEstado());
                datos.setValueAt(
                    "estado_pr",
                    unProceso.getEstado());

                Diario.write(datos);
            }
            catch (Exception e) {
                Trace.trace(
                    8,
                    "",
                    "Error producido al escribir en el diario de: 'Operación Presentación', en '"
                        + getClass().getName()
                        + ".escribirDiario(Proceso, "
                        + "OperacionPresentacion, String, HttpServletRequest)'"
                        + ". Error: "
                        + e.toString());
            }
        } // if
    } // escribirDiario

    protected void escribirDiario(
        KeyedCollection datos,
        OperacionPresentacion operacion,
        Proceso proceso) {

    } // escribirDiario

    /**
     * Método que se invoca desde la instancia de este servlet.El log es del
     * tipo 'operación', si los parámetros de configuración se han definido como tal.
     */
    protected void escribirDiario(
        String operacionPresentacion_p,
        String proceso_p,
        String accion_p,
        HttpServletRequest req) {
        // Determinar si el diario está configurado como 'operación',
        if (Diario.isNivelOperacion()) {
            // Writes process, operation and action from the given strings. It sets no estado_op or
            // estado_pr, so it can be used without Proceso or OperacionPresentacion objects.
            try {
                KeyedCollection datos =
                    (KeyedCollection) DataElement.getExternalizer().readObject(
                        "DiarioDataOperacion");
                // Obtener contexto de sesión.
                Context contexto = getCurrentContextForSession(req);
                // Establecer la capa y el tipo de log.
                datos.setValueAt("info_capa", "O");
                datos.setValueAt("tipo_log", getTipoLog());
                datos.setValueAt(
                    "timestamp",
                    FechaHora.fechahoraactual());
                // "aplicacion" is read from the externalized GlobalBbvaNetData collection rather
                // than from the session context. The other fields still come from the context, so
                // a missing session context still aborts the entry.
                datos.setValueAt(
                    "aplicacion",
                    ((KeyedCollection) DataElement.getExternalizer().readObject(
                        "GlobalBbvaNetData")).getElementAt(
                        "Aplicacion").getValue());
                // =======================================
                // Nuevo datos de auditoria del emulador
                // =======================================
                boolean datosEmuladorInformados = false;
                // Se obtienen los parámetros de los datos del emulador

                try {
                    // se obtiene el indicativo de emulacion
                    datos.setValueAt(
                        "emulada",
                        contexto
                            .getValueAt("emulada")
                            .toString());
                    datos.setValueAt(
                        "usu_emulador",
                        contexto
                            .getValueAt("emulada")
                            .toString()
                            .equals("true")
                            ? contexto
                                .getValueAt("usu_emulador")
                                .toString()
                            : " ");
                    datosEmuladorInformados = true;
                }
                catch (Exception ex)
                {
                }
                // =======================================
                Object idSessionTemp =
                    contexto.getValueAt("id_sesion");
                String idSessionStr = "null";
                if (idSessionTemp != null)
                    idSessionStr = (String) idSessionTemp;

                if (datosEmuladorInformados == true)
                {
                    datos.setValueAt("id_sesion", idSessionStr);
                }
                else
                {
                    datos.setValueAt(
                        "id_sesion",
                        idSessionStr + "#false# ");
                }

                datos.setValueAt(
                    "cod_logon",
                    contexto.getValueAt("s_cod_logon"));
                datos.setValueAt(
                    "canal",
                    contexto.getValueAt("s_canal"));
                datos.setValueAt(
                    "cod_bancoint",
                    contexto.getValueAt("s_cod_bancoint"));
                datos.setValueAt(
                    "cod_producto",
                    contexto.getValueAt("s_producto"));
                datos.setValueAt(
                    "cod_subproducto",
                    contexto.getValueAt("s_subproducto"));
                datos.setValueAt(
                    "cod_bancoprint",
                    contexto.getValueAt(
                        "s_cod_bancoprint"));

                datos.setValueAt("proceso", proceso_p);
                datos.setValueAt(
                    "operacion",
                    operacionPresentacion_p);
                datos.setValueAt("accion", accion_p);

                Diario.write(datos);
            }
            catch (Exception e) {
                Trace.trace(
                    8,
                    "",
                    "Error producido al escribir en el diario de: 'Operación Presentación', en '"
                        + getClass().getName()
                        + ".escribirDiario(String, "
                        + "String, String, HttpServletRequest)'"
                        + ". Error: "
                        + e.toString());
            }
        } // if
    } // escribirDiario

    /**
       * Método que se invoca desde la instancia de este servlet.El log es del
       * tipo 'operación', si los parámetros de configuración se han definido como tal.
       */
    protected void escribirDiario(
        String operacionPresentacion_p,
        String proceso_p,
        String accion_p,
        HttpServletRequest aReq,
        Exception aExc) {
        // Determinar si el diario está configurado como 'operación',
        if (Diario.isNivelOperacion()) {
            // executeOperationForHTMLClient calls this from its catch. Any of the three names may
            // still be null there when the failure happened before they were read from the
            // request, and they are written as given.
            try {
                KeyedCollection datos =
                    (KeyedCollection) DataElement.getExternalizer().readObject(
                        "DiarioDataOperacion");
                // Obtener contexto de sesión.
                Context contexto = getCurrentContextForSession(aReq);
                // Establecer la capa y el tipo de log.
                datos.setValueAt("info_capa", "O");
                datos.setValueAt("tipo_log", getTipoLog());
                datos.setValueAt(
                    "timestamp",
                    FechaHora.fechahoraactual());
                datos.setValueAt(
                    "aplicacion",
                    ((KeyedCollection) DataElement.getExternalizer().readObject(
                        "GlobalBbvaNetData")).getElementAt(
                        "Aplicacion").getValue());

                // =======================================
                // Nuevo datos de auditoria del emulador
                // =======================================
                boolean datosEmuladorInformados = false;
                // Se obtienen los parámetros de los datos del emulador

                try {
                    // se obtiene el indicativo de emulacion
                    datos.setValueAt(
                        "emulada",
                        contexto
                            .getValueAt("emulada")
                            .toString());
                    datos.setValueAt(
                        "usu_emulador",
                        contexto
                            .getValueAt("emulada")
                            .toString()
                            .equals("true")
                            ? contexto
                                .getValueAt("usu_emulador")
                                .toString()
                            : " ");
                    datosEmuladorInformados = true;
                }
                catch (Exception ex)
                {
                }

                Object idSessionTemp =
                    contexto.getValueAt("id_sesion");
                String idSessionStr = "null";
                if (idSessionTemp != null)
                    idSessionStr = (String) idSessionTemp;

                if (datosEmuladorInformados == true)
                {
                    datos.setValueAt("id_sesion", idSessionStr);
                }
                else
                {
                    datos.setValueAt(
                        "id_sesion",
                        idSessionStr + "#false# ");
                }

                datos.setValueAt(
                    "cod_logon",
                    contexto.getValueAt("s_cod_logon"));
                datos.setValueAt(
                    "canal",
                    contexto.getValueAt("s_canal"));
                datos.setValueAt(
                    "cod_bancoint",
                    contexto.getValueAt("s_cod_bancoint"));
                datos.setValueAt(
                    "cod_producto",
                    contexto.getValueAt("s_producto"));
                datos.setValueAt(
                    "cod_subproducto",
                    contexto.getValueAt("s_subproducto"));
                datos.setValueAt(
                    "cod_bancoprint",
                    contexto.getValueAt(
                        "s_cod_bancoprint"));

                datos.setValueAt("proceso", proceso_p);
                datos.setValueAt(
                    "operacion",
                    operacionPresentacion_p);
                datos.setValueAt("accion", accion_p);

                // For a BbvaNGException the text is "Error: " plus toString(), ". " and getMsg().
                // Every other exception gets only "Error: " followed by its toString().
                if (aExc instanceof BbvaNGException)
                    datos.setValueAt(
                        "msg_error",
                        "Error: "
                            + aExc.toString()
                            + ". "
                            + ((BbvaNGException) aExc).getMsg());
                else
                    datos.setValueAt(
                        "msg_error",
                        "Error: " + aExc.toString());

                Diario.write(datos);
            }
            catch (Exception e) {
                Trace.trace(
                    8,
                    "",
                    "Error producido al escribir en el diario de: 'Operación Presentación', en '"
                        + getClass().getName()
                        + ".escribirDiario(String, "
                        + "String, String, HttpServletRequest, Exception)'"
                        + ". Error: "
                        + e.toString());
            }
        } // if
    } // escribirDiario

	/**
	 * Método que se invoca desde la instancia de este servlet.El log es del
	 * tipo 'operación', si los parámetros de configuración se han definido como tal.
	 */
	protected void escribirDiario(
		String operacionPresentacion_p,
		String proceso_p,
		String accion_p,
		HttpServletRequest req,
		String tipoLogMetodo) {
		// Determinar si el diario está configurado como 'operación',
		if (Diario.isNivelOperacion()) {
			// Writes the pre-execution journal entry. executeOperationForHTMLClient calls it with
			// tipoLogMetodo "0" just before building the process; the matching post-execution
			// entry uses the Proceso overload with "1".
			try {
				KeyedCollection datos =
					(KeyedCollection) DataElement.getExternalizer().readObject(
						"DiarioDataOperacion");
				// Obtener contexto de sesión.
				Context contexto = getCurrentContextForSession(req);
				// Establecer la capa y el tipo de log indicado.
				datos.setValueAt("info_capa", "O");
				// The explicit tipo_log here means this entry's type is independent of the shared
				// field, even though the caller also sets it to "0" just before.
				datos.setValueAt("tipo_log", tipoLogMetodo);
				datos.setValueAt(
					"timestamp",
					FechaHora.fechahoraactual());
				datos.setValueAt(
					"aplicacion",
					((KeyedCollection) DataElement.getExternalizer().readObject(
						"GlobalBbvaNetData")).getElementAt(
						"Aplicacion").getValue());
				// =======================================
				// Nuevo datos de auditoria del emulador
				// =======================================
				boolean datosEmuladorInformados = false;
				// Se obtienen los parámetros de los datos del emulador

				try {
					// se obtiene el indicativo de emulacion
					datos.setValueAt(
						"emulada",
						contexto
							.getValueAt("emulada")
							.toString());
					datos.setValueAt(
						"usu_emulador",
						contexto
							.getValueAt("emulada")
							.toString()
							.equals("true")
							? contexto
								.getValueAt("usu_emulador")
								.toString()
							: " ");
					datosEmuladorInformados = true;
				}
				catch (Exception ex)
				{
				}
				// =======================================

				Object idSessionTemp =
					contexto.getValueAt("id_sesion");
				String idSessionStr = "null";
				if (idSessionTemp != null)
					idSessionStr = (String) idSessionTemp;

				if (datosEmuladorInformados == true)
				{
					datos.setValueAt("id_sesion", idSessionStr);
				}
				else
				{
					datos.setValueAt(
						"id_sesion",
						idSessionStr + "#false# ");
				}

				datos.setValueAt(
					"cod_logon",
					contexto.getValueAt("s_cod_logon"));
				datos.setValueAt(
					"canal",
					contexto.getValueAt("s_canal"));
				datos.setValueAt(
					"cod_bancoint",
					contexto.getValueAt("s_cod_bancoint"));
				datos.setValueAt(
					"cod_producto",
					contexto.getValueAt("s_producto"));
				datos.setValueAt(
					"cod_subproducto",
					contexto.getValueAt("s_subproducto"));
				datos.setValueAt(
					"cod_bancoprint",
					contexto.getValueAt(
						"s_cod_bancoprint"));

				datos.setValueAt("proceso", proceso_p);
				datos.setValueAt(
					"operacion",
					operacionPresentacion_p);
				datos.setValueAt("accion", accion_p);

				Diario.write(datos);
			}
			catch (Exception e) {
				Trace.trace(
					8,
					"",
					"Error producido al escribir en el diario de: 'Operación Presentación', en '"
						+ getClass().getName()
						+ ".escribirDiario(String, "
						+ "String, String, HttpServletRequest)'"
						+ ". Error: "
						+ e.toString());
			}
		} // if
	} // escribirDiario

	/**
	 * Método que se invoca desde la instancia de este servlet.El log es del
	 * tipo 'error', si los parámetros de configuración se han definido como tal.
	 */
	protected void escribirDiario(HttpServletRequest aReq, Exception aExc) {
		// Passes a new BufferError that informarBufferErrores has not filled, so none of the
		// session slots it would copy from the context are set.
		escribirDiario(aReq, aExc, new BufferError());
	}

	/**
	 * Método que se invoca desde la instancia de este servlet.El log es del
	 * tipo 'error', si los parámetros de configuración se han definido como tal.
	 */
	protected void escribirDiario(
		HttpServletRequest aReq,
		Exception aExc,
		BufferError aBufferError) {
		KeyedCollection datos = null;
		Context contexto = null;

		// Determinar si el diario está configurado como 'error',
		if (Diario.isNivelError()) {
			// The error journal is written only when Diario.isNivelError() is true. It builds a
			// "DiarioDataExcepcion" record with layer "E". Unlike the operation records, user
			// fields come from the BufferError slots that informarBufferErrores fills (3 logon, 15
			// canal, 4, 5 and 6 codes and products, 7 print bank) rather than from the context.
			try {
				datos =
					(KeyedCollection) DataElement.getExternalizer().readObject(
						"DiarioDataExcepcion");
				// Obtener contexto de sesión.
				contexto = getCurrentContextForSession(aReq);
				// Establecer el tipo de log y la capa.
				datos.setValueAt("tipo_log", getTipoLog());
				datos.setValueAt("info_capa", "E");
				datos.setValueAt(
					"aplicacion",
					((KeyedCollection) DataElement.getExternalizer().readObject(
						"GlobalBbvaNetData")).getElementAt(
						"Aplicacion").getValue());
				// These six slot reads are not individually guarded, so a failure in any of them
				// abandons the whole record into the outer catch. The optional reads in the
				// BbvaException branch are each wrapped in their own try.
				datos.setValueAt(
					"cod_logon",
					aBufferError.getValue(3));
				datos.setValueAt(
					"canal",
					aBufferError.getValue(15));
				datos.setValueAt(
					"cod_bancoint",
					aBufferError.getValue(4));
				datos.setValueAt(
					"cod_producto",
					aBufferError.getValue(5));
				datos.setValueAt(
					"cod_subproducto",
					aBufferError.getValue(6));
				datos.setValueAt(
					"cod_bancoprint",
					aBufferError.getValue(7));
				datos.setValueAt(
					"clase",
					aExc.getClass().getName());

				// A BbvaException supplies its own timestamp, error type, code and message. Every
				// other exception is recorded with the current time and empty detail fields.
				if (aExc instanceof BbvaException) {
					BbvaException aBbvaExc = (BbvaException) aExc;
					String id_sesion = "";
					// These are the defaults kept when a slot cannot be read: emulacion "false"
					// and usu_emulador a single space, the same values informarBufferErrores
					// writes when no emulation is found.
					String emulacion = "false";
					String usu_emulador = " ";
					String proceso = "";
					String op = "";
					String om = "";
					String servicio = "";

					datos.setValueAt(
						"timestamp",
						aBbvaExc.getTime());
					try {
						id_sesion =
							aBufferError.getValue(1);
					}
					catch (Exception ex)
					{
					}
					try {
						emulacion =
							aBufferError.getValue(9);
					}
					catch (Exception ex)
					{
					}
					try {
						usu_emulador =
							aBufferError.getValue(8);
					}
					catch (Exception ex)
					{
					}
					// Slots 10 and 20 are filled by executeOperationForHTMLClient with the process
					// and operation names before the process is built. A failure after that point
					// therefore records them here.
					try {
						proceso =
							aBufferError.getValue(10);
					}
					catch (Exception ex)
					{
					}
					try {
						op =
							aBufferError.getValue(20);
					}
					catch (Exception ex)
					{
					}
					try {
						om =
							aBufferError.getValue(30);
					}
					catch (Exception ex)
					{
					}
					// servicio wraps slot 100 in the text Servicio Transaccional ('...'). If the
					// read throws, servicio keeps its empty default rather than a partly built
					// string.
					try {
						servicio =
							"Servicio Transaccional ('"
								+ aBufferError.getValue(100)
								+ "')";
					}
					catch (Exception ex)
					{
					}
					try {
						datos.setValueAt(
							"tipo_error",
							aBbvaExc.getTipoError());
					}
					catch (Exception ex)
					{
					}

					// Datos de auditoria del emulador
					try {
						// If the record definition lacks the emulacion or usu_emulador fields,
						// setValueAt throws and the fallback packs all three values into
						// id_sesion. For example, session "S1" with no emulation is written as
						// "S1#false# ".
						datos.setValueAt(
							"id_sesion",
							id_sesion);
						datos.setValueAt(
							"emulacion",
							emulacion);
						datos.setValueAt(
							"usu_emulador",
							usu_emulador);
					}
					catch (Exception aExcp)
					{
						// si no existen los datos de auditoria del emulador
						datos.setValueAt(
							"id_sesion",
							id_sesion
								+ "#"
								+ emulacion
								+ "#"
								+ usu_emulador);
					}

					// For NG exceptions the class field is overwritten to include the wrapped
					// exception's class in the form Outer(Inner), such as a name followed by
					// "(java.io.IOException)".
					if (aExc instanceof BbvaNGException) {
						datos.setValueAt(
							"clase",
							aExc.getClass().getName()
								+ "("
								+ ((BbvaNGException) aExc)
									.getException()
									.getClass()
									.getName()
								+ ")");
					}
					datos.setValueAt("proceso", proceso);
					datos.setValueAt(
						"operacion_presentacion",
						op);
					datos.setValueAt(
						"operacion_multicanal",
						om);
					datos.setValueAt(
						"servicio",
						servicio);
					datos.setValueAt(
						"codigoError",
						aBbvaExc.getCodigo());
					datos.setValueAt(
						"mensaje_programador",
						aBbvaExc.getMsg());
				}
				else {
					// A plain exception gets "#false# " with an empty session id, the same marker
					// the operation records use when emulator data is missing.
					datos.setValueAt("id_sesion", "#false# ");
					datos.setValueAt(
						"timestamp",
						FechaHora.fechahoraactual());
					datos.setValueAt("tipo_error", "");
					datos.setValueAt("proceso", "");
					datos.setValueAt(
						"operacion_presentacion",
						"");
					datos.setValueAt("operacion_multicanal", "");
					datos.setValueAt("servicio", "");
					datos.setValueAt("codigoError", "");
					datos.setValueAt("mensaje_programador", "");
				}
				Diario.write(datos);
			}
			catch (Exception e) {
				Trace.trace(
					8,
					"",
					"Error producido al escribir en el diario de: 'Errores', en '"
						+ getClass().getName()
						+ ".escribirDiario(HttpServletRequest, Exception, BufferError)'."
						+ " Error: "
						+ e.toString());
			}
		} // if
	} // escribirDiario

    /**
     * Método que se invoca desde la instancia de este servlet.El log es del
     * tipo 'operación', si los parámetros de configuración se han definido como tal.
     */
    protected void escribirDiario(HttpServletRequest req, String error) {
        // Determinar si el diario está configurado como 'operación',
        if (Diario.isNivelOperacion()) {
            // Writes an operation journal entry carrying an error text. Process, operation and
            // action are read again from the request parameters instead of being passed in, and
            // the text is stored in msg_error. actualizarDatosProceso, desencadenarContexto,
            // encadenarContexto and instanciarProceso each call it with a message string.
            try {
                KeyedCollection datos =
                    (KeyedCollection) DataElement.getExternalizer().readObject(
                        "DiarioDataOperacion");
                // Obtener contexto de sesión.
                Context contexto = getCurrentContextForSession(req);
                // Establecer la capa y el tipo de log.
                datos.setValueAt("info_capa", "O");
                datos.setValueAt("tipo_log", getTipoLog());
                datos.setValueAt(
                    "timestamp",
                    FechaHora.fechahoraactual());
                datos.setValueAt(
                    "aplicacion",
                    ((KeyedCollection) DataElement.getExternalizer().readObject(
                        "GlobalBbvaNetData")).getElementAt(
                        "Aplicacion").getValue());
                // =======================================
                // Nuevo datos de auditoria del emulador
                // =======================================
                boolean datosEmuladorInformados = false;
                // Se obtienen los parámetros de los datos del emulador

                try {
                    // se obtiene el indicativo de emulacion
                    datos.setValueAt(
                        "emulada",
                        contexto
                            .getValueAt("emulada")
                            .toString());
                    datos.setValueAt(
                        "usu_emulador",
                        contexto
                            .getValueAt("emulada")
                            .toString()
                            .equals("true")
                            ? contexto
                                .getValueAt("usu_emulador")
                                .toString()
                            : " ");
                    datosEmuladorInformados = true;
                }
                catch (Exception ex)
                {
                }
                // =======================================
                Object idSessionTemp =
                    contexto.getValueAt("id_sesion");
                String idSessionStr = "null";
                if (idSessionTemp != null)
                    idSessionStr = (String) idSessionTemp;

                if (datosEmuladorInformados == true)
                {
                    datos.setValueAt("id_sesion", idSessionStr);
                }
                else
                {
                    datos.setValueAt(
                        "id_sesion",
                        idSessionStr + "#false# ");
                }

                datos.setValueAt(
                    "cod_logon",
                    contexto.getValueAt("s_cod_logon"));
                datos.setValueAt(
                    "canal",
                    contexto.getValueAt("s_canal"));
                datos.setValueAt(
                    "cod_bancoint",
                    contexto.getValueAt("s_cod_bancoint"));
                datos.setValueAt(
                    "cod_producto",
                    contexto.getValueAt("s_producto"));
                datos.setValueAt(
                    "cod_subproducto",
                    contexto.getValueAt("s_subproducto"));
                datos.setValueAt(
                    "cod_bancoprint",
                    contexto.getValueAt(
                        "s_cod_bancoprint"));

                // The parameter names come from the overridable getQSName* methods, so a subclass
                // that renames the request parameters also changes what is logged here.
                datos.setValueAt("proceso", getParametro(req, getQSNameProcess()));
                datos.setValueAt(
                    "operacion",
                    getParametro(req, getQSNameOperation()));
                datos.setValueAt(
                    "accion",
                    getParametro(req, getQSNameAction()));
                datos.setValueAt("msg_error", error);

                Diario.write(datos);
            }
            catch (Exception e) {
                Trace.trace(
                    8,
                    "",
                    "Error producido al escribir en el diario de: 'Operación Presentación', en '"
                        + getClass().getName()
                        + ".escribirDiario(HttpServletRequest, "
                        + "String)'"
                        + ". Error: "
                        + e.toString());
            }
        } // if
    } // escribirDiario

    /**
     * Applies an exception's custom title and URL to the error-page beans, and only when both
     * origen and parametros are set. gestionarExcepcion calls it after processException or
     * processNGException, so a custom title here replaces the one they put in the bean.
     */
    private void excepcionGestionada(
        BbvaException aBbvaExc,
        Hashtable aBeanData,
        Hashtable aBeanURL) {
        // si la excepcion es gestionada y tenemos jsp origen y parametros de personalizacion de jsp
        if (aBbvaExc.getOrigen() != null && aBbvaExc.getParametros() != null) {
            // Si tenemos parametros de titulo personalizado, lo añadimos
            if (aBbvaExc.getParametroTitulo() != null
                && aBbvaExc.getParametroTitulo() != "")
                aBeanData.put("titulo", aBbvaExc.getParametroTitulo());
            // y ademas tenemos parametro de url de personalizacion de la url
            if (aBbvaExc.getParametroUrl() != null
                && aBbvaExc.getParametroUrl() != "")
                aBeanURL.put("url", aBbvaExc.getParametroUrl());
        }
    }

    /**
     * Método que ejecuta el proceso en una determinada operación.
     */
    protected void executeOperationForHTMLClient(
        HttpServletRequest req,
        HttpServletResponse res) {
        // Variables.
        String operacionNombre = null;
        String jspFile = null;
        String procesoNombre = null;
        String accion = null;
        OperacionPresentacion operacion = null;
        Context c = null;
        Proceso proceso = null;
        Hashtable aBeanData = null;
        Hashtable aBeanURL = null;
        // numOPSesion is the session's count of executed operations, and numOPRequest is the
        // number the page sends back. With a counter of 5, a request carrying 5 or less is
        // replayed. A request carrying 6 runs, and the counter becomes 6.
        long numOPSesion = 0L;
        Long numOPRequest = null;
        String s = null;
        // Becomes false when the session context has no numOPSesion entry. No request is then
        // treated as a repeat, and neither numOPSesion nor the stored numOPRequest is updated.
        boolean tratamientoOperacionesRepetidas = true;
        String sesionId = null;
        // Start time for the elapsed-seconds trace written just before the forward.
        long inicio = System.currentTimeMillis();
        long fin = 0L;
        // Tells gestionarExcepcion whether the session context may still be chained under the
        // root. It is set to true just before instanciarProceso chains it and cleared once
        // desencadenarContexto has detached it.
        boolean desencadenarContexto = false;
        // Indicativo de si se procesa la petición.
        boolean procesarPeticion = false;
        // Identificador de sesión.
        String idSesion = null;
        // Tiempo entre reintentos de acceso a la sesión.
        long tpoReintentos = 1000L;

        // Buffer de errores
        BufferError aBufferError = new BufferError();
        aBufferError.reset();

        try {
            // Obtención del tiempo de espera entre reintentos de acceso a la
            // sesión, en milisegundos.
            try {
                String str = (String) Settings.getSettings().getValueAt(
                            TPO_REINTENTOS_ACCESO_SESION);
                // A missing setting, or a value Long.parseLong rejects such as "1s", keeps the
                // 1000 ms default. Throwable is caught, so even an error raised by Settings does
                // not stop the request.
                tpoReintentos = Long.parseLong(str);
            }
            catch (Throwable aObj) {
                // Si ocurre algún error en esta lectura, se utilizará el
                // valor por defecto.
            }

            // Obtener el identificador de sesión.
            idSesion = req.getSession().getId();

            // Control de acceso al contexto de la sesión.
            procesarPeticion =
                UtilPersistencia.bloquearSesion(idSesion, getServletContext());
            // A false result means another request holds this session. The IllegalStateException
            // is recognised by gestionarExcepcion, which then does not detach the context. Because
            // procesarPeticion stays false, neither the catch nor the finally touches
            // PR_en_ejecucion, the session attribute or the lock held by the other request.
            if (!procesarPeticion)
                throw new IllegalStateException("Petición en curso");

            // All later state, including counters, PR_en_ejecucion and replay data, is kept in
            // this context. The finally block writes it back to the HTTP session.
            c = getCurrentContextForSession(req);
            // Obtener el proceso.
            procesoNombre = getParametro(req, getQSNameProcess());
            // A missing process or operation parameter ends the request with code 0106 before any
            // counter or flag is changed. A missing action is not rejected at this point.
            if (procesoNombre == null) {
                BbvaARQException aBbvaExc =
                    new BbvaARQException(
                        "ARQ1500115",
                        "00",
                        "00");
                aBbvaExc.setCodigo("0106");
                throw aBbvaExc;
            }

            // Obtener la operación.
            operacionNombre = getParametro(req, getQSNameOperation());
            if (operacionNombre == null) {
                BbvaARQException aBbvaExc =
                    new BbvaARQException(
                        "ARQ1500120",
                        "00",
                        "00");
                aBbvaExc.setCodigo("0106");
                throw aBbvaExc;
            }
            // Obtener la acción.
            accion = getParametro(req, getQSNameAction());

            // Obtener el contexto y el número de orden del proceso.
            // Obtener el prefijo Reuters por defecto.
            try {
                // Copies prefijoDefault from the root context into the session context on every
                // request. Any failure, such as a missing root entry, is ignored.
                c.setValueAt(
                    "prefijoReuters",
                    (String) Context.getRoot().getValueAt(
                        "prefijoDefault"));
            }
            catch (Exception Exc) {
            }
            ;
            try {
                // The counter is stored as a String. A non-numeric value throws
                // NumberFormatException, which is not a DSEException, so it goes to the outer
                // catch instead of turning off repeat handling.
                numOPSesion =
                    Long.parseLong(
                        (String) c.getValueAt("numOPSesion"));
            }
            catch (DSEException e) {
                tratamientoOperacionesRepetidas = false;
            }
            ;

            s = getParametro(req, "numOPRequest");
            // Long.valueOf throws NumberFormatException for a non-numeric value, so such a request
            // goes to the error path. An absent parameter leaves numOPRequest null, and the
            // request always runs.
            if (s != null)
                numOPRequest = Long.valueOf(s);

            // Si estamos en una OP repetida.
            if ((numOPRequest != null)
                && (numOPRequest.longValue() <= numOPSesion)
                && (tratamientoOperacionesRepetidas)) {
                // A repeated request waits here until the request that set PR_en_ejecucion to "1"
                // has finished, so it can replay that request's stored page. The pause between
                // checks is tpoReintentos milliseconds: 1000 by default, or the
                // HTMLClient.TpoReintentosAccesoSesion setting when that parses as a long. It waits
                // 100 pauses at most, as a "1" left by a run that did not end is never cleared.
                for (int reintento = 0; c.getValueAt("PR_en_ejecucion").equals("1") && reintento < 100; reintento++) {
                    try {
                        // An interrupt is swallowed and the loop moves on to its next check, still
                        // limited to 100 pauses.
                        Thread.sleep(tpoReintentos);
                    }
                    catch (InterruptedException e) {
                    }
                }

                // Recuperar la JSP, el bean de datos y el bean de URLs de la
                // última operación ejecutada.
                jspFile = (String) c.getValueAt("UltimoJspFile");
                // In multi-language mode the stored JSP name gets the language literal appended:
                // "pagina" with s_lit_idioma "es" becomes "paginaes", and procesaJspFileName later
                // adds ".jsp". This branch decides by ActiveLanguages.isMultiLanguage(), while
                // getJspFileProceso decides by the HTMLClient.multiIdioma setting.
                if (ActiveLanguages.isMultiLanguage()) {
                    if (c.getValueAt("s_lit_idioma") != null) {
                        jspFile =
                            (String) c.getValueAt("UltimoJspFile")
                                + c.getValueAt(
                                    "s_lit_idioma");
                    }
                    else {
                        jspFile =
                            (String) c.getValueAt("UltimoJspFile");
    }
                }
                // UltimaJspData holds the bean saved by actualizarDatosProceso after a successful
                // run, or by gestionarExcepcion after an error. A replay therefore shows whichever
                // page the earlier request produced, an error page included.
                aBeanData =
                    (Hashtable) getCurrentContextForSession(req).getValueAt(
                        "UltimaJspData");
                // Ejecucion de lanzamiento de postExecute antes de tratar los datos
                try {
                    // postExecute is a subclass hook with an empty default. Whatever it throws is
                    // traced and rethrown into the error path, in this replay branch as in the
                    // normal branch.
                    postExecute();
                }
                catch (Exception aExc) {
                    Trace.trace(
                        8,
                        "",
                        getClass().getName()
                            + ".postExecute() :: Error: "
                            + aExc.toString());
                    throw aExc;
                }

                try {
                    // A missing s_lit_idioma entry becomes ARQ0405005, with DATA naming the entry.
                    // An entry that exists but holds null is only traced inside
                    // appendLanguageToDataBean.
                    appendLanguageToDataBean(aBeanData, (String)
                        c.getValueAt("s_lit_idioma"));
                }
                catch (DSEObjectNotFoundException aDSEObj) {
                    Trace.trace(8, "", aDSEObj.toString());
                    BbvaARQException aBbvaARQ =
                        BbvaARQException.tipificarExcepcion(
                            "ARQ0405005",
                            aDSEObj);
                    aBbvaARQ.setMsgParameter(
                        "DATA",
                        "'s_lit_idioma' en el contexto");
                    throw aBbvaARQ;
                }
                // The target JSP reads the beans from the request attributes "datos" and "urls".
                // The error path uses the same two names, so one page can render either case.
                req.setAttribute("datos", aBeanData);

                aBeanURL =
                    (Hashtable) getCurrentContextForSession(req).getValueAt(
                        "UltimaJspUrl");
                req.setAttribute("urls", aBeanURL);
                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Repetición no ejecutada de Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'"
                        + " :: Acción: '"
                        + accion
                        + "'.");
                // Si no estamos en una OP repetida.
            }
            else {
                // The flag makes repeated requests for this session wait in the replay loop. It is
                // set back to "0" just before the forward on success, or in the catch on failure
                // when this request held the lock.
                c.setValueAt("PR_en_ejecucion", "1");
                // ordinal de ejecucion
                if (tratamientoOperacionesRepetidas) {
                    // The counter advances before execution, so a request that then fails still
                    // uses up its number. A resend of that number is replayed, showing the stored
                    // error page, rather than run again.
                    c.setValueAt(
                        "numOPSesion",
                        Long.toString(numOPSesion + 1));
                    numOPSesion++;
                }

                // tipoLog "0" here and "1" after the run mark pre- and post-execution entries. The
                // journal call below also passes "0" explicitly.
                setTipoLog("0");
                // Se escribe en el diario antes de ejecutar.
                escribirDiario(operacionNombre, procesoNombre, accion, req, "0");

                sesionId = req.getSession().getId();

                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Inicio del Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'"
                        + " :: Acción: '"
                        + accion
                        + "'.");
                // Indicar que el contexto debe desencadenarse si se produce un error.
                desencadenarContexto = true;
                // Informar buffer de errores
                Trace.trace(2, "", "Informando BufferErrores.");
                // informarBufferErrores also reads and increments the servlet-wide
                // ordinalEjecucion, so slot 2 gets a new ordinal on every call, including the
                // later one in gestionarExcepcion.
                informarBufferErrores(c, aBufferError);
                // Slots 10 and 20 are what the error journal reads back as proceso and
                // operacion_presentacion if the run fails from here on.
                aBufferError.setValue(10, procesoNombre);
                aBufferError.setValue(
                    20,
                    operacionNombre);

                // Instanciar Proceso y Operación.
                proceso =
                    instanciarProceso(
                        req,
                        procesoNombre,
                        operacionNombre,
                        accion);

                // The operation is the one instanciarProceso already checked for this action with
                // instanciarOPConControl and puedeEjecutarAccion.
                operacion = proceso.getOperacionInvocada();

                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Instanciado el Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'.");
                // For the action "uploadFile", the raw HttpServletRequest is placed in the
                // operation under opRequest before the request format runs.
                if (accion.equals("uploadFile"))
                    operacion.setValueAt("opRequest", req);
                // Copies request parameters into the operation using the RequestFormat the
                // operation defines for this action. No format means nothing is copied.
                parameters2Context(req, res, operacion, accion);
                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Procesada la request para el Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'.");

                try {
                    // validate is a hook with an empty default. An exception from an override is
                    // traced and aborts the request before the process runs, with the session
                    // counter already advanced.
                    validate(req, operacion);
                }
                catch (Exception aExc) {
                    Trace.trace(
                        8,
                        "",
                        "Error al ejecutar: '"
                            + getClass().getName()
                            + ".validate("
                            + operacionNombre
                            + ", "
                            + procesoNombre
                            + ", "
                            + accion
                            + ", "
                            + operacion
                            + ")'. "
                            + "Error: "
                            + aExc);
                    throw aExc;
            }

            ;

                // Stores counter + 1 as numOPRequest, the counter having been incremented above;
                // this is the number the next page must send to be run rather than replayed. After
                // the sixth operation, for example, the context holds numOPSesion "6" and
                // numOPRequest "7".
                if (tratamientoOperacionesRepetidas)
                    // guardar ordinal de la operacion para ejecución repetida
                    c.setValueAt(
                    "numOPRequest",
                        Long.toString(numOPSesion + 1));
            // Ejecutar Proceso.
            proceso.executeMainOperation(operacion, accion);

                //buffer de errores Proceso
                aBufferError.append(proceso.getBufferErrorTotal());

            // From here the process has run; the error buffer now also holds the process's own
            // entries from getBufferErrorTotal.
            Trace.trace(
                32,
                "",
                sesionId
                        + " Ejecutado el Proceso: '"
                    + procesoNombre
                    + "'"
                    + " :: Operación: '"
                        + operacionNombre
                        + "'"
                        + " :: Acción: '"
                        + accion
                        + "'.");

                // Obtener nombre del archivo JSP actual.
                jspFile = getJspFileProceso(proceso);
                // jspFile is the trimmed process JSP name, possibly with the language literal
                // appended, and is still without the ".jsp" suffix.
                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Obtenida la JSP para el Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'"
                        + " :: Acción: '"
                        + accion
                        + "'"
                        + " :: JSP: '"
                        + jspFile
                        + "'.");
                // Obtener datos de configuración actualizados desde el Proceso.
                aBeanData =
                    (
                        Hashtable) proceso.getContext().getValueAt(
                            "PrComun.jspData");
                // Ejecucion de lanzamiento de postExecute antes de tratar los datos
                try {
                    // The hook runs after execution and before the bean is enriched, so an
                    // override can inspect the process results; its exceptions go to the error
                    // path.
                    postExecute();
                }
                catch (Exception aExc) {
                    Trace.trace(
                        8,
                        "",
                        getClass().getName()
                            + ".postExecute() :: Error: "
                            + aExc.toString());
                    throw aExc;
                }

                try {
                    appendLanguageToDataBean(aBeanData, (String)
                        c.getValueAt("s_lit_idioma"));
                }
                catch (DSEObjectNotFoundException aDSEObj) {
                    Trace.trace(8, "", aDSEObj.toString());
                    BbvaARQException aBbvaARQ =
                        BbvaARQException.tipificarExcepcion(
                            "ARQ0405005",
                            aDSEObj);
                    aBbvaARQ.setMsgParameter(
                        "DATA",
                        "'s_lit_idioma' en el contexto");
                    throw aBbvaARQ;
                }
                // Se incluye el colectivo en el bean de datos.
                try {
                    // s_Colectivo is optional. A missing entry, or a null value that Hashtable.put
                    // rejects, is only traced, and the page is still shown.
                    aBeanData.put(
                        "s_Colectivo",
                        (
                            String) c.getValueAt(
                                "s_Colectivo"));
                }
                catch (Exception ex) {
                    Trace.trace(
                        8,
                        "",
                        "Error al incluir el atributo 's_Colectivo' al bean de datos. Error: " + ex.toString());
                }

                // The bean put in the request is the process's PrComun.jspData, now with
                // s_lit_idioma and s_Colectivo added.
                req.setAttribute("datos", aBeanData);

                // Actualizar datos de url con los desarrollados por el Proceso.
                aBeanURL = proceso.getUrlData();
                // URL data comes from proceso.getUrlData() rather than from the context, unlike
                // the replay branch, which reads UltimaJspUrl.
                req.setAttribute("urls", aBeanURL);
                Trace.trace(
                    32,
                    "",
                    sesionId
                        + " Actualizados datos y url para el Proceso: '"
                        + procesoNombre
                        + "'"
                        + " :: Operación: '"
                        + operacionNombre
                        + "'.");

                // Both the field and the explicit argument are "1", marking this as the
                // post-execution journal entry.
                setTipoLog("1");
                // Se escribe en el diario después de ejecutar.
                escribirDiario(proceso, operacion, accion, req, "1");

                // Si no se mantiene el contexto del Proceso.
                if (!proceso.isGuardarContexto()) {
                    // When the process does not keep its context, the context is pruned now. That
                    // is why actualizarDatosProceso is told to blank the session entries instead
                    // of reading them from a child.
                    proceso.prune();
                }

                // Resetear la OPE_A_EJECUTAR del Proceso.
                proceso.setOperacionAEjecutar(null);

                // Actualizar datos del Proceso en el contexto de sesión.
                actualizarDatosProceso(req, proceso.isGuardarContexto());

                // Desencadenar el contexto.
                desencadenarContexto(req);
                // Cleared only after a successful detach, so a later failure, for example in the
                // forward, does not make gestionarExcepcion try to detach again.
                desencadenarContexto = false;
            }

            ;

            // The end time taken here excludes the forward, so the traced seconds cover only the
            // lookup, execution and bookkeeping.
            fin = System.currentTimeMillis();
            Trace.trace(
                32,
                "",
                sesionId
                    + " Fin Proceso: '"
                    + procesoNombre
                    + "'"
                    + " :: Operación: '"
                    + operacionNombre
                    + "'"
                    + " :: Acción: '"
                    + accion
                    + "'."
                    + " Han pasado "
                    + ((((double) fin) - ((double) inicio)) / 1000d)
                    + " segundos.");

            // Indicar que el proceso en curso ha terminado.
            c.setValueAt("PR_en_ejecucion", "0");

            // The target is forwardPagePath(req) + procesaJspFileName(jspFile). With the default
            // hooks this is getJSPFilePath() followed by the name plus ".jsp", except that the
            // name "PDFServlet" is forwarded without the suffix.
            String fwPage =
                forwardPagePath(req)
                    + procesaJspFileName(jspFile);
            Trace.trace(
                32,
                "",
                "Forwarding page: '" + fwPage + "'.");
            // RequestDispatcher.forward runs the target before returning, so the page renders
            // while the session lock is still held. The context is stored and the lock released
            // only in finally.
            getServletContext().getRequestDispatcher(
                fwPage).forward(
                req,
                res);
        }
        catch (Exception e) {
            // Every failure, including a refused lock, is journaled with the names read so far,
            // which may be null, and passed to gestionarExcepcion, which renders the error page.
            setTipoLog("1");
            // Se escribe en el diario el error producido.
            escribirDiario(operacionNombre, procesoNombre, accion, req, e);

            gestionarExcepcion(
                e,
                proceso,
                req,
                res,
                desencadenarContexto,
                aBufferError);
            // Indicar que el proceso en curso ha terminado.
            if (procesarPeticion)
                try {
                    // Only the request that acquired the lock resets PR_en_ejecucion, so a refused
                    // request cannot clear the flag of the request still running.
                    c.setValueAt("PR_en_ejecucion", "0");
                }
                catch (DSEInvalidArgumentException e1) {
                    Trace.trace(
                        64,
                        "",
                        getClass().getName()
                            + ".executeOperationForHTMLClient(): Error al modificar el dato de "
                            + "configuracion 'PR_en_ejecucion'."
                            + " Error: "
                            + e1.toString());
                }
                catch (DSEObjectNotFoundException e2) {
                    Trace.trace(
                        64,
                        "",
                        getClass().getName()
                            + ".executeOperationForHTMLClient(): Error al modificar el dato de "
                            + "configuracion 'PR_en_ejecucion'."
                            + " Error: "
                            + e2.toString());
                }
        }
        finally {
            // Leaves tipoLog at "1" for later journal writes that read the shared field.
            setTipoLog("1");

            // Actualizar el contexto de sesión en caso necesario.
            if (procesarPeticion) {

                // The context c is wrapped in a new ObjetoSerializable and stored under
                // "contexto", the attribute that getCurrentContextForSession unwraps. Doing this
                // before the unlock means the next request for the session sees the updated
                // counters, flags and replay data.
                req.getSession().putValue("contexto",
                    new ObjetoSerializable(c));

                // Desbloquear el acceso al contexto de la sesión.
                try {
                    // A failure to release the lock is only traced. The response has already been
                    // produced by then.
                    UtilPersistencia.desbloquearSesion(idSesion,
                        getServletContext());
                }
                catch (Throwable thExc) {
                    Trace.trace(
                        8,
                        "",
                        getClass().getName()
                            + "(executeOperationForHTMLClient): Error al actualizar el estado "
                            + "de la petición en curso. Error: "
                            + thExc.toString());
                }
            }
        } // finally
    } // executeOperationForHTMLClient

    /**
                  * Método que muestra una página en el navegador, con el mensaje de error indicado.
                  * @param msg         Mensaje de error.
                  * @param req         HTTP request.
                  * @param res         HTTP response.
                  */
    public void formatErrorResponse(
        String msg,
        HttpServletRequest req,
        HttpServletResponse res) {
        // Forwards to getJSPFilePath() + HTMLClient.errorPage + ".jsp" with the message in the
        // "error" attribute. If that fails, for example on a missing setting or page, or an
        // IllegalStateException from forwarding a committed response, it writes a minimal HTML
        // page itself.
        ServletOutputStream out = null;
        String jspFile = null;
        try {
            jspFile =
                getJSPFilePath()
                    + (
                        String) Settings.getSettings().getValueAt(
                            "HTMLClient.errorPage")
                    + ".jsp";
            req.setAttribute("error", msg);
            getServletContext().getRequestDispatcher(jspFile).forward(
                req,
                res);
        }
        catch (Exception exc) {
            Trace.trace(
                8,
                this.getClass().getName() + ".formatErrorResponse: " + exc);
            try {
                res.setContentType("text/html");
                // getOutputStream throws IllegalStateException if a writer was already obtained
                // for this response. The fallback page is then lost and the failure only traced.
                out = res.getOutputStream();
                out.println("<HEAD><H1><B>Error</B></H1><HR></HEAD>");
                out.println("<BODY bgcolor=\"lightgray\">");
                // escaparHtml turns characters such as '<' and '&' into entities, so exception
                // text that contains markup is shown as plain text.
                out.println(
                    "<FONT color=#FF0000>" + escaparHtml(msg) + "</FONT><BR><HR>");
                out.println("</BODY></HTML>");
            }
            catch (Exception exc1) {
                Trace.trace(
                    8,
                    this.getClass().getName()
                        + ".formatErrorResponse: "
                        + exc1);
            }
        }
    } // formatErrorResponse

    /**
     * Método que muestra una página en el navegador, con el mensaje de error
     * que contiene la tabla hash que se pasa como argumento.
     * @param tabla         Contiene un campo "msg" con el mensaje de error.
     * @param url         Tabla con las URLs para la página de error.
     * @param req         HTTP request.
     * @param res         HTTP response.
     */
    protected void formatErrorResponse(Hashtable tabla, Hashtable url,
        HttpServletRequest req, HttpServletResponse res) {
        // gestionarExcepcion uses this overload. The error JSP receives the data bean as "datos"
        // and the URL bean as "urls", and the fallback page shows only the bean's "msg" entry.
        ServletOutputStream o = null;
        String jspFile = null;

        try {
            jspFile = getJSPFilePath()
                    + (String) Settings.getSettings().getValueAt("HTMLClient.errorPage")
                    + ".jsp";
            req.setAttribute("datos", tabla);
            req.setAttribute("urls", url);
            getServletContext().getRequestDispatcher(jspFile).forward(req, res);
        }
        catch (Exception e) {
            Trace.trace(8,
                this.getClass().getName() + ".formatErrorResponse: " + e);
            try {
                res.setContentType("text/html");
                o = res.getOutputStream();
                o.println("<HEAD><H1><B>Error</B></H1><HR></HEAD>");
                o.println("<BODY bgcolor=\"lightgray\">");
                o.println("<FONT color=#FF0000>" + escaparHtml((String) tabla.get("msg"))
                        + "</FONT><BR><HR>");
                o.println("</BODY></HTML>");
            }
            catch (Exception e1) {
                Trace.trace(8,
                    this.getClass().getName() + ".formatErrorResponse: " + e1);
            }
        }
    } // formatErrorResponse

    /**
     * Muestra el error en una página de error.
     * @param tabla Objeto Hashtable donde se encuentran los errores.
     * @param req Objeto con datos de autenticación y de contexto.
     * @param res Objeto que modela la respuesta HTTP.
     */
    protected void formatErrorResponse(Hashtable tabla,
        HttpServletRequest req, HttpServletResponse res) {
        // Same as the overload above without a URL bean, so no "urls" attribute is set for the
        // error page.
        ServletOutputStream out = null;
        String jspFile = null;

        try {
            jspFile = getJSPFilePath()
                    + (String) Settings.getSettings().getValueAt("HTMLClient.errorPage")
                    + ".jsp";
            req.setAttribute("datos", tabla);
            getServletContext().getRequestDispatcher(jspFile).forward(req, res);
        }
        catch (Exception exc) {
            Trace.trace(8,
                this.getClass().getName() + ".formatErrorResponse: " + exc);
            try {
                res.setContentType("text/html");
                out = res.getOutputStream();
                out.println("<HEAD><H1><B>Error</B></H1><HR></HEAD>");
                out.println("<BODY bgcolor=\"lightgray\">");
                out.println("<FONT color=#FF0000>" + escaparHtml((String) tabla.get("msg"))
                        + "</FONT><BR><HR>");
                out.println("</BODY></HTML>");
            }
            catch (Exception exc1) {
                Trace.trace(8,
                    this.getClass().getName() + ".formatErrorResponse: " + exc1);
            }
        }
    } // formatErrorResponse

    /**
     * Hook for choosing the folder of the success page. It is declared to throw Exception, and
     * executeOperationForHTMLClient sends such an exception to its error path.
     */
    protected String forwardPagePath(HttpServletRequest aReq) throws Exception
    {
        return getJSPFilePath();
    }

    /**
     * Codifica como entidades HTML los caracteres especiales del texto indicado.
     */
    private static String escaparHtml(String aTexto) {
        // A null input is returned as null. For example, a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;, and a single quote becomes &#39;.
        if (aTexto == null)
            return aTexto;
        StringBuffer sb = new StringBuffer(aTexto.length());
        for (int i = 0; i < aTexto.length(); i++) {
            char ch = aTexto.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    protected void gestionarExcepcion(
        Exception e,
        Proceso pr,
        HttpServletRequest req,
        HttpServletResponse res,
        boolean desencadenarContexto) {
        // Convenience overload with an empty BufferError. The six-argument version still fills it
        // from the process or session context.
        gestionarExcepcion(
            e,
            pr,
            req,
            res,
            desencadenarContexto,
            new BufferError());
    }

    /**
    	 * Muestra el error en una página de error con los context-data y url-data
    	 * adecuados.
    	 */
    protected void gestionarExcepcion(
        Exception e,
        Proceso pr,
        HttpServletRequest req,
        HttpServletResponse res,
        boolean desencadenarContexto,
        BufferError aBufferError) {

        // datos de gestión de excepcion
        boolean desencadenar = desencadenarContexto;
        // mantenerPr starts as true, so only a BbvaException that answers false to
        // isMantenerProceso causes pruning. Any other exception leaves the process context in
        // place.
        boolean mantenerPr = true;
        BbvaException bEx = null;
        Context ctx = null;
        Context sesionCtx = null;
        Context prCtx = null;
        Hashtable aBeanData = null;
        Hashtable aBeanURLs = null;

        // previousManageError is a hook that may replace the exception. If the hook itself throws,
        // the original exception is used for everything that follows.
        try {
            // Permitir un tratamiento previo de la excepción.
            e = previousManageError(e, req);
        }
        catch (Exception aExc) {
            Trace.trace(
                8,
                "",
                "Error producido al tratar previamente el error en '"
                    + getClass().getName()
                    + ".previousManageError()'"
                    + ". Error: "
                    + aExc.toString());
        }

        // Se obtiene el contexto del proceso
        if (pr != null) {
            // With a process, the buffer is filled from the parent of the process context, which
            // is the session context it was chained to or found under. The process's own error
            // buffer is then appended.
            ctx = pr.getContext();
            // Informamos el buffer de errores de pedidos con el contexto
            try {
                informarBufferErrores(ctx.getParent(), aBufferError);
                aBufferError.append(pr.getBufferErrorTotal());
            }
            catch (Exception aExc) {
                Trace.trace(
                    32,
                    "NGE",
                    "Error al anexar buffer de error en OperaciónCBTFServlet.gestionarExcepcion(): "
                        + aExc.toString());
            }
        }
        // Si no hay contexto del proceso es un fallo entre la peticion y la ejecucion
        // del algún pr, y por tanto se obtiene el contexto de sesión.
        else {
            // Without a process, because the failure came before or during instanciarProceso, the
            // session's current context is used both for the buffer and for the default values.
            try {
                ctx = getCurrentContextForSession(req);
                informarBufferErrores(ctx, aBufferError);
            }
            catch (Exception ex) {
                Trace.trace(
                    64,
                    "NGE",
                    "Error al obtener el contexto para la página de error. Error: "
                        + ex.toString());
            }
        }

        // Instanciar beans para la pagina de error
        if (aBeanData == null)
            aBeanData = new Hashtable();
        // Both beans are always created here, so the exception-specific steps and
        // formatErrorResponse never receive null tables.
        if (aBeanURLs == null)
            aBeanURLs = new Hashtable();

        // Cargar los valores por defecto
        loadDefaultValues(pr, ctx, req, aBeanData, aBeanURLs);

        // Escribir en el Diario
        escribirDiario(req, e, aBufferError);

        // Referencia a la excepción según su tipo
        if (e instanceof BbvaNGException) {
            // BbvaNGException is a subtype of BbvaException, since it is passed to
            // excepcionGestionada, so it must be tested first. processNGException reads "canal",
            // "idioma" and "lit_idioma" from the bean that loadDefaultValues filled above, so that
            // call has to stay earlier.
            BbvaNGException aExc = (BbvaNGException) e;
            processNGException(aExc, aBeanData, aBeanURLs, aBufferError);
            excepcionGestionada(aExc, aBeanData, aBeanURLs);
            mantenerPr = aExc.isMantenerProceso();
        }
        else {
            if (e instanceof BbvaException) {
                BbvaException aExcI = (BbvaException) e;
                processException(aExcI, aBeanData, aBeanURLs);
                excepcionGestionada(aExcI, aBeanData, aBeanURLs);
                mantenerPr = aExcI.isMantenerProceso();
            }
            else if (e instanceof IllegalStateException) {
                // A refused session lock throws this exception. This request never chained the
                // context, so it must not detach it. Any other IllegalStateException is handled
                // the same way.
                Trace.trace(32, "", "Hay otra petición en curso.");
                desencadenar = false;
            }
        }

        // Obtener el contexto del Proceso
        try {
            // If this lookup fails, sesionCtx stays null and the replay-data step below fails into
            // its own catch, which only traces.
            sesionCtx = getCurrentContextForSession(req);
            prCtx = sesionCtx.getCurrentChild();
        }
        catch (Exception ex) {
            Trace.trace(
                64,
                "",
                "Error al obtener el contexto para la página de error. Error: "
                    + e.toString());
        }

        // Se almacenan los bean de datos en caso de repetición de operación
        try {
            String numOpRequest =
                getParametro(req, "numOPRequest");
            // Error pages are stored for replay only when the request carried numOPRequest. A
            // resend of the same number then shows this error page again instead of running the
            // process.
            if (numOpRequest != null) {
                sesionCtx.setValueAt("UltimaJspData", aBeanData);
                sesionCtx.setValueAt("UltimaJspUrl", aBeanURLs);
                // UltimoJspFile gets the bare error-page setting. The replay branch sends it
                // through forwardPagePath and procesaJspFileName like any other page name.
                sesionCtx.setValueAt(
                    "UltimoJspFile",
                    (String) Settings.getSettings().getValueAt(
                        "HTMLClient.errorPage"));
            }
        }
        catch (Exception e1) {
            Trace.trace(
                64,
                "",
                "Error al actualizar los datos del proceso en la sesión. Error: "
                    + e.toString());
        }

        // Eliminar de la jerarquía el contexto del Proceso, en caso necesario.
        try {
            // Pruning runs before detaching the session context, so the removed process context is
            // not part of the tree the session keeps.
            if (!mantenerPr)
                if (pr != null)
                    pr.prune();
        }
        catch (DSEException de) {
            Trace.trace(
                64,
                "",
                "Error al eliminar de la jerarquía el contexto del proceso en "
                    + getClass().getName()
                    + ".gestionarExcepcion()."
                    + " Excepción: "
                    + de.toString());
        }

        // Desencadenar el contexto de sesión si procede; un error al hacerlo
        // solo se traza.
        if (desencadenar) {
            // A failure to detach is only traced, so the error page is still rendered.
            try {
                desencadenarContexto(req);
            }
            catch (BbvaException ex) {
                Trace.trace(
                    8,
                    "",
                    "Error al desencadenar el contexto. Excepción: "
                        + ex.toString());
            }
        }
        // Se muestra la página de error
        formatErrorResponse(aBeanData, aBeanURLs, req, res);
    } // gestionarExcepcion

    /**
     * Extrae el contexto de la sesión. Lo mantiene por si se quiere salvar
     * información entre accesos al servlet.
     * @param req Contiene información de autenticación del usuario.
     * @exception javax.servlet.ServletException
     */
    protected Context getCurrentContextForSession(HttpServletRequest req)
        throws ServletException {
        // The "contexto" attribute holds an ObjetoSerializable wrapping the Context. A missing
        // attribute gives a NullPointerException and an attribute of another type a
        // ClassCastException, which the callers catch as Exception.
        HttpSession sesion = req.getSession();
        return (Context) ((ObjetoSerializable) sesion.getValue("contexto"))
                .getObjeto();
    } // getCurrentContextForSession

    /**
     * Fallback page used by processPost when its outer catch fires. Subclasses may override it.
     */
    protected String getErrorPage() {
        // Este será el error por omisión que se mostrará cuando no se puede
        // mostrar alguna página de error.
        return "/error.jsp";
    }

    /**
     * Obtiene el JSP que cada proceso ha proporcionado a la salida de las
     * operaciones que ejecuta.
     */
    protected final String getJspFileProceso(Proceso pr)
        throws BbvaARQException {
        // Variables.
        String jspPr = "";
        // Returns the trimmed JSP name the process reports. An empty name raises ARQ1500100 with
        // code 0107. With HTMLClient.multiIdioma "yes" and s_lit_idioma present, the literal is
        // appended, so "resumen" with "en" gives "resumenen". A missing setting or lookup error is
        // ignored and the plain name returned.
        String jspFile = "";

        // Obtener nombre del archivo JSP del Proceso.
        jspPr = pr.getJsp().trim();
        jspFile = jspPr;

        if ((jspPr == null) || (jspPr.length() == 0)) {
            BbvaARQException aBbvaExc =
                new BbvaARQException(
                    "ARQ1500100",
                    "00",
                    "00");
            aBbvaExc.setCodigo("0107");
            throw aBbvaExc;
    }

        // Soporte multilenguaje: se añade el literal del idioma al nombre de la JSP.
        try {
            if (((String) Settings.getSettings().getValueAt(
                "HTMLClient.multiIdioma")).equals("yes")) {
                if (pr.getValueAt("s_lit_idioma") != null) {
                    jspFile = jspPr + pr.getValueAt("s_lit_idioma");
                }
                else {
                    jspFile = jspPr;
                }
            }
        }
        catch (Exception e) {};

        return jspFile;
    } // getJspFileProceso

    /**
     * Obtener el ordinal de la ejecución.
     */
    private long getOrdinalEjecucion() {
        // The value read here is the one informarBufferErrores writes to slot 2 before it calls
        // incrementarOrdinalEjecucion.
        return ordinalEjecucion;
    } // getOrdinalEjecucion

    /**
      * Método para obtener el valor de un determinado parámetro de la HTTP request.
      */
    protected String getParametro(HttpServletRequest req, String par) {
        // Returns the first value of the named request parameter, falling back to scanning the raw
        // query string. It returns null when neither source has the parameter, or on any error,
        // which is traced.
        String queryString = null;
        String[] params = (String[]) null;
        String param = null;
        try {
            params = req.getParameterValues(par);
            if (params == null || params.length == 0) {
                param = getQueryStringParameter(req, par);
                if (param == null)
                    return null;
                else
                    return param;
            }
            // With repeated parameters such as proceso=A&proceso=B, only the first value, A, is
            // used.
            return params[0];
        }
        catch (Exception e) {
            Trace.trace(
                8,
                getClass().getName() + ".getParametro: " + par + ". Error: " + e.toString());
        };
        return null;
    }

    /**
     * Obtiene el nombre del proceso.
     * @param req HTTP request.
     */
    protected String getProcessName(HttpServletRequest req) {
        // Unlike getParametro, this method does not fall back to the query string, so a process
        // name found only there gives null here.
        String[] params = (String[]) null;
        try {
            params = req.getParameterValues(getQSNameProcess());
            if (params == null || params.length == 0)
                return null;
            return params[0];
        }
        catch (Exception e) {
            Trace.trace(
                8,
                "",
                "Error producido en: '"
                    + getClass().getName()
                    + ".getProcessName()'. Error: "
                    + e);
            return null;
        }
    }

    /** 
     * Método que devuelve el nombre de la acción.
     */
    protected String getQSNameAction() {
        // The three getQSName* methods return the request parameter names "accion", "operacion"
        // and "proceso". Overriding them changes both what executeOperationForHTMLClient reads and
        // what the journal records.
        return "accion";
}

    /** 
     * Método que devuelve el nombre de la operación.
     */
    protected String getQSNameOperation() {
        return "operacion";
    }

    /** 
     * Método que devuelve el nombre del proceso.
     */
    protected String getQSNameProcess() {
        return "proceso";
}

    /**
     * Obtiene el parámetro de búsqueda entre los que aparecen en la queryString  
     * que viene como parámetro de la request
     * @param req un objeto HttpServletRequest
     * @param par nombre del parámetro a encontrar
     * @return String  valor del parámetro buscado
     */

    protected String getQueryStringParameter(HttpServletRequest req, String par) {

        String queryString = null;

        String[] params = (String[]) null;

        int len = par.length();

        try {

            params = req.getParameterValues(par);

            if (params != null && params.length > 0)

                return params[0];

            // The value is taken from the raw query string from just after "par=" up to the next
            // '&' or the end, and is not URL-decoded. For example, x=1&accion=ver&y=2 with par
            // "accion" gives "ver".
            queryString = new String(req.getQueryString());

            if (queryString == null || queryString.indexOf(par + "=") == -1)

                return null;

            String subS = queryString.substring(

                queryString.indexOf(par + "=") + len + 1);

            if (subS != null) {

                int off = subS.indexOf("&");

                if (off > 0)
                    return subS.substring(0, off);

                else
                    return subS;

            }

        } catch (Exception e) {

            Trace.trace(

                8,

                "",

                "Error obteniendo el parámetro '"

                    + par

                    + "' de la QueryString en: '"

                    + getClass().getName()

                    + ".getQueryStringParameter()'. Error: "

                    + e.toString());

        }

        return null;

    }

    /**
     * tipoLog is a single instance field shared by every request this servlet instance serves. The
     * journal overloads that take tipoLogMetodo do not depend on it.
     */
    protected final String getTipoLog() {
        return tipoLog;
    }

    /**
       * Incrementar el ordinal de la ejecución.
       */
    private void incrementarOrdinalEjecucion() {
        ordinalEjecucion++;
    };

    /**
     * Informa el buffer de errores con los datos de sesión del contexto indicado.
     *
     * @param aContext Contexto de aplicacion en donde se encuentran los datos informados.
     * @param aBufferError Buffer de errores con los datos informados.
     */
    private void informarBufferErrores(
        Context aContext,
        BufferError aBufferError) {
        // Recuperar id_sesion
        try {
            // Copies session identifiers from aContext into fixed slots: 1 id_sesion, 3
            // s_cod_logon, 4 s_cod_bancoint, 5 s_producto, 6 s_subproducto, 7 s_cod_bancoprint, 15
            // s_canal. Each copy is separate, so a missing entry leaves only its own slot unset.
            aBufferError.setValue(
                1,
                (String) aContext.getValueAt("id_sesion")); // identificador de session

        }
        catch (Exception e) {
        }

        // Recuperar s_cod_bancoint
        try {
            aBufferError.setValue(
                4,
                (String) aContext.getValueAt("s_cod_bancoint")); // código de entidad internacional
        }
        catch (Exception e) {
        }
        // Recuperar s_cod_bancoprint
        try {
            aBufferError.setValue(
                7,
                (String) aContext.getValueAt("s_cod_bancoprint")); // codigo de entidad de impresion
        }
        catch (Exception e) {
        }

        // Recuperar s_cod_logon
        try {
            aBufferError.setValue(
                3,
                (String) aContext.getValueAt("s_cod_logon")); // codigo de logon del usuario

        }
        catch (Exception e) {
        }

        // Recuperar s_producto
        try {
            aBufferError.setValue(
                5,
                (String) aContext.getValueAt("s_producto")); // código del producto bancario
        }
        catch (Exception e) {
        }

        // Recuperar s_subproducto
        try {
            aBufferError.setValue(
                6,
                (String) aContext.getValueAt("s_subproducto")); // código del subproducto bancario

        }
        catch (Exception e) {
        }

        // Recuperar s_canal
        try {
            aBufferError.setValue(
                15,
                (String) aContext.getValueAt("s_canal")); // código del canal del usuario

        }
        catch (Exception e) {
        }

        // recuperar info del emulador
        String usu_emulador = null;
        String session_emulada = null;

        // Slot 9 gets "true" and slot 8 the emulating user only when emulada, trimmed, equals
        // "true". Any other value, or a missing entry in either field, gives "false" and a single
        // space.
        try {

            // Paso las variables Object a String
            session_emulada =
                aContext
                    .getValueAt("emulada")
                    .toString()
                    .trim();
            usu_emulador =
                aContext
                    .getValueAt("usu_emulador")
                    .toString();
            // Miro si es true o false
            if (session_emulada.equals("true"))
            {
                // Guardo el indicativo de emulación
                aBufferError.setValue(9, session_emulada);
                // actualizo el buffer con el usuario emulador
                aBufferError.setValue(8, usu_emulador);
            }
            else
            {
                // si no hay emulación se inserta "false"
                aBufferError.setValue(9, "false");
                // si no hay info del usuario emulador se inserta vacio
                aBufferError.setValue(8, " ");
            }
        }
        catch (Exception aExc)
        {
            // Si los datos del emulador no existen en el contexto, se indica
            // que no hay emulación.
            aBufferError.setValue(9, "false");
            // si no hay info del usuario emulador se inserta vacio
            aBufferError.setValue(8, " ");
        }

        // El ordinal se calcula en funcion de la cantidad de ejecuciones del servlet.
        String ordinal = Long.toString(getOrdinalEjecucion());

        // Slot 2 receives the value before the increment. The first call on a new servlet instance
        // writes "0" and the next writes "1", whichever requests make them.
        incrementarOrdinalEjecucion();

        // Recuperar ordinal.
        aBufferError.setValue(2, ordinal);
    } // informarBufferErrores

    /**
     * Instancia un objeto Proceso a partir de su nombre, comprobando antes que
     * el proceso está permitido según el parámetro de configuración
     * 'ControlProcesosPermitidos.version'. Si ya existe un contexto para el
     * Proceso en la sesión, se reutiliza. Se comprueba que la operación
     * indicada puede ejecutar la acción solicitada.
     */
    protected Proceso instanciarProceso(
        HttpServletRequest req,
        String procesoNombre,
        String operacionNombre,
        String accion)
        throws BbvaException {
        Proceso pr = null;
        Context prContext = null;
        Context sesionContext = null;
        Context oldPrCtx = null;
        boolean nuevoPr = false;
        boolean error = false;
        String version_control_procesos = null;

        try {
            // encadenarContexto chains the session context under the root. The caller has already
            // set its desencadenarContexto flag, so a failure from here on makes
            // gestionarExcepcion detach it again.
            sesionContext = encadenarContexto(req);

            // Control de procesos permitidos para la aplicación.
            try {
                // A missing setting leaves the version null, which selects the simple check below.
                version_control_procesos = (String) Settings.getSettings().getValueAt(CONTROL_PROCESOS_VERSION);
            }
            catch (DSEObjectNotFoundException aDSEExc) {
            }

            // The simple check passes only the process name and the session context. The extended
            // check also passes operation and action, so permission can differ per action. Either
            // refusal throws ARQ1300170 with code 0501.
            if ((version_control_procesos == null)
                || !version_control_procesos.equalsIgnoreCase(CONTROL_PROCESOS_EXTENDIDO)) {
                // ProcesosPermitidos - Versión SIMPLE.
                if (ProcesosPermitidos.isProcesoPermitido(
                    procesoNombre,
                    sesionContext)
                    == false) {
                    Trace.trace(
                        32,
                        "",
                        getClass().getName()
                            + ".instanciarProceso():: No es posible ejecutar el Proceso: '"
                            + procesoNombre
                            + "'.");
                    BbvaARQException aBbvaExc =
                        new BbvaARQException(
                            "ARQ1300170",
                            "11",
                            "00");
                    aBbvaExc.setCodigo("0501");
                    throw aBbvaExc;
                }
            }
            else {
                // ProcesosPermitidos - Versión EXTENDIDA.
                if (ProcesosPermitidos.isProcesoPermitido(procesoNombre,
                        operacionNombre,
                        accion,
                        sesionContext) == false) {
                    Trace.trace(
                        32,
                        "",
                        getClass().getName()
                            + ".instanciarProceso():: No es posible ejecutar el Proceso: '"
                            + procesoNombre
                            + "'"
                            + " :: Operación: '"
                            + operacionNombre
                            + "'"
                            + " :: Acción: '"
                            + accion
                            + "'");
                    BbvaARQException aBbvaExc =
                        new BbvaARQException(
                            "ARQ1300170",
                            "11",
                            "00");
                    aBbvaExc.setCodigo("0501");
                    throw aBbvaExc;
                }
            }

            // The process is built by name from its externalized definition. The catches below map
            // IOException, DSEObjectNotFoundException and DSEInvalidRequestException to ARQ0400150
            // with code 0101 and NP set to the name; they differ only in the second code.
            pr =
                (Proceso) DSEOperation.readObject(
                    procesoNombre);
            if (pr != null) {
                pr.inicializar();
                // A context already in the session for this process name is reused, so the process
                // keeps its data across requests. Otherwise a new context is chained further down.
                prContext = buscarCtxPr(sesionContext, procesoNombre);
            }

            // Si el Proceso no tiene contexto en la sesión, se encadena uno nuevo
            // guardando la referencia al último Proceso encadenado.
            if (prContext == null) {
                nuevoPr = true;
                // oldPrCtx keeps the session's previous current child so it can be pruned once the
                // new process is accepted. It stays in place if the operation or action is
                // refused.
                oldPrCtx = sesionContext.getCurrentChild();
                pr.chainTo(sesionContext);
                prContext = pr.getContext();
            }
            else
                pr.setContext(prContext);

            OperacionPresentacion op = pr.instanciarOPConControl(operacionNombre);
            // A null operation undoes a newly chained process with unchain, while a refused action
            // prunes it. A reused existing context is left untouched in both cases.
            if (op == null) {
                if (nuevoPr)
                    pr.unchain();
                error = true;
            }
            else if (!op.puedeEjecutarAccion(accion)) {
                if (nuevoPr)
                    pr.prune();
                error = true;
            }
            else {
                if (oldPrCtx != null)
                    oldPrCtx.prune();
                return pr;
            }

            // Both refusals end as a navigation error: traced, journaled through
            // escribirDiario(req, String), and thrown as ARQ1500300 with code 0101.
            if (error) {
                Trace.trace(
                    8,
                    "",
                    "Error de navegación en el Proceso: '"
                        + procesoNombre
                        + "'.");
                escribirDiario(
                    req,
                    "Error de navegación en el Proceso: "
                        + procesoNombre
                        + ".");
                BbvaARQException aBbvaExc =
                    new BbvaARQException(
                        "ARQ1500300",
                        "00",
                        "00");
                aBbvaExc.setCodigo("0101");
                throw aBbvaExc;
            }
        }
        catch (java.io.IOException aIOExc) {
            Trace.trace(
                8,
                "",
                "Error al instanciar el Proceso: '"
                    + procesoNombre
                    + "'. Error: "
                    + aIOExc.toString());
            BbvaARQException aBbvaExc =
                new BbvaARQException(
                    "ARQ0400150",
                    "04",
                    "10",
                    aIOExc);
            aBbvaExc.setMsgParameter("NP", procesoNombre);
            aBbvaExc.setCodigo("0101");
            throw aBbvaExc;
        }
        catch (DSEObjectNotFoundException aDSEExc) {
            Trace.trace(
                8,
                "",
                "Error al instanciar el Proceso: '"
                    + procesoNombre
                    + "'. Error: "
                    + aDSEExc.toString());
            BbvaARQException aBbvaExc =
                new BbvaARQException(
                    "ARQ0400150",
                    "04",
                    "01",
                    aDSEExc);
            aBbvaExc.setMsgParameter("NP", procesoNombre);
            aBbvaExc.setCodigo("0101");
            throw aBbvaExc;
        }
        catch (DSEInvalidRequestException aDSEIRExc) {
            Trace.trace(
                8,
                "",
                "Error al instanciar el Proceso: '"
                    + procesoNombre
                    + "'. Error: "
                    + aDSEIRExc.toString());
            BbvaARQException aBbvaExc =
                new BbvaARQException(
                    "ARQ0400150",
                    "04",
                    "04",
                    aDSEIRExc);
            aBbvaExc.setMsgParameter("NP", procesoNombre);
            aBbvaExc.setCodigo("0101");
            throw aBbvaExc;
        }

        return null;
    } // instanciarProceso

    /**
     * Método que devuelve si esta activo el NGE.
     */
    public static boolean isNGEActive() {
        // Returns true only when HTMLClient.NGE is exactly "yes". A missing setting or any lookup
        // error gives false.
        try {
            String ngeActive =
                (String) Settings.getSettings().getValueAt("HTMLClient.NGE");
            if (ngeActive != null && ngeActive.equals("yes"))
                return true;
            return false;
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
    * Carga en la tabla de parámetros de la excepción NGE los datos del
    * buffer de errores.
    * @param aBbvaNGE        Excepción NGE destino
    * @param aBufferError        Buffer de errores
    */
    private void loadBufferErrorToException(
        BbvaNGException aBbvaNGE,
        BufferError aBufferError) {
        // Fills the exception's parameter table from the exception's own OM, TX, OP and PR names
        // and from buffer slots. Each entry has its own try, so a failure stores a default instead
        // of aborting: "" for most keys, "false" for emulada and a single space for usu_emulador.
        try {
            if (aBbvaNGE.getOMName() != null
                && aBbvaNGE.getOMName().trim() != "")
                aBbvaNGE.getParamTable().put(
                    "operacion_multicanal",
                    aBbvaNGE.getOMName());
            else
                aBbvaNGE.getParamTable().put(
                    "operacion_multicanal",
                    "");
        }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put(
                "operacion_multicanal",
                "");
        }
            try {
            if (aBbvaNGE.getTXName() != null
                && aBbvaNGE.getTXName().trim() != "")
                aBbvaNGE.getParamTable().put(
                    "idtx",
                    aBbvaNGE.getTXName());
            else
                aBbvaNGE.getParamTable().put("idtx", "");
        }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put("idtx", "");
        }
            try {
                aBbvaNGE.getParamTable().put(
                    "accion",
                    aBufferError.getValue(21));
            }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put("accion", "");
        }
            try {
                aBbvaNGE.getParamTable().put(
                    "estado",
                    aBufferError.getValue(22));
            }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put("estado", "");
        }
            try {
            if (aBbvaNGE.getOPName() != null
                && aBbvaNGE.getOPName().trim() != "")
                aBbvaNGE.getParamTable().put(
                    "operacion_presentacion",
                    aBbvaNGE.getOPName());
            else
                aBbvaNGE.getParamTable().put(
                    "operacion_presentacion",
                    "");
        }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put(
                "operacion_presentacion",
                "");
        }
            try {
                aBbvaNGE.getParamTable().put(
                    "funcionalidad",
                    aBufferError.getValue(11));
            }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put(
                "funcionalidad",
                "");
        }
            try {
            if (aBbvaNGE.getPRName() != null
                && aBbvaNGE.getPRName().trim() != "")
                aBbvaNGE.getParamTable().put(
                    "proceso",
                    aBbvaNGE.getPRName());
            else
                aBbvaNGE.getParamTable().put("proceso", "");
        }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put("proceso", "");
        }
            // The slot-based entries use the keys informarBufferErrores fills: 1 id_sesion, 3 to 7
            // logon, bank and product codes, 8 and 9 emulator data, and 15 canal.
            try {
                aBbvaNGE.getParamTable().put(
                    "id_sesion",
                    aBufferError.getValue(1));
            }
        catch (Exception aExc)
        {
            aBbvaNGE.getParamTable().put("id_sesion", "");
        }

            // Recuperar s_cod_bancoprint
            try {
                aBbvaNGE.getParamTable().put(
                    "s_cod_bancoprint",
                    aBufferError.getValue(7));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "s_cod_bancoprint",
                    "");
        }

            // Recuperar s_cod_bancoint
            try {
                aBbvaNGE.getParamTable().put(
                    "s_cod_bancoint",
                    aBufferError.getValue(4));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "s_cod_bancoint",
                    "");
        }

            // Recuperar s_cod_logon
            try {
                aBbvaNGE.getParamTable().put(
                    "s_cod_logon",
                    aBufferError.getValue(3));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "s_cod_logon",
                    "");
        }

            // Recuperar s_producto
            try {
                aBbvaNGE.getParamTable().put(
                    "s_producto",
                    aBufferError.getValue(5));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "s_producto",
                    "");
        }

            // Recuperar s_subproducto
            try {
                aBbvaNGE.getParamTable().put(
                    "s_subproducto",
                    aBufferError.getValue(6));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "s_subproducto",
                    "");
        }

            // Recuperar emulada
            try {
                aBbvaNGE.getParamTable().put(
                    "emulada",
                aBufferError.getValue(9));
            }
        catch (Exception e)
        {
                aBbvaNGE.getParamTable().put(
                    "emulada",
                    "false");
        }

        // Recuperar usu_emulador
            try {
                aBbvaNGE.getParamTable().put(
                    "usu_emulador",
                aBufferError.getValue(8));
        }
        catch (Exception e) {
                aBbvaNGE.getParamTable().put(
                    "usu_emulador",
                    " ");
        }

            // Recuperar canal
            try {
                aBbvaNGE.getParamTable().put(
                    "canal",
                    aBufferError.getValue(15));
            }
        catch (Exception e)
        {
            aBbvaNGE.getParamTable().put(
                    "canal",
                    "");
        }

        } // loadBufferErrorToException

    /**
    * Carga los valores por defecto de la página de error en el bean de datos.
    * @param pr        Proceso
    * @param ctx        Context de sesion
    * @param req        HTTP request
    * @param aBeanData    JSP data bean
    * @param aBeanURLs    JSP url bean
    */
    private void loadDefaultValues(
        Proceso pr,
        Context ctx,
        HttpServletRequest req,
        Hashtable aBeanData,
        Hashtable aBeanURLs) {

        // Variables temporales
        String titulo = "";
        // Fills the error-page bean with defaults. Title, severity and message come from the
        // HTMLClient.defecto* settings, gif from the process, and user, channel, language and
        // language literal from ctx. Each group is read in one try, so a failure leaves that
        // group's remaining values as "".
        String severidad = "";
        String msg = "";
        String gif = "";
        String usuario = "";
        String canal = "";
        String idioma = "";
        String litIdioma = "";

        // Obtenemos datos del setting
        try {
            titulo =
                (String) Settings.getSettings().getValueAt(
                    "HTMLClient.defectoTituloError");
            severidad =
                (String) Settings.getSettings().getValueAt(
                    "HTMLClient.defectoSeveridadError");
            msg =
                (String) Settings.getSettings().getValueAt(
                    "HTMLClient.defectoMensajeError");
        }
        catch (DSEException ex) {
            Trace.trace(
                64,
                "",
                "Error al obtener los valores por defecto de la página de error. Error: "
                    + ex.toString());
        }

        // Obtenemos datos del proceso
        try {
            if (pr != null)
                gif = (String) pr.getValueAt("gif");
        }
        catch (DSEException ex) {
            Trace.trace(
                64,
                " ",
                " Error al obtener los valores por defecto del proceso para la página de error. Error: "
                    + ex.toString());
        }

        // obtenemos datos del contexto
        try {
            // The three reads run in order. If s_cod_nomconta is missing, canal and idioma also
            // stay "" even when they exist in the context.
            usuario = (String) ctx.getValueAt("s_cod_nomconta");
            canal = (String) ctx.getValueAt("s_canal");
            idioma = (String) ctx.getValueAt("s_idioma");
        }
        catch (DSEException ex) {
            Trace.trace(
                64,
                " ",
                " Error al obtener los valores por defecto del proceso para la página de error. Error: "
                    + ex.toString());
        }
        try {
            // A null literal is changed to "" because Hashtable.put below rejects null values.
            // processNGException also reads this entry.
            litIdioma = (String) ctx.getValueAt("s_lit_idioma");
            if (litIdioma == null) {
                litIdioma = "";
            }
        }
        catch (DSEException ex) {
            litIdioma = "";
        }

        // Cargamos datos
        aBeanData.put("titulo", titulo);
        aBeanData.put("severidad", severidad);
        aBeanData.put("msg", msg);
        aBeanData.put("gif", gif);
        aBeanData.put("usuario", usuario);
        aBeanData.put("canal", canal);
        aBeanData.put("idioma", idioma);
        aBeanData.put("lit_idioma", litIdioma);
    }

    /**
     * Rellena el contexto con los parámetros de la request, haciendo uso del
     * formato que tenga el objeto de la operación de presentación para la
     * acción. Si no hay formato, no se hace nada.
     * @param req HTTP request.
     * @param res HTTP response.
     * @param op Operación de Presentación con el formato de la
     *  información a pasar por la request.
     * @param accion Acción a ejecutar.
     * @exception BbvaException
     */
    protected void parameters2Context(HttpServletRequest req,
        HttpServletResponse res, OperacionPresentacion op, String accion)
        throws BbvaException {
        // Variables.
        RequestFormat fmt = null;

        // The format is chosen per action, so different actions of one operation can read
        // different request fields.
        fmt = op.getRequestFormat(accion);
        if (fmt != null) {
            fmt.unformat(req, op);
        }
    } // parameters2Context

    /**
     * Método de procesamiento posterior a la ejecución de la operación.
     */
    protected void postExecute() throws Exception {}

    /**
     * Método de procesamiento previo de excepción.
     */
    protected Exception previousManageError(
        Exception aException,
        HttpServletRequest aRequest) {
        // The default returns the exception unchanged. gestionarExcepcion uses whatever this
        // returns for all later handling.
        return aException;
    }

    /** 
    * Método que procesa el nombre del fichero JSP a invocar.
    */
    protected String procesaJspFileName(String aJSPFileName) {
        // The comparison trims and ignores case: " pdfservlet " is returned unchanged, spaces
        // included, while "inicio" becomes "inicio.jsp".
        if (aJSPFileName.trim().equalsIgnoreCase("PDFServlet"))
            return aJSPFileName;
        else
            return aJSPFileName + ".jsp";
    }

    /**
    * Método que procesa una excepción generada por el servicio transaccional o por el servlet.
    */
    private void processException(
        BbvaException aBbvaExc,
        Hashtable aBeanData,
        Hashtable aBeanURLs) {
        // Fills the error bean for a BbvaException. url is reset to "", and codigo, severidad and
        // tipoError come from the exception or default to "". Channel and language missing on the
        // exception are copied from the bean before the message is chosen.
        aBeanURLs.put("url", "");

        if (aBbvaExc.getCodigo() != null)
            aBeanData.put("codigo", aBbvaExc.getCodigo());
        else
            aBeanData.put("codigo", "");

        if (aBbvaExc.getSeveridad() != null)
            aBeanData.put("severidad", aBbvaExc.getSeveridad());

        else
            aBeanData.put("severidad", "");

        if (aBbvaExc.getCanal() == null) {
            aBbvaExc.setCanal((String) aBeanData.get("canal"));
        }

        if (aBbvaExc.getIdioma() == null) {
            aBbvaExc.setIdioma((String) aBeanData.get("idioma"));
        }

        if (aBbvaExc.getTipoError() != null)
            aBeanData.put("tipoError", aBbvaExc.getTipoError());
        else
            aBeanData.put("tipoError", "");

        if (aBbvaExc.getParametroTitulo() != null
            && aBbvaExc.getParametroTitulo() != "")
            aBeanData.put("titulo", aBbvaExc.getParametroTitulo());

        // A message of only spaces counts as blank and falls back to the constructed message. A
        // null constructed message leaves the "msg" set by loadDefaultValues.
        if (aBbvaExc.getMsg() != null && !aBbvaExc.getMsg().trim().equals("")) {
            aBeanData.put("msg", aBbvaExc.getMsg());
        }
        else {
            String msgError = BbvaMessageConstructor.construyeMensaje(aBbvaExc);
            if (msgError != null)
                aBeanData.put("msg", msgError);
        }

    } // processException

    /**
    * Método que procesa una excepción generada por el servicio transaccional NGE.
    */
    private void processNGException(
        BbvaNGException aBbvaNGE,
        Hashtable aBeanData,
        Hashtable aBeanURLs,
        BufferError aBufferError) {
        // 	log information into exception
        loadBufferErrorToException(aBbvaNGE, aBufferError);

        // The buffer data is loaded into the exception first, then language and message are
        // settled. WrapperManageException().send may then return a replacement exception whose
        // severity, time, title and message overwrite the bean.
        aBeanURLs.put("url", "");
            // Once origen is set, the check in excepcionGestionada depends only on getParametros()
            // for this exception.
            aBbvaNGE.setOrigen(this);;

            // "codigo" is filled only when the exception has no code, and then with its error
            // type.
            if (aBbvaNGE.getCodigo() == null)
                aBeanData.put("codigo", aBbvaNGE.getTipoError());

            // The channel copied here is loadDefaultValues's value, which is "" when the context
            // had none.
            if (aBbvaNGE.getCanal() == null)
                aBbvaNGE.setCanal(
                aBeanData.get("canal").toString());;

            aBbvaNGE.setIdiomaAplicacion(
                ActiveLanguages.getDefaultActiveLanguage());

            // Multi-language: the user language comes from Idioma.getLiteral of the bean's idioma.
            // An active lit_idioma is kept; otherwise the default active language replaces it in
            // both bean and exception. Single-language: the default is forced and the message is
            // set here, while multi-language mode leaves the message to the send step below.
            if (ActiveLanguages.isMultiLanguage()) {
                aBbvaNGE.setIdiomaUsuario(Idioma
                    .getLiteral((String) aBeanData.get("idioma")));;

                if (ActiveLanguages.isActiveLanguage((String) aBeanData
                    .get("lit_idioma"))) {
                    aBbvaNGE
                        .setIdioma(
                        (String) aBeanData.get("idioma"));;

                    aBbvaNGE.setLiteralIdioma(
                        (String) aBeanData.get("lit_idioma"));;;
                }
                else {
                    aBeanData.put(
                        "lit_idioma",
                        ActiveLanguages.getDefaultActiveLanguage());
                    aBbvaNGE.setLiteralIdioma(
                        (String) aBeanData.get("lit_idioma"));;
                }
            }
            else {
                aBeanData.put(
                    "lit_idioma",
                    ActiveLanguages.getDefaultActiveLanguage());
                aBbvaNGE.setLiteralIdioma(
                    (String) aBeanData.get("lit_idioma"));;

                if (aBbvaNGE.getMsg() != null
                    && !aBbvaNGE.getMsg().trim().equals("")) {
                    aBeanData.put("msg", aBbvaNGE.getMsg());
                }
                else {
                    try {
                        aBeanData
                            .put(
                            "msg",
                            BbvaMessageConstructor
                                .construyeMensaje(aBbvaNGE));
                    }
                    catch (Exception aExc)
                    {
                    }
                }
            }

            if (aBbvaNGE.getTipoError() != null)
                aBeanData.put(
                "tipoError",
                    aBbvaNGE.getTipoError());

            if (aBbvaNGE.getSubtipoError() != null)
                aBeanData.put(
                "subTipoError",
                    aBbvaNGE.getSubtipoError());;

            try {
                // If send fails, the bean keeps the values set so far and only a trace is written.
                // aBbvaNGE then still refers to the original exception.
                aBbvaNGE = new WrapperManageException().send(aBbvaNGE);
                aBeanData.put(
                "severidad_nge",
                    aBbvaNGE.getSeveridad());;
                aBeanData.put(
                "timeError",
                    aBbvaNGE.getTime());;
                if (aBbvaNGE.getParametroTitulo() != null
                    && aBbvaNGE.getParametroTitulo() != "") {
                    aBeanData
                        .put("titulo", aBbvaNGE.getParametroTitulo());
                }

                // A null message from the returned exception leaves the earlier "msg"; any
                // non-null message, even an empty one, replaces it.
                if (aBbvaNGE.getMsg() != null) {
                    aBeanData.put("msg", aBbvaNGE.getMsg());
            }
            }
            catch (Exception aExc)
            {
                Trace.trace(
                8,
                "NGE",
                "Error procesando excepción para su tratamiento. Error: "
                    + aExc.toString());
        }

            try {
                aBeanData.put("funcionaldad", aBbvaNGE.getFuncionalidad());
            }
            catch (Exception aExc)
        {
                aBeanData.put("funcionaldad", "");
        }

            try {
                aBeanData.put("capa", aBbvaNGE.getCapa());
            }
            catch (Exception aExc)
        {
                aBeanData.put("capa", "");
            }

            // Runs whether or not send succeeded, on whichever exception object aBbvaNGE refers to
            // at this point.
            aBbvaNGE.toTraceCBTF();
        } // processNGException

        /**
         * Without a "contexto" attribute in the session, this shows the no-session page, or a
         * plain message when getNoSessionPage() returns null, and stops. Otherwise it runs
         * executeOperationForHTMLClient and turns anything that escapes it into a simple error
         * page.
         */
        public void processPost(
        HttpServletRequest req,
        HttpServletResponse res) {
        HttpSession sesion = null;
        Context contexto = null;
        String operId = null;

        try {
            // getSession() creates a session when none exists, so a first request gets a new empty
            // session and takes the no-session path.
            sesion = req.getSession();

            if (sesion.getValue("contexto") == null) {
                if (getNoSessionPage() != null) {
                    try {
                        getServletContext()
                            .getRequestDispatcher(getNoSessionPage())
                            .forward(
                            req,
                            res);
                    }
                    catch (Exception e) {
                        Trace.trace(
                            8,
                            "",
                            getClass().getName() + ".processPost(). Error: " + e.toString());
                        formatErrorResponse(
                            "Getting the no session page: " + e.toString(),
                            req,
                            res);
                    }
                }
                else {
                    formatErrorResponse(
                        "There is no session with this server.",
                        req,
                        res);
                }
                return;
            }
            
            try {
                String error = "executing the operation";
                    executeOperationForHTMLClient(req, res);
                }
            catch (Exception e) {
                    Trace.trace(8, "", getClass().getName() + ".processPost(). Error: " + e.toString());
                    formatErrorResponse("Executing the operation: " + e.toString(), req, res);
                }
            catch (java.lang.Throwable e) {
                    formatErrorResponse("Critical error in the server: " + e.toString(), req, res);
                    Trace.trace(8, "", getClass().getName() + ".processPost(): " + e.toString());
                }
            }
        catch (Exception e) {
            // Reached only if something outside the inner try fails, such as getSession. The
            // exception is put in the "error" attribute for the page from getErrorPage().
            Trace.trace(8, "", getClass().getName() + ".processPost(). Error: " + e + ". " + e.getMessage());
            req.setAttribute("error", e);
            try {
                    getServletContext().getRequestDispatcher(getErrorPage()).forward(req, res);
                }
            catch (Exception e1) {
                    Trace.trace(
                        8,
                        "",
                    getClass().getName()
                    + "processPost(). Error al mostrar la página de error: '"
                    + getErrorPage()
                    + "'. Error: "
                    + e1
                    + e1.getMessage());
                    req.setAttribute("Error al mostrar la página de error.", e1);
                }
            }
        } // processPost

        /**
     * Método que establece el tipo de log que se establecerá en el diario.
     */
    protected final void setTipoLog(String newTipoLog) {
        // Each call overwrites the value for every request on this instance. Callers set it just
        // before the journal write that reads it through getTipoLog.
        tipoLog = newTipoLog;
    }

    /**
    * Método que valida la entrada de la operación de presentación
    */
    protected void validate(
        HttpServletRequest aRequest,
        OperacionPresentacion aOpPresentacion)
        throws BbvaException {
    } // validate

    // Variables.
    /** Tipo de log que se establecerá al escribir en el diario. */
    private String tipoLog;

    /** Ordinal de ejecución. */
    private long ordinalEjecucion = 0;
} // OperaciónUFServlet
