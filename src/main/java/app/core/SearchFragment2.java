package app.core;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A search screen whose clear button (DispatchClickListener kind 1) empties searchInput and
 * refreshes the results.
 */
public abstract class SearchFragment2 {
    public EditText searchInput;
    /** The field whose clear icon CollapseAnimatorListener shows and hides with its animation. */
    public TextInputLayout panel;

    public abstract void refreshResults();
}
