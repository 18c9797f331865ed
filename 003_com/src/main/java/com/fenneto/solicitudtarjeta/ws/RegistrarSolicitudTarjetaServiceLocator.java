/*
 * Client-side locator for the card-request SOAP service: it works out an endpoint address and
 * hands out a RegistrarSolicitudWS stub for its one port, RegistrarSolicitudWSPort. The default
 * address is read from solicitudTarjeta.properties each time a locator is constructed, and a
 * per-port override in the inherited context takes precedence over it. Both getPort variants go
 * through getRegistrarSolicitudWSPort(), which turns the address into a URL and delegates to
 * getRegistrarSolicitudWSPort(URL). That method asks the inherited getStub for an instance of
 * RegistrarSolicitudWSPortBindingStub and tags it with the WSDD port name, which setPortNamePrefix
 * or its setter may change beforehand.
 */
package com.fenneto.solicitudtarjeta.ws;

import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.AgnosticService;
import com.ibm.ws.webservices.multiprotocol.GeneratedService;
import com.ibm.ws.webservices.multiprotocol.ServiceContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public class RegistrarSolicitudTarjetaServiceLocator extends AgnosticService implements GeneratedService, RegistrarSolicitudTarjetaService {
    
        /**
         * Resolved by Class.getResourceAsStream relative to the package of the runtime class,
         * which for this class is com/fenneto/solicitudtarjeta/ws, so the file has to sit beside
         * the class on the classpath.
         */
        private static final String RUTA_SOLICITUDTARJETA = "solicitudTarjeta.properties";
        
        /**
         * Names the service by its WSDL QName and records the locator class name in the inherited
         * context; the endpoint field below is initialized from the properties file after super
         * returns and before the rest of this body runs.
         */
        public RegistrarSolicitudTarjetaServiceLocator() {
                super(QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "RegistrarSolicitudTarjetaService"));
        context.setLocatorName("com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudTarjetaServiceLocator");
        }

        /**
         * Takes a context from the caller instead of building one from the service QName; the
         * locator name is set on it in the same way.
         */
        public RegistrarSolicitudTarjetaServiceLocator(ServiceContext ctx) {
        super(ctx);
        context.setLocatorName("com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudTarjetaServiceLocator");
        }
        
        /**
         * Opens, loads and closes the properties file on every call and returns the value for the
         * key, or null when the key is absent. IOExceptions from load or close are printed, not
         * rethrown, and the lookup then runs on whatever was loaded.
         */
        private final String devuelvePropiedad(String propiedad){
          Properties prop = new Properties();
          InputStream in = getClass().getResourceAsStream(RUTA_SOLICITUDTARJETA);
          try {
            prop.load(in);
          } catch (IOException e) {
              e.printStackTrace();
          }
          String dato_propiedad = prop.getProperty(propiedad);
          try {
            in.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
          return dato_propiedad;
        }
    
         /**
          * Instance field initializer, so every new locator reads the file again; the key is used
          * exactly as written.
          */
         String registrarSolicitudWSPort_address = devuelvePropiedad("RUTA_BONITA");
    
        /**
         * An override wins only when the context holds an override map that has an entry for
         * RegistrarSolicitudWSPort; a null map and a missing entry both fall back to the address
         * from the properties file.
         */
        public String getRegistrarSolicitudWSPortAddress() {
                if (context.getOverriddingEndpointURIs() == null) {
                        return registrarSolicitudWSPort_address;
                }
        String overriddingEndpoint = (String) context.getOverriddingEndpointURIs().get("RegistrarSolicitudWSPort");
                if (overriddingEndpoint != null) {
                        return overriddingEndpoint;
                } else {
                        return registrarSolicitudWSPort_address;
                }
        }

    // Utilizado en getRegistrarSolicitudWSPort ()
    private String registrarSolicitudWSPortPortName = "RegistrarSolicitudWSPort";
        /**
         * Must stay declared after registrarSolicitudWSPortPortName: field initializers run in
         * textual order, so this copies RegistrarSolicitudWSPort rather than null.
         */
        private String registrarSolicitudWSPortWSDDPortName = registrarSolicitudWSPortPortName;

        public String getRegistrarSolicitudWSPortWSDDPortName() {
                return registrarSolicitudWSPortWSDDPortName;
        }

        public void setRegistrarSolicitudWSPortWSDDPortName(String name) {
                this.registrarSolicitudWSPortWSDDPortName = name;
        }

        /**
         * If the address, whether from the file or from an override, is not a valid URL (for
         * example localhost:9080/ws with no protocol), this returns null instead of a stub, and
         * getPort passes that null on to its caller.
         */
        public RegistrarSolicitudWS getRegistrarSolicitudWSPort() throws ServiceException {
                URL endpoint;
                try {
                        endpoint = new URL(getRegistrarSolicitudWSPortAddress());
                } catch (MalformedURLException e) {
            return null;
                }
        return getRegistrarSolicitudWSPort(endpoint);
        }

        /**
         * The port name and its binding namespace from getPort2NamespaceMap select the binding;
         * the stub class is given by name and the endpoint is passed as text.
         */
        public RegistrarSolicitudWS getRegistrarSolicitudWSPort(URL portAddress) throws ServiceException {
                String inputPortName = registrarSolicitudWSPortPortName;
        String originalInputPortName = inputPortName;
                String bindingName = (String) getPort2NamespaceMap().get(inputPortName);
        com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS _stub = (com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS) getStub(originalInputPortName, bindingName, (registrarSolicitudWSClass == null) ? (registrarSolicitudWSClass = _class$("com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS")) : registrarSolicitudWSClass, "com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWSPortBindingStub", portAddress.toString());
                // The WSDD port name is set only when the returned object is an engine Stub. It is
                // the plain port name unless setPortNamePrefix or the setter changed it.
                if (_stub instanceof Stub) {
                ((Stub)_stub).setPortName(registrarSolicitudWSPortWSDDPortName);
                }
                return _stub;
    }

        /**
         * Matches when the requested interface is RegistrarSolicitudWS or a subtype of it. Any
         * Throwable inside, including the NullPointerException from a null argument, is wrapped in
         * ServiceException, and a non-matching interface falls through to the error below.
         */
        public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
                try {
            if (((registrarSolicitudWSClass == null) ? (registrarSolicitudWSClass = _class$("com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS")) : registrarSolicitudWSClass).isAssignableFrom(serviceEndpointInterface)) {
                                        return getRegistrarSolicitudWSPort();
                        }
                } catch (Throwable t) {
                        throw new ServiceException(t);
                }
        throw new ServiceException("WSWS3273E: Error: No hay ninguna implementación de apéndice para la interfaz:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
        }

        /**
         * Only the local part of the QName is compared; its namespace and the interface argument
         * are ignored. Any other name throws a ServiceException with no message, and a null QName
         * fails at the first line.
         */
        public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
                String inputPortName = portName.getLocalPart();
                if ("RegistrarSolicitudWSPort".equals(inputPortName)) {
                        return getRegistrarSolicitudWSPort();
                } else {
                        throw new ServiceException();
                }
        }

        /**
         * Builds prefix/port, e.g. prefix app gives app/RegistrarSolicitudWSPort. It always starts
         * from the base port name, so repeated calls do not stack prefixes. It only affects stubs
         * created afterwards, because the name is copied onto each stub when it is made.
         */
        public void setPortNamePrefix(String prefix) {
                registrarSolicitudWSPortWSDDPortName = prefix + "/" + registrarSolicitudWSPortPortName;
        }

        public QName getServiceName() {
                return QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "RegistrarSolicitudTarjetaService");
        }

        private Map port2NamespaceMap = null;

        /**
         * Built once, under the lock, on first use. It maps the single port name to the SOAP 1.1
         * WSDL binding namespace, which getRegistrarSolicitudWSPort(URL) passes to getStub as
         * bindingName.
         */
        protected synchronized Map getPort2NamespaceMap() {
                if (port2NamespaceMap == null) {
                        port2NamespaceMap = new HashMap();
                        port2NamespaceMap.put(
                                "RegistrarSolicitudWSPort", 
                                 "http://schemas.xmlsoap.org/wsdl/soap/"
                        );
                }
                return port2NamespaceMap;
        }
        private HashSet ports = null;

        public Iterator getPorts() {
                if (ports == null) {
            ports = new HashSet();
                        String serviceNamespace = getServiceName().getNamespaceURI();
                    Iterator i = getPort2NamespaceMap().keySet().iterator();
                    while (i.hasNext()) {
                            ports.add(QNameTable.createQName(serviceNamespace, (String) i.next()));
                    }
        }
        return ports.iterator();
        }

    /**
     * Returns one prepared Call for registrarSolicitudTarjeta when the local part is
     * RegistrarSolicitudWSPort. A null QName and any other port name both throw ServiceException
     * with the same message.
     */
    public Call[] getCalls(QName portName) throws ServiceException {
        if (portName == null) {
            throw new ServiceException("WSWS3062E: Error: portName no debe ser nulo.");
        }
        if(portName.getLocalPart().equals("RegistrarSolicitudWSPort")) {
            return new Call[] {
                        createCall(portName, "registrarSolicitudTarjeta", "null")
            };
        }
        throw new ServiceException("WSWS3062E: Error: portName no debe ser nulo.");
    }
    static Class registrarSolicitudWSClass;

    /**
     * Loads a class by name to fill the lazily set static Class field. It turns the checked
     * ClassNotFoundException into a NoClassDefFoundError so that it can be used inside field
     * expressions.
     */
    private static Class _class$(String className) {
        try {
                return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
                throw new NoClassDefFoundError(cnfe.getMessage());
        }
        }
}
