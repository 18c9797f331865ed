// Proceso (PR): máquina de estados sobre sus OPs; ejecuta la acción pedida y elige la página y sus datos.
package com.meltenix.ii.sf.operacion;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.JspFormat;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Element;

/**
 * El estado del Proceso, la página, sus datos, sus enlaces y el estado de cada OP se guardan en
 * PrComun del contexto del Proceso, que el servlet conserva entre peticiones.
 * @see com.meltenix.ii.sf.operacion.Operacion
 */
public class Proceso extends Operacion {
	// Se fijan en initFromDefinition (que corre dentro del constructor): sin inicializadores.
	private List<String> operaciones;
	private Hashtable<String, String> definiciones;
	private List<String[]> paginas;
	private boolean guardarContexto;
	private String estado;
	private OperacionPresentacion operacionInvocada;
	private OperacionPresentacion operacionAEjecutar;
	private Hashtable urlData;
	private BufferError bufferErrorTotal;

	public Proceso() {
		super();
	}

	public Proceso(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public Proceso(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public Proceso(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** Lee {@code <op>}, {@code <pagina>}, guardarContexto y estadoInicial; añade PrComun a los datos. */
	protected void initFromDefinition(Element def) throws IOException {
		super.initFromDefinition(def);
		operaciones = new ArrayList<String>();
		definiciones = new Hashtable<String, String>();
		for (Element op : hijos(def, "op")) {
			operaciones.add(op.getAttribute("id"));
			if (op.hasAttribute("def"))
				definiciones.put(op.getAttribute("id"), op.getAttribute("def"));
		}
		paginas = new ArrayList<String[]>();
		for (Element p : hijos(def, "pagina"))
			paginas.add(new String[] { p.getAttribute("jsp"), atributo(p, "estado"), atributo(p, "op"), atributo(p, "estadoOp") });
		// Only "false", in any case, turns saving off; a missing attribute means true.
		guardarContexto = !"false".equalsIgnoreCase(def.getAttribute("guardarContexto"));
		estado = def.hasAttribute("estadoInicial") ? def.getAttribute("estadoInicial") : "0";
		// Must come before ponerComun, which silently skips fields that PrComun does not have.
		completar(getContext().getKeyedCollection(), "PrComun");
		ponerComun("nombrePr", getName());
		ponerComun("estado", estado);
		// A fresh table for each Proceso instance; OP states are keyed by the name the Proceso
		// gives them.
		ponerComun("estadosOp", new Hashtable());
	}

	/** Prepara el Proceso para una petición. */
	public void inicializar() {
		// Per-request reset. A null urlData makes getUrlData fall back to the value stored in
		// PrComun.
		bufferErrorTotal = new BufferError();
		operacionInvocada = null;
		operacionAEjecutar = null;
		urlData = null;
	}

	// ---- hooks de los Procesos ----

	/** Fija el estado del Proceso según la OP invocada y su estado. */
	public void actualizarEstado() {
	}

	/** Encadena otra OP tras la acción (instanciarOP, executeOP). */
	public void encadenarOP() throws BbvaException {
	}

	/** Construye la tabla de enlaces de la página (setUrlData). */
	public void actualizarUrlData() {
	}

	// ---- ejecución ----

	/**
	 * Ejecuta la acción en la OP invocada y el ciclo del Proceso: actualizarEstado, encadenarOP,
	 * actualizarUrlData; después fija PrComun.jsp, PrComun.urlData y PrComun.jspData.
	 */
	public void executeMainOperation(OperacionPresentacion op, String accion) throws Exception {
		// The first OP of the request stays the invoked one across later calls.
		if (operacionInvocada == null)
			operacionInvocada = op;
		getBufferErrorTotal().setValue(10, getName());
		getBufferErrorTotal().setValue(11, getName());
		executeOP(op, accion);
		actualizarEstado();
		encadenarOP();
		actualizarUrlData();
		// Runs last so that the page reflects the state and OP left by the hooks.
		actualizarPrComun();
	}

	/** Ejecuta una acción en una OP, que pasa a ser la operación a ejecutar (la de la página). */
	public void executeOP(OperacionPresentacion op, String accion) throws Exception {
		operacionAEjecutar = op;
		BufferError b = getBufferErrorTotal();
		b.setValue(20, op.getName());
		b.setValue(21, accion);
		try {
			op.ejecutarAccion(accion);
		} finally {
			b.setValue(22, op.getEstado());
			b.append(op.getBufferError());
		}
	}

	/**
	 * Crea una OP de este Proceso (sin control): su contexto, si ya existe, se reutiliza con sus datos y su estado.
	 * Un {@code <op id def>} del Proceso la crea de la definición {@code def}, con el nombre {@code id}.
	 */
	public OperacionPresentacion instanciarOP(String nombre) throws IOException, DSEInvalidRequestException {
		// An <op id def> is built from its def, and its context is looked up by that def id.
		String id = definiciones != null && definiciones.get(nombre) != null ? definiciones.get(nombre) : nombre;
		Object o = DSEOperation.readObject(id);
		if (!(o instanceof OperacionPresentacion))
			throw new IOException("La definicion " + nombre + " no es una operacion de presentacion");
		OperacionPresentacion op = (OperacionPresentacion) o;
		Context previo = null;
		// When several children share the name, the last one is used.
		for (Object h : getContext().getChildren().toArray())
			if (id.equals(((Context) h).getName()))
				previo = (Context) h;
		// A reused context keeps the OP's data from earlier requests.
		if (previo != null)
			op.setContext(previo);
		if (!id.equals(nombre))
			op.setNombreEnProceso(nombre);
		op.chainTo(getContext());
		Hashtable estados = estadosOp();
		// Restores the state saved for this name in an earlier request.
		if (estados != null && estados.get(nombre) != null)
			op.setEstado((String) estados.get(nombre));
		return op;
	}

	/** Crea la OP pedida si el Proceso la declara ({@code <op>}); null si no. Pasa a ser la OP invocada. */
	public OperacionPresentacion instanciarOPConControl(String nombre) throws IOException, DSEInvalidRequestException {
		// Only ids declared with <op> are allowed; others are traced and give null.
		if (nombre == null || !operaciones.contains(nombre)) {
			Trace.trace(32, "", "El proceso " + getName() + " no permite la operacion " + nombre);
			return null;
		}
		operacionInvocada = instanciarOP(nombre);
		return operacionInvocada;
	}

	/** PrComun.jsp (página de la tabla {@code <pagina>}), PrComun.urlData y PrComun.jspData (contextos OP, Proceso, sesión y raíz). */
	private void actualizarPrComun() {
		// The page belongs to the last OP run by executeOP, or to the invoked one when none ran.
		OperacionPresentacion op = operacionAEjecutar != null ? operacionAEjecutar : operacionInvocada;
		ponerComun("jsp", pagina(op));
		ponerComun("urlData", getUrlData());
		Context sesion = getContext().getParent();
		// Climbs to the nearest context of type "sesion"; null if there is none.
		while (sesion != null && !"sesion".equals(sesion.getType()))
			sesion = sesion.getParent();
		// La página lee también el contexto global (raíz, padre de la sesión): tablas corporativas g_*.
		ponerComun("jspData", JspFormat.formatear(op != null ? op.getContext() : null, getContext(), sesion,
			sesion != null ? sesion.getParent() : null));
	}

	/** La entrada de {@code <pagina>} cuyos atributos coinciden todos; gana la de más atributos, y a igualdad la primera. */
	private String pagina(OperacionPresentacion op) {
		String jsp = "";
		int mejor = -1;
		for (String[] p : paginas) {
			// An entry is skipped when any attribute it has differs. With no OP, entries that name
			// op or estadoOp never match.
			if (p[1] != null && !p[1].equals(getEstado()) || p[2] != null && (op == null || !p[2].equals(op.getName()))
				|| p[3] != null && (op == null || !p[3].equals(op.getEstado())))
				continue;
			// For example, with state 1 and OP A, an entry (estado=1, op=A) scores 2 and beats
			// (estado=1), which scores 1. If nothing matches, the page is "".
			int n = (p[1] != null ? 1 : 0) + (p[2] != null ? 1 : 0) + (p[3] != null ? 1 : 0);
			if (n > mejor) {
				jsp = p[0];
				mejor = n;
			}
		}
		return jsp;
	}

	// ---- acceso ----

	public String getEstado() {
		Object e = comun("estado");
		// The value in PrComun wins; the field is used only when PrComun.estado is unreadable.
		return e != null ? e.toString() : estado;
	}

	public void setEstado(String nuevo) {
		estado = nuevo;
		ponerComun("estado", nuevo);
	}

	/** Página de esta petición (PrComun.jsp), "" si no hay. */
	public String getJsp() {
		Object j = comun("jsp");
		return j != null ? j.toString() : "";
	}

	/** Enlaces de la página: los fijados en esta petición o, si no, los anteriores (PrComun.urlData). */
	public Hashtable getUrlData() {
		// Read from PrComun once and then cached until inicializar.
		if (urlData == null && comun("urlData") instanceof Hashtable)
			urlData = (Hashtable) comun("urlData");
		return urlData;
	}

	public void setUrlData(Hashtable tabla) {
		urlData = tabla;
		ponerComun("urlData", tabla);
	}

	public boolean isGuardarContexto() {
		return guardarContexto;
	}

	public BufferError getBufferErrorTotal() {
		if (bufferErrorTotal == null)
			bufferErrorTotal = new BufferError();
		return bufferErrorTotal;
	}

	public OperacionPresentacion getOperacionInvocada() {
		return operacionInvocada;
	}

	public void setOperacionInvocada(OperacionPresentacion op) {
		operacionInvocada = op;
	}

	public OperacionPresentacion getOperacionAEjecutar() {
		return operacionAEjecutar;
	}

	public void setOperacionAEjecutar(OperacionPresentacion op) {
		operacionAEjecutar = op;
	}

	public String getNombreOperacionInvocada() {
		return operacionInvocada != null ? operacionInvocada.getName() : "";
	}

	public String getNombreOperacionAEjecutar() {
		return operacionAEjecutar != null ? operacionAEjecutar.getName() : "";
	}

	private Hashtable estadosOp() {
		Object h = comun("estadosOp");
		return h instanceof Hashtable ? (Hashtable) h : null;
	}

	private Object comun(String campo) {
		DataElement d = getContext() == null ? null : getContext().getKeyedCollection().tryGetElementAt("PrComun." + campo);
		return d != null ? d.getValue() : null;
	}

	private void ponerComun(String campo, Object valor) {
		// A missing field is ignored, and a failed set is only traced, so callers never see an
		// exception.
		DataElement d = getContext() == null ? null : getContext().getKeyedCollection().tryGetElementAt("PrComun." + campo);
		try {
			if (d != null)
				d.setValue(valor);
		} catch (Exception e) {
			Trace.trace(8, "", "No se puede fijar PrComun." + campo + " en " + getName() + ": " + e);
		}
	}
}
