/*
 * Re-shows the selection highlight of a popup's drop-down list when its adapter view reports a
 * real selection; losing the selection is ignored.
 */
package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
	public final ListPopupWindow owner;

	public ItemSelectionListener(final ListPopupWindow bpuw) {
		owner = bpuw;
	}

	@Override
	public void onItemSelected(final AdapterView adapterView, final View v, final int position, final long id) {
		// Skips INVALID_POSITION, and also skips the call when the popup's drop-down list is null.
		if ((position != AdapterView.INVALID_POSITION) && (owner.mDropDownList != null)) owner.mDropDownList.setListSelectionHidden(false);
	}

	@Override
	public void onNothingSelected(final AdapterView adapterView) {}
}
