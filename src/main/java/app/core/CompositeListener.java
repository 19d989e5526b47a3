/*
 * Merges ListenerA and ListenerB into one interface with no members of its own.
 */
package app.core;

public interface CompositeListener extends ListenerA, ListenerB {
}
