package localapi;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Under Robolectric, as the app's tests run, the build's hosts file and trust store let a request reach the local
 * API server by name over HTTPS (a plain Application: the check needs none of the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServerWiringTest {
    @Rule public ApiServerRule api = new ApiServerRule();

    @Test
    public void serverAnswersHttpsByName() throws Exception {
        URL sports = new URL("https://epg." + api.host() + "/sports/v1/");
        HttpsURLConnection connection = (HttpsURLConnection) sports.openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals("success", new JSONObject(body).getString("status"));
        }
    }
}
