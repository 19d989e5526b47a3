/*
 * Stands in for the app's backend API server: https://api.<host>/iptv/<path> and https://epg.<host>/ (epg.json,
 * sports/v1/), as shared/api.md describes them, for tests and local runs on this machine only. Every answer is
 * computed from the data file (stubs/server/server-data.json unless another path is given), held in memory.
 *
 * Protocol: POST bodies {"a": ENC(common body JSON), "b": ENC(x), "c": ENC(y), "d": ENC(z)}, where ENC is
 * Base64(AES/CBC/PKCS5Padding) with key and IV the UTF-8 bytes of aes_key / aes_iv of src/main/assets/remote_config.json;
 * the common body's auth.secret_key must equal its request_key. Encrypted replies are ENC(JSON text); variables,
 * streaming/configs, app/update, cloud/get, epg.json and sports/v1/ answer plain JSON. Status: 200 = success;
 * 400 = bad body or refused step (no free source link on user/source_link); 401 = unknown device, or an account or
 * credentials that are not the device's; 403 = wrong secret key or no running plan; 404 = unknown path or item.
 * POST /log (any host) keeps the remote log in "logs" and prints it. GET /media/...: the media, streams and images the
 * data names (its "/media/..." paths are answered as https://127.0.0.1:<port>/media/...), from stubs/server/media.
 * Choices where the app's code is silent: dates "yyyy-MM-dd'T'HH:mm:ss" in local time; a device that authenticates
 * without e-mail and is unknown gets a new account without a plan; the trial is asked for with validate_code
 * b="TRIAL" (allowed when variables.apk_key is "YOUR_APP_KEY" and the account never had a plan), other codes add
 * days; user/associate takes b=e-mail or login (the account's shortcut, which the TV's keyboard can type),
 * c=password; user/open_ticket b=text, c=type; medias/watching b=id_media,
 * c=minutes watched, d=total minutes; cloud/get answers {"a": ENC(playable url)}; a device that is removed (or whose
 * credentials no longer match) gets force_relogin from its next heartbeat; sports events use the field names of
 * SportsEventRecord; user/source_link with mandatory_provider "default" asks for no provider (the first source of the data
 * with a free link, whatever its provider).
 *
 * Start: main(port [, data file]), e.g. mvn -q -o process-test-classes -DapiServer=18443 (build/app/pom.xml); it
 * needs the TLS key store that build/app/test-net.py makes in build/app/target/test-net.
 */
package localapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/** Not instrumented, so that under Robolectric it reads the real clock, not the test's. */
@DoNotInstrument
public final class ApiServer {
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";
    static final String NO_ID = "00000000-0000-0000-0000-000000000000";
    static final String STORE_PASSWORD = "changeit";

    private final JSONObject data;
    private final SecretKeySpec aesKey;
    private final IvParameterSpec aesIv;
    private final String requestKey;
    private final long startedAt = System.currentTimeMillis();
    private final HttpsServer http;
    private final ExecutorService threads;
    private final Path media;

    /** Starts the server on the given port (18443 if none) and runs until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        Path file = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        ApiServer server = start(port, file);
        System.out.println("API server: https://api.ttv.test:" + server.port() + "/iptv/ and https://epg.ttv.test:"
                + server.port() + "/ (apiHost \"ttv.test:" + server.port() + "\"), data " + file.toAbsolutePath());
        new CountDownLatch(1).await();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the data of the given file. */
    public static ApiServer start(int port, Path dataFile) throws Exception {
        return new ApiServer(port, new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
    }

    /** The project root: the nearest folder at or above the working directory that holds stubs/server. */
    static Path root() {
        String set = System.getProperty("localapi.root");
        if (set != null) return Paths.get(set);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isDirectory(d.resolve("stubs/server"))) return d;
        }
        throw new IllegalStateException("no stubs/server above " + Paths.get("").toAbsolutePath());
    }

    public static Path defaultDataFile() {
        String set = System.getProperty("localapi.data");
        return set != null ? Paths.get(set) : root().resolve("stubs/server/server-data.json");
    }

    private ApiServer(int port, JSONObject data) throws Exception {
        this.data = data;
        Path root = root();
        JSONObject keys = new JSONObject(new String(Files.readAllBytes(root.resolve("src/main/assets/remote_config.json")),
                StandardCharsets.UTF_8)).getJSONObject("Major").getJSONObject("app");
        aesKey = new SecretKeySpec(keys.getString("aes_key").getBytes(StandardCharsets.UTF_8), "AES");
        aesIv = new IvParameterSpec(keys.getString("aes_iv").getBytes(StandardCharsets.UTF_8));
        requestKey = keys.getString("request_key");

        KeyStore store = KeyStore.getInstance("PKCS12");
        Path storeFile = Paths.get(System.getProperty("localapi.keystore",
                root.resolve("build/app/target/test-net/server.p12").toString()));
        try (InputStream in = Files.newInputStream(storeFile)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        threads = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(threads);
        http.createContext("/", this::serve);
        media = root.resolve("stubs/server/media");
        address(data, "https://127.0.0.1:" + port());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** The live data (edit it inside synchronized (server) while requests may run). */
    public JSONObject data() {
        return data;
    }

    // ---------------------------------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/media/")) {
            media(ex);
            return;
        }
        int status = 500;
        String out = "";
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object[] reply;
            synchronized (this) {
                reply = route(host, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body);
            }
            status = (Integer) reply[0];
            out = (String) reply[1];
        } catch (Exception e) {
            out = String.valueOf(e);
            System.err.println("api-server: " + ex.getRequestURI() + ": " + e);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        boolean empty = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, empty ? -1 : bytes.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /**
     * GET /media/<kind>/.../<file>: img = a PNG of one colour (from the file name); live/.../index.m3u8 = a live
     * playlist that moves on with the clock over the segments of media/live; else the file of that name in media/<kind>.
     */
    private void media(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        String kind = parts[2], file = parts[parts.length - 1];
        Path path = media.resolve(kind).resolve(file).normalize();
        byte[] body = null;
        if (kind.equals("img")) {
            body = png(file);
        } else if (kind.equals("live") && file.equals("index.m3u8")) {
            body = livePlaylist().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith(media) && Files.isRegularFile(path)) {
            body = Files.readAllBytes(path);
        }
        ex.getResponseHeaders().set("Content-Type", kind.equals("img") ? "image/png" : file.endsWith(".m3u8")
                ? "application/vnd.apple.mpegurl" : file.endsWith(".vtt") ? "text/vtt" : file.endsWith(".mp4") ? "video/mp4"
                : file.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp2t");
        System.out.println("api-server: media " + (body == null ? 404 : 200) + " " + ex.getRequestURI().getPath());
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null || "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
        if (body != null && !"HEAD".equals(ex.getRequestMethod())) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** Three segments of media/live (2 s each) from the server's start on, again and again (a discontinuity each time). */
    private String livePlaylist() {
        long first = (now() - startedAt) / 2000;
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:")
                .append(first).append("\n#EXT-X-DISCONTINUITY-SEQUENCE:").append(first / 3).append('\n');
        for (long i = first; i < first + 3; i++) {
            if (i > first && i % 3 == 0) out.append("#EXT-X-DISCONTINUITY\n");
            out.append("#EXTINF:2.0,\nlive").append(i % 3).append(".ts\n");
        }
        return out.toString();
    }

    /** A 32x18 PNG of one colour, picked by the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 256f, 0.5f, 0.75f));
        g.fillRect(0, 0, 32, 18);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The data's media paths ("/media/...") become addresses of this server. */
    private static void address(Object node, String server) throws Exception {
        JSONArray names = node instanceof JSONObject ? ((JSONObject) node).names() : null;
        int count = node instanceof JSONArray ? ((JSONArray) node).length() : names == null ? 0 : names.length();
        for (int i = 0; i < count; i++) {
            Object value = names == null ? ((JSONArray) node).get(i) : ((JSONObject) node).get(names.getString(i));
            if (!(value instanceof String) || !((String) value).startsWith("/media/")) {
                address(value, server);
            } else if (names == null) {
                ((JSONArray) node).put(i, server + value);
            } else {
                ((JSONObject) node).put(names.getString(i), server + value);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException keepRaw) {
                // the app does not encode its query values
            }
            map.put(eq < 0 ? pair : pair.substring(0, eq), value);
        }
        return map;
    }

    String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, aesIv);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey, aesIv);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    private static Object[] status(int code) {
        return new Object[] {code, ""};
    }

    private static Object[] plain(Object json) {
        return new Object[] {200, json.toString()};
    }

    private Object[] enc(Object json) throws Exception {
        return new Object[] {200, encrypt(json.toString())};
    }

    private Object[] result(boolean success, String code, String message) throws Exception {
        return enc(new JSONObject().put("Code", code).put("Success", success).put("Message", message));
    }

    // ---------------------------------------------------------------------------------------- routes

    private Object[] route(String host, String path, Map<String, String> q, String body) throws Exception {
        if (path.equals("/log")) {
            list("logs").put(body);
            System.out.println("log: " + body);
            return status(200);
        }
        if (host.startsWith("epg.")) {
            if (path.equals("/epg.json")) return plain(guide(""));
            if (path.equals("/sports/v1/") || path.equals("/sports/v1")) return plain(sports());
            return status(404);
        }
        if (!path.startsWith("/iptv/")) return status(404);
        String p = path.substring("/iptv/".length());
        if (p.isEmpty()) return status(200);
        if (p.equals("variables")) return plain(new JSONArray().put(data.getJSONObject("variables")));

        JSONObject a;
        String b, c, d;
        try {
            JSONObject in = new JSONObject(body);
            a = new JSONObject(decrypt(in.getString("a")));
            b = in.has("b") ? decrypt(in.getString("b")) : "";
            c = in.has("c") ? decrypt(in.getString("c")) : "";
            d = in.has("d") ? decrypt(in.getString("d")) : "";
        } catch (Exception badBody) {
            return status(400);
        }
        JSONObject auth = a.optJSONObject("auth");
        if (auth == null || !requestKey.equals(auth.optString("secret_key"))) return status(403);
        if (p.equals("user/authenticate")) return authenticate(a);

        // the device must be known, and the account and credentials it sends (once logged in) must be its own
        JSONObject device = find(list("devices"), "id_device", a.optString("id_device"));
        JSONObject user = device == null ? null : find(list("accounts"), "id_user", device.getString("id_user"));
        if (user != null && ((a.has("id_user") && !a.optString("id_user").equalsIgnoreCase(user.getString("id_user")))
                || (a.has("email") && (!a.optString("email").equalsIgnoreCase(user.optString("email"))
                        || !a.optString("password").equals(user.optString("password")))))) {
            user = null;
        }
        if (p.equals("user/heartbeat")) return heartbeat(user == null ? null : device, user, q);
        if (user == null) return status(401);
        switch (p) {
            case "user/devices": return devices(user);
            case "user/remove/device": return removeDevice(user, b);
            case "user/check_ticket": return checkTickets(user, b);
            case "user/read_ticket": return readTicket(user, q.getOrDefault("id_ticket", ""));
            case "user/open_ticket": return openTicket(user, b, c);
            case "awards": return awards(user);
            case "awards/claim": return claimAward(user, b);
            case "report/channel": return report(user, device, b);
            case "app/update": return appUpdate();
            case "streaming/configs": return plain(list("streaming_configs"));
            case "validate_code": return validateCode(user, b);
            case "user/associate": return associate(device, b, c);
            case "user/save/configuration": return saveConfiguration(user, a, b);
            case "user/signature/cancel":
                user.put("is_subscription", false);
                return result(true, "200", "Assinatura cancelada.");
            default: break;
        }
        if (!planRunning(user)) return status(403);
        switch (p) {
            case "user/source_link": return sourceLink(device, b.equals("default") ? "" : b, "main");
            case "user/source_pip": return sourceLink(device, "", "pip");
            case "medias/get": return enc(catalogue(user, b, d));
            case "medias/get/category": return enc(category(user, b));
            case "medias/get/id": return mediaById(user, c);
            case "medias/get_seasons": return enc(seasons(user, q.getOrDefault("id_dad", "")));
            case "medias/search": return enc(search(user, b));
            case "medias/search/top": return enc(topSearches());
            case "medias/set/favorite": return mark(user, "favorites", b, c);
            case "medias/set/like": return mark(user, "likes", b, c);
            case "medias/watching": return watching(user, b, c, d);
            case "mega/get": return mega(b);
            case "cloud/get": return cloud(b);
            case "extract": return enc(channels(b, c));
            case "extract/group": return enc(channelsOfGroup(b));
            case "epg": return enc(guide(q.getOrDefault("id", "")));
            default: return status(404);
        }
    }

    // ---------------------------------------------------------------------------------------- accounts, devices

    private Object[] authenticate(JSONObject a) throws Exception {
        String email = a.optString("email");
        JSONObject device = find(list("devices"), "id_device", a.optString("id_device"));
        JSONObject user;
        if (!email.isEmpty()) {
            user = find(list("accounts"), "email", email);
            if (user == null || !user.optString("password").equals(a.optString("password"))) {
                return enc(refusal(a, NO_ID, "", "E-mail ou senha incorretos.", ""));
            }
        } else if (device != null) {
            user = find(list("accounts"), "id_user", device.getString("id_user"));
        } else {
            // a device without an account gets one without a plan (trial offer or login next)
            user = new JSONObject().put("id_user", UUID.randomUUID().toString()).put("email", "").put("password", "")
                    .put("created_in", iso(now())).put("screen_limit", 1).put("points", 0)
                    .put("app_token", UUID.randomUUID().toString());
            list("accounts").put(user);
        }
        if (device == null) {
            device = new JSONObject().put("id_device", validId(a.optString("id_device"))).put("id_user", "")
                    .put("created_in", iso(now()));
        }
        String limit = join(device, user);
        if (limit != null) {
            return enc(refusal(a, user.getString("id_user"), "screen_limit", "Limite de telas atingido.", limit));
        }
        for (String key : new String[] {"android_id", "mac_wifi", "device", "ip_address", "drm"}) {
            if (a.has(key)) device.put(key, a.optString(key));
        }
        device.put("logged_in", iso(now()));

        JSONObject out = new JSONObject().put("result", true).put("message", "").put("blocked_flag", "")
                .put("message_details", "").put("id_device", device.getString("id_device"))
                .put("id_user", user.getString("id_user")).put("created_in", iso(time(device, "created_in")))
                .put("logged_in", device.getString("logged_in")).put("current_millis", now())
                // the app reads the plan kind from "mnemonic": "trial" marks a trial plan
                .put("mnemonic", user.optBoolean("trial") ? "trial" : user.optString("mnemonic"));
        Long expires = time(user, "expired_in");
        if (expires != null) out.put("expired_in", iso(expires));
        for (String key : new String[] {"email", "password", "app_token", "expired_reason", "shortcut",
                "image_splash", "parental_password", "reseller_contact", "reseller_qrcode"}) {
            out.put(key, user.optString(key));
        }
        out.put("points", user.optInt("points")).put("is_subscription", user.optBoolean("is_subscription"))
                .put("adult_content", user.optBoolean("adult_content"));
        for (String key : new String[] {"android_id", "mac_wifi", "device", "ip_address"}) {
            out.put(key, device.optString(key));
        }
        return enc(out);
    }

    private static JSONObject refusal(JSONObject a, String userId, String flag, String message, String details)
            throws Exception {
        return new JSONObject().put("result", false).put("message", message).put("blocked_flag", flag)
                .put("message_details", details).put("id_device", validId(a.optString("id_device")))
                .put("id_user", userId);
    }

    private static String validId(String id) {
        try {
            return UUID.fromString(id).toString();
        } catch (IllegalArgumentException notAnId) {
            return UUID.randomUUID().toString();
        }
    }

    /** Puts the device on the account; null when done, else the screen-limit details (the device list). */
    private String join(JSONObject device, JSONObject user) throws Exception {
        String userId = user.getString("id_user");
        if (device.optString("id_user").equalsIgnoreCase(userId) && find(list("devices"), "id_device",
                device.getString("id_device")) != null) {
            return null;
        }
        List<JSONObject> others = where(list("devices"), "id_user", userId);
        if (others.size() >= user.optInt("screen_limit", 1)) {
            StringBuilder names = new StringBuilder();
            for (JSONObject other : others) names.append(names.length() > 0 ? ", " : "").append(other.optString("device"));
            return names.toString();
        }
        release(device.getString("id_device"));
        device.put("id_user", userId);
        if (find(list("devices"), "id_device", device.getString("id_device")) == null) list("devices").put(device);
        return null;
    }

    private Object[] associate(JSONObject device, String login, String password) throws Exception {
        JSONObject user = find(list("accounts"), "email", login);
        if (user == null) user = find(list("accounts"), "shortcut", login);
        if (login.isEmpty() || user == null || !user.optString("password").equals(password)) {
            return result(false, "401", "Login ou senha incorretos.");
        }
        String limit = join(device, user);
        return limit == null ? result(true, "200", "Aparelho conectado à conta.")
                : result(false, "screen_limit", "Limite de telas atingido: " + limit);
    }

    private Object[] devices(JSONObject user) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject device : where(list("devices"), "id_user", user.getString("id_user"))) {
            Long beat = time(device, "heartbeat_in");
            boolean active = beat != null && now() - beat < 10 * 60_000L;
            out.put(new JSONObject().put("id_device", device.getString("id_device")).put("id_user", user.getString("id_user"))
                    .put("device", device.optString("device")).put("mac_wifi", device.optString("mac_wifi"))
                    .put("watched", active ? device.optString("watching") : "")
                    .put("created_in", iso(time(device, "created_in"))));
        }
        return enc(out);
    }

    private Object[] removeDevice(JSONObject user, String deviceId) throws Exception {
        JSONArray devices = list("devices");
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (device.getString("id_device").equalsIgnoreCase(deviceId)
                    && device.getString("id_user").equalsIgnoreCase(user.getString("id_user"))) {
                devices.remove(i);
                release(deviceId);
                return status(200);
            }
        }
        return status(404);
    }

    private boolean planRunning(JSONObject user) {
        Long expires = time(user, "expired_in");
        return expires != null && expires > now();
    }

    /** Adds days to the plan, from its end or from now when it has none or it has ended. */
    private void extendPlan(JSONObject user, long days) throws Exception {
        Long expires = time(user, "expired_in");
        long from = expires != null && expires > now() ? expires : now();
        user.put("expired_in", iso(from + days * 86_400_000L)).put("trial", false);
    }

    private Object[] validateCode(JSONObject user, String code) throws Exception {
        if (code.equals("TRIAL")) {
            boolean allowed = "YOUR_APP_KEY".equals(data.getJSONObject("variables").optString("apk_key"));
            if (!allowed || user.optBoolean("trial_used") || time(user, "expired_in") != null) {
                return result(false, "403", "Não foi possível gerar seu teste.");
            }
            long hours = data.optJSONObject("plans") == null ? 4 : data.getJSONObject("plans").optLong("trial_hours", 4);
            user.put("expired_in", iso(now() + hours * 3_600_000L)).put("trial", true).put("trial_used", true);
            return result(true, "200", "Teste gerado com sucesso!");
        }
        JSONObject entry = find(list("codes"), "code", code);
        if (entry == null || !entry.optString("used_by").isEmpty()) return result(false, "404", "Código inválido.");
        entry.put("used_by", user.getString("id_user"));
        extendPlan(user, entry.optLong("days"));
        return result(true, "200", "Código aplicado.");
    }

    private Object[] saveConfiguration(JSONObject user, JSONObject a, String configuration) throws Exception {
        if (a.has("parental_password")) user.put("parental_password", a.optString("parental_password"));
        if (a.has("adult_content")) user.put("adult_content", a.optBoolean("adult_content"));
        if (!configuration.isEmpty()) user.put("configuration", configuration);
        return result(true, "200", "Configurações salvas.");
    }

    private Object[] heartbeat(JSONObject device, JSONObject user, Map<String, String> q) throws Exception {
        JSONArray out = new JSONArray();
        tuple(out, "current_timemillis", String.valueOf(now()));
        if (device == null) {
            tuple(out, "force_relogin", "1");
            return enc(out);
        }
        device.put("heartbeat_in", iso(now())).put("watching", q.getOrDefault("watching_now", ""));
        JSONObject[] held = held(device.getString("id_device"), "main");
        if (!planRunning(user)) {
            tuple(out, "expired", "1");
        } else if (held == null || !held[1].getString("id_source_link").equalsIgnoreCase(q.getOrDefault("id_source_link", ""))) {
            tuple(out, "change_source", "1");
        }
        JSONArray blocked = user.optJSONArray("channels_blocked");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; blocked != null && i < blocked.length(); i++) ids.append(i > 0 ? "," : "").append(blocked.getString(i));
        tuple(out, "channels_blocked", ids.toString());
        JSONArray hot = new JSONArray();
        for (JSONObject channel : objects(list("channels"))) {
            if (channel.optBoolean("hot")) {
                hot.put(new JSONObject().put("id_channel", channel.getString("tvg_id"))
                        .put("name", channel.optString("tvg_name")).put("hype", channel.optBoolean("hype")));
            }
        }
        if (hot.length() > 0) out.put(new JSONObject().put("Item1", "hot_channels").put("Item2", hot));
        if (!data.optString("global_message").isEmpty()) tuple(out, "global_message", data.getString("global_message"));
        JSONObject outbox = device.optJSONObject("outbox");
        for (Iterator<String> it = outbox == null ? null : outbox.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            tuple(out, key, outbox.get(key).toString());
        }
        device.put("outbox", new JSONObject());
        return enc(out);
    }

    private static void tuple(JSONArray out, String key, String value) throws Exception {
        out.put(new JSONObject().put("Item1", key).put("Item2", value));
    }

    // ---------------------------------------------------------------------------------------- source links

    /** The {source, link} the device holds in the slot; links past their date are freed on the way. */
    private JSONObject[] held(String deviceId, String slot) throws Exception {
        for (JSONObject source : objects(list("sources"))) {
            for (JSONObject link : objects(source.getJSONArray("links"))) {
                Long until = time(link, "expiration_date");
                if (until != null && until <= now()) link.put("id_device", "").put("slot", "");
                if (link.optString("id_device").equalsIgnoreCase(deviceId) && link.optString("slot").equals(slot)) {
                    return new JSONObject[] {source, link};
                }
            }
        }
        return null;
    }

    private void release(String deviceId) throws Exception {
        for (JSONObject source : objects(list("sources"))) {
            for (JSONObject link : objects(source.getJSONArray("links"))) {
                if (link.optString("id_device").equalsIgnoreCase(deviceId)) link.put("id_device", "").put("slot", "");
            }
        }
    }

    private Object[] sourceLink(JSONObject device, String provider, String slot) throws Exception {
        String deviceId = device.getString("id_device");
        JSONObject[] pair = held(deviceId, slot);
        if (pair != null && !provider.isEmpty() && !provider.equals(pair[0].optString("provider"))) {
            pair[1].put("id_device", "").put("slot", "");
            pair = null;
        }
        for (JSONObject source : objects(list("sources"))) {
            if (pair != null) break;
            if (!provider.isEmpty() && !provider.equals(source.optString("provider"))) continue;
            for (JSONObject link : objects(source.getJSONArray("links"))) {
                Long until = time(link, "expiration_date");
                if (link.optString("id_device").isEmpty() && (until == null || until > now())) {
                    link.put("id_device", deviceId).put("slot", slot);
                    pair = new JSONObject[] {source, link};
                    break;
                }
            }
        }
        if (pair == null) return status(400);
        JSONObject source = pair[0], link = pair[1];
        return enc(new JSONObject().put("provider", source.optString("provider")).put("id_source", source.getString("id_source"))
                .put("id_source_link", link.getString("id_source_link")).put("url", source.getString("url"))
                .put("user", link.optString("user")).put("password", link.optString("password"))
                .put("expiration_date", iso(time(link, "expiration_date")))
                .put("param", source.optJSONArray("param") == null ? new JSONArray() : source.getJSONArray("param")));
    }

    // ---------------------------------------------------------------------------------------- catalogue

    /** A media as the app reads it, with the user's favourite, like and progress. */
    private JSONObject media(JSONObject media, JSONObject user) throws Exception {
        JSONObject out = new JSONObject(media.toString());
        String id = media.getString("id_media");
        boolean favorite = contains(user.optJSONArray("favorites"), id);
        JSONObject progress = user.optJSONObject("progress") == null ? null : user.getJSONObject("progress").optJSONObject(id);
        int minutes = progress != null && progress.optInt("minutes") > 0 ? progress.optInt("minutes") : media.optInt("minutes");
        int watching = progress == null ? 0 : progress.optInt("watching");
        return out.put("is_favorite", favorite).put("favorite", favorite)
                .put("is_liked", contains(user.optJSONArray("likes"), id)).put("minutes", minutes)
                .put("watching", watching).put("remaining", Math.max(0, minutes - watching))
                .put("watched", watching > 0 && minutes > 0 && watching >= minutes ? 1 : 0);
    }

    private boolean visible(JSONObject media, JSONObject user) {
        return !media.optString("type").equals("adult") || user.optBoolean("adult_content");
    }

    /** medias/get: the titles of a type (optionally of one streaming service or matching a text), grouped in rows. */
    private JSONArray catalogue(JSONObject user, String type, String filter) throws Exception {
        List<JSONObject> titles = new ArrayList<>();
        for (JSONObject media : objects(list("medias"))) {
            // kids titles ("kids": true) keep their own type (movies, series) and are listed under "kids"
            String listed = media.optBoolean("kids") ? "kids" : media.optString("type");
            if (media.has("id_dad") || !listed.equals(type) || !visible(media, user)) continue;
            if (!filter.isEmpty() && !media.optString("streaming").equalsIgnoreCase(filter)
                    && !media.optString("title").toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))) continue;
            titles.add(media);
        }
        JSONArray out = new JSONArray();
        if (filter.isEmpty()) {
            // first row: titles with a started, unfinished episode or film, latest first
            List<Object[]> recent = new ArrayList<>();
            JSONObject progress = user.optJSONObject("progress");
            for (Iterator<String> it = progress == null ? null : progress.keys(); it != null && it.hasNext(); ) {
                String id = it.next();
                JSONObject step = progress.getJSONObject(id);
                JSONObject media = find(list("medias"), "id_media", id);
                if (media == null) continue;
                JSONObject title = media.has("id_dad") ? find(list("medias"), "id_media", media.getString("id_dad")) : media;
                int minutes = step.optInt("minutes", media.optInt("minutes"));
                if (title != null && titles.contains(title) && step.optInt("watching") > 0
                        && (minutes <= 0 || step.optInt("watching") < minutes)) {
                    recent.add(new Object[] {time(step, "at") == null ? 0L : time(step, "at"), title});
                }
            }
            recent.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
            List<JSONObject> seen = new ArrayList<>();
            for (Object[] r : recent) {
                if (seen.contains(r[1])) continue;
                seen.add((JSONObject) r[1]);
                out.put(media((JSONObject) r[1], user).put("category", "Assistidos recentemente").put("category_type", "")
                        .put("qtd_category", recent.size()));
            }
        }
        List<String> rows = new ArrayList<>();
        for (JSONObject media : titles) if (!rows.contains(media.optString("category"))) rows.add(media.optString("category"));
        for (String row : rows) {
            List<JSONObject> inRow = new ArrayList<>();
            for (JSONObject media : titles) if (media.optString("category").equals(row)) inRow.add(media);
            for (JSONObject media : inRow) out.put(media(media, user).put("qtd_category", inRow.size()));
        }
        return out;
    }

    /** medias/get/category: "favoritos" = the user's favourites, else the titles of that category. */
    private JSONArray category(JSONObject user, String name) throws Exception {
        JSONArray out = new JSONArray();
        if (name.equalsIgnoreCase("favoritos")) {
            JSONArray ids = user.optJSONArray("favorites");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject media = find(list("medias"), "id_media", ids.getString(i));
                if (media != null && visible(media, user)) out.put(media(media, user));
            }
            return out;
        }
        for (JSONObject media : objects(list("medias"))) {
            if (!media.has("id_dad") && media.optString("category").equalsIgnoreCase(name) && visible(media, user)) {
                out.put(media(media, user));
            }
        }
        return out;
    }

    private Object[] mediaById(JSONObject user, String id) throws Exception {
        JSONObject media = find(list("medias"), "id_media", id);
        if (media == null || !visible(media, user)) return status(404);
        return enc(new JSONArray().put(media(media, user)));
    }

    private JSONArray seasons(JSONObject user, String seriesId) throws Exception {
        List<JSONObject> episodes = where(list("medias"), "id_dad", seriesId);
        episodes.sort((x, y) -> x.optString("tag").equals(y.optString("tag"))
                ? Integer.compare(x.optInt("sequence"), y.optInt("sequence")) : x.optString("tag").compareTo(y.optString("tag")));
        JSONArray out = new JSONArray();
        for (JSONObject episode : episodes) out.put(media(episode, user));
        return out;
    }

    private JSONArray search(JSONObject user, String text) throws Exception {
        JSONArray out = new JSONArray();
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        for (JSONObject media : objects(list("medias"))) {
            if (wanted.isEmpty() || media.has("id_dad") || !visible(media, user)
                    || !media.optString("title").toLowerCase(Locale.ROOT).contains(wanted)) continue;
            media.put("searches", media.optInt("searches") + 1);
            out.put(media(media, user));
        }
        return out;
    }

    private JSONArray topSearches() throws Exception {
        List<JSONObject> searched = new ArrayList<>();
        for (JSONObject media : objects(list("medias"))) if (media.optInt("searches") > 0) searched.add(media);
        searched.sort((x, y) -> Integer.compare(y.optInt("searches"), x.optInt("searches")));
        JSONArray out = new JSONArray();
        for (JSONObject media : searched.subList(0, Math.min(10, searched.size()))) {
            out.put(new JSONObject().put("search_objective", media.optString("title"))
                    .put("id_media", media.getString("id_media")).put("title", media.optString("title")));
        }
        return out;
    }

    private Object[] mark(JSONObject user, String listName, String id, String on) throws Exception {
        if (find(list("medias"), "id_media", id) == null) return status(404);
        JSONArray ids = user.optJSONArray(listName);
        if (ids == null) user.put(listName, ids = new JSONArray());
        for (int i = ids.length() - 1; i >= 0; i--) if (ids.getString(i).equalsIgnoreCase(id)) ids.remove(i);
        if (on.equalsIgnoreCase("TRUE")) ids.put(id);
        return status(200);
    }

    private Object[] watching(JSONObject user, String id, String minutes, String total) throws Exception {
        JSONObject media = find(list("medias"), "id_media", id);
        if (media == null) return status(404);
        JSONObject progress = user.optJSONObject("progress");
        if (progress == null) user.put("progress", progress = new JSONObject());
        int of;
        try {
            of = Integer.parseInt(total.trim());
        } catch (NumberFormatException noTotal) {
            of = media.optInt("minutes");
        }
        try {
            progress.put(id, new JSONObject().put("watching", Integer.parseInt(minutes.trim())).put("minutes", of)
                    .put("at", iso(now())));
        } catch (NumberFormatException badMinutes) {
            return status(400);
        }
        return status(200);
    }

    private Object[] mega(String url) throws Exception {
        JSONObject mega = data.optJSONObject("resolvers") == null ? null : data.getJSONObject("resolvers").optJSONObject("mega");
        JSONObject file = mega == null ? null : mega.optJSONObject(url);
        JSONObject out = new JSONObject().put("CurrentMilliseconds", now());
        if (file == null) {
            return enc(out.put("Url", "").put("Message", "Arquivo indisponível.").put("MaxMilliseconds", now())
                    .put("Iv", "").put("Key", ""));
        }
        return enc(out.put("Url", file.getString("url")).put("Message", "")
                .put("MaxMilliseconds", now() + file.optLong("valid_minutes", 240) * 60_000L)
                .put("Iv", file.optString("iv")).put("Key", file.optString("key")));
    }

    private Object[] cloud(String url) throws Exception {
        JSONObject cloud = data.optJSONObject("resolvers") == null ? null : data.getJSONObject("resolvers").optJSONObject("cloud");
        if (cloud == null || !cloud.has(url)) return status(404);
        return plain(new JSONObject().put("a", encrypt(cloud.getString(url))));
    }

    // ---------------------------------------------------------------------------------------- channels, guide, sports

    private JSONArray channels(String sourceId, String groupOrChannel) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject channel : objects(list("channels"))) {
            String source = channel.optString("id_source");
            if (!source.isEmpty() && !source.equalsIgnoreCase(sourceId)) continue;
            if (!groupOrChannel.isEmpty() && !channel.optString("tvg_group").equalsIgnoreCase(groupOrChannel)
                    && !channel.optString("tvg_id").equalsIgnoreCase(groupOrChannel)) continue;
            out.put(channel);
        }
        return out;
    }

    private JSONArray channelsOfGroup(String group) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject channel : objects(list("channels"))) {
            if (channel.optString("tvg_group").equalsIgnoreCase(group)) out.put(channel);
        }
        return out;
    }

    /** The programmes of one channel ("" = all), start_epoch/stop_epoch in milliseconds. */
    private JSONArray guide(String channelId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject show : objects(list("epg"))) {
            if (!channelId.isEmpty() && !show.optString("id_channel").equalsIgnoreCase(channelId)) continue;
            out.put(new JSONObject().put("id_channel", show.optString("id_channel")).put("title", show.optString("title"))
                    .put("description", show.optString("description")).put("category", show.optString("category"))
                    .put("image", show.optString("image")).put("is_hot", show.optBoolean("is_hot"))
                    .put("start_epoch", time(show, "start")).put("stop_epoch", time(show, "stop")));
        }
        return out;
    }

    private JSONObject sports() throws Exception {
        JSONArray events = new JSONArray();
        for (JSONObject event : objects(list("sports"))) {
            long start = time(event, "start"), end = time(event, "end");
            JSONObject out = new JSONObject(event.toString());
            out.remove("start");
            out.remove("end");
            out.remove("featured");
            events.put(out.put("startTimeMillis", String.valueOf(start)).put("endTimeMillis", String.valueOf(end))
                    .put("liveFlag", start <= now() && now() < end ? "t" : "f").put("pastFlag", end <= now() ? "t" : "f")
                    .put("featuredFlag", event.optBoolean("featured") ? "t" : "f"));
        }
        return new JSONObject().put("status", "success").put("events", events);
    }

    private Object[] report(JSONObject user, JSONObject device, String report) throws Exception {
        Object what;
        try {
            what = new JSONObject(report);
        } catch (Exception notJson) {
            what = report;
        }
        list("reports").put(new JSONObject().put("id_user", user.getString("id_user"))
                .put("id_device", device.getString("id_device")).put("reported_in", iso(now())).put("report", what));
        return status(200);
    }

    // ---------------------------------------------------------------------------------------- awards, tickets, app

    private Object[] awards(JSONObject user) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject award : objects(list("awards"))) {
            if (contains(user.optJSONArray("claimed"), award.getString("id_avaiable_award"))) continue;
            out.put(new JSONObject().put("id_avaiable_award", award.getString("id_avaiable_award"))
                    .put("title", award.optString("title")).put("description", award.optString("description"))
                    .put("points", award.optInt("points")));
        }
        return enc(out);
    }

    private Object[] claimAward(JSONObject user, String id) throws Exception {
        JSONObject award = find(list("awards"), "id_avaiable_award", id);
        if (award == null || contains(user.optJSONArray("claimed"), id)) return status(404);
        if (user.optInt("points") < award.optInt("points")) return status(400);
        user.put("points", user.optInt("points") - award.optInt("points"));
        if (user.optJSONArray("claimed") == null) user.put("claimed", new JSONArray());
        user.getJSONArray("claimed").put(id);
        if (award.optLong("days") > 0) extendPlan(user, award.optLong("days"));
        return status(200);
    }

    /** b = "false": answered tickets the user has not read yet; otherwise all of the user's tickets. */
    private Object[] checkTickets(JSONObject user, String all) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject ticket : where(list("tickets"), "id_user", user.getString("id_user"))) {
            if (!all.equals("true") && (!ticket.optBoolean("done") || ticket.optBoolean("read_user"))) continue;
            JSONObject copy = new JSONObject(ticket.toString());
            out.put(copy.put("request_in", iso(time(ticket, "request_in"))));
        }
        return enc(out);
    }

    private Object[] readTicket(JSONObject user, String id) throws Exception {
        JSONObject ticket = find(list("tickets"), "id_user_ticket", id);
        if (ticket == null || !ticket.optString("id_user").equalsIgnoreCase(user.getString("id_user"))) return status(404);
        ticket.put("read_user", true);
        return status(200);
    }

    private Object[] openTicket(JSONObject user, String text, String type) throws Exception {
        list("tickets").put(new JSONObject().put("id_user_ticket", UUID.randomUUID().toString())
                .put("id_user", user.getString("id_user")).put("type", type).put("text", text).put("done", false)
                .put("request_in", iso(now())).put("reply_message", "").put("reply_id_media", "").put("read_user", false));
        return status(200);
    }

    private Object[] appUpdate() throws Exception {
        JSONObject app = data.getJSONObject("app");
        return plain(new JSONArray()
                .put(new JSONObject().put("mnemonic", "APP_CURRENT_VERSION").put("value", app.optString("current_version")))
                .put(new JSONObject().put("mnemonic", "APP_PATH_NOTES").put("value", app.optString("notes"))));
    }

    // ---------------------------------------------------------------------------------------- data helpers

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * A date of the data: ISO text, epoch milliseconds or "now", "now+30d", "now-2h", "now+15m" (from the server's
     * start); null if unset.
     */
    Long time(JSONObject o, String key) {
        String text = o.optString(key).trim();
        if (text.isEmpty()) return null;
        if (text.matches("\\d+")) return Long.parseLong(text);
        if (text.startsWith("now")) {
            if (text.length() == 3) return startedAt;
            long amount = Long.parseLong(text.substring(4, text.length() - 1));
            long unit = text.endsWith("d") ? 86_400_000L : text.endsWith("h") ? 3_600_000L : 60_000L;
            return startedAt + (text.charAt(3) == '-' ? -amount : amount) * unit;
        }
        try {
            return new SimpleDateFormat(DATE, Locale.ROOT).parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(key + ": " + text, e);
        }
    }

    static String iso(Long millis) {
        return millis == null ? "" : new SimpleDateFormat(DATE, Locale.ROOT).format(new Date(millis));
    }

    private JSONArray list(String key) throws Exception {
        JSONArray array = data.optJSONArray(key);
        if (array == null) data.put(key, array = new JSONArray());
        return array;
    }

    private static List<JSONObject> objects(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static List<JSONObject> where(JSONArray array, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : objects(array)) if (!value.isEmpty() && o.optString(key).equalsIgnoreCase(value)) out.add(o);
        return out;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        List<JSONObject> found = where(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) if (array.optString(i).equalsIgnoreCase(value)) return true;
        return false;
    }
}
