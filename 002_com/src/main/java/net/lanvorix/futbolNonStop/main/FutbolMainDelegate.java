/*
 * Remote port interface with one call that takes and returns a string and can fail with Exception.
 */
package net.lanvorix.futbolNonStop.main;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FutbolMainDelegate extends Remote {
    public String getMessageFutbol(String arg0) throws RemoteException, Exception;
}
