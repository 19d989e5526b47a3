package app.core;

/**
 * One row of the settings screen: the key it stands for, the texts it shows, whether its state is
 * shown as a green (enabled) or red border, and the handler its click goes to.
 */
public final class SettingItem {
    public final String key;
    public final String title;
    public final String description;
    public final boolean showBorder;
    public final boolean enabled;
    public final ResultCallback2 callback;

    public SettingItem(String key, String title, String description, boolean showBorder, boolean enabled, ResultCallback2 callback) {
        this.key = key;
        this.title = title;
        this.description = description;
        this.showBorder = showBorder;
        this.enabled = enabled;
        this.callback = callback;
    }
}
