// Bloqueo del contexto de una sesión: una sola petición de la sesión lo usa a la vez.
package com.meltenix.ii.sf.base;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;

public class UtilPersistencia {
	/** Tiempo máximo de espera por el bloqueo de una sesión, en milisegundos. */
	static final long ESPERA_MAXIMA = 30000L;
	/**
	 * The set of locked session ids lives in the ServletContext, so every request of the
	 * application shares it.
	 */
	private static final String ATRIBUTO = UtilPersistencia.class.getName() + ".sesiones";

	/** Bloquea la sesión; espera mientras otra petición la tiene. false: sigue bloqueada tras la espera. */
	public static boolean bloquearSesion(String idSesion, ServletContext ctx) {
		Set<String> sesiones = sesiones(ctx);
		// The deadline is fixed once, so repeated or spurious wakeups do not stretch the 30 s
		// wait.
		long limite = System.currentTimeMillis() + ESPERA_MAXIMA;
		synchronized (sesiones) {
			while (sesiones.contains(idSesion)) {
				long resta = limite - System.currentTimeMillis();
				if (resta <= 0)
					return false;
				try {
					sesiones.wait(resta);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and returns without taking the lock.
					Thread.currentThread().interrupt();
					return false;
				}
			}
			sesiones.add(idSesion);
			return true;
		}
	}

	public static void desbloquearSesion(String idSesion, ServletContext ctx) {
		Set<String> sesiones = sesiones(ctx);
		synchronized (sesiones) {
			sesiones.remove(idSesion);
			// notifyAll, because waiters for different sessions share this one monitor.
			sesiones.notifyAll();
		}
	}

	@SuppressWarnings("unchecked")
	private static Set<String> sesiones(ServletContext ctx) {
		// Class lock, so two concurrent first calls never create two sets.
		synchronized (UtilPersistencia.class) {
			Set<String> s = (Set<String>) ctx.getAttribute(ATRIBUTO);
			if (s == null) {
				s = new HashSet<String>();
				ctx.setAttribute(ATRIBUTO, s);
			}
			return s;
		}
	}
}
