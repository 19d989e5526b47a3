package app.core;

/**
 * One of the two listener roles that CompositeListener joins.
 */
public interface ListenerA {
}
