package app.core;

/**
 * A key with a value: a heartbeat tuple (Item1, Item2), a source-link parameter or an issue to
 * report (label, code). An award is built with its id as key, title, description and cost in
 * points.
 */
public final class IssueOption {
    public final String key;
    public final String value;
    public String title;
    public String description;
    public Integer points;

    public IssueOption(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public IssueOption(String key, String title, String description, Integer points) {
        this.key = key;
        this.value = null;
        this.title = title;
        this.description = description;
        this.points = points;
    }
}
