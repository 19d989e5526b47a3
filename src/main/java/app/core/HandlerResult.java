package app.core;

/**
 * What a RequestHandler gives back for a request.
 */
public interface HandlerResult {
}
