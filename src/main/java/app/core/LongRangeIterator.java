/*
 * Walks a position through the inclusive range from first to last; checkInRange throws for any
 * position outside it.
 */
package app.core;

import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.NoSuchElementException;

public abstract class LongRangeIterator implements MediaChunkIterator {
    public final long first;
    public final long last;
    public long current;

    public final void checkInRange() {
        long current = this.current;
        if ((current < this.first || current > this.last)) {
            throw new NoSuchElementException();
        }
    }

    public LongRangeIterator(long first, long last) {
        super();
        this.first = first;
        this.last = last;
        // Starting one below first makes the first next() land on first. With first 3 and last 5,
        // next() returns true three times, then false when the position reaches 6.
        this.current = first - (long) 1;
    }

    @Override
    public final boolean next() {
        long next = this.current + (long) 1;
        this.current = next;
        return next <= this.last;
    }
}
