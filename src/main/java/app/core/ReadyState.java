package app.core;

/**
 * The player state READY (ExoPlayer playback state 3), as player listeners report it.
 */
public final class ReadyState extends LabeledValue {
    public static final ReadyState INSTANCE = new ReadyState();

    private ReadyState() {
        super(3, "state", "READY");
    }
}
