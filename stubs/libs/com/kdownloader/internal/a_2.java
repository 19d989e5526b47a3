/*
 * Stand-in for the KDownloader library's download dispatcher (DownloadDispatchers, obfuscated as
 * com.kdownloader.internal.a_2; not served here): runs each request on a worker thread and posts
 * the request listener's callbacks to the main thread.
 */
package com.kdownloader.internal;

import android.os.Handler;
import android.os.Looper;

import app.core.DownloadCallbackForwarder;
import app.core.DownloadListener;
import app.core.DownloadRequest;
import app.core.RangeConnection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class a_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final RangeConnection httpClient;

    public a_2(RangeConnection httpClient) {
        this.httpClient = httpClient;
    }

    /** Runs block on the main thread (the library's executeOnMainThread). */
    public static void a(a_2 dispatcher, Runnable block) {
        dispatcher.mainHandler.post(block);
    }

    /** Starts the request's download on a worker thread, with a fresh connection. */
    void execute(DownloadRequest request) {
        DownloadListener listener = request.listener;
        DownloadCallbackForwarder callbacks =
                new DownloadCallbackForwarder(this, listener, listener, listener, listener, listener);
        RangeConnection connection = httpClient.clone();
        executor.execute(() -> DownloadTask.run(request, connection, callbacks));
    }
}
