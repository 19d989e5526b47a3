/*
 * Applies one of the sports screen's date filters to the fragment; the kind, fixed at
 * construction, picks which filter.
 */
package app.core;

import android.view.View;

import com.melratec.ttv.fragments.SportsFragment;

/**
 * The sports screen's date buttons: 0 today, 1 tomorrow, 2 the next seven days.
 */
public final class FilterClickListener implements View.OnClickListener {
    public final SportsFragment fragment;
    public final int kind;

    public FilterClickListener(SportsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.setDateFilter(SportsFragment.DateFilter.TODAY);
                return;
            case 1:
                fragment.setDateFilter(SportsFragment.DateFilter.TOMORROW);
                return;
            // Every kind other than 0 or 1 lands here, so kind 2, and equally kind 5, selects the
            // week filter.
            default:
                fragment.setDateFilter(SportsFragment.DateFilter.WEEK);
        }
    }
}
