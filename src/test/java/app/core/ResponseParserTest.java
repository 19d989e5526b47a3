/*
 * Encrypts two JSON replies with the PlayerFactory cipher, using the keys the remote configuration
 * loads, and parses them with ResponseParser. The authenticate reply must map result to
 * authorized, blocked_flag to errorCode, the two ISO local times to expiresAt and createdAt, and
 * current_millis to serverTime. The source_link reply must map provider, id_source,
 * id_source_link, url, user and password to label, schemeId, sessionId, host, token and region.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parser rules the licence checks rest on: authenticate and source_link replies, encrypted with the shipped keys. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ResponseParserTest {

    @Test
    public void readsAuthenticateAndSourceLinkReplies() throws Exception {
        // Must run before encrypt, so both replies are encrypted with the loaded keys.
        Factory.loadRemoteConfig(RuntimeEnvironment.getApplication());
        PlayerFactory cipher = PlayerFactory.getInstance();
        // A fixed epoch-millisecond value, so serverTime compares exactly with new Date(now).
        long now = 1767225600000L;
        String device = new JSONObject().put("result", false).put("blocked_flag", "screen_limit")
                .put("id_device", UUID.randomUUID().toString()).put("id_user", UUID.randomUUID().toString())
                .put("created_in", "2025-12-20T08:30:00").put("expired_in", "2026-01-10T12:00:00")
                .put("current_millis", now).toString();

        DeviceEntry entry = ResponseParser.toDevice(cipher.encrypt(device));

        // Same pattern as the reply's times and with no zone, so it parses in the JVM's default
        // zone; the date assertions hold only if the parser reads the times the same way.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        assertFalse(entry.authorized);
        assertEquals("screen_limit", entry.errorCode);
        assertEquals(iso.parse("2026-01-10T12:00:00"), entry.expiresAt);
        assertEquals(iso.parse("2025-12-20T08:30:00"), entry.createdAt);
        assertEquals(new Date(now), entry.serverTime);

        // Random UUIDs, so each equality check shows the parser read that id from its own field.
        UUID source = UUID.randomUUID();
        UUID link = UUID.randomUUID();
        String reply = new JSONObject().put("provider", "main").put("id_source", source.toString())
                .put("id_source_link", link.toString()).put("url", "http://127.0.0.1:8080/live")
                .put("user", "tok").put("password", "br").toString();

        SourceLink sourceLink = ResponseParser.toSourceLink(cipher.encrypt(reply));

        assertEquals("main", sourceLink.label);
        assertEquals(source, sourceLink.schemeId);
        assertEquals(link, sourceLink.sessionId);
        assertEquals("http://127.0.0.1:8080/live", sourceLink.host);
        assertEquals("tok", sourceLink.token);
        assertEquals("br", sourceLink.region);
    }
}
