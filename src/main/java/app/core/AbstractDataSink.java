package app.core;

/**
 * Adds nothing to Checks; it serves only as a distinct supertype.
 */
public abstract class AbstractDataSink extends Checks {
}
