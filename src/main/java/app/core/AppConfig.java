package app.core;

import com.melratec.ttv.Utils;
import com.melratec.ttv.models.EpgMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide shared state and API path constants. Every field is static, so all callers read and
 * write the same values.
 */
public abstract class AppConfig {
    public static ProviderInfo selectedProvider;
    public static Config config;
    public static ApiClient apiClient;
    public static DeviceIdentity currentUser;
    public static ProviderInfo provider;
    public static Boolean isDebugMode = false;
    public static Boolean isPremium = false;
    public static Boolean isTrial = false;
    public static Boolean isExpired = false;
    public static String searchTerm = "";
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
    public static String accountName = "";
    public static Double latitude = 0.0;
    public static Double longitude = 0.0;
    public static Integer lastErrorCode = -1;
    public static String lastMessage = "";
    public static Boolean isMuted = true;
    public static Boolean isPlaying = false;
    public static boolean initialized = false;
    public static Boolean useInstanceToken = true;
    public static Boolean isAdultUnlocked = false;
    public static String ticket = "";
    public static String sourceLink = "";
    public static Boolean isPipActive = false;
    public static String cancelReason = "";
    public static Integer selectedIndex = 0;
    public static ArrayList channelList = new ArrayList();
    public static List categoryList = new ArrayList();
    public static ArrayList watchingList = new ArrayList();
    public static ArrayList favoriteList = new ArrayList();
    public static ArrayList recentList = new ArrayList();
    public static EpgMode epgMode = EpgMode.NOT_CONFIGURED;
    public static Boolean isFirstRun = true;
    public static Boolean autoPlay = true;
    public static Boolean showChannelNumbers = true;
    public static Boolean showLogos = true;
    public static Boolean isFullscreen = false;
    public static Boolean rememberLastChannel = true;
    public static Float overlayOpacity = 0.4F;
    public static Boolean isLocked = false;
    public static String deviceType = "TV";
    public static String currentCategory = "";
    /**
     * These formatters are shared statics. SimpleDateFormat keeps internal state, so threads must
     * not use the same instance at the same time.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static String timeZoneOffset = "-03:00";
    public static String apiHost = "streaming.example";
    public static final String variablesPath = "variables";
    public static final String streamingConfigsPath = "streaming/configs";
    public static final String awardsPath = "awards";
    public static final String claimAwardPath = "awards/claim";
    public static final String mediaByIdPath = "medias/get/id";
    public static final String mediaByCategoryPath = "medias/get/category";
    public static final String mediaSearchPath = "medias/search";
    public static final String topSearchPath = "medias/search/top";
    public static final String setFavoritePath = "medias/set/favorite";
    public static final String setLikePath = "medias/set/like";
    public static final String mediaGetPath = "medias/get";
    /**
     * This path ends in a query parameter, so the id is appended directly rather than as another
     * path segment.
     */
    public static final String seasonsPath = "medias/get_seasons?id_dad=";
    public static final String megaGetPath = "mega/get";
    public static final String cloudGetPath = "cloud/get";
    public static final String epgPath = "epg";
    public static final String extractPath = "extract";
    public static final String extractGroupPath = "extract/group";
    public static final String userDevicesPath = "user/devices";
    public static final String removeDevicePath = "user/remove/device";
    public static final String authenticatePath = "user/authenticate";
    public static final String heartbeatPath = "user/heartbeat";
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
    public static final String appUpdatePath = "app/update";

    public static String getApiBaseUrl() {
        return TextUtil.concat(new StringBuilder("https://api."), apiHost, "/iptv/");
    }

    /**
     * Plain body that both encrypted variants wrap. User fields are added only when currentUser is
     * set. Otherwise only the device id is added, and only if it is non-empty.
     */
    public static JSONObject buildRequestBody() {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();

        // Any exception stops filling, but the partly built object is still returned. Callers can
        // therefore get a body that lacks the keys after the failing put.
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
                String deviceId = Utils.getDeviceId();
                if (!deviceId.isEmpty()) {
                    jSONObject.put("id_device", deviceId);
                }
            }
            // The key is sent, with an empty value, only when useInstanceToken is false. Otherwise
            // it is omitted entirely.
            if (!useInstanceToken.booleanValue()) {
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
            // Falls back to an empty string, so the "provider" key is always present.
            String str = "";
            if (provider != null) {
                str = provider.getLabel();
            }
            jSONObject.put("provider", str);
            // The secret key is nested under "auth" rather than placed at the top level.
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
     * Sends the whole body as one encrypted string under "a". If building or encryption fails, the
     * returned object is empty.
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
     * Sends the same "a" body plus three values, each encrypted separately under "b", "c" and "d".
     * On failure, only the keys set before it remain, in that order.
     */
    public static JSONObject buildEncryptedParams(String valueB, String valueC, String valueD) {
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
     * Address the remote log lines go to (LogTask mode 0 posts {"LOG": text} here). Nothing in the
     * app assigns it, so it stays empty unless a run sets it (tests point it at this machine).
     */
    public static String pairingCode = "";

    /**
     * Address of the plain-text public IP lookup (Utils.getPublicIpAddress). Empty: no lookup is
     * made and the address is sent empty (tests point it at this machine).
     */
    public static String publicIpLookupUrl = "";
}
