// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.multiprotocol;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/** The description of a service: its types and the operations of each port. */
public interface ServiceInformation {
	Map getTypeMappings();

	Class getJavaType(QName tipo);

	Map getOperationDescriptions(String puerto);

	List getOperationDescriptions(String puerto, String operacion);
}
