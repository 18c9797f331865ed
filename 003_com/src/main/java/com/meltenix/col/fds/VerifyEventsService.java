/*
 * Remote operations of the event verification service; each takes the KeyValuePair fields and an
 * argument string, and HiloFDS calls only verifySync, taking its result from the first returned
 * pair.
 */
package com.meltenix.col.fds;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface VerifyEventsService extends Remote 
{
    public KeyValuePair[] verifySync(KeyValuePair[] datos, String argumento)throws RemoteException;
    public void verifyAsync(KeyValuePair[] datos, String argumento)throws RemoteException;
    public KeyValuePair[] verifySimulatedSync(KeyValuePair[] datos, String argumento)throws RemoteException;
    public KeyValuePair[] verifyFraud(String argumento, KeyValuePair[] datos) throws RemoteException;
    public KeyValuePair[] verifyNotFraud(String argumento, KeyValuePair[] datos) throws RemoteException;
}
