/*
 * Axis service that builds VerifyEventsServicePortBindingStub instances for the single port
 * VerifyEventsServicePort. The endpoint address comes from property FDS_URL on first use and is
 * cached in this instance, unless setEndpointAddress supplies it first. HiloFDS creates a new
 * locator for each call, so each call reads the property again. The generic getPort methods return
 * the same kind of stub when the requested interface fits VerifyEventsService, and otherwise throw
 * ServiceException.
 */
package com.meltenix.col.fds;

public class VerifyEventsServiceServiceLocator extends org.apache.axis.client.Service implements VerifyEventsServiceService {
    /**
     * Codigo de version
     */
    private static final long serialVersionUID = -1315817400508060141L;

    public VerifyEventsServiceServiceLocator() 
    {
    }


    public VerifyEventsServiceServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public VerifyEventsServiceServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for VerifyEventsServicePort
    private java.lang.String VerifyEventsServicePort_address = null;

    @Override
    public java.lang.String getVerifyEventsServicePortAddress() {
        return obtenerURL();
    }
    
    private String obtenerURL()
    {        
        // A null cache triggers a read; a failed read returns "", which is cached, while a missing
        // key returns null and is read again next time.
        if(VerifyEventsServicePort_address == null)
        {
            // lee propiedades 
            VerifyEventsServicePort_address = LectorPropiedadesFDS.cargarPropiedad("FDS_URL");
        } 
        return VerifyEventsServicePort_address;       
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String VerifyEventsServicePortWSDDServiceName = "VerifyEventsServicePort";

    public java.lang.String getVerifyEventsServicePortWSDDServiceName() {
        return VerifyEventsServicePortWSDDServiceName;
    }

    public void setVerifyEventsServicePortWSDDServiceName(java.lang.String name) {
        VerifyEventsServicePortWSDDServiceName = name;
    }

    public VerifyEventsService getVerifyEventsServicePort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // An empty or null address makes the URL constructor throw MalformedURLException,
            // which is rethrown as ServiceException.
            endpoint = new java.net.URL(obtenerURL());
        } catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getVerifyEventsServicePort(endpoint);
    }

    public VerifyEventsService getVerifyEventsServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // An AxisFault here yields null rather than an exception; in HiloFDS the verifySync
            // call on that null then throws and is caught by run().
            VerifyEventsServicePortBindingStub _stub = new VerifyEventsServicePortBindingStub(portAddress, this);
            _stub.setPortName(getVerifyEventsServicePortWSDDServiceName());
            return _stub;
        } catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setVerifyEventsServicePortEndpointAddress(java.lang.String address) {
        VerifyEventsServicePort_address = address;
    }


    @SuppressWarnings("unchecked")
	@Override
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // The interface class is held in a static field, loaded once by name and shared by all
            // locators.
            if (claseServicio == null) {
                try {
                    claseServicio = Class.forName("com.meltenix.col.fds.VerifyEventsService");
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
            // Accepts VerifyEventsService or any subinterface; any other interface falls through
            // to the exception after the try block.
            if (claseServicio.isAssignableFrom(serviceEndpointInterface)) {
                VerifyEventsServicePortBindingStub _stub = new VerifyEventsServicePortBindingStub(new java.net.URL(obtenerURL()), this);
                _stub.setPortName(getVerifyEventsServicePortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps every failure inside the try, including the NoClassDefFoundError thrown above
            // and a malformed address, in a ServiceException.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    @SuppressWarnings("unchecked")
	@Override
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the lookup is done by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared; the known port gets the stub for the configured
        // address, and any other name gets an interface-matched stub renamed to the given QName.
        if ("VerifyEventsServicePort".equals(inputPortName)) {
            return getVerifyEventsServicePort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    @Override
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://verify.services.verisign.com/", "VerifyEventsServiceService");
    }

    /**
     * Built on first call with the one port QName and reused afterwards.
     */
    private java.util.HashSet ports = null;
    
    @SuppressWarnings("unchecked")
	static
    Class claseServicio;

    @Override
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://verify.services.verisign.com/", "VerifyEventsServicePort"));
        }
        return ports.iterator();
    }

    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only this port name is accepted; the address replaces the cached value, so obtenerURL no
        // longer reads FDS_URL.
        if ("VerifyEventsServicePort".equals(portName)) {
            setVerifyEventsServicePortEndpointAddress(address);
        }
        else 
        { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Only the local part of the QName is used, so its namespace is not checked.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
