package app.core;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
	public final BasePopupWindow owner;

	public ItemSelectionListener(final BasePopupWindow bpuw) {
		owner = bpuw;
	}

	@Override
	public void onItemSelected(final AdapterView adapterView, final View v, final int position, final long id) {
		// A valid position re-shows the drop-down list's selection; the null check covers a popup
		// whose list is not built yet.
		if ((position != AdapterView.INVALID_POSITION) && (owner.dropDownList != null)) owner.dropDownList.setListSelectionHidden(false);
	}

	@Override
	public void onNothingSelected(final AdapterView adapterView) {}
}
