package app.core;

/**
 * A frame that can point to the frame of its caller.
 */
public interface CallStackFrame {
    /**
     * Each frame links to its caller, so repeated calls walk toward the outermost frame.
     */
    CallStackFrame getCallerFrame();
}
