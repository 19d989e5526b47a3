package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import java.util.function.Supplier;
import localapi.ApiServerRule;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Live TV: the live player plays a channel's HLS stream from the server, and a tvbus:// channel through the
 * TVBus engine, whose local stream the server serves too; both reach the ready state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveChannelPlayerTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Polls up to 100 rounds, each advancing the paused main looper by 100 ms of virtual time and
     * sleeping 50 ms of real time so background loading threads can progress. Returns -1 when the
     * player was never created, and otherwise the last state seen, which is STATE_READY unless the
     * rounds ran out.
     */
    private static int stateOf(Supplier<ExoPlayer> player) throws InterruptedException {
        for (int i = 0; i < 100 && (player.get() == null || player.get().getPlaybackState() != Player.STATE_READY); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return player.get() == null ? -1 : player.get().getPlaybackState();
    }

    /**
     * Copies tvg_id, tvg_name and tvg_url of the channel at the given index of the server data's
     * channels array into a TvgChannel; getString throws if a key is missing.
     */
    private TvgChannel channel(int index) throws Exception {
        JSONObject data = api.server().data().getJSONArray("channels").getJSONObject(index);
        TvgChannel channel = new TvgChannel();
        channel.id = data.getString("tvg_id");
        channel.name = data.getString("tvg_name");
        channel.url = data.getString("tvg_url");
        return channel;
    }

    @Test
    public void aLiveChannelAndATvbusChannelReachTheReadyState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.provider = new SourceLink();
        RelativeLayout screen = new RelativeLayout(context);
        PlayerView view = new PlayerView(context);
        SurfaceView surface = new SurfaceView(context);
        screen.addView(view);
        screen.addView(surface);
        StringBuilder errors = new StringBuilder();
        LiveChannelPlayer live = new LiveChannelPlayer(context, new PlayerEventListener() {
            public void onPlaybackError(String playerId, PlaybackException error) {
                errors.append(playerId).append(": ").append(error.getMessage()).append('\n');
            }
            public void onPlaying(String playerId) {}
            public void onPlayingStateChanged(String playerId, boolean isPlaying) {}
            public void onBuffering(String playerId) {}
            public void onStateChanged(String playerId, LabeledValue state) {}
            public void onBufferingEnded(String playerId) {}
        });
        live.initialize(view, surface);

        TvgChannel hls = channel(0);
        live.createPlayer(hls.url, hls, false);
        // The Supplier defers the field read, because mainPlayer may still be null when polling
        // starts.
        assertEquals(errors.toString(), Player.STATE_READY, stateOf(() -> live.mainPlayer));

        TvgChannel tvbus = channel(3);
        assertEquals("tvbus://canal4|HLS", tvbus.url);
        live.createPlayer(tvbus.url, tvbus, false);
        assertEquals(errors.toString(), Player.STATE_READY, stateOf(() -> live.tvbusPlayer));
        assertEquals(api.server().data().getJSONArray("channels").getJSONObject(0).getString("tvg_url")
                .replace("/ch1/", "/canal4/"), live.currentUrl);
        live.release(true);
    }
}
