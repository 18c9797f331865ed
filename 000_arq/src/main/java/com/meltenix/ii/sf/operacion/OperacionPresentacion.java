// Operación de presentación (OP): tabla de acciones de su definición, estado, y creación/ejecución de OMs.
package com.meltenix.ii.sf.operacion;

import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.base.RequestFormat;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DSEOperation;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.KeyedCollection;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class OperacionPresentacion extends Operacion {
	// Se fijan en initFromDefinition (que corre dentro del constructor): sin inicializadores.
	private Map<String, String> acciones;
	private Map<String, RequestFormat> formatos;
	private String estado;
	private BufferError bufferError;

	public OperacionPresentacion() {
		super();
	}

	public OperacionPresentacion(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OperacionPresentacion(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OperacionPresentacion(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** Lee las acciones: {@code <accion id [metodo]>} con sus {@code <param nombre [campo]>}. */
	protected void initFromDefinition(Element def) throws IOException {
		super.initFromDefinition(def);
		acciones = new LinkedHashMap<String, String>();
		formatos = new LinkedHashMap<String, RequestFormat>();
		for (Element a : hijos(def, "accion")) {
			String id = a.getAttribute("id");
			// metodo="" gives no method to run. A missing metodo uses the action id as the method
			// name.
			acciones.put(id, a.hasAttribute("metodo") ? a.getAttribute("metodo").trim() : id);
			List<Element> params = hijos(a, "param");
			// A request format is stored only for actions that have params.
			if (!params.isEmpty()) {
				RequestFormat f = new RequestFormat();
				for (Element p : params)
					f.addParametro(p.getAttribute("nombre"), p.getAttribute("campo"));
				formatos.put(id, f);
			}
		}
	}

	/** La acción está declarada en la definición de la OP. */
	public boolean puedeEjecutarAccion(String accion) {
		// False before initFromDefinition and for undeclared actions.
		return accion != null && acciones != null && acciones.containsKey(accion);
	}

	/** Formato de petición de la acción (sus {@code <param>}), o null. */
	public RequestFormat getRequestFormat(String accion) {
		return accion == null || formatos == null ? null : formatos.get(accion);
	}

	/**
	 * Ejecuta el método de la acción (público y sin argumentos); metodo="" no ejecuta nada; varios
	 * separados por blancos se ejecutan en orden (metodo="valida envio": la clave antes de la acción).
	 */
	void ejecutarAccion(String accion) throws Exception {
		if (!puedeEjecutarAccion(accion)) {
			BbvaARQException b = new BbvaARQException("ARQ1500300", "00", "00");
			b.setCodigo("0101");
			b.setOPName(getName());
			b.setMsgParameter("ACCION", accion);
			throw b;
		}
		// For example, "valida envio" runs valida() and then envio(); an exception in valida()
		// stops envio().
		for (String metodo : acciones.get(accion).split("\\s+"))
			if (!metodo.isEmpty())
				invocar(metodo);
	}

	private void invocar(String metodo) throws Exception {
		Method m;
		try {
			// getMethod finds only public methods, inherited ones included, with no parameters.
			m = getClass().getMethod(metodo);
		} catch (NoSuchMethodException e) {
			BbvaARQException b = new BbvaARQException("ARQ1500310", "00", "00", e);
			b.setCodigo("0103");
			b.setOPName(getName());
			b.setMsgParameter("METODO", metodo);
			throw b;
		}
		try {
			m.invoke(this);
		} catch (InvocationTargetException e) {
			// Unwrapped so that callers see the method's own exception, not the reflection
			// wrapper.
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw e;
		}
	}

	public String getEstado() {
		// An OP with no state set reports "0".
		return estado != null ? estado : "0";
	}

	/** Fija el estado; el Proceso lo guarda (PrComun.estadosOp) para las peticiones siguientes. */
	public void setEstado(String nuevo) {
		estado = nuevo;
		// The Proceso's table is reached through the OP's context. A null state removes the entry,
		// since a Hashtable cannot hold null values; the next request then starts at "0".
		DataElement d = getContext() == null ? null : getContext().tryGetElementAt("PrComun.estadosOp");
		if (d != null && d.getValue() instanceof Hashtable) {
			if (nuevo == null)
				((Hashtable) d.getValue()).remove(getName());
			else
				((Hashtable) d.getValue()).put(getName(), nuevo);
		}
	}

	/**
	 * Crea la OM de la definición {@code nombre}, encadena su contexto como hijo actual del de la OP
	 * y comparte sus datos "nombre-data" con la OP: si los datos de la OP ya tienen ese elemento se
	 * reutiliza (declarado en la OP o dejado por un creaOM anterior); si no, se añade el de la OM.
	 */
	public OperacionMulticanal creaOM(String nombre) throws BbvaException {
		try {
			Object o = DSEOperation.readObject(nombre);
			if (!(o instanceof OperacionMulticanal))
				throw new IOException("La definicion " + nombre + " no es una operacion multicanal");
			OperacionMulticanal om = (OperacionMulticanal) o;
			Context ctxOp = getContext();
			KeyedCollection datosOp = ctxOp.getKeyedCollection();
			String nombreDatos = nombre + "-data";
			Object existente = datosOp.getElements().get(nombreDatos);
			// Existing data are shared. OMComun is completed because they may come from the OP's
			// own definition.
			if (existente instanceof KeyedCollection) {
				completar((KeyedCollection) existente, "OMComun");
				om.setContext(new Context(nombre, "om", (KeyedCollection) existente));
			} else {
				KeyedCollection datosOm = om.getContext().getKeyedCollection();
				// Renamed so that a later creaOM of the same OM finds these data and reuses them.
				datosOm.setName(nombreDatos);
				datosOp.addElement(datosOm);
			}
			// Previous contexts with the same name are removed, leaving one child per OM. toArray
			// copies the list, so removing entries during the loop is fine.
			for (Object h : ctxOp.getChildren().toArray())
				if (nombre.equals(((Context) h).getName()))
					ctxOp.removeChild((Context) h);
			om.chainTo(ctxOp);
			anotarOM(om);
			return om;
		} catch (Exception e) {
			// Any failure becomes an ARQ0400160 with the OP and OM names.
			BbvaARQException b = BbvaARQException.tipificarExcepcion("ARQ0400160", e);
			b.setOPName(getName());
			b.setOMName(nombre);
			b.setMsgParameter("NP", nombre);
			throw b;
		}
	}

	/** Ejecuta la OM (execute() y close()) en nombre de la OP, y después la OM que encadene su definición; anota la OM en el buffer de errores. */
	public void ejecutarOM(OperacionMulticanal om) throws BbvaException {
		// Noted before execute so the buffer names this OM even when it fails.
		anotarOM(om);
		try {
			om.execute();
		} catch (BbvaException e) {
			// An OP name already set is kept.
			if (e instanceof BbvaNGException && ((BbvaNGException) e).getOPName() == null)
				((BbvaNGException) e).setOPName(getName());
			throw e;
		} catch (Exception e) {
			BbvaARQException b = BbvaARQException.tipificarExcepcion(null, e);
			b.setOPName(getName());
			b.setOMName(om.getName());
			b.setTXName(om.getTransaccion());
			throw b;
		} finally {
			// Always closed, so the next run starts without a continuation and empties the Salida.
			om.close();
		}
		// Only after a successful execute; the chained OM gets its own creaOM and ejecutarOM.
		if (om.getEncadenada() != null)
			ejecutarOM(creaOM(om.getEncadenada()));
	}

	/**
	 * Copia al destino los valores de los campos del mismo nombre del origen; si ningún campo del origen
	 * está en el destino (filas de la lista total "pr..." y de la página "jsp..."), los copia por posición.
	 */
	public void copiarKeyedCollection(KeyedCollection origen, KeyedCollection destino) throws Exception {
		// One shared field name is enough to copy by name.
		for (java.util.Enumeration e = origen.getEnumeration(); e.hasMoreElements();)
			if (destino.getElements().get(((DataElement) e.nextElement()).getName()) != null) {
				copiarCampos(origen, destino);
				return;
			}
		java.util.Enumeration d = destino.getEnumeration();
		// Stops at the shorter collection: with 3 source fields and 2 destination fields, only the
		// first 2 are copied.
		for (java.util.Enumeration o = origen.getEnumeration(); o.hasMoreElements() && d.hasMoreElements();)
			((DataElement) d.nextElement()).setValue(((DataElement) o.nextElement()).getValue());
	}

	private void anotarOM(OperacionMulticanal om) {
		getBufferError().setValue(30, om.getName());
		getBufferError().setValue(100, om.getTransaccion());
	}

	/** Buffer de errores de la OP (OM y transacción de la última OM). */
	BufferError getBufferError() {
		if (bufferError == null)
			bufferError = new BufferError();
		return bufferError;
	}
}
