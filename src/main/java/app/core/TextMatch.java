package app.core;

/**
 * Where a query was found in a text: characters start (inclusive) to end (exclusive).
 */
public final class TextMatch {
    public final String text;
    public final int start;
    public final int end;

    public TextMatch(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
