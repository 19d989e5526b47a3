/*
 * Placeholder cache value reference that holds nothing. It reads as null, has a count of 0, is
 * never enqueued or clearing, has no next entry and ignores setValue. Its enqueue returns this
 * same instance rather than wrapping the given value.
 */
package app.core;

import java.lang.ref.ReferenceQueue;

public final class NullReference implements CacheValueRef {
	@Override
	public boolean isEnqueued() {
		return false;
	}

	@Override
	public boolean isClearing() {
		return false;
	}

	@Override
	public CacheEntryNode getNext() {
		return null;
	}

	@Override
	public CacheValueRef enqueue(final ReferenceQueue referenceQueue, final Object obj, final CacheEntryNode entry) {
		return this;
	}

	@Override
	public Object getAndClear() {
		return null;
	}

	@Override
	public void setValue(final Object object) {}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object get() {
		return null;
	}
}
