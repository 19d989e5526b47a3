/*
 * Performs the atomic field operations of AtomicHelper through five reflection-based field
 * updaters supplied by the caller: a waiter node's thread and next link, and a FutureState's
 * waiter list, listener list and value. The three compare-and-set methods share one retry loop.
 * The two swap methods exchange a list field for a marker object and return what it held. The two
 * waiter setters use ordered lazy writes. The constructor checks nothing, so each updater must
 * target the class and field type its method uses.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicUpdaterHelper extends AtomicHelper {

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public AtomicUpdaterHelper(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setWaiterThread(WaiterNode waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casNode(FutureState future, ExecutorEntry expect, ExecutorEntry update) {
        // Retries while the field still holds expect and returns false only once it holds some
        // other reference; identity, not equals, decides the match.
        while (!this.listenersUpdater.compareAndSet(future, expect, update)) {
            if (this.listenersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(FutureState future, Object expect, Object update) {
        while (!this.valueUpdater.compareAndSet(future, expect, update)) {
            if (this.valueUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casNextNode(FutureState future, WaiterNode expect, WaiterNode update) {
        while (!this.waitersUpdater.compareAndSet(future, expect, update)) {
            if (this.waitersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final ExecutorEntry getHead(FutureState future) {
        // The old listener list is returned and the field now holds EMPTY, so a later casNode that
        // expects the old head fails.
        return (ExecutorEntry) this.listenersUpdater.getAndSet(future, ExecutorEntry.EMPTY);
    }

    @Override
    public final WaiterNode getTail(FutureState future) {
        return (WaiterNode) this.waitersUpdater.getAndSet(future, WaiterNode.SENTINEL);
    }

    @Override
    public final void setNext(WaiterNode waiter, WaiterNode next) {
        this.nextUpdater.lazySet(waiter, next);
    }
}
