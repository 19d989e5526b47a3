package app.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens. A screen builds its view in the two-argument onCreateView, which the
 * framework reaches through its own three-argument form; the view built there is kept in rootView
 * until the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        return rootView;
    }

    /**
     * A screen without its own form has no view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * registerForActivityResult with the callback first. Like it, this throws once the fragment is
     * past CREATED, so screens register in their constructor, onCreate or onCreateView.
     */
    public final <I, O> ActivityResultLauncher<I> registerForResult(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return registerForActivityResult(contract, callback);
    }

    /**
     * Key events the activity hands to the current screen reach it only when it is a
     * NavigationListener.
     */
    public void handleKeyDown(int keyCode, KeyEvent event) {
        if (this instanceof NavigationListener) {
            ((NavigationListener) this).onKeyDown(keyCode, event);
        }
    }

    public void handleKeyUp(int keyCode, KeyEvent event) {
        if (this instanceof NavigationListener) {
            ((NavigationListener) this).onKeyUp(keyCode, event);
        }
    }

    /**
     * Down from the header menu. A screen with its own focus target overrides this; the others
     * leave focus where the focus search put it.
     */
    public void focusFromMenu() {
    }

    // Called by MediaFragment and MainFragment before reusing a child screen: true once its lifecycle reached DESTROYED.
    public boolean isDestroyed() {
        return getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.DESTROYED;
    }
}
