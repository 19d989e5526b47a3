/*
 * Coroutine Continuation that can additionally receive a Throwable through onError.
 */
package app.core;

public interface ErrorObserver extends kotlin.coroutines.Continuation {

    void onError(Throwable error);
}
