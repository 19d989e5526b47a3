/*
 * Contract for subclasses that turn a float value into display text.
 */
package app.core;

public abstract class ValueFormatter {
    public abstract String format(float value);
}
