package app.core;

/**
 * The configuration held in AppConfig.config: the key material of the configuration document, and
 * what the main screen reads (code, compared with 41 to highlight the account menu; iconUrl, a
 * reseller logo shown when it is an http(s) address; welcomeVideoLink).
 */
public class Config {
    public RequestKeys cryptoKeys;
    public int code;
    public String iconUrl = "";
    public String welcomeVideoLink = "";
}
