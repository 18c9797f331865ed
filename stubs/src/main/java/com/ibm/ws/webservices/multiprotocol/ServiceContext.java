// Small working replacement of the IBM WebSphere web-services engine for this project (a stand-in of outside code):
// the generated clients' calls, handed on to Apache Axis 1.4.
package com.ibm.ws.webservices.multiprotocol;

import java.util.Map;

/** What a locator is made with: its name and the endpoint addresses that replace the generated ones (by port). */
public class ServiceContext {
	private String nombreLocalizador;
	private Map direcciones;

	public void setLocatorName(String nombre) {
		nombreLocalizador = nombre;
	}

	public String getLocatorName() {
		return nombreLocalizador;
	}

	/** Port name -> endpoint address, or null when none is replaced. */
	public Map getOverriddingEndpointURIs() {
		return direcciones;
	}

	public void setOverriddingEndpointURIs(Map direcciones) {
		this.direcciones = direcciones;
	}
}
