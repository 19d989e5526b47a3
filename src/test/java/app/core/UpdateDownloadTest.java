package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.kdownloader.KDownloader;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J46: the update APK is downloaded from apk_url (here a server on this machine) into the dialog's
 * folder, and the listener hears start, progress and completion (with the file name) on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloadTest {
    @Test
    public void theApkIsSavedUnderItsNameAndTheListenerHearsCompletion() throws Exception {
        byte[] apk = new byte[50_000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-release.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        File dir = Files.createTempDirectory("update").toFile();
        List<String> events = new ArrayList<>();
        try {
            DownloadRequest request = new DownloadRequestBuilder(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/app-release.apk",
                    dir.getPath(), "app-release.apk").build();
            request.listener = new DownloadListener() {
                public void onStart() { events.add("start"); }
                public void onProgress(int progress) { if (progress == 100) events.add("100"); }
                public void onPause() { events.add("pause"); }
                public void onCompleted(String path) { events.add("done " + path); }
                public void onError(String error) { events.add("error " + error); }
            };
            KDownloader.create(RuntimeEnvironment.getApplication()).delegate.a(request);
            for (int i = 0; i < 500 && !String.join(",", events).contains("done"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("start,100,done app-release.apk", String.join(",", events));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app-release.apk").toPath()));
    }
}
