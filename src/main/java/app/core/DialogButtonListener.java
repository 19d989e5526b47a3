/*
 * Click listener that reports a fixed outcome to a ResultCallback2, chosen by an action code. The
 * result is always Boolean.TRUE plus "CONFIRM", "CANCEL", "OK" or null, and codes 4 to 6 then call
 * DialogManager.dismissDialog.
 */
package app.core;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    /**
     * Codes 0 and 2 report CONFIRM, 1 and 3 report CANCEL, 4 reports CONFIRM, 5 reports CANCEL and
     * 6 reports OK. Any other code reports null.
     */
    public final int action;
    public final ResultCallback2 callback;

    public DialogButtonListener(ResultCallback2 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    public DialogButtonListener(int action, ResultCallback2 callback, DialogManager manager) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        // Only codes 0 to 3 tolerate a null callback. Codes 4 to 6 and the default call it
        // unchecked, so a null callback there throws NullPointerException.
        switch (this.action) {
            case 0:
                ResultCallback2 confirmCallback = this.callback;
                if (confirmCallback != null) {
                    confirmCallback.onResult(Boolean.TRUE, "CONFIRM");
                    break;
                }
                break;
            case 1:
                ResultCallback2 cancelCallback = this.callback;
                if (cancelCallback != null) {
                    cancelCallback.onResult(Boolean.TRUE, "CANCEL");
                    break;
                }
                break;
            case 2:
                ResultCallback2 otherConfirmCallback = this.callback;
                if (otherConfirmCallback != null) {
                    otherConfirmCallback.onResult(Boolean.TRUE, "CONFIRM");
                    break;
                }
                break;
            case 3:
                ResultCallback2 otherCancelCallback = this.callback;
                if (otherCancelCallback != null) {
                    otherCancelCallback.onResult(Boolean.TRUE, "CANCEL");
                    break;
                }
                break;
            case 4:
                // The callback runs before the dismiss call, so if the callback throws, the
                // dismissal is not reached.
                this.callback.onResult(Boolean.TRUE, "CONFIRM");
                DialogManager.dismissDialog();
                break;
            case 5:
                this.callback.onResult(Boolean.TRUE, "CANCEL");
                DialogManager.dismissDialog();
                break;
            case 6:
                this.callback.onResult(Boolean.TRUE, "OK");
                DialogManager.dismissDialog();
                break;
            // Unlike codes 4 to 6, this path makes no dismiss call.
            default:
                this.callback.onResult(Boolean.TRUE, null);
                break;
        }
    }
}
