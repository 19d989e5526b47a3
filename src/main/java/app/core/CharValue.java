/*
 * Holds one char, passing the given int and the constant 3 to BufferBase.
 */
package app.core;

public final class CharValue extends BufferBase {
    public final char symbol;

    public CharValue(char symbol, int i) {
        super(i, 3);
        this.symbol = symbol;
    }
}
