/*
 * Handles clicks on a TrialFragment's buttons, with the behaviour chosen by the action code given
 * at construction: 0 starts a trial and any other value logs out through the hosting MainActivity.
 */
package app.core;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;
import com.melratec.ttv.managers.TrialFlowLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final TrialFragment owner;

    public ButtonClickListener(TrialFragment loginFragment, int action) {
        this.action = action;
        this.owner = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // The cast needs the fragment to be hosted by MainActivity; any other host throws
            // ClassCastException.
            default: {
                ((MainActivity) this.owner.requireActivity()).logout();
                break;
            }
            case 0: {
                TrialFragment loginFragment = this.owner;
                LoginFragmentBinding fragmentLoginBinding = loginFragment.binding;
                // checkNotNull throws a NullPointerException when the binding is null, so the
                // click fails at this point instead of at a later dereference.
                Intrinsics.checkNotNull(fragmentLoginBinding);
                // The button is disabled before its container fades to INVISIBLE over 400 ms, so
                // it cannot be clicked again while the trial request is pending.
                fragmentLoginBinding.requestTrial.buttonStartTrial.setEnabled(false);
                fragmentLoginBinding = loginFragment.binding;
                Intrinsics.checkNotNull(fragmentLoginBinding);
                Utils.animateFadeVisibility(fragmentLoginBinding.requestTrial.buttonStartTrialContainer, R.id.button_start_trial_container, 400L, View.INVISIBLE);
                TrialFlowLauncher trialFlowLauncher = loginFragment.sessionManager;
                if (trialFlowLauncher != null) {
                    // Passes a TrialStatusHandler built from this fragment with code 1; the break
                    // skips the uninitialized-property path below.
                    trialFlowLauncher.startTrial(new TrialStatusHandler(loginFragment, 1));
                    break;
                }
                // Reached only when sessionManager is unset; if the call below returns, throw null raises
                // a NullPointerException.
                Intrinsics.throwUninitializedPropertyAccessException("authenticationManager");
                throw null;
            }
        }
    }
}
