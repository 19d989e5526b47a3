/*
 * Chains ExoPlayer AudioProcessors so that each active one feeds the next. flush rebuilds the list
 * of active processors in filter order and sizes outputBuffers to match, with one slot per active
 * processor holding its latest output. Until flush runs, outputBuffers is empty and queueInput
 * does nothing. queueInput then pushes data through the chain in repeated passes until no stage
 * moves any bytes. isEnded reports whether the last stage has finished and its output has been
 * drained.
 */
package app.core;

import com.google.android.exoplayer2.audio.AudioProcessor;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ProcessorChain {

    public final ImmutableList filters;
    public final ArrayList activeFilters;
    public ByteBuffer[] outputBuffers;
    public boolean endOfStream;

    public ProcessorChain(ImmutableList filters) {
        this.filters = filters;
        this.activeFilters = new ArrayList();
        this.outputBuffers = new ByteBuffer[0];
        AudioProcessor.AudioFormat unsetFormat = AudioProcessor.AudioFormat.NOT_SET;
        this.endOfStream = false;
    }

    public final void flush() {
        ArrayList active = this.activeFilters;
        active.clear();
        this.endOfStream = false;
        int index = 0;

        // Every filter is flushed, active or not; only those that report isActive afterwards join
        // the chain, and they keep their order.
        for (int count = this.filters.size(); index < count; ++index) {
            AudioProcessor stage = (AudioProcessor) this.filters.get(index);
            stage.flush();
            if (stage.isActive()) {
                active.add(stage);
            }
        }
        this.outputBuffers = new ByteBuffer[active.size()];
        int outputIndex = 0;

        // Seeds each slot with that stage's current output, so the empty checks in queueInput
        // start from the stages' real buffers.
        for (int last = this.getLastIndex(); outputIndex <= last; ++outputIndex) {
            this.outputBuffers[outputIndex] = ((AudioProcessor) active.get(outputIndex)).getOutput();
        }
    }

    public final int getLastIndex() {
        // Yields -1 when no processor is active.
        return this.outputBuffers.length - 1;
    }

    public final boolean isEnded() {
        // True only when end of stream has been flagged, the last stage reports ended and its
        // output has been fully read.
        if (this.endOfStream && ((AudioProcessor) this.activeFilters.get(this.getLastIndex())).isEnded()) {
            if (!this.outputBuffers[this.getLastIndex()].hasRemaining()) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasOutput() {
        if (!this.activeFilters.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public final void queueInput(ByteBuffer input) {
        boolean progressed = true;

        // Keeps making passes while any stage consumed input or left output, and stops once a full
        // pass changes nothing.
        while (progressed) {
            progressed = false;
            int index = 0;

            for (int last = this.getLastIndex(); index <= last; ++index) {
                // A stage is fed only once its previous output has been fully read, so unread
                // output holds that stage back.
                if (!this.outputBuffers[index].hasRemaining()) {
                    ArrayList active = this.activeFilters;
                    AudioProcessor stage = (AudioProcessor) active.get(index);
                    if (stage.isEnded()) {
                        // An ended stage passes end of stream on to the next stage; the last stage
                        // has no next stage.
                        if (!this.outputBuffers[index].hasRemaining() && index < this.getLastIndex()) {
                            ((AudioProcessor) active.get(index + 1)).queueEndOfStream();
                        }
                    } else {
                        ByteBuffer stageInput;
                        // Stage 0 takes the caller's buffer, or EMPTY_BUFFER once that buffer is
                        // used up; later stages take the previous stage's output.
                        if (index > 0) {
                            stageInput = this.outputBuffers[index - 1];
                        } else if (input.hasRemaining()) {
                            stageInput = input;
                        } else {
                            stageInput = AudioProcessor.EMPTY_BUFFER;
                        }
                        long remainingBefore = stageInput.remaining();
                        stage.queueInput(stageInput);
                        this.outputBuffers[index] = stage.getOutput();
                        boolean stageProgressed;
                        // Example: a stage that consumed 0 of 512 bytes and left an empty output
                        // made no progress. Consuming any byte or leaving any output counts as
                        // progress.
                        if (remainingBefore - stageInput.remaining() <= 0L && !this.outputBuffers[index].hasRemaining()) {
                            stageProgressed = false;
                        } else {
                            stageProgressed = true;
                        }
                        progressed |= stageProgressed;
                    }
                }
            }
        }
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProcessorChain)) {
            return false;
        } else {
            ImmutableList otherFilters = ((ProcessorChain) other).filters;
            ImmutableList ownFilters = this.filters;
            if (ownFilters.size() != otherFilters.size()) {
                return false;
            } else {
                for (int i = 0; i < ownFilters.size(); ++i) {
                    // Filters are compared by identity, so two chains are equal only when they
                    // hold the very same processor instances in the same order.
                    if (ownFilters.get(i) != otherFilters.get(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    public final int hashCode() {
        // Hashes the filter list, so equal chains, which hold the same instances, produce the same
        // hash.
        return this.filters.hashCode();
    }
}
