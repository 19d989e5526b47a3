package app.core;

/**
 * androidx.core's first-strong text direction algorithm (TextDirectionHeuristicsCompat.FirstStrong):
 * MediaHolder.isTextLtr runs it over the text when its target holds INSTANCE; with no algorithm
 * (null) it answers by its flag alone.
 */
public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholder() {
    }
}
