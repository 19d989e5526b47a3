package app.core;

import java.lang.ref.ReferenceQueue;

/**
 * The value held by a cache entry: how it is read, cleared and carried over to a new entry.
 */
public interface CacheValueRef {
    boolean isEnqueued();

    boolean isClearing();

    CacheEntryNode getNext();

    CacheValueRef enqueue(ReferenceQueue referenceQueue, Object obj, CacheEntryNode entry);

    Object getAndClear();

    void setValue(Object object);

    int getCount();

    Object get();
}
