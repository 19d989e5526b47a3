package app.core;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Process-wide reference to the main activity, kept weak so a finished activity is not held, and
 * the local log that the picture-in-picture controller writes to.
 */
public final class ActivityHolder {
    public static WeakReference<Activity> activityRef;

    /**
     * tag is the level: "ERROR" and "WARNING" go out at those priorities, any other tag at INFO.
     */
    public static void log(String tag, String msg) {
        int priority = "ERROR".equals(tag) ? Log.ERROR : "WARNING".equals(tag) ? Log.WARN : Log.INFO;
        Log.println(priority, tag, msg);
    }
}
