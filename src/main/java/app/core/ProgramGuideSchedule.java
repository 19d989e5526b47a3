/*
 * Immutable guide entry for one scheduled item on a channel: start and end in milliseconds,
 * display texts, and an optional program object. The constructor derives span from the time range
 * through GuideLayout.widthFor, and hasNoProgram from whether program is null. copy builds a new
 * entry from a source, choosing fields by bitmask. isOnAir compares the range with
 * Clock.nowMillis. equals, hashCode and toString cover the ten constructor fields, not the two
 * derived ones.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ProgramGuideSchedule {

    public final String channelId;

    public final long scheduleId;

    public final long startsAtMillis;

    public final long endsAtMillis;

    public final OriginalTimes originalTimes;

    public final boolean isClickable;

    public final String displayTitle;

    public final String displaySubtitle;

    public final String displayDescription;

    public final Object program;

    public final int span;

    public final boolean hasNoProgram;

    public ProgramGuideSchedule(
        final String id_channel,
        final long scheduleId,
        final long startsAtMillis,
        final long endsAtMillis,
        final OriginalTimes originalTimes,
        final boolean isClickable,
        final String displayTitle,
        final String displaySubtitle,
        final String displayDescription,
        final Object program
    ) {
        // Kotlin's checkNotNullParameter throws on a null channel, so channelId is never null
        // afterwards.
        Intrinsics.checkNotNullParameter(id_channel, "id_channel");
        channelId = id_channel;
        this.scheduleId = scheduleId;
        this.startsAtMillis = startsAtMillis;
        this.endsAtMillis = endsAtMillis;
        this.originalTimes = originalTimes;
        this.isClickable = isClickable;
        this.displayTitle = displayTitle;
        this.displaySubtitle = displaySubtitle;
        this.displayDescription = displayDescription;
        this.program = program;
        // Computed once; copy goes through this constructor, so a copy with changed times gets a
        // recomputed span.
        span = GuideLayout.widthFor(startsAtMillis, endsAtMillis);
        hasNoProgram = program == null;
    }

    /**
     * Copies a schedule; the bits of {@code mask} select which of the given values are
     * replaced by the source's own (4: start, 8: end, 0x20: clickable, 0x40: title, 0x200: program).
     */
    public static ProgramGuideSchedule copy(ProgramGuideSchedule source, long newStartsAtMillis, long newEndsAtMillis, boolean newIsClickable, String newDisplayTitle, Object newProgram, int mask) {
        // Channel, schedule id, original times, subtitle and description always come from the
        // source. E.g. mask 4|8 = 12 keeps the source's start and end, while clickable, title and
        // program come from the arguments.
        String sourceChannelId = source.channelId;
        long sourceScheduleId = source.scheduleId;
        if ((mask & 4) != 0) {
            newStartsAtMillis = source.startsAtMillis;
        }
        if ((mask & 8) != 0) {
            newEndsAtMillis = source.endsAtMillis;
        }
        OriginalTimes sourceOriginalTimes = source.originalTimes;
        if ((mask & 32) != 0) {
            newIsClickable = source.isClickable;
        }
        if ((mask & 64) != 0) {
            newDisplayTitle = source.displayTitle;
        }
        String sourceSubtitle = source.displaySubtitle;
        String sourceDescription = source.displayDescription;
        if ((mask & 512) != 0) {
            newProgram = source.program;
        }
        Intrinsics.checkNotNullParameter(sourceChannelId, "id_channel");
        return new ProgramGuideSchedule(sourceChannelId, sourceScheduleId, newStartsAtMillis, newEndsAtMillis, sourceOriginalTimes, newIsClickable, newDisplayTitle, sourceSubtitle, sourceDescription, newProgram);
    }

    public final boolean isOnAir() {
        long timeNow = Clock.nowMillis();
        // Both ends are inclusive: with start 1000 and end 2000, a current time of 2000 still
        // counts as on air, and 2001 does not.
        return timeNow <= endsAtMillis && startsAtMillis <= timeNow;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProgramGuideSchedule)) {
            return false;
        }
        ProgramGuideSchedule programGuideSchedule = (ProgramGuideSchedule)object;
        if (!Intrinsics.areEqual(channelId, programGuideSchedule.channelId)) {
            return false;
        }
        if (scheduleId != programGuideSchedule.scheduleId) {
            return false;
        }
        if (startsAtMillis != programGuideSchedule.startsAtMillis) {
            return false;
        }
        if (endsAtMillis != programGuideSchedule.endsAtMillis) {
            return false;
        }
        if (!Intrinsics.areEqual(originalTimes, programGuideSchedule.originalTimes)) {
            return false;
        }
        if (isClickable != programGuideSchedule.isClickable) {
            return false;
        }
        if (!Intrinsics.areEqual(displayTitle, programGuideSchedule.displayTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(displaySubtitle, programGuideSchedule.displaySubtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(displayDescription, programGuideSchedule.displayDescription)) {
            return false;
        }
        return Intrinsics.areEqual(program, programGuideSchedule.program);
    }

    @Override
    public final int hashCode() {
        // channelId is hashed without a null check because the constructor rejects null.
        int result = channelId.hashCode();
        // Each long is folded to an int by xoring its high and low halves, as Long.hashCode does.
        // The boolean uses 1231/1237, as Boolean.hashCode does, and null strings or program add 0.
        result = result * 31 + (int)(scheduleId ^ scheduleId >>> 32);
        result = result * 31 + (int)(startsAtMillis ^ startsAtMillis >>> 32);
        result = result * 31 + (int)(endsAtMillis ^ endsAtMillis >>> 32);
        result = result * 31 + originalTimes.hashCode();
        result = result * 31 + (isClickable ? 1231 : 1237);
        String title = displayTitle;
        result = result * 31 + (title == null ? 0 : title.hashCode());
        String subtitle = displaySubtitle;
        result = result * 31 + (subtitle == null ? 0 : subtitle.hashCode());
        String description = displayDescription;
        result = result * 31 + (description == null ? 0 : description.hashCode());
        Object programVar = program;
        return result * 31 + (programVar != null ? programVar.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String channel = channelId;
        long id = scheduleId;
        long starts = startsAtMillis;
        long ends = endsAtMillis;
        OriginalTimes originalTimes = this.originalTimes;
        boolean clickable = isClickable;
        String title = displayTitle;
        String subtitle = displaySubtitle;
        String description = displayDescription;
        Object programVar = program;
        // Labels follow the constructor parameter names, so channelId prints as id_channel and
        // scheduleId as id.
        return "ProgramGuideSchedule(id_channel=" + channel + ", id=" + id + ", startsAtMillis=" + starts + ", endsAtMillis=" + ends + ", originalTimes=" + originalTimes + ", isClickable=" + clickable + ", displayTitle=" + title + ", displaySubtitle=" + subtitle + ", displayDescription=" + description + ", program=" + programVar + ")";
    }
}
