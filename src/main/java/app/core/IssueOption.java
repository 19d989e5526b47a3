package app.core;

/**
 * An option read from the server: Item1/Item2 pairs of the heartbeat and the issue list
 * (key, value), or an award (id, title, description, points) shown by ItemAdapter's mode 0 rows.
 */
public class IssueOption extends OptionItem {
    public final String title;
    public final String description;
    public final Integer points;

    public IssueOption(String key, Object value) {
        super(key, value);
        this.title = String.valueOf(value);
        this.description = null;
        this.points = null;
    }

    /**
     * An award: its id is the key and its title the value.
     */
    public IssueOption(String id, String title, String description, Integer points) {
        super(id, title);
        this.title = title;
        this.description = description;
        this.points = points;
    }
}
