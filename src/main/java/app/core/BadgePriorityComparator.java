package app.core;

import com.melratec.ttv.models.Album;
import com.melratec.ttv.models.Badge;

import java.util.Comparator;
import java.util.Map;

import org.threeten.bp.ZoneOffset;

/**
 * Orders the app's lists by one key each; kind selects the list:
 * 0 badges by priority (lowest first), 1 albums newest release first, 6 time-zone options by
 * offset, 12 guide programs by start, 14 guide channels by title, 17 seasons by number,
 * 18 episodes by number, 20 cache entries by priority (LOW first, so they are evicted first).
 * Null keys sort first, as with Kotlin's compareValues.
 */
public final class BadgePriorityComparator implements Comparator {
    public final int kind;

    public BadgePriorityComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 0:
                return compareValues(((Badge) a).getPriority(), ((Badge) b).getPriority());
            case 1:
                // "2024-05-01" after "2023-12-31": newest first.
                return compareValues(((Album) b).getReleased(), ((Album) a).getReleased());
            case 6:
                return Integer.compare(offsetSeconds(((IssueOption) a).value), offsetSeconds(((IssueOption) b).value));
            case 12:
                return Long.compare(((ProgramGuideSchedule) a).startsAtMillis, ((ProgramGuideSchedule) b).startsAtMillis);
            case 14:
                return compareValues(String.valueOf(((ChannelItem) a).title), String.valueOf(((ChannelItem) b).title));
            case 17:
                return compareNumbers(((Album) a).getTag(), ((Album) b).getTag());
            case 18:
                return Integer.compare(((Album) a).getSequence(), ((Album) b).getSequence());
            case 20:
                return Integer.compare(((CacheEntry2) ((Map.Entry) a).getValue()).priority.ordinal(),
                        ((CacheEntry2) ((Map.Entry) b).getValue()).priority.ordinal());
            default:
                throw new IllegalStateException("No ordering for kind " + kind);
        }
    }

    private static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    // Season tags are numbers in text ("2" before "10"); tags that are not numbers compare as text
    // after the numbers.
    private static int compareNumbers(String a, String b) {
        Integer first = toIntOrNull(a);
        Integer second = toIntOrNull(b);
        if (first != null && second != null) {
            return Integer.compare(first, second);
        }
        if (first != null) {
            return -1;
        }
        if (second != null) {
            return 1;
        }
        return compareValues(a, b);
    }

    private static Integer toIntOrNull(String text) {
        try {
            return text != null ? Integer.valueOf(text.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Option values are offsets such as "-03:00" or "+05:30".
    private static int offsetSeconds(Object value) {
        return ZoneOffset.of(String.valueOf(value)).getTotalSeconds();
    }
}
