package app.core;

/**
 * Collects what metadata entries (MetadataSource.applyTo) add to it.
 */
public interface MetadataSink {
}
