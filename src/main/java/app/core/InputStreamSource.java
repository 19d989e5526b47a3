/*
 * Adapts a blocking InputStream to an Okio Source. Each read checks the timeout first, then reads
 * bytes straight into the sink buffer's tail segment and updates the buffer's size by hand. Any
 * throwable leaves read through rethrow, so checked IOExceptions propagate even though read
 * declares none.
 */
package app.core;

import okio.Timeout;

import okio.Source;

import okio.SegmentPool;

import okio.Segment;

import okio.Okio;

import okio.Buffer;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamSource implements Source {

	public final InputStream input;

	public final Timeout timeout;

	public InputStreamSource(final InputStream input, final Timeout timeout) {
		this.input = input;
		this.timeout = timeout;
	}

	@Override
	public long read(final Buffer sink, final long byteCount) {
		final int bytesRead;
		final int bytesToRead;

		if (byteCount == 0L)
			return 0L;

		try {
			try {
				this.timeout.throwIfReached();

				Segment tail = sink.writableSegment$okio(1);

				// The read stops at the end of the tail segment. For example, with limit 8000 and
				// byteCount 1000, only 192 bytes are requested, so a caller may get fewer bytes
				// than it asked for.
				bytesToRead = (int) Math.min(byteCount, 8192 - tail.limit);

				if ((bytesRead = this.input.read(tail.data, tail.limit, bytesToRead)) == -1) {
					// At end of stream, a tail segment that holds no data is unlinked and returned
					// to the pool, so the buffer is not left with an empty segment.
					if (tail.pos == tail.limit) {
						sink.head = tail.pop();

						SegmentPool.recycle(tail);
					}

					return -1L;
				}

				tail.limit += bytesRead;

				sink.setSize$okio(sink.size() + bytesRead);

				return bytesRead;
			} catch (AssertionError e) {
				// Only Android's getsockname assertion failure is turned into an IOException;
				// every other AssertionError is rethrown unchanged.
				if (Okio.isAndroidGetsocknameError(e))
					throw new IOException(e);

				throw e;
			}
		} catch (Throwable f) {
			throw rethrow(f);
		}
	}

	@Override
	public Timeout timeout() {
		return timeout;
	}

	@Override
	public void close() throws IOException {
		input.close();
	}

	@Override
	public String toString() {
		return "source(" + input + ")";
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
