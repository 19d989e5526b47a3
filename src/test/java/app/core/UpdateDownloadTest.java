/*
 * Downloads the update APK through KDownloader's delegate into a fresh temporary folder, from the
 * apk_url in the local server's data variables. A listener logs start, the 100 percent progress
 * step, pause, completion and errors into one list. The test loops, idling the main looper, until
 * a done event appears. It then requires exactly start, 100 and done with the file name, and
 * byte-for-byte equality with the media file next to the server's default data file.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.kdownloader.KDownloader;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import localapi.ApiServer;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The update APK is downloaded from the data's apk_url (the local API server's file) into the dialog's
 * folder, and the listener hears start, progress and completion (with the file name) on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDownloadTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void theApkIsSavedUnderItsNameAndTheListenerHearsCompletion() throws Exception {
        // The expected bytes come from media/app beside the default data file; the final
        // comparison uses them.
        byte[] apk = Files.readAllBytes(ApiServer.defaultDataFile().resolveSibling("media/app/app-release.apk"));
        File dir = Files.createTempDirectory("update").toFile();
        List<String> events = new ArrayList<>();
        DownloadRequest request = new DownloadRequestBuilder(
                api.server().data().getJSONObject("variables").getString("apk_url"),
                dir.getPath(), "app-release.apk").build();
        request.listener = new DownloadListener() {
            public void onStart() { events.add("start"); }
            // Only the 100 step is logged, so the event list stays the same however many progress
            // steps arrive.
            public void onProgress(int progress) { if (progress == 100) events.add("100"); }
            public void onPause() { events.add("pause"); }
            public void onCompleted(String path) { events.add("done " + path); }
            public void onError(String error) { events.add("error " + error); }
        };
        KDownloader.create(RuntimeEnvironment.getApplication()).delegate.a(request);
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, stopping once a done event is
        // logged; a pause or error event makes the joined list differ from the expected string.
        for (int i = 0; i < 500 && !String.join(",", events).contains("done"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("start,100,done app-release.apk", String.join(",", events));
        // Compares every byte of the saved file with the source file.
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "app-release.apk").toPath()));
    }
}
