/*
 * Chainable writer contract: byte, int and long writes return the writer, while string writes
 * return a WriteResult.
 */
package app.core;

import java.nio.charset.Charset;

public interface DataWriter {
    DataWriter writeBytes(byte[] arr);

    WriteResult writeString(CharSequence charSequence, Charset charset);

    DataWriter writeInt(int i);

    DataWriter writeLong(long j);
}
