package app.core;

/**
 * Carries the screen that asked for a request to the code that delivers the result. kind tells
 * the requests apart.
 */
public final class TVEventListener {
    public final Object fragment;
    public final int kind;

    public TVEventListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
