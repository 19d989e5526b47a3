package app.core;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupHost owner;

    public PopupDismissListener(PopupHost owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // Forwards every dismissal, however it was triggered, to the host.
        owner.onPopupDismissed();
    }
}
