/*
 * JUnit rule for tests: starts the local API server (ApiServer) on a free port of 127.0.0.1 with a fresh copy of
 * the data file, points the app's AppConfig.apiHost at it ("ttv.test:<port>": the build's hosts file maps
 * api.ttv.test and epg.ttv.test to 127.0.0.1 and its trust store holds the server's certificate) and the TVBus engine
 * stand-in's local streams at its live streams, and stops it afterwards, putting the previous settings back.
 */
package localapi;

import android.os.AsyncTask;
import app.core.AppConfig;
import com.tvbus.engine.TVCore;
import java.nio.file.Path;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.rules.ExternalResource;

public class ApiServerRule extends ExternalResource {
    private final Path dataFile;
    private ApiServer server;
    private String previousHost;
    private String previousStreams;

    public ApiServerRule() {
        this(ApiServer.defaultDataFile());
    }

    public ApiServerRule(Path dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Exception {
        server = ApiServer.start(0, dataFile);
        previousHost = AppConfig.apiHost;
        AppConfig.apiHost = host();
        previousStreams = TVCore.localStreams;
        TVCore.localStreams = "https://127.0.0.1:" + server.port() + "/media/live";
    }

    @Override
    protected void after() {
        server.stop();
        // The app's background tasks end within the test that started them, so that none hands its result to
        // the next test's screens.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int i = 0; i < 200 && (tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty()); i++) Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AppConfig.apiHost = previousHost;
        TVCore.localStreams = previousStreams;
    }

    public ApiServer server() {
        return server;
    }

    /** The value for AppConfig.apiHost: "ttv.test:<port>". */
    public String host() {
        return "ttv.test:" + server.port();
    }
}
