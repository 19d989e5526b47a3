/*
 * Holds the timing and boundary flags of one media period as a value object. The constructor
 * rejects inconsistent flag combinations, the with-methods derive copies that differ in one
 * position, and equals and hashCode cover every field so instances can be compared or hashed by
 * content.
 */
package app.core;

import com.google.android.exoplayer2.source.MediaSource;

import com.google.common.base.Preconditions;
import com.google.android.exoplayer2.util.Util;

public final class PeriodInfo {
    public final MediaSource.MediaPeriodId periodId;
    
    public final long startPositionUs;
    
    public final long requestedPositionUs;
    
    public final long durationUs;
    
    public final long endPositionUs;
    
    public final boolean isPlaceholder;
    
    public final boolean isLastInWindow;
    
    public final boolean hasNextPeriod;
    
    public final boolean isLastInPeriod;
    
    public PeriodInfo(final MediaSource.MediaPeriodId periodId, final long startPositionUs, final long requestedPositionUs, long durationUs, final long endPositionUs, final boolean isPlaceholder, final boolean isLastInWindow, final boolean hasNextPeriod, final boolean isLastInPeriod) {
        // Guava's checkArgument throws IllegalArgumentException when false: being last in the
        // period or having a next period both require being last in the window, and a placeholder
        // may set none of those three flags; for example isLastInPeriod true with isLastInWindow
        // false is rejected.
        Preconditions.checkArgument(!isLastInPeriod || isLastInWindow);
        Preconditions.checkArgument(!hasNextPeriod || isLastInWindow);
        Preconditions.checkArgument(!isPlaceholder || (!isLastInWindow && !hasNextPeriod && !isLastInPeriod));
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = requestedPositionUs;
        this.durationUs = durationUs;
        this.endPositionUs = endPositionUs;
        this.isPlaceholder = isPlaceholder;
        this.isLastInWindow = isLastInWindow;
        this.hasNextPeriod = hasNextPeriod;
        this.isLastInPeriod = isLastInPeriod;
    }

    public final PeriodInfo withRequestedPosition(final long n) {
        // Returning this when the position is unchanged skips an allocation; callers still get an
        // equal value.
        if (n == requestedPositionUs) {
            return this;
        }
        return new PeriodInfo(periodId, startPositionUs, n, durationUs, endPositionUs, isPlaceholder, isLastInWindow, hasNextPeriod, isLastInPeriod);
    }

    public final PeriodInfo withStartPosition(final long n) {
        if (n == startPositionUs) {
            return this;
        }
        return new PeriodInfo(periodId, n, requestedPositionUs, durationUs, endPositionUs, isPlaceholder, isLastInWindow, hasNextPeriod, isLastInPeriod);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            // Requires the exact class, and periodId is compared with a null-tolerant equality
            // while the other fields are compared by value.
            if (PeriodInfo.class == o.getClass()) {
                final PeriodInfo other = (PeriodInfo)o;
                if (startPositionUs != other.startPositionUs || requestedPositionUs != other.requestedPositionUs || durationUs != other.durationUs || endPositionUs != other.endPositionUs || isPlaceholder != other.isPlaceholder || isLastInWindow != other.isLastInWindow || hasNextPeriod != other.hasNextPeriod || isLastInPeriod != other.isLastInPeriod || !Util.areEqual(periodId, other.periodId)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds fields in with multiplier 31 from a 527 seed; each long is cast to int, keeping
        // only its low 32 bits, so 4294967301 and 5 contribute the same. Equal objects still hash
        // equally.
        return ((((((((periodId.hashCode() + 527) * 31 + (int)startPositionUs) * 31 + (int)requestedPositionUs) * 31 + (int)durationUs) * 31 + (int)endPositionUs) * 31 + (isPlaceholder ? 1 : 0)) * 31 + (isLastInWindow ? 1 : 0)) * 31 + (hasNextPeriod ? 1 : 0)) * 31 + (isLastInPeriod ? 1 : 0);
    }
}
