/*
 * One class with several roles, picked by kind. Kind 1 is a single-slot decoder:
 * dequeueInputBuffer hands out the one shared input record, queueInputBuffer marks it filled, and
 * dequeueOutputBuffer turns it into subtitle cues inside one of two pooled output buffers. Across
 * these calls state moves from 0 (input free) to 1 (input handed out) to 2 (input queued), then
 * back to 0. Kinds 0 and 2 reuse state as a target state and endOfStream as a posted flag for
 * continueSettlingToState. Kind 3 only stores a track source, its options and two flags.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.common.collect.ImmutableList;

import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;

// kind 0 and 2 post settling runnables for bottom and side sheets; kind 1 decodes marshalled cue bundles.
public final class BufferedDecoder implements MediaDecoder {
    public int state;
    public boolean endOfStream;
    public final Object payload;
    public final Object queue;
    public final int kind;

    public BufferedDecoder(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.queue = bottomSheetBehavior;
        // The settle runnable is created once and reused for each post, and endOfStream keeps it
        // from being posted twice.
        this.payload = new SettleRunnable(this, 3);
    }

    public BufferedDecoder(SideSheetBehavior sideSheetBehavior) {
        this.kind = 2;
        this.queue = sideSheetBehavior;
        this.payload = new ShowRunnable(this, 5);
    }

    public BufferedDecoder() {
        this.kind = 1;
        TimedRecord record = new TimedRecord();
        this.payload = record;
        this.queue = new ArrayDeque();
        // Two output buffers are pooled. Once both are handed out, dequeueOutputBuffer returns
        // null for as long as the deque stays empty.
        for (int i = 0; i < 2; i++) {
            ((ArrayDeque) this.queue).addFirst(new PooledOutputBuffer(this, 0));
        }
        this.state = 0;
    }

    public BufferedDecoder(TrackSource source, TrackOption[] options, boolean z, int i) {
        this.kind = 3;
        this.queue = source;
        this.payload = options;
        // endOfStream is true only when options is non-null and z is set.
        this.endOfStream = options != null && z;
        this.state = i;
    }

    @Override
    public final void release() {
        // After release, every later queue, dequeue or flush call fails its checkState.
        this.endOfStream = true;
    }

    @Override
    public final void setStartTimeUs(long j) {
    }

    @Override
    public final void queueInputBuffer(Object obj) {
        TimedRecord record = (TimedRecord) obj;
        Assertions.checkState(!this.endOfStream);
        int i = this.state;
        // The record must have been handed out by dequeueInputBuffer (state 1) and must be the
        // shared record itself; otherwise checkState throws IllegalStateException or checkArgument
        // throws IllegalArgumentException.
        Assertions.checkState(i == 1);
        Assertions.checkArgument(((TimedRecord) this.payload) == record);
        this.state = 2;
    }

    @Override
    public final Object dequeueOutputBuffer() {
        TimedRecord record = (TimedRecord) this.payload;
        ArrayDeque arrayDeque = (ArrayDeque) this.queue;
        Assertions.checkState(!this.endOfStream);
        // Output is produced only after the input has been queued and a pooled buffer is free.
        // Otherwise the method returns null and leaves the state unchanged.
        if (this.state == 2 && !arrayDeque.isEmpty()) {
            OutputBufferHolder output = (OutputBufferHolder) arrayDeque.removeFirst();
            // Flag 4 on the input is copied to the output, and no cue decoding is done.
            if (record.hasFlag(4)) {
                output.addFlag(4);
            } else {
                long j = record.timeUs;
                ByteBuffer byteBuffer = record.data;
                byteBuffer.getClass();
                // The input holds a marshalled Bundle whose cue list is stored under key "c"
                byte[] bytes = byteBuffer.array();
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                Bundle bundle = parcel.readBundle(Bundle.class.getClassLoader());
                // The parcel is recycled right after the Bundle is read, so it must not be touched
                // past this point.
                parcel.recycle();
                ArrayList parcelableArrayList = bundle.getParcelableArrayList("c");
                // getClass() acts as a null check, so a bundle without the list throws
                // NullPointerException here.
                parcelableArrayList.getClass();
                ImmutableList cues = BundleLists.fromBundleList(TextCue.FROM_BUNDLE, parcelableArrayList);
                TimedCues subtitle = new TimedCues(j, cues);
                output.setContent(record.timeUs, subtitle, 0L);
            }
            // Clearing the record and returning to state 0 frees the single input slot for the
            // next dequeueInputBuffer.
            record.clear();
            this.state = 0;
            return output;
        }
        return null;
    }

    @Override
    public final Object dequeueInputBuffer() {
        Assertions.checkState(!this.endOfStream);
        if (this.state != 0) {
            // Only one input is in flight at a time: while state is 1 or 2, no new input is handed
            // out.
            return null;
        }
        this.state = 1;
        return (TimedRecord) this.payload;
    }

    public final void continueSettlingToState(int targetState) {
        switch (this.kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.queue;
                Reference reference = bottomSheetBehavior.aw;
                if (reference != null && reference.get() != null) {
                    // The latest target state is recorded on every call that finds a live view,
                    // even when a runnable is already posted. A call with a missing or cleared
                    // reference changes nothing.
                    this.state = targetState;
                    if (!this.endOfStream) {
                        ((View) bottomSheetBehavior.aw.get()).postOnAnimation((SettleRunnable) this.payload);
                        this.endOfStream = true;
                        break;
                    }
                }
                break;
            // The default branch serves the side-sheet kind and mirrors the bottom-sheet branch,
            // using that behavior's view reference and the show runnable.
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.queue;
                Reference reference2 = sideSheetBehavior.p;
                if (reference2 != null && reference2.get() != null) {
                    this.state = targetState;
                    if (!this.endOfStream) {
                        ((View) sideSheetBehavior.p.get()).postOnAnimation((ShowRunnable) this.payload);
                        this.endOfStream = true;
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public final void flush() {
        // Flush drops any input in progress and frees the slot. It does not return handed-out
        // output buffers to the pool.
        Assertions.checkState(!this.endOfStream);
        ((TimedRecord) this.payload).clear();
        this.state = 0;
    }
}
