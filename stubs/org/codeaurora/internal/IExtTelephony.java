// Stand-in for the Qualcomm vendor ExtTelephony client (org.codeaurora.internal), which no device here provides.
package org.codeaurora.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IExtTelephony extends IInterface {
    String DESCRIPTOR = "org.codeaurora.internal.IExtTelephony";

    Client registerCallback(String packageName, NetworkCallbackBase callback) throws RemoteException;

    Token query5gConfigInfo(int slotId, Client client) throws RemoteException;

    Token queryNrBearerAllocation(int slotId, Client client) throws RemoteException;

    Token queryNrIconType(int slotId, Client client) throws RemoteException;

    Token queryNrDcParam(int slotId, Client client) throws RemoteException;

    Token queryNrSignalStrength(int slotId, Client client) throws RemoteException;

    abstract class Stub extends Binder implements IExtTelephony {
        public static IExtTelephony asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IExtTelephony ? (IExtTelephony) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
