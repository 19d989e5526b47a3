package com.melratec.ttv.managers;

import app.core.LoginFragment;
import app.core.TrialStatusHandler;

import androidx.lifecycle.LifecycleOwnerKt;

import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, 
                new AuthenticationManager$startTrialFlow$1(this, statusHandler, null));
    }

}
