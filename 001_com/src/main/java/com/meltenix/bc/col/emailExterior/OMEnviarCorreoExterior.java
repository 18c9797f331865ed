/*
 * Sends one email for the external contact flow. The sender, SMTP server and protocol come from
 * the global Settings, and the subject, body, recipient and optional copy come from this
 * operation's context. execute packs them into a Properties map for ServicioCorreo. Any failure
 * becomes an exception with code "0102", unless it is already the framework exception.
 */
package com.meltenix.bc.col.emailExterior;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.operacion.OperacionMulticanal;
import com.meltenix.ii.sf.servicios.ServicioCorreo;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.Trace;

import java.util.Properties;

public class OMEnviarCorreoExterior extends OperacionMulticanal
{
	public OMEnviarCorreoExterior() {
		super();
	}

	public OMEnviarCorreoExterior(String anOperationName) throws java.io.IOException
	{
		super(anOperationName);
	}

	public OMEnviarCorreoExterior(String anOperationName, Context aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}

	public OMEnviarCorreoExterior(String anOperationName, String aParentContext)
		throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException
	{
		super(anOperationName,aParentContext);
	}
	/**
	 * Con la informacion recibida desde los objetos presentacion
	 * se arma el mensaje y se envia usando la clase ServicioCorreo
	 */
	public void execute() throws BbvaException
	{
	  try
	  {
		  Properties props = new Properties();
 
		  String Fuente = (String)com.ibm.dse.base.Settings.getSettings().getValueAt("ServicioCorreo.Fuente"); 
		  props.put("de", Fuente);
		  props.put("asunto",(String)getValueAt("Asunto"));
		  props.put("texto", (String)getValueAt("Texto"));
		  // The recipient is read from the lowercase key "destino". Properties rejects null
		  // values, so a missing destino, Asunto, Texto or Fuente throws NullPointerException and
		  // ends as "0102". copia is optional and is added only when present.
		  props.put("a",(String)getValueAt("destino"));

		  String destino=(String)getValueAt("destino");
		  String copia=(String)getValueAt("copia");
		  if (copia!=null)
		  	props.put("cc",copia);

		  ServicioCorreo servicio = new ServicioCorreo();
		  
		  String Servidor = (String)com.ibm.dse.base.Settings.getSettings().getValueAt("ServicioCorreo.ServidorCorreo"); 
		  servicio.setServidorCorreo(Servidor);

		  String Protocolo = (String)com.ibm.dse.base.Settings.getSettings().getValueAt("ServicioCorreo.Protocolo"); 
		  servicio.setProtocol(Protocolo);

		  // 0 means the mail was sent; any other return is thrown, caught below, traced and
		  // rethrown as it is.
		  long success=servicio.enviarCorreo(servicio.inicializar(props));

		  if(success==0)
		  Trace.trace(64, "Mensaje enviado correctamente a:"+destino+" y copia a: "+copia);
		  else
		  throw new BbvaException("0102");
		}
		catch(Exception e)
		{
			Trace.trace(64, "Error en execute() de OMIdentificacionOperativa. " + e.toString());
			if (e instanceof BbvaException)
				throw (BbvaException) e;
			else
				throw new BbvaException("0102");
		}
	}
}
