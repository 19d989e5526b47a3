/*
 * Turns each two-argument result into a coroutine that passes the fragment, the success flag and
 * the payload to handleMediaResult.
 */
package com.melratec.ttv.leanback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import app.core.ResultCallback2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Passes the media result on to work launched on the fragment's scope, whose work onDestroyView
 * cancels.
 */
public final class LeanbackMediaCallback implements ResultCallback2 {
    public final LeanbackFragmentV2 fragment;

    public LeanbackMediaCallback(LeanbackFragmentV2 leanbackFragmentV2) {
        this.fragment = leanbackFragmentV2;
    }

    @Override
    public final void onResult(Boolean success, Object obj) {
        LeanbackFragmentV2 fragment = this.fragment;
        // Each result launches its own coroutine with default start on the fragment's main-thread
        // scope, and success and obj are passed through unchanged.
        BuildersKt.launch(fragment.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> HandleMediaResultKt.handleMediaResult(fragment, success, obj, (Continuation) continuation));
    }
}
