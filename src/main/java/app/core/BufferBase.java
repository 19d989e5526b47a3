package app.core;

/**
 * Base of the decoded pieces of a bit stream: the bit position that follows the piece. The second
 * constructor argument tells which kind of piece the subclass is.
 */
public abstract class BufferBase {
    public final int newPosition;

    public BufferBase(int newPosition, int kind) {
        this.newPosition = newPosition;
    }
}
