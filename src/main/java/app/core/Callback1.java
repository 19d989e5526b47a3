/*
 * Declares a one-method callback that takes one object and returns one.
 */
package app.core;

public interface Callback1 {
    Object invoke(Object obj);
}
