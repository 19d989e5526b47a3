package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * What the response parser builds: from the configuration document (toFirebase2) the key material
 * and the provider configuration; from an operation reply (toResponse2) a success flag and a
 * message. The int (and byte) constructor arguments are what the decompiler left of Kotlin's
 * default-argument masks; they carry nothing.
 */
public final class Factory {
    public RequestKeys cryptoKeys;
    public ProviderConfig providerConfig;
    public final boolean success;
    public final String message;

    public Factory(int defaults, byte marker) {
        this(false, defaults, "");
    }

    public Factory(Boolean success, int defaults, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * Reads the configuration document (asset remote_config.json) at start-up and installs it: the
     * key material for the cipher and the request body (PlayerFactory, AppConfig.config), the
     * provider configuration (AppConfig.apiClient.value). Without a readable document they are
     * left empty, and requests that need them fail.
     */
    public static void loadRemoteConfig(Context context) {
        String document = "";
        try (InputStream in = context.getAssets().open("remote_config.json")) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            document = text.toString("UTF-8");
        } catch (IOException e) {
            Logger.logError("remote_config.json: " + e.getMessage());
        }
        Factory factory = ResponseParser.toFirebase2(document);
        Config config = new Config();
        config.cryptoKeys = factory.cryptoKeys;
        AppConfig.config = config;
        PlayerFactory.getInstance().keys = factory.cryptoKeys;
        ApiClient apiClient = new ApiClient();
        apiClient.value = factory.providerConfig;
        AppConfig.apiClient = apiClient;
    }
}
