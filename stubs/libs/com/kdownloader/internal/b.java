/*
 * Stand-in for the KDownloader library's request queue (DownloadRequestQueue, obfuscated as
 * com.kdownloader.internal.b; not served here): a(request) enqueues a request.
 */
package com.kdownloader.internal;

import app.core.DownloadRequest;
import com.kdownloader.Status;

public final class b {
    private final a_2 dispatcher;

    public b(a_2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Enqueues the request: it is marked queued and handed to the dispatcher; returns its id. */
    public int a(DownloadRequest request) {
        request.status = Status.QUEUED;
        dispatcher.execute(request);
        return request.id;
    }
}
