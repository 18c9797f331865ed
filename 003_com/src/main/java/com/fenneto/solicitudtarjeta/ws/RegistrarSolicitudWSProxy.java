/*
 * Builds and caches a JAX-RPC stub for the card-application registration service and forwards
 * calls to it. _initRegistrarSolicitudWSProxy first tries a JNDI lookup when _useJNDI is set, then
 * falls back to the generated locator. Naming and service exceptions are swallowed, so port can
 * stay null. The endpoint address is kept in step with the stub's endpoint property. useJNDI
 * clears the stub, and a null port makes the next call rebuild it.
 */
package com.fenneto.solicitudtarjeta.ws;

public class RegistrarSolicitudWSProxy implements com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS {
  private boolean _useJNDI = true;
  private java.lang.String _endpoint = null;
  private com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudWS port = null;

  public RegistrarSolicitudWSProxy() {
    _initRegistrarSolicitudWSProxy();
  }

  private void _initRegistrarSolicitudWSProxy() {
    if (_useJNDI) {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudTarjetaService service = (com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudTarjetaService)ctx.lookup("java:comp/env/service/RegistrarSolicitudTarjetaService");
        port = service.getRegistrarSolicitudWSPort();
      }
      catch (javax.naming.NamingException namingException) {}
      catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    // Reached when JNDI is off or its lookup failed, so the locator supplies the stub.
    if (port == null) {
      try {
        port = new com.fenneto.solicitudtarjeta.ws.RegistrarSolicitudTarjetaServiceLocator().getRegistrarSolicitudWSPort();
      }
      catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    // An address stored earlier by setEndpoint is pushed onto the rebuilt stub; otherwise the
    // stub's default address is read back for getEndpoint.
    if(port!=null){
	    if (_endpoint != null)
	     ((javax.xml.rpc.Stub)port)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
	    else
	     _endpoint = (String)((javax.xml.rpc.Stub)port)._getProperty("javax.xml.rpc.service.endpoint.address");
	 }
    
  }
  
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    // The next call rebuilds the stub under the new lookup choice.
    port = null;
  }
  
  public java.lang.String getEndpoint() {
    return _endpoint;
  }
  
  public void setEndpoint(java.lang.String endpoint) {
    _endpoint = endpoint;
    // With no stub yet the address is only stored, and init applies it later.
    if (port != null)
      ((javax.xml.rpc.Stub)port)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public java.lang.String registrarSolicitudTarjeta(com.fenneto.solicitudtarjeta.ws.SolicitudTarjeta solicitudTarjeta) throws java.rmi.RemoteException{
    if (port == null)
      _initRegistrarSolicitudWSProxy();
    return port.registrarSolicitudTarjeta(solicitudTarjeta);
  }
  
  public RegistrarSolicitudWS getRegistrarSolicitudWS() {
    if (port == null)
      _initRegistrarSolicitudWSProxy();
    return port;
  }
  
  
}
