/*
 * Reacts to a package broadcast for com.google.android.gms by clearing the resolution callback's
 * pending error and posting message 3 to its manager's handler. It then closes the update dialog
 * and unregisters itself.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

public final class GmsPackageReceiver extends BroadcastReceiver {

    /**
     * Set by the code that registers this receiver; it is read and cleared under the lock so a
     * second delivery does not unregister again.
     */
    public Context context;
    public final UpdateDialogRequest host;

    public GmsPackageReceiver(UpdateDialogRequest host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // Only react to changes of the Google Play services package.
        if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
            UpdateDialogRequest request = this.host;
            CallbackHolder holder = (CallbackHolder) request.holder;
            ResolutionCallback callback = (ResolutionCallback) holder.callback;
            callback.pendingError.set(null);
            Handler handler = callback.manager.handler;
            handler.sendMessage(handler.obtainMessage(3));

            // Dismissed only if still showing, so an already closed dialog is left alone.
            Dialog dialog = (AlertDialog) request.dialog;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            synchronized (this) {
                Context registered = this.context;
                if (registered != null) {
                    registered.unregisterReceiver(this);
                }
                this.context = null;
            }
        }
    }
}
