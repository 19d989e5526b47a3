/*
 * Adapts four kinds of value to Glide's Resource: kind 0 is an AnimatedImageDrawable, 1 a byte
 * array, 2 a File, and any other kind a Bitmap. Every method switches on kind and casts value, so
 * a value passed to the general constructor must match its kind or a ClassCastException follows.
 * The File and byte-array constructors set the kind themselves and reject null.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.util.Preconditions;

import java.io.File;
import com.bumptech.glide.util.Util;

public final class ImageResource implements Resource {
    public final int kind;
    public final Object value;

    public ImageResource(Object o, int i) {
        this.kind = i;
        this.value = o;
    }

    private final void releaseResources() {}
    private final void clearBuffers() {}
    private final void resetCallbacks() {}

    @Override
    public final int getSize() {
        int width;
        switch (this.kind) {
            case 0:
                width = ((AnimatedImageDrawable)this.value).getIntrinsicWidth();
                // Estimated as 4 bytes per ARGB_8888 pixel, times width and height, doubled: a 100
                // × 50 drawable reports 4 × 5000 × 2 = 40000 bytes.
                return Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) *
                        (((AnimatedImageDrawable)this.value).getIntrinsicHeight() * width) * 2;

            case 1:
                return ((byte[])this.value).length;

            case 2:
                // A File counts as size 1 whatever its length on disk.
                return 1;

            default:
                return Util.getBitmapByteSize((Bitmap)this.value);
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return Drawable.class;

            case 1:
                return byte[].class;

            case 2:
                // Returns the runtime class of the stored file, which can be a subclass of File.
                return ((File)this.value).getClass();

            default:
                return Bitmap.class;
        }
    }

    @Override
    public final void recycle() {
        switch (this.kind) {
            // Only the animated drawable has work to undo, so it is stopped and its animation
            // callbacks are cleared; every other kind returns at once.
            case 0:
                ((AnimatedImageDrawable)this.value).stop();
                ((AnimatedImageDrawable)this.value).clearAnimationCallbacks();
                break;

            default:
                return;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (AnimatedImageDrawable)this.value;

            case 1:
                return (byte[])this.value;

            case 2:
                return (File)this.value;

            default:
                return (Bitmap)this.value;
        }
    }

    /**
     * The kind is fixed before the null check, so a null file throws NullPointerException before
     * any value is stored.
     */
    public ImageResource(File file) {
        this.kind = 2;
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }

    public ImageResource(byte[] bs) {
        this.kind = 1;
        Preconditions.checkNotNull(bs, "Argument must not be null");
        this.value = bs;
    }
}
