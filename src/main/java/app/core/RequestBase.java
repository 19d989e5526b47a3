package app.core;

/**
 * Base of requests; AbstractRequest adds nothing to it.
 */
public abstract class RequestBase {
}
