package com.meltenix.bc.col.web.comercioext;

import com.ibm.dse.base.Trace;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Works on TLNE.TTLNEUHI rows keyed by COD_USUAEXT. It uses the caller's connection and never
 * closes it, so the caller owns the connection.
 */
public class DivisasDao {
		 
		Connection connection = null;
	 	public DivisasDao(Connection connection) {
			super();
			this.connection = connection;
		}  
	 	
		/**
		 * @param idUsuario id del usuario.
		 * @return ResultSet resultado de la consulta a la DB.
		 * @throws SQLException
		 */
		public ResultSet consultaContrato(String idUsuario) throws SQLException{
		
		ResultSet rs= null;
		PreparedStatement pstmt = null;
		// The ResultSet is returned open and depends on its statement and connection. The caller
		// must read it before closing the connection.
		String sql = "select CONTRATO_DIVISAS, CUENTA_OPER_DIV from TLNE.TTLNEUHI  WHERE COD_USUAEXT =?";
		try {
			pstmt = connection.prepareStatement(sql);
			pstmt.setString(1, idUsuario);
			rs = pstmt.executeQuery();
		} catch (SQLException e) {
			throw e;
		} 
			
		return rs;
		}
		/**
		 * @param idUsuario id del usuario.
		 * @return int número de registros actualizados.
		 * @throws SQLException
		 */
		public int AceptaContrato(String idUsuario) throws SQLException{
		PreparedStatement st =null;
		int i=0;
		// Returns the number of rows changed. It is 0 when the user has no row, and callers treat
		// 0 as a failed activation.
		String sql = "UPDATE TLNE.TTLNEUHI SET CONTRATO_DIVISAS='S' WHERE COD_USUAEXT=?";
		try {
			 st = connection.prepareStatement(sql);
			 st.setString(1, idUsuario);
			 Trace.trace(32, "", "**************************************************acepto-->"+idUsuario);
			 i = st.executeUpdate();
			 Trace.trace(32, "", "**************************************************resultado-->"+i);
		} catch (SQLException e) {
			throw e;
		} 
			
		return i;
		}
		
		/**
		 * @param idUsuario id del usuario.
		 * @param cuenta cuenta del usuario.
		 * @return int número de registros actualizados.
		 * @throws SQLException
		 */
		public int actualizarCuenta(String idUsuario,String cuenta) throws SQLException{
		
		PreparedStatement st= null;
		int i=0;
		String sql = "UPDATE TLNE.TTLNEUHI SET CUENTA_OPER_DIV=? WHERE COD_USUAEXT=?";
				
		try {
			
		     st = connection.prepareStatement(sql);
		     // Bind order follows the placeholders: account first, then user. Swapping them would
		     // write the user id into CUENTA_OPER_DIV.
		     st.setString(1, cuenta);
			 st.setString(2, idUsuario);
			 i = st.executeUpdate();
		     Trace.trace(32, "", "**************************************************resultado-->"+i);
		     Trace.trace(32, "", "**************************************************cuenta-->"+cuenta);
		     Trace.trace(32, "", "**************************************************idUsuario-->"+idUsuario);

		} catch (SQLException e) {
			throw e;
		}
				return i;
		}
}
