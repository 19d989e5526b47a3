package app.core;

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
    public Object backStack;

    /**
     * Validates name and value, then adds; unlike setHeader, earlier values for the same name
     * stay.
     */
    public void addHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderMap headerMap = (HeaderMap)this.store;
        headerMap.getClass();
        Decryptor.checkName(name);
        Decryptor.checkValue(value, name);
        Decryptor.addUnchecked(headerMap, name, value);
    }

    public void setHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderMap headerMap = (HeaderMap)this.store;
        headerMap.getClass();
        Decryptor.checkName(name);
        Decryptor.checkValue(value, name);
        // removeHeader runs before the add so the new value takes the place of earlier ones.
        headerMap.removeHeader(name);
        Decryptor.addUnchecked(headerMap, name, value);
    }

    /**
     * An empty method throws. Without a body, the listed methods throw; with a body,
     * CharUtils.permitsRequestBody decides. Example: POST with a null body throws.
     */
    public void setMethod(String method, vz1 body) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH")
                    || method.equals("QUERY") || method.equals("REPORT")) {
                String message = Strings.concat("method ", method, " must have a request body.");
                throw new IllegalArgumentException(message.toString());
            }
        } else if (!CharUtils.permitsRequestBody(method)) {
            String message = Strings.concat("method ", method, " must not have a request body.");
            throw new IllegalArgumentException(message.toString());
        }
        this.values = method;
        this.host = body;
    }

    public void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringMatching.startsWith(url, "ws:", true)) {
            String rest = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "http:".concat(rest);
        } else if (StringMatching.startsWith(url, "wss:", true)) {
            String rest = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "https:".concat(rest);
        }
        Intrinsics.checkNotNullParameter(url, "<this>");
        StateListBuilder builder = new StateListBuilder(0);
        builder.parse(null, url);
        this.holder = builder.build();
    }

    /**
     * Request-builder form: the method starts as GET.
     */
    public RequestBuilder() {
        this.backStack = MapsKt.emptyMap();
        this.values = "GET";
        this.store = new HeaderMap(1);
    }
}
