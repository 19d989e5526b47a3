package app.core;

import java.util.List;

/**
 * Errors shared by the library copies.
 */
public final class Helpers {
    private Helpers() {
    }

    /**
     * The error for an element of the list that has no type to be read as here (YAxisRenderer's limit
     * lines: no limit line class is there to draw them).
     */
    public static ClassCastException elementError(int index, List list) {
        return new ClassCastException("element " + index + " of the list can't be used: " + list.get(index));
    }
}
