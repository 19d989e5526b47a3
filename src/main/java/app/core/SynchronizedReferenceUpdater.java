/*
 * AtomicHelper that emulates compare-and-set on FutureState fields by comparing and assigning
 * under the future's monitor. The cas methods compare by reference and return whether they
 * swapped. getHead and getTail take the current list and replace it with the EMPTY or NONE
 * sentinel in one locked step. setWaiterThread and setNext are plain writes made without locking.
 */
package app.core;

// Updates the future's fields under its monitor instead of with atomic operations.
public final class SynchronizedReferenceUpdater extends AtomicHelper {
    @Override
    public final void setWaiterThread(WaiterNode waiter, Thread thread) {
        waiter.thread = thread;
    }

    @Override
    public final boolean casNode(FutureState future, ListenerNode expected, ListenerNode update) {
        synchronized (future) {
            // Reference comparison, as compareAndSet uses; equal but distinct objects do not
            // match.
            if (future.entry == expected) {
                future.entry = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean casValue(FutureState future, Object expected, Object update) {
        synchronized (future) {
            if (future.value == expected) {
                future.value = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean casNextNode(FutureState future, WaiterNode expected, WaiterNode update) {
        synchronized (future) {
            if (future.next == expected) {
                future.next = update;
                return true;
            }
            return false;
        }
    }

    @Override
    public final ListenerNode getHead(FutureState future) {
        ListenerNode head;
        ListenerNode empty = ListenerNode.EMPTY;
        synchronized (future) {
            head = future.entry;
            // The sentinel is written only when absent; either way the caller receives the
            // previous value, which may be the sentinel itself.
            if (head != empty) {
                future.entry = empty;
            }
        }
        return head;
    }

    @Override
    public final WaiterNode getTail(FutureState future) {
        WaiterNode head;
        WaiterNode none = WaiterNode.NONE;
        synchronized (future) {
            // Despite the method's name, this reads and detaches the next field.
            head = future.next;
            if (head != none) {
                future.next = none;
            }
        }
        return head;
    }

    @Override
    public final void setNext(WaiterNode waiter, WaiterNode next) {
        waiter.nextNode = next;
    }
}
