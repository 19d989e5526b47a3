/*
 * Runs one of several backend calls on an AsyncTask worker thread, picked by taskType, and hands
 * the outcome to a caller-supplied callback on the main thread. doInBackground sends the request
 * through ApiClient, parses the reply with ResponseParser or local code, and returns a value. That
 * value is a Boolean success flag, except for type 0, which returns the event list or null. The
 * fields target and result are shared between the two phases. Before execute, result may carry the
 * input (an id, a Context, a channel) and target the callback or a second argument. Afterwards
 * result holds the parsed payload or an error text, which onPostExecute forwards. Several branches
 * also write global state in AppConfig.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.melratec.ttv.Utils;
import com.melratec.ttv.fragments.SportsFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.functions.Function0;

public final class BackgroundApiTask extends AsyncTask<String, Object, Object> {
    /**
     * Selects the branch in both doInBackground and onPostExecute and is fixed at construction.
     * Type 16 and any unlisted value take the like request in doInBackground.
     */
    public final int taskType;
    /**
     * Usually the callback, cast to a type-specific interface in onPostExecute. For type 10 it is
     * the second request field, and in the default branch a Boolean like flag. It is set by the
     * convenience constructors or assigned directly before execute.
     */
    public Object target;
    /**
     * Serves as both input and output. Types 5, 10, 11 and the default branch read it as a string
     * id, type 6 as a Context, 12 as a TvgChannel and 13 as a string field. Most other types
     * overwrite it with the parsed list or object, or with an error text for onPostExecute.
     */
    public Object result;

    /**
     * Leaves target and result null, so the caller must assign them before execute for the types
     * that read them.
     */
    public BackgroundApiTask(int taskType) {
        super();
        this.taskType = taskType;
    }

    /**
     * Builds StreamingConfig entries from a body that is either a bare JSON array or an object
     * whose data array holds the items. A missing data array yields an empty list. Items lacking
     * any of name, fullname or logo are skipped, with a warning sent through LogTask while
     * AppConfig.isConnected is true. Any exception stops the loop and returns the entries
     * collected so far.
     */
    public static ArrayList parseStreamingConfigs(String s) {
        ArrayList list = new ArrayList();
        try {
            JSONArray jsonarray;
            try {
                jsonarray = new JSONArray(s);
            } catch (Exception e) {
                // Reached when the text is not a JSON array. A text that is not an object either
                // throws here into the outer catch, which returns an empty list.
                JSONObject root = new JSONObject(s);
                jsonarray = root.optJSONArray("data");
                if (jsonarray == null) {
                    jsonarray = new JSONArray();
                }
            }
            Logger.logInfo("📊 Parseando " + jsonarray.length() + " streaming configs da API");
            int length = jsonarray.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws for a non-object element, which ends the whole loop through
                // the outer catch instead of skipping just that item.
                JSONObject item = jsonarray.getJSONObject(i);
                String name = item.optString("name", "");
                String fullName = item.optString("fullname", "");
                String logo = item.optString("logo", "");
                // Only the gradient has a real fallback. The other three default to empty, which
                // makes the item fail the checks below.
                String gradientColor = item.optString("gradient_color", "#000000");
                Intrinsics.checkNotNull(name);
                if (name.length() > 0) {
                    Intrinsics.checkNotNull(fullName);
                    if (fullName.length() > 0) {
                        Intrinsics.checkNotNull(logo);
                        if (logo.length() > 0) {
                            // Keywords for matching are the lowercased name and fullname, plus a
                            // plus-joined form and a space-free form when fullname has spaces.
                            // Example: name Abc with fullname Abc Plus gives abc, abc plus,
                            // abc+plus, abcplus.
                            ArrayList keywordList = new ArrayList();
                            // Locale.ROOT keeps the lowercasing independent of the device
                            // language.
                            Locale locale = Locale.ROOT;
                            String lowerCase = name.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            keywordList.add(lowerCase);
                            String lowerCase2 = fullName.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                            keywordList.add(lowerCase2);
                            if (StringsKt.contains(fullName, " ", false)) {
                                String lowerCase3 = StringsKt.replace(fullName, " ", "+", false).toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                                keywordList.add(lowerCase3);
                                String lowerCase4 = StringsKt.replace(fullName, " ", "", false).toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                                keywordList.add(lowerCase4);
                            }
                            // LinkedHashSet drops duplicates while keeping insertion order, so
                            // name Abc with fullname Abc yields the single keyword abc.
                            List keywords = CollectionsKt.toList(new LinkedHashSet(keywordList));
                            Intrinsics.checkNotNull(gradientColor);
                            list.add(new StreamingConfig(fullName, keywords, logo, gradientColor));
                            // The log joins keywordList, not the deduplicated keywords, so
                            // repeated values still show up here.
                            Logger.logInfo("📺 Streaming config carregada: " + fullName + " (keywords: " + CollectionsKt.joinToString(keywordList, ", ", "", "", -1, "...", null) + ")");
                            continue;
                        }
                    }
                }
                // Reached by falling through when any of the three non-empty checks fails. Valid
                // items skip it via continue.
                String warning = "⚠️ Streaming config incompleta ignorada: name=" + name + ", fullname=" + fullName;
                Intrinsics.checkNotNullParameter(warning, "text");
                String warningLine = "[WARNING] ".concat(warning);
                // The warning is sent only while AppConfig.isConnected is true and is dropped
                // otherwise.
                if (AppConfig.isConnected) {
                    new LogTask(warningLine, 0).execute(new String[0]);
                }
            }
        } catch (Exception e2) {
            String errorMessage = MessageFormatter.buildTaggedMessage("❌ Erro ao parsear streaming configs: ", e2.getMessage(), "text", "[ERROR] ");
            if (AppConfig.isConnected) {
                new LogTask(errorMessage, 0).execute(new String[0]);
            }
            // The stack trace is printed locally whether or not the error was sent.
            e2.printStackTrace();
        }
        return list;
    }

    @Override
    public final Object doInBackground(String[] params) {
        Object obj;
        switch (taskType) {
            case 0:
                ArrayList arrayList = null;
                try {
                    // Sports events use a plain fetch against the epg subdomain of
                    // AppConfig.apiHost, not the encrypted POST body used by most other branches.
                    HttpResponse fetchJson = ApiClient.fetchJson("https://epg." + AppConfig.apiHost + "/sports/v1/");
                    if (((Boolean) fetchJson.success).booleanValue()) {
                        String message = fetchJson.getMessage();
                        Logger.logInfo("SportsController: Response received, parsing JSON...");
                        SportsResponse response = SportsResponse.fromJson(new JSONObject(message));
                        String str = (String) response.status;
                        // Only status success yields a list, which may be empty. Any other status,
                        // a failed request or an exception stores a message in result and returns
                        // null, which onPostExecute turns into an error dispatch.
                        if ("success".equals(str)) {
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = (ArrayList) response.events;
                            int size = arrayList3.size();
                            int i = 0;
                            while (i < size) {
                                Object next = arrayList3.get(i);
                                i++;
                                arrayList2.add(((com.melratec.ttv.models.SportsEventRecord) next).toSportsEvent());
                            }
                            Logger.logInfo("SportsController: Successfully parsed " + arrayList2.size() + " events");
                            arrayList = arrayList2;
                            return arrayList;
                        }
                        this.result = "API returned error status: " + str;
                        Logger.logWarning("SportsController: " + this.result);
                    } else {
                        this.result = "Request failed: " + fetchJson.getMessage();
                        Logger.logError("SportsController: " + this.result);
                    }
                } catch (Exception e) {
                    this.result = "Exception: " + e.getMessage();
                    Logger.logError("SportsController: " + this.result);
                    e.printStackTrace();
                }
                return arrayList;
            case 1:
                String[] sArr = (String[]) params;
                Intrinsics.checkNotNullParameter(sArr, "params");
                Boolean bool2 = Boolean.FALSE;
                try {
                    // The config request sends three empty fields. On success result holds the
                    // parsed list. Otherwise it keeps the EmptyList set by the Context
                    // constructor, or null if the task was built another way.
                    HttpResponse postJson = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.streamingConfigsPath, AppConfig.buildEncryptedBodyWithFields("", "", ""));
                    if (((Boolean) postJson.success).booleanValue()) {
                        String message2 = postJson.getMessage();
                        Intrinsics.checkNotNullExpressionValue(message2, "getMessage(...)");
                        ArrayList parseStreamingConfigs = parseStreamingConfigs(message2);
                        this.result = parseStreamingConfigs;
                        Logger.logInfo("✅ " + parseStreamingConfigs.size() + " streaming configs carregadas da API");
                        bool2 = Boolean.TRUE;
                    } else {
                        String str2 = "❌ API retornou erro: " + postJson.getMessage();
                        Intrinsics.checkNotNullParameter(str2, "text");
                        String concat = "[ERROR] ".concat(str2);
                        if (AppConfig.isConnected) {
                            new LogTask(concat, 0).execute(new String[0]);
                        }
                    }
                } catch (Exception e2) {
                    String errorMessage = MessageFormatter.buildTaggedMessage("❌ Erro ao buscar streaming configs: ", e2.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.isConnected) {
                        new LogTask(errorMessage, 0).execute(new String[0]);
                    }
                    e2.printStackTrace();
                }
                return bool2;
            case 2:
                String[] sArr2 = (String[]) params;
                Boolean bool3 = Boolean.FALSE;
                try {
                    JSONObject buildEncryptedBody = AppConfig.buildEncryptedBody();
                    HttpResponse postJson2 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.authenticatePath, buildEncryptedBody);
                    Boolean bool4 = (Boolean) postJson2.success;
                    if (bool4.booleanValue()) {
                        String message3 = postJson2.getMessage();
                        // A successful login replaces the global AppConfig.currentUser. If parsing
                        // throws, the catch below reports E009 and returns false even though the
                        // request itself succeeded.
                        AppConfig.currentUser = ResponseParser.toDevice(message3);
                        obj = bool4;
                    } else {
                        // Error codes for the login callback are E002 for a failed request and
                        // E009 for any exception.
                        this.result = "E002";
                        Logger.logInfo("Authenticate(FAIL) ---> " + postJson2.getMessage());
                        Logger.logInfo("DATA: " + buildEncryptedBody.toString());
                        obj = bool3;
                    }
                } catch (Exception e3) {
                    this.result = "E009";
                    obj = bool3;
                }
                return obj;
            case 3:
                String[] sArr3 = (String[]) params;
                Boolean bool5 = Boolean.FALSE;
                try {
                    // Reset to an empty list first, so a failed or throwing request leaves the
                    // callback an empty list instead of a stale payload or null.
                    this.result = new ArrayList();
                    HttpResponse postJson3 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.awardsPath, AppConfig.buildEncryptedBody());
                    if (((Boolean) postJson3.success).booleanValue()) {
                        this.result = ResponseParser.toAwards(postJson3.getMessage());
                        obj = Boolean.TRUE;
                        return obj;
                    }
                    bool5 = Boolean.FALSE;
                } catch (Exception e4) {
                }
                obj = bool5;
                return obj;
            case 4:
                String[] sArr4 = (String[]) params;
                Boolean bool6 = Boolean.FALSE;
                try {
                    this.result = new ArrayList();
                    // The first field is the text false, produced by String.valueOf(false).
                    HttpResponse postJson4 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.checkTicketPath, AppConfig.buildEncryptedBodyWithFields(String.valueOf(false), "", ""));
                    Boolean bool7 = (Boolean) postJson4.success;
                    if (bool7.booleanValue()) {
                        this.result = ResponseParser.toTicket(postJson4.getMessage());
                        obj = bool7;
                    } else {
                        obj = bool6;
                    }
                } catch (Exception e5) {
                    obj = bool6;
                }
                return obj;
            case 5:
                String[] sArr5 = (String[]) params;
                Boolean bool8 = Boolean.FALSE;
                try {
                    // The claim id must already be in result as a String. result is not
                    // overwritten, and the callback later receives null as its payload.
                    HttpResponse postJson5 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.awardsClaimPath, AppConfig.buildEncryptedBodyWithFields((String) this.result, "", ""));
                    obj = (Boolean) postJson5.success;
                } catch (Exception e6) {
                    obj = bool8;
                }
                return obj;
            case 6:
                String[] sArr6 = (String[]) params;
                // result holds a Context here, supplied by the caller before execute.
                Context context = (Context) this.result;
                try {
                    String str3 = Build.MANUFACTURER;
                    // For one specific manufacturer, model and build time, the device id comes
                    // from the network MAC instead of Settings.Secure ANDROID_ID. When that MAC is
                    // empty, the eth0 interface is tried.
                    if (str3.equals("SEI Robotics") && Build.MODEL.equals("ETRI02") && Build.TIME == 1625726069000L) {
                        String macAddress = Utils.getMacAddress(null);
                        AppConfig.androidId = macAddress.isEmpty() ? Utils.getMacAddress("eth0") : macAddress;
                    } else {
                        AppConfig.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    }
                    // The Wi-Fi MAC uses the same fallback: when it is empty, the eth0 interface
                    // is tried.
                    String macAddress2 = Utils.getMacAddress(null);
                    AppConfig.macWifi = macAddress2.isEmpty() ? Utils.getMacAddress("eth0") : macAddress2;
                    AppConfig.drmType = Utils.getWidevineDeviceId(context);
                    String str4 = Build.MODEL;
                    // A model that already starts with the manufacturer name (case-insensitive) is
                    // used alone; otherwise manufacturer and model are joined. Example:
                    // manufacturer acme with model Acme Box gives capitalize of Acme Box. With
                    // model Box it gives capitalize of acme, a space, then Box.
                    AppConfig.deviceModel = str4.toLowerCase().startsWith(str3.toLowerCase()) ? Utils.capitalize(str4) : Utils.capitalize(str3) + " " + str4;
                    AppConfig.ipAddress = Utils.getPublicIpAddress();
                    AppConfig.payload = Utils.buildDeviceReport(context);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                // Returns true even after an exception. Fields assigned before the failure keep
                // their new values, and later ones keep their old values.
                return Boolean.TRUE;
            case 7:
                String[] sArr7 = (String[]) params;
                Boolean bool10 = Boolean.FALSE;
                try {
                    // Unlike types 3, 4, 8, 9 and 15, result is not reset before the request, so
                    // on failure the callback receives whatever result already held.
                    HttpResponse postJson6 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.devicesPath, AppConfig.buildEncryptedBody());
                    obj = (Boolean) postJson6.success;
                    if (((Boolean) obj).booleanValue()) {
                        this.result = ResponseParser.toDevices(postJson6.getMessage());
                    }
                } catch (Exception e8) {
                    obj = bool10;
                }
                return obj;
            case 8:
                String[] sArr8 = (String[]) params;
                Boolean bool11 = Boolean.FALSE;
                try {
                    this.result = new ArrayList();
                    // The EPG is a plain fetch of epg.json from the epg subdomain and is parsed
                    // only when the request succeeds.
                    HttpResponse fetchJson2 = ApiClient.fetchJson("https://epg." + AppConfig.apiHost + "/epg.json");
                    obj = (Boolean) fetchJson2.success;
                    if (((Boolean) obj).booleanValue()) {
                        this.result = ResponseParser.toIptvEpg2(fetchJson2.getMessage(), false);
                    }
                } catch (Exception e9) {
                    obj = bool11;
                }
                return obj;
            case 9:
                String[] sArr9 = (String[]) params;
                Boolean bool13 = Boolean.FALSE;
                try {
                    this.result = new ArrayList();
                    HttpResponse postJson7 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.updateAppPath, AppConfig.buildEncryptedBody());
                    obj = (Boolean) postJson7.success;
                    if (((Boolean) obj).booleanValue()) {
                        this.result = ResponseParser.toPathNotes(postJson7.getMessage());
                    }
                } catch (Exception e10) {
                    obj = bool13;
                }
                return obj;
            case 10:
                String[] sArr10 = (String[]) params;
                // result and target carry the two strings from the (String, String) constructor.
                // This branch has no catch, so an exception from the request propagates out of
                // doInBackground.
                HttpResponse postJson8 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.openTicketPath, AppConfig.buildEncryptedBodyWithFields((String) this.result, (String) this.target, ""));
                obj = (Boolean) postJson8.success;
                return obj;
            case 11:
                String[] sArr11 = (String[]) params;
                Boolean bool14 = Boolean.FALSE;
                try {
                    // result carries the id of the device to remove. The callback later receives
                    // an empty string as its payload.
                    HttpResponse postJson9 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.removeDevicePath, AppConfig.buildEncryptedBodyWithFields((String) this.result, "", ""));
                    obj = (Boolean) postJson9.success;
                } catch (Exception e11) {
                    obj = bool14;
                }
                return obj;
            case 12:
                String[] sArr12 = (String[]) params;
                // result must hold the channel to report before execute.
                TvgChannel bloqueadaItem = (TvgChannel) this.result;
                Boolean bool15 = Boolean.FALSE;
                try {
                    JSONObject channelJson = new JSONObject();
                    channelJson.put("id_channel", bloqueadaItem.getName());
                    channelJson.put("name", bloqueadaItem.getCoverUrl());
                    channelJson.put("url", bloqueadaItem.url);
                    // The report includes the label of the current global AppConfig.provider.
                    channelJson.put("provider", AppConfig.provider.getLabel());
                    HttpResponse postJson10 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.reportChannelPath, AppConfig.buildEncryptedBodyWithFields(channelJson.toString(), "", ""));
                    obj = (Boolean) postJson10.success;
                } catch (Exception e12) {
                    obj = bool15;
                }
                return obj;
            case 13:
                String[] sArr13 = (String[]) params;
                // Sends the mandatory provider from AppConfig.apiClient and the string in result,
                // which the ResultCallback2 constructor sets to empty. No catch surrounds this
                // branch.
                HttpResponse postJson11 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.sourceLinkPath, AppConfig.buildEncryptedBodyWithFields(((ProviderConfig) AppConfig.apiClient.value).getMandatory_provider(), (String) this.result, ""));
                Boolean bool16 = (Boolean) postJson11.success;
                if (bool16.booleanValue()) {
                    // Success clears the instance-token flag and the retry counter, then replaces
                    // the global AppConfig.provider, which onPostExecute passes to the callback.
                    // The branch returns true only when the new link has a non-empty host.
                    AppConfig.hasInstanceToken = false;
                    AppConfig.retryCount = 0;
                    SourceLink link = ResponseParser.toSourceLink(postJson11.getMessage());
                    AppConfig.provider = link;
                    String str5 = link.host;
                    obj = ((str5 == null ? "" : str5).equals("") ? Boolean.FALSE : Boolean.TRUE);
                } else {
                    // On failure the flag becomes true only for HTTP status 400 and is cleared for
                    // any other status.
                    AppConfig.hasInstanceToken = postJson11.statusCode == 400;
                    obj = Boolean.FALSE;
                }
                return obj;
            case 14:
                String[] sArr14 = (String[]) params;
                try {
                    HttpResponse postJson12 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.sourcePipPath, AppConfig.buildEncryptedBody());
                    if (((Boolean) postJson12.success).booleanValue()) {
                        // The parsed link is stored in result even when it proves invalid, so the
                        // callback receives it along with false.
                        SourceLink source = ResponseParser.toSourceLink(postJson12.getMessage());
                        this.result = source;
                        String str6 = source.token;
                        // Valid only when both token and region are present
                        boolean valid = true;
                        if (str6 == null || str6.isEmpty() || ((SourceLink) this.result).region == null || ((SourceLink) this.result).region.isEmpty()) {
                            valid = false;
                        }
                        obj = Boolean.valueOf(valid);
                    } else {
                        // On a failed request result keeps its previous value.
                        obj = Boolean.FALSE;
                    }
                } catch (Exception e13) {
                    obj = Boolean.FALSE;
                }
                return obj;
            case 15:
                String[] sArr15 = (String[]) params;
                Boolean bool17 = Boolean.FALSE;
                try {
                    this.result = new ArrayList();
                    HttpResponse postJson13 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.mediaTopSearchPath, AppConfig.buildEncryptedBody());
                    obj = (Boolean) postJson13.success;
                    if (((Boolean) obj).booleanValue()) {
                        // Top-search results replace the empty list only when the request
                        // succeeds.
                        this.result = ResponseParser.toSearchTop(postJson13.getMessage());
                    }
                } catch (Exception e14) {
                    obj = bool17;
                }
                return obj;
            default:
                String[] sArr16 = (String[]) params;
                Boolean bool18 = Boolean.FALSE;
                try {
                    // The default branch (type 16 and any other) sends a like toggle. result is
                    // the item id, and target is a Boolean sent as TRUE or FALSE. A null or
                    // non-Boolean target throws inside the try and yields false.
                    HttpResponse postJson14 = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.setLikePath, AppConfig.buildEncryptedBodyWithFields((String) this.result, ((Boolean) this.target).booleanValue() ? "TRUE" : "FALSE", ""));
                    obj = (Boolean) postJson14.success;
                } catch (Exception e15) {
                    obj = bool18;
                }
                return obj;
        }
    }


    /**
     * Sports-events task. The outcome reaches the listener's fragment through the fragment's
     * handler.
     */
    public BackgroundApiTask(TVEventListener listener) {
        super();
        this.taskType = 0;
        this.target = listener;
    }


    /**
     * Streaming-config task. result starts as an empty list, so the callback gets a list even when
     * the request fails.
     */
    public BackgroundApiTask(Context context, ConfigCallbackAdapter callback) {
        super();
        this.taskType = 1;
        this.target = callback;
        this.result = EmptyList.INSTANCE;
    }


    /**
     * Open-ticket task (type 10). The two strings become the first and second request fields. No
     * callback is stored, and onPostExecute has no case for 10.
     */
    public BackgroundApiTask(String str, String str2) {
        super();
        this.taskType = 10;
        this.result = str;
        this.target = str2;
    }


    /**
     * Source-link task. result starts empty, so the second request field stays empty unless result
     * is reassigned before execute.
     */
    public BackgroundApiTask(ResultCallback2 callback) {
        super();
        this.taskType = 13;
        this.result = "";
        this.target = callback;
    }


    @Override
    public void onPostExecute(Object value) {
        switch (this.taskType) {
            case 0: {
                List list = (List) value;
                TVEventListener listener = (TVEventListener) this.target;
                // Both a null list from an error and an empty successful list are dispatched with
                // code 25 and a message. After a successful parse with no events, result is null,
                // so the text becomes No events found. Non-empty lists are dispatched with code
                // 24.
                if (list == null || list.isEmpty()) {
                    String str = (String) this.result;
                    if (str == null) {
                        str = "No events found";
                    }
                    SportsFragment fragment = (SportsFragment) listener.fragment;
                    fragment.handler.post(new DispatchRunnable(fragment, 25, str));
                } else {
                    SportsFragment fragment = (SportsFragment) listener.fragment;
                    fragment.handler.post(new DispatchRunnable(fragment, 24, list));
                }
                break;
            }
            case 1: {
                Boolean ok = (Boolean) value;
                // Throws NullPointerException if the value is null. doInBackground always returns
                // a Boolean for this type.
                ok.getClass();
                super.onPostExecute(ok);
                ConfigCallbackAdapter configsCallback = (ConfigCallbackAdapter) this.target;
                configsCallback.onResult(ok, this.result);
                break;
            }
            case 2: {
                Boolean ok = (Boolean) value;
                com.melratec.ttv.fragments.LoginResponseCallback loginCallback = (com.melratec.ttv.fragments.LoginResponseCallback) this.target;
                if (loginCallback != null) {
                    loginCallback.onResult(ok, (String) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 3: {
                Boolean ok = (Boolean) value;
                SubscriptionHandler subscriptionHandler = (SubscriptionHandler) this.target;
                if (subscriptionHandler != null) {
                    subscriptionHandler.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 4: {
                Boolean ok = (Boolean) value;
                com.melratec.ttv.LoginResultHandler ticketCallback = (com.melratec.ttv.LoginResultHandler) this.target;
                if (ticketCallback != null) {
                    ticketCallback.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 5: {
                Boolean ok = (Boolean) value;
                ActionCallback actionCallback = (ActionCallback) this.target;
                if (actionCallback != null) {
                    actionCallback.onResult(ok, null);
                }
                super.onPostExecute(ok);
                break;
            }
            case 6: {
                Boolean ok = (Boolean) value;
                LoginResultCallback loginResultCallback = (LoginResultCallback) this.target;
                if (loginResultCallback != null) {
                    loginResultCallback.onResult(ok, null);
                }
                super.onPostExecute(ok);
                break;
            }
            case 7: {
                Boolean ok = (Boolean) value;
                TaggedCallback devicesCallback = (TaggedCallback) this.target;
                if (devicesCallback != null) {
                    devicesCallback.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 8: {
                Boolean ok = (Boolean) value;
                EpgLiteCallback epgCallback = (EpgLiteCallback) this.target;
                if (epgCallback != null) {
                    epgCallback.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 9: {
                Boolean ok = (Boolean) value;
                TaggedCallback notesCallback = (TaggedCallback) this.target;
                if (notesCallback != null) {
                    notesCallback.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 11: {
                Boolean ok = (Boolean) value;
                DeviceUnlinkCallback unlinkCallback = (DeviceUnlinkCallback) this.target;
                if (unlinkCallback != null) {
                    unlinkCallback.onResult(ok, "");
                }
                super.onPostExecute(ok);
                break;
            }
            case 12: {
                Boolean ok = (Boolean) value;
                BlockedCallback blockedCallback = (BlockedCallback) this.target;
                if (blockedCallback != null) {
                    Function0 callback = EpgFragment.sharedCallback;
                }
                super.onPostExecute(ok);
                break;
            }
            case 13: {
                Boolean ok = (Boolean) value;
                ResultCallback2 dialogCallback = (ResultCallback2) this.target;
                if (dialogCallback != null) {
                    // Passes the global AppConfig.provider, which doInBackground replaces on
                    // success, instead of result.
                    dialogCallback.onResult(ok, AppConfig.provider);
                }
                super.onPostExecute(ok);
                break;
            }
            case 14: {
                Boolean ok = (Boolean) value;
                PlayerActionCallback2 playerCallback = (PlayerActionCallback2) this.target;
                if (playerCallback != null) {
                    // result holds the parsed SourceLink after a successful request; otherwise it
                    // holds whatever it held before.
                    playerCallback.onResult(ok, (SourceLink) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 15: {
                Boolean ok = (Boolean) value;
                SearchCallback searchCallback = (SearchCallback) this.target;
                if (searchCallback != null) {
                    searchCallback.onResult(ok, (ArrayList) this.result);
                }
                super.onPostExecute(ok);
                break;
            }
            case 16:
                // Type 16 has no callback, so only the base method runs.
                super.onPostExecute((Boolean) value);
                break;
            default:
                super.onPostExecute(value);
                break;
        }
    }
}
