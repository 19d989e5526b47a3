package app.core;

import java.util.List;

/**
 * A streaming service from streaming/configs: its full name, the lowercased keywords matched
 * against row titles, its logo, and url, which holds the service's gradient colour.
 */
public final class StreamingConfig {
    public final String name;
    public final List keywords;
    public final String logo;
    public final String url;

    public StreamingConfig(String name, List keywords, String logo, String url) {
        this.name = name;
        this.keywords = keywords;
        this.logo = logo;
        this.url = url;
    }
}
