/*
 * Stand-in for com.kdownloader.KDownloader of the KDownloader library (not served here): the app's
 * entry point, holding the request queue that the app hands its update download to.
 */
package com.kdownloader;

import android.content.Context;

import app.core.RangeConnection;
import com.kdownloader.internal.a_2;
import com.kdownloader.internal.b;

public final class KDownloader {
    /** The request queue (the app enqueues through it directly). */
    public final b delegate;

    private KDownloader(b queue) {
        this.delegate = queue;
    }

    /** A downloader with its own queue and dispatcher over the library's HTTP client. */
    public static KDownloader create(Context context) {
        return new KDownloader(new b(new a_2(new RangeConnection())));
    }
}
