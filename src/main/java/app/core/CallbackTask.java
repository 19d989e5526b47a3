package app.core;

import android.os.AsyncTask;

/**
 * Asks the server to cancel the user's subscription (user/signature/cancel) and hands the outcome
 * to callback on the main thread.
 */
public final class CallbackTask extends AsyncTask {
    public ResultCallback2 callback;

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            return (Boolean) ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.cancelSignaturePath, AppConfig.buildEncryptedBody()).succeeded;
        } catch (Exception e) {
            Logger.logError("CallbackTask: " + e.getMessage());
            return Boolean.FALSE;
        }
    }

    @Override
    public final void onPostExecute(Object value) {
        if (callback != null) {
            callback.onResult((Boolean) value, null);
        }
    }
}
