package app.core;

/**
 * The player state BUFFERING (ExoPlayer playback state 2), as player listeners report it.
 */
public final class BufferingState extends LabeledValue {
    public static final BufferingState INSTANCE = new BufferingState();

    private BufferingState() {
        super(2, "state", "BUFFERING");
    }
}
