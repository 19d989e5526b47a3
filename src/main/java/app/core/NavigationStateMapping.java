/*
 * Maps navigation state ordinals to small case numbers for switch statements: MORE_DETAILS gives
 * 1, DETAILS 2, BASE 3, and any other state 0.
 */
package app.core;

import com.melratec.ttv.NavigationManager;

/**
 * Ordinal lookup table used when switching over {@link NavigationManager.State}.
 */
public abstract class NavigationStateMapping {
    public static final int[] $SwitchMap$com$brt$ttv$NavigationManager$State;

    static {
        int[] map = new int[NavigationManager.State.values().length];
        // Each entry is guarded so a state missing from the enum at run time is skipped instead of
        // failing class initialization.
        try {
            map[NavigationManager.State.MORE_DETAILS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NavigationManager.State.DETAILS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NavigationManager.State.BASE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$brt$ttv$NavigationManager$State = map;
    }
}
