package app.core;

/**
 * A continuation that can also be told of a failure through onError.
 */
public interface ErrorObserver extends PendingContinuation {

    void onError(Throwable error);
}
