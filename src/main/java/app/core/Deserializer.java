/*
 * Converts a byte array into an object of the type getType reports.
 */
package app.core;

public interface Deserializer {
    Class getType();

    Object deserialize(byte[] data);
}
