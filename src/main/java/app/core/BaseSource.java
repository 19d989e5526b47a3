package app.core;

/**
 * Combines BaseMediaSource with SourceListener and adds no members of its own.
 */
public abstract class BaseSource extends BaseMediaSource implements SourceListener {
}
