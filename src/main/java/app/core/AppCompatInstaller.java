package app.core;

import android.view.LayoutInflater;

import com.melratec.ttv.MainActivity;

public final class AppCompatInstaller implements ContextAvailableListener {
    public final MainActivity activity;

    public AppCompatInstaller(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void install() {
        MainActivity contextProvider = this.activity;
        ActivityDelegate appCompatDelegate = contextProvider.getActivityDelegate();
        LayoutInflater layoutInflater = LayoutInflater.from(((ActivityDelegateImpl) appCompatDelegate).context);
        // LayoutInflater accepts a factory only once and throws if one is already set, so the
        // delegate is installed only when none exists.
        if (layoutInflater.getFactory() == null) {
            layoutInflater.setFactory2((ActivityDelegateImpl) appCompatDelegate);
        } else {
            layoutInflater.getFactory2();
        }

        SavedStateStore savedStateStore = (SavedStateStore) contextProvider.savedStateController.registry;

        // The appcompat entry is consumed from restored state before the delegate's onCreate runs.
        savedStateStore.consumeRestoredState("androidx:appcompat");

        appCompatDelegate.onCreate();
    }
}
