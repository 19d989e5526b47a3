package app.core;

/**
 * Told of drawable changes; DrawableHost declares its onDrawableUpdated itself.
 */
public interface DrawableListener {
}
