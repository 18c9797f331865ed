/*
 * Client stub that sends the getMessageFutbol call as a literal, wrapped SOAP message and returns
 * the string reply. Class loading builds one shared operation description. Each constructor sets
 * up the service, engine, type mapping for the Exception fault bean, and connection. Each call
 * takes a template message context, creating and caching it the first time, clones it, and invokes
 * it through the cached connection. A fault that carries a user exception is rethrown as
 * Exception. The reply's first value is cast to String, or converted if the cast fails.
 */
package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.client.Stub.Invoke;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMapping;

public class FutbolMainPortBindingStub extends Stub implements FutbolMainDelegate {
      public FutbolMainPortBindingStub(URL endpointURL, Service service) throws WebServicesFault {
         // A null service is replaced by a default engine service, so engine and connection can
         // always be obtained.
         if (service == null) {
            super.service = new com.ibm.ws.webservices.engine.client.Service();
         }

         else 
            super.service = service;
         super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
         // Runs only after service and engine are set, because it reads the type mapping through
         // the stub.
         initTypeMapping();
         super.cachedEndpoint = endpointURL;
         super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
         // One slot, because this stub has a single operation, at index _getMessageFutbolIndex0.
         super.messageContexts = new MessageContext[1];
      }




    /**
     * Registers bean serializer and deserializer factories mapping the Exception class to the XML
     * type Exception in the service namespace, so fault details can be read back as that class.
     */
    private void initTypeMapping() {
        TypeMapping tm = super.getTypeMapping("");
        Class javaType;
        QName xmlType;
        QName compQName;
        QName compTypeQName;
        Class cls;
        SerializerFactory sf = null;
        DeserializerFactory df = null;

    javaType = null;
    xmlType = null;
    compQName = null;
    compTypeQName = null;
    sf = null;
    df = null;
    // Class objects are loaded on first use and cached in static fields. Concurrent first calls
    // may each load the class, but they store the same Class.
    cls = exceptionClass;
    if (cls == null) {
        try {
            cls = Class.forName("net.lanvorix.futbolNonStop.main.Exception");
        }
        catch (ClassNotFoundException cnfe) {
             throw new NoClassDefFoundError(cnfe.getMessage());
        }
        cls = exceptionClass = cls;
    }
    javaType = cls;
    xmlType = QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception");
    cls = beanSerializerFactoryClass;
    if (cls == null) {
        try {
            cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
        }
        catch (ClassNotFoundException cnfe) {
             throw new NoClassDefFoundError(cnfe.getMessage());
        }
        cls = beanSerializerFactoryClass = cls;
    }
    sf = (SerializerFactory) BaseSerializerFactory.createFactory(cls, javaType, xmlType);
    cls = beanDeserializerFactoryClass;
    if (cls == null) {
        try {
            cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
        }
        catch (ClassNotFoundException cnfe) {
             throw new NoClassDefFoundError(cnfe.getMessage());
        }
        cls = beanDeserializerFactoryClass = cls;
    }
    df = (DeserializerFactory) BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
    // Registration is skipped only when neither factory could be made.
    if(sf != null || df != null)
      tm.register(javaType, xmlType, sf, df);

   }


      /**
       * Shared by all instances; the static initializer fills it, and each new template context
       * takes it.
       */
      private static OperationDesc _getMessageFutbolOperation0 = null;
      /**
       * Index into messageContexts; it stays 0, which matches the one-slot array made in the
       * constructor.
       */
      private int _getMessageFutbolIndex0 = 0;

    /**
     * Describes the operation: a request parameter arg0 and a return element named return, both
     * xsd:string in no namespace, plus the Exception fault.
     */
    private static OperationDesc _getgetMessageFutbolOperation0() {
        ParameterDesc[] _params0 = null;
        {
            ParameterDesc descs[] = new ParameterDesc[1];
            descs[0] = new ParameterDesc(QNameTable.createQName("", "arg0"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClassField == null ? (stringClassField = _staticClassForName("java.lang.String")) : stringClassField, false, false, false, true, true, false);
            _params0 = descs;
        }
        {
            _params0[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }
        {
            _params0[0].setOption("partName", "string");
        }
        ParameterDesc _returnDesc0 = null;
        {
            _returnDesc0 = new ParameterDesc(QNameTable.createQName("", "return"), (byte) 2, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClassField == null ? (stringClassField = _staticClassForName("java.lang.String")) : stringClassField, true, false, false, true, true, false);
        }
        {
            _returnDesc0.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }
        {
            _returnDesc0.setOption("partName", "string");
        }
        FaultDesc[] _faults0 = null;
        {
            // The fault's element, type and class all name Exception, which links fault replies to
            // the type mapping registered in initTypeMapping.
            _faults0 = new FaultDesc[] {
                new FaultDesc(QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), "net.lanvorix.futbolNonStop.main.Exception", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"))
            };
        }
        // The last argument is an empty SOAPAction, which matches the SOAPAction URI set on the
        // message context.
        _getMessageFutbolOperation0 = new OperationDesc("getMessageFutbol", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbol"), _params0, _returnDesc0, _faults0, "");
        {
            _getMessageFutbolOperation0.setOption("inputMessageQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbol"));
        }
        {
            _getMessageFutbolOperation0.setOption("ServiceQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "FutbolMainService"));
        }
        {
            _getMessageFutbolOperation0.setOption("ResponseNamespace", "http://main.futbolNonStop.lanvorix.net/");
        }
        {
            _getMessageFutbolOperation0.setOption("buildNum", "cf150632.18");
        }
        {
            _getMessageFutbolOperation0.setOption("ResponseLocalPart", "getMessageFutbolResponse");
        }
        {
            _getMessageFutbolOperation0.setOption("targetNamespace", "http://main.futbolNonStop.lanvorix.net/");
        }
        {
            _getMessageFutbolOperation0.setOption("outputMessageQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbolResponse"));
        }
        {
            _getMessageFutbolOperation0.setOption("portTypeQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "FutbolMainDelegate"));
        }
        // With literal use and wrapped style, arg0 goes inside a getMessageFutbol element and
        // return comes back inside getMessageFutbolResponse, both in the target namespace set
        // above.
        _getMessageFutbolOperation0.setUse(Use.LITERAL);
        _getMessageFutbolOperation0.setStyle(Style.WRAPPED);
        return _getMessageFutbolOperation0;
    }

    /**
     * Synchronized so only one thread builds and stores the template context. A later call finds
     * it in the slot and only clones it.
     */
    private synchronized Stub.Invoke _getgetMessageFutbolInvoke0(Object[] _params) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_getMessageFutbolIndex0];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_getMessageFutbolOperation0);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("");
            // No encoding style, and no type attributes or multi-refs are sent, as literal
            // messages require.
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_getMessageFutbolIndex0] = mc;
        }
        try {
            // Each call works on a clone, so settings made during one invocation do not leak into
            // the cached template or into concurrent calls.
            mc = (MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
          throw WebServicesFault.makeFault (cnse);
        }
        return new Stub.Invoke(this, connection, mc, _params);
      
    }


      public String getMessageFutbol(String arg0) throws RemoteException, Exception {
         // Without an endpoint URL the call fails at once, before any message is built.
         if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
         }
         Object[] _params = new Object[] {
            arg0
         };
         Vector _resp = null;
         try {
          _resp = _getgetMessageFutbolInvoke0(_params).invoke();
         } catch (WebServicesFault wsf){
            // A fault that maps to a user exception is rethrown as that exception. Otherwise the
            // WebServicesFault itself is thrown.
            Exception e = (Exception)((WebServicesFault)wsf).getUserException();
            if(e != null && e instanceof Exception)
              throw e;
            else
              throw wsf;
         }
         try {
            // The first entry of the response vector holds the unwrapped return value.
            return (String)((ParamValue)_resp.get(0)).getValue();
         }
         catch (java.lang.Exception ex) {
            // If the value is not already a String, super.convert turns it into one.
            java.lang.Object obj = ((ParamValue)_resp.get(0)).getValue();
            return (String) super.convert(obj, stringClassField == null ? (stringClassField = _staticClassForName("java.lang.String")) : stringClassField);
         }
      }

    /**
     * Lazily filled caches of Class objects, shared by all instances.
     */
    static Class beanSerializerFactoryClass = null;
    static Class beanDeserializerFactoryClass = null;
    static Class stringClassField = null;
    static Class exceptionClass = null;

    static {
        // Static initializers run in textual order, so this block has to stay after the
        // declaration of _getMessageFutbolOperation0. If it ran earlier, that field's "= null"
        // initializer would wipe out the description.
        _staticInit();
    }

    private static void _staticInit() {
        _getMessageFutbolOperation0 = _getgetMessageFutbolOperation0();
    }

    /**
     * Turns the checked exception into an error, so it can be used inside the conditional
     * expressions that fill stringClassField.
     */
    private static Class _staticClassForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
}
