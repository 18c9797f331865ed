package net.lanvorix.futbolNonStop.main;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Static description of the port's operations and types, built once at class load and exposed as
 * read-only maps.
 */
public class FutbolMainServiceInformation implements ServiceInformation {

    private static Map operationDescriptions;
    private static Map typeMappings;

    static {
        initOperationDescriptions();
        initTypeMappings();
    }
  
  private static void initOperationDescriptions() {
    
    // Shape: port name maps to an operation name, which maps to a list of OperationDesc; the list
    // allows overloads.
    operationDescriptions = new HashMap();
            Map innerOperations = new HashMap();
            {
                List operationList = new ArrayList();
                innerOperations.put("getMessageFutbol", operationList);
                {
                    OperationDesc getMessageFutbol0Op = _getMessageFutbol0Op();
                    operationList.add(getMessageFutbol0Op);
                }
            }
            operationDescriptions.put("FutbolMainPort", innerOperations);
        
        // Only the outer map is made read-only; the inner operation map and list stay mutable.
        operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
  }

  /**
   * Matches the stub's description except that the SOAPAction argument is null instead of "" and
   * no literal use is set.
   */
  private static OperationDesc _getMessageFutbol0Op() {
    OperationDesc getMessageFutbol0Op = null;
        ParameterDesc[] _params0 = null;
        {
            ParameterDesc descs[] = new ParameterDesc[1];
            descs[0] = new ParameterDesc(QNameTable.createQName("", "arg0"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null ? (stringClass = _staticClassForName("java.lang.String")) : stringClass, false, false, false, true, true, false);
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
            _returnDesc0 = new ParameterDesc(QNameTable.createQName("", "return"), (byte) 2, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass == null ? (stringClass = _staticClassForName("java.lang.String")) : stringClass, true, false, false, true, true, false);
        }
        {
            _returnDesc0.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }
        {
            _returnDesc0.setOption("partName", "string");
        }
        FaultDesc[] _faults0 = null;
        {
            _faults0 = new FaultDesc[] {
                new FaultDesc(QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), "net.lanvorix.futbolNonStop.main.Exception", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"), QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"))
            };
        }
        getMessageFutbol0Op = new OperationDesc("getMessageFutbol", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbol"), _params0, _returnDesc0, _faults0, null);
        {
            getMessageFutbol0Op.setOption("inputMessageQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbol"));
        }
        {
            getMessageFutbol0Op.setOption("ServiceQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "FutbolMainService"));
        }
        {
            getMessageFutbol0Op.setOption("ResponseNamespace", "http://main.futbolNonStop.lanvorix.net/");
        }
        {
            getMessageFutbol0Op.setOption("buildNum", "cf150632.18");
        }
        {
            getMessageFutbol0Op.setOption("ResponseLocalPart", "getMessageFutbolResponse");
        }
        {
            getMessageFutbol0Op.setOption("targetNamespace", "http://main.futbolNonStop.lanvorix.net/");
        }
        {
            getMessageFutbol0Op.setOption("outputMessageQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "getMessageFutbolResponse"));
        }
        {
            getMessageFutbol0Op.setOption("portTypeQName", QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "FutbolMainDelegate"));
        }
        getMessageFutbol0Op.setStyle(Style.WRAPPED);
        return getMessageFutbol0Op;
  }

  private static void initTypeMappings() { 
  
    typeMappings = new HashMap();
        // Maps the fault's XML type name to the Java Exception class, loading that class on first
        // need.
        typeMappings.put(QNameTable.createQName("http://main.futbolNonStop.lanvorix.net/", "Exception"),
          exceptionClass == null ? (exceptionClass = _staticClassForName("net.lanvorix.futbolNonStop.main.Exception")) : exceptionClass);
        typeMappings = Collections.unmodifiableMap(typeMappings);

  }
    
    
    /**
     * Returns a Map whose keys are the XML QNames of the service's types
     * and whose values are the corresponding Java Class objects.
     *
     * @return         A Map keyed by XML QNames, returning 
     *                 the corresponding Java Class objects.
     */
  public Map getTypeMappings() {
    return typeMappings;
  }


    /**
     * Returns the Java Class object for the supplied XML QName.
     *
     * @param xmlName XML QName to map to a Java Class object.
     * @return        The Java Class object for the supplied XML QName if one 
     *                is registered, otherwise null.
     */
  public Class getJavaType(QName xmlName) {
    return (Class) typeMappings.get(xmlName);
  }


    /**
     * Returns a Map of all the operations on the supplied port,
     * where each key is a String, the local part of the matching 
     * operation's qname, and each value is a List of OperationDesc
     * objects. There will be a entry in the returned Map for
     * each distinct operation name; the List value for each entry
     * contains all the OperationDesc's for that particular operation name.
     *   
     * @param portName The name of the port, from wsdl:portName,
     *                 that the operation occurs on.
     * @return         A Map keyed by operation name, containing all the
     *                 OperationDesc objects for a particular operation,
     *                 or null if the port is unknown.
     */
  public Map getOperationDescriptions(String portName) {
    // Returns null for any port other than "FutbolMainPort".
    return (Map) operationDescriptions.get(portName);
  }


    /**
     * Returns a List of OperationDesc objects for the operations
     * on the supplied port and baseOperationName. In the case of overloading
     * we will expect a List of more than one.
     *
     * @param portName          The name of the port, from wsdl:portName,
     *                          that the operation occurs on.
     * @param baseOperationName The base name of the operation.
     * @return                  A List of OperationDesc's, one for each operation that 
     *                          matches the supplied portName and baseOperationName,
     *                          or null if there is none.
     */
  public List getOperationDescriptions(String portName, String baseOperationName) {
    // A null result means the port or the operation name is unknown.
    Map innerMap = (Map) operationDescriptions.get(portName);
        if (innerMap != null) 
      return (List) innerMap.get(baseOperationName);
    else
      return null;
  }
  static Class stringClass =  null;
  static Class exceptionClass =  null;

  private static Class _staticClassForName(String name) {
    try {
        return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
