package app.core;

import android.content.Context;

public final class TelemetryClient extends BaseClient {
    /**
     * Shared API descriptor; the constructor only forwards its arguments to BaseClient.
     */
    public static final Factory API = new Factory("ClientTelemetry.API", new FlowUtils(2), new PlayerFactory(12));

    public TelemetryClient(Context context, FragmentActivityBase fragmentActivityBase, Factory factory, ApiOptions apiOptions, ClientSettings clientSettings) {
        super(context, fragmentActivityBase, factory, apiOptions, clientSettings);
    }
}
