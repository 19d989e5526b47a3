/*
 * Runs a loopback HTTP server on a free port that records the request body and answers with two
 * newline-terminated lines. It returns 200 when the path ends in ok and 400 otherwise. The same
 * JSON is posted through ApiClient.postJson to both kinds of path. The checks pin that success
 * comes only from status 200, that the status code is kept on refusal, that the reply's lines come
 * back with the line breaks dropped, and that the JSON text, including a non-ASCII character,
 * reaches the server unchanged.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A POST succeeds exactly on HTTP 200; the reply's lines arrive joined, the JSON body as UTF-8. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ApiClientTest {

    @Test
    public void postSucceedsOnlyOn200AndJoinsTheReplyLines() throws Exception {
        // A one-element array, so the handler lambda, which runs on the server's thread, can hand
        // the request body back to the test.
        String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            received[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            // Routing by path suffix: base + "ok" gets 200, while "user/source_link" gets 400.
            int status = exchange.getRequestURI().getPath().endsWith("ok") ? 200 : 400;
            byte[] reply = "first\nsecond\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/iptv/";
            JSONObject body = new JSONObject().put("LOG", "conex\u00e3o");

            ApiResult ok = ApiClient.postJson(base + "ok", body);
            assertTrue(ok.success);
            assertEquals("firstsecond", ok.body());
            assertEquals(body.toString(), received[0]);

            ApiResult refused = ApiClient.postJson(base + "user/source_link", body);
            assertFalse(refused.success);
            assertEquals(400, refused.statusCode);
            assertEquals("firstsecond", refused.body());
        } finally {
            // stop(0) closes the port without waiting, and it runs even when an assertion above
            // fails.
            server.stop(0);
        }
    }
}
