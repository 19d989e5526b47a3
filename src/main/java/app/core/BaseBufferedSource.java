/*
 * Abstract subtype of Source that adds no members of its own.
 */
package app.core;

public abstract class BaseBufferedSource extends Source {
}
