package app.core;

/**
 * An item that a Transformer2 turns into another item.
 */
public interface Item {
}
