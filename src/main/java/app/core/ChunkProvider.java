/*
 * Declares two getters: one returning a ChunkStream, one returning a ServiceFactory.
 */
package app.core;

public interface ChunkProvider {
    public ChunkStream getStream();
    public ServiceFactory getHeader();
}
