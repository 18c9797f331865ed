/*
 * Drives an authorization flow of three operations: a pending-requests step (solici_pendien_op),
 * an ordering step (ordenar_autori_op) and a completion step (opera_realiza_op). After an
 * operation has run, actualizarEstado reads that operation's name and state and moves this process
 * to state "1", "2" or "3". Before an operation is shown, actualizarUrlData builds a table of
 * named links for it, each a request to OperacionCBTFServlet for process auto_solici_pr. Both
 * methods use the invoked and to-be-executed operations supplied by the Proceso superclass, and
 * compare every state as a string.
 */
package com.meltenix.bc.web.au;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.Hashtable;

/**
 * Only the two hooks below are added here; operation lookup, state storage and URL storage all sit
 * in Proceso.
 */
public class PrAutorizacion extends Proceso {

    /**
     * Passes the operation name and parent context object unchanged to Proceso, which may throw
     * its IOException or DSEInvalidRequestException.
     */
    public PrAutorizacion(String anOperationName, Context aParentContext)
        throws java.io.IOException, DSEInvalidRequestException {

        super(anOperationName, aParentContext);
    }

    /**
     * Does no setup of its own, so only the implicit call to Proceso's no-argument constructor
     * runs.
     */
    public PrAutorizacion() {
    }

    /**
     * Same as the constructor above, except the parent context is given by a path, so
     * DSEObjectNotFoundException can also be thrown.
     */
    public PrAutorizacion(String anOperationName, String aParentContextPath)
        throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {

        super(anOperationName, aParentContextPath);
    }

    /**
     * Builds the process from the operation name alone, with no parent context given.
     */
    public PrAutorizacion(String anOperationName) throws java.io.IOException  {
      super(anOperationName);
    }

    /**
     * Maps the outcome of the operation that just ran to a process state. The checks exclude each
     * other, so at most one setEstado call happens, and when none matches, the process state is
     * left as it was. For example, ordenar_autori_op ending in state "7" sets the process to "2".
     */
    public void actualizarEstado() {

        // The pending-requests step advances the process only when it ends in state "1".
        if (getNombreOperacionInvocada().equals("solici_pendien_op") &&
            getOperacionInvocada().getEstado().equals("1")) {

          setEstado("1");
        }//fin del if

        // Each ordenar_autori_op state "1", and "3" through "16", yields process state "2". State
        // "2" itself, like any other value, matches none of these checks and leaves the process
        // state untouched.
        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("1")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("3")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("4")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("5")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("6")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("7")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("8")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("9")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("10")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("11")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("12")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("13")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("14")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("15")) {

          setEstado("2");
        }

        if (getNombreOperacionInvocada().equals("ordenar_autori_op") &&
            getOperacionInvocada().getEstado().equals("16")) {

          setEstado("2");
        }

        // opera_realiza_op states "1" through "15" yield process state "3"; state "16" or any
        // other value is not covered.
        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("1")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("2")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("3")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("4")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("5")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("6")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("7")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("8")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("9")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("10")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("11")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("12")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("13")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("14")) {

          setEstado("3");
        }

        if (getNombreOperacionInvocada().equals("opera_realiza_op") &&
            getOperacionInvocada().getEstado().equals("15")) {

          setEstado("3");
        }
        
    }

    /**
     * Builds a new link table on each call, keyed by link name, and installs it with setUrlData
     * only at the end, so links from an earlier step do not carry over.
     */
    public void actualizarUrlData() {
        Hashtable h = new Hashtable();

        // Only solici_pendien_op in state "1" gets the "solicitudes" link, which continues into
        // ordenar_autori_op. Every other operation or state, ordenar_autori_op included, falls to
        // the else branch and gets the "regresar" link back to the pending-requests menu.
        if (getNombreOperacionAEjecutar().equals("solici_pendien_op") &&
            getOperacionAEjecutar().getEstado().equals("1")) {

          h.put("solicitudes",
                "OperacionCBTFServlet?proceso=auto_solici_pr&operacion=ordenar_autori_op&accion=continuar");
        }
        else {
            /******************************************************************
                                        MENU PENDIENTE 1
            ******************************************************************/
          h.put("regresar",
                "OperacionCBTFServlet?proceso=auto_solici_pr&operacion=solici_pendien_op&accion=menuSoliciPendien");
        }

        // This state list matches the one in actualizarEstado that maps ordenar_autori_op to
        // process state "2", so the two lists are kept in step when a state is added. For example,
        // state "5" leaves the table with "regresar", "confirmacion" and "ayuda".
        if ( getNombreOperacionAEjecutar().equals("ordenar_autori_op") && (
            getOperacionAEjecutar().getEstado().equals("1") ||
            getOperacionAEjecutar().getEstado().equals("3") ||
            getOperacionAEjecutar().getEstado().equals("4") ||
            getOperacionAEjecutar().getEstado().equals("5") ||
            getOperacionAEjecutar().getEstado().equals("6") ||
            getOperacionAEjecutar().getEstado().equals("7") ||
            getOperacionAEjecutar().getEstado().equals("8") ||
            getOperacionAEjecutar().getEstado().equals("9") ||
            getOperacionAEjecutar().getEstado().equals("10") ||
            getOperacionAEjecutar().getEstado().equals("11") ||
            getOperacionAEjecutar().getEstado().equals("12") ||
            getOperacionAEjecutar().getEstado().equals("13") ||
            getOperacionAEjecutar().getEstado().equals("14") ||
            getOperacionAEjecutar().getEstado().equals("15") ||
            getOperacionAEjecutar().getEstado().equals("16") )) {

           // "confirmacion" continues to opera_realiza_op, while "ayuda" re-invokes
           // ordenar_autori_op with the ayuda action.
           h.put("confirmacion",
                 "OperacionCBTFServlet?proceso=auto_solici_pr&operacion=opera_realiza_op&accion=continuar");
             h.put("ayuda",
               "OperacionCBTFServlet?proceso=auto_solici_pr&operacion=ordenar_autori_op&accion=ayuda");
        }

        // The help state "AYUDA" and state "2" get "confirmacionOper" instead, which continues
        // ordenar_autori_op itself. With state "2" the table holds "regresar" and
        // "confirmacionOper". State "2" is left out of the list above, so the two branches never
        // both add links.
        if ( getNombreOperacionAEjecutar().equals("ordenar_autori_op") && (
            getOperacionAEjecutar().getEstado().equals("AYUDA") ||
            getOperacionAEjecutar().getEstado().equals("2") )) {

           h.put("confirmacionOper",
                 "OperacionCBTFServlet?proceso=auto_solici_pr&operacion=ordenar_autori_op&accion=continuar");
        }
        // Hands the finished table to Proceso. An operation that matches none of the conditions
        // still gets a table holding just "regresar".
        setUrlData(h);
      }

}
