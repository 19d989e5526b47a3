package app.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle$Event;
import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleUtils {
    public static void dispatchEvent(Activity activity, Lifecycle$Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only Host2 activities are handled; for any other activity the event is dropped.
        if (activity instanceof Host2) {
            EventRegistry registry = ((Host2) activity).getRegistry();
            if (Strings.canDispatch(registry)) {
                registry.handleEvent(event);
            }
        }
    }

    public static void installLifecycleDispatcher(Activity activity) {
        int i = Build.VERSION.SDK_INT;
        // On API 29 and up, activity lifecycle callbacks are registered in addition to the report
        // fragment.
        if (i >= 29) {
            LifecycleReportFragment.ActivityCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.ActivityCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Checking the tag first means a repeat call never adds a second report fragment.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            LifecycleReportFragment reportFragment = new LifecycleReportFragment();
            fragmentManager.beginTransaction().add(reportFragment, "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the commit now, so the fragment is attached before this method returns.
            fragmentManager.executePendingTransactions();
        }
    }
}
