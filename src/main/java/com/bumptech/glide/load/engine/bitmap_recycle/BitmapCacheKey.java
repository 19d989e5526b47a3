/*
 * Identifies pooled bitmaps by byte size and config, and hands itself back to the pool that
 * created it when offered, so key objects can be reused.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;
import com.bumptech.glide.util.Util;

public final class BitmapCacheKey implements Poolable {
    public Bitmap.Config config;
    public final BaseKeyPool pool;
    /**
     * Size and config stay mutable so a pooled key can be refilled; changing them while the key
     * sits in a hash-based map would make it unfindable.
     */
    public int size;

    public BitmapCacheKey(BaseKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public final void offer() {
        this.pool.offer(this);
    }

    /**
     * Equality and hashCode use only size and config. The pool is ignored, so keys from different
     * pools can be equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BitmapCacheKey)) {
            return false;
        }
        BitmapCacheKey other = (BitmapCacheKey) o;
        // Two keys with null configs still match when sizes agree.
        return this.size == other.size && Util.bothNullOrEqual(this.config, other.config);
    }

    @Override
    public final int hashCode() {
        int result = this.size;
        // For example, size 4 with a null config hashes to 124.
        return (result * 31) + (this.config != null ? this.config.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return SizeConfigStrategy.getBitmapString(this.size, this.config);
    }
}
