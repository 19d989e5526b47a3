package app.core;

/** What BlockingDisposable is told when the job it watches fails or is cancelled. */
public interface Disposable {
    void onError(Throwable exception);
}
