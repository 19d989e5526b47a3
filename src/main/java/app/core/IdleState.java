package app.core;

/**
 * The player state IDLE (ExoPlayer playback state 1), as player listeners report it.
 */
public final class IdleState extends LabeledValue {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
        super(1, "state", "IDLE");
    }
}
