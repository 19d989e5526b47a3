package app.core;

/**
 * One entry of an option list: the key an option is found by and the value it carries. Pickers
 * built from a list of these (DialogManager.showOptions) hand the chosen key back, and the reader
 * looks the option up by it (ActionCallback, IssueSelectedListener).
 */
public class OptionItem {
    public final String key;
    public final Object value;

    public OptionItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
