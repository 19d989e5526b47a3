package app.core;

import android.widget.EditText;

/**
 * A search screen whose clear button (DispatchClickListener kind 1) empties searchInput and
 * refreshes the results.
 */
public abstract class SearchFragment2 {
    public EditText searchInput;

    public abstract void refreshResults();
}
