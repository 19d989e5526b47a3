/*
 * Implements Decoder over fixed pools: ten input buffers and two output holders, all made up front
 * and reused. A caller takes one input with dequeueInputBuffer, fills it and returns it through
 * releaseInputBuffer, which queues it in a priority queue ordered as InputBuffer defines.
 * dequeueOutputBuffer takes queued inputs whose time is not past positionUs and runs the subclass
 * hooks decodeBuffer, hasOutputBuffer and createOutputBuffer. Each input goes back to the pool
 * after use. Only one input may be checked out at a time, and flush empties the queue and reclaims
 * that input.
 */
package app.core;

import com.google.android.exoplayer2.util.Assertions;

import java.util.ArrayDeque;
import java.util.PriorityQueue;
import com.google.android.exoplayer2.util.Util;

public abstract class PooledDecoder implements Decoder {
    public final ArrayDeque availableInputs;
    public final ArrayDeque availableOutputs;
    /**
     * The buffer currently checked out, or null when none is; dequeueInputBuffer asserts that it
     * is null.
     */
    public InputBuffer currentInput;
    /**
     * Next sequence number to stamp on a queued input; flush resets it to 0.
     */
    public long queuedCount;
    public final PriorityQueue queuedInputs;
    /**
     * Current time in microseconds; a queued input later than this stays queued.
     */
    public long positionUs = 0;

    public PooledDecoder() {
        this.availableInputs = new ArrayDeque();
        for (int i = 0; i < 10; i++) {
            this.availableInputs.add(new InputBuffer());
        }
        this.availableOutputs = new ArrayDeque();
        // Each holder is an AttachableAction whose host is a new OutputBuffer bound to this
        // decoder.
        for (int i2 = 0; i2 < 2; i2++) {
            ArrayDeque arrayDeque = this.availableOutputs;
            OutputBuffer outputBuffer = new OutputBuffer(this, 0);
            AttachableAction attachableAction = new AttachableAction();
            attachableAction.host = outputBuffer;
            arrayDeque.add(attachableAction);
        }
        this.queuedInputs = new PriorityQueue();
    }

    @Override // app.core.Decoder
    public final void releaseInputBuffer(Object obj) {
        TimedRecord timedRecord = (TimedRecord) obj;
        // Only the buffer handed out by dequeueInputBuffer may come back; any other fails the
        // assertion.
        Assertions.checkArgument(timedRecord == this.currentInput);
        InputBuffer inputBuffer = (InputBuffer) timedRecord;
        // A buffer with the Integer.MIN_VALUE flag bit set is cleared and pooled rather than
        // queued.
        if (inputBuffer.hasFlag(Integer.MIN_VALUE)) {
            inputBuffer.clear();
            this.availableInputs.add(inputBuffer);
        } else {
            // For example, with queuedCount at 3, this buffer is stamped 3 and the counter becomes
            // 4.
            long j = this.queuedCount;
            this.queuedCount = 1 + j;
            inputBuffer.sequenceNumber = j;
            this.queuedInputs.add(inputBuffer);
        }
        this.currentInput = null;
    }

    @Override // app.core.Decoder
    public final Object dequeueInputBuffer() {
        Assertions.checkState(this.currentInput == null);
        // Returns null while all ten inputs are checked out or queued.
        if (this.availableInputs.isEmpty()) {
            return null;
        }
        InputBuffer inputBuffer = (InputBuffer) this.availableInputs.pollFirst();
        this.currentInput = inputBuffer;
        return inputBuffer;
    }

    @Override // app.core.Decoder
    public void flush() {
        // Both reset to 0, so the next queued input gets sequence 0 and only inputs at time 0 or
        // earlier are ready until setPositionUs is called.
        this.queuedCount = 0L;
        this.positionUs = 0L;
        while (true) {
            PriorityQueue priorityQueue = this.queuedInputs;
            if (priorityQueue.isEmpty()) {
                break;
            }
            InputBuffer inputBuffer = (InputBuffer) priorityQueue.poll();
            int i = Util.SDK_INT;
            inputBuffer.clear();
            this.availableInputs.add(inputBuffer);
        }
        // A buffer still checked out is reclaimed too, so the assertion in dequeueInputBuffer
        // passes again after flush.
        InputBuffer inputBuffer2 = this.currentInput;
        if (inputBuffer2 != null) {
            inputBuffer2.clear();
            this.availableInputs.add(inputBuffer2);
            this.currentInput = null;
        }
    }

    @Override // app.core.Decoder
    public void reset() {
    }

    @Override // app.core.Decoder
    public final void setPositionUs(long j) {
        this.positionUs = j;
    }

    @Override // app.core.Decoder
    public OutputBufferHolder dequeueOutputBuffer() {
        // With no free holder, nothing is decoded and every input stays queued.
        if (this.availableOutputs.isEmpty()) {
            return null;
        }
        while (true) {
            PriorityQueue priorityQueue = this.queuedInputs;
            if (priorityQueue.isEmpty()) {
                return null;
            }
            int i = Util.SDK_INT;
            // Stops at the head input when it is later than positionUs; for example, a head at
            // 5000 with the position at 4000 returns null.
            if (((InputBuffer) priorityQueue.peek()).timeUs > this.positionUs) {
                return null;
            }
            InputBuffer inputBuffer = (InputBuffer) priorityQueue.poll();
            // An input with flag 4 skips decoding and yields a holder that carries flag 4.
            if (inputBuffer.hasFlag(4)) {
                OutputBufferHolder outputBufferHolder = (OutputBufferHolder) this.availableOutputs.pollFirst();
                outputBufferHolder.addFlag(4);
                inputBuffer.clear();
                this.availableInputs.add(inputBuffer);
                return outputBufferHolder;
            }
            decodeBuffer(inputBuffer);
            // When decoding produced no output, the input is recycled and the loop moves on to the
            // next queued input.
            if (!hasOutputBuffer()) {
                inputBuffer.clear();
                this.availableInputs.add(inputBuffer);
            } else {
                PlaybackBuffer createOutputBuffer = createOutputBuffer();
                OutputBufferHolder outputBufferHolder2 = (OutputBufferHolder) this.availableOutputs.pollFirst();
                // The input's time is read here, before the input is cleared and pooled.
                outputBufferHolder2.setContent(inputBuffer.timeUs, createOutputBuffer, Long.MAX_VALUE);
                inputBuffer.clear();
                this.availableInputs.add(inputBuffer);
                return outputBufferHolder2;
            }
        }
    }

    /**
     * Called only after hasOutputBuffer returns true; builds the content that the holder carries.
     */
    public abstract PlaybackBuffer createOutputBuffer();

    /**
     * Called once for each ready queued input that is not flagged 4, before hasOutputBuffer is
     * checked.
     */
    public abstract void decodeBuffer(InputBuffer inputBuffer);

    public abstract boolean hasOutputBuffer();
}
