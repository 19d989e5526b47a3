package app.core;

/**
 * The stream a ChunkProvider hands out; no caller reads anything from it.
 */
public abstract class ChunkStream {
}
