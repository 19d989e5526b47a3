package com.melratec.ttv.leanback;

import app.core.AppConfig;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import app.core.ResultCallback2;

import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Passes the media result on to work launched on the fragment's scope, which onDestroyView
 * cancels.
 */
public final class LeanbackMediaCallback implements ResultCallback2 {
    public final LeanbackFragmentV2 fragment;

    public LeanbackMediaCallback(LeanbackFragmentV2 leanbackFragmentV2) {
        this.fragment = leanbackFragmentV2;
    }

    @Override
    public final void onResult(Boolean success, Object obj) {
        LinkedHashMap linkedHashMap = LeanbackFragmentV2.streamCache;
        // Stays -1 when the result is not a List, including null, so it reads differently from an
        // empty list.
        int size = -1;

        List data = obj instanceof List ? (List) obj : null;
        if (data != null) {
            size = data.size();
        }
        Intrinsics.checkNotNullParameter("Leanback.GetMedia CALLBACK success=" + success + " size=" + size, "stage");
        Boolean hasSession = AppConfig.hasSession;
        Boolean falseValue = Boolean.FALSE;
        Boolean trueValue = Boolean.TRUE;
        if (falseValue.equals(trueValue)) {
            System.currentTimeMillis();
        }

        LeanbackFragmentV2 fragment = this.fragment;
        BuildersKt.launch(fragment.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> HandleMediaResultKt.handleMediaResult(fragment, success, obj, (Continuation) continuation));
    }
}
