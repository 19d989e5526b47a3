package app;

import com.melratec.ttv.NavigationManager;

/**
 * Case numbers for BackPressHandler's switch on the state reached after a back press, indexed by
 * ordinal: BASE 1, DETAILS 2, MORE_DETAILS 3, FULLSCREEN 4, PLAYER 5; FRAGMENT has no case (0).
 */
public final class NavigationStateSwitchMap {
    public static final int[] $SwitchMap$com$melratec$ttv$NavigationManager$State = new int[NavigationManager.State.values().length];

    static {
        $SwitchMap$com$melratec$ttv$NavigationManager$State[NavigationManager.State.BASE.ordinal()] = 1;
        $SwitchMap$com$melratec$ttv$NavigationManager$State[NavigationManager.State.DETAILS.ordinal()] = 2;
        $SwitchMap$com$melratec$ttv$NavigationManager$State[NavigationManager.State.MORE_DETAILS.ordinal()] = 3;
        $SwitchMap$com$melratec$ttv$NavigationManager$State[NavigationManager.State.FULLSCREEN.ordinal()] = 4;
        $SwitchMap$com$melratec$ttv$NavigationManager$State[NavigationManager.State.PLAYER.ordinal()] = 5;
    }
}
