// Small working replacement of the IBM DSE class for this project (a stand-in of outside code).
package com.ibm.dse.clientserver.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.dse.base.Settings;

/** Base servlet: reads WEB-INF/dse.ini once and hands every GET/POST to processPost. */
public class CSReqProtocolServlet extends HttpServlet {

    public void init() throws ServletException {
        if (!Settings.isInitialized()) {
            String ini = getServletContext().getRealPath("/WEB-INF/dse.ini");
            try {
                if (ini == null) {
                    throw new IOException("No se encuentra /WEB-INF/dse.ini");
                }
                Settings.initialize(ini);
            } catch (IOException e) {
                throw new ServletException("No se pueden leer los settings: " + e.getMessage(), e);
            }
        }
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        doPost(req, res);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        try {
            processPost(req, res);
        } catch (ServletException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** The request work; subclasses override it. */
    protected void processPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    }

    /** Folder of the pages (init-param "jspPath", default "/jsp/"). */
    public String getJSPFilePath() {
        String p = getInitParameter("jspPath");
        return p != null ? p : "/jsp/";
    }

    /** Page for a request without session context (init-param "noSessionPage"), or null. */
    public String getNoSessionPage() {
        return getInitParameter("noSessionPage");
    }
}
