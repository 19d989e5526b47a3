package app.core;

import com.melratec.ttv.NavigationManager;

/**
 * A screen that holds players (the live-TV and VOD screens): TabNavigator tells it when it is
 * left, so it releases them, and which navigation state it is back in after leaving fullscreen.
 */
public interface Pausable {

    void onStateChanged();

    void onStateChanged(NavigationManager.State state);
}
