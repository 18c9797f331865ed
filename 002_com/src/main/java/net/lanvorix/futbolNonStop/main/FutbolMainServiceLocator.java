/*
 * Locates the football service's single port, FutbolMainPort, and builds a client stub for it. The
 * endpoint comes from a context override keyed by port name when one is set, and otherwise from a
 * default address field that a setter can replace. getFutbolMainPort parses that address into a
 * URL and passes it to the URL overload. That overload looks up the SOAP namespace in a lazily
 * built port-to-namespace map, resolves the FutbolMainDelegate interface and caches it in a static
 * field, asks the runtime for the stub, and then applies the deployment port name. The getPort
 * overloads, getPorts and getCalls all answer only for that one port name, and the deployment port
 * name must be set before any getPort call for the stub to pick it up.
 */
package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class FutbolMainServiceLocator extends com.ibm.ws.webservices.multiprotocol.AgnosticService implements net.lanvorix.futbolNonStop.main.FutbolMainService, com.ibm.ws.webservices.multiprotocol.GeneratedService {
    /**
     * Default endpoint, used whenever the context supplies no override for FutbolMainPort;
     * setFutbolMainPort_address replaces it.
     */
    private java.lang.String futbolMainPort_address = "http://203.0.113.10:9080/Futbol/FutbolMainService";

    public FutbolMainServiceLocator() {
        // The no-argument form builds its context from the service QName, the same namespace and
        // local name FutbolMainService that getServiceName returns.
        super(QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/","FutbolMainService"));
        context.setLocatorName("net.lanvorix.futbolNonStop.main.FutbolMainServiceLocator");
    }

    public FutbolMainServiceLocator(com.ibm.ws.webservices.multiprotocol.ServiceContext ctx) {
        super(ctx);
        context.setLocatorName("net.lanvorix.futbolNonStop.main.FutbolMainServiceLocator");
    }

    public java.lang.String getFutbolMainPortAddress() {
        // With no override map the default is used, and a map without a FutbolMainPort entry also
        // falls back to the default, so overrides for other port names change nothing here.
        if (context.getOverriddingEndpointURIs() == null)
            return futbolMainPort_address;
        else {
            java.lang.String overriddingEndpoint = (java.lang.String) context.getOverriddingEndpointURIs().get("FutbolMainPort");
            if (overriddingEndpoint != null)
                return overriddingEndpoint;
            else
                return  futbolMainPort_address;
        }   
    }

    // El WSDDportName se inicializa con el nombre del puerto del servicio.
    // Si el fichero de despliegue usa otro nombre, actualízalo llamando
    //    setFutbolMainPortWSDDPortName() o setPortNamePrefix()
    //    antes de llamar a getPort(QName,Class) o getPort().
    private java.lang.String futbolMainPortPortName = "FutbolMainPort";
    /**
     * Name applied to the stub through setPortName; it starts equal to the port name, and
     * setPortNamePrefix rewrites it, so prefix "app" gives "app/FutbolMainPort".
     */
    private java.lang.String futbolMainPortWSDDPortName = "FutbolMainPort";

    public java.lang.String getFutbolMainPortWSDDPortName() {
        return futbolMainPortWSDDPortName;
    }

    public void setFutbolMainPortWSDDPortName(java.lang.String name) {
        futbolMainPortWSDDPortName = name;
    }

    public net.lanvorix.futbolNonStop.main.FutbolMainDelegate getFutbolMainPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(getFutbolMainPortAddress());
        }
        catch (java.net.MalformedURLException e) {
            // A malformed address yields null rather than a ServiceException, so callers of this
            // overload, including both getPort methods, must handle a null stub.
            return null;
        }
        return getFutbolMainPort(endpoint);
    }

    public net.lanvorix.futbolNonStop.main.FutbolMainDelegate getFutbolMainPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        // Usando el nombre de puerto configurado.
        java.lang.String futbolMainPortPortName = this.futbolMainPortPortName;
        // Usar el espacio de nombres del puerto con el fin de determinar el protocolo soap para usar
        java.lang.String namespace = (java.lang.String) getPort2NamespaceMap().get(this.futbolMainPortPortName);
        // Reads the static cache first; on a miss the interface is loaded by name and stored, and
        // a missing class surfaces as NoClassDefFoundError.
        Class futbolMainDelegateClass = FutbolMainServiceLocator.futbolMainDelegateClass;
        if( futbolMainDelegateClass == null){
            try{
                futbolMainDelegateClass = Class.forName("net.lanvorix.futbolNonStop.main.FutbolMainDelegate");
            }
            catch(java.lang.ClassNotFoundException e){
                throw new java.lang.NoClassDefFoundError(e.getMessage());
            }
            FutbolMainServiceLocator.futbolMainDelegateClass = futbolMainDelegateClass;
        }
        // The runtime picks the stub by port name and SOAP namespace, and it is given the stub
        // class name and the URL string so it can create the stub for that address.
        net.lanvorix.futbolNonStop.main.FutbolMainDelegate stub = (net.lanvorix.futbolNonStop.main.FutbolMainDelegate) getStub(futbolMainPortPortName, namespace , futbolMainDelegateClass, "net.lanvorix.futbolNonStop.main.FutbolMainPortBindingStub", portAddress.toString());
        // Only stubs of the runtime's Stub type take the WSDD port name; any other result is
        // returned unchanged.
        if (stub instanceof Stub) {
            ((Stub) stub).setPortName(futbolMainPortWSDDPortName);
        }
        return stub;
    }
 
    public java.rmi.Remote getPort(java.lang.Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            Class futbolMainDelegateClass = FutbolMainServiceLocator.futbolMainDelegateClass;
            if( futbolMainDelegateClass == null){
                try{
                    futbolMainDelegateClass = Class.forName("net.lanvorix.futbolNonStop.main.FutbolMainDelegate");
                }
                catch(java.lang.ClassNotFoundException e){
                    throw new java.lang.NoClassDefFoundError(e.getMessage());
                }
                FutbolMainServiceLocator.futbolMainDelegateClass = futbolMainDelegateClass;
            }
            // Accepts FutbolMainDelegate itself or any interface extending it; anything else falls
            // through to the WSWS3273E exception below.
            if (futbolMainDelegateClass.isAssignableFrom(serviceEndpointInterface)) {
                return getFutbolMainPort();
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps any failure from the lookup, including the NoClassDefFoundError above, in a
            // ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("WSWS3273E: Error: No hay ninguna implementación de apéndice para la interfaz:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, java.lang.Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        java.lang.String inputPortName = portName.getLocalPart();

        // Only the local part of the QName is compared, so the name FutbolMainPort is accepted
        // under any namespace.
        if ("FutbolMainPort".equals(inputPortName)) {
            return getFutbolMainPort();
        }
        else  {
            throw new javax.xml.rpc.ServiceException();
        }
    }

    public void setPortNamePrefix(java.lang.String prefix) {
        // Built from the port name rather than the current WSDD name, so repeated calls replace
        // the prefix instead of stacking prefixes.
        futbolMainPortWSDDPortName = prefix + "/" + futbolMainPortPortName;
    }

    public javax.xml.namespace.QName getServiceName() {
        return QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/","FutbolMainService");
    }

    private java.util.Map port2NamespaceMap = null;

    /*
     * Recuperar una asignación de nombre de puerto a espacio de nombres del proveedor soap.
     */
    protected synchronized java.util.Map getPort2NamespaceMap(){
        // Built on the first call under the method's lock; its single entry maps FutbolMainPort to
        // the WSDL SOAP binding namespace.
        if( port2NamespaceMap == null){
            port2NamespaceMap = new java.util.HashMap();
            port2NamespaceMap.put("FutbolMainPort", "http://schemas.xmlsoap.org/wsdl/soap/");
        }
        return port2NamespaceMap;
    }

    private java.util.HashSet ports = null;
    // Caché de la clase de la interfaz FutbolMainDelegate
    static Class futbolMainDelegateClass;

    public java.util.Iterator getPorts() {
        // Filled once from the namespace map's keys, each qualified with the service namespace, so
        // it holds one QName for FutbolMainPort.
        if (ports == null) {
            ports = new java.util.HashSet();
            java.lang.String serviceNamespace = getServiceName().getNamespaceURI();
            java.util.Iterator portNameIterator = getPort2NamespaceMap().keySet().iterator();
            while (portNameIterator.hasNext()) {
                ports.add(QNameTable.createQName(serviceNamespace, (String) portNameIterator.next()));
            }
        }
        return ports.iterator();
    }
    /**
    * Devuelve un conjunto de llamadas (de tipo javax.xml.rpc.Call) para invocar
    * al servicio web al nivel más bajo. Cada llamada se crea con el nombre del
    * puerto y el nombre de la operación.
    * <br><br>
    * @param portName Nombre del puerto del WSDL para el que se desee obtener las llamadas.
    * @return Un array de javax.xml.rpc.Call instanciado.
    */
    public javax.xml.rpc.Call[] getCalls(javax.xml.namespace.QName portName) throws javax.xml.rpc.ServiceException {
        if (portName == null ) {
            throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName no debe ser nulo.");
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("FutbolMainPort".equals(inputPortName)) {
            // Returns a one-element array holding a call for the getMessageFutbol operation on the
            // given port.
            return new javax.xml.rpc.Call[] { createCall(portName, "getMessageFutbol", "null" ) };
        }
        else  {
            throw new javax.xml.rpc.ServiceException("WSWS3062E: Error: portName no debe ser nulo.");
        }
    }

    public void setFutbolMainPort_address(java.lang.String futbolMainPort_address) {
        // Affects later lookups only when the context has no override for this port, because
        // getFutbolMainPortAddress checks the override first.
        this.futbolMainPort_address = futbolMainPort_address;
    }
}
