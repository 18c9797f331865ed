// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.DeserializerFactory;
import javax.xml.rpc.encoding.SerializerFactory;
import javax.xml.rpc.encoding.TypeMapping;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.utils.JavaUtils;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

/**
 * Base of the generated stubs: the Axis stub (endpoint, properties, user), the stub's type mappings and the
 * message context of each operation; {@link Invoke} makes one call through an Axis {@link Call}.
 */
public abstract class Stub extends org.apache.axis.client.Stub {
	protected AxisEngine engine;
	protected Connection connection;
	protected MessageContext[] messageContexts;
	private final Map<String, Tipos> tipos = new HashMap<String, Tipos>();

	/** The type mapping of the stub for an encoding style ("" literal). */
	protected synchronized TypeMapping getTypeMapping(String estilo) {
		Tipos t = tipos.get(estilo);
		if (t == null) {
			t = new Tipos(estilo);
			tipos.put(estilo, t);
		}
		return t;
	}

	/** Puts the stub's user, password and properties into the message context of an operation. */
	protected void primeMessageContext(MessageContext mc) {
		if (cachedUsername != null)
			mc.setProperty(Call.USERNAME_PROPERTY, cachedUsername);
		if (cachedPassword != null)
			mc.setProperty(Call.PASSWORD_PROPERTY, cachedPassword);
		for (Iterator<?> i = cachedProperties.keySet().iterator(); i.hasNext();) {
			String nombre = (String) i.next();
			if (!ENDPOINT_ADDRESS_PROPERTY.equals(nombre))
				mc.setProperty(nombre, cachedProperties.get(nombre));
		}
	}

	protected Object convert(Object valor, Class<?> clase) {
		return JavaUtils.convert(valor, clase);
	}

	/** One call of an operation with its arguments. */
	public static class Invoke {
		private final Stub stub;
		private final Connection conexion;
		private final MessageContext contexto;
		private final Object[] parametros;

		public Invoke(Stub stub, Connection conexion, MessageContext contexto, Object[] parametros) {
			this.stub = stub;
			this.conexion = conexion;
			this.contexto = contexto;
			this.parametros = parametros;
		}

		/** Sends the request and returns the answer's values. */
		public Vector<ParamValue> invoke() throws WebServicesFault {
			try {
				Call call = conexion.createCall(stub.cachedEndpoint);
				call.setOperation(contexto.getOperation());
				call.setOperationName(contexto.getOperation().getElementQName());
				call.setUseSOAPAction(contexto.useSOAPAction());
				call.setSOAPActionURI(contexto.getSOAPActionURI());
				call.setEncodingStyle(contexto.getEncodingStyle());
				for (Map.Entry<String, Object> p : contexto.getProperties().entrySet())
					call.setProperty(p.getKey(), p.getValue());
				if (stub.cachedTimeout != null)
					call.setTimeout(stub.cachedTimeout);
				synchronized (stub) {
					for (Tipos t : stub.tipos.values())
						for (Object[] r : t.registros)
							call.registerTypeMapping((Class<?>) r[0], (QName) r[1], (org.apache.axis.encoding.SerializerFactory) r[2],
									(org.apache.axis.encoding.DeserializerFactory) r[3], false);
				}
				Vector<ParamValue> respuesta = new Vector<ParamValue>();
				respuesta.add(new ParamValue(call.invoke(parametros)));
				return respuesta;
			} catch (Exception e) {
				WebServicesFault fallo = WebServicesFault.makeFault(e);
				if (e instanceof AxisFault && ((AxisFault) e).detail instanceof Exception) {
					// A declared fault of the operation comes back as its exception.
					Exception detalle = (Exception) ((AxisFault) e).detail;
					for (Iterator<?> i = contexto.getOperation().getFaults() == null ? null
							: contexto.getOperation().getFaults().iterator(); i != null && i.hasNext();)
						if (detalle.getClass().getName().equals(((FaultDesc) i.next()).getClassName()))
							fallo.setUserException(detalle);
				}
				throw fallo;
			}
		}
	}

	/** The stub's type mappings of one encoding style. */
	private static class Tipos implements TypeMapping {
		private final String estilo;
		private final ArrayList<Object[]> registros = new ArrayList<Object[]>();

		Tipos(String estilo) {
			this.estilo = estilo;
		}

		public String[] getSupportedEncodings() {
			return new String[] { estilo };
		}

		/**
		 * The encodings given are ignored in this stub, so getSupportedEncodings always returns
		 * only the style the mapping was made with; a JAX-RPC type mapping takes them as its
		 * supported encodingStyle URIs.
		 */
		public void setSupportedEncodings(String[] estilos) {
		}

		public boolean isRegistered(Class clase, QName tipo) {
			return buscar(clase, tipo) != null;
		}

		public void register(Class clase, QName tipo, SerializerFactory ser, DeserializerFactory deser) {
			Object[] r = buscar(clase, tipo);
			if (r != null)
				registros.remove(r);
			registros.add(new Object[] { clase, tipo, ser, deser });
		}

		public SerializerFactory getSerializer(Class clase, QName tipo) {
			Object[] r = buscar(clase, tipo);
			return r == null ? null : (SerializerFactory) r[2];
		}

		public DeserializerFactory getDeserializer(Class clase, QName tipo) {
			Object[] r = buscar(clase, tipo);
			return r == null ? null : (DeserializerFactory) r[3];
		}

		public void removeSerializer(Class clase, QName tipo) {
			Object[] r = buscar(clase, tipo);
			if (r != null)
				r[2] = null;
		}

		public void removeDeserializer(Class clase, QName tipo) {
			Object[] r = buscar(clase, tipo);
			if (r != null)
				r[3] = null;
		}

		private Object[] buscar(Class<?> clase, QName tipo) {
			for (Object[] r : registros)
				if (r[0].equals(clase) && r[1].equals(tipo))
					return r;
			return null;
		}
	}
}
