/*
 * Single-method provider whose get returns an untyped Object, leaving the caller to cast it.
 */
package app.core;

public interface ValueProvider {

    Object get();

}
