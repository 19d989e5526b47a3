package app.core;

/**
 * Interface para callbacks de progresso
 */
public interface ProgressListener {
    /**
     * Callbacks for start, progress, messages, completion and failure of a task.
     */
    void onStart();
    void onProgress(int percentage);
    void onMessage(String message);
    void onComplete();
    void onError(String error);
}
