package app.core;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Play services' telemetry client builder (package-private in play-services-base): builds the
 * telemetry service client of TelemetryClient.API with the telemetry options it is given.
 */
public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
            ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        return new com.google.android.gms.common.internal.service.zap(context, looper, settings,
                (TelemetryLoggingOptions) options, callbacks, listener);
    }
}
