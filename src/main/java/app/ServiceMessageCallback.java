package app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melratec.ttv.exoplayer.pip.TvbusPipService;
import com.tvbus.engine.TVCore;

/**
 * Messages from the client of the picture-in-picture service (kind 2: TvbusPipService), sent by
 * PipServiceConnection / ActionRunnable2 / PipOverlayController.stopPip: 1 start (channel_url,
 * protocol; replyTo is where the engine events go), 2 stop, 3 switch to another channel_url.
 * The protocol (1 HLS, 2 TS) becomes the service state that picks the engine's URL on onPrepared.
 */
public final class ServiceMessageCallback implements Handler.Callback {
    public final Object owner;
    public final int kind;

    public ServiceMessageCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        TvbusPipService service = (TvbusPipService) owner;
        Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
                if (msg.replyTo != null) {
                    service.clientMessenger = msg.replyTo;
                }
                if (service.tvCore == null) {
                    service.tvCore = new TVCore();
                    service.tvCore.setTVListener(service.serviceCallback);
                }
                // fall through: start plays the given channel like a switch does
            case 3:
                service.state = data.getInt("protocol", 1);
                if (service.tvCore != null) {
                    service.tvCore.stop();
                    service.tvCore.start(data.getString("channel_url", ""));
                }
                return true;
            case 2:
                if (service.tvCore != null) {
                    service.tvCore.stop();
                    service.tvCore.quit();
                    service.tvCore = null;
                }
                service.stopSelf();
                return true;
            default:
                return false;
        }
    }
}
