/*
 * JAX-RPC service contract that hands out VerifyEventsService stubs, either for the configured
 * address or for a given URL.
 */
package com.meltenix.col.fds;

public interface VerifyEventsServiceService extends javax.xml.rpc.Service {
    public java.lang.String getVerifyEventsServicePortAddress();

    public VerifyEventsService getVerifyEventsServicePort() throws javax.xml.rpc.ServiceException;

    public VerifyEventsService getVerifyEventsServicePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
