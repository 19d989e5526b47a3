/*
 * Caches the channels of a program guide, each channel's schedule list keyed by channel id, and a
 * visible time window in epoch milliseconds. The window is changed through setWindow or
 * shiftWindow. Every real change is reported to each registered ProgramGuideManager.Listener
 * through onTimeRangeUpdated. findValidEntry uses the same schedule lists to pick the program for
 * the current moment.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;
import kotlin.collections.CollectionsKt;
import com.egeniq.androidtvprogramguide.ProgramGuideManager;
import com.egeniq.androidtvprogramguide.entity.ProgramGuideChannel;

public final class ChannelWindowCache {
    /**
     * Two minutes is 120,000 ms, and LONG_TTL_MILLIS below is fifteen minutes, or 900,000 ms.
     */
    public static final long SHORT_TTL_MILLIS = TimeUnit.MINUTES.toMillis(2);
    public static final long LONG_TTL_MILLIS = TimeUnit.MINUTES.toMillis(15);

    /**
     * minBound and maxBound are the limits that shiftWindow clamps the window to.
     */
    public long minBound;
    public long maxBound;
    /**
     * Elements are cast to ProgramGuideManager.Listener in setWindow, so anything else added here
     * fails with a ClassCastException on the next window change.
     */
    public final ArrayList listeners = new ArrayList();

    public long windowStart;

    public long windowEnd;


    public final ArrayList entries = new ArrayList();

    public final LinkedHashMap entriesByChannel = new LinkedHashMap();

    /**
     * An out-of-range index, negative or too large, yields null instead of an exception.
     */
    public final ProgramGuideChannel getChannelAt(int index) {
        if((index >= 0) && (index < this.entries.size())) {
            return (ProgramGuideChannel) this.entries.get(index);
        }

        return null;
    }

    // Returns the entry airing now, or else the last listed entry that has already started.
    public final ProgramGuideSchedule findValidEntry (String channelId) {
        // With no channels cached this returns null, even if a channelId was given.
        ProgramGuideChannel tChannel = (ProgramGuideChannel) CollectionsKt.firstOrNull(this.entries);
        if (tChannel == null) {
            return null;
        }

        ZonedDateTime now;
        try {
            now = ZonedDateTime.now();
            Intrinsics.checkNotNull(now);
        } catch (DateTimeException e) {
            // If the zoned clock throws DateTimeException, it retries from
            // System.currentTimeMillis().
            Instant instant = Instant.ofEpochMilli(System.currentTimeMillis());
            now = ZonedDateTime.from(instant);
            Intrinsics.checkNotNull(now);
        }

        // Seconds times 1000 drops the millisecond part, so 12:00:00.750 compares as 12:00:00.000.
        long nowTime = now.toEpochSecond() * 1000L;

        // A null channelId falls back to the first cached channel.
        String channelId2 = channelId == null ? tChannel.getId() : channelId;
        List list = (List) this.entriesByChannel.get(channelId2);
        if (list != null) {
            Iterator iterator = list.iterator();
            ProgramGuideSchedule result_of_first = null;
            while (iterator.hasNext()) {
                ProgramGuideSchedule entry = (ProgramGuideSchedule) iterator.next();
                // Both comparisons are strict. With start=1000, end=2000 and now=1000, the entry
                // is skipped. With now=2000, it is not returned directly but is kept as the
                // fallback.
                if (entry.startsAtMillis < nowTime) {
                    if (entry.endsAtMillis > nowTime) {
                        return entry;
                    }

                    // Later started entries overwrite earlier ones, so the fallback is the last
                    // started entry in list order.
                    result_of_first = entry;
                }
            }
            return result_of_first;
        }

        return null;
    }

    public final ProgramGuideSchedule getEntryAt (int index, String channelId) {
        // A missing channel id throws NoSuchElementException, and an index outside the list fails
        // in List.get.
        Intrinsics.checkNotNullParameter(channelId, "channelId");

        LinkedHashMap<String, List<ProgramGuideSchedule>> map = this.entriesByChannel;
        Intrinsics.checkNotNullParameter(map, "<this>");
        Object k = map.get(channelId);
        if ((k == null) && !map.containsKey(channelId)) {
            throw new NoSuchElementException("Key " + channelId + " is missing in the map.");
        }

        return (ProgramGuideSchedule) ((List) k).get(index);
    }

    public final void setWindow (long start, long end) {
        // Setting the same window again is a no-op and notifies no listener.
        if(this.windowStart == start && this.windowEnd == end) {
            return;
        }

        this.windowStart = start;
        this.windowEnd = end;

        int size = this.listeners.size();
        for (int index = 0; index < size; index++) {
            ((ProgramGuideManager.Listener) this.listeners.get(index)).onTimeRangeUpdated();
        }
    }

    // Moves the window by delta while keeping it inside [minBound, maxBound] at the same length.
    public final void shiftWindow(long delta) {
        long newStart = this.windowStart + delta;
        long newEnd = this.windowEnd + delta;

        long min = this.minBound;
        // Example: with minBound=0, window [100,300] and delta=-150, the result is [-50,150],
        // which is pushed to [0,200] so the length stays 200.
        if(newStart < min) {
            newEnd += min - newStart;
            newStart = min;
        }

        long max = this.maxBound;
        // Example: with maxBound=1000, window [700,900] and delta=200, the result is [900,1100],
        // which becomes [800,1000].
        if(newEnd > max) {
            newStart -= newEnd - max;
            newEnd = max;
        }

        this.setWindow(newStart, newEnd);
    }

}
