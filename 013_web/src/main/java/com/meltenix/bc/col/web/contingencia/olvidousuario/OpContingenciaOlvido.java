/*
 * Runs a contingency flow as a three-state operation. PrContingenciaOlvido reads the state to
 * choose the next action: state 1 leads to validar, 2 to firmar and 3 to finalizar. iniciar sets
 * state 1. validar opens the session, checks the user on the host, then loads the name, token
 * serial and service list, and moves to state 2 only when the services pass. firmar requires state
 * 2 and a passing validarClvOperToken, then sends the password for a derived alias through
 * contingencia_olvido_alta_om. Every step shares data through context fields written by earlier
 * steps, and each outcome is reported in Estado.
 */
package com.meltenix.bc.col.web.contingencia.olvidousuario;

import com.meltenix.bc.col.web.contingencia.base.OpGestionContingencia;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.Trace;

public class OpContingenciaOlvido extends OpGestionContingencia {
	
	/**
	 * Alias prefix. With COMPLEMENTO_REF, codReferencia "123" and codUsuario "ana", the alias
	 * becomes "PC00260082123ana".
	 */
	private static final String CONTINGENCIA_COMPLEMENTO = "PC";
	private static final String CLAVE_OPERACIONES_DEFAULT = "00000000";
	private static final String COMPLEMENTO_REF = "00260082";

public void iniciar() throws Exception {
	
	try {
		// State 1 makes the process point the next request at validar.
		this.setEstado("1");
		setValueAt("Estado", "Ok");
		
	}
	catch (Exception e) {
		
		Trace.trace(8,
				new StringBuffer().append(getClass().getName()).append(e).toString());
	}
	
}

public void validar() throws Exception {
	
	try {
		 
		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append("inicio() --INICIO")
				.toString());
		
		// State 1 is set first, so an exception raised before the outcome is stored leaves the
		// flow at validar.
		this.setEstado("1");
		fijarValores();
		setValueAt("tipoUsuario", "Administrador");
	    
		setValueAt("estadoUsuario", "Activo");
	    
	    String codReferencia = (String) getValueAt("codReferencia");
	    String codUsuario = (String) getValueAt("codUsuario"); 
	    String emailUsuario = (String) getValueAt("emailUsuario"); 
	    
	    this.IniciarSesion(codReferencia,codUsuario);
		setValueAt("codReferenciaExt", COMPLEMENTO_REF.concat(codReferencia));
	    
	    Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append("inicio() Referencia: ").append(codReferencia).append(" Usuario: ").append(codUsuario)
				.toString());
	    
	    // This host call passes indicator "O" together with the user's email. Only the two
	    // accepted FT2S-RTA replies let validation continue.
	    OperacionMulticanal omValidaEstadoDelUsuario = this.creaOM("contingencia_registro_host2_om");
	    omValidaEstadoDelUsuario.setValueAt("Entrada.CODIGO ACCESO", codReferencia);
	    omValidaEstadoDelUsuario.setValueAt("Entrada.CUENTA VALIDACION", codUsuario);
	    omValidaEstadoDelUsuario.setValueAt("Entrada.AREA PAGINACION", emailUsuario);
	    omValidaEstadoDelUsuario.setValueAt("Entrada.INDICADOR PAGINACION", "O");
	    this.ejecutarOM(omValidaEstadoDelUsuario);
	    
	    String respuestaHost = (String) omValidaEstadoDelUsuario.getValueAt("Salida.FT2S-RTA");
	    // A null reply throws NullPointerException here. The outer catch handles it, and the state
	    // stays at 1.
	    if( !(respuestaHost.equalsIgnoreCase("OK\u0178")) && !(respuestaHost.equalsIgnoreCase("OK")) )
	    {
	    	// El host no responde OK: el usuario ya esta registrado
	    	setEstado("1");
	    	setValueAt("Estado", "UsuarioYaRegistrado");
	    }
	    else
	    { 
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
			
			// Result codes: 0 moves to state 2 (signing), while -1, -2 and -3 end in state 3 with
			// a matching Estado. Any other value leaves state 1 and Estado unchanged.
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
	}
	catch (Exception e) {
		
		// Errors are traced with their message only and are not rethrown, so the caller sees no
		// failure.
		Trace.trace(8,
				new StringBuffer().append(getClass().getName()).append(e.getMessage()).toString());
	}
	
}

public void fijarValores() {
	try {
		
		// Country and Bank are read back by registrarUsuarioLdap when it fills the request.
		// MaxErrors is only stored here.
		setValueAt("Country", "CO");
		setValueAt("Bank", "ou=bbvacolombia,o=igrupobbva");
		setValueAt("MaxErrors", "3");
		
	}
	catch (Exception e) {
		
		Trace.trace(8, 
				new StringBuffer().append(getClass().getName()).append(e.getMessage()).toString());
	}
	
}

public void firmar(){
	try{
		// Short-circuit order matters: validarClvOperToken runs only when validar left the state
		// at 2. On failure the state returns to 2, so the process keeps offering firmar.
		if ("2".equals(getEstado()) && validarClvOperToken()){
			String codReferenciaExt = (String) getValueAt("codReferenciaExt");
			String codReferencia = (String) getValueAt("codReferencia");
			String codUsuario = (String) getValueAt("codUsuario");
			String password = (String) getValueAt("password");
			
			this.registrarUsuarioLdap(codReferenciaExt, codUsuario, password, codReferencia);
			// This overwrites nothing useful: registrarUsuarioLdap has already set state 3 on
			// every path, including its own catch.
			this.setEstado("3");
		}
		else {
			setEstado("2");
			setValueAt("Estado", "ErrorToken");
		}
		
	}catch(Exception e){	
	    Trace.trace(8, getClass().getName() + e);
	}
}

public void registrarUsuarioLdap(String codReferenciaExt, String codUsuario, String password, String codReferencia) throws Exception{
	
	String alias ="";
	try{
		
		Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append("inicio() --HOST VALIDADO")
				.toString());		
		
		// Built from the stored codReferenciaExt, so validar must have run. For example "PC" +
		// "00260082123" + "ana".
		alias = CONTINGENCIA_COMPLEMENTO.concat(codReferenciaExt).concat(codUsuario);
		OperacionMulticanal omConLdap = creaOM("contingencia_olvido_alta_om");
		omConLdap.setValueAt("Entrada.Alias", alias);
	    omConLdap.setValueAt("Entrada.Password", password);
	    // The operations password is always the fixed default rather than a value taken from the
	    // user.
	    omConLdap.setValueAt("Entrada.OperPassword", CLAVE_OPERACIONES_DEFAULT);
	    omConLdap.setValueAt("Entrada.Country", this.getValueAt("Country"));
	    omConLdap.setValueAt("Entrada.Bank", this.getValueAt("Bank"));
	    
	    Trace.trace(2, 			
				new StringBuffer().append(this.getClass().getName())
				.append(" ")
				.append("inicio() --Datos enviados a om")
				.toString());
	    
	    this.ejecutarOM(omConLdap);
	    
	    	    
	    // Any response other than exactly "OK" (case-sensitive), such as NoOk, ends in ErrorLdap.
	    // Both branches finish the flow in state 3.
	    if(omConLdap.getValueAt("Salida.RESPUESTA").equals("OK")){
	    	this.setEstado("3");
	    	setValueAt("Estado", "UsuarioRegistrado");
	    }else{
	    	this.setEstado("3");
	    	setValueAt("Estado", "ErrorLdap");
	    }
	    
		
	}catch(Exception e){	
	    // An exception anywhere in the registration also ends the flow in state 3, with Estado set
	    // to ErrorLdap.
	    Trace.trace(8, getClass().getName() + e);
	    this.setEstado("3");
	    setValueAt("Estado", "ErrorLdap");
	}
}
}
