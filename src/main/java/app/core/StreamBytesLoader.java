package app.core;

import java.io.IOException;
import java.util.Arrays;

public final class StreamBytesLoader implements LoadTask {
    public final DataRequest source;
    public byte[] buffer;
    public final CountingDataSource reader;

    public StreamBytesLoader(ByteSource dataSource, DataRequest request) {
        LoadEventIds.nextId.getAndIncrement();
        this.source = request;
        this.reader = new CountingDataSource(dataSource);
    }

    @Override
    public final void load() throws IOException {
        CountingDataSource counting = this.reader;
        // Resetting the count makes a repeated load write from offset zero again. An existing
        // buffer is reused, not reallocated.
        counting.bytesRead = 0L;
        int result = 0;
        try {
            counting.open(this.source);
            // Reads until end of input, doubling the buffer whenever it is full
            while (result != -1) {
                // The reader's bytesRead counter is used as the write offset into the buffer.
                int position = (int) counting.bytesRead;
                byte[] current = this.buffer;
                if (current == null) {
                    // The buffer grows 1024, 2048, 4096 and so on. Each doubling copies the bytes
                    // already read.
                    this.buffer = new byte[1024];
                } else if (position == current.length) {
                    this.buffer = Arrays.copyOf(current, current.length * 2);
                }
                byte[] target = this.buffer;
                result = counting.read(target, position, target.length - position);
            }
        } finally {
            // Runs even when open or read throws.
            ColorResources.closeQuietly(counting);
        }
    }

    @Override
    public final void cancel() {
    }
}
