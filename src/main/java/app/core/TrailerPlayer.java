/*
 * Drives one ExoPlayer for trailer and splash-screen video and exposes it to a resource manager
 * through ManagedResource. playTrailer and playSplash each create a player with
 * PlayerCreationHelper and register this object with PlaybackRegistry. Each then attaches its
 * listeners, sets the media item and volume, and starts playback. When a trailer's decoder fails,
 * fallbackToSoftwareDecoder tears the player down and calls playTrailer again with software video
 * decoding, replaying the URL kept in decoderMime. stopPlayback and cleanup both end in
 * releasePlayer, which nulls the player, id, listeners and activity references. cancelTimeout
 * removes any pending timeoutTask before each start and during teardown.
 */
package app.core;

import android.view.View;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.core.MediaType;
import com.melratec.ttv.exoplayer.features.TrailerPlayer$TrailerType;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper;
import com.melratec.ttv.exoplayer.utils.PlayerCreationHelper$PlayerType;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.google.android.exoplayer2.MediaItem;

public final class TrailerPlayer implements ManagedResource {
    /**
     * Listener for splash playback. playSplash sets it, and releasePlayer hands it to
     * PlaybackRegistry.release before nulling it.
     */
    public PlaybackSession session;
    public final Context appContext;
    public final PlayerView playerView;
    public String mediaId;
    /**
     * Null whenever no player is live. Every use re-reads the field and checks it for null.
     */
    public ExoPlayer player;
    /**
     * Extra listener added only on the trailer path. It is removed from the player before release
     * or before a software retry.
     */
    public PlaybackListener listener;
    public TrailerPlayer$TrailerType trailerType;
    public String sourceLabel;
    public String sourceName;
    /**
     * Read by fallbackToSoftwareDecoder for the retry and the view reset. playTrailer does not
     * store its own returnRef argument here.
     */
    public ActivityRef returnRef;
    /**
     * Read by playSplash to build the session and to dismiss the splash on failure. releasePlayer
     * nulls it.
     */
    public ActivityRef splashActivity;
    public boolean autoPlay;
    /**
     * Cleared at the start of each playTrailer and by releasePlayer.
     */
    public boolean retryPending;
    /**
     * fallbackToSoftwareDecoder sets this on both of its outcomes. Neither releasePlayer nor
     * playTrailer clears it, so any later fallback call returns at once.
     */
    public boolean softwareFallback;
    /**
     * Holds the trailer URL, not a MIME type. A null or blank value makes
     * fallbackToSoftwareDecoder do nothing, and releasePlayer leaves it in place.
     */
    public String decoderMime;
    /**
     * Bound to the main looper, so timeoutTask runs on the UI thread and cancelTimeout can remove
     * it from the same queue.
     */
    public final Handler mainHandler;
    public ShowRunnable timeoutTask;
    public ActivityRef fallbackRef;
    /**
     * Trailer-path listener that is bound to the player after playback starts. It is passed to
     * PlaybackRegistry.release on teardown.
     */
    public TrailerItem trailerItem;

    public TrailerPlayer(Context context, PlayerView playerView) {
        this.appContext = context;
        this.playerView = playerView;
        PlayerManager.pool.get();
        // Starts as PROMOTIONAL and stays so until playSplash switches it to SPLASH_SCREEN.
        this.trailerType = TrailerPlayer$TrailerType.PROMOTIONAL;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Label that a software retry passes back into playTrailer.
        this.sourceLabel = "Trailer";
    }

    @Override
    public final String getName() {
        return "TrailerPlayer";
    }

    @Override
    public final String getMediaId() {
        // Without a live player, the id is built from the current time and "trailer_unknown_", so
        // two calls can return different values.
        String id = this.mediaId;
        if (id != null) {
            return id;
        }
        return Strings.withPrefix(System.currentTimeMillis(), "trailer_unknown_");
    }

    @Override
    public final boolean canCleanup() {
        try {
            // Cleanable when there is no player, or when it is neither playing nor buffering
            // (state 2 is Player.STATE_BUFFERING). A player that throws counts as cleanable, so it
            // does not block cleanup.
            ExoPlayer player = this.player;
            return player == null || (!player.isPlaying() && player.getPlaybackState() != 2);
        } catch (Exception e) {
            e.getMessage();
            return true;
        }
    }

    @Override
    public final boolean isActive() {
        try {
            ExoPlayer player = this.player;
            if (player == null) {
                return false;
            }
            // Buffering (2) counts as active even while paused, while ready (3) counts only while
            // the player is actually playing. A paused, ready player therefore gives false here
            // and true from canCleanup.
            int playbackState = player.getPlaybackState();
            if (playbackState == 2) {
                return true;
            }
            return playbackState == 3 && player.isPlaying();
        } catch (Exception e) {
            e.getMessage();
            return false;
        }
    }

    public final void cancelTimeout() {
        // Removing the runnable before nulling the field stops a stale timeout from firing against
        // the next player. A second call finds null and only re-nulls the field.
        ShowRunnable timeoutRunnable = this.timeoutTask;
        if (timeoutRunnable != null) {
            this.mainHandler.removeCallbacks(timeoutRunnable);
        }
        this.timeoutTask = null;
    }

    public final String findVideoMime() {
        try {
            ExoPlayer player = this.player;
            if (player != null) {
                Tracks tracks = player.getCurrentTracks();
                if (tracks != null) {
                    // Scans groups in order and returns the first non-null sampleMimeType found in
                    // a video group. It returns null when there is no player, no tracks, no video
                    // format with a MIME type, or when any call throws.
                    Iterator groupIterator = tracks.getGroups().iterator();
                    while (groupIterator.hasNext()) {
                        Tracks.Group trackGroup = (Tracks.Group) groupIterator.next();
                        // type 2 marks the video track group
                        if (trackGroup.getType() == 2) {
                            int length = trackGroup.length;
                            for (int index = 0; index < length; index++) {
                                String sampleMimeType = trackGroup.getTrackFormat(index).sampleMimeType;
                                if (sampleMimeType != null) {
                                    return sampleMimeType;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // no track information available
        }
        return null;
    }

    public final void fallbackToSoftwareDecoder(String mimeType) {
        String trailerUrl;
        // Returns without effect after an earlier fallback or when no URL is stored.
        if (softwareFallback || (trailerUrl = this.decoderMime) == null || StringsKt.isBlank(trailerUrl)) {
            return;
        }
        // An explicit mimeType takes precedence. Otherwise the current video track's type is read,
        // which can be null.
        String videoMime = mimeType != null ? mimeType : findVideoMime();
        // Retry with software decoding only when a hardware decoder handles this MIME type
        boolean hasHardwareDecoder = false;
        if (videoMime != null && !StringsKt.isBlank(videoMime)) {
            try {
                // Queries non-secure, non-tunneled decoders. A failed query is treated as having
                // no hardware decoder.
                List<MediaCodecInfo> decoderInfos = MediaCodecUtil.getDecoderInfos(videoMime, false, false);
                Iterator<MediaCodecInfo> it = decoderInfos.iterator();
                while (it.hasNext()) {
                    if (it.next().hardwareAccelerated) {
                        hasHardwareDecoder = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                hasHardwareDecoder = false;
            }
        }
        if (!hasHardwareDecoder) {
            softwareFallback = true;
            cancelTimeout();
            // returnRef is read before stopPlayback because releasePlayer nulls it. The flag set
            // above keeps later calls from entering this method again.
            ActivityRef activityRef = this.returnRef;
            stopPlayback();
            if (activityRef != null) {
                MainActivity.resetTrailerViews(activityRef.activity);
            }
            return;
        }
        this.softwareFallback = true;
        cancelTimeout();
        // The old id is kept so that its registry entry and pooled player can be released after
        // the listeners are detached.
        String previousId = this.mediaId;
        try {
            // Listeners come off before stop, so the stop's state change is not delivered to them.
            // Any failure is swallowed so the teardown continues.
            PlaybackListener playbackListener = this.listener;
            if (playbackListener != null) {
                ExoPlayer current = this.player;
                if (current != null) {
                    current.removeListener(playbackListener);
                }
            }
            TrailerItem item = this.trailerItem;
            if (item != null) {
                ExoPlayer current = this.player;
                if (current != null) {
                    current.removeListener(item);
                }
            }
            ExoPlayer current = this.player;
            if (current != null) {
                current.stop();
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        this.listener = null;
        if (previousId != null) {
            PlaybackRegistry.unregister(previousId);
            PlayerManager.pool.get().releasePlayer(previousId);
        }
        this.player = null;
        this.mediaId = null;
        // Reuses the existing source name, or builds a fresh one from the time and "trailer_sw_".
        String name = this.sourceName;
        String nextSourceName;
        if (name == null) {
            nextSourceName = Strings.withPrefix(System.currentTimeMillis(), "trailer_sw_");
        } else {
            nextSourceName = name;
        }
        // Replays the stored URL with forced software video. The nested playTrailer creates a new
        // player, id and listeners. Because softwareFallback stays true, a second decoder failure
        // does not start another retry.
        playTrailer(nextSourceName, this.sourceLabel, trailerUrl, this.autoPlay, this.returnRef, true);
    }

    public final void releasePlayer() {
        try {
            cancelTimeout();
            PlaybackListener playbackListener = this.listener;
            if (playbackListener != null) {
                ExoPlayer player = this.player;
                if (player != null) {
                    player.removeListener(playbackListener);
                }
            }
            this.listener = null;
            // Passes the player, id, view and both the trailer and splash listeners to
            // PlaybackRegistry.release before the id is unregistered. Either listener may be null,
            // depending on which path started playback.
            PlaybackRegistry.release(this.player, this.mediaId, this.playerView, CollectionsKt.listOf(new Player.Listener[]{this.trailerItem, this.session}), "TrailerPlayer");
            String id = this.mediaId;
            if (id != null) {
                PlaybackRegistry.unregister(id);
            }
            // decoderMime, softwareFallback, autoPlay, sourceLabel and trailerType keep their
            // values through this reset.
            this.player = null;
            this.mediaId = null;
            this.trailerItem = null;
            this.session = null;
            this.sourceName = null;
            this.fallbackRef = null;
            this.splashActivity = null;
            this.retryPending = false;
            this.returnRef = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void playTrailer(String id, String label, String url, boolean autoPlay, ActivityRef returnRef, boolean forceSoftwareDecoder) {
        try {
            this.retryPending = false;
            // Kept for fallbackToSoftwareDecoder, which replays this URL.
            this.decoderMime = url;
            cancelTimeout();
            Context context = this.appContext;
            // fallbackToSoftwareDecoder passes true here to get a custom configuration with
            // software video. The default path below passes a null configuration to the helper.
            if (forceSoftwareDecoder) {
                AppLog.debug("TurboRenderersFactory: Criando factory com VÍDEO forçado em software (fallback de decoder HW)");
                TurboRenderersFactory renderersFactory = new TurboRenderersFactory(context, true);
                renderersFactory.softwareVideo = true;
                // Trailer configuration for the retry with software video decoding
                PlayerConfiguration configuration = new PlayerConfiguration(500, 5000, 250, 500, false, 1, 0, true, 0.4F,
                        10000L, 10000L, 20000, 20000, true, "ExoPlayer", true, 1, MediaType.TRAILER, false, true,
                        renderersFactory);
                final PlayerResult result = PlayerCreationHelper.createPlayer(context, PlayerCreationHelper$PlayerType.TRAILER, this.playerView, null, configuration, "TrailerPlayer-SWFallback");
                // If creation does not succeed, the method returns with no player set and no view
                // reset.
                if (PlayerCreationHelper.isSuccessful(result)) {
                    this.mediaId = result.mediaId;
                    this.player = result.player;
                    // Registers with 30000, while the splash path registers with 15000.
                    PlaybackRegistry.register(this, 30000L);
                    String createdId = this.mediaId;
                    // autoPlay and returnRef reach only TrailerItem; playback below starts either
                    // way.
                    TrailerItem item = new TrailerItem(createdId, id, label, autoPlay, new ServiceProvider(12), returnRef);
                    this.trailerItem = item;
                    ExoPlayer itemTarget = this.player;
                    if (itemTarget != null) {
                        itemTarget.addListener(item);
                    }
                    PlaybackListener playbackListener = new PlaybackListener(this, 1);
                    this.listener = playbackListener;
                    ExoPlayer listenerTarget = this.player;
                    if (listenerTarget != null) {
                        listenerTarget.addListener(playbackListener);
                    }
                    // Both listeners are attached before finishCreation and prepare, so they see
                    // every event from preparation onward.
                    PlayerCreationHelper.finishCreation(result, "TrailerPlayer");
                    ExoPlayer mediaTarget = this.player;
                    if (mediaTarget != null) {
                        mediaTarget.setMediaItem(MediaItem.fromUri(url));
                    }
                    ExoPlayer volumeTarget = this.player;
                    if (volumeTarget != null) {
                        volumeTarget.setVolume(AppConfig.TRAILER_VOLUME.floatValue());
                    }
                    ExoPlayer playTarget = this.player;
                    if (playTarget != null) {
                        // prepare must precede play so the media item set above is loaded before
                        // playback starts.
                        playTarget.prepare();
                        playTarget.play();
                    }
                    ExoPlayer readyTarget = this.player;
                    if (readyTarget != null) {
                        readyTarget.setPlayWhenReady(true);
                    }
                    TrailerItem attachedItem = this.trailerItem;
                    if (attachedItem != null) {
                        ExoPlayer attachTarget = this.player;
                        // TrailerItem is bound only after playback has been started.
                        attachedItem.bindPlayer(attachTarget);
                    }
                    return;
                }
                return;
            }
            // Default path that runs the same steps with the helper's own configuration and
            // without a retry name.
            final PlayerResult result2 = PlayerCreationHelper.createPlayer(context, PlayerCreationHelper$PlayerType.TRAILER, this.playerView, null, null, "TrailerPlayer");
            if (PlayerCreationHelper.isSuccessful(result2)) {
                this.mediaId = result2.mediaId;
                this.player = result2.player;
                PlaybackRegistry.register(this, 30000L);
                String createdId = this.mediaId;
                TrailerItem item = new TrailerItem(createdId, id, label, autoPlay, new ServiceProvider(12), returnRef);
                this.trailerItem = item;
                ExoPlayer itemTarget = this.player;
                if (itemTarget != null) {
                    itemTarget.addListener(item);
                }
                PlaybackListener playbackListener = new PlaybackListener(this, 1);
                this.listener = playbackListener;
                ExoPlayer listenerTarget = this.player;
                if (listenerTarget != null) {
                    listenerTarget.addListener(playbackListener);
                }
                PlayerCreationHelper.finishCreation(result2, "TrailerPlayer");
                ExoPlayer mediaTarget = this.player;
                if (mediaTarget != null) {
                    mediaTarget.setMediaItem(MediaItem.fromUri(url));
                }
                ExoPlayer volumeTarget = this.player;
                if (volumeTarget != null) {
                    volumeTarget.setVolume(AppConfig.TRAILER_VOLUME.floatValue());
                }
                ExoPlayer playTarget = this.player;
                if (playTarget != null) {
                    playTarget.prepare();
                    playTarget.play();
                }
                ExoPlayer readyTarget = this.player;
                if (readyTarget != null) {
                    readyTarget.setPlayWhenReady(true);
                }
                TrailerItem attachedItem = this.trailerItem;
                if (attachedItem != null) {
                    ExoPlayer attachTarget = this.player;
                    attachedItem.bindPlayer(attachTarget);
                }
            }
        } catch (Exception e) {
            e.getMessage();
            // The trailer views are reset only when an exception occurs and a returnRef argument
            // was given.
            if (returnRef != null) {
                new PlaybackException("Initialization failed", e, 1000);
                MainActivity.resetTrailerViews(returnRef.activity);
            }
        }
    }

    public final void stopPlayback() {
        this.trailerType.name();
        // Stops playback explicitly and then releases it. cleanup skips the stop and only
        // releases.
        ExoPlayer player = this.player;
        if (player != null) {
            player.stop();
        }
        releasePlayer();
    }

    @Override
    public final void cleanup() {
        releasePlayer();
    }

    /**
     * Static entry point for splash video. It marks the instance as SPLASH_SCREEN and names the
     * source before creating a SPLASH player.
     */
    public static void playSplash(TrailerPlayer trailerPlayer, String url) {
        trailerPlayer.trailerType = TrailerPlayer$TrailerType.SPLASH_SCREEN;
        trailerPlayer.sourceName = "App Splash Screen";
        Context context = trailerPlayer.appContext;
        // splashActivity is read before creation, so the failure handler below uses the same
        // reference that the session received.
        ActivityRef splashRef = trailerPlayer.splashActivity;
        try {
            final PlayerResult result = PlayerCreationHelper.createPlayer(context, PlayerCreationHelper$PlayerType.SPLASH, trailerPlayer.playerView, null, null, "TrailerPlayer");
            if (PlayerCreationHelper.isSuccessful(result)) {
                trailerPlayer.mediaId = result.mediaId;
                trailerPlayer.player = result.player;
                PlaybackRegistry.register(trailerPlayer, 15000L);
                String createdId = trailerPlayer.mediaId;
                // The PlaybackSession is the only listener on this path; no PlaybackListener or
                // TrailerItem is attached.
                PlaybackSession splashSession = trailerPlayer.session = new PlaybackSession(createdId, "App Splash Screen", new ServiceProvider(12), splashRef);
                ExoPlayer listenerTarget = trailerPlayer.player;
                if (listenerTarget != null) {
                    listenerTarget.addListener(splashSession);
                }
                PlayerCreationHelper.finishCreation(result, "TrailerPlayer");
                ExoPlayer mediaTarget = trailerPlayer.player;
                if (mediaTarget != null) {
                    mediaTarget.setMediaItem(MediaItem.fromUri(url));
                }
                ExoPlayer volumeTarget = trailerPlayer.player;
                if (volumeTarget != null) {
                    // The splash uses a fixed 0.4 volume, whereas trailers take
                    // AppConfig.TRAILER_VOLUME.
                    volumeTarget.setVolume(0.4f);
                }
                ExoPlayer playTarget = trailerPlayer.player;
                if (playTarget != null) {
                    playTarget.prepare();
                    playTarget.play();
                }
                ExoPlayer readyTarget = trailerPlayer.player;
                if (readyTarget != null) {
                    readyTarget.setPlayWhenReady(true);
                }
                PlaybackSession attachedSession = trailerPlayer.session;
                if (attachedSession != null) {
                    ExoPlayer attachTarget = trailerPlayer.player;
                    // The session is attached only after playback has been started, in the same
                    // order as bindPlayer on the trailer path.
                    attachedSession.attachPlayer(attachTarget);
                }
            }
        } catch (Exception e) {
            e.getMessage();
            // On failure the blackout view is hidden, the splash dialog is
            // dismissed if present, and isSplashShowing is cleared.
            if (splashRef != null) {
                new PlaybackException("Initialization failed", e, 1000);
                MainActivity activity = splashRef.activity;
                MainActivity companion = MainActivity.instance;
                activity.findViewById(R.id.blackout).setVisibility(View.GONE);
                Dialog dialog = activity.getSplashDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                MainActivity.isSplashShowing = false;
            }
        }
    }
}
