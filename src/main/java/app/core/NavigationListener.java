package app.core;

import android.view.KeyEvent;

import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.models.Streaming;

/**
 * A screen that follows the app's navigation: told when the navigation state changes, when it is
 * left (onBack) or reset, given the activity's key events, and asked which streaming section its
 * header shows.
 */
public interface NavigationListener {

    void onStateChanged(NavigationManager.State state);

    void onBack();

    void onReset();

    void onKeyDown(Integer keyCode, KeyEvent event);

    void onKeyUp(Integer keyCode, KeyEvent event);

    Streaming getStreaming();
}
