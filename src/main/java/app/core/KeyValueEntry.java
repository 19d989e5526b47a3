/*
 * Immutable triple of a name, an int size and a label.
 */
package app.core;

public final class KeyValueEntry {
    public final String name;
    public final int size;
    public final String label;

    public KeyValueEntry(String str, int i, String str2) {
        this.name = str;
        this.size = i;
        this.label = str2;
    }
}
