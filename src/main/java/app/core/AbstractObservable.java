/*
 * Base ObservableSource whose final subscribe rejects a null observer and then delegates to
 * subscribeActual, which subclasses implement. A NullPointerException from subscribeActual passes
 * through as is. Any other non-fatal failure is rethrown as a NullPointerException with the
 * original as its cause, while Exceptions.throwIfFatal lets fatal errors escape unchanged.
 */
package app.core;

import io.reactivex.internal.functions.ObjectHelper;

public abstract class AbstractObservable implements io.reactivex.ObservableSource {
    public final void subscribe(io.reactivex.Observer observer) {
        try {
            ObjectHelper.requireNonNull(observer, "observer is null");
            try {
                subscribeActual(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable error) {
                io.reactivex.exceptions.Exceptions.throwIfFatal(error);
                NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                nullPointerException.initCause(error);
                throw nullPointerException;
            }
        } catch (Throwable thrown) {
            // Whatever reaches here is thrown again unchanged; the call never returns, and the
            // throw keyword only satisfies the compiler.
            throw rethrowUnchecked(thrown);
        }
    }

    public abstract void subscribeActual(io.reactivex.Observer observer);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs at this point.
        throw (T) thrown;
    }
}
