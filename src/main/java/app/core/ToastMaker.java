package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the app. duration is Toast's: 0 short, 1 long.
 */
public final class ToastMaker {

    public static Toast make(int duration, Context context, String text) {
        return Toast.makeText(context, text, duration);
    }

    /** Same as make; the name the award claim uses. */
    public static Toast create(int duration, Context context, String text) {
        return make(duration, context, text);
    }

    /** A failure: shown long. */
    public static Toast createError(Context context, String text) {
        return make(Toast.LENGTH_LONG, context, text);
    }
}
