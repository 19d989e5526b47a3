package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.io.InputStream;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests and replies use the cipher the API server shares, keyed by the shipped configuration document. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ProtocolCipherTest {

    @Test
    public void encryptsWithTheShippedKeysAndDecryptsBack() throws Exception {
        JSONObject app;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("remote_config.json")) {
            app = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Major").getJSONObject("app");
        }
        RequestKeys keys = new RequestKeys();
        keys.setAes_key(app.getString("aes_key"));
        keys.setAes_iv(app.getString("aes_iv"));
        PlayerFactory.getInstance().keys = keys;

        String text = "{\"id_device\":\"a\u00e7\u00e3o\"}";
        String sent = PlayerFactory.getInstance().encrypt(text);
        // Made with: openssl enc -aes-128-cbc -K <hex aes_key> -iv <hex aes_iv> -base64 -A
        assertEquals("Ycc74UNfOxP8iCFA+0V0kZw+QRy/WCZUP4r0QNVtajw=", sent);
        assertEquals(text, Decryptor.decrypt(sent, true));
        assertEquals(sent, Decryptor.decrypt(sent, false));
    }
}
