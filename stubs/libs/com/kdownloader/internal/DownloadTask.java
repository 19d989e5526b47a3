/*
 * Stand-in for the KDownloader library's download task (com.kdownloader.internal.DownloadTask; not
 * served here): streams a request's URL into "<fileName>.temp" in its folder, resuming from a
 * leftover temp file when the server answers 206, then renames it to fileName.
 */
package com.kdownloader.internal;

import app.core.DownloadListener;
import app.core.DownloadRequest;
import app.core.RangeConnection;
import com.kdownloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads one request on the calling thread into fileName + ".temp", appending only when a 206
 * answers an existing partial file, and reports each new whole percent before replacing fileName
 * with it; a status of 300 or more, or any exception, marks the request FAILED.
 */
final class DownloadTask {
    private DownloadTask() {
    }

    static void run(DownloadRequest request, RangeConnection connection, DownloadListener callbacks) {
        try {
            request.status = Status.RUNNING;
            callbacks.onStart();
            File dir = new File(request.dirPath);
            dir.mkdirs();
            File temp = new File(dir, request.fileName + ".temp");
            request.downloadedBytes = temp.exists() ? temp.length() : 0L;
            connection.connect(request);
            int code = connection.responseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code);
            }
            // Only a 206 answer continues the temp file; a full answer starts it again.
            boolean resumed = code == 206 && request.downloadedBytes > 0;
            if (!resumed) {
                request.downloadedBytes = 0L;
            }
            long length = connection.contentLength();
            request.totalBytes = length < 0 ? -1L : request.downloadedBytes + length;
            int lastProgress = -1;
            try (InputStream in = connection.openStream();
                 OutputStream out = new FileOutputStream(temp, resumed)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    request.downloadedBytes += n;
                    if (request.totalBytes > 0) {
                        int progress = (int) (request.downloadedBytes * 100 / request.totalBytes);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            callbacks.onProgress(progress);
                        }
                    }
                }
            }
            File target = new File(dir, request.fileName);
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            request.status = Status.COMPLETED;
            callbacks.onCompleted(request.fileName);
        } catch (Exception e) {
            request.status = Status.FAILED;
            callbacks.onError(String.valueOf(e.getMessage()));
        }
    }
}
