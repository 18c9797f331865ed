package pruebas;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

/** The messages the application sent, as the mail stand-in (GreenMail) received them. */
class Correos {
	private Correos() {
	}

	/** The last message received for DESTINO (To), null if none. */
	static MimeMessage ultimoA(String destino) throws Exception {
		MimeMessage ultimo = null;
		// Scans every received message and keeps the last match. Messages without a To header are
		// skipped, and only the first To recipient is compared.
		for (MimeMessage m : Navegador.arranque().getCorreo().getReceivedMessages())
			if (m.getRecipients(Message.RecipientType.TO) != null
					&& destino.equals(m.getRecipients(Message.RecipientType.TO)[0].toString()))
				ultimo = m;
		return ultimo;
	}
}
