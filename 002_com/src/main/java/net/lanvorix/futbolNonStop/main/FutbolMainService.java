package net.lanvorix.futbolNonStop.main;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service interface that hands out the FutbolMainPort stub, optionally bound to a
 * different endpoint URL.
 */
public interface FutbolMainService extends Service {

/**
 * Get a service implementation for port FutbolMainPort.
 *
 * @throws ServiceException
 */
    public FutbolMainDelegate getFutbolMainPort() throws ServiceException;

/**
 * Get the endpoint URL for port FutbolMainPort.
 */
    public java.lang.String getFutbolMainPortAddress();

/**
 * Get a service implementation for an overriding endpoint URL
 * from port FutbolMainPort .
 *
 * @param  portAddress overriding endpoint URL
 * @throws ServiceException
 */
    public FutbolMainDelegate getFutbolMainPort(URL portAddress) throws ServiceException;
}
