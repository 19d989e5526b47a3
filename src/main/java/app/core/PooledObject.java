package app.core;

/**
 * An object that an InstancePool keeps for reuse; copy makes a fresh one of the same kind.
 */
public abstract class PooledObject {
    public abstract PooledObject copy();
}
