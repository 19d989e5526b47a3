package app.core;

import com.melratec.ttv.models.SportsEvent;

import java.util.Comparator;

/**
 * First key of an ordering, picked by kind. Kind 0 orders sports events by status: live first,
 * then upcoming, then past (CompositeComparator breaks ties by start time). A null status goes
 * last.
 */
public final class SortKeySelector implements Comparator {
    public final int kind;

    public SortKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(rank((SportsEvent) a), rank((SportsEvent) b));
    }

    private static int rank(SportsEvent event) {
        SportsEvent.EventStatus status = event.getStatus();
        if (status == null) {
            return 3;
        }
        switch (status) {
            case LIVE:
                return 0;
            case FUTURE:
                return 1;
            default:
                return 2;
        }
    }
}
