/*
 * BitmapCache whose releaseBitmap hook does nothing; the size is passed to the superclass.
 */
package app.core;

import android.graphics.Bitmap;

public final class LruBitmapCache extends BitmapCache {
    @Override
    public final void releaseBitmap(Bitmap bitmap) {
    }

    public LruBitmapCache(int i) {
        super(i);
    }
}
