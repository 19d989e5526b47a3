package app.core;

import android.os.AsyncTask;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Runs one of two jobs off the main thread: mode 0 posts a log line, any other mode posts a ticket
 * request using the payload as the ticket id. Both return a Boolean.
 */
public final class LogTask extends AsyncTask {

    public final String payload;
    public final int mode;

    public LogTask(String text, int type) {
        this.mode = type;
        // Mode 1 stores the text without a null check; every other mode rejects null text.
        switch (type) {
            case 1:
                this.payload = text;
                break;
            default:
                Intrinsics.checkNotNullParameter(text, "text");
                this.payload = text;
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        try {
            switch (mode) {
                case 0:
                    // Callers start the task with execute() as well as execute(new String[0]); the
                    // arguments are never read, so any array is taken.
                    Object[] params = objArr;
                    Intrinsics.checkNotNullParameter(params, "params");
                    JSONObject payload = new JSONObject();
                    payload.put("LOG", this.payload);
                    // Sends the payload under the JSON key LOG to the address held in
                    // AppConfig.WEBHOOK (the heartbeat's enable_webhook_post).
                    Boolean bool = (Boolean) ApiClient.postJson(AppConfig.WEBHOOK, payload).succeeded;
                    Intrinsics.checkNotNullExpressionValue(bool, "getSucceeded(...)");
                    return bool;
                default:
                    Object[] ticketParams = objArr;
                    try {
                        if (AppConfig.provider != null) {
                            // A null provider or any exception gives FALSE instead of failing the
                            // task.
                            return (Boolean) ApiClient.postJson(AppConfig.getApiBaseUrl() + AppConfig.readTicketPath + "?id_ticket=" + this.payload, AppConfig.buildEncryptedBody()).succeeded;
                        }
                    } catch (Exception ignored) {
                    }
                    return Boolean.FALSE;
            }
        } catch (Throwable t) {
            // Checked exceptions such as JSONException pass through unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
