package app.core;

/**
 * A {@link Marker} implementation with no members of its own.
 */
public final class EmptyImplementation implements Marker {
}
