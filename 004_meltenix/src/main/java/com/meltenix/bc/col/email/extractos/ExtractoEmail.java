/*
 * Holds the fields of one email statement request for a client and reads or writes them in the
 * TLNE.SOLICITUD_EXTRACTO table. Callers set the client code through the setters, plus the other
 * row fields when inserting, then call addSolicitud, getContratos or getClaveActual. Each of those
 * opens its own connection from ConsultaBD.getConexionBBVNet, binds its parameters, and closes the
 * statement and then the connection in finally. setClave stores the key already passed through
 * Encriptor.encryptToken, and getClaveActual passes the stored value through decryptToken on the
 * way out. Every failure reaches the caller as a BbvaARQException that wraps the cause.
 */
package com.meltenix.bc.col.email.extractos;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;
import com.ibm.dse.base.Trace;
import com.indra.util.Encriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class ExtractoEmail {
    /**
     * These are the row values that addSolicitud binds in column order; the two queries used below
     * bind only codigoCliente.
     */
    private String codigoCliente = null;
    private String nombreCliente = null;
    /**
     * Holds the encryptToken output rather than the argument given to setClave, so getClave
     * returns exactly what is written to SOE_CLAVE.
     */
    private String clave = null;
    private String cuentaContrato = null;
    private String producto = null;
    private String tipoImpresion = null;
    private String email = null;
    /**
     * The add date and time columns come from the database's CURRENT DATE and CURRENT TIME at
     * insert time, and the ORDER BY clauses below depend on them to find the newest row.
     */
    static String _sqlAdicionarSolicitud =
            "INSERT INTO TLNE.SOLICITUD_EXTRACTO" +
            "(SOE_CODIGO_CLIENTE," +
            "SOE_NOMBRE_CLIENTE, " +
            "SOE_CLAVE, " +
            "SOE_PRODUCTO, " +
            "SOE_CUENTA_CONTRATO, " +
            "SOE_TIPO_IMPRESION, " +
            "SOE_EMAIL, " +
            "SOE_FECHA_ADICION, " +
            "SOE_HORA_ADICION) " +
            "VALUES (?,?,?,?,?,?,?,CURRENT DATE,CURRENT TIME)";
    static String _sqlSelectDatos =
            "SELECT DISTINCT " +
            "SOE_PRODUCTO, " +
            "SOE_CUENTA_CONTRATO " +
            "FROM TLNE.SOLICITUD_EXTRACTO " +
            "WHERE SOE_CODIGO_CLIENTE = ?";
    /**
     * Lists a client's non-empty emails, newest first, ordered by add date and then by time.
     */
    static String _sqlSelectEmail =
            "SELECT " +
            "SOE_EMAIL " +
            "FROM TLNE.SOLICITUD_EXTRACTO " +
            "WHERE SOE_CODIGO_CLIENTE = ? " +
            "AND SOE_EMAIL <> '' " +
            "ORDER BY SOE_FECHA_ADICION DESC, SOE_HORA_ADICION DESC";
    /**
     * Uses the same ordering as the email query, so the first row holds the most recently added
     * non-empty key.
     */
    static String _sqlSelectClave =
            "SELECT SOE_CLAVE " +
            "FROM TLNE.SOLICITUD_EXTRACTO " +
            "WHERE SOE_CODIGO_CLIENTE = ? " +
            "AND SOE_CLAVE <> '' " +
            "ORDER BY SOE_FECHA_ADICION DESC, SOE_HORA_ADICION DESC";

    /**
     * Inserts one row from the current field values; the bind order must match the column list in
     * _sqlAdicionarSolicitud, where producto comes before cuentaContrato.
     */
    public void addSolicitud() throws BbvaARQException {
        Connection conn = null;
        PreparedStatement stm = null;
        try {
            conn = ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(_sqlAdicionarSolicitud);
            stm.setString(1, this.getCodigoCliente());
            stm.setString(2, this.getNombreCliente());
            stm.setString(3, this.getClave());
            stm.setString(4, this.getProducto());
            stm.setString(5, this.getCuentaContrato());
            stm.setString(6, this.getTipoImpresion());
            stm.setString(7, this.getEmail());
            stm.execute();
        } catch (SQLException aSQLExc) {
            Trace.trace(8, "", aSQLExc.toString());
            throw new BbvaARQException("ARQ0300527", "03", aSQLExc.getSQLState(),
                    aSQLExc);
        } catch (Exception aExc) {
            Trace.trace(8, "", aExc.toString());
            aExc.printStackTrace();

            throw new BbvaARQException("ARQ0300527", "03", aExc.toString(), aExc);
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException aSQLExcII) {
                throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(),
                        aSQLExcII);

            }

            try {
                // The isClosed check skips close on a connection that is already closed.
                if (conn != null && ! conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException aSQLExcIII) {
                throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(),
                        aSQLExcIII);

            }
        }

    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        // The key is encrypted at set time, so each call encrypts only its new argument and never
        // the value already stored.
        Encriptor enc = new Encriptor();
        this.clave = enc.encryptToken(clave);
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getCuentaContrato() {
        return cuentaContrato;
    }

    public void setCuentaContrato(String cuentaContrato) {
        this.cuentaContrato = cuentaContrato;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public String getTipoImpresion() {
        return tipoImpresion;
    }

    public void setTipoImpresion(String tipoImpresion) {
        this.tipoImpresion = tipoImpresion;
    }

    /**
     * Returns the client's product-to-contract pairs, keyed by SOE_PRODUCTO. DISTINCT removes
     * repeated pairs, but two contracts under one product share a key, so the one read last
     * replaces the earlier one. With no rows the table is empty, not null.
     */
    public Hashtable getContratos() throws BbvaARQException {

        Hashtable contratos = new Hashtable();
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement stm = null;
        try {
            conn = ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(_sqlSelectDatos);
            stm.setString(1, this.getCodigoCliente());
            rs = stm.executeQuery();
            while (rs.next()) {
                // Hashtable rejects null keys and values, so a row with a null product or contract
                // raises NullPointerException, which the generic catch wraps as a
                // BbvaARQException.
                contratos.put(rs.getString(1), rs.getString(2));
            }
        } catch (SQLException aSQLExc) {
            Trace.trace(8, "", aSQLExc.toString());
            throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(),
                    aSQLExc);
        } catch (Exception aExc) {
            Trace.trace(8, "", aExc.toString());
            aExc.printStackTrace();

            throw new BbvaARQException("ARQ0300600", "03", aExc.toString(), aExc);
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException aSQLExcII) {
                throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(),
                        aSQLExcII);

            }

            try {
                if (conn != null && ! conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException aSQLExcIII) {
                throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(),
                        aSQLExcIII);

            }
        }
        return contratos;

    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    /**
     * Reads only the first row of _sqlSelectClave, which is the newest non-empty key, and returns
     * it after decryptToken; the local clave shadows the field, which this method leaves
     * unchanged.
     */
    public String getClaveActual() throws BbvaARQException {
        String clave = null;
        ResultSet rs = null;
        Connection conn = null;
        PreparedStatement stm = null;
        try {
            conn = ConsultaBD.getConexionBBVNet();
            stm = conn.prepareStatement(_sqlSelectClave);
            stm.setString(1, this.getCodigoCliente());
            rs = stm.executeQuery();
            if (rs.next()) {
                clave = rs.getString(1);
            }
            Encriptor enc = new Encriptor();
            clave = enc.decryptToken(clave);

        } catch (SQLException aSQLExc) {
            Trace.trace(8, "", aSQLExc.toString());
            throw new BbvaARQException("ARQ0300600", "03", aSQLExc.getSQLState(),
                    aSQLExc);
        } catch (Exception aExc) {
            Trace.trace(8, "", aExc.toString());
            aExc.printStackTrace();

            throw new BbvaARQException("ARQ0300600", "03", aExc.toString(), aExc);
        } finally {
            try {
                if (stm != null) {
                    stm.close();
                }
            } catch (SQLException aSQLExcII) {
                throw new BbvaARQException("ARQ0300700", "03", aSQLExcII.getSQLState(),
                        aSQLExcII);

            }

            try {
                if (conn != null && ! conn.isClosed()) {
                    conn.close();
                }
            } catch (SQLException aSQLExcIII) {
                throw new BbvaARQException("ARQ0300710", "03", aSQLExcIII.getSQLState(),
                        aSQLExcIII);

            }
        }
        return clave;
    }
}
