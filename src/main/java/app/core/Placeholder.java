package app.core;

/**
 * The first-strong direction algorithm of the text direction heuristics (Defaults): a MediaHolder
 * whose target is this looks for the first strongly directional character (isTextLtr); one with a
 * null target has a fixed direction.
 */
public final class Placeholder {
    public static final Placeholder INSTANCE = new Placeholder();
}
