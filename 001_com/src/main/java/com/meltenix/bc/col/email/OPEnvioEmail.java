/*
 * Builds and sends a contact email from a presentation form. envioEmail reads the form fields from
 * the context and normalizes the identification number by document type. It then asks the
 * "enviar_usuario_om" operation for a code and a flag, and passes the subject and a formatted
 * customer summary to "enviar_correo_om", which does the sending. The recipient is an address
 * built from the returned code when CAMPO1 is "00", and otherwise the form's "correo" field. On
 * success the operation state becomes "1"; any exception goes to ControlErrores.
 */
package com.meltenix.bc.col.email;

import com.meltenix.bc.col.operacion.ControlErrores;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.operacion.OperacionPresentacion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

public class OPEnvioEmail extends OperacionPresentacion {

	/**
	 * Working copies of the form fields, held as instance state, so a reused instance keeps values
	 * such as datoscliente from an earlier call.
	 */
	private String tipoid=null, numero=null, nombre=null, nombreE=null,
	email=null, direccion=null, telefono=null, ciudad=null, depto=null, pais=null,
	asunto=null, textfield=null, datoscliente=null;

	public OPEnvioEmail() {
		super ();
	}

	public OPEnvioEmail(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OPEnvioEmail(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public OPEnvioEmail(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}


	public void envioEmail () throws BbvaException{

		OperacionMulticanal emailOM =null;
		OperacionMulticanal usuarioOM = null;
		try{
								
			tipoid=(String)this.getValueAt( "tipoid");
			numero=(String)this.getValueAt( "numero");
			ciudad=(String)this.getValueAt( "ciudad");
			depto=(String)this.getValueAt( "depto");
			direccion=(String)this.getValueAt( "direccion");
			email=(String)this.getValueAt( "email");
			nombre=(String)this.getValueAt( "nombre");
			pais=(String)this.getValueAt( "pais");
			telefono=(String)this.getValueAt( "telefono");
			textfield=(String)this.getValueAt( "textfield");
			asunto=(String)this.getValueAt( "asunto");
			// test becomes true only when the lookup operation reports CAMPO1 as "00"; it chooses
			// the recipient further down.
			boolean test=false;
			String codigo="", campo="", copia="" ;

			// s supplies the leading zeros that pad numero to exactly ten characters. ch holds the
			// verification digit and stays "0" for types that have none.
			String s="0000000000";
			String ch="0";
			
			// Types 0, 1, 2, 4 and 5 carry no verification digit. A null tipoid or numero throws
			// NullPointerException, which the catch handles.
			if((tipoid.equalsIgnoreCase("0")) || (tipoid.equalsIgnoreCase("1")) || (tipoid.equalsIgnoreCase("2")) || (tipoid.equalsIgnoreCase("4")) || (tipoid.equalsIgnoreCase("5"))  )
			{
				// Keeps the last ten characters or left-pads with zeros: "123456789012" becomes
				// "3456789012", and "12345" becomes "0000012345".
				if(numero.length()>10)
					numero=numero.substring(numero.length()-10,numero.length());
					else
					numero=s.substring(0,10-numero.length())+numero;
					
				datoscliente=
				"\nNombre: "+nombre+
				"\nTipo Identificación: "+tipoid+
				"\nNumero de Identificación: "+numero +
				"\neMail: "+email+
				"\nDirección: "+direccion+
				"\nTeléfono: "+telefono+
				"\nCiudad: "+ciudad+
				"\nDepartamento: "+depto+
				"\nPaís: "+pais+
				"\nMensaje: "+textfield;
			
				usuarioOM=creaOM("enviar_usuario_om");
				usuarioOM.setValueAt("Entrada.BINDAUX1", tipoid );
				usuarioOM.setValueAt("Entrada.BCODAUX1", numero );
				// BINDAUX2 is fixed to "0" here, the same as the default value of ch.
				usuarioOM.setValueAt("Entrada.BINDAUX2", "0");
				usuarioOM.execute();		
				codigo = (String)usuarioOM.getValueAt("Salida.CODIGO");
				campo = (String)usuarioOM.getValueAt("Salida.CAMPO1");
				usuarioOM.close();

				if( campo.equalsIgnoreCase("00") )
					test=true;

			}
		

			//-----------------------------------------------------------------------------------------------------------------------------------------------------------
			if( (tipoid.equalsIgnoreCase("3")) || (tipoid.equalsIgnoreCase("6")) || (tipoid.equalsIgnoreCase("9")) )
			{			
				// El ultimo caracter es el digito de verificacion
				ch = numero.substring( numero.length()-1, numero.length() );
				// Types 3, 6 and 9 end in a verification digit, which is split off before padding.
				// For example, "9001234567" gives ch "7" and numero "900123456", which is then
				// padded to "0900123456". An empty numero makes substring throw.
				numero = numero.substring(0, numero.length()-1 );
											
				if(numero.length()>10)
					numero=numero.substring(numero.length()-10,numero.length());
					else
					numero=s.substring(0,10-numero.length())+numero;
				
				// nombreE is read only for these types and appears as the company name line.
				nombreE=(String)this.getValueAt( "nombreE");

				datoscliente=
				"\nNombre: "+nombre+
				"\nNombre Empresa: "+nombreE+
				"\nTI: "+tipoid+
				"\nNumero: "+numero +
				"\neMail: "+email+
				"\nDirección: "+direccion+
				"\nTeléfono: "+telefono+
				"\nCiudad: "+ciudad+
				"\nDepartamento: "+depto+
				"\nPaís: "+pais+
				"\nMensaje: "+textfield;

				usuarioOM=creaOM("enviar_usuario_om");
				usuarioOM.setValueAt("Entrada.BINDAUX1", tipoid.trim() );
				usuarioOM.setValueAt("Entrada.BCODAUX1", numero.trim() );
				// Unlike the first branch, these values are trimmed, and the split-off
				// verification digit is sent as BINDAUX2.
				usuarioOM.setValueAt("Entrada.BINDAUX2", ch.trim() );
				
				usuarioOM.execute();
				codigo = (String)usuarioOM.getValueAt("Salida.CODIGO");
				campo = (String)usuarioOM.getValueAt("Salida.CAMPO1");
				usuarioOM.close();	
				
				if( campo.equalsIgnoreCase("00") )
					test = true;
			}


			
			//Instanciando OM
			emailOM =creaOM( "enviar_correo_om" );

			//Ingresando valores en el OM
			emailOM.setValueAt("Asunto", asunto);
			// If tipoid matched neither group, datoscliente was not rebuilt in this call, codigo
			// stays empty and test stays false.
			emailOM.setValueAt("Texto" , datoscliente);
			
			//Decide el destino del correo segun el codigo obtenido
			if( test ){
				// The recipient is built from the code the lookup returned, so codigo "123" gives
				// an address that starts with "CODGA.123".
				copia = "CODGA."+codigo+"@banco.example";
				emailOM.setValueAt("Destino" , copia );
			}
			else
				emailOM.setValueAt("Destino",(String)this.getValueAt("correo"));

			//Mostrando informacion del hashTable
			Trace.trace(64,"","Valores en elHashTable datos:\n");
			Trace.trace(64,"","TIPO: "+tipoid);
			Trace.trace(64,"","Numero: "+numero+"-"+ch.trim() );
			Trace.trace(64,"","Ciudad: "+ciudad);
			Trace.trace(64,"","Depto: "+depto);
			Trace.trace(64,"","Dirección: "+direccion);
			Trace.trace(64,"","Email: "+email);
			Trace.trace(64,"","Nombre: "+nombre);
			Trace.trace(64,"","País: "+pais);
			Trace.trace(64,"","Teléfono: "+telefono);
			Trace.trace(64,"","Mensaje: "+textfield);
				if( test ){
					Trace.trace(64,"","A: "+copia);
				}
				else		
					Trace.trace(64,"","A: "+(String)this.getValueAt("correo"));
			// The SMTP server is read from Settings here only for this trace line.
			Trace.trace(64,"","Servidor SMTP: "+(String)com.ibm.dse.base.Settings.getSettings().getValueAt("ServicioCorreo.ServidorCorreo") );
			Trace.trace(64,"","Asunto: "+(String)asunto);
			Trace.trace(64,"","Datos Cliente: "+(String)emailOM.getValueAt("Texto"));	


			
			//Ejecutando operacion multicanal
			emailOM.execute();
			emailOM.close();
			
			//Marcando la operacion  
			this.setEstado("1");
        }catch(Exception e){
			Trace.trace(64,"","Error en envioEmail() de OPenvioEmail. "+e.toString());
			// ControlErrores receives this operation and the exception. The instance is not kept,
			// and nothing is rethrown, so on this path the method never sets the state to "1".
			new ControlErrores(this, e);			
        }

	}

}
