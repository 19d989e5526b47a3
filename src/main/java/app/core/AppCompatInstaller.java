/*
 * Once the activity's context is available, installs the activity's AppCompatDelegate as the
 * layout inflater's view factory and then starts the delegate with any state saved under the
 * appcompat key. The factory is set before onCreate so that views inflated afterwards go through
 * the delegate.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.savedstate.SavedStateRegistry;

import com.melratec.ttv.MainActivity;

public final class AppCompatInstaller implements OnContextAvailableListener {
    public final MainActivity activity;

    public AppCompatInstaller(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        MainActivity contextProvider = this.activity;
        AppCompatDelegate appCompatDelegate = contextProvider.getDelegate();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A LayoutInflater accepts a factory only once, so the delegate is installed only when
        // none is set yet; the cast needs the delegate to implement Factory2.
        if (layoutInflater.getFactory() == null) {
            layoutInflater.setFactory2((LayoutInflater.Factory2) appCompatDelegate);
        } else {
            layoutInflater.getFactory2();
        }

        SavedStateRegistry savedStateStore = contextProvider.getSavedStateRegistry();

        // consumeRestoredStateForKey returns the saved bundle once and then drops it, and returns
        // null on a fresh start with nothing saved.
        appCompatDelegate.onCreate(savedStateStore.consumeRestoredStateForKey("androidx:appcompat"));
    }
}
