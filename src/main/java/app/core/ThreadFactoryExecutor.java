/*
 * RxJava NewThreadWorker whose threads come from the given ThreadFactory; it adds nothing else.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryExecutor extends io.reactivex.internal.schedulers.NewThreadWorker {
    public ThreadFactoryExecutor(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
