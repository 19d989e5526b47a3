/*
 * Forwards the popup window's dismiss callback to the MenuPopupHelper given at construction, which
 * runs its own onDismiss each time the popup closes.
 */
package androidx.appcompat.view.menu;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MenuPopupHelper owner;

    public PopupDismissListener(MenuPopupHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.onDismiss();
    }
}
