/*
 * A platform DialogFragment that hands cancel events to an optional listener. It shows either a
 * dialog set from outside or, failing that, an empty AlertDialog built on the host activity and
 * cached for later calls.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends DialogFragment {
   public Dialog dialog;
   public DialogInterface.OnCancelListener cancelListener;
   public AlertDialog alertDialog;

   public CancelableDialogFragment() {
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      DialogInterface.OnCancelListener handler = cancelListener;
      if (handler != null) {
         handler.onCancel(dialog);
      }

   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = this.dialog;
      if (dialog == null) {
         // Only the fallback path turns off dialog display for this fragment.
         this.setShowsDialog(false);
         AlertDialog alert = this.alertDialog;
         if (alert == null) {
            Activity hostActivity = this.getActivity();
            // Fails when the fragment is not attached to an activity.
            Intrinsics.checkNotNull(hostActivity);
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            alert = builder.create();
            this.alertDialog = alert;
         }

         dialog = this.alertDialog;
      }

      return dialog;
   }

   public CancelableDialogFragment(int unused) {
   }
}
