package app.core;

/**
 * A task that a TypeVisitor's queue keeps for reuse (at most 20).
 */
public interface QueuedTask {
}
