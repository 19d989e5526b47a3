/*
 * Loader task that reads the whole content of one DataSpec into memory. A StatsDataSource counts
 * the bytes read, and load uses that count as the write position in a growing array. Only the
 * first getBytesRead bytes of buffer are data.
 */
package app.core;

import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.source.LoadEventInfo;
import java.io.IOException;
import java.util.Arrays;

public final class StreamBytesLoader implements Loader.Loadable {
    public final DataSpec source;
    public byte[] buffer;
    public final StatsDataSource reader;

    public StreamBytesLoader(DataSource dataSource, DataSpec request) {
        LoadEventInfo.getNewId();
        this.source = request;
        this.reader = new StatsDataSource(dataSource);
    }

    @Override
    public final void load() throws IOException {
        StatsDataSource counting = this.reader;
        // Resetting the count makes a repeated load start writing at position 0.
        counting.resetBytesRead();
        int result = 0;
        try {
            counting.open(this.source);
            // Reads until end of input, doubling the buffer whenever it is full
            while (result != -1) {
                int position = (int) counting.getBytesRead();
                byte[] current = this.buffer;
                if (current == null) {
                    // The buffer starts at 1024 bytes and doubles each time it fills: 2048, then
                    // 4096.
                    this.buffer = new byte[1024];
                } else if (position == current.length) {
                    this.buffer = Arrays.copyOf(current, current.length * 2);
                }
                byte[] target = this.buffer;
                // The growth above keeps the requested length above zero. The loop ends when read
                // returns -1.
                result = counting.read(target, position, target.length - position);
            }
        } finally {
            // Closing in finally releases the source even when open or read throws.
            DataSourceUtil.closeQuietly(counting);
        }
    }

    @Override
    public final void cancelLoad() {
    }
}
