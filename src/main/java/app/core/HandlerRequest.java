package app.core;

/**
 * The request that a RequestHandler handles.
 */
public interface HandlerRequest {
}
