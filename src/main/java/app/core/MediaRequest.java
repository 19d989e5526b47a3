package app.core;

/**
 * A playable link fetched from the server (mega/get, cloud/get): its name, key and URL. The VOD
 * player plays url in place of the album's own URL.
 */
public final class MediaRequest {
    public final String name;
    public final byte[] key;
    public final String url;

    public MediaRequest(String name, byte[] key, String url) {
        this.name = name;
        this.key = key;
        this.url = url;
    }
}
