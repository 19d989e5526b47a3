/*
 * Starts the trial flow for a fragment. Each startTrial call builds a new AuthenticationManager
 * and runs its trial flow in the fragment's lifecycle scope, passing the given status handler.
 */
package com.melratec.ttv.managers;

import app.core.TrialFragment;
import app.core.TrialStatusHandler;

import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Context;


public final class TrialFlowLauncher {
    public final TrialFragment owner;

    public TrialFlowLauncher(TrialFragment loginFragment, Context context) {
        this.owner = loginFragment;

    }

    public final void startTrial(TrialStatusHandler statusHandler) {
        new AuthenticationManager().launchTrialFlow(LifecycleOwnerKt.getLifecycleScope(owner), statusHandler);
    }

}
