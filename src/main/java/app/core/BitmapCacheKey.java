package app.core;

import android.graphics.Bitmap;
import com.bumptech.glide.util.Util;

public final class BitmapCacheKey implements Task {
    public Bitmap.Config config;
    public final BitmapPool pool;
    public int size;

    public BitmapCacheKey(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public final void recycle() {
        this.pool.put(this);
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
        return this.size == other.size && Util.bothNullOrEqual(this.config, other.config);
    }

    @Override
    public final int hashCode() {
        int result = this.size;
        return (result * 31) + (this.config != null ? this.config.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return CacheKeyFormatter.format(this.size, this.config);
    }
}
