package app.core;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Receives the streaming configs (BackgroundApiTask type 1): a successful non-empty list is kept
 * in MathUtils2 for the next hour, and the list, whatever the outcome, goes on to the callback.
 */
public final class ConfigCallbackAdapter implements ResultCallback2 {
    public final Function1 callback;
    public final int kind;

    public ConfigCallbackAdapter(Function1 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onResult(Boolean result, Object value) {
        List configs = value instanceof List ? (List) value : null;
        if (Boolean.TRUE.equals(result) && configs != null && !configs.isEmpty()) {
            MathUtils2.streamingConfigs = configs;
            MathUtils2.streamingConfigsLoadedAt = System.currentTimeMillis();
        }
        if (configs != null) {
            callback.invoke(configs);
        }
    }
}
