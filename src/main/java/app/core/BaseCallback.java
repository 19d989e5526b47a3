/*
 * Abstract base with no members; its subclasses take on the FlowEmitter contract through it.
 */
package app.core;

public abstract class BaseCallback implements FlowEmitter {
}
