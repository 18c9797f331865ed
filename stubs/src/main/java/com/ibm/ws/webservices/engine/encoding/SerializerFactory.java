// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.engine.encoding;

/** The Axis type. */
public interface SerializerFactory extends org.apache.axis.encoding.SerializerFactory {
}
