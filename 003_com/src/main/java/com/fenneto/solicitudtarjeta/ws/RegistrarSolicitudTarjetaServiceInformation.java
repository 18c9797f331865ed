package com.fenneto.solicitudtarjeta.ws;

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
 * DO NOT EDIT
 * Clase RegistrarSolicitudTarjetaServiceInformation Base
 * Cargada por algún cliente para proporcionar una descripción del servicio
 *          en un formato independiente de proveedor.
 */
public class RegistrarSolicitudTarjetaServiceInformation implements ServiceInformation {
    private static Map operationDescriptions;
    private static Map typeMappings;

    static {
        initOperationDescriptions();
        initTypeMappings();
    }

    // Operación: registrarSolicitudTarjeta
    private static void initOperationDescriptions() {
        operationDescriptions =
                new HashMap();

        Map operationsByName;

        List operations;

        // operations initialization
        OperationDesc registrarSolicitudTarjetaOp;

        operationsByName =
                new HashMap();
        operations =
                new ArrayList();
        operationsByName.put("registrarSolicitudTarjeta", operations);
        registrarSolicitudTarjetaOp = buildRegistrarSolicitudTarjetaOp();
        operations.add(registrarSolicitudTarjetaOp);
        operationDescriptions.put("RegistrarSolicitudWSPort", operationsByName);

        operationDescriptions =
                Collections.unmodifiableMap(operationDescriptions);
    }

    private static OperationDesc buildRegistrarSolicitudTarjetaOp() {
        OperationDesc registrarSolicitudTarjetaOp = null;

        // parameterDesc
        ParameterDesc parameterDesc;

        // faultDesc
        FaultDesc faultDesces[];

        ParameterDesc parameterDescs[];

        // RegistrarSolicitudTarjetaOp parameterDesc
        parameterDesc = new ParameterDesc(QNameTable.createQName("", "SolicitudTarjeta"), (byte) 1, QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/", "SolicitudTarjeta"), (solicitudTarjetaClass == null) ? (solicitudTarjetaClass = _class$("com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta")) : solicitudTarjetaClass, false, false, false, true, true, false);
        parameterDescs = new ParameterDesc[] { parameterDesc };
        parameterDesc.setOption("partQNameString",
                                "{http://ws.solicitudtarjeta.fenneto.com/}SolicitudTarjeta");
        parameterDesc.setOption("partName", "SolicitudTarjeta");
        // Datos de salida
        parameterDesc =
                new ParameterDesc(QNameTable.createQName("", "return"), (byte) 2, QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                                                                                                          "string"),
                                  (stringClass == null) ?
                                  (stringClass =
                                   _class$("java.lang.String")) : stringClass, true, false,
                                  false, true, true, false);

        parameterDesc.setOption("partQNameString",
                                "{http://www.w3.org/2001/XMLSchema}string");
        parameterDesc.setOption("partName", "string");

        // faultDesces
        faultDesces = new FaultDesc[0];

        // Crear operación
        registrarSolicitudTarjetaOp =
                new OperationDesc("registrarSolicitudTarjeta",
                                  QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                         "registrarSolicitudTarjeta"),
                                  parameterDescs, parameterDesc,
                                  faultDesces, null);

        registrarSolicitudTarjetaOp.setOption("inputMessageQName",
                                              QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                                     "registrarSolicitudTarjeta"));
        registrarSolicitudTarjetaOp.setOption("ServiceQName",
                                              QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                                     "RegistrarSolicitudTarjetaService"));
        registrarSolicitudTarjetaOp.setOption("ResponseNamespace",
                                              "http://ws.solicitudtarjeta.fenneto.com/");
        registrarSolicitudTarjetaOp.setOption("buildNum", "cf150632.18");
        registrarSolicitudTarjetaOp.setOption("ResponseLocalPart",
                                              "registrarSolicitudTarjetaResponse");
        registrarSolicitudTarjetaOp.setOption("targetNamespace",
                                              "http://ws.solicitudtarjeta.fenneto.com/");
        registrarSolicitudTarjetaOp.setOption("outputMessageQName",
                                              QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                                     "registrarSolicitudTarjetaResponse"));
        registrarSolicitudTarjetaOp.setOption("portTypeQName",
                                              QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                                     "RegistrarSolicitudWS"));
        registrarSolicitudTarjetaOp.setStyle(Style.WRAPPED);

        return registrarSolicitudTarjetaOp;
    }

    private static void initTypeMappings() {
        typeMappings =
                new HashMap();

        typeMappings.put(QNameTable.createQName("http://ws.solicitudtarjeta.fenneto.com/",
                                                "SolicitudTarjeta"),
                         (solicitudTarjetaClass == null) ?
                         (solicitudTarjetaClass =
                          _class$("com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta")) : solicitudTarjetaClass);

        typeMappings =
                Collections.unmodifiableMap(typeMappings);

    }

    public Map getTypeMappings() {
        return typeMappings;
    }

    public Class getJavaType(QName xmlName) {
        return (Class)typeMappings.get(xmlName);
    }

    /**
     * Obtiene OperationDescriptions para un puerto.
     */
    public Map getOperationDescriptions(String portName) {
        return (Map)operationDescriptions.get(portName);
    }

    /**
     * Obtiene OperationDescs para una operación.
     */
    public List getOperationDescriptions(String portName, String operationName) {

        Map map = (Map)operationDescriptions.get(portName);

        if (map != null) {
            return (List)map.get(operationName);
        }
        return null;
    }

    // métodos estáticos para instanciar tipos de clase mediante Class.forName (...)
    static Class solicitudTarjetaClass;
    static Class stringClass;

    private static Class _class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
