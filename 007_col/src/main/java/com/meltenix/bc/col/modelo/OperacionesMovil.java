package com.meltenix.bc.col.modelo;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.modelo.movil.ConsultaBDMovil;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Descripcion: Se encarga de realizar operaciones genericas
 */
public class OperacionesMovil extends OpGestion{
	/**
	 * Constructor por defecto de la clase
	 * 
	 */
	public OperacionesMovil() {
		super();
	}

	/**
	 * Constructor de la operacion que inicializa su contexto y la coleccion de entrada
	 * de la operacion.
	 * 
	 *  @param anOperationName - (String) nombre logico de la operacion
	 *  
	 * @throws IOException -  Excepcion por error de entrada/salida tratando de acceder
	 * a sus properties
	 */
	public OperacionesMovil(String anOperationName) throws IOException {
		super(anOperationName);
	}

	/**
	 * Constructor de la operacion que inicializa su contexto padre y la coleccion de 
	 * entrada de la operacion.
	 * 
	 * @param anOperationName - (String) nombre logico de la operacion
	 * @param aParentContext - (Context) <br>
	 * @exception IOException - Excepcion por error de entrada/salida tratando de
	 * acceder a sus properties
	 * @throws DSEInvalidRequestException
	 */
	public OperacionesMovil(String anOperationName, Context aParentContext) throws IOException,
																		DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Constructor de la operacion que inicializa un contexto hijo que se obtiene a
	 * partir del contexto padre indicado y la coleccion de entrada de la operacion.
	 * 
	 * @param anOperationName - (String) nombre logico de la operacion
	 * @param aParentContext (String)- nombre del contexto padre a partir del cual se crea
	 * el contexto de la operacion.
	 * @exception IOException - Excepcion por error de entrada/salida interno
	 * @exception DSEObjectNotFoundException - DSEOperation se arroja cuando no es posible obtener un
	 * objeto con el nombre suministrado.
	 * @throws DSEInvalidRequestException
	 */
	public OperacionesMovil(String anOperationName, String aParentContext)	throws IOException,
																		DSEObjectNotFoundException,
																		DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}


	/**
	 * Returns US_EST_CLAVE_OPERACIONES_NET for the user, or null when no row exists.
	 */
	public String buscarUsuarioMovil(String CodigoUsuario)
	throws BbvaARQException {
		
	String estado  = null;	
	Connection conn = null;
	PreparedStatement stm = null;
	ResultSet rs = null;
	KeyedCollection datos = null;

		try
		{
			// The code is reduced to its number without leading zeros, because that is the form
			// the lookup compares against.
			CodigoUsuario= formatCodigoUsuarioMovil(CodigoUsuario);
			conn = ConsultaBDMovil.getConexionBBVAMovil();

			String _sqlGetUserId =	"SELECT US_EST_CLAVE_OPERACIONES_NET FROM BM_USUARIOS WHERE US_NUM_ID_USUARIO = ?";
			stm = conn.prepareStatement(_sqlGetUserId);
			stm.setString(1,CodigoUsuario);		
			rs = stm.executeQuery();
			if(rs.next()){
				estado= rs.getString(1);
				
			}
		}
		catch(SQLException aSQLExc){
			Trace.trace(8, "", aSQLExc.toString());
			throw new BbvaARQException(
				"ARQ0300600",
				"03",
				aSQLExc.getSQLState(),
				aSQLExc);
		}
		finally{
			try{
				if(stm != null){
					stm.close();
				}
				System.out.println("finally statment select");
			}
			catch(SQLException aSQLExcII){
				throw new BbvaARQException(
					"ARQ0300700",
					"03",
					aSQLExcII.getSQLState(),
					aSQLExcII);
			}
			try{
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
				System.out.println("finally connetion select");
			}
			catch(SQLException aSQLExcIII){
				throw new BbvaARQException(
					"ARQ0300710",
					"03",
					aSQLExcIII.getSQLState(),
					aSQLExcIII);
			}
		}
		return estado;

	}

		
	public void updateUsuario(String estado, String codigoUsuario)
	throws BbvaARQException, SQLException {
		ResultSet rs = null;
		Connection conn = null;
		PreparedStatement stm = null;
		try{
			String _sqlUpdateUserMov = "UPDATE BM_USUARIOS " +
					"SET US_EST_CLAVE_OPERACIONES_NET= ? " +
					" WHERE US_NUM_ID_USUARIO= ?";	
			
			conn = ConsultaBDMovil.getConexionBBVAMovil();
			
			// The code is normalised in the same way as in buscarUsuarioMovil, so the update hits
			// the same row the lookup found.
			codigoUsuario= formatCodigoUsuarioMovil(codigoUsuario);

			stm = conn.prepareStatement(_sqlUpdateUserMov);
			stm.setString(1,estado);
			stm.setString(2,codigoUsuario);
				
			// Updating zero rows is treated as a failure and reported as ARQ0300525.
			int i = stm.executeUpdate();
			if(i<=0)
			{
				throw new SQLException("Error al Actualizar datos en BD");
			}
		
		}
		catch(SQLException aSQLExc){
			Trace.trace(8, "", aSQLExc.toString());
			conn.rollback();
			throw new BbvaARQException(
				"ARQ0300525",
				"03",
				aSQLExc.getSQLState(),
				aSQLExc);
		}catch (Exception aExc) {
			Trace.trace(8, "", aExc.toString());
			aExc.printStackTrace();
			throw new BbvaARQException(
				"ARQ0300600",
				"03",
				aExc.toString(),
				aExc);
		}
		finally{
			try {
				if(stm != null){
					conn.commit();
					stm.close();
				}
				System.out.println("finally statment");
			}
			catch(SQLException aSQLExcII){
				throw new BbvaARQException(
					"ARQ0300700",
					"03",
					aSQLExcII.getSQLState(),
					aSQLExcII);
			}
			try{
				if(conn != null && !conn.isClosed()){
					conn.close();
				}
				System.out.println("finally connection");
			}
			catch(SQLException aSQLExcIII){
				throw new BbvaARQException(
					"ARQ0300710",
					"03",
					aSQLExcIII.getSQLState(),
					aSQLExcIII);
			}
		}	// fin try / catch / finally
	}
	/**
	 * Maps the pair of states to a result. "0" with ACT gives "1", "0" with INA gives "3", and "1"
	 * with INA gives "4". Any other pair, or a null argument (the exception is caught), gives "".
	 */
	public  String verificarEstado(String estado,String  estadoMovil){ 
		String respuestacr="";
	
		try{
			/*
			 * 0 -> estado de la coordenada clave de operaciones
			 * ACT -> estado del cliente en  el dispositivo
			 */
			
			if(estado.equals("0")){
				if(estadoMovil.equals("ACT")) {
					respuestacr = "1";
				
					Trace.trace(64, "", "verificaEstado 0 y movil: ACT: "+ respuestacr);
				}else if(estadoMovil.equals("INA")) {
					respuestacr = "3";
					Trace.trace(64, "", "verificaEstado 0 y movil: INA: "+ respuestacr);
				}
			}
			
			if(estado.equals("1")){
				if(estadoMovil.equals("INA")) { 
					respuestacr = "4";
					Trace.trace(64, "", "verificaEstado 1 y movil: INA: "+ respuestacr);
				}
			}
		}catch (Exception e) {
		}
	
		return respuestacr;
	}
	
	/**
	 * Returns "1" or "0" for devices TK and TA. For any other device, or when an exception is
	 * caught before a value is set, it returns "".
	 */
	public  String validacionEstadoUsuarioNET_Movil(String estadoNet,String  CodigoUsuario, String dispositivo){ 
		String td = "";
		String id = "";
		String tarjta = "";
		
	
		// The layout depends on length. Up to 16 characters, the first two are the document type
		// and the number starts at index 2 + 1, skipping one separator. Over 17, the code starts
		// at index 8. At exactly 17, the number follows the type directly. A code shorter than 3
		// characters throws StringIndexOutOfBoundsException.
		if(CodigoUsuario.length()<=16){
			tarjta = CodigoUsuario;
			td = CodigoUsuario.substring(0, 2);
			id = CodigoUsuario.substring(3);
			
			
			System.out.println("Tipo documento: "+ td);
			System.out.println("Numero documento: "+ id);
			System.out.println("entro   "+tarjta);
			
			if(td=="NI"){
				td="NIP";
				id = CodigoUsuario.substring(3);
				System.out.println("Numero documento: "+ id);
				
			
			}
			}else{
				if(CodigoUsuario.length()!=17){
					tarjta = CodigoUsuario.substring(8);
					td = CodigoUsuario.substring(8, 10);
					id = CodigoUsuario.substring(10);
					
					
					System.out.println("Tipo documento: "+ td);
					System.out.println("Numero documento: "+ id);
					System.out.println("entro   "+tarjta);	
					
					if(td=="NI"){
						td="NIP";
						id = CodigoUsuario.substring(11);

						System.out.println("Tipo NIP: "+ td);
						System.out.println("Numero documento: "+ id);
						
					
					}
				
				}else{
					tarjta = CodigoUsuario;
					td = CodigoUsuario.substring(0, 2);
					id = CodigoUsuario.substring(2);

					System.out.println("Tipo documento: "+ td);
					System.out.println("Numero documento: "+ id);
					System.out.println("entro   "+tarjta);	
					if(td=="NI"){
						td="NIP";
						id = CodigoUsuario.substring(3);

						System.out.println("Tipo NIP: "+ td);
						System.out.println("Numero documento: "+ id);
					}
				}
			
			}
		
			
	
		// idUsuario is used only in log output.
		String idUsuario = td+id;
		
	
		System.out.println("idUsuario: "+ idUsuario);
		String estadoMovil= "";
		String respuesta= "";
		
		// Only the first character of estadoNet is compared.
		if(estadoNet.length()>1){
			estadoNet = estadoNet.substring(0, 1);
		}
		
		try{
			System.out.println("idUsuarioCoordenada  OPInicio: "+ dispositivo);
			System.out.println("idUsuarioCoordenada: "+ idUsuario+"estadoTipo NET: "+ dispositivo);
			if(dispositivo.equals("TK")){
				// This passes the raw code, because buscarUsuarioMovil normalises it itself.
				estadoMovil = buscarUsuarioMovil(CodigoUsuario);
				
				Trace.trace(64, "", "Busqueda Usuario estado Movil ");
				
				System.out.println("idUsuarioToken: "+ idUsuario+" estadoTipo NET: "+ dispositivo);
				try{
				
					// An INI mobile state is replaced once by a state derived from the net state
					// ("1" becomes ACT, anything else INA), and that state is stored.
					if(estadoMovil.equals("INI")){
					
						if(estadoNet.equals("1")){ // 1-> ACT
							estadoMovil = "ACT";
					
						}else{
							estadoMovil = "INA";
							
						}

						updateUsuario(estadoMovil, CodigoUsuario);
						System.out.println("actualiza movil de ini a estado de net " +estadoMovil+ " usuario: "+ CodigoUsuario);
					}
					estadoNet = estadoNet.trim();
					estadoMovil = estadoMovil.trim();
					
					// The result is "1" only when the net state is "1" and the mobile state is
					// ACT. Every other combination gives "0".
					if(estadoNet.equals("1")){
						if(estadoMovil.equals("ACT")){ // se aplica flujo normal
							respuesta = "1";
							System.out.println("Net ACT y MOV ACT flujo Normal "+ respuesta);
						}else{
							// Verificacion de estado de movil
							respuesta = "0";   
							System.out.println("Net CONS y MOV ACT flujo valida "+ respuesta);
						}
					
						 
					}else{//CONS
						respuesta = "0";
						System.out.println("Net CONS y MOV INA flujo valida tk "+ respuesta);
					
					}
				}catch (Exception e) {
					Trace.trace(64, "Error en validacionEstadoUsuarioNET_Movil " + e);
				}
				
				
			}
			 
			// For TA the mobile state is never consulted. The result depends only on the net
			// state.
			if(dispositivo.equals("TA")){
				if(estadoNet.equals("1")){
					
					 respuesta = "1";
					System.out.print("Net ACT TIPO TA ok "+ respuesta);
				}else{
					 respuesta = "0";
					System.out.print("Net CONS TIPO TA "+ respuesta);
				}
				
			}
			
		}catch (Exception e) {
			Trace.trace(64, "ERROR EN validacionEstadoUsuarioNET_Movil VALIDACION CLAVE OPER O TOKEN" );
		}
		
		
		return respuesta;
	}
	
	/* formateando codigo de usuario para actualizar en tabla movil */
	
	public  String formatCodigoUsuarioMovil(String codigoUs){
		String td = "";
		String id = "";
		String tarjta = "";
		
		if(codigoUs.length()<=16){
			
			tarjta = codigoUs;
			td = codigoUs.substring(0, 2);
			id = codigoUs.substring(3);
			
			System.out.println("Tipo documento: "+ td);
			System.out.println("Numero documento: "+ id);
			System.out.println("entro   "+tarjta);
			
			if(td=="NI"){
				td="NIP";
				id = codigoUs.substring(3);
				System.out.println("Numero documento: "+ id);
				
			
			}
			}
			else{
				
				if(codigoUs.length()!=17){
					tarjta = codigoUs.substring(8);
					td = codigoUs.substring(8, 10);
					id = codigoUs.substring(10);
					
					if(td.equals("NI")){
						td="NIP";
						id = codigoUs.substring(11);

						System.out.println("Numero documento: "+ id);
						
					
					}
				
				}else{
					tarjta = codigoUs;
					td = codigoUs.substring(0, 2);
					id = codigoUs.substring(2);

					System.out.println("Tipo documento: "+ td);
					System.out.println("Numero documento: "+ id);
					System.out.println("entro   "+tarjta);	
					if(td=="NI"){
						td="NIP";
						id = codigoUs.substring(3);

						System.out.println("Numero documento: "+ id);
					}
				}
			
			}
			
			
	
		// Quita los ceros a la izquierda
		String codigoUsuarioCon = id.replaceFirst("^0*", "");
		
		return codigoUsuarioCon;
	}

}
