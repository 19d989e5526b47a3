/*
 * Abstract base that makes its subclasses Cloneable and adds no members.
 */
package app.core;

public abstract class Duplicable implements Cloneable {
}
