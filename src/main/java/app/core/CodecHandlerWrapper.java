/*
 * Holds a MediaCodec with the HandlerThread tied to it, plus a process-wide pool of reusable
 * SampleCryptoInfo holders. Holders are taken with obtainMessageHolder and handed back with
 * recycleMessageHolder. Both lock the pool's monitor, so any thread may call them. flushAndWait
 * clears the handler's queue, posts message 2 and then blocks the caller until the shared
 * condition variable is open again. It does nothing while started is false, and it needs handler
 * set by the time started is true.
 */
package app.core;

import android.media.MediaCodec;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecHandlerWrapper {

    public final MediaCodec codec;

    public final HandlerThread thread;

    public final com.google.android.exoplayer2.util.ConditionVariable condition;

    public final AtomicReference pendingError;

    public static final ArrayDeque messagePool = new ArrayDeque();

    public static final Object poolLock = new Object();

    public android.os.Handler handler;

    public boolean started;

    public CodecHandlerWrapper(MediaCodec codec, HandlerThread thread) {
        com.google.android.exoplayer2.util.ConditionVariable condition = new com.google.android.exoplayer2.util.ConditionVariable();
        this.codec = codec;
        this.thread = thread;
        this.condition = condition;
        this.pendingError = new AtomicReference<>();
    }

    public static SampleCryptoInfo obtainMessageHolder() {
        SampleCryptoInfo holder;
        synchronized (messagePool) {
            // Reuses the oldest pooled holder first; a new one is made only when the pool is
            // empty.
            if (!messagePool.isEmpty()) {
                return (SampleCryptoInfo) messagePool.removeFirst();
            }
            holder = new SampleCryptoInfo();
        }
        return holder;
    }

    public static void recycleMessageHolder(SampleCryptoInfo holder) {
        synchronized (messagePool) {
            messagePool.add(holder);
        }
    }

    public final void flushAndWait() {
        if (this.started) {
            try {
                // Drops every pending callback and message first, so work queued earlier cannot
                // run after the flush request.
                this.handler.removeCallbacksAndMessages(null);
                com.google.android.exoplayer2.util.ConditionVariable condition = this.condition;
                // Closed before message 2 is sent, so the wait below cannot mistake an earlier
                // open state for completion.
                condition.close();
                this.handler.obtainMessage(2).sendToTarget();
                // Block until the handler thread reopens the condition
                synchronized (condition) {
                    // Rechecks isOpen in a loop, so a spurious wakeup does not end the wait early.
                    while (!condition.isOpen()) {
                        condition.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into an unchecked
                // exception.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }
}
