/*
 * One comparator class whose kind, fixed at construction, picks one of four orderings that each
 * ask the delegate comparator first and break ties themselves. Kind 0 orders ChannelItem values,
 * falling back to their titles read as whole numbers. Kind 1 compares map entries by key alone.
 * Kind 2 breaks ties by the CacheEntry2 timestamp inside each entry's value. Any other kind orders
 * SportsEvent values by start time. Each branch casts both the delegate and the arguments, so the
 * kind must match what is being sorted.
 */
package app.core;

import com.melratec.ttv.models.SportsEvent;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public final class CompositeComparator implements Comparator {
    public final int kind;
    public final Comparator delegate;

    public CompositeComparator(Comparator comparator, int i) {
        this.kind = i;
        this.delegate = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Date date;
        switch (kind) {
            case 0:
                // A title that does not parse as an integer ranks as Integer.MAX_VALUE. With
                // titles "12" and "News", "12" sorts first, so non-numeric titles end up after all
                // numeric ones.
                Integer maxValue = Integer.MAX_VALUE;
                BadgePriorityComparator badgePriorityComparator = (BadgePriorityComparator) this.delegate;
                int compare = badgePriorityComparator.compare(obj, obj2);
                if (compare != 0) {
                    return compare;
                }
                Integer rank = kotlin.text.StringsKt.toIntOrNull(((ChannelItem) obj).title);
                Integer firstRank = rank == null ? maxValue : rank;
                Integer rank2 = kotlin.text.StringsKt.toIntOrNull(((ChannelItem) obj2).title);
                return kotlin.comparisons.ComparisonsKt.compareValues(firstRank, rank2 != null ? rank2 : maxValue);
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                Objects.requireNonNull(entry);
                Objects.requireNonNull(entry2);
                return this.delegate.compare(entry.getKey(), entry2.getKey());
            case 2:
                BadgePriorityComparator badgePriorityComparator2 = (BadgePriorityComparator) this.delegate;
                int compare2 = badgePriorityComparator2.compare(obj, obj2);
                // Ties fall back to the timestamp of each entry's value (older first), so both
                // values must be CacheEntry2.
                return compare2 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(((CacheEntry2) ((Map.Entry) obj).getValue()).timestamp), Long.valueOf(((CacheEntry2) ((Map.Entry) obj2).getValue()).timestamp)) : compare2;
            default:
                SortKeySelector eventOrderComparator = (SortKeySelector) this.delegate;
                int compare3 = eventOrderComparator.compare(obj, obj2);
                if (compare3 != 0) {
                    return compare3;
                }
                Date startTime = ((SportsEvent) obj).getStartTime();
                if (startTime != null) {
                    date = startTime;
                } else {
                    // A missing start time becomes the latest possible date, so events without a
                    // time sort after every timed event.
                    date = new Date(Long.MAX_VALUE);
                }
                Date startTime2 = ((SportsEvent) obj2).getStartTime();
                return kotlin.comparisons.ComparisonsKt.compareValues(date, startTime2 != null ? startTime2 : new Date(Long.MAX_VALUE));
        }
    }
}
