package app.core;

import java.util.concurrent.Callable;

/**
 * Reloads one key through an ExecutorCacheLoader's delegate and waits for the new value; run on
 * the loader's executor.
 */
public final class ReloadCall implements Callable {
    public final ExecutorCacheLoader loader;
    public final Object key;
    public final Object oldValue;

    public ReloadCall(ExecutorCacheLoader loader, Object key, Object oldValue) {
        this.loader = loader;
        this.key = key;
        this.oldValue = oldValue;
    }

    @Override
    public Object call() throws Exception {
        return this.loader.delegate.reload(this.key, this.oldValue).get();
    }
}
