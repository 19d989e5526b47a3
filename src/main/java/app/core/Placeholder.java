package app.core;

/**
<<<<<<< HEAD
 * The first-strong direction algorithm of the text direction heuristics (Defaults): a MediaHolder
 * whose target is this looks for the first strongly directional character (isTextLtr); one with a
 * null target has a fixed direction.
 */
public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();
=======
 * androidx.core's first-strong text direction algorithm (TextDirectionHeuristicsCompat.FirstStrong):
 * MediaHolder.isTextLtr runs it over the text when its target holds INSTANCE; with no algorithm
 * (null) it answers by its flag alone.
 */
public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();

    private Placeholder() {
    }
>>>>>>> main
}
