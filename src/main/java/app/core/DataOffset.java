package app.core;

/**
 * The byte offset at which a stream's data starts inside its file; seek positions found in the
 * stream are shifted by it.
 */
public final class DataOffset {
    public final long offset;

    public DataOffset(long offset) {
        this.offset = offset;
    }
}
