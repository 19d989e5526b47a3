/*
 * Stand-in for com.egeniq.androidtvprogramguide.ProgramGuideFragment of the program guide library
 * (android-tv-program-guide, not served). Only what the app calls from its filter picker
 * (ClickActionListener2 kind 3, FilterDialogClickListener) and its detail pane (FocusHandler): the
 * selected filter, the refresh flag, the grid's column count, the selected day, and the two steps
 * a guide screen supplies (apply the filter, load a day). It extends the app's BaseFragment (the
 * library's extends androidx Fragment, which BaseFragment does too), so the app's navigator can hold
 * its guide screen like its other screens.
 */
package com.egeniq.androidtvprogramguide;

import app.core.BaseFragment;

import org.threeten.bp.LocalDate;

public abstract class ProgramGuideFragment extends BaseFragment {
    /** Columns of the guide grid (read by the detail pane's focus handler). */
    public static int columnCount;
    /** Index of the filter chosen in the picker. */
    public int selectedFilterIndex;
    /** Set while the guide waits for a reload. */
    public boolean needsRefresh;
    /** The day the guide shows. */
    protected LocalDate currentDate = LocalDate.now();

    public LocalDate selectedDate() {
        return currentDate;
    }

    public abstract void applyFilter();

    public abstract void loadGuide(LocalDate date, String filterValue, boolean scrollToNow, boolean focus);
}
