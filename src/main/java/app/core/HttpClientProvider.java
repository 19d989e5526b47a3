/*
 * Builds one shared HttpClient in the constructor and hands out request clients that wrap it. The
 * constructor sets 20-second connect, read and write timeouts, connection retries and both
 * redirect kinds. It checks and fixes the protocol list to HTTP/1.1 and HTTP/2 and sets a config
 * before building the client. Each create or buildRequestClient call makes a new Host whose
 * headers are reset to the defaults and pairs it with that client.
 */
package app.core;

import android.content.Context;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Protocol;
import kotlin.collections.CollectionsKt;

public final class HttpClientProvider implements ClientFactory {

    public final HttpClient client;

	/**
	 * The default headers accept any content type, allow gzip or deflate encoding and ask for
	 * keep-alive connections.
	 */
	public static final Object DEFAULT_HEADERS = MapsKt.mapOf(
        new Pair<>("User-Agent", ""),
        new Pair<>("Accept", "*/*"),
        new Pair<>("Accept-Encoding", "gzip, deflate"),
        new Pair<>("Connection", "keep-alive")
    );

	public HttpClientProvider(Context ctx) throws KeyStoreException, NoSuchAlgorithmException {

        final ClientBuilder build = new ClientBuilder();
        TimeUnit ms = TimeUnit.MILLISECONDS;
        Intrinsics.checkNotNullParameter(ms, "unit");
        // 20,000 ms is 20 seconds, converted through Streams.toTimeoutMillis.
        build.connectTimeout = Streams.toTimeoutMillis(20000L, ms);
        build.readTimeout = Streams.toTimeoutMillis(20000L, ms);
        build.writeTimeout = Streams.toTimeoutMillis(20000L, ms);
        build.retryOnConnectionFailure = true;
        build.followRedirects = true;
        build.followSslRedirects = true;

        // The protocol list is copied into a mutable list so the removal below works on its own
        // copy.
        ArrayList protocolList = (ArrayList) CollectionsKt.toMutableList(Arrays2.asList(new Protocol[]{Protocol.HTTP_1_1, Protocol.HTTP_2}));
        Protocol properProtocol = Protocol.H2_PRIOR_KNOWLEDGE;
        // The list must hold either h2_prior_knowledge alone or http/1.1. It must not contain
        // http/1.0 or null. Each breach throws IllegalArgumentException before any client is
        // built.
        if (!protocolList.contains(properProtocol)) {
            if (!protocolList.contains(Protocol.HTTP_1_1)) {
                throw new IllegalArgumentException(("protocols must contain h2_prior_knowledge or http/1.1: " + protocolList).toString());
            }
        }
        if (protocolList.contains(properProtocol)) {
            if (protocolList.size() > 1) {
                throw new IllegalArgumentException(("protocols containing h2_prior_knowledge cannot use other protocols: " + protocolList).toString());
            }
        }
        if (!protocolList.contains(Protocol.HTTP_1_0)) {
            if (!protocolList.contains(null)) {
                protocolList.remove(Protocol.SPDY_3);
                protocolList.equals(build.protocols);
                // The checked list, with SPDY_3 removed, is stored as an unmodifiable view.
                List protocolList2 = Collections.unmodifiableList(protocolList);
                Intrinsics.checkNotNullExpressionValue(protocolList2, "unmodifiableList(...)");
                build.protocols = protocolList2;

                Object o = ValueWrapper.instance;

                Intrinsics.checkNotNullParameter(TimeUnit.SECONDS, "timeUnit");

                Empty empty = Empty.INSTANCE;
                ValueWrapper value = new ValueWrapper(0, 0, 0, 0, 8160, null, empty, false, false);
                build.config = value;

                // The client is assigned only after every check passes, and any thrown exception
                // ends construction.
                client = new HttpClient(build);
                return;
            } else {
                throw new IllegalArgumentException("protocols must not contain null");
            }
        } else {
            throw new IllegalArgumentException(("protocols must not contain http/1.0: " + protocolList).toString());
        }
    }

	public final ClientImpl buildRequestClient() {
        Host host = new Host(19);
        // The new host is locked while its body is cleared and its headers are replaced with the
        // defaults. Every request client therefore starts with the same default header set.
        synchronized (host) {
            host.body = null;
            ((HashMap) host.headers).clear();
            Object headers = HttpClientProvider.DEFAULT_HEADERS;
            ((HashMap) host.headers).putAll((Map) headers);
        }

        HttpClient client = this.client;

        return new ClientImpl(client, host);
    }

	@Override
	public final Client create() {
        final ClientImpl client = buildRequestClient();
        return client;
    }
}
