/*
 * Pairs a name with a byte array, storing the array reference as given.
 */
package app.core;

public final class NamedBytes {
    public final byte[] data;
    public final String name;

    public NamedBytes(String name, byte[] data) {
        this.data = data;
        this.name = name;
    }
}
