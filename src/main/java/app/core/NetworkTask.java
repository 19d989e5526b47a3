/*
 * Background request runner whose mode picks one of six API calls. Each call posts to
 * AppConfig.getApiBaseUrl() plus a path, parses the reply into result on success, and returns a
 * Boolean. onPostExecute then casts callback to the type that mode expects and hands it that
 * Boolean and result. The plain mode constructor leaves input, result and callback null, so the
 * caller must set them before execute.
 */
package app.core;

import android.content.Context;
import android.os.AsyncTask;

import com.melratec.ttv.AlbumListHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class NetworkTask extends AsyncTask {
    public final int mode;
    /**
     * input is a UUID in mode 0 and a String in every other mode.
     */
    public Object input;
    /**
     * For modes 0 to 4 this is the parsed output. For the default mode it is an input instead and
     * must hold a Boolean that is sent as "TRUE" or "FALSE".
     */
    public Object result;
    /**
     * Stored as ResultCallback2 but cast in onPostExecute to ResultHandler, AlbumListHandler,
     * TaggedCallback or ActionCallback for modes 1, 3, 4 and the default. The object must also be
     * of that type.
     */
    public ResultCallback2 callback;

    public NetworkTask(int mode) {
        this.mode = mode;
    }

    // seasons by media id
    public NetworkTask(Context ctx, UUID mediaUuid, ResultCallback2 cb) {
        mode = 0; input = mediaUuid; callback = cb;
    }

    // channel guide
    public NetworkTask(String channelId, ResultCallback2 cb) {
        mode = 4; input = channelId; callback = cb;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                boolean success = false;
                try {
                    // The media id is appended to the path, and the body carries no extra fields.
                    // result stays untouched unless status is true.
                    ApiResult r = AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.mediaSeasonsPath + (UUID) input, AppConfig.buildEncryptedBody());
                    if (((Boolean) r.status).booleanValue()) {
                        result = ResponseParser.toSeasons(r.body());
                        success = true;
                    }
                } catch (Exception ignore) {}
                // Any exception, including a failed cast or parse, becomes false.
                return success;
            }
            case 1: {
                // Success needs both a true status and an empty message. For example, status true
                // with message "x" gives false. result holds the parsed info even on failure, so
                // the handler still sees the message.
                boolean success = true;
                try {
                    ApiResult r = AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.megaGetPath, AppConfig.buildEncryptedBodyWithFields((String) input, "", ""));
                    LinkInfo info = ResponseParser.toVideo2(r.body());
                    result = info;
                    String error = info.message;
                    // A null message is treated the same as an empty one.
                    if (error == null) error = "";
                    if (error.equals("")) {
                        success = ((Boolean) r.status).booleanValue();
                    } else {
                        success = false;
                    }
                } catch (Exception e) {
                    success = false;
                }
                return success;
            }
            case 2: {
                boolean success = false;
                String channel = (String) input;
                try {
                    // The name "24 HORAS" goes to the group path as the first field. Any other
                    // channel goes to the extract path, with the provider's scheme id first and
                    // the channel second.
                    ApiResult r = "24 HORAS".equals(channel)
                            ? AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.extractGroupPath, AppConfig.buildEncryptedBodyWithFields(channel, "", ""))
                            : AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.extractPath, AppConfig.buildEncryptedBodyWithFields(AppConfig.provider.schemeId.toString(), channel, ""));
                    success = ((Boolean) r.status).booleanValue();
                    if (success) {
                        result = ResponseParser.toTvg2(r.body()).channels;
                    }
                } catch (Exception ignore) {}
                return success;
            }
            case 3: {
                boolean success = false;
                try {
                    ArrayList<?> tmp = new ArrayList<Object>();
                    // result is reset to an empty list before the request, so on failure the
                    // callback gets an empty list rather than null or a stale value.
                    result = tmp;
                    // When no provider is set, "N/A" is sent as the first field.
                    String cat = AppConfig.provider != null ? AppConfig.provider.getLabel() : "N/A";
                    ApiResult r = AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.mediaByIdPath, AppConfig.buildEncryptedBodyWithFields(cat, (String) input, ""));
                    success = ((Boolean) r.status).booleanValue();
                    if (success) {
                        result = ResponseParser.toMedias(r.body());
                    }
                } catch (Exception ignore) {}
                return success;
            }
            case 4: {
                boolean success = false;
                try {
                    ArrayList<?> tmp = new ArrayList<Object>();
                    result = tmp;
                    // The channel id travels as an id query parameter, with a body that carries no
                    // extra fields.
                    ApiResult r = AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.epgPath + "?id=" + (String) input, AppConfig.buildEncryptedBody());
                    success = ((Boolean) r.status).booleanValue();
                    if (success) {
                        result = ResponseParser.toIptvEpg2(r.body(), true);
                    }
                } catch (Exception ignore) {}
                return success;
            }
            default: {
                boolean success = false;
                try {
                    ApiResult r = AppUtils.postJson(AppConfig.getApiBaseUrl() + AppConfig.setFavoritePath,
                            AppConfig.buildEncryptedBodyWithFields((String) input, ((Boolean) result).booleanValue() ? "TRUE" : "FALSE", ""));
                    success = ((Boolean) r.status).booleanValue();
                } catch (Exception ignore) {}
                return success;
            }
        }
    }

    @Override
    public final void onPostExecute(Object resultObj) {
        // This is the Boolean returned by doInBackground for the same mode.
        Boolean ok = (Boolean) resultObj;
        switch (mode) {
            case 0: {
                super.onPostExecute(ok);
                ResultCallback2 cb = callback;
                if (cb != null) cb.onResult(ok, (ArrayList) result);
                super.onPostExecute(ok);
                return;
            }
            case 1: {
                ResultHandler rh = (ResultHandler) callback;
                if (rh != null) rh.onResult(ok, (LinkInfo) result);
                super.onPostExecute(ok);
                return;
            }
            case 2: {
                ResultCallback2 cb = callback;
                if (cb != null) cb.onResult(ok, (List) result);
                super.onPostExecute(ok);
                return;
            }
            case 3: {
                AlbumListHandler ah = (AlbumListHandler) callback;
                if (ah != null) ah.onResult(ok, (ArrayList) result);
                super.onPostExecute(ok);
                return;
            }
            case 4: {
                TaggedCallback chCb = (TaggedCallback) callback;
                if (chCb != null) chCb.onResult(ok, (ArrayList) result);
                super.onPostExecute(ok);
                return;
            }
            default: {
                ActionCallback av = (ActionCallback) callback;
                // This mode's callback always receives null as its second argument.
                if (av != null) av.onResult(ok, null);
                super.onPostExecute(ok);
                return;
            }
        }
    }
}
