/*
 * Callback contract told when the bitmap for an ImageRequest has loaded and when an image is
 * ready.
 */
package app.core;

import android.graphics.Bitmap;

public interface ImageListener {
    void onBitmapLoaded(ImageRequest request, Bitmap bitmap);

    void onImageReady();
}
