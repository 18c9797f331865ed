// OP de gestión: execute() con su OM, acciones por defecto, tratamiento de errores y clave de operaciones.
package com.meltenix.ii.sf.operacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaMessageConstructor;
import com.meltenix.ii.sf.servicios.Diario;
import com.meltenix.ii.sf.utilsabad.FechaHora;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class OpGestion extends OperacionPresentacion {
	/** Campos de los datos propios de la OP donde ManejarExcepcion (modos 2, 3 y 5) deja el error. */
	public static final String CAMPO_CODIGO_ERROR = "CodigoError";
	public static final String CAMPO_DESCRIPCION_ERROR = "DescripcionError";

	/**
	 * One shared SecureRandom draws the coordinate challenge's letter and number.
	 */
	private static final SecureRandom AZAR = new SecureRandom();

	/** La OM de la OP (execute() y las acciones la crean con creaOM). */
	protected OperacionMulticanal om;
	// Se fija en initFromDefinition (que corre dentro del constructor): sin inicializador.
	private String nombreOM;

	public OpGestion() {
		super();
	}

	public OpGestion(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OpGestion(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OpGestion(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** Lee el nombre de la OM de la OP (atributo om). */
	protected void initFromDefinition(Element def) throws IOException {
		super.initFromDefinition(def);
		nombreOM = atributo(def, "om");
	}

	/** preExecute, la OM de la OP (creaOM y ejecutarOM) y postExecute. */
	public void execute() throws Exception {
		preExecute();
		// Checked after preExecute, so a missing om attribute fails with ARQ0400160 once
		// preExecute has already run.
		if (getNombreOM() == null)
			throw construirARQE("ARQ0400160", "La operacion " + getName() + " no tiene OM");
		// Kept in the field so that postExecute and subclasses can read the OM's output.
		om = creaOM(getNombreOM());
		ejecutarOM(om);
		// Not reached when the OM throws, so postExecute runs only after a successful OM.
		postExecute();
	}

	/** Antes de la OM: rellenar sus datos de entrada. */
	public void preExecute() throws Exception {
	}

	/** Después de la OM: copiar su salida a la OP o a la sesión. */
	public void postExecute() throws Exception {
	}

	public void iniciar() throws Exception {
	}

	public void valida() throws Exception {
	}

	public void continuar() throws Exception {
	}

	/** Ayuda de la clave de operaciones: estado "AYUDA". */
	public void ayudaClaveOper() throws Exception {
		setEstado("AYUDA");
	}

	/** Datos fijos de la comprobación de la clave (Country, Bank, MaxErrors): las OPs que los usan lo redefinen. */
	public void fijarValores() throws Exception {
	}

	/** La OM de la OP: la fijada con setNombreOM en esta petición o en una anterior del Proceso, o la de su definición. */
	public String getNombreOM() {
		// A name stored by setNombreOM in PrComun.estadosOp overrides the definition. Without
		// estadosOp, the name from the definition is used.
		Object previa = estadosOp() == null ? null : estadosOp().get(getName() + ".om");
		return previa != null ? previa.toString() : nombreOM;
	}

	/** Fija la OM de la OP; se guarda con su estado (PrComun.estadosOp, "<op>.om") para las peticiones siguientes. */
	public void setNombreOM(String nombre) {
		nombreOM = nombre;
		Hashtable h = estadosOp();
		// Null is not stored, so setNombreOM(null) does not clear a stored name, and getNombreOM
		// keeps returning it.
		if (h != null && nombre != null)
			h.put(getName() + ".om", nombre);
	}

	/** Contexto del Proceso de la OP. */
	public Context getContextoProceso() {
		Context c = getParent();
		// Walks up to the first context of type "proceso"; null if there is none.
		while (c != null && !"proceso".equals(c.getType()))
			c = c.getParent();
		return c;
	}

	/** Crea (sin lanzarla) una BbvaARQException con el código y el mensaje dados. */
	public BbvaARQException construirARQE(String codigo, String msg) {
		// Type "00", where the OM's construirARQE uses "99".
		BbvaARQException b = new BbvaARQException(codigo, "00", "00");
		if (msg != null && !msg.isEmpty())
			b.setMsg(msg);
		return anotar(b);
	}

	/**
	 * Tratamiento de errores de la OP. Siempre devuelve la excepción clasificada (BbvaARQException; una
	 * NG conserva código, mensaje y nombres). Modo 1: solo clasifica. Modo 4: además la registra (traza
	 * y diario de errores). Modos 2, 3 y 5 (error tratado, la petición sigue): la registra, pone el estado
	 * "MENSAJE" y deja el código y el texto en los campos CodigoError y DescripcionError de los datos
	 * propios de la OP, si los tiene.
	 */
	public BbvaARQException ManejarExcepcion(int modo, String msg, String p3, String p4, Exception e, String traza,
		Object origen, String p8, String p9) {
		BbvaARQException b = e != null ? BbvaARQException.tipificarExcepcion(null, e)
			: new BbvaARQException("ARQ9900001", "99", "00");
		anotar(b);
		// The given text only fills an empty message; a message taken from the cause wins.
		if (msg != null && !msg.isEmpty() && (b.getMsg() == null || b.getMsg().isEmpty()))
			b.setMsg(msg);
		if (traza != null && !traza.isEmpty())
			Trace.trace(64, "", getName() + ": " + traza);
		// Mode 1 returns before the trace and the error journal.
		if (modo == 1)
			return b;
		registrar(b);
		// Other modes, 4 among them, only register the error; the state and fields are left as
		// they are.
		if (modo == 2 || modo == 3 || modo == 5) {
			setEstado("MENSAJE");
			String texto = BbvaMessageConstructor.construyeMensaje(b);
			if (texto == null)
				texto = setting("HTMLClient.defectoMensajeError");
			ponerPropio(CAMPO_CODIGO_ERROR, b.getCodigo());
			ponerPropio(CAMPO_DESCRIPCION_ERROR, texto != null ? texto : b.getDescriptionMsg());
		}
		return b;
	}

	/** Un error tratado (CodigoError, DescripcionError) es de la petición que lo dio: cada acción empieza sin él. */
	@Override
	void ejecutarAccion(String accion) throws Exception {
		// Cleared in the OP's own data before the action runs, so an earlier request's error is
		// not shown again.
		ponerPropio(CAMPO_CODIGO_ERROR, null);
		ponerPropio(CAMPO_DESCRIPCION_ERROR, null);
		super.ejecutarAccion(accion);
	}

	/** Comprobación de la clave de operaciones (como comprobarPass(0)). */
	public void comprobarPass() throws Exception {
		comprobarPass(0);
	}

	/** Con un modo no numérico (p. ej. "P", clave de operaciones) es la comprobación simple, como comprobarPass(0). */
	public void comprobarPass(String modo) throws Exception {
		// For example, "2" gives mode 2, " 1 " gives mode 1, and "P" or null gives mode 0. A digit
		// string beyond the int range throws NumberFormatException.
		comprobarPass(modo == null || !modo.trim().matches("\\d+") ? 0 : Integer.parseInt(modo.trim()));
	}

	/**
	 * Clave de operaciones contra el directorio: la comprueba la OM identificacion_operativa_om con el
	 * campo ClaveOperacion (o PasswordOper) del usuario s_IdClienteExt, y Country, Bank y MaxErrors si
	 * están en el contexto; deja su resultado en el campo Integer "Resultado" (0 = correcta); en el
	 * modo 2 una clave correcta deja s_respuesta_sol = "0" (sin desafío de coordenadas). Una clave
	 * incorrecta lanza BbvaARQException (ARQ0200550 clave incorrecta, ARQ0500080 sin clave,
	 * ARQ05000-n los demás resultados). Modo 1 en una OP con desafío de coordenadas (s_coordenada1 en
	 * su contexto): lo prepara (s_coordenada1 letra, s_coordenada2 número) y deja Resultado 0; sin él
	 * es la comprobación de la clave.
	 */
	public void comprobarPass(int modo) throws Exception {
		// The challenge is prepared only when the context has s_coordenada1; otherwise mode 1
		// falls through to the password check.
		if (modo == 1 && getContext().tryGetElementAt("s_coordenada1") != null) {
			// A letter from A to J and a number from 1 to 10.
			ponerSiExiste("s_coordenada1", String.valueOf((char) ('A' + AZAR.nextInt(10))));
			ponerSiExiste("s_coordenada2", String.valueOf(1 + AZAR.nextInt(10)));
			ponerSiExiste("Resultado", Integer.valueOf(0));
			return;
		}
		String clave = texto("ClaveOperacion");
		// PasswordOper is used only when ClaveOperacion is absent or null; likewise s_cod_logon
		// for s_IdClienteExt.
		if (clave == null)
			clave = texto("PasswordOper");
		String alias = texto("s_IdClienteExt");
		if (alias == null)
			alias = texto("s_cod_logon");
		// Sus datos no se comparten con la OP (creaOM): la clave no pasa a la página.
		OperacionMulticanal v = (OperacionMulticanal) DSEOperation.readObject("identificacion_operativa_om");
		v.setValueAt("Alias", alias);
		v.setValueAt("PasswordOper", clave);
		// Only values present in the context are sent; the others are left unset in the OM.
		for (String c : new String[] { "Country", "Bank", "MaxErrors" })
			if (texto(c) != null)
				v.setValueAt(c, texto(c));
		try {
			ejecutarOM(v);
		} finally {
			// In finally, so Resultado reaches the OP even when the OM throws for a wrong
			// password.
			ponerSiExiste("Resultado", v.getValueAt("Resultado"));
		}
		// Reached only when the OM did not throw.
		if (modo == 2)
			ponerSiExiste("s_respuesta_sol", "0");
	}

	/**
	 * Valida la relación entre dos asuntos con la OM dada: pone en su Entrada BASUNPRO (ordenante),
	 * BASUNASO (asociado), BCODAUX1 (función), BCODAUX2 (canal) y BINDAUX1 (tipo), los que defina, y la
	 * ejecuta; un error del host se lanza.
	 */
	public void validar(String asuntoOrdenante, String asuntoAsociado, String canal, String funcion, String nombreOM,
		String tipo) throws Exception {
		OperacionMulticanal v = creaOM(nombreOM);
		KeyedCollection datos = v.getContext().getKeyedCollection();
		String[][] entrada = { { "BASUNPRO", asuntoOrdenante }, { "BASUNASO", asuntoAsociado }, { "BCODAUX1", funcion },
			{ "BCODAUX2", canal }, { "BINDAUX1", tipo } };
		for (String[] c : entrada) {
			// Fields missing from the OM's Entrada are skipped without error.
			DataElement d = datos.tryGetElementAt("Entrada." + c[0]);
			if (d != null)
				d.setValue(c[1]);
		}
		ejecutarOM(v);
	}

	// ---- auxiliares ----

	private BbvaARQException anotar(BbvaARQException b) {
		if (b.getOPName() == null)
			b.setOPName(getName());
		// The Process name is read from PrComun.nombrePr of the Process context, and stays null if
		// either is missing.
		if (b.getPRName() == null) {
			Context pr = getContextoProceso();
			DataElement d = pr == null ? null : pr.getKeyedCollection().tryGetElementAt("PrComun.nombrePr");
			b.setPRName(d != null && d.getValue() != null ? d.getValue().toString() : null);
		}
		if (b.getCapa() == null)
			b.setCapa("OP");
		return b;
	}

	/** Traza y diario de errores (DiarioDataExcepcion) de una excepción tratada. */
	private void registrar(BbvaARQException b) {
		Trace.trace(64, "", "Error tratado en " + getName() + ": " + b.getDescriptionMsg());
		// Every handled error is traced, but the journal is written only at error level.
		if (!Diario.isNivelError())
			return;
		try {
			KeyedCollection d = (KeyedCollection) DataElement.getExternalizer().readObject("DiarioDataExcepcion");
			String[][] campos = { { "tipo_log", "1" }, { "info_capa", "E" }, { "aplicacion", texto("Aplicacion") },
				{ "cod_logon", texto("s_cod_logon") }, { "canal", texto("s_canal") }, { "cod_bancoint", texto("s_cod_bancoint") },
				{ "cod_producto", texto("s_producto") }, { "cod_subproducto", texto("s_subproducto") },
				{ "cod_bancoprint", texto("s_cod_bancoprint") }, { "clase", b.getException().getClass().getName() },
				{ "timestamp", FechaHora.fechahoraactual() }, { "tipo_error", b.getTipoError() },
				{ "id_sesion", texto("id_sesion") }, { "proceso", b.getPRName() }, { "operacion_presentacion", getName() },
				{ "operacion_multicanal", b.getOMName() }, { "servicio", b.getTXName() }, { "codigoError", b.getCodigo() },
				{ "mensaje_programador", b.getDescriptionMsg() } };
			// Only the fields that the DiarioDataExcepcion definition has are set.
			for (String[] c : campos)
				if (d.tryGetElementAt(c[0]) != null)
					d.setValueAt(c[0], c[1]);
			Diario.write(d);
		} catch (Exception e) {
			Trace.trace(8, "", "No se puede escribir el diario de errores de " + getName() + ": " + e);
		}
	}

	private Hashtable estadosOp() {
		DataElement d = getContext() == null ? null : getContext().tryGetElementAt("PrComun.estadosOp");
		// Only a Hashtable value counts; anything else means there are no stored states.
		return d != null && d.getValue() instanceof Hashtable ? (Hashtable) d.getValue() : null;
	}

	/** Valor (como texto) de un nombre del contexto o sus padres; null si no existe o está vacío. */
	private String texto(String nombre) {
		DataElement d = getContext() == null ? null : getContext().tryGetElementAt(nombre);
		return d == null || d.getValue() == null ? null : d.getValue().toString();
	}

	private void ponerSiExiste(String nombre, Object valor) {
		try {
			DataElement d = getContext().tryGetElementAt(nombre);
			if (d != null)
				d.setValue(valor);
		} catch (Exception e) {
			Trace.trace(8, "", getName() + ": no se puede fijar " + nombre + ": " + e);
		}
	}

	/** Fija un campo de los datos propios de la OP (sin subir a los padres) si existe. */
	private void ponerPropio(String nombre, Object valor) {
		try {
			// getKeyedCollection limits the lookup to the OP's own data, so a parent's field of
			// the same name is never touched.
			DataElement d = getContext() == null ? null : getContext().getKeyedCollection().tryGetElementAt(nombre);
			if (d != null)
				d.setValue(valor);
		} catch (Exception e) {
			Trace.trace(8, "", getName() + ": no se puede fijar " + nombre + ": " + e);
		}
	}

	private static String setting(String clave) {
		DataElement d = Settings.getSettings().tryGetElementAt(clave);
		return d == null || d.getValue() == null ? null : d.getValue().toString();
	}
}
