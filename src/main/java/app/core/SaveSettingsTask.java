package app.core;

import android.os.AsyncTask;

/**
 * Uploads the user's settings (the common body carries parental_password and adult_content) to
 * user/save/configuration off the main thread. The screen has already told the user, so the
 * outcome is only logged.
 */
public final class SaveSettingsTask extends AsyncTask {

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            return (Boolean) ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.saveConfigurationPath, AppConfig.buildEncryptedBody()).succeeded;
        } catch (Exception e) {
            Logger.logError("SaveSettingsTask: " + e.getMessage());
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Object value) {
        Logger.logInfo("SaveSettingsTask: saved = " + value);
    }
}
