// Servicio de correo: envía un mensaje (de, a, cc, asunto, texto) por SMTP (javax.mail) al servidor indicado.
package com.meltenix.ii.sf.servicios;

import com.ibm.dse.base.Trace;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class ServicioCorreo {
	private String servidorCorreo = "localhost";
	private String protocolo = "smtp";
	private Session sesion;

	/** Servidor SMTP, "host" o "host:puerto" (setting ServicioCorreo.ServidorCorreo de las OMs). */
	public void setServidorCorreo(String servidor) {
		if (servidor != null && !servidor.trim().isEmpty())
			servidorCorreo = servidor.trim();
	}

	/** Protocolo de envío ("smtp" por defecto). */
	public void setProtocol(String protocolo) {
		if (protocolo != null && !protocolo.trim().isEmpty())
			this.protocolo = protocolo.trim().toLowerCase();
	}

	/** Construye el mensaje con las claves "de", "a", "cc" (direcciones separadas por comas), "asunto" y "texto". */
	public Object inicializar(Properties datos) {
		try {
			Properties p = new Properties();
			// The string is split at the last ':' only when that is not the first character.
			// "smtp.x:25" gives host smtp.x and port 25; ":25" is used whole as the host.
			int i = servidorCorreo.lastIndexOf(':');
			p.put("mail.transport.protocol", protocolo);
			p.put("mail." + protocolo + ".host", i > 0 ? servidorCorreo.substring(0, i) : servidorCorreo);
			if (i > 0)
				p.put("mail." + protocolo + ".port", servidorCorreo.substring(i + 1));
			// Values are in milliseconds: 10 s to connect and 10 s per read.
			p.put("mail." + protocolo + ".connectiontimeout", "10000");
			p.put("mail." + protocolo + ".timeout", "10000");
			// This overwrites the session of any earlier call, and enviarCorreo uses the last one.
			// Build and send each message on the same instance, one at a time.
			sesion = Session.getInstance(p);
			MimeMessage m = new MimeMessage(sesion);
			if (datos.getProperty("de") != null)
				m.setFrom(new InternetAddress(datos.getProperty("de")));
			m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(datos.getProperty("a", "")));
			if (datos.getProperty("cc") != null && !datos.getProperty("cc").trim().isEmpty())
				m.setRecipients(Message.RecipientType.CC, InternetAddress.parse(datos.getProperty("cc")));
			m.setSubject(datos.getProperty("asunto", ""), "UTF-8");
			String texto = datos.getProperty("texto", "");
			// The text is sent as HTML when a '<' is followed later by a '>'. "<b>x</b>" goes as
			// text/html; "a < b" goes as plain text.
			if (texto.indexOf('<') >= 0 && texto.indexOf('>') > texto.indexOf('<'))
				m.setContent(texto, "text/html; charset=UTF-8");
			else
				m.setText(texto, "UTF-8");
			return m;
		} catch (Exception e) {
			Trace.trace(8, "", "ServicioCorreo.inicializar: " + e);
			// Any failure gives null, which enviarCorreo rejects with -1.
			return null;
		}
	}

	/** Envía el mensaje de inicializar: 0 si se ha enviado, -1 si no. */
	public long enviarCorreo(Object mensaje) {
		if (!(mensaje instanceof MimeMessage) || sesion == null)
			return -1L;
		try {
			MimeMessage m = (MimeMessage) mensaje;
			// Fills in the headers before sending.
			m.saveChanges();
			Transport t = sesion.getTransport(protocolo);
			try {
				t.connect();
				t.sendMessage(m, m.getAllRecipients());
			} finally {
				// The transport is closed even when the send fails.
				t.close();
			}
			return 0L;
		} catch (Exception e) {
			Trace.trace(8, "", "ServicioCorreo.enviarCorreo (" + servidorCorreo + "): " + e);
			return -1L;
		}
	}
}
