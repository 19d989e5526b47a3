/*
 * Abstract class with no members; it can serve only as a supertype.
 */
package app.core;

public abstract class EmptyBase {
}
