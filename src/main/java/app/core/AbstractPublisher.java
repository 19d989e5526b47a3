package app.core;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.StrictSubscriber;

public abstract class AbstractPublisher implements EventPublisher {

    /**
     * At least 1, default 128, and can be overridden by the system property rx2.buffer-size.
     */
    public static final int BUFFER_SIZE = Math.max(1, Integer.getInteger("rx2.buffer-size", 128).intValue());

    public abstract void subscribeActual(FlowSubscriber subscriber);

    /**
     * Reactive Streams lets subscribe throw only NullPointerException. Any other failure is
     * reported, then wrapped as the cause of one.
     */
    public final void subscribeSafely(FlowSubscriber subscriber) {
        ObjectHelper.requireNonNull(subscriber, "s is null");
        try {
            subscribeActual(subscriber);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            FlowUtils.throwIfFatal(th);
            StreamText.onError(th);
            NullPointerException nullPointerException =
                    new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    @Override
    public final void subscribe(EventSubscriber subscriber) {
        // Subscribers that are not FlowSubscriber are wrapped in StrictSubscriber, which enforces
        // the Reactive Streams rules.
        if (subscriber instanceof FlowSubscriber) {
            subscribeSafely((FlowSubscriber) subscriber);
            return;
        }
        ObjectHelper.requireNonNull(subscriber, "s is null");
        subscribeSafely(new StrictSubscriber(subscriber));
    }
}
