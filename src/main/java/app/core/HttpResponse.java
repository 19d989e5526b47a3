package app.core;

/**
 * Result of one request through the transport (ApiClient.postJson / fetchJson). The flag is true
 * exactly when the server answered HTTP 200; the text is the response body with its line breaks
 * removed. Callers read the flag as success, succeeded or status, and the text as body, body(),
 * bodyText(), getData() or getMessage(). ApiResult is this class under the name the transport
 * builds it by.
 */
public class HttpResponse {
    public final boolean success;
    public final boolean succeeded;
    public final boolean status;
    public final String body;
    /** HTTP status of the response; 0 when none was read. */
    public final int statusCode;

    public HttpResponse(boolean success, String body, int statusCode) {
        this.success = success;
        this.succeeded = success;
        this.status = success;
        this.body = body;
        this.statusCode = statusCode;
    }

    public String body() {
        return body;
    }

    public String bodyText() {
        return body;
    }

    public String getData() {
        return body;
    }

    public String getMessage() {
        return body;
    }
}
