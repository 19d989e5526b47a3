package app.core;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * One request of the expiry and trial screens, answered with {Code, Success, Message}: with a
 * code it posts validate_code (b = the code; "TRIAL" asks for the free trial), with a login and a
 * password it posts user/associate (b = login, c = password) to log the device into that account.
 * The callback gets the reply's success flag and its message (null when no reply was read).
 */
public final class TrialRequestTask extends AsyncTask<Object, Void, Boolean> {
    public final String path;
    public final String valueB;
    public final String valueC;
    public final ResultCallback2 callback;
    public String message;

    public TrialRequestTask(String code, ResultCallback2 callback) {
        this(AppConfig.validateCodePath, code, "", callback);
    }

    public TrialRequestTask(String email, String password, ResultCallback2 callback) {
        this(AppConfig.associatePath, email, password, callback);
    }

    private TrialRequestTask(String path, String valueB, String valueC, ResultCallback2 callback) {
        this.path = path;
        this.valueB = valueB;
        this.valueC = valueC;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            JSONObject body = AppConfig.buildEncryptedBodyWithFields(valueB, valueC, "");
            HttpResponse response = ApiClient.postJson(AppConfig.getApiBaseUrl() + path, body);
            if (!response.success) {
                Logger.logInfo(path + "(FAIL) ---> " + response.getMessage());
                return false;
            }
            Factory reply = ResponseParser.toResponse2(response.getMessage());
            message = reply.message;
            return reply.success;
        } catch (Exception e) {
            Logger.logInfo(path + "(FAIL) ---> " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (callback != null) {
            callback.onResult(ok, message);
        }
    }
}
