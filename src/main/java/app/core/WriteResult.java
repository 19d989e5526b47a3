package app.core;

/**
 * What DataWriter.writeString gives back.
 */
public interface WriteResult {
}
