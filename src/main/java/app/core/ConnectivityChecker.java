/*
 * Runs one of two background network jobs, chosen by the constructor that built the task. Kind 0
 * posts an encrypted cloud request built from the caller-assigned message and context, which is a
 * String here, and keeps the parsed reply in helper. Kind 1 checks for a usable network, probes
 * the API and its backup domain, then fetches app variables into AppConfig.playerState.
 * doInBackground returns a Boolean, and onPostExecute hands it to callback with helper for kind 0,
 * or with a ResultMessage built from message and helper for kind 1. Connectivity outcomes are
 * cached in static fields shared by every instance.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Build;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectivityChecker extends AsyncTask {

    /**
     * Set to 0 by the no-argument constructor and 1 by the Context constructor; every switch
     * treats any value other than 0 like 1.
     */
    public final int taskKind;
    public String message;
    public String helper;
    public ResultCallback2 callback;
    /**
     * Cast to String for kind 0 in doInBackground, and to Context for kind 1 in
     * hasNetworkInterface.
     */
    public Object context;

    /**
     * Static, so the cached checkConnectivity outcome is shared across instances; starting at 0
     * makes the first check in a process always run for real.
     */
    public static long lastCheckTime = 0;
    public static boolean lastResult = false;
    private static final long CHECK_INTERVAL = 30000;

    /**
     * Leaves message, context and callback null, so a kind-0 caller must assign them before
     * execute; a context that is not a String makes the cast throw, and the catch turns that into
     * false.
     */
    public ConnectivityChecker() {
        this.taskKind = 0;
    }
    @Override
    public Object doInBackground(Object[] objArr) {
        Boolean valueOf;
        switch (this.taskKind) {
            case 0 -> {
                try {
                    String string = AppConfig.getApiBaseUrl() + AppConfig.cloudGetPath;

                    ApiResult encryptedRequest = ApiClient.postJson(string, AppConfig.buildEncryptedBodyWithFields(this.message, (String) this.context, ""));
                    String filterIptv2 = ResponseParser.toCloud2(encryptedRequest.body());

                    this.helper = filterIptv2;

                    // A null reply from the parser makes equals throw, which returns false through
                    // the catch; an empty reply also yields false even when the request succeeded.
                    if (!this.helper.equals("")) {
                        valueOf = (Boolean) encryptedRequest.success;
                    } else {
                        valueOf = false;
                    }
                    return valueOf;

                } catch (Exception e) {
                    return false;
                }
            }
            default -> {
                try {
                    Logger.logInfo("Variables: Starting optimized connectivity check");

                    // On every early failure, message receives the user-facing text that
                    // onPostExecute passes on, while helper stays empty.
                    if (!checkConnectivity()) {
                        message = "Nenhuma conectividade de internet detectada";
                        String str = "Variables: No internet connectivity detected";

                        // The failure is reported remotely only while AppConfig.isConnected is
                        // true.
                        if (AppConfig.isConnected == true) {
                            new LogTask("[ERROR] ".concat(str), 0).execute(new String[0]);
                        }
                        return false;
                    }

                    // A non-200 status triggers the backup-domain check, and the status is then
                    // read again; both the check and the second read must pass to continue.
                    if (NetworkUtils.getStatusCode() != 200) {
                        Logger.logInfo("Variables: API not available, checking backup domain");

                        if (!NetworkUtils.checkBackupDomain()) {
                            message = "Problema ao resolver DNS, verifique sua conex\u00e3o.";
                            Logger.logError("Variables: API and backup domain failed");
                            return false;
                        }

                        if (NetworkUtils.getStatusCode() != 200) {
                            message = "Problema ao resolver DNS, verifique sua conex\u00e3o.";
                            return false;
                        }
                    }

                    return fetchAppVariables();

                } catch (Exception e) {
                    // Any exception sets message to ERROR and returns false, while helper keeps
                    // whatever fetchAppVariables already set.
                    ExceptionLogger.error(e, new StringBuilder("Variables: Exception occurred: "));
                    message = "ERROR";
                    valueOf = false;
                }
                return valueOf;
            }
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        // Runs on the UI thread after doInBackground; with no callback assigned, the result is
        // dropped.
        switch (this.taskKind) {
            case 0 -> {
                Boolean bool = (Boolean) obj;
                ResultCallback2 callback = this.callback;
                if (callback != null) {
                    callback.onResult(bool, this.helper);
                }
                super.onPostExecute(obj);
            }
            default -> {
                Boolean bool2 = (Boolean) obj;
                ResultCallback2 callback2 = this.callback;
                if (callback2 != null) {
                    Logger.logInfo("Variables: Execution completed with result: " + bool2 + ", message: " + this.message + ", helper: " + this.helper);

                    String str = this.message;
                    String str2 = this.helper;
                    // The message field goes into code and helper goes into message, so a failed
                    // variables request reaches the callback with code /0BASE and helper's hint
                    // text as the message.
                    ResultMessage moduleConfigIpTV = new ResultMessage();
                    moduleConfigIpTV.code = str;
                    moduleConfigIpTV.message = str2;

                    callback2.onResult(bool2, moduleConfigIpTV);
                }
                super.onPostExecute(obj);
            }
        }
    }
    /**
     * Sets taskKind to 1 and empties message and helper, so fetchAppVariables appends its codes to
     * an empty string; for example, message becomes /0BASE rather than null/0BASE.
     */
    public ConnectivityChecker(Context context, ResultCallback2 callback) {
        this.taskKind = 1;
        this.message = "";
        this.helper = "";
        this.callback = callback;
        this.context = context;
        // SSL setup failure is only logged: the fallback runs when the first pair of calls throws,
        // and if the fallback also throws, the task is still built.
        try {
            SslTrustManager.configureTrust();
            ApiClient.configureSslTrust();
            Logger.logInfo("Variables: SSL trust initialized via SSLTrustManager");

        } catch (Exception e) {
            ExceptionLogger.error(e, new StringBuilder("Variables: Failed to initialize SSL trust: "));

            try {
                SslTrustManager.configureFallbackTrust();
                Logger.logInfo("Variables: SSL trust initialized via multi-protocol fallback");

            } catch (Exception e2) {
                ExceptionLogger.error(e2, new StringBuilder("Variables: All SSL configuration methods failed: "));
            }
        }
    }
    /**
     * Returns the cached lastResult when the last real check was under 30000 ms ago; for example,
     * checks at 100000 ms and 120000 ms differ by 20000, so the second reuses the first answer. A
     * false result is cached like a true one.
     */
    public boolean checkConnectivity() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastCheckTime < CHECK_INTERVAL) {
            Logger.logInfo("Variables: Using cached connectivity result");
            return lastResult;
        }

        try {
            boolean hasInterface = hasNetworkInterface();

            // Short-circuits: with no interface the socket probes are skipped, and false is
            // cached.
            boolean basicConnectivity = hasInterface && testBasicConnectivity();
            lastCheckTime = currentTime;
            lastResult = basicConnectivity;

            Logger.logInfo("Variables: Connectivity check result: " + basicConnectivity);
            return basicConnectivity;

        } catch (Exception e) {
            ExceptionLogger.error(e, new StringBuilder("Variables: Connectivity check failed: "));
            return false;
        }
    }
    /**
     * Prefers ConnectivityManager: when there is an active network, having a WiFi, cellular or
     * Ethernet transport alone decides the answer, and the interface scan is skipped. The scan
     * runs only when there is no Context, no manager, or no active network.
     */
    public boolean hasNetworkInterface() {
        try {
            Context appContext = (Context) this.context;
            if (appContext != null) {
                ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {

                    Network activeNetwork = cm.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                    }
                }
            }

            // Needs an interface that is up, not loopback, and holds an address that is neither
            // loopback nor link-local, so an interface with only 169.254.x.x or fe80:: addresses
            // does not count. A null enumeration throws and is caught as false.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                if (networkInterface != null &&
                        networkInterface.isUp() &&
                        !networkInterface.isLoopback()) {

                    Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                    while (addresses.hasMoreElements()) {
                        InetAddress address = addresses.nextElement();
                        if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {

                            Logger.logInfo("Variables: Found active network interface: " + networkInterface.getName());
                            return true;
                        }
                    }
                }
            }

            Logger.logInfo("Variables: No active network interfaces found");
            return false;

        } catch (Exception e) {
            ExceptionLogger.error(e, new StringBuilder("Variables: Network interface check failed: "));
            return false;
        }
    }
    /**
     * Tries the targets in order and returns true on the first TCP connect that completes. Port 53
     * gets 3000 ms and the others 2000 ms, so if every connect times out, the loop spends about
     * 3×3000 + 5×2000 = 19000 ms before the fallbacks.
     */
    public static boolean testBasicConnectivity() {
        Logger.logInfo("Variables: Testing basic connectivity with multi-port strategy...");

        KeyValueEntry[] testTargets = {
                new KeyValueEntry(AppConfig.googleDnsAddress, 53, "Google DNS"),
                new KeyValueEntry(AppConfig.cloudflareDnsAddress, 53, "Cloudflare DNS"),
                new KeyValueEntry(AppConfig.openDnsAddress, 53, "OpenDNS"),

                new KeyValueEntry(AppConfig.googleDnsAddress, 80, "Google HTTP"),
                new KeyValueEntry(AppConfig.cloudflareDnsAddress, 80, "Cloudflare HTTP"),

                new KeyValueEntry(AppConfig.openDnsAddress, 443, "OpenDNS HTTPS"),
                new KeyValueEntry(AppConfig.googleDnsAddress, 443, "Google HTTPS"),
                new KeyValueEntry(AppConfig.cloudflareDnsAddress, 443, "Cloudflare HTTPS")
        };

        for (KeyValueEntry target : testTargets) {
            try {
                Socket socket = new Socket();
                int timeout = (target.size == 53) ? 3000 : 2000;

                socket.connect(new InetSocketAddress(target.name, target.size), timeout);
                socket.close();

                Logger.logInfo("Variables: Basic connectivity SUCCESS with " + target.label +
                        " (" + target.name + ":" + target.size + ")");
                return true;

            } catch (Exception e) {
                Logger.logInfo("Variables: " + target.label + " failed: " + e.getMessage());
                continue;
            }
        }

        // getByName either returns an address or throws, so passing the null check means name
        // resolution worked, and true is returned even though no socket connected.
        try {
            Logger.logInfo("Variables: Trying DNS resolution fallback...");
            InetAddress address = InetAddress.getByName(AppConfig.googleHost);
            if (address != null) {
                Logger.logInfo("Variables: DNS resolution SUCCESS - network likely available");
                return true;
            }
        } catch (Exception e) {
            ExceptionLogger.info(e, new StringBuilder("Variables: DNS resolution failed: "));
        }

        // Only logs; whatever happens here, the method goes on to return false.
        try {
            Logger.logInfo("Variables: Trying socket creation test...");
            Socket testSocket = new Socket();
            testSocket.close();
            Logger.logInfo("Variables: Socket creation SUCCESS - network stack available, but no host reachable");
        } catch (Exception e) {
            Logger.logInfo("Variables: Socket creation failed: " + e.getMessage());
        }

        String str = "Variables: All connectivity tests failed - no internet detected";

        // Reported remotely only while AppConfig.isConnected is true.
        if (AppConfig.isConnected == true) {
            new LogTask("[ERROR] ".concat(str), 0).execute(new String[0]);
        }

        return false;
    }
    /**
     * Posts buildDeviceInfo to the variables path and stores the parsed reply in the global
     * AppConfig.playerState, which is overwritten even when parsing yields null. Failures append a
     * code to message (/1DNS for an unparsable reply, /0BASE for an unsuccessful request) and set
     * helper to a hint. An exception returns false and leaves both unchanged.
     */
    public boolean fetchAppVariables() {
        try {
            Logger.logInfo("Variables: Requesting app variables");

            JSONObject jSONObject = buildDeviceInfo();

            String address = AppConfig.getApiBaseUrl() + AppConfig.variablesPath;

            ApiResult encryptedRequest = ApiClient.postJson(address, jSONObject);

            // success is cast to Boolean, so a null value throws and falls into the catch.
            if ((Boolean) encryptedRequest.success) {
                AppConfig.playerState = ResponseParser.toAppVariables(encryptedRequest.body());

                if (AppConfig.playerState == null) {
                    this.message += "/1DNS";
                    this.helper = "Desligue seu roteador na tomada por 2 minutos, e tente novamente.";
                    Logger.logInfo("Variables: APP_VARIABLES is null");
                    return false;
                }

                Logger.logInfo("Variables: Successfully retrieved app variables");
                return true;

            } else {
                this.message += "/0BASE";
                this.helper = "Desligue seu roteador na tomada por 2 minutos, e tente novamente.";
                Logger.logError("Variables: Failed to retrieve variables: " + encryptedRequest.body());
                return false;
            }

        } catch (Exception e) {
            ExceptionLogger.error(e, new StringBuilder("Variables: Variables request failed: "));
            return false;
        }
    }

    /**
     * Builds the request body from fixed keys a, b and c, the network type and a timestamp; the
     * network type defaults to wifi when NetworkUtils throws.
     */
    public static JSONObject buildDeviceInfo() throws JSONException {
        JSONObject jSONObject = new JSONObject();

        jSONObject.put("a", "TVX");
        jSONObject.put("b", AppConfig.appVersion);
        jSONObject.put("c", String.valueOf(Build.VERSION.SDK_INT));

        String networkType;
        try {
            networkType = NetworkUtils.getNetworkType();
        } catch (Exception ex) {
            ExceptionLogger.error(ex, new StringBuilder("Variables: Failed to get network type: "));
            networkType = "wifi";
        }
        jSONObject.put("network_type", networkType);

        // Stored in seconds rather than milliseconds; for example, 123456 ms becomes 123.
        jSONObject.put("timestamp", System.currentTimeMillis() / 1000L);
        return jSONObject;
    }
}
