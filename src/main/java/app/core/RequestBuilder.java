/*
 * Collects the parts of an HTTP request with OkHttp's own rules. setUrl maps ws/wss to http/https
 * and stores the parsed HttpUrl in holder. setMethod checks the method against its body, then
 * stores the method in values and the body in host. Headers build up in the Headers.Builder that
 * store holds, and the constructor sets the defaults of GET and no headers.
 */
package app.core;

import kotlin.text.StringsKt;
import okhttp3.internal.http.HttpMethod;
import okhttp3.RequestBody;
import okhttp3.HttpUrl;
import okhttp3.Headers;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builder of an HTTP request (method, URL, headers). Moved out of FragmentNavigator, whose
 * decompiled class held it next to the tab navigation; nothing builds one at present.
 */
public final class RequestBuilder {
    public Object holder;
    public Object values;
    public Object store;
    public Object host;
    /**
     * Starts as an empty map; no method here reads it.
     */
    public Object backStack;

    /**
     * Keeps earlier values of the same name, so adding "Accept" twice gives two header lines.
     */
    public void addHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        Headers.Builder headerMap = (Headers.Builder)this.store;
        // getClass() only makes a null store fail here before the add.
        headerMap.getClass();
        headerMap.add(name, value);
    }

    public void setHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        Headers.Builder headerMap = (Headers.Builder)this.store;
        headerMap.getClass();
        // set removes the earlier values before the add so the new value takes their place.
        headerMap.set(name, value);
    }

    public void setMethod(String method, RequestBody body) {
        Intrinsics.checkNotNullParameter(method, "method");
        // An empty method is refused before any body check.
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            // These methods require a body; with a body given, permitsRequestBody decides instead,
            // so GET with a body is refused.
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH")
                    || method.equals("QUERY") || method.equals("REPORT")) {
                String message = Strings.concat("method ", method, " must have a request body.");
                throw new IllegalArgumentException(message.toString());
            }
        } else if (!HttpMethod.permitsRequestBody(method)) {
            String message = Strings.concat("method ", method, " must not have a request body.");
            throw new IllegalArgumentException(message.toString());
        }
        // Both are stored only after the checks pass, so a refused call leaves the previous method
        // and body in place.
        this.values = method;
        this.host = body;
    }

    public void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringsKt.startsWith(url, "ws:", true)) {
            String rest = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "http:".concat(rest);
        } else if (StringsKt.startsWith(url, "wss:", true)) {
            String rest = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "https:".concat(rest);
        }
        Intrinsics.checkNotNullParameter(url, "<this>");
        HttpUrl.Builder builder = new HttpUrl.Builder();
        // With no base URL the string must be absolute, and holder changes only if parsing and
        // build succeed.
        builder.parse$okhttp(null, url);
        this.holder = builder.build();
    }

    public RequestBuilder() {
        this.backStack = MapsKt.emptyMap();
        this.values = "GET";
        this.store = new Headers.Builder();
    }
}
