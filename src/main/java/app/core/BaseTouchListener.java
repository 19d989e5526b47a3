/*
 * Abstract base with no members; its subclasses take on the EventCallback contract through it.
 */
package app.core;

public abstract class BaseTouchListener implements EventCallback {
}
