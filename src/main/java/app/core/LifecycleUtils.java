/*
 * Connects a platform Activity to androidx lifecycle reporting. installLifecycleDispatcher
 * attaches the ReportFragment under its fixed tag, and on API 29 and later it also registers
 * ReportFragment's lifecycle callbacks. dispatchEvent forwards a single event to the activity's
 * LifecycleRegistry.
 */
package app.core;

import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleUtils {
    public static void dispatchEvent(Activity activity, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only LifecycleOwner activities are handled; for any other activity the event is dropped.
        if (activity instanceof LifecycleOwner) {
            // A lifecycle that is not a LifecycleRegistry yields null, which is passed to
            // Strings.canDispatch before any event is handled.
            LifecycleRegistry registry = ((LifecycleOwner) activity).getLifecycle() instanceof LifecycleRegistry lifecycleRegistry ? lifecycleRegistry : null;
            if (Strings.canDispatch(registry)) {
                registry.handleLifecycleEvent(event);
            }
        }
    }

    public static void installLifecycleDispatcher(Activity activity) {
        int i = Build.VERSION.SDK_INT;
        // On API 29 and later the activity's own lifecycle callbacks are also registered for
        // reporting.
        if (i >= 29) {
            ReportFragment.LifecycleCallbacks.Companion.getClass();
            activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag lookup keeps one report fragment per activity even when this runs more than
        // once.
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            ReportFragment reportFragment = new ReportFragment();
            fragmentManager.beginTransaction().add(reportFragment, "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Applies the add immediately rather than on a later pass.
            fragmentManager.executePendingTransactions();
        }
    }
}
