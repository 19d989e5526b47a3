/*
 * Bridges Reactive Streams subscribers to a subclass's subscribeActual. subscribe passes a
 * FlowableSubscriber straight through and wraps any other subscriber in a StrictSubscriber.
 * subscribeSafely rethrows a NullPointerException unchanged. Any other non-fatal failure is
 * reported to RxJavaPlugins and then rethrown as a NullPointerException.
 */
package app.core;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.StrictSubscriber;

public abstract class AbstractPublisher implements org.reactivestreams.Publisher {

    /**
     * Read from the rx2.buffer-size system property with a default of 128, then raised to at least
     * 1, so a property of 0 or -5 gives 1.
     */
    public static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    public abstract void subscribeActual(io.reactivex.FlowableSubscriber subscriber);

    public final void subscribeSafely(io.reactivex.FlowableSubscriber subscriber) {
        ObjectHelper.requireNonNull(subscriber, "s is null");
        try {
            subscribeActual(subscriber);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(th);
            io.reactivex.plugins.RxJavaPlugins.onError(th);
            // Reactive Streams lets subscribe throw only NullPointerException, so the real failure
            // travels as its cause.
            NullPointerException nullPointerException =
                    new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    @Override
    public final void subscribe(org.reactivestreams.Subscriber subscriber) {
        if (subscriber instanceof io.reactivex.FlowableSubscriber) {
            subscribeSafely((io.reactivex.FlowableSubscriber) subscriber);
            return;
        }
        ObjectHelper.requireNonNull(subscriber, "s is null");
        subscribeSafely(new StrictSubscriber(subscriber));
    }
}
