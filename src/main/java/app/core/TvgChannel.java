/*
 * Mutable channel record whose string getters turn null into an empty string and whose items
 * getter turns null into an empty list. Some fields carry other meanings: getItemGroup reads
 * thumbnail, while getItemUrl returns url unchanged. The no-argument constructor sets only the
 * Boolean flags. The full constructor also fills every string field but leaves items null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class TvgChannel {

    public String id;
    public String name;
    public String description;
    public String imageUrl;
    public String coverUrl;
    public String category;
    public String author;
    public String thumbnail;
    public String url;
    /**
     * Set to TRUE by both constructors, so a new channel starts as a favorite.
     */
    public Boolean favorite;
    public final Boolean premium;
    public List items;
    public String language;
    public Boolean downloaded;

    public TvgChannel() {
        Boolean bool = Boolean.TRUE;
        this.favorite = bool;
        this.premium = Boolean.FALSE;
        this.downloaded = Boolean.FALSE;
    }

    public final List getItems() {
        List list = this.items;
        // When items is null, a new empty list is returned but not stored, so adding to it does
        // not change the channel.
        return list != null ? list : new ArrayList();
    }

    public final String getName() {
        String str = this.name;
        return str != null ? str : "";
    }

    public final String getThumbnail() {
        String str = this.thumbnail;
        return str != null ? str : "";
    }

    public final String getCoverUrl() {
        String value = this.coverUrl;
        return value != null ? value : "";
    }

    public final String getAuthor() {
        String str = this.author;
        return str != null ? str : "";
    }

    /**
     * May return null, unlike the name and thumbnail getters.
     */
    public final String getId() {
        return this.id;
    }

    /**
     * The channel's group, kept in thumbnail.
     */
    public final String getItemGroup() {
        return this.getThumbnail();
    }

    public final String getItemUrl() {
        return this.url;
    }

    public TvgChannel(String id, String name, String description, String imageUrl, String coverUrl, String category, String author, String thumbnail, String channelPath, Boolean premium, String language) {
        Boolean bool = Boolean.TRUE;
        this.downloaded = Boolean.FALSE;
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.coverUrl = coverUrl;
        this.category = category;
        this.author = author;
        this.thumbnail = thumbnail;
        this.url = channelPath;
        this.favorite = bool;
        this.premium = premium;
        this.language = language;
    }

    // Display name (tvg_name, kept in coverUrl by ResponseParser.toTvg2) and name group
    // (tvg_name_group, kept in author); added for the live-TV screen and its guide loaders.
    public final String getItemName() {
        return this.getCoverUrl();
    }

    public final String getItemNameGroup() {
        return this.getAuthor();
    }
}
