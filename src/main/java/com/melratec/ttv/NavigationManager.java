package com.melratec.ttv;

/**
 * Holds the navigation states that the back handling and the screens' onStateChanged work with.
 */
public final class NavigationManager {

    /**
     * BASE is the only state where back starts the exit flow instead of popping.
     */
    public enum State {
        BASE,
        DETAILS,
        MORE_DETAILS,
        FULLSCREEN,
        PLAYER,
        FRAGMENT
    }
}
