/*
 * Fetches a media list off the UI thread and hands it to a callback. The request body is built
 * from the type, the provider's token and a query, then posted as JSON. On success the response is
 * parsed into the medias list, and onPostExecute passes the result flag and that list to the
 * callback on the UI thread.
 */
package app.core;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MediaFetchTask extends AsyncTask {
    public String type;

    public ResultCallback2 callback;

    public String query;

    public ArrayList medias;

    @Override
    public final Object doInBackground(Object[] params) {
        String tipo = this.type;
        String msg = "GetMedia.doInBackground START type=" + tipo;
        ImageLoader.log(msg);
        long t = System.currentTimeMillis();
        ApiResult apiResult;
        // The favorites type is renamed before posting and uses the category path with an empty
        // query, so after a run the type field reads favoritos; a null type from the no-arg
        // constructor takes the other branch.
        if (("favorites").equals(this.type)) {
            this.type = "favoritos";
            String api = AppConfig.getApiBaseUrl() + AppConfig.mediaByCategoryPath;
            JSONObject body = AppConfig.buildEncryptedBodyWithFields(this.type, AppConfig.provider.getToken(), "");
            apiResult = AppUtils.postJson(api, body);
        } else {
            String api = AppConfig.getApiBaseUrl() + AppConfig.mediaGetPath;
            apiResult = AppUtils.postJson(api, AppConfig.buildEncryptedBodyWithFields(this.type, AppConfig.provider.getToken(), this.query));
        }
        Boolean succeeded = (Boolean) apiResult.success;
        msg = "GetMedia.network took=" + (System.currentTimeMillis() - t) + "ms succeeded=" + succeeded;
        ImageLoader.log(msg);
        if (succeeded) {
            t = System.currentTimeMillis();
            this.medias = ResponseParser.toMedias(apiResult.getData());
            msg = "GetMedia.parse(toMedias) took=" + (System.currentTimeMillis() - t) + "ms count=";
            int res;
            // Logs -1 when parsing returned null, telling that apart from an empty list.
            if (this.medias != null) {
                res = this.medias.size();
            } else {
                res = -1;
            }
            msg += res;
            ImageLoader.log(msg);
        }
        // Returns TRUE whatever the network outcome, so the callback sees true even when medias
        // stayed null.
        return Boolean.TRUE;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (this.callback != null) {
            this.callback.onResult(((Boolean) result), this.medias);
        }
        super.onPostExecute(((Boolean) result));
    }

    public MediaFetchTask(String type, ResultCallback2 callback) {
        super();
        this.type = type;
        this.callback = callback;
    }

    public MediaFetchTask() {}
}
