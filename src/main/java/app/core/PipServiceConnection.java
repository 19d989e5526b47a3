package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import kotlin.Pair;
import androidx.core.os.BundleKt;

/**
 * Bridges binding events into PipController's static fields, which other code reads to decide
 * whether the PiP service can be messaged.
 */
public final class PipServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PipController.serviceMessenger = new Messenger(service);
        PipController.serviceBound = true;
        PipController.log("DEV", "Conectado ao TvbusPipService (:tvbuspip)");

        // Envia dados do canal para o serviço iniciar o stream
        Bundle data = BundleKt.bundleOf(
            new Pair("channel_url",  PipController.pipLabel),
            new Pair("auth",         Checks.getAuthToken()),
            new Pair("user",         PipController.logPrefix),
            new Pair("pass",         PipController.pipStatus),
            new Pair("protocol",     PipController.pipMode)
        );
        // 1 = MSG_START
        Message msg = Message.obtain(null, 1);
        msg.setData(data);
        // With replyTo set, the service can answer on PipController's reply messenger.
        msg.replyTo = PipController.replyMessenger;

        // A send failure is only logged, not rethrown, so the binding stays up.
        try {
            if (PipController.serviceMessenger != null) {
                PipController.serviceMessenger.send(msg);
            }
            PipController.log("DEV", "MSG_START enviado ao :tvbuspip");
        } catch (Exception e) {
            PipController.log("ERROR", "Erro ao enviar START: " + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect so later sends see a null messenger and skip.
        PipController.serviceBound    = false;
        PipController.serviceMessenger = null;
        PipController.log("WARNING", "TvbusPipService desconectado");
    }
}
