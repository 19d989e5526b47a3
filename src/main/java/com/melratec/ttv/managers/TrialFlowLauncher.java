package com.melratec.ttv.managers;

import app.core.LoginFragment;
import app.core.TrialStatusHandler;

import androidx.lifecycle.d;

import android.content.Context;

public final class TrialFlowLauncher {
    public final LoginFragment owner;

    /**
     * The context argument is never stored. Only the fragment is kept as owner.
     */
    public TrialFlowLauncher(LoginFragment loginFragment, Context context) {
        this.owner = loginFragment;

    }

    /**
     * Each call starts a new coroutine, and nothing here stops two trial flows from running at
     * once.
     */
    public final void startTrial(TrialStatusHandler statusHandler) {
        kotlinx.coroutines.a_2.i(d.a(owner), null, null, 
                new AuthenticationManager$startTrialFlow$1(this, statusHandler, null), 3);
    }

}
