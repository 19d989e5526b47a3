package app.core;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Saves how far a VOD title was watched: POST medias/watching with b = media id, c = minutes
 * watched, d = total minutes (each encrypted like the other media calls), plus e = the title's
 * track list as JSON when WatchFragment extracted one. A failure is only logged.
 */
public final class SaveProgressTask extends AsyncTask<Void, Void, Boolean> {
    public final UUID mediaId;
    public final long watchedMinutes;
    public final long totalMinutes;
    public final String tracksJson;

    public SaveProgressTask(UUID mediaId, long watchedMinutes, long totalMinutes, String tracksJson) {
        this.mediaId = mediaId;
        this.watchedMinutes = watchedMinutes;
        this.totalMinutes = totalMinutes;
        this.tracksJson = tracksJson;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            JSONObject body = AppConfig.buildEncryptedBodyWithFields(String.valueOf(mediaId),
                    Long.toString(watchedMinutes), Long.toString(totalMinutes));
            if (tracksJson != null) {
                body.put("e", PlayerFactory.getInstance().encrypt(tracksJson));
            }
            ApiResult result = ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.watchingPath, body);
            return result.status;
        } catch (Exception e) {
            Logger.logWarning("Erro ao salvar progresso: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        Logger.logInfo("Progresso salvo (" + watchedMinutes + "/" + totalMinutes + " min): " + saved);
    }
}
