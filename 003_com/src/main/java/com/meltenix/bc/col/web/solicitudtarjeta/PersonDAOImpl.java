/*
 * Reads and writes card application rows in VWEB.VENTASDG through JDBC. insert creates a row keyed
 * by DOCUMENTO and TIPODOCUMENTO. insertPersonalInfo and insertFinancialInfo then update that row
 * through the same pair, so insert must run first or the updates match no row. The two lookups
 * report whether any row exists for the pair; one of them limits the search by date and by card
 * type. Every method opens a connection from Conexion, closes the connection and statement in
 * finally, and rethrows any failure as a plain Exception with a fixed message and no cause.
 */
package com.meltenix.bc.col.web.solicitudtarjeta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PersonDAOImpl implements PersonDAO {

	/**
	 * These fields are shared by all methods and assigned anew on each call, so they hold the
	 * objects of the last call made.
	 */
	private PreparedStatement stmt = null;
	private ResultSet rs = null;


	private Connection conn = null;
	
	public PersonDAOImpl() {
		
	}
	@Override
	public void insert(Person person) throws Exception {
		// The insert has fifteen placeholders, bound in column order. BURO and TIPODOCUMENTO are
		// bound as text through String.valueOf; for example, a document type of 1 is stored as
		// "1".
		String sql = "INSERT INTO VWEB.VENTASDG(BURO, DOCUMENTO, TIPODOCUMENTO, FECHAEXPEDICION, EMAIL, ACEPTA, FECHAPASO1, TIPOTARJETA,ALERTADO,PREAPROBADO,EMPLEADO,CANAL,FECHAINGRESO,NACIONALIDAD,NIVEL_ESTUDIOS) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
		
		

		
		try {
			conn = Conexion.getConnection();
			stmt = conn.prepareStatement(sql);
			
			stmt.setString(1, String.valueOf(person.getScoreBuro()));
			stmt.setInt(2, person.getDocumento());
			stmt.setString(3, String.valueOf(person.getTipoDocumento()));
			stmt.setString(4, person.getFechaExpedicion());
			stmt.setString(5, person.getEmail());
			stmt.setInt(6, person.getAcepto());
			stmt.setString(7, person.getFechaPaso1());
			// TIPOTARJETA takes the value of getCreditCard, and getPersonByDocument later filters
			// on this column.
			stmt.setString(8, person.getCreditCard());
			stmt.setInt(9, person.getBuroAlertado());
			stmt.setInt(10, person.getPreaprobado());
			stmt.setInt(11, person.getEmpleado());
			stmt.setString(12, person.getCanal());
			stmt.setString(13, person.getFechaIngreso());
			stmt.setString(14, person.getNacionalidad());
			stmt.setString(15, person.getNivelEstudio());
		
		
			stmt.executeUpdate();
			
		} catch (SQLException e) {
			

			// SQLException is a subclass of Exception, so it is caught first and reported as
			// "Error en consulta". Any other failure, such as one from Conexion.getConnection or a
			// getter, becomes "Error en inserción datos".
			throw new Exception("Error en consulta");
		} catch (Exception e) {
			
			throw new Exception("Error en inserción datos");
		} finally {
			// The null checks cover a failure that happens before the connection or statement is
			// assigned.
			if (conn != null)
				Conexion.close(conn);
			if (stmt != null)
				Conexion.close(stmt);
			
		
		}
		
		
		
	}
	
	@Override
	public boolean countByDocument(int document, int documentType) throws Exception {
		// The loop walks every row, but the flag only turns true on the first one. Zero rows give
		// false, and one or several rows give true.
		boolean retorno = false;
		String sql = " SELECT DOCUMENTO FROM VWEB.VENTASDG WHERE DOCUMENTO = ? AND TIPODOCUMENTO = ?";
		
		
		int count = 0;
		
		try {
			conn = Conexion.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, document);
			stmt.setString(2, String.valueOf(documentType));
			
			rs = stmt.executeQuery();

	
			while (rs.next()) {
				count++;
				retorno = true;
			}

			
		} catch (Exception e) {

			throw new Exception("Error en consulta");
		} finally {
			if (conn != null)
				Conexion.close(conn);
			if (stmt != null)
				Conexion.close(stmt);
			
			
		}
		
		return retorno;
	}

	@Override
	public boolean getPersonByDocument(int document, int documentType) throws Exception {
		boolean retorno = false;
		// This query adds two conditions to the key match. The first ten characters of FECHAPASO1,
		// parsed as YYYY-MM-DD, must fall within the last 30 days, and TIPOTARJETA must be none of
		// the five listed values. For example, a row stepped 10 days ago with a type outside that
		// list returns true, while the same row 40 days old returns false.
		String sql = " SELECT DOCUMENTO, TIPODOCUMENTO, BURO, FECHAINGRESO FROM VWEB.VENTASDG WHERE DOCUMENTO = ? AND TIPODOCUMENTO = ? AND DATE(TIMESTAMP_FORMAT(SUBSTR(FECHAPASO1,1,10), 'YYYY-MM-DD')) > CURRENT_DATE -30 DAY AND TIPOTARJETA  NOT IN ('PREAPROBADO','BURO MENOR', 'FUNCIONARIO','SIN BURO','BURO ALERTADO')";
		
		
		int count = 0;
		
		try {
			conn = Conexion.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, document);
			stmt.setString(2, String.valueOf(documentType));
			
			rs = stmt.executeQuery();

	
			while (rs.next()) {
				count++;
				retorno = true;
			}

			
		} catch (Exception e) {

			throw new Exception("Error en consulta");
		} finally {
			if (conn != null)
				Conexion.close(conn);
			if (stmt != null)
				Conexion.close(stmt);
			
			
		}
		
		return retorno;
	}
	
	@Override
	public void insertPersonalInfo(Person person) throws Exception {
		
		// This updates every row that matches the document pair. If insert has not created the
		// row, the update touches zero rows without error, because the update count is not
		// checked.
		String sql = "UPDATE VWEB.VENTASDG SET NOMBRE = ? , APELLIDOS = ?  ,  DEPARTAMENTO = ? , CIUDAD = ? "
				+ "\t, FECHANACIMIENTO = ? ,  ESTADOCIVIL = ? , GENERO = ? , ESTRATO = ? , FECHAPASO2 =  ?, CELULAR = ?  "
				+ "WHERE DOCUMENTO = ? AND TIPODOCUMENTO = ? ";

		try {
			conn = Conexion.getConnection();
			stmt = conn.prepareStatement(sql);
			
			stmt.setString(1, person.getNombre());
			stmt.setString(2, person.getApellidos());
			stmt.setString(3, person.getDepartamento());
			stmt.setString(4, person.getCiudad());
			stmt.setString(5, person.getFechaNacimiento());
			stmt.setString(6, person.getEstadoCivil());
			stmt.setString(7, person.getGenero());
			stmt.setInt(8, person.getEstrato());
			stmt.setString(9, person.getFechaPaso2());
			stmt.setString(10, person.getCelular());
			stmt.setInt(11, person.getDocumento());
			stmt.setInt(12, person.getTipoDocumento());
			
			
			stmt.executeUpdate();
			
		} catch (Exception e) {

			throw new Exception("Error en inserción datos");
		} finally {
			if (conn != null)
				Conexion.close(conn);
			if (stmt != null)
				Conexion.close(stmt);
			
		
		}
		
		
	}
	
	
	@Override
	public void insertFinancialInfo(Person person) throws Exception {
		
		// FECHAINGRESO is written again here, which replaces the value stored by insert.
		String sql = "UPDATE VWEB.VENTASDG SET SITUACIONLABORAL = ? , ACTIVIDADECONOMICA = ? , PROFESION = ? , TIPOVIVIENDA = ? , "
				+ "VALORVIVIENDA = ? ,  VALORPATRIMONIO = ? , INGRESOSFIJOS = ? , OTROSINGRESOS = ? ,  VALORDEDUCCIONES = ? , PERSONASACARGO = ? , "
				+ "FECHAPASO3 = ?, FECHAINGRESO = ? "
				+ "WHERE  DOCUMENTO = ? AND TIPODOCUMENTO = ? ";

		try {
			conn = Conexion.getConnection();
			stmt = conn.prepareStatement(sql);
			
			stmt.setString(1, person.getSituacionLaboral());
			stmt.setString(2, person.getActividadEconomica());
			stmt.setString(3, person.getProfesion());
			stmt.setString(4, person.getTipoVivienda());
			stmt.setString(5, person.getValorVivienda());
			stmt.setString(6, person.getValorPatrimonio());
			stmt.setString(7, person.getIngresosFijos());
			stmt.setString(8, person.getOtrosIngresos());
			stmt.setString(9, person.getValorDeducciones());
			stmt.setInt(10, person.getPersonasACargo());
			stmt.setString(11, person.getFechaPaso3());
			stmt.setString(12, person.getFechaIngreso());
			stmt.setInt(13, person.getDocumento());
			stmt.setInt(14, person.getTipoDocumento());
			
			
			stmt.executeUpdate();
			
		} catch (Exception e) {

			// Of all the methods, only this one prints the stack trace before replacing the
			// exception.
			e.printStackTrace();
			throw new Exception("Error en consulta");
		} finally {
			if (conn != null)
				Conexion.close(conn);
			if (stmt != null)
				Conexion.close(stmt);
			
		
		}
		
		
	}
	

}
