package app.core;

import android.content.DialogInterface;

import com.melratec.ttv.MainActivity;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 0 finishes the CameraManager's activity. Any other kind clears backPressedOnce on
        // MainActivity so back presses work again.
        switch (this.kind) {
            case 0:
                ((CameraManager) this.target).activity.finish();
                return;
            default:
                ((MainActivity) this.target).setBackPressedOnce(false);
                return;
        }
    }
}
