package app.core;

/**
 * Two uses of one type: AppConfig.config holds the key material of the configuration document
 * (cryptoKeys); AppConfig.playerState holds the app variables (variables reply, filled by
 * ResponseParser.toAppVariables).
 */
public class Config {
    public RequestKeys cryptoKeys;
    public String preVodUrl = "";
    public String welcomeVideoUrl = "";
    public String resellerIcon = "";
    public String appLogo = "";
    public String resellerLogoExclusive = "";
    public String resellerLogoAdult = "";
    public String contact = "";
    public boolean isReseller;
    public String appKey = "";
    public String epgModeName = "";
    public boolean showStartupSplash = true;
    public String qrcode = "";
    public String adsBanner = "";
    public String backgroundUrl = "";
    public int latestVersion;
    public boolean updateAvailable;
    public String apk_url = "";
    public String defaultChannel = "";
    /** Added for the profile screen: hides the awards section; the variables reply has no key for it, so false. */
    public boolean hideAwards;
}
