/*
 * Runnable that calls one PlayerControl action chosen at construction: a which of 0 runs the
 * primary action.
 */
package app.core;

/**
 * Runs one of two {@link PlayerControl} actions, chosen by {@link #which}.
 */
public final class ActionRunnable3 implements Runnable {
    public static final int ACTION_PRIMARY = 0;

    public final PlayerControl player;
    public final int which;

    public ActionRunnable3(PlayerControl player, int which) {
        this.which = which;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (which) {
            case ACTION_PRIMARY:
                player.performPrimaryAction();
                break;
            // Any which other than ACTION_PRIMARY, such as 1 or -1, falls through to the default
            // action.
            default:
                player.performDefaultAction();
                break;
        }
    }
}
