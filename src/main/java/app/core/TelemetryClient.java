/*
 * GoogleApi client type with a static descriptor named ClientTelemetry.API that pairs a
 * TelemetryClientBuilder with a fresh Api.ClientKey.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class TelemetryClient extends GoogleApi {
    /**
     * Shared API descriptor; the constructor only forwards its arguments to GoogleApi.
     */
    public static final Api API = new Api("ClientTelemetry.API", new TelemetryClientBuilder(), new Api.ClientKey());

    public TelemetryClient(Context context, Api factory, Api.ApiOptions apiOptions, GoogleApi.Settings clientSettings) {
        super(context, factory, apiOptions, clientSettings);
    }
}
