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
 * Bridges binding events into PipOverlayController's static fields, which other code reads to decide
 * whether the PiP service can be messaged.
 */
public final class PipServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        PipOverlayController.serviceMessenger = new Messenger(service);
        PipOverlayController.serviceBound = true;
        PipOverlayController.log("DEV", "Conectado ao TvbusPipService (:tvbuspip)");

        // Envia dados do canal para o serviço iniciar o stream
        Bundle data = BundleKt.bundleOf(
            new Pair("channel_url",  PipOverlayController.pipLabel),
            new Pair("auth",         AppConfig.appToken),
            new Pair("user",         PipOverlayController.logPrefix),
            new Pair("pass",         PipOverlayController.pipStatus),
            new Pair("protocol",     PipOverlayController.pipMode)
        );
        // 1 = MSG_START
        Message msg = Message.obtain(null, 1);
        msg.setData(data);
        // With replyTo set, the service can answer on PipOverlayController's reply messenger.
        msg.replyTo = PipOverlayController.replyMessenger;

        // A send failure is only logged, not rethrown, so the binding stays up.
        try {
            if (PipOverlayController.serviceMessenger != null) {
                PipOverlayController.serviceMessenger.send(msg);
            }
            PipOverlayController.log("DEV", "MSG_START enviado ao :tvbuspip");
        } catch (Exception e) {
            PipOverlayController.log("ERROR", "Erro ao enviar START: " + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect so later sends see a null messenger and skip.
        PipOverlayController.serviceBound    = false;
        PipOverlayController.serviceMessenger = null;
        PipOverlayController.log("WARNING", "TvbusPipService desconectado");
    }
}
