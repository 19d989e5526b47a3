/*
 * Abstract Drawable that also acts as a Drawable.Callback and DrawableListener; subclasses supply
 * onDrawableUpdated.
 */
package app.core;

import android.graphics.drawable.Drawable;

public abstract class DrawableHost extends Drawable implements Drawable.Callback, DrawableListener {
    public abstract void onDrawableUpdated(Drawable drawable);
}
