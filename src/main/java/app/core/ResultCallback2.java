package app.core;

/**
 * Receives the outcome of a task, a dialog or a check: whether it went through, and what it
 * produced (a list, a message, a button label such as "CONFIRM"/"CANCEL"/"OK", or null).
 */
public interface ResultCallback2 {

    void onResult(Boolean result, Object value);
}
