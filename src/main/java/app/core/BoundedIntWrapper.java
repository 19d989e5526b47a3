/*
 * Wraps an int by passing it unchanged to IntValueBase's constructor.
 */
package app.core;

public final class BoundedIntWrapper extends IntValueBase {
    public BoundedIntWrapper(int a) {
        super(a);
    }
}
