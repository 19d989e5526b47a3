package app.core;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.load.engine.Resource;

/**
 * The main-looper handler's callback of a MediaHolder (method 5): message 1 carries a resource
 * that runOrPost could not recycle at once, recycled here.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;

    public MessageCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ((Resource) msg.obj).recycle();
            return true;
        }
        return false;
    }
}
