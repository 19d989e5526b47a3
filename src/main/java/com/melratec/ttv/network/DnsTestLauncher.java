package com.melratec.ttv.network;

import com.melratec.ttv.BaseApp;

public abstract class DnsTestLauncher {
    /**
     * Starts DnsTestHelper's start-up DNS test for app. It runs in its own IO scope, so this returns
     * at once.
     */
    public static final void startDnsTest(BaseApp app) {
        DnsTestHelper.INSTANCE.runStartupDnsTest(app);
    }
}
