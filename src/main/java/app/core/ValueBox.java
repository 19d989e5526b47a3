/*
 * Wraps one value, which may be null, in a final field.
 */
package app.core;

public final class ValueBox<T> {

    public final T value;

    public ValueBox(T value) {
        this.value = value;
    }
}
