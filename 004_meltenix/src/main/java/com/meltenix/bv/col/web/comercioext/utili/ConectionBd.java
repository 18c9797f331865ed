/*
 * Gives a static shortcut to the JDBC connection returned by ConsultaBD.getConexionBBVNet, passing
 * its exceptions through unchanged.
 */
package com.meltenix.bv.col.web.comercioext.utili;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.ConsultaBD;

import java.sql.Connection;
import java.sql.SQLException;

public class ConectionBd {
    public static Connection getConexionDirecta() throws SQLException, BbvaARQException {
        return ConsultaBD.getConexionBBVNet();
    }
}
