package app.core;

/**
 * One "mnemonic"/"value" pair of the app/update reply.
 */
public final class KeyValue {
    public String key;
    public String value;
}
