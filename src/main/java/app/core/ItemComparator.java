package app.core;

import java.util.Comparator;

/**
 * Orders list items by kind. Kind 2: guide programmes by start time, earliest first.
 */
public final class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Long.compare(((EpgProgram) a).getStartTime().getTime(), ((EpgProgram) b).getStartTime().getTime());
    }
}
