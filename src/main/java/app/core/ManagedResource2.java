/*
 * Abstract Closeable base type that declares no members of its own, leaving close() to subclasses.
 */
package app.core;

import java.io.Closeable;

public abstract class ManagedResource2 implements Closeable {
}
