package app.core;

/**
 * An entry of a cache, which a CacheValueRef belongs to.
 */
public interface CacheEntryNode {
}
