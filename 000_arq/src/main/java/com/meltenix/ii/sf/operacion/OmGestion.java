// OM de gestión: su execute() es la transacción del host; errores de la OM y resultados de seguridad.
package com.meltenix.ii.sf.operacion;

import com.meltenix.ii.sf.base.BbvaARQException;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;

import java.io.IOException;

public class OmGestion extends OperacionMulticanal {
	public OmGestion() {
		super();
	}

	public OmGestion(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OmGestion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OmGestion(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** La transacción del host de la OM. */
	public void execute() throws Exception {
		executeTx();
	}

	/** Crea (sin lanzarla) una BbvaARQException con el código, la causa y el mensaje dados. */
	public BbvaARQException construirARQE(String codigo, Exception e, String msg) {
		// Type "99", subtype "00". A Bbva cause supplies the short code and message; otherwise the
		// short code is the given code.
		BbvaARQException b = new BbvaARQException(codigo, "99", "00", e);
		if (msg != null && !msg.isEmpty())
			b.setMsg(msg);
		return anotar(b);
	}

	/** Tratamiento de errores de la OM (modo 1): clasifica la excepción en una BbvaARQException. */
	public BbvaARQException ManejarExcepcion(int modo, Exception e, Object origen, String p4, String p5) {
		// With no exception this is a generic ARQ9900001 error. OM and transaction names are added
		// only where they are missing.
		BbvaARQException b = anotar(e != null ? BbvaARQException.tipificarExcepcion(null, e)
			: new BbvaARQException("ARQ9900001", "99", "00"));
		// Mode 1 is not traced; every other mode is.
		if (modo != 1)
			Trace.trace(64, "", "Error tratado en " + getName() + ": " + b.getDescriptionMsg());
		return b;
	}

	/** Excepción de un resultado distinto de 0 de ClienteOperaciones. */
	public BbvaARQException policy(int resultado) {
		return anotar(errorSeguridad(resultado));
	}

	/**
	 * Excepción de un resultado de seguridad: código corto = el resultado ("-8"), código ARQ
	 * ARQ0200550 para la clave incorrecta (-8), ARQ0500080 sin clave (-14), ARQ05000&lt;n&gt; los demás.
	 */
	static BbvaARQException errorSeguridad(int r) {
		// For example, -8 gives ARQ0200550, -14 gives ARQ0500080, and -10 gives "ARQ05000-10". The
		// type is "11" and the short code is "-10".
		BbvaARQException b = new BbvaARQException(r == -8 ? "ARQ0200550" : r == -14 ? "ARQ0500080" : "ARQ05000" + r, "11", "00");
		b.setCodigo(String.valueOf(r));
		switch (r) {
			case -8: b.setMsg("La clave para operaciones monetarias es incorrecta."); break;
			case -10: b.setMsg("Clave para operaciones monetarias bloqueada."); break;
			case -11: b.setMsg("Clave para operaciones monetarias no definida."); break;
			case -14: b.setMsg("La clave es obligatoria."); break;
			case -24: b.setMsg("Usuario ya existente."); break;
			case -50: b.setMsg("No se ha podido realizar la operación."); break;
			// Any result without its own text, positive ones included, gets the temporary-server
			// message.
			default: b.setMsg("Problema temporal con el servidor de Seguridad. Intente más tarde.");
		}
		return b;
	}

	private BbvaARQException anotar(BbvaARQException b) {
		// Each name is set only when missing, so names carried over from a cause win.
		if (b.getOMName() == null)
			b.setOMName(getName());
		if (b.getTXName() == null)
			b.setTXName(getTransaccion());
		if (b.getCapa() == null)
			b.setCapa("OM");
		return b;
	}
}
