/*
 * Declares a byte source that can be read both as an okio Source and as a NIO ReadableByteChannel.
 * It also offers an InputStream view, option selection and typed reads of bytes, shorts, ints,
 * strings and byte strings. Most of the sized reads are declared to throw EOFException when the
 * data runs out.
 */
package app.core;

import okio.Source;
import okio.Options;
import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferSource extends Source, ReadableByteChannel {

   InputStream inputStream();

   int select(Options option);

   ByteString readByteString(long byteCount) throws EOFException;

   void require(long byteCount) throws EOFException;

   void skip(long byteCount) throws EOFException;

    String readString(Charset charset);

    String readUtf8(long byteCount) throws EOFException;

    byte readByte() throws EOFException;

    int readInt() throws EOFException;

    short readShort() throws EOFException;

}
