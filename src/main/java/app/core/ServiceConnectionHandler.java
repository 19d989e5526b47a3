/*
 * Finishes a connection attempt for the given client. A failure is passed to the client's
 * registered failure callback. verifyInterface accepts the binder only after its descriptor and
 * interface checks pass, and then reports success.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceConnectionHandler extends BaseConnectionHandler {
    public final com.google.android.gms.common.internal.a_2 client;
    public final IBinder binder;

    public ServiceConnectionHandler(com.google.android.gms.common.internal.a_2 gmsClient, int i, IBinder binder, Bundle bundle) {
        super(gmsClient, i, bundle);
        this.client = gmsClient;
        this.binder = binder;
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus result) {
        // Without a registered failure holder the result is dropped.
        ConnectionHolder holder = this.client.o;
        if (holder != null) {
            ((ConnectionFailureHandler) holder.callback).onConnectionFailed(result);
        }
        System.currentTimeMillis();
    }

    @Override
    public final boolean verifyInterface() {
        String str;
        try {
            IBinder iBinder = this.binder;
            Intrinsics.checkNotNull(iBinder);
            // A null binder makes checkNotNull throw, and that is not caught here. Only a
            // RemoteException while reading the descriptor returns false.
            str = iBinder.getInterfaceDescriptor();
        } catch (RemoteException unused) {
            return false;
        }
        if (this.client.r().equals(str)) {
            com.google.android.gms.common.internal.a_2 gmsClient = this.client;
            IInterface asInterface = gmsClient.n(this.binder);
            // The interface must be non-null, and w must accept it with argument pair (2, 4) or
            // (3, 4); otherwise false is returned and nothing is cleared or reported.
            if (asInterface == null || (!com.google.android.gms.common.internal.a_2.w(gmsClient, 2, 4, asInterface) && !com.google.android.gms.common.internal.a_2.w(gmsClient, 3, 4, asInterface))) {
                return false;
            }
            // On success, s is cleared before the connected callback runs. True is returned
            // whether or not a success holder exists.
            gmsClient.s = null;
            ConnectionHolder holder = gmsClient.n;
            if (holder != null) {
                ((ConnectionSuccessHandler) holder.callback).onConnected();
                return true;
            }
            return true;
        }
        return false;
    }
}
