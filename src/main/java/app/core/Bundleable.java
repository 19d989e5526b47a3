package app.core;

/**
 * A value that can be saved to a Bundle and rebuilt from it (BundleFactory).
 */
public interface Bundleable {
}
