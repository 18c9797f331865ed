/*
 * Runs a contingency registration in three states. inicio records whether codes came from the
 * channel and sets state 1. validarRegistro opens the session, loads the user's name, token serial
 * and service list, and reaches state 2 only when the services pass. registrarUsuario requires
 * state 2 and a passing validarClvOperToken. It then asks the host to register the user and, if
 * the host accepts, creates the alias through registro_usuario_ldap_om. Outcomes are reported in
 * Estado, and every step reads context fields written by earlier ones.
 */
package com.meltenix.bc.col.web.contingencia.registro;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.DSEInvalidArgumentException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

public class OpContingenciaRegistro extends OpGestionContingencia {
	
	/**
	 * Alias pieces: "PC" + "00260082" + codReferencia + codUsuario. For example, "123" and "ana"
	 * give "PC00260082123ana".
	 */
	private static final String CONTINGENCIA_COMPLEMENTO = "PC";
	private static final String CLAVE_OPERACIONES_DEFAULT = "00000000";
	private static final String PDGRUPO = "BBVAEMP_CO";
	private static final String COMPLEMENTO_REF = "00260082";
	
	
	public void inicio() throws DSEObjectNotFoundException,
			DSEInvalidArgumentException {

		
		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append("inicio() --INICIO")
				.toString());
		
		// RegistroDesdeCanal is false only when both codes are empty strings. A single non-empty
		// code makes it true.
		if( getValueAt("codReferencia").equals("") && getValueAt("codUsuario").equals("") )
		{
			setValueAt("RegistroDesdeCanal", "false");
		}
		else
		{
			setValueAt("RegistroDesdeCanal", "true");
		}
		setValueAt("Estado", "Ok");
		setEstado("1");

	}
	
	public void validarRegistro() throws Exception {
		
			Trace.trace(2, 			
					new StringBuffer().append(this.getClass().getName())
					.append(" ")
					.append("inicio() --INICIO")
					.toString());
			
			// fijarValores must run before registration, because registrarUsuarioLdap reads
			// Country and Bank from the context.
			setEstado("1");
			fijarValores();
			setValueAt("tipoUsuario", "Administrador");
		    
			setValueAt("estadoUsuario", "Activo");
		    
		    String codReferencia = (String) getValueAt("codReferencia");
		    String codUsuario = (String) getValueAt("codUsuario"); 
		   // Any exception from here on is swallowed without a trace, leaving state 1 and the
		   // earlier Estado value in place.
		   try
		    {
		    	
		    this.IniciarSesion(codReferencia,codUsuario);
			setValueAt("codReferenciaExt", COMPLEMENTO_REF.concat(codReferencia));
		    
		    Trace.trace(2, 			
					new StringBuffer().append(this.getClass().getName())
					.append(" ")
					.append("inicio() Referencia: ").append(codReferencia).append(" Usuario: ").append(codUsuario)
					.toString());
		    
		    
		 	//Ejecutamos la transaccion contingencia_consulta_datos_usuario_om
			OperacionMulticanal omHost = null;
			IndexedCollection IcServicios = null;
			String NombreDeUsuario = null ;
			String NumSerieToken = null;
		   
			omHost = this.creaOM("contingencia_consulta_datos_usuario_om");
			omHost.setValueAt("Entrada.CODIGO ACCESO", codReferencia);
			omHost.setValueAt("Entrada.CUENTA VALIDACION", codUsuario);
			omHost.setValueAt("Entrada.PALABRA ACCESO 1", "R");
			omHost.setValueAt("Entrada.AREA PAGINACION", "1");
			omHost.setValueAt("Entrada.NUMERO AUXILIAR 1", new Integer(60));
			this.ejecutarOM(omHost);
			
			NombreDeUsuario = (String) omHost.getValueAt("Salida.FT3S-NOMBRE");
			setValueAt("nombreUsuario", NombreDeUsuario);
			
			NumSerieToken= (String) omHost.getValueAt("Salida.FT3S-TOKENID");
			setValueAt("NumSerieToken", NumSerieToken);
			
			IcServicios = (IndexedCollection) omHost.getElementAt("Salida.FT3S-DATOS-SERV");
			
			// Result codes: 0 allows registration (state 2), while -1, -2 and -3 finish in state 3
			// with a matching Estado. Any other value leaves state 1 unchanged.
			int ValidaContingencia =this.ValidarEstadoDelUsuario(IcServicios);
			
			
			if(ValidaContingencia==0)
			{
				this.setEstado("2");
				setValueAt("Estado", "Ok");
	    	}
			else
			if(ValidaContingencia==-1)
			{
				this.setEstado("3");
				setValueAt("Estado", "CanalNoContratado");
			}
			else
			if(ValidaContingencia==-2)
			{
				this.setEstado("3");
				setValueAt("Estado","NoFirma" );
			}
			else
			if(ValidaContingencia==-3)
			{
				this.setEstado("3");
				setValueAt("Estado", "ServiciosNoValidos");
			}
		    }
		    catch(Exception e)
		    {
		    }
		 
	}
	
	// ***   Metodo que realiza el registro del usuario
	
	public void registrarUsuario() throws Exception {
		try {
		
		OperacionMulticanal omConLdap = null;
		OperacionMulticanal omHost2 = null;
		
		// validarClvOperToken is evaluated only in state 2. A failure resets the state to 2 and
		// sets ErrorToken, so the user can retry the registration step.
		if ("2".equals(getEstado()) && validarClvOperToken()){
			String codReferenciaExt = (String) getValueAt("codReferenciaExt");
			String codReferencia = (String) getValueAt("codReferencia");
			String codUsuario = (String) getValueAt("codUsuario");
			String emailUsuario = (String) getValueAt("emailUsuario");
			String password = (String) getValueAt("password");
			
			// Both operation arguments are null. Because Java passes references by value,
			// assigning them inside registrarUsuarioLdap does not change these locals.
			registrarUsuarioLdap(omHost2, codReferenciaExt, codUsuario, omConLdap, password, emailUsuario, codReferencia);
		}
		else {
			setEstado("2");
			setValueAt("Estado", "ErrorToken");
		}
	}catch(Exception e){	
	    Trace.trace(8, getClass().getName() + e);
	}

	}
	
	public void registrarUsuarioLdap(OperacionMulticanal omHost2, String codReferenciaExt, String codUsuario,
							OperacionMulticanal omConLdap, String password, String emailUsuario, String codReferencia) throws Exception {
		try {
			
			omHost2 = this.creaOM("contingencia_registro_host2_om");
			omHost2.setValueAt("Entrada.CODIGO ACCESO", codReferencia);
		    omHost2.setValueAt("Entrada.CUENTA VALIDACION", codUsuario);
		    omHost2.setValueAt("Entrada.AREA PAGINACION", emailUsuario);
		    // Indicator "R" is the registering call to the host. The host must accept before the
		    // alias is created.
		    omHost2.setValueAt("Entrada.INDICADOR PAGINACION", "R");
		    this.ejecutarOM(omHost2);
			
			
			
			String respuestaHost = (String) omHost2.getValueAt("Salida.FT2S-RTA");
		    
		    Trace.trace(2, getClass().getName() + "respuesta HOST para insertar usuario en LDAP " + respuestaHost );
		    // The same reply is traced at four trace levels so it is recorded at each of them.
		    Trace.trace(8, getClass().getName() + "respuesta HOST para insertar usuario en LDAP " + respuestaHost );
		    Trace.trace(32, getClass().getName() + "respuesta HOST para insertar usuario en LDAP " + respuestaHost );
		    Trace.trace(64, getClass().getName() + "respuesta HOST para insertar usuario en LDAP " + respuestaHost );
		    
		    // A null respuestaHost throws NullPointerException here. The catch below turns that
		    // into ErrorLdap.
		    if( !(respuestaHost.equalsIgnoreCase("OK\u0178")) && !(respuestaHost.equalsIgnoreCase("OK")) )
		    {
		    	// El host no responde OK: el usuario ya esta registrado
		    	this.setEstado("3");
		    	setValueAt("Estado", "UsuarioYaRegistrado");
		    }
		    else
		    {

		    	String alias = CONTINGENCIA_COMPLEMENTO.concat(codReferenciaExt).concat(codUsuario);
		    	omConLdap = creaOM("registro_usuario_ldap_om");
		    	omConLdap.setValueAt("Entrada.Alias", alias);
		    	omConLdap.setValueAt("Entrada.Password", password);
		    	omConLdap.setValueAt("Entrada.OperPassword", CLAVE_OPERACIONES_DEFAULT);
		    	omConLdap.setValueAt("Entrada.Country", this.getValueAt("Country"));
		    	omConLdap.setValueAt("Entrada.Bank", this.getValueAt("Bank"));
		    	// Unlike the password-reset flow, registration also sends a fixed PD group.
		    	omConLdap.setValueAt("Entrada.PDGroup", PDGRUPO);

		    	this.ejecutarOM(omConLdap);

		    	if(omConLdap.getValueAt("Salida.RESPUESTA").equals("OK")){
		    		this.setEstado("3");
		    		setValueAt("Estado", "UsuarioRegistrado");
		    	}else{
		    		this.setEstado("3");
		    		setValueAt("Estado", "ErrorLdap");
		    	}
		    }

		} catch (Exception e) {
			// Every failure, whether on the host step or the alias step, ends the flow in state 3
			// with ErrorLdap.
			Trace.trace(8, getClass().getName() + e);
			this.setEstado("3");
			setValueAt("Estado", "ErrorLdap");
		}
	}

	
	public void fijarValores() {
		try {
			
			// Country and Bank become the Entrada.Country and Entrada.Bank values of the alias
			// request. MaxErrors is only stored.
			setValueAt("Country", "CO");
			setValueAt("Bank", "ou=bbvacolombia,o=igrupobbva");
			setValueAt("MaxErrors", "3");
		}
		catch (Exception e) {
			
			Trace.trace(8, 
					new StringBuffer().append(getClass().getName()).append(" fijarValores() ").append(e.getMessage()).toString());
		}
		
	}
	
}
