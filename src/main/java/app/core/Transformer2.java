/*
 * Single-method contract that turns one Item into another Item.
 */
package app.core;

public interface Transformer2 {
    Item transform(Item item);
}
