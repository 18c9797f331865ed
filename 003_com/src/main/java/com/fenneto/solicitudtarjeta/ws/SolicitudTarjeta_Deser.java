/*
 * Turns XML into a SolicitudTarjeta bean for the IBM WebSphere web services engine. The
 * BeanDeserializer base class receives the Java type, XML type and type description, and
 * createValue supplies the empty bean that gets filled. Each try*Set hook is overridden. String,
 * attribute and list values are always declined, and a null object is accepted without touching
 * the bean. The static QName fields hold element names with an empty namespace URI, one per bean
 * property name, such as ciudad, cupo or documento.
 */
package com.fenneto.solicitudtarjeta.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;

public class SolicitudTarjeta_Deser extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public SolicitudTarjeta_Deser(
        Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc)
    {
        // All three arguments go to the superclass unchanged, and this class keeps no copy of
        // them.
        super(javaType, xmlType, typeDesc);
    }


    public void createValue()
    {
        // Assigns a new, empty SolicitudTarjeta to the inherited value field, replacing any bean
        // held there before. Later setters work on this instance.
        value = new com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta();
    }

    @Override
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Returns false for every element name and string, so no property of value is set through
        // this hook.
        return false;
    }


    @Override
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // The same applies to attributes: qName and strValue are ignored, false is returned and
        // nothing is assigned.
        return false;
    }


    @Override
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {

        // A null object is reported as handled by returning true, and nothing is assigned. The
        // matching property of value therefore keeps what the bean held after createValue.
        if (objValue == null)
        {
            return true;
        }
        // A non-null object returns false and is not assigned here either.
        return false;
    }
    
    @Override
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // Lists are declined for any qName and any length, including an empty list, and the bean
        // is left unchanged.
        return false;
    }


    /**
     * createQName is called with an empty namespace URI, which gives an unqualified name. This
     * constant therefore equals a ciudad element only when that element has no namespace. Every
     * constant below follows the same pattern.
     */
    private static final javax.xml.namespace.QName QNAME_CIUDAD =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "ciudad");

    private static final javax.xml.namespace.QName QNAME_TIPO_VIVIENDA =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tipoVivienda");

    private static final javax.xml.namespace.QName QNAME_FECHA_PASO3 =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fechaPaso3");

    private static final javax.xml.namespace.QName QNAME_TIPO_CANAL =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tipoCanal");

    private static final javax.xml.namespace.QName QNAME_NACIONALIDAD =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "nacionalidad");

    private static final javax.xml.namespace.QName QNAME_NIVEL_ESTUDIOS =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "nivelEstudios");

    private static final javax.xml.namespace.QName QNAME_ESTADO_CIVIL =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "estadoCivil");

    private static final javax.xml.namespace.QName QNAME_VALOR_PATRIMONIO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "valorPatrimonio");

    private static final javax.xml.namespace.QName QNAME_FECHA_EXPEDICION =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fechaExpedicion");

    private static final javax.xml.namespace.QName QNAME_BURO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "buro");

    private static final javax.xml.namespace.QName QNAME_CUPO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "cupo");

    private static final javax.xml.namespace.QName QNAME_ESTRATO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "estrato");

    private static final javax.xml.namespace.QName QNAME_INGRESOS_FIJOS =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "ingresosFijos");

    private static final javax.xml.namespace.QName QNAME_VALOR_DEDUCCIONES =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "valorDeducciones");

    private static final javax.xml.namespace.QName QNAME_EMAIL =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "email");

    private static final javax.xml.namespace.QName QNAME_PLAZO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "plazo");

    private static final javax.xml.namespace.QName QNAME_CELULAR =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "celular");

    private static final javax.xml.namespace.QName QNAME_BINTP =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bintp");

    private static final javax.xml.namespace.QName QNAME_NOMBRE =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "nombre");

    /**
     * campo4, campo3, campo2 and campo1 are four separate names. QName equality compares the local
     * part exactly, including case, so each matches only its own spelling.
     */
    private static final javax.xml.namespace.QName QNAME_CAMPO4 =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "campo4");

    private static final javax.xml.namespace.QName QNAME_CAMPO3 =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "campo3");

    private static final javax.xml.namespace.QName QNAME_SITUACION_LABORAL =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "situacionLaboral");

    private static final javax.xml.namespace.QName QNAME_CAMPO2 =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "campo2");

    private static final javax.xml.namespace.QName QNAME_CAMPO1 =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "campo1");

    private static final javax.xml.namespace.QName QNAME_ACEPTA =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "acepta");

    private static final javax.xml.namespace.QName QNAME_FECHA_NACIMIENTO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fechaNacimiento");

    private static final javax.xml.namespace.QName QNAME_PROFESION =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "profesion");

    private static final javax.xml.namespace.QName QNAME_GENERO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "genero");

    private static final javax.xml.namespace.QName QNAME_APELLIDOS =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "apellidos");

    private static final javax.xml.namespace.QName QNAME_FECHA_INGRESO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "fechaIngreso");

    private static final javax.xml.namespace.QName QNAME_DEPARTAMENTO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "departamento");

    private static final javax.xml.namespace.QName QNAME_OTROS_INGRESOS =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "otrosIngresos");

    private static final javax.xml.namespace.QName QNAME_DOCUMENTO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "documento");

    private static final javax.xml.namespace.QName QNAME_TIPO_TARJETA =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tipoTarjeta");

    private static final javax.xml.namespace.QName QNAME_ACTIVIDAD_ECONOMICA =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "actividadEconomica");

    private static final javax.xml.namespace.QName QNAME_PERSONAS_A_CARGO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "personasACargo");

    private static final javax.xml.namespace.QName QNAME_TIPO_DOCUMENTO =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tipoDocumento");

    /**
     * Every constant here is static final, so it is built once at class initialization and shared
     * by all instances of this deserializer.
     */
    private static final javax.xml.namespace.QName QNAME_VALOR_VIVIENDA =
         com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "valorVivienda");


}
