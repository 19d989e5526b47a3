package app.core;

import android.os.AsyncTask;

import com.melratec.ttv.models.Album;

import java.util.ArrayList;

/**
 * Loads the albums of one category for the "see more" page (SortableMediaFragment): POST
 * medias/get/category with the category, the provider token and the search text, like the
 * favourites request of MediaFetchTask; with no category, the titles found for the search text
 * (POST medias/search). The callback gets the success flag and the albums (null
 * when the request failed).
 */
public final class AlbumSearchTask extends AsyncTask {
    public Album.Type type;
    public String search;
    public String category;
    public ResultCallback2 callback;
    public ArrayList medias;

    @Override
    public final Object doInBackground(Object[] params) {
        // Without a category it is the search screen's query: medias/search with the text.
        boolean searching = this.category.isEmpty();
        String api = AppConfig.getApiBaseUrl() + (searching ? AppConfig.mediaSearchPath : AppConfig.mediaByCategoryPath);
        ApiResult apiResult = AppUtils.postJson(api, searching
                ? AppConfig.buildEncryptedBodyWithFields(this.search, AppConfig.provider.getToken(), "")
                : AppConfig.buildEncryptedBodyWithFields(this.category, AppConfig.provider.getToken(), this.search));
        Boolean succeeded = (Boolean) apiResult.success;
        if (succeeded) {
            this.medias = ResponseParser.toMedias(apiResult.getData());
        }
        return succeeded;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (this.callback != null) {
            this.callback.onResult((Boolean) result, this.medias);
        }
        super.onPostExecute(result);
    }
}
