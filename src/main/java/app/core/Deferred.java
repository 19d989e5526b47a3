package app.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;

/**
 * Live-channel manager of the LiveChannelIntegrator (kind 10): a worker pool, a single background
 * thread and the channels it prepared, keyed by id. The integrator shuts both down and clears the
 * map when it is released.
 */
public final class Deferred {
    public final Context context;
    public final int kind;
    public final Object executor;
    public final Object secondaryExecutor;
    public final Object map;

    public Deferred(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.executor = Executors.newFixedThreadPool(2);
        this.secondaryExecutor = Executors.newSingleThreadExecutor();
        this.map = new LinkedHashMap();
    }
}
