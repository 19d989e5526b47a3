package com.melratec.ttv.network;

import com.melratec.ttv.BaseApp;

public abstract class DnsTestLauncher {
    /**
     * Starts runStartupDnsTest for app on its own IO scope and returns at once.
     */
    public static final void startDnsTest(BaseApp app) {
        DnsTestHelper.INSTANCE.runStartupDnsTest(app);
    }
}
