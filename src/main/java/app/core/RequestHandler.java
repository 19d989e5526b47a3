/*
 * Single-method contract that turns a HandlerRequest into a HandlerResult and may throw
 * IOException.
 */
package app.core;

import java.io.IOException;

/** Handles a request. */
public interface RequestHandler {

  HandlerResult handle(HandlerRequest request) throws IOException;
}
