package com.meltenix.bc.col.web.contingencia.cargallavepublica;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.Trace;

/**
 * Operation for loading the public key in contingency mode; it moves through states "1" (started),
 * "2" (ready to register) and "3" (loaded or channel error), which the process turns into the next
 * URL.
 */
public class OpContingenciaLlaves extends OpGestionContingencia{
	
	private final static String CONTINGENCIA_COMPLEMENTO= "PC"; 
	private final static String COMPLEMENTO_REF= "00260082";
	
	/** <b>funcion:</b> Metodo que se ejecuta al momento de ingresar a la operacion desde el proceso, este metodo valida que el canal
	 * 				    y el usuario puedan operar contingencia
	 */
	public void iniciar() throws Exception
	{
		try{		
			
			/**
			 * Se asigna la referencia externa (complemento + referencia del usuario logeado)
			 */
			setValueAt("codReferenciaExt",  COMPLEMENTO_REF.concat((String)getValueAt("s_cod_logon")));
			
			/**
			 * Se asigna el dato de la cuenta por el cual se hara la validacion
			 */
			setValueAt("codReferencia",  getValueAt("s_cod_logon"));						
			/**
			 * Se copian los datos del usuario de la sesion a la operacion
			 */
			setValueAt("codUsuario", getValueAt("s_cod_usuarisc"));
			setValueAt("emailUsuario", getValueAt("s_correo_con"));
			setValueAt("tipoUsuario", "Administrador");
			String NombreDeUsuario= (String)getValueAt("s_cod_nomconta");
			setValueAt("nombreUsuario", NombreDeUsuario);
			setValueAt("estadoUsuario", "Activo");
			
			String codUsuario= (String) getValueAt("s_cod_usuarisc");
			String referencia= (String) getValueAt("s_cod_logon");				
			
			// The channel check runs again in registrar, so a channel that becomes inactive
			// between screens is still rejected.
			boolean estadoCanal= validarEstadoCanal(referencia, codUsuario);												
			
			if(estadoCanal)
			{
					setEstado("1");
			}else{
					setEstado("ERRORCANAL");
					setValueAt("Estado","CanalInactivo");							
			}
				
		}catch(Exception err)
		{
			System.out.println(err.getMessage());
			Trace.trace(8, this.getClass().getName()+err.getMessage());		
		}
	}
	
	 /**
	  * 		<b>funcion:</b> Metodo que deja la operacion lista para el registro, este metodo se ejecuta desde 
	  * 						el jsp correspondiente
	  */
	 public void validar() throws Exception
	 {
		 try{
					
			 setValueAt("Mensaje","");
			 setValueAt("Estado", "Valido");
			 setEstado("2");
				
		 }catch(Exception err)
		 {						
			 Trace.trace(8, this.getClass().getName()+err.getMessage());		
		 }
	 }
	 
	 /**
	  * 		<b>funcion:</b> Metodo para la carga de la llave publica 
	  */
	 public void registrar() throws Exception
	 {
		 try{	
			 
			 // Validates with the values copied into the operation by iniciar, not with the
			 // session values, so iniciar must have run first.
			 boolean estadoCanal= validarEstadoCanal((String)getValueAt("codReferencia"), (String)getValueAt("codUsuario"));
			 
			 if(estadoCanal)
			 {
				 // Registration goes ahead only if both the channel and the operation key or token
				 // are valid.
				 boolean clavetoken=validarClvOperToken();
				 if(clavetoken)
				 {
					 try{
						 	String NombreDelFichero= (String) getValueAt("nomFichero");
						 	// Only the part after the first dot is sent as the extension:
						 	// "llave.asc" gives ".asc", "a.b.asc" gives ".b"; a name without a dot
						 	// throws and falls into the file error path.
						 	String[] ExtensionArchivo = NombreDelFichero.split("\\.");
						 	OperacionMulticanal om =creaOM("tlcl_crd_carga_certdigital_om_co");
						 	/**
						 	 * Se envian los datos correspondientes al Operation Model para la carga del archivo
						 	 */
						 	om.setValueAt("entrada.ficheroOrigen",  (String)getValueAt("nombreCompletoFichero"));
						 	om.setValueAt("entrada.logon",  (String)getValueAt("s_cod_logon"));
						 	om.setValueAt("entrada.extOriginal", "." + ExtensionArchivo[1]);					
						 	/**
						 	 * Se ejecuta el Operation Model para realizar la carga
						 	 */
						 	om.execute();
	
	
						 	/** Se recuperan los mensajes correspondientes a la carga
						 	 */
						 	String Resultado= (String)om.getValueAt("salida.respuesta");
						 	String Mensaje= (String)om.getValueAt("salida.mensaje");
						 	String codMensaje= (String)om.getValueAt("salida.codMensaje");
						 	// Any answer other than exactly "Si" counts as a failed load, and a
						 	// null answer throws and is treated as a file error.
						 	if(Resultado.equals("Si")){
	
	
						 		setValueAt("Estado", "Valido");
						 		// State "3" has no URL in the process, so the flow ends here after
						 		// a successful load.
						 		setEstado("3");
						 		
						 	}else
						 	{
						 		
						 		Trace.trace(8, "Error en la carga de la llave publica codigo: "+codMensaje);
						 		setValueAt("Mensaje", codMensaje+" "+Mensaje);
						 		setValueAt("Estado","ErrorFichero");
						 		// Going back to state "2" keeps the register URL, so the user can
						 		// retry with another file.
						 		setEstado("2");						
						 	}
						 	
						}catch (Exception e) {
							
							Trace.trace(8, "Error en la carga del archivo PGP: "+e.getMessage());						
							setValueAt("Estado","ErrorFichero");
							setEstado("2");
						}
				 }else
					{					
						setValueAt("Estado", "NoValido");
						setEstado("2");					
					} 
			 }else
				{					
					setValueAt("Estado", "ErrorCanal");
					// Channel error also uses state "3", ending the flow like a success; the page
					// tells them apart through "Estado".
					setEstado("3");					
				}				
			 
		 }catch(Exception err)
		 {		
			 // Errors are only traced; the state keeps its previous value and the process routes
			 // by it.
			 Trace.trace(8, this.getClass().getName()+err.getMessage());		
		 }
	 }
}
