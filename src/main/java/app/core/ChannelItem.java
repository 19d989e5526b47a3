/*
 * Holds one immutable channel row for the guide. The constructor stores its ten arguments in field
 * order, with no checks.
 */
package app.core;

import java.util.List;

/**
 * A channel row of the full-mode guide (ChannelEpgLoader), with its programmes.
 */
public final class ChannelItem {
    public final String key;
    public final String title;
    public final String url;
    public final String group;
    public final boolean isFavorite;
    /**
     * A CharSequence, so the shown name can carry styled text, unlike title.
     */
    public final CharSequence displayName;
    public final String description;
    /**
     * The caller's list is kept as passed and is not copied, so later changes to it show through
     * here.
     */
    public final List programs;
    public final boolean isPremium;
    public final String category;

    public ChannelItem(String key, String title, String url, String group, boolean isFavorite, CharSequence displayName,
                       String description, List programs, boolean isPremium, String category) {
        this.key = key;
        this.title = title;
        this.url = url;
        this.group = group;
        this.isFavorite = isFavorite;
        this.displayName = displayName;
        this.description = description;
        this.programs = programs;
        this.isPremium = isPremium;
        this.category = category;
    }
}
