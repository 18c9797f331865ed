/*
 * Builds an email from the external contact form and sends it. enviarEmailExt copies the name,
 * surnames, email, subject and message from the context and formats them into a text summary. It
 * hands the subject and that text to the "enviar_correoexterior_om" operation, whose execute does
 * the sending. Once that returns, the state is set to "1"; any exception is traced and passed to
 * ControlErrores.
 */
package com.meltenix.bc.col.emailExterior;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OPEnvioEmailExterior extends OperacionPresentacion {

	/**
	 * Working copies of the form fields, kept as instance state between calls.
	 */
	private String	nombre=null, apellidos=null, email=null, asunto=null, textfield=null, destino=null, datoscliente=null;

	public OPEnvioEmailExterior() {
		super();
	}

	public OPEnvioEmailExterior(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPEnvioEmailExterior(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public OPEnvioEmailExterior(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}
	/**
	 * Arma el mensaje con los datos del formulario y lo envia
	 */
	public void enviarEmailExt () throws BbvaException{

		OperacionMulticanal emailOM=null;

		try{

			nombre = (String)this.getValueAt( "nombre");
			apellidos = (String)this.getValueAt( "apellidos");
			email = (String)this.getValueAt( "email");

			destino = (String)this.getValueAt( "destino");
			asunto = (String)this.getValueAt( "asunto");
			textfield=(String)this.getValueAt( "textfield");

			// Each line is a label plus its value. A null field shows up as the text "null",
			// because string concatenation does not fail on null.
			datoscliente=
						 "\nNombres: "+nombre+
						 "\nApellidos: "+apellidos+
						 "\nEmail: "+email+
						 "\nMensaje: "+textfield;
												 						
			//Instanciando OM
			emailOM =creaOM( "enviar_correoexterior_om" );

			//Ingresando valores en el OM
			emailOM.setValueAt("Asunto" , asunto );
			// The subject and the formatted summary are the only values passed to the sending
			// operation.
			emailOM.setValueAt("Texto" ,  datoscliente );


			//Mostrando informacion del hashTable
			Trace.trace(64,"","Valores en elHashTable datos:\n");
			Trace.trace(64,"","Email: "+email);
			Trace.trace(64,"","Nombres: "+nombre);
			Trace.trace(64,"","Apellidos: "+apellidos);
			Trace.trace(64,"","A: "+(String)this.getValueAt("destino"));
			Trace.trace(64,"","Servidor SMTP: "+(String)com.ibm.dse.base.Settings.getSettings().getValueAt("ServicioCorreo.ServidorCorreo") );
			Trace.trace(64,"","Asunto: "+asunto);
			Trace.trace(64,"","Datos Cliente: "+(String)emailOM.getValueAt("email"));	

			//Ejecutando operacion multicanal
			emailOM.execute();
			// close runs only after execute returns normally; if execute throws, the catch runs
			// and close is skipped.
			emailOM.close();

			//Marcando la operacion  
			setEstado("1");

        }catch(Exception e){
			Trace.trace(64,"","Error en envioEmail() de OPenvioEmail. "+e.toString());
			// No exception leaves this method: the error is traced and ControlErrores is built
			// with this operation, so the state is not set to "1" on this path.
			new ControlErrores(this, e);			
        }

	}
}
