package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melratec.ttv.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A view floating over the running activity (CallbackRunner 0-7 hide, show, refresh and attach it).
 * pending marks an overlay that still has to be attached; callbacks run on each refresh.
 */
public final class FloatingOverlay {
    public static View overlayView;
    public static boolean overlayVisible;
    public static boolean pending;
    public static boolean finishing;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final CopyOnWriteArrayList<Runnable> callbacks = new CopyOnWriteArrayList<>();

    private FloatingOverlay() {
    }

    public static boolean isReady() {
        return overlayView != null;
    }

    public static Activity currentActivity() {
        return MainActivity.instance;
    }

    /** Moves the overlay into the activity's content, on top of it. */
    public static void attach(Activity activity) {
        View overlay = overlayView;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (overlay == null || content == null || overlay.getParent() == content) {
            return;
        }
        if (overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        content.addView(overlay);
    }

    public static void refresh() {
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
