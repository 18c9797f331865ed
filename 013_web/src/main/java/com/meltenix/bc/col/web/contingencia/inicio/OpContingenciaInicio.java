package com.meltenix.bc.col.web.contingencia.inicio;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.ibm.dse.base.Trace;

/**
 * <b>Clase:</b> OpContingenciaInicio<br>
 * <b>Descripcion:</b> Operacion que valida el canal y el usuario <br>
 */
public class OpContingenciaInicio extends OpGestionContingencia {

	/** <b>funcion:</b> Metodo que se ejecuta al momento de ingresar a la operacion desde el proceso, este metodo valida que el canal
	 * 				    tenga acceso o no al Formulario de Operacion de PC (Contingencia)
	 */

	public void Iniciar() throws Exception {
		
		try{			
			
				// Formato del logon: [0-2) sin uso, [2-6) canal, [6-10) banco, [10-18) referencia, [18-) usuario
				String codUsuarioEAI = (String) getValueAt("s_cod_logon");
				Trace.trace(2,"USUARIO EAI LOGEADO -- > "+ codUsuarioEAI );
				
				// The logon must have at least 18 characters, otherwise substring throws and the
				// catch marks the channel as inactive.
				String referencia=codUsuarioEAI.substring(10, 18);
				String codUsuario=codUsuarioEAI.substring(18);
				String canal=codUsuarioEAI.substring(2, 6);
				String bancoInt=codUsuarioEAI.substring(6, 10);
				Trace.trace(2,"REFERENCIA PIBEE LOGEADO -- > "+ referencia );	
				Trace.trace(2,"USUARIO PIBEE LOGEADO -- > "+ codUsuario );	
			
				// The session logon and user are overwritten with the short parts, so other
				// operations read the 8-character reference, not the full string.
				setValueAt("s_cod_logon",referencia);
				setValueAt("s_cod_usuarisc",codUsuario);							
				
				
				
				// The client IP is only traced; failing to read it must not stop the entry.
				try {
					Trace.trace(2,"IP DEL CLIENTE LOGEADO -- > "+ (String) getValueAt("s_IPCliente") );		
				}catch(Exception err) {
					Trace.trace(2,"IP DEL CLIENTE LOGEADO -- > NO SE PUDO OBTENER LA IP DEL CLIENTE");		
				}
				
				// Changes the file separator for the whole JVM, not only this request.
				System.setProperty("file.separator", "/"); 		
							
				
				/**
				 * Se realiza el llamado al metodo "sesion()"
				 */
				sesion();
				
				/**
				 * Se realiza el llamado al metodo "validarEstadoCanal" encargado de realizar la validacion del canal y del usuario
				 */
				boolean estadoCanal= validarEstadoCanal(referencia, codUsuario);		
				
				if(estadoCanal)
				{
					/**
					 * Se consultan los datos del usuario y se valida su estado
					 */
				
					consultarDatosUsuario(referencia,codUsuario); 
					
					int EstadoDelUsuario= ValidarEstadoDelUsuarioIngresado();				
										
					// Only the value 0 means a valid user; any other value blocks the entry with
					// state "ERRORCANAL".
					if(EstadoDelUsuario==0){				
						setEstado("1");
						setValueAt("Estado", "Ok");											
					}else{					
						setEstado("ERRORCANAL");
						setValueAt("Estado","UsuarioNoValido");				
					}
					setValueAt("nombreUsuario", getValueAt("s_cod_nomconta"));
					setValueAt("codReferencia", getValueAt("s_cod_logon"));
					// Mailbox, external reference and codReferenciaExt all use channel + bank +
					// reference, that is logon characters [2-18).
					setValueAt("s_cod_buzon", canal+bancoInt+ referencia);				
					setValueAt("s_cod_refext", canal+bancoInt+ referencia);

					setValueAt("codUsuario", codUsuario);
					setValueAt("codReferenciaExt", canal + bancoInt+ referencia);					
					cargarGlobal();
				}else
				{
					setEstado("ERRORCANAL");
					setValueAt("Estado","CanalInactivo");							
				}			
		}catch (Exception e) 
		{
			Trace.trace(8,e.getMessage());	
			// Any failure, including a short logon, is reported as an inactive channel.
			setEstado("ERRORCANAL");
			setValueAt("Estado","CanalInactivo");				
		}			
	}	
}
