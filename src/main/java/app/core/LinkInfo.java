package app.core;

/**
 * The mega/get reply: the stream URL, the server's message (non-empty on an error) and the
 * per-stream IV and key as bytes. A field the reply leaves out stays null.
 */
public final class LinkInfo {
    public String url;
    public String message;
    public byte[] iv;
    public byte[] key;
    public String name;
}
