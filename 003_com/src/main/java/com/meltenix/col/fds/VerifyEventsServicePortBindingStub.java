/*
 * Calls the five operations of a SOAP verification service through Apache Axis: each public method
 * builds an operation description, invokes it on the cached endpoint with a key/value array and a
 * string argument, and converts the reply to a KeyValuePair array. Every call creates a new Call
 * object, so nothing is shared between calls beyond the endpoint, timeout and service held by the
 * Axis Stub base class.
 */
package com.meltenix.col.fds;

/**
 * Cliente Axis del puerto VerifyEventsServicePort (SOAP document/literal wrapped, espacio de nombres
 * http://verify.services.verisign.com/): cada operacion envia los pares llave/valor y el argumento.
 */
public class VerifyEventsServicePortBindingStub extends org.apache.axis.client.Stub implements VerifyEventsService
{
    private static final String NS = "http://verify.services.verisign.com/";
    /**
     * Schema type that KeyValuePair is mapped to, both for the request array and for the returned
     * array.
     */
    private static final javax.xml.namespace.QName TIPO_PAR = new javax.xml.namespace.QName(NS, "keyValuePair");
    private static final javax.xml.namespace.QName TIPO_TEXTO = new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string");

    public VerifyEventsServicePortBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault
    {
        // Without a given service a new default Axis Service is created, so createCall always has
        // a service to use.
        if (service == null)
        {
            super.service = new org.apache.axis.client.Service();
        } else
        {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    /**
     * paresPrimero decides both the wire names and the order: true sends the pairs as arg0 and the
     * string as arg1, false swaps them, matching the order of the Object array the caller passes
     * to invocar.
     */
    private static org.apache.axis.description.OperationDesc operacion(String nombre, boolean paresPrimero, boolean respuesta)
    {
        org.apache.axis.description.OperationDesc oper = new org.apache.axis.description.OperationDesc();
        oper.setName(nombre);
        org.apache.axis.description.ParameterDesc pares = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", paresPrimero ? "arg0" : "arg1"),
                org.apache.axis.description.ParameterDesc.IN, TIPO_PAR, KeyValuePair[].class, false, false);
        pares.setOmittable(true);
        org.apache.axis.description.ParameterDesc argumento = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", paresPrimero ? "arg1" : "arg0"),
                org.apache.axis.description.ParameterDesc.IN, TIPO_TEXTO, String.class, false, false);
        argumento.setOmittable(true);
        oper.addParameter(paresPrimero ? pares : argumento);
        oper.addParameter(paresPrimero ? argumento : pares);
        // False declares a void return, used by verifyAsync, whose result is discarded.
        if (respuesta)
        {
            oper.setReturnType(TIPO_PAR);
            oper.setReturnClass(KeyValuePair[].class);
            oper.setReturnQName(new javax.xml.namespace.QName("", "return"));
        } else
        {
            oper.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        }
        oper.setStyle(org.apache.axis.constants.Style.WRAPPED);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        return oper;
    }

    private Object invocar(org.apache.axis.description.OperationDesc oper, Object[] parametros) throws java.rmi.RemoteException
    {
        // Fails before any network work when no endpoint URL was supplied to the constructor.
        if (super.cachedEndpoint == null)
        {
            throw new org.apache.axis.NoEndPointException();
        }
        try
        {
            org.apache.axis.client.Call _call = (org.apache.axis.client.Call) super.service.createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            // The timeout is applied only when one has been set on the stub; otherwise the Axis
            // default applies.
            if (super.cachedTimeout != null)
            {
                _call.setTimeout(super.cachedTimeout);
            }
            _call.setOperation(oper);
            _call.setUseSOAPAction(true);
            _call.setSOAPActionURI("");
            _call.setEncodingStyle(null);
            // Registers bean serialization for KeyValuePair on each call so its key and value
            // properties are written and read as elements of keyValuePair.
            _call.registerTypeMapping(KeyValuePair.class, TIPO_PAR, org.apache.axis.encoding.ser.BeanSerializerFactory.class,
                    org.apache.axis.encoding.ser.BeanDeserializerFactory.class, false);
            // With literal use, xsi:type attributes and multi-ref encoding are turned off so the
            // body carries plain elements.
            _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
            _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
            _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
            // Sets the operation QName with the service namespace, since the descriptor itself
            // holds only the bare name.
            _call.setOperationName(new javax.xml.namespace.QName(NS, oper.getName()));
            setRequestHeaders(_call);
            return _call.invoke(parametros);
        } catch (javax.xml.rpc.ServiceException _t)
        {
            // Only a failure to create the Call is wrapped here; RemoteExceptions from invoke pass
            // straight through.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    private static KeyValuePair[] pares(Object respuesta)
    {
        // A null reply stays null and an array already of the right type is returned as is;
        // anything else, such as an Object array, goes through JavaUtils.convert.
        if (respuesta == null || respuesta instanceof KeyValuePair[])
        {
            return (KeyValuePair[]) respuesta;
        }
        return (KeyValuePair[]) org.apache.axis.utils.JavaUtils.convert(respuesta, KeyValuePair[].class);
    }

    public KeyValuePair[] verifySync(KeyValuePair[] datos, String argumento) throws java.rmi.RemoteException
    {
        return pares(invocar(operacion("verifySync", true, true), new Object[] { datos, argumento }));
    }

    public void verifyAsync(KeyValuePair[] datos, String argumento) throws java.rmi.RemoteException
    {
        invocar(operacion("verifyAsync", true, false), new Object[] { datos, argumento });
    }

    public KeyValuePair[] verifySimulatedSync(KeyValuePair[] datos, String argumento) throws java.rmi.RemoteException
    {
        return pares(invocar(operacion("verifySimulatedSync", true, true), new Object[] { datos, argumento }));
    }

    /**
     * The fraud operations take the string first, so they are described with paresPrimero false.
     */
    public KeyValuePair[] verifyFraud(String argumento, KeyValuePair[] datos) throws java.rmi.RemoteException
    {
        return pares(invocar(operacion("verifyFraud", false, true), new Object[] { argumento, datos }));
    }

    public KeyValuePair[] verifyNotFraud(String argumento, KeyValuePair[] datos) throws java.rmi.RemoteException
    {
        return pares(invocar(operacion("verifyNotFraud", false, true), new Object[] { argumento, datos }));
    }
}
