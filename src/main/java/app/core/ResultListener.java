package app.core;

/**
 * Receives a result together with the source that produced it.
 */
public interface ResultListener {

    void onResult(ResultSource source, ResultData data);
}
