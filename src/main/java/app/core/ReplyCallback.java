package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/**
 * Replies of the picture-in-picture service (TvbusPipService, process ":tvbuspip") on
 * PipOverlayController.replyMessenger: 100 engine inited, 101 channel started, 102 the channel's
 * local URL ("url"), 103 buffer and download rate, 104 an error ("errno", "message").
 * The URL is played muted on a surface inside the PiP frame (a later URL, after a channel switch,
 * goes to the same player); at its first frame the surface completes the PiP pair the swap uses
 * and the loading spinner goes (CallbackRunner's PiP step). An error stops PiP.
 */
public final class ReplyCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 100:
                PipOverlayController.log("DEV", "Engine PiP iniciado: " + data.getString("message", ""));
                return true;
            case 101:
                PipOverlayController.log("DEV", "Canal PiP iniciado: " + data.getString("message", ""));
                return true;
            case 102:
                playPip(data.getString("url", ""));
                return true;
            case 103:
                PipOverlayController.log("DEV", "PiP buffer=" + data.getInt("buffer") + " dl_rate=" + data.getInt("dl_rate"));
                return true;
            case 104:
                PipOverlayController.log("ERROR", "PiP erro " + data.getInt("errno") + ": " + data.getString("message", ""));
                PipOverlayController.stopPip();
                return true;
            default:
                return false;
        }
    }

    private static void playPip(String url) {
        FrameLayout frame = PipOverlayController.loadingFrame;
        if (!PipOverlayController.pipActive || frame == null || url.isEmpty()) {
            PipOverlayController.log("WARNING", "URL do PiP ignorada — PiP não está em execução");
            return;
        }
        ExoPlayer current = PipOverlayController.pipService;
        if (current != null) {
            // A channel switch inside PiP: the same player takes the new URL.
            current.setMediaItem(MediaItem.fromUri(url));
            current.prepare();
            current.play();
            PipOverlayController.log("DEV", "PiP trocado para " + url);
            return;
        }
        SurfaceView surface = new SurfaceView(frame.getContext());
        frame.addView(surface, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PipOverlayController.surfaceView = surface;
        ExoPlayer player = new ExoPlayer.Builder(frame.getContext()).build();
        player.setVideoSurfaceView(surface);
        player.setVolume(0.0f);
        player.addListener(new Player.Listener() {
            @Override
            public void onRenderedFirstFrame() {
                PipOverlayController.pipSurface = surface;
                PipOverlayController.mainHandler.post(new CallbackRunner(13));
            }
        });
        PipOverlayController.pipService = player;
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
        PipOverlayController.log("DEV", "PiP reproduzindo " + url);
    }
}
