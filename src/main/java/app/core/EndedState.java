package app.core;

/**
 * The player state ENDED (ExoPlayer playback state 4), as player listeners report it.
 */
public final class EndedState extends LabeledValue {
    public static final EndedState INSTANCE = new EndedState();

    private EndedState() {
        super(4, "state", "ENDED");
    }
}
