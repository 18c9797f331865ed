/*
 * SOAP client stub for RegistrarSolicitudWS: registrarSolicitudTarjeta sends a SolicitudTarjeta in
 * a wrapped literal request and returns the string from the response. The operation description is
 * built once when the class loads and is shared by every instance. Each instance holds its own
 * service, engine, endpoint, connection and a one-slot array of message contexts. On the first
 * call a template MessageContext is built and cached in that slot; each call then clones it and
 * gives the clone, with the arguments, to an Invoke that performs the exchange. The constructor
 * registers the bean serializers for SolicitudTarjeta before any call can be made.
 */
package com.fenneto.solicitudtarjeta.ws;

import com.ibm.ws.webservices.engine.client.Stub.Invoke;
import com.ibm.ws.webservices.engine.utils.QNameTable;

public class RegistrarSolicitudWSPortBindingStub extends com.ibm.ws.webservices.engine.client.Stub implements com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS {
    
    /**
     * A null service is replaced by a new engine Service. A non-null one must be an instance of
     * the engine's own Service class, because it is cast to that type to get the engine and the
     * connection for the endpoint. The message-context array gets one slot, addressed by
     * registrarSolicitudTarjetaIndex.
     */
    public RegistrarSolicitudWSPortBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {
        if (service == null) {
            super.service = new com.ibm.ws.webservices.engine.client.Service();
        } else {
            super.service = service;
        }
        super.engine = ((com.ibm.ws.webservices.engine.client.Service)super.service).getEngine();
        initTypeMapping();
        super.cachedEndpoint = endpointURL;
        super.connection = ((com.ibm.ws.webservices.engine.client.Service)super.service).getConnection(endpointURL);
        super.messageContexts = new com.ibm.ws.webservices.engine.MessageContext[1];
    }
    
    private void initTypeMapping() {
        javax.xml.rpc.encoding.TypeMapping tm = super.getTypeMapping("");
        java.lang.Class javaType = null;
        javax.xml.namespace.QName xmlType = null;
        javax.xml.namespace.QName compQName = null;
        javax.xml.namespace.QName compTypeQName = null;
        com.ibm.ws.webservices.engine.encoding.SerializerFactory sf = null;
        com.ibm.ws.webservices.engine.encoding.DeserializerFactory df = null;
        javaType = (solicitudTarjetaClass == null) ? (solicitudTarjetaClass = _class$("com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta")) : solicitudTarjetaClass;
        xmlType = QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/","SolicitudTarjeta");
        sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory((serializerFactoryClass == null) ? (serializerFactoryClass = _class$("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory")) : serializerFactoryClass,javaType,xmlType);
        df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory((deserializerFactoryClass == null) ? (deserializerFactoryClass = _class$("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory")) : deserializerFactoryClass,javaType,xmlType);
        // Registration is skipped only when both factories come back null; one non-null factory is
        // enough.
        if (sf != null || df != null) {
                tm.register(javaType, xmlType, sf, df);
        } 

    }
    
    private static com.ibm.ws.webservices.engine.description.OperationDesc registrarSolicitudTarjetaOperation = null;
    
    /**
     * Describes the single operation: an input part SolicitudTarjeta of the bean type and a return
     * part of type xsd:string mapped to String, with an empty fault list. The options name the
     * request element registrarSolicitudTarjeta and the response element
     * registrarSolicitudTarjetaResponse in the service namespace, and use and style are set to
     * literal and wrapped.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc createRegistrarSolicitudTarjetaOperation() {
        
        com.ibm.ws.webservices.engine.description.ParameterDesc parameterDescs[] = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];
        com.ibm.ws.webservices.engine.description.ParameterDesc parameterDesc = null;
        
        parameterDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(QNameTable.createQName("","SolicitudTarjeta"), (byte) 1,QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/","SolicitudTarjeta"),(solicitudTarjetaClass == null) ? (solicitudTarjetaClass = _class$("com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta")) : solicitudTarjetaClass,false, false, false, true, true, false);        
        parameterDescs[0] = parameterDesc;
        parameterDesc.setOption("partQNameString", "{http://ws.solicitudtarjeta.fenneto.com/}SolicitudTarjeta");
        parameterDesc.setOption("partName", "SolicitudTarjeta");      
        // The local parameterDesc is reused for the return part, so after this line the input
        // descriptor is reachable only through parameterDescs[0].
        parameterDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(QNameTable.createQName("","return"), (byte) 2,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),(stringClass == null) ? (stringClass = _class$("java.lang.String")) : stringClass,true, false, false, true, true, false);
        parameterDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        parameterDesc.setOption("partName", "string");
        com.ibm.ws.webservices.engine.description.ParameterDesc returnDesc = parameterDesc;
        com.ibm.ws.webservices.engine.description.FaultDesc faultDescs[] = new com.ibm.ws.webservices.engine.description.FaultDesc[0];
        registrarSolicitudTarjetaOperation = new com.ibm.ws.webservices.engine.description.OperationDesc("registrarSolicitudTarjeta", QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "registrarSolicitudTarjeta"),  parameterDescs, returnDesc, faultDescs, "");
        registrarSolicitudTarjetaOperation.setOption("inputMessageQName", QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "registrarSolicitudTarjeta"));
        registrarSolicitudTarjetaOperation.setOption("ServiceQName", QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "RegistrarSolicitudTarjetaService"));
        registrarSolicitudTarjetaOperation.setOption("ResponseNamespace", "http://ws.solicitudtarjeta.fenneto.com/");
        registrarSolicitudTarjetaOperation.setOption("buildNum", "cf150632.18");
        registrarSolicitudTarjetaOperation.setOption("ResponseLocalPart", "registrarSolicitudTarjetaResponse");
        registrarSolicitudTarjetaOperation.setOption("targetNamespace", "http://ws.solicitudtarjeta.fenneto.com/");
        registrarSolicitudTarjetaOperation.setOption("outputMessageQName", QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "registrarSolicitudTarjetaResponse"));
        registrarSolicitudTarjetaOperation.setOption("portTypeQName", QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "RegistrarSolicitudWS"));
        registrarSolicitudTarjetaOperation.setUse(com.ibm.ws.webservices.engine.enum_.Use.LITERAL);
        registrarSolicitudTarjetaOperation.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return registrarSolicitudTarjetaOperation;
    }
    
    static  {
        // Runs once per class load; the resulting description is shared by every stub instance and
        // is read by getRegistrarSolicitudTarjetaInvoke.
        staticInit();
    }
    private static void staticInit() {
        registrarSolicitudTarjetaOperation = createRegistrarSolicitudTarjetaOperation();
    } 
    
    /**
     * Slot in messageContexts used by this operation. The constructor sizes the array to 1, so 0
     * is the only valid index.
     */
    private int registrarSolicitudTarjetaIndex = 0;
    /**
     * Synchronized, so the template context for a stub is created and cached at most once even
     * when several threads call at the same time.
     */
    private synchronized com.ibm.ws.webservices.engine.client.Stub.Invoke getRegistrarSolicitudTarjetaInvoke(java.lang.Object[] parameters) throws com.ibm.ws.webservices.engine.WebServicesFault {
        com.ibm.ws.webservices.engine.MessageContext messageContext = super.messageContexts[registrarSolicitudTarjetaIndex];
        // First call only: the template gets the shared operation description and SOAPAction use,
        // with send_type_attr and sendMultiRefs turned off. The inherited primeMessageContext then
        // fills it in, and it is stored in the slot.
        if (messageContext == null) {
            messageContext = new com.ibm.ws.webservices.engine.MessageContext(super.engine);
            messageContext.setOperation(registrarSolicitudTarjetaOperation);
            messageContext.setUseSOAPAction(true);
            messageContext.setSOAPActionURI("");
            messageContext.setEncodingStyle("");
            messageContext.setProperty("send_type_attr", java.lang.Boolean.FALSE);
            messageContext.setProperty("sendMultiRefs", java.lang.Boolean.FALSE);
            super.primeMessageContext(messageContext);
            super.messageContexts[registrarSolicitudTarjetaIndex] = messageContext;
        }
        try {
            // Every call works on a clone, so per-request changes are made on the copy and not on
            // the cached template object.
            messageContext = (com.ibm.ws.webservices.engine.MessageContext) messageContext.clone();
        } catch (java.lang.CloneNotSupportedException cnse) {
            throw com.ibm.ws.webservices.engine.WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, messageContext, parameters);
    }
    
    /**
     * Throws NoEndPointException at once when the stub has no endpoint. The response is a Vector
     * whose first element is a ParamValue holding the return part. Its value is cast straight to
     * String, and if that throws, the inherited convert turns it into a String instead. An empty
     * response makes both attempts throw ArrayIndexOutOfBoundsException, which then propagates.
     * Engine faults are rethrown unchanged.
     */
    public java.lang.String registrarSolicitudTarjeta(com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta solicitudTarjeta) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new com.ibm.ws.webservices.engine.NoEndPointException();
        }
        java.util.Vector response = null;
        try {
        response = getRegistrarSolicitudTarjetaInvoke(new java.lang.Object[] { solicitudTarjeta}).invoke();
        } catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
            wsf.getUserException();
            throw wsf;
        }
        try {
            return (java.lang.String)(((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue)response.get(0)).getValue());
        } catch (java.lang.Exception ex) {
            return (java.lang.String)super.convert(((com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue)response.get(0)).getValue(),(stringClass == null) ? (stringClass = _class$("java.lang.String")) : stringClass);
        }        
    }
    /**
     * Class objects loaded on first use by the conditional expressions through _class$ and reused
     * after that.
     */
    static Class solicitudTarjetaClass;
    static Class serializerFactoryClass;
    static Class deserializerFactoryClass;
    static Class stringClass;

    /**
     * Class lookup used by those expressions: a ClassNotFoundException becomes a
     * NoClassDefFoundError, which is unchecked and so can be thrown from inside field and argument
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
