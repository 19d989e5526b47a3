package app.core;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's side-panel dialogs (episodes, tracks). A dialog builds its window in the
 * no-argument onCreateDialog and its content in the two-argument onCreateView; both are kept, in
 * dialog and rootView, while the dialog is shown.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Dialog dialog;
    public View rootView;

    public abstract Dialog onCreateDialog();

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = onCreateDialog();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        dialog = null;
    }

    /**
     * Closes the dialog; allowStateLoss closes it even after the host saved its state.
     */
    public final void closeDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
