package com.melratec.ttv;

/**
 * BASE is the only state where back starts the exit flow instead of popping.
 */
public enum NavigationManager$State {
    BASE,
    DETAILS,
    MORE_DETAILS,
    FULLSCREEN,
    PLAYER,
    FRAGMENT
}
