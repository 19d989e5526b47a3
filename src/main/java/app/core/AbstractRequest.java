/*
 * Abstract RequestBase subclass that adds no members of its own.
 */
package app.core;

public abstract class AbstractRequest extends RequestBase {
}
