/*
 * Wraps a lazily obtained port stub behind the delegate interface. Initialization first tries a
 * JNDI lookup of the service, then falls back to a new service locator. Both kinds of failure are
 * swallowed, which leaves the delegate null. The endpoint field and the stub's endpoint address
 * property are kept in step: a preset endpoint is pushed onto a new stub, and otherwise the stub's
 * own address is read back into the field.
 */
package net.lanvorix.futbolNonStop.main;

public class FutbolMainDelegateProxy implements FutbolMainDelegate {
  private boolean _useJNDI = true;
  private String _endpoint = null;
  private FutbolMainDelegate __futbolMainDelegate = null;
  
  public FutbolMainDelegateProxy() {
    _initFutbolMainDelegateProxy();
  }
  
  private void _initFutbolMainDelegateProxy() {
    if (_useJNDI)
    {
      try {
        javax.naming.InitialContext ctx = new javax.naming.InitialContext();
        __futbolMainDelegate = ((net.lanvorix.futbolNonStop.main.FutbolMainService)ctx.lookup("java:comp/env/service/FutbolMainService")).getFutbolMainPort();
      }
      catch (javax.naming.NamingException namingEx) {
      }
      catch (javax.xml.rpc.ServiceException serviceEx) {}
    }
    // Reached when JNDI is off, when the lookup failed, or when it gave no port.
    if (__futbolMainDelegate == null) {
      try {
        __futbolMainDelegate = (new net.lanvorix.futbolNonStop.main.FutbolMainServiceLocator()).getFutbolMainPort();
      }
      catch (javax.xml.rpc.ServiceException serviceEx) {}
    }
    if (__futbolMainDelegate != null) {
      if (_endpoint != null)
        ((javax.xml.rpc.Stub)__futbolMainDelegate)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
      else
        _endpoint = (String)((javax.xml.rpc.Stub)__futbolMainDelegate)._getProperty("javax.xml.rpc.service.endpoint.address");
    }
    
  }
  
  /**
   * The new flag takes effect only on the next initialization, which clearing the delegate forces.
   */
  public void useJNDI(boolean useJNDI) {
    _useJNDI = useJNDI;
    __futbolMainDelegate = null;
  }
  public String getEndpoint() {
    return _endpoint;
  }
  /**
   * If no stub exists yet, the endpoint is only stored and is applied when initialization creates
   * one.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (__futbolMainDelegate != null)
      ((javax.xml.rpc.Stub)__futbolMainDelegate)._setProperty("javax.xml.rpc.service.endpoint.address",_endpoint);
  }
  
  /**
   * If both lookups fail, the delegate is still null after re-initialization and this call throws
   * NullPointerException.
   */
  public String getMessageFutbol(String arg0) throws java.rmi.RemoteException, Exception{
    if (__futbolMainDelegate == null)
      _initFutbolMainDelegateProxy();
    return __futbolMainDelegate.getMessageFutbol(arg0);
  }
  
  public FutbolMainDelegate getFutbolMainDelegate() {
    if (__futbolMainDelegate == null)
      _initFutbolMainDelegateProxy();
    return __futbolMainDelegate;
  }
  
}
