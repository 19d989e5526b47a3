package app.core;

/**
 * An entry that names its type by a four-character code (getTypeId).
 */
public interface TypedEntry {
    int getTypeId();
}
