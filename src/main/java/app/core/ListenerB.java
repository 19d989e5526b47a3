package app.core;

/**
 * The other listener role that CompositeListener joins.
 */
public interface ListenerB {
}
