/*
 * Node of a singly linked list that pairs a task with the executor it runs on.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorEntry {
    /**
     * Shared sentinel with no task and no executor.
     */
    public static final ExecutorEntry EMPTY = new ExecutorEntry();
    public final Executor executor;
    public ExecutorEntry next;
    public final Runnable command;

    public ExecutorEntry(Runnable runnable, Executor executor) {
        this.command = runnable;
        this.executor = executor;
    }

    public ExecutorEntry() {
        this.command = null;
        this.executor = null;
    }
}
