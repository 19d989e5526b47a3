package com.melratec.ttv;

import app.core.AppConfig;
import app.core.TimeConfig;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * View animations, device and network facts, and the subscription texts shared by the screens.
 */
public final class Utils {
    private static final String TAG = "Utils";
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    // Filled by the first successful lookup; BaseApp prefetches both at start.
    private static String widevineDeviceId;
    private static String publicIpAddress;

    private Utils() {
    }

    /**
     * Changes the view's visibility with an automatic (fade and move) transition of the given
     * length, limited to the view with the given id. A null view is ignored.
     */
    public static void animateVisibility(ViewGroup view, int viewId, long durationMs, int visibility) {
        animate(new AutoTransition(), view, viewId, durationMs, visibility);
    }

    /**
     * Same as animateVisibility with a fade.
     */
    public static void animateFadeVisibility(ViewGroup view, int viewId, long durationMs, int visibility) {
        animate(new Fade(), view, viewId, durationMs, visibility);
    }

    /**
     * Same as animateVisibility with the caller's transition, e.g. a Slide from the bottom.
     */
    public static void animateSlideVisibility(Transition transition, ViewGroup view, int viewId, long durationMs, int visibility) {
        animate(transition, view, viewId, durationMs, visibility);
    }

    // The transition runs in the parent, so the view's own appearance and disappearance animate.
    private static void animate(Transition transition, ViewGroup view, int viewId, long durationMs, int visibility) {
        if (view == null) {
            return;
        }
        transition.setDuration(durationMs);
        transition.addTarget(viewId);
        ViewParent parent = view.getParent();
        TransitionManager.beginDelayedTransition(parent instanceof ViewGroup ? (ViewGroup) parent : view, transition);
        view.setVisibility(visibility);
    }

    /**
     * Logs how long a step took, from two System.nanoTime() readings.
     */
    public static void logElapsedTime(long startNanos, long endNanos, String label) {
        Log.d(TAG, "[PERF] " + label + ": " + TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos) + "ms");
    }

    /**
     * Hardware address of the named interface (null means the Wi-Fi interface wlan0) as
     * upper-case pairs joined by ':', or "" when the interface or its address is not readable.
     */
    public static String getMacAddress(String interfaceName) {
        String name = interfaceName != null ? interfaceName : "wlan0";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase(name)) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.ROOT, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "getMacAddress(" + name + "): " + e.getMessage());
        }
        return "";
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the GPS location provider is switched on.
     */
    public static boolean detectLocationAvailability(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Stores the most recent last-known location of the enabled providers in AppConfig.latitude
     * and longitude (sent with every request). Without location permission nothing changes.
     */
    public static void updateLocationStatus(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "updateLocationStatus: " + e.getMessage());
        }
        if (best != null) {
            AppConfig.latitude = best.getLatitude();
            AppConfig.longitude = best.getLongitude();
        }
    }

    /**
     * Stores the transport of the active network (NetworkCapabilities.TRANSPORT_*, or -1 when
     * there is none) in AppConfig.LAST_ERROR_CODE, where the heartbeat compares it with the
     * previous one.
     */
    public static int getActiveNetworkTransport(Context context) {
        int transport = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager != null ? connectivityManager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network != null ? connectivityManager.getNetworkCapabilities(network) : null;
        if (capabilities != null) {
            int[] order = {
                    NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_WIFI,
                    NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_VPN,
                    NetworkCapabilities.TRANSPORT_BLUETOOTH};
            for (int candidate : order) {
                if (capabilities.hasTransport(candidate)) {
                    transport = candidate;
                    break;
                }
            }
        }
        AppConfig.LAST_ERROR_CODE = transport;
        return transport;
    }

    public static String getTransportName(int transport) {
        switch (transport) {
            case -1:
                return "NONE";
            case NetworkCapabilities.TRANSPORT_CELLULAR:
                return "CELLULAR";
            case NetworkCapabilities.TRANSPORT_WIFI:
                return "WIFI";
            case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                return "BLUETOOTH";
            case NetworkCapabilities.TRANSPORT_ETHERNET:
                return "ETHERNET";
            case NetworkCapabilities.TRANSPORT_VPN:
                return "VPN";
            default:
                return "UNKNOWN(" + transport + ")";
        }
    }

    /**
     * Refreshes the MAC address sent with requests (Wi-Fi, else Ethernet).
     */
    public static void updateNetworkInfo(Context context) {
        String mac = getMacAddress(null);
        AppConfig.macWifi = mac.isEmpty() ? getMacAddress("eth0") : mac;
    }

    /**
     * Upper-cases the first letter: "acme" gives "Acme".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     * Widevine device unique id as lower-case hex, "" when the DRM is not available. The first
     * successful read is kept.
     */
    public static String getWidevineDeviceId(Context context) {
        if (widevineDeviceId != null) {
            return widevineDeviceId;
        }
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] id = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            widevineDeviceId = sb.toString();
            return widevineDeviceId;
        } catch (Exception e) {
            Log.w(TAG, "getWidevineDeviceId: " + e.getMessage());
            return "";
        } finally {
            if (mediaDrm != null) {
                mediaDrm.close();
            }
        }
    }

    /**
     * Widevine security level ("L1", "L3"...), "" when the DRM is not available.
     */
    public static String getWidevineSecurityLevel(Context context) {
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
            return mediaDrm.getPropertyString("securityLevel");
        } catch (Exception e) {
            Log.w(TAG, "getWidevineSecurityLevel: " + e.getMessage());
            return "";
        } finally {
            if (mediaDrm != null) {
                mediaDrm.close();
            }
        }
    }

    /**
     * The public IP address as answered in plain text by the lookup service at
     * AppConfig.publicIpLookupUrl; "" when no service is set or it fails. The first answer is
     * kept. Blocks, so it runs off the main thread.
     */
    public static String getPublicIpAddress() {
        if (publicIpAddress != null) {
            return publicIpAddress;
        }
        String lookupUrl = AppConfig.publicIpLookupUrl;
        if (lookupUrl == null || lookupUrl.isEmpty()) {
            return "";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(lookupUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return "";
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                String ip = line != null ? line.trim() : "";
                if (!ip.isEmpty()) {
                    publicIpAddress = ip;
                }
                return ip;
            }
        } catch (Exception e) {
            Log.w(TAG, "getPublicIpAddress: " + e.getMessage());
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Device description sent as the "payload" of the authenticate body: build, screen and DRM
     * facts as a JSON string.
     */
    public static String buildDeviceReport(Context context) {
        JSONObject report = new JSONObject();
        try {
            report.put("manufacturer", Build.MANUFACTURER);
            report.put("brand", Build.BRAND);
            report.put("model", Build.MODEL);
            report.put("device", Build.DEVICE);
            report.put("product", Build.PRODUCT);
            report.put("hardware", Build.HARDWARE);
            report.put("fingerprint", Build.FINGERPRINT);
            report.put("sdk", Build.VERSION.SDK_INT);
            report.put("release", Build.VERSION.RELEASE);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            report.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            report.put("density", metrics.densityDpi);
            report.put("tv", context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK));
            report.put("drm_level", getWidevineSecurityLevel(context));
        } catch (Exception e) {
            Log.w(TAG, "buildDeviceReport: " + e.getMessage());
        }
        return report.toString();
    }

    /**
     * The device serial saved after login in Documents/.android/.system/.config/uuid.dat (see
     * LoginResultHandler), or "" before the first login.
     */
    public static String getDeviceId() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".android/.system/.config/uuid.dat");
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            Log.w(TAG, "getDeviceId: " + e.getMessage());
            return "";
        }
    }

    /**
     * Id of the reseller's default channel, from the "id" of the default_channel JSON of the app
     * variables (same shape as LAST_CHANNEL_WATCHED), or "".
     */
    public static String getDefaultChannelId() {
        return defaultChannelField("id");
    }

    public static String getDefaultChannelName() {
        return defaultChannelField("name");
    }

    private static String defaultChannelField(String key) {
        try {
            if (AppConfig.playerState == null) {
                return "";
            }
            String value = AppConfig.playerState.defaultChannel;
            if (value == null || value.isEmpty()) {
                return "";
            }
            return new JSONObject(value).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whole days left on the plan, counted from the server clock (the heartbeat's, else the
     * login's, else the device's) to the plan end, e.g. "3 dias"; "" when the plan has no end
     * date. A plan past its end gives 0 days.
     */
    public static String getRemainingDays(Context context) {
        if (AppConfig.currentUser == null || AppConfig.currentUser.expiresAt == null) {
            return "";
        }
        Date expiresAt = AppConfig.currentUser.expiresAt;
        long days = Math.max(0L, TimeUnit.MILLISECONDS.toDays(expiresAt.getTime() - serverNowMillis()));
        return context.getResources().getQuantityString(R.plurals.remaining_days, (int) days, (int) days);
    }

    /**
     * The flashing expiry reminder, e.g. "Seu plano expira em 3 dias".
     */
    public static String expireMessage(Context context) {
        return context.getString(R.string.alert_expire_in, getRemainingDays(context));
    }

    private static long serverNowMillis() {
        if (TimeConfig.serverTimeMillis > 0) {
            return TimeConfig.serverTimeMillis;
        }
        if (TimeConfig.serverClock > 0) {
            return TimeConfig.serverClock;
        }
        return System.currentTimeMillis();
    }
}
