/*
 * Keeps the app's shared runtime state in public static fields that any code reads and writes
 * directly, and turns part of that state into the JSON bodies sent to the API. buildRequestBody
 * gathers device identity, account, provider and token fields into one object, and
 * buildEncryptedBody and buildEncryptedBodyWithFields encrypt its text through PlayerFactory and
 * wrap it under short keys. The body depends on what was set first: with currentUser unset only a
 * device id stands in for the account fields, and with config unset the auth block and the keys
 * after it are left out.
 */
package app.core;

import com.melratec.ttv.Utils;
import com.melratec.ttv.models.EpgMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated directly.
 */
public abstract class AppConfig {
    public static SourceLink selectedProvider;
    /**
     * buildRequestBody adds the auth secret only when cryptoKeys is a RequestKeys; a null config
     * or another type makes the body stop at that point.
     */
    public static Config config;
    public static ApiClient apiClient;
    /**
     * When non-null, buildRequestBody sends this entry's device, user, parental and login fields
     * plus accountName and the coordinates; when null, only a device id from Utils is sent.
     */
    public static DeviceEntry currentUser;
    /**
     * The current source link (user/source_link reply). secondaryProvider is the picture-in-picture
     * one (user/source_pip); the heartbeat sends both.
     */
    public static SourceLink provider;
    public static SourceLink secondaryProvider;
    /** The app variables (variables reply), stored by ConnectivityChecker.fetchAppVariables. */
    public static Config playerState;
    /** The menu tutorial has been shown. */
    public static Boolean TUTORIAL_MENU_SHOWN = false;
    public static Boolean isPremium = false;
    /** Watching live TV (isTrial) and watching a VOD title (isSubscribed); not licence flags. */
    public static Boolean isTrial = false;
    public static Boolean isSubscribed = false;
    public static Boolean isExpired = false;
    public static String lastChannelWatched = "";
    public static String defaultCategory = "TV";
    /**
     * androidId through appBundle are copied unchanged into the request body, so an unset one goes
     * out as an empty string, or as "0" for appVersion.
     */
    public static String androidId = "";
    public static String macWifi = "";
    public static String drmType = "";
    public static String ipAddress = "";
    public static String deviceModel = "";
    public static String payload = "";
    public static String appVersion = "0";
    public static String appBundle = "";
    public static String appToken = "";
    public static Boolean isLoading = false;
    public static Boolean isRefreshing = false;
    /**
     * accountName, latitude and longitude reach the request body only in the currentUser branch;
     * with no user they are not sent.
     */
    public static String accountName = "";
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;
    /** Transport of the active network, as kept by Utils.getActiveNetworkTransport. */
    public static Integer LAST_ERROR_CODE = -1;
    public static String LAST_MESSAGE = "";
    public static Boolean TRAILER_AUTOPLAY = true;
    public static Boolean NERD_STATISTICS = false;
    public static boolean initialized = false;
    /** The user chose "TV" (not phone) on first run. */
    public static Boolean IS_TV_DEVICE = true;
    public static Boolean ADULT_CHANNEL = false;
    /** The sponsor splash after login is skipped. */
    public static Boolean HIDE_STARTUP_SPLASH = false;
    public static Boolean SHOW_TV_HIGHLIGHT = false;
    public static Boolean CHANNEL_LOADING_BACKGROUNG = false;
    public static Boolean compactMode = false;
    /**
     * What is being watched (heartbeat watching_now); sourceLink is the same for the
     * picture-in-picture channel (watching_now_pip).
     */
    public static String ticket = "";
    public static String sourceLink = "";
    public static Boolean isPipActive = false;
    public static String cancelReason = "";
    public static Integer selectedIndex = 0;
    public static Integer SCHEDULE_UPDATE_TICTAC = 0;
    /**
     * channelList and the other raw ArrayLists here fix no element type, so code that reads them
     * has to cast each element.
     */
    public static ArrayList channelList = new ArrayList();
    /** Channels the server blocks (heartbeat channels_blocked). */
    public static List<String> categoryList = new ArrayList<>();
    public static ArrayList watchingList = new ArrayList();
    /** Channels the user blocked (blocked_channels table). */
    public static ArrayList favoriteList = new ArrayList();
    public static ArrayList RECENT_CHANNELS = new ArrayList();
    public static ArrayList HOT_CHANNELS_HYPE = new ArrayList();
    public static EpgMode epgMode = EpgMode.NOT_CONFIGURED;
    public static Boolean isFirstRun = true;
    public static Boolean autoPlay = true;
    public static Boolean showChannelNumbers = true;
    public static Boolean showLogos = true;
    public static Boolean isFullscreen = false;
    public static Boolean AUTO_RESTORE_LAST_CHANNEL = true;
    public static Float TRAILER_VOLUME = 0.4F;
    public static Boolean isLocked = false;
    public static String deviceType = "TV";
    public static String currentCategory = "";
    /**
     * Shared formatter for day/month/year with a 24-hour clock to the minute.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Formats and parses local date-times with a literal T separator and seconds, carrying no
     * zone; timezoneOffset is held apart as a string.
     */
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static String timezoneOffset = "-03:00";
    /**
     * Only the host part; getApiBaseUrl reads it on each call, so assigning a new host changes
     * every URL built afterwards.
     */
    public static String apiHost = "streaming.example";
    /** Session and login state. */
    public static Boolean hasSession = false;
    /** AUTHENTICATED: logged in with an account in the expiry dialog. */
    public static Boolean isParentalLocked = false;
    public static Boolean hasInstanceToken = false;
    public static Integer retryCount = 0;
    public static Boolean isActive = false;
    public static Boolean isAdultContent = false;
    public static Boolean forceRelogin = false;
    public static Boolean sessionValid = false;
    public static String sessionToken = "";
    public static String sessionUser = "";
    public static Boolean sessionRestored = false;
    public static Boolean sessionActive = false;
    /**
     * Remote logging: LogTask posts to WEBHOOK, the address that the heartbeat's enable_webhook_post gives,
     * while one of the flags below is set or the heartbeat keeps INIT_WEBHOOK on.
     */
    public static Boolean isConnected = false;
    public static Boolean remoteLogEnabled = false;
    public static Boolean remoteLogging = false;
    public static Boolean debugEnabled = false;
    public static Boolean debugLogging = false;
    public static Boolean debugLogEnabled = false;
    public static Boolean logEnabled = false;
    public static Boolean verboseLogging = false;
    public static Boolean errorReporting = false;
    public static Boolean debug = false;
    public static Boolean devMode = false;
    public static Boolean IS_TEST = false;
    public static Boolean INIT_WEBHOOK = false;
    public static String WEBHOOK = "";
    public static Boolean WEBHOOK_SERVICE = false;
    /**
     * Endpoint paths carry no leading slash, matching the trailing slash getApiBaseUrl ends with,
     * so base plus "epg" ends in "/iptv/epg".
     */
    public static final String variablesPath = "variables";
    public static final String streamingConfigsPath = "streaming/configs";
    public static final String awardsPath = "awards";
    public static final String awardsClaimPath = "awards/claim";
    public static final String mediaByIdPath = "medias/get/id";
    public static final String mediaByCategoryPath = "medias/get/category";
    public static final String mediaSearchPath = "medias/search";
    public static final String mediaTopSearchPath = "medias/search/top";
    public static final String setFavoritePath = "medias/set/favorite";
    public static final String setLikePath = "medias/set/like";
    public static final String mediaGetPath = "medias/get";
    /**
     * Ends in a query parameter with no value, so the caller appends the id itself: id 42 gives
     * "medias/get_seasons?id_dad=42".
     */
    public static final String mediaSeasonsPath = "medias/get_seasons?id_dad=";
    public static final String megaGetPath = "mega/get";
    public static final String cloudGetPath = "cloud/get";
    public static final String epgPath = "epg";
    public static final String extractPath = "extract";
    public static final String extractGroupPath = "extract/group";
    public static final String devicesPath = "user/devices";
    public static final String removeDevicePath = "user/remove/device";
    public static final String authenticatePath = "user/authenticate";
    public static final String HEARTBEAT_PATH = "user/heartbeat";
    public static final String readTicketPath = "user/read_ticket";
    public static final String checkTicketPath = "user/check_ticket";
    public static final String openTicketPath = "user/open_ticket";
    public static final String watchingPath = "medias/watching";
    public static final String sourceLinkPath = "user/source_link";
    public static final String sourcePipPath = "user/source_pip";
    public static final String associatePath = "user/associate";
    public static final String saveConfigurationPath = "user/save/configuration";
    public static final String cancelSignaturePath = "user/signature/cancel";
    public static final String validateCodePath = "validate_code";
    public static final String reportChannelPath = "report/channel";
    public static final String updateAppPath = "app/update";

    /**
     * Concatenates a fixed api subdomain prefix, apiHost and the iptv path segment with a trailing
     * slash; nothing is cached.
     */
    public static String getApiBaseUrl() {
        return "https://api." + apiHost + "/iptv/";
    }

    /**
     * Returns a new JSONObject on each call. Any exception ends the filling early and is only
     * logged, so the caller gets the keys put before the failure and never sees an exception.
     */
    public static JSONObject buildRequestBody() {
        JSONObject jSONObject = new JSONObject();
        // Becomes the nested auth object, holding only secret_key.
        JSONObject jSONObject2 = new JSONObject();

        try {
            if (currentUser != null) {
                jSONObject.put("id_device", currentUser.uuid);
                jSONObject.put("id_user", currentUser.userId);
                jSONObject.put("parental_password", currentUser.parentalPassword);
                jSONObject.put("adult_content", currentUser.adultContent);
                jSONObject.put("email", currentUser.email);
                jSONObject.put("password", currentUser.password);
                jSONObject.put("wifi_routers", currentUser.getVerificationInfo());
                jSONObject.put("account_name", accountName);
                jSONObject.put("latitude", latitude);
                jSONObject.put("longitude", longitude);
            } else {
                // Without a user, id_device comes from Utils.getDeviceId and is left out entirely
                // when that is empty.
                String deviceId = Utils.getDeviceId();
                if (!deviceId.isEmpty()) {
                    jSONObject.put("id_device", deviceId);
                }
            }
            // The key is sent, with an empty value, only when IS_TV_DEVICE is false. Otherwise
            // it is omitted entirely.
            if (!IS_TV_DEVICE.booleanValue()) {
                jSONObject.put("instance_id_token", "");
            }
            jSONObject.put("android_id", androidId);
            jSONObject.put("mac_wifi", macWifi);
            jSONObject.put("drm", drmType);
            jSONObject.put("ip_address", ipAddress);
            jSONObject.put("device", deviceModel);
            jSONObject.put("payload", payload);
            jSONObject.put("app_version", appVersion);
            jSONObject.put("app_bundle", appBundle);
            // Defaults to empty so the provider key is present even when no source link is
            // selected.
            String str = "";
            if (provider != null) {
                str = provider.getLabel();
            }
            jSONObject.put("provider", str);
            // A null config or a cryptoKeys that is not RequestKeys throws here and is caught
            // below; auth, app_token, reseller_app and paired are then missing from the result.
            jSONObject2.put("secret_key", ((RequestKeys) config.cryptoKeys).getRequest_key());
            jSONObject.put("auth", jSONObject2);
            jSONObject.put("app_token", appToken);
            jSONObject.put("reseller_app", "RESELLER");
            jSONObject.put("paired", false);
        } catch (Exception e) {
            Logger.logInfo("getBody(FAIL) ---> ".concat(e.getMessage()));
        }
        return jSONObject;
    }

    /**
     * Wraps the encrypted text of buildRequestBody under key a; if encryption throws, the failure
     * is logged and an empty object is returned.
     */
    public static JSONObject buildEncryptedBody() {
        JSONObject jSONObject = new JSONObject();
        try {
            String string = buildRequestBody().toString();

            jSONObject.put("a", PlayerFactory.getInstance().encrypt(string));
        } catch (Exception e) {
            Logger.logInfo("exception: getEncryptedBody - ".concat(e.getMessage()));
        }
        return jSONObject;
    }

    /**
     * Same a as buildEncryptedBody, plus valueB, valueC and valueD each encrypted on its own under
     * b, c and d in that order; a failure keeps the keys already put, so an error on valueD still
     * returns a, b and c.
     */
    public static JSONObject buildEncryptedBodyWithFields(String valueB, String valueC, String valueD) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("a", PlayerFactory.getInstance().encrypt(buildRequestBody().toString()));
            jSONObject.put("b", PlayerFactory.getInstance().encrypt(valueB));
            jSONObject.put("c", PlayerFactory.getInstance().encrypt(valueC));
            jSONObject.put("d", PlayerFactory.getInstance().encrypt(valueD));
        } catch (Exception e) {
            Logger.logInfo(e.getMessage());
        }
        return jSONObject;
    }

    /**
     * Addresses the connectivity and DNS checks probe (ConnectivityChecker, DnsTestHelper,
     * TestCloudflareConnection); tests point them at 127.0.0.1.
     */
    public static String googleDnsAddress = "8.8.8.8";
    public static String cloudflareDnsAddress = "1.1.1.1";
    public static String openDnsAddress = "208.67.222.222";
    public static String googleHost = "google.com";
    public static String cloudflareHost = "cloudflare.com";
    /** Host NetworkUtils.checkBackupDomain moves the API to; the code names none. */
    public static String backupApiHost = "";

    /**
     * Address of the plain-text public IP lookup (Utils.getPublicIpAddress). Empty: no lookup is
     * made and the address is sent empty (tests point it at this machine).
     */
    public static String publicIpLookupUrl = "";
}
