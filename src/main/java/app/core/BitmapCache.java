package app.core;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps at most maxSize bitmaps, dropping the least recently used; a dropped bitmap goes through
 * releaseBitmap, which recycles it.
 */
public abstract class BitmapCache extends LruCache<Object, Bitmap> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
        if (evicted) {
            releaseBitmap(oldValue);
        }
    }

    public void releaseBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }
}
