// Operación multicanal (OM): sus datos "<om>-data" y el acceso al host (executeTx) por el conector de los settings.
package com.meltenix.ii.sf.operacion;

import com.meltenix.ii.sf.base.BbvaException;
import com.meltenix.ii.sf.base.BbvaNGException;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.DataElement;
import com.ibm.dse.base.IndexedCollection;
import com.ibm.dse.base.KeyedCollection;
import com.ibm.dse.base.Settings;
import com.ibm.dse.base.Trace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.w3c.dom.Element;

public class OperacionMulticanal extends Operacion {
	/** Conector del host (setting Host.conector): una instancia para toda la aplicación. */
	private static Function<Map<String, Object>, Map<String, Object>> conector;
	private static String claseConector;

	// Se fija en initFromDefinition (que corre dentro del constructor): sin inicializador.
	private String transaccion;
	/** OM que la definición encadena tras esta (atributo encadenar), o null. */
	private String encadenada;
	/** Continuación de la última respuesta del host a esta OM (paginación). */
	private Object continuacion;
	/** La OM ya ha llamado al host en esta ejecución (hasta close()): sus páginas siguientes no vacían la Salida. */
	private boolean enCurso;

	public OperacionMulticanal() {
		super();
	}

	public OperacionMulticanal(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public OperacionMulticanal(String anOperationName, Context aParentContext)
		throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public OperacionMulticanal(String anOperationName, String aParentContextName)
		throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContextName);
	}

	/** Lee la transacción de la OM y añade OMComun a sus datos. */
	protected void initFromDefinition(Element def) throws IOException {
		super.initFromDefinition(def);
		transaccion = atributo(def, "transaccion");
		encadenada = atributo(def, "encadenar");
		completar(getContext().getKeyedCollection(), "OMComun");
	}

	/** OM encadenada por la definición (atributo encadenar): se ejecuta después de esta si termina bien. */
	String getEncadenada() {
		return encadenada;
	}

	/** Transacción del host de la OM (atributo transaccion de su definición), o null. */
	String getTransaccion() {
		return transaccion;
	}

	/**
	 * Envía la Entrada de la OM (y su "entrada", si la tiene) a su transacción y escribe la respuesta en sus datos (cada colección
	 * nombrada se vacía antes; la primera llamada de la ejecución vacía la Salida, la nombre o no la
	 * respuesta: nada de una respuesta anterior). Con OMComun.CodigoError informado lanza BbvaNGException
	 * "0205" (mensaje DescripcionError); un conector que falla da "0204" y uno que no se puede crear "0201".
	 */
	public void executeTx() throws BbvaException {
		KeyedCollection datos = getContext().getKeyedCollection();
		try {
			// Cleared on every call so that an error from a previous call is not reported again.
			datos.setValueAt("OMComun.CodigoError", null);
			datos.setValueAt("OMComun.DescripcionError", null);
			// Salida is emptied only on the first call since close(). Later pages keep its rows
			// unless the response names Salida, which is emptied at the write step.
			if (!enCurso && datos.getElements().get("Salida") instanceof KeyedCollection)
				vaciar((KeyedCollection) datos.getElements().get("Salida"));
			enCurso = true;
		} catch (Exception e) {
			throw error("0105", "Datos OMComun no validos en " + getName(), e);
		}
		Map<String, Object> peticion = new HashMap<String, Object>();
		peticion.put("transaccion", transaccion);
		DataElement usuario = getContext().tryGetElementAt("s_IdClienteExt");
		// null when s_IdClienteExt is missing or has no value.
		peticion.put("usuario", usuario == null || usuario.getValue() == null ? null : usuario.getValue().toString());
		Object entrada = datos.getElements().get("Entrada");
		// Entrada is always sent, as an empty map when the data have no Entrada kColl.
		peticion.put("Entrada", entrada instanceof KeyedCollection ? mapa((KeyedCollection) entrada)
			: new LinkedHashMap<String, Object>());
		Object minusculas = datos.getElements().get("entrada");
		if (minusculas instanceof KeyedCollection)
			peticion.put("entrada", mapa((KeyedCollection) minusculas));
		peticion.put("continuacion", continuacion);
		Function<Map<String, Object>, Map<String, Object>> host;
		try {
			host = conector();
		} catch (Exception e) {
			throw error("0201", "Conector del host no disponible", e);
		}
		Map<String, Object> respuesta;
		try {
			respuesta = host.apply(peticion);
		} catch (RuntimeException e) {
			throw error("0204", "Error del conector del host", e);
		}
		if (respuesta == null)
			throw error("0204", "El host no ha respondido", null);
		try {
			for (Map.Entry<String, Object> r : respuesta.entrySet())
				if (!"continuacion".equals(r.getKey())) {
					DataElement d = (DataElement) datos.getElements().get(r.getKey());
					// An unknown key fails the whole response with "0105", but keys handled before
					// it stay written.
					if (d == null)
						throw new IOException("La respuesta trae " + r.getKey() + ", que no esta en " + datos.getName());
					if (d instanceof KeyedCollection)
						vaciar((KeyedCollection) d);
					escribir(d, r.getValue());
				}
		} catch (Exception e) {
			throw error("0105", "Respuesta del host no valida para " + getName() + ": " + e.getMessage(), e);
		}
		// Reached only when the whole response was written; on failure the previous continuation
		// stays.
		continuacion = respuesta.get("continuacion");
		Object codigo = ((KeyedCollection) datos.getElements().get("OMComun")).getElements().get("CodigoError");
		codigo = codigo == null ? null : ((DataElement) codigo).getValue();
		// A blank code, for example "  ", means no error.
		if (codigo != null && !codigo.toString().trim().isEmpty()) {
			// Thrown after the response is written, so its data stays readable in "<om>-data".
			BbvaNGException b = error("0205", null, null);
			DataElement desc = datos.tryGetElementAt("OMComun.DescripcionError");
			b.setMsg(desc == null || desc.getValue() == null ? null : desc.getValue().toString());
			Trace.trace(64, "", getName() + " (" + transaccion + "): error del host " + codigo + " " + b.getMsg());
			throw b;
		}
	}

	/** Termina la OM: olvida la continuación; sus datos siguen en "<om>-data". */
	public void close() {
		// Resetting enCurso makes the next executeTx empty the Salida again and start without a
		// continuation.
		continuacion = null;
		enCurso = false;
	}

	private BbvaNGException error(String codigo, String msg, Exception causa) {
		BbvaNGException b = new BbvaNGException("02", "00", codigo, causa);
		b.setMsg(msg);
		b.setOMName(getName());
		b.setTXName(transaccion);
		b.setCapa("OM");
		return b;
	}

	@SuppressWarnings("unchecked")
	private static synchronized Function<Map<String, Object>, Map<String, Object>> conector() throws Exception {
		DataElement d = Settings.getSettings().tryGetElementAt("Host.conector");
		String clase = d == null || d.getValue() == null ? "" : d.getValue().toString().trim();
		if (clase.isEmpty())
			throw new IllegalStateException("Falta el setting Host.conector");
		// A changed setting builds a new connector on the next call; the same class name reuses
		// the cached one.
		if (!clase.equals(claseConector)) {
			Class<?> c = null;
			// Tries the thread's context loader first, then this class's loader when there is none
			// or the class is not found there.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl != null)
				try {
					c = Class.forName(clase, true, cl);
				} catch (ClassNotFoundException e) {
					c = null;
				}
			if (c == null)
				c = Class.forName(clase);
			// The class needs a no-argument constructor and must implement the Map-to-Map
			// Function.
			conector = (Function<Map<String, Object>, Map<String, Object>>) c.getDeclaredConstructor().newInstance();
			claseConector = clase;
		}
		return conector;
	}

	/** Una kColl como Map: campo -> texto ("" si es null, fechas aaaa-MM-dd), kColl -> Map, iColl -> List de Map. */
	private static Map<String, Object> mapa(KeyedCollection kc) {
		// Ordered map: the fields keep the order of the kColl.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Enumeration e = kc.getEnumeration(); e.hasMoreElements();) {
			DataElement d = (DataElement) e.nextElement();
			if (d instanceof KeyedCollection)
				m.put(d.getName(), mapa((KeyedCollection) d));
			else if (d instanceof IndexedCollection) {
				List<Object> filas = new ArrayList<Object>();
				for (Enumeration f = ((IndexedCollection) d).getEnumeration(); f.hasMoreElements();) {
					Object fila = f.nextElement();
					// Rows that are not kColls are left out of the list.
					if (fila instanceof KeyedCollection)
						filas.add(mapa((KeyedCollection) fila));
				}
				m.put(d.getName(), filas);
			} else if (d.getValue() instanceof java.util.Date)
				m.put(d.getName(), new java.text.SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) d.getValue()));
			else
				m.put(d.getName(), d.getValue() == null ? "" : d.getValue().toString());
		}
		return m;
	}

	/** Campos a null, listas vacías (las mismas listas), kColls anidadas igual. */
	private static void vaciar(KeyedCollection kc) throws Exception {
		for (Enumeration e = kc.getEnumeration(); e.hasMoreElements();) {
			DataElement d = (DataElement) e.nextElement();
			if (d instanceof KeyedCollection)
				vaciar((KeyedCollection) d);
			else if (d instanceof IndexedCollection)
				((IndexedCollection) d).removeAll();
			else
				d.setValue(null);
		}
	}

	/** Escribe un valor de la respuesta (texto, Map o List de Map) en el elemento de los datos. */
	private static void escribir(DataElement d, Object valor) throws Exception {
		if (d instanceof KeyedCollection) {
			// A null leaves the kColl as it is; executeTx has already emptied it.
			if (valor == null)
				return;
			if (!(valor instanceof Map))
				throw new IOException(d.getName() + " espera una coleccion");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) valor).entrySet()) {
				DataElement hijo = (DataElement) ((KeyedCollection) d).getElements().get(String.valueOf(e.getKey()));
				if (hijo == null)
					throw new IOException(e.getKey() + " no esta en " + d.getName());
				escribir(hijo, e.getValue());
			}
		} else if (d instanceof IndexedCollection) {
			IndexedCollection ic = (IndexedCollection) d;
			// The list is emptied even when the value is null or not a list.
			ic.removeAll();
			if (valor == null)
				return;
			if (!(valor instanceof List))
				throw new IOException(d.getName() + " espera una lista");
			for (Object fila : (List<?>) valor) {
				// Each row is a new element of the list's subtag definition, filled before it is
				// added.
				DataElement f = (DataElement) DataElement.getExternalizer().convertTagToObject(ic.getElementSubTag());
				escribir(f, fila);
				ic.addElement(f);
			}
		} else
			d.setValue(valor);
	}
}
