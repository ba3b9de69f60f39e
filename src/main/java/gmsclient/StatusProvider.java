/*
 * Binder interface exposing options and an error code; both calls can throw RemoteException.
 */
package gmsclient;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteObject;

public interface StatusProvider extends IInterface {
    RemoteObject getOptions() throws RemoteException;

    int getErrorCode() throws RemoteException;
}
