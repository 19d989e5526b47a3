/*
 * Wraps a Guava CacheLoader so that loads stay synchronous while reloads run on a supplied
 * Executor. load and loadAll call the delegate directly on the caller's thread. reload packages a
 * ReloadCall for this loader, the key and the old value in a ListenableFutureTask. It hands that
 * task to the executor and returns it as the future for the refreshed value.
 */
package app.core;

import com.google.common.util.concurrent.ListenableFutureTask;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ExecutorCacheLoader extends com.google.common.cache.CacheLoader {
    public final com.google.common.cache.CacheLoader delegate;
    public final Executor executor;

    public ExecutorCacheLoader(com.google.common.cache.CacheLoader loader, Executor executor) {
        super();
        this.delegate = loader;
        this.executor = executor;
    }

    @Override
    public final Object load(Object obj) throws Exception {
        return this.delegate.load(obj);
    }

    @Override
    public final Map loadAll(Iterable iterable) throws Exception {
        return this.delegate.loadAll(iterable);
    }

    @Override
    public final ListenableFuture reload(Object obj, Object obj2) {
        ReloadCall reloadCall = new ReloadCall(this, obj, obj2);
        ListenableFutureTask task = ListenableFutureTask.create(reloadCall);
        this.executor.execute(task);
        return task;
    }
}
