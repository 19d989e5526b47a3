package com.melratec.ttv.network;

import app.core.h50;
import app.core.sx0;

import com.melratec.ttv.BaseApp;

public abstract class DnsTestLauncher {
    /**
     * Hands a new runStartupDnsTest block for app to the coroutine builder.
     */
    public static final void startDnsTest(BaseApp app) {
        kotlinx.coroutines.a_2.i(sx0.b(h50.b), null, null,
                new DnsTestHelper$runStartupDnsTest$1(app, null), 3);
    }
}
