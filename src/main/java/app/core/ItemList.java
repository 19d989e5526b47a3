package app.core;

/**
 * One row of a plain list (channel list of the guide, option lists of the dialogs): its id, the
 * text shown and a detail (for a 24-hour channel, the stream to play).
 */
public final class ItemList {
    public final String id;
    public final String name;
    public final String detail;

    public ItemList(String id, String name, String detail) {
        this.id = id;
        this.name = name;
        this.detail = detail;
    }
}
