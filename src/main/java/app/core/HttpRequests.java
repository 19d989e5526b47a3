package app.core;

import org.json.JSONObject;

/**
 * The network optimizer's own transport, which ApiClient tries before HttpURLConnection. Names are
 * resolved through the system resolver here (NetworkOptimizer), so there is no such transport:
 * isNetworkOptimizerAvailable() is false, and a call to the other two throws, which makes ApiClient
 * turn the optimizer off and use HttpURLConnection.
 */
public final class HttpRequests {

    private HttpRequests() {
    }

    public static boolean isNetworkOptimizerAvailable() {
        return false;
    }

    public static ApiResult postWithFallback(String url, JSONObject body) {
        throw new IllegalStateException("Network optimizer transport not available");
    }

    public static ApiResult getWithFallback(String url) {
        throw new IllegalStateException("Network optimizer transport not available");
    }
}
