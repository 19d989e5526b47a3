package app.core;

/**
 * A list of options (IssueOption rows) of the live-TV screen. Its listener (an EpgItemListener)
 * hears a row's click (ActionClickListener kind 1) and focus (FocusHandler kind 0).
 */
public final class ItemAdapter2 {
    public ItemEventListener optionListener;
}
