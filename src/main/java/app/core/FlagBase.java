package app.core;

/**
 * Base of flag holders; DefaultFlags adds only FLAG_NONE.
 */
public abstract class FlagBase {
}
