/*
 * Runs the video playback screen for one album or a series playlist. onCreateView finds the player
 * views, then onViewCreated calls initPlayer before setupUi, because setupUi ends by resolving the
 * album URL by provider and, for direct URLs, calling playDirect, which needs vodPlayer. The
 * series constructor flattens seasons into playlist and sets currentIndex, which drives the
 * episode buttons, auto-advance and the pre-VOD decision. Switching episodes saves progress,
 * rebuilds vodPlayer and reruns setupUi, while remote keys drive play/pause and stepped seeks, and
 * onBack saves progress, reports to finishListener and releases the player.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.exoplayer.features.VODPlayer$MediaType;
import com.melratec.ttv.models.Album;
import com.melratec.ttv.models.Episode;
import com.melratec.ttv.models.Season;
import com.melratec.ttv.models.Streaming;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listeners, handlers and runnables are built with a reference to this fragment; album,
 * currentIndex, playbackPositionMinutes and vodPlayer are replaced together on every episode
 * switch, so code reading one of them should read the others from the same switch.
 */
public final class WatchFragment extends BaseFragment implements NavigationListener {
    public BackPressHandler backPressHandler;
    public LinearLayout errorView;
    public LinearLayout loadingSpinner;
    public Album album;
    /**
     * Receives two kinds of result: (TRUE, "series_completed") from onPlaybackEnded, and
     * (shouldClose, progress fraction) from onBack. When null, neither result is reported.
     */
    public ResultCallback2 finishListener = null;
    /**
     * Written only by buildPreVodParams: false when a pre-VOD clip will play before the main
     * content, true otherwise.
     */
    public boolean mainContentReady = false;
    public Dialog dialog;
    /**
     * Start position in whole minutes, taken from initialPosition; playDirect turns it into
     * milliseconds, and any value above 0 stops buildPreVodParams from enabling pre-VOD.
     */
    public long playbackPositionMinutes = 0;
    /**
     * Five minutes, 300000 ms. In saveProgress and onBack any media whose duration is at most this
     * counts as watched only at 90 percent of its length.
     */
    public static final long PRE_VOD_DURATION = TimeUnit.MINUTES.toMillis(5);
    /**
     * Current seek jump; onKeyDown puts it back to 10 s and seek raises it once seekCount reaches
     * 15, 25 and 45.
     */
    public long seekStepMillis = TimeUnit.SECONDS.toMillis(10);
    /**
     * Number of seeks since the last onKeyDown; seek compares it with its thresholds before moving
     * and increments it afterwards.
     */
    public long seekCount = 0;
    public PlayerView playerView;
    public PlayerView prePlayerView;
    /**
     * Recomputed on each buildPreVodParams call as isEpisode or restored progress, so a value set
     * elsewhere lasts only until the next call.
     */
    public Boolean byPassPreVod = false;
    /**
     * Loaded once in setupUi. elevation scales the text size, offsetX and offsetY go to
     * CaptionStyleCompat as foreground and background colour, and blurRadius as its edge type.
     */
    public ShadowStyle subtitleStyle;
    /**
     * Looked up inside the player's controller layout, so it is null when that layout lacks the
     * view; every use checks for null.
     */
    public View watchFromStartButton;
    /**
     * Null before initPlayer and after releasePlayer, and briefly during playEpisodeAt; most
     * methods that use it check for null first.
     */
    public VodPlayerManager vodPlayer;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup
            viewGroup) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View fragment = layoutInflater.inflate(R.layout.fragment_watch, viewGroup, false);

        this.playerView = (PlayerView) fragment.findViewById(R.id.video_view);
        this.prePlayerView = (PlayerView) fragment.findViewById(R.id.pre_video_view);
        // Controls start hidden; the first Enter or D-pad centre press in onKeyUp shows them
        // instead of toggling playback.
        this.playerView.hideController();
        this.loadingSpinner = (LinearLayout) fragment.findViewById(R.id.available_loading_spinner);
        this.errorView = (LinearLayout) fragment.findViewById(R.id.available_error);
        // Searched in playerView, not in the fragment root, because the button lives in the
        // player's controller layout.
        this.watchFromStartButton = (View) this.playerView.findViewById(R.id.btn_watch_from_start);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // initPlayer has to run first: setupUi can reach playDirect, which calls
        // vodPlayer.playMedia without a null check.
        this.initPlayer();
        this.setupUi();

        this.backPressHandler = new BackPressHandler(this);
        OnBackPressedDispatcher dispatcher = this.requireActivity().getOnBackPressedDispatcher();
        // The back-press handler is registered against the view's lifecycle owner, so this check
        // has to come before dispatcher.addCallback.
        if (this.getView() == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner for " + this
                    + " when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Bound to the view lifecycle, so the dispatcher only calls the handler while the view is
        // started and drops the callback when the view is destroyed.
        dispatcher.addCallback(this.getViewLifecycleOwner(), this.backPressHandler);
        // Focus goes to the main container so D-pad key events reach this screen from the start,
        // in both normal and touch mode.
        view.findViewById(R.id.main_fragment).requestFocus();
        view.findViewById(R.id.main_fragment).requestFocusFromTouch();
    }

    /**
     * Does nothing on a TV device or when getActivity() is null. In that case neither the
     * requested orientation nor the panel margins change.
     */
    public void setOrientation(boolean isPortrait) {
        if (AppConfig.IS_TV_DEVICE || this.getActivity() == null)
            return;

        int orientation;
        // The two orientation values passed on are chosen only by isPortrait; the margin lookup
        // below uses the same flag.
        if (isPortrait) {
            orientation = 1;
        } else {
            orientation = 6;
        }

        this.requireActivity().setRequestedOrientation(orientation);

        // Both panels get the same start and end margin, picked from the portrait or landscape
        // dimension resource, so they stay aligned after rotation.
        if (this.playerView != null) {
            Resources resource = this.getResources();
            float margin;
            if (isPortrait) {
                margin = (float) resource.getDimensionPixelSize(R.dimen.player_side_margin_portrait);
            } else {
                margin = (float) resource.getDimensionPixelSize(R.dimen.player_side_margin);
            }

            View trackItemsScroll = this.playerView.findViewById(R.id.track_itens_scroll);

            if (trackItemsScroll != null) {
                android.view.ViewGroup.LayoutParams trackItemsScrollLayoutParams = trackItemsScroll.getLayoutParams();

                // Only MarginLayoutParams can hold margins; with any other params type the panel
                // is left as it is.
                if (trackItemsScrollLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) trackItemsScrollLayoutParams;
                    marginLayoutParams.setMarginStart((int) margin);
                    marginLayoutParams.setMarginEnd((int) margin);
                    // Setting the params again requests a new layout; changing the object alone
                    // would not move the view.
                    trackItemsScroll.setLayoutParams(marginLayoutParams);
                }
            }

            View constraintLayout3 = this.playerView.findViewById(R.id.constraintLayout3);

            if (constraintLayout3 != null) {
                android.view.ViewGroup.LayoutParams trackItemsScrollLayoutParams = constraintLayout3.getLayoutParams();

                if (trackItemsScrollLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) trackItemsScrollLayoutParams;
                    marginLayoutParams.setMarginStart((int) margin);
                    marginLayoutParams.setMarginEnd((int) margin);
                    constraintLayout3.setLayoutParams(marginLayoutParams);
                }
            }
        }
    }

    /**
     * Returns without change until setupUi has loaded subtitleStyle or when the player has no
     * SubtitleView. Embedded styles and font sizes from the stream are turned off so the user
     * settings win. Text size is 0.0533 of the view height times the scale; a scale of 1.5 gives
     * about 0.08.
     */
    public void applySubtitleStyle() {
        if (this.subtitleStyle == null || this.playerView == null) {
            return;
        }
        SubtitleView subtitleView = this.playerView.getSubtitleView();
        if (subtitleView == null) {
            return;
        }
        subtitleView.setApplyEmbeddedStyles(false);
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setFractionalTextSize(0.0533F * subtitleStyle.elevation);
        // Opaque black edge color when an edge type is set
        int n = -16777216;
        int n2;
        // An edge type of 0 leaves the edge colour at 0 as well.
        if (subtitleStyle.blurRadius != 0) {
            n2 = n;
        } else {
            n2 = 0;
        }

        // Argument order is foreground, background, window colour (0 here), edge type, edge colour
        // and a null typeface, which keeps the default font.
        subtitleView.setStyle(new CaptionStyleCompat(subtitleStyle.offsetX, subtitleStyle.offsetY, 0, subtitleStyle.blurRadius, n2, null));
    }

    /**
     * Pre-VOD is turned off for any playlist item (currentIndex found) and for any title with
     * saved progress; otherwise it is on only when the configured pre-VOD URL is non-empty and the
     * album's original type is "movies", in any case. For example, a movie with no progress and a
     * configured URL gives enablePreVod true, mainContentReady false and byPassPreVod false. Both
     * fields are written as side effects, and fromStart is passed through to the result unchanged.
     */
    public PreVodParams buildPreVodParams(boolean fromStart) {
        boolean isEpisode;
        boolean hasSequentialContent;
        boolean enablePreVod;
        String preVodUrl;

        isEpisode = playlist != null && !playlist.isEmpty() && currentIndex >= 0;
        hasSequentialContent = playbackPositionMinutes > 0;

        if (isEpisode || hasSequentialContent) {
            enablePreVod = false;
        } else {
            preVodUrl = AppConfig.playerState.preVodUrl;
            // The literal text "null" is treated the same as a missing URL, so a value stored as
            // that text never enables pre-VOD.
            if (preVodUrl == null || "null".equals(preVodUrl)) {
                preVodUrl = "";
            }
            // A null original type fails equalsIgnoreCase, so such albums never get a pre-VOD
            // clip.
            enablePreVod = !preVodUrl.isEmpty() && "movies".equalsIgnoreCase(album.getOriginalType());
        }

        byPassPreVod = isEpisode || hasSequentialContent;

        if (enablePreVod) {
            mainContentReady = false;
            Logger.logInfo("mainContentReady definido como FALSE - pré-VOD será reproduzido");
        } else {
            mainContentReady = true;
            Logger.logInfo("mainContentReady definido como TRUE - sem pré-VOD para esta mídia");
        }

        Logger.logInfo("Configuração pré-VOD: enablePreVOD=" + enablePreVod
                + ", isEpisode=" + isEpisode
                + ", hasNextEpisode=" + hasNextEpisode()
                + ", originalType=" + album.getOriginalType()
                + ", hasProgressToRestore=" + hasSequentialContent
                + ", playbackPosition=" + playbackPositionMinutes + " minutos"
                + ", byPassPreVod (instance)=" + byPassPreVod
                + ", mainContentReady=" + mainContentReady);

        // The URL reaches the result only when pre-VOD is enabled; in every other case the params
        // carry null.
        String preVodUrl2 = null;
        if (enablePreVod) {
            String baseUrl = AppConfig.playerState.preVodUrl;
            if (baseUrl == null || "null".equals(baseUrl)) {
                baseUrl = "";
            }
            preVodUrl2 = baseUrl;
        }

        // Passes the same five-minute length as PRE_VOD_DURATION, plus whether a next episode
        // exists and the album's provider.
        return new PreVodParams(
                enablePreVod,
                preVodUrl2,
                byPassPreVod,
                TimeUnit.MINUTES.toMillis(5),
                hasNextEpisode(),
                fromStart,
                album.getProvider()
        );
    }

    /**
     * Does nothing when a player already exists, which is why playEpisodeAt sets vodPlayer to null
     * before calling it. The fragment is registered as both the pre-VOD and the main-content
     * callback, and each holder gets its own PlayerStateListener instance. Needs playerView from
     * onCreateView and an attached context.
     */
    public void initPlayer() {
        if (this.vodPlayer != null) {
            return;
        }

        this.vodPlayer = new VodPlayerManager(this.requireContext(), this.playerView);

        this.vodPlayer.preVodView = this;
        Logger.logInfo("EpisodeSequenceCallback configurado");

        this.vodPlayer.mainContentView = this;
        Logger.logInfo("VODProgressReporter configurado");

        this.vodPlayer.preVodHolder = new PlayerStateListener(this);
        this.vodPlayer.mainHolder = new PlayerStateListener(this);

        Logger.logInfo("VODPlayer inicializado diretamente");
    }

    @Override
    public void onStateChanged(NavigationManager.State state) {
    }

    /**
     * With a next episode it moves on through playEpisodeAt(currentIndex + 1, false), so the next
     * episode always starts at zero. Otherwise it hides the next-episode panel and reports (TRUE,
     * "series_completed"); a single movie has currentIndex -1, so its end also takes this branch.
     * Any exception, such as requireView failing after the view is gone, is only logged.
     */
    public void onPlaybackEnded(VodPlaybackInfo playbackStatus) {
        Logger.logInfo("onPlaybackEnded - Episódio finalizado: ".concat(playbackStatus.title));

        try {
            boolean shouldPlayNext = hasNextEpisode();

            if (shouldPlayNext) {
                // playlist is a raw list; its entries come from Episode.getEpisodeItem and must be
                // Album instances for this cast.
                Album nextAlbum = (Album) this.playlist.get(currentIndex + 1);
                String nextItemTitle = nextAlbum.getTitle();

                Logger.logInfo("Auto-avanço para próximo episódio: " + nextItemTitle);
                playEpisodeAt(currentIndex + 1, false);

            } else {
                Logger.logInfo("Fim da série - nenhum próximo episódio");

                View nextEpisodeContainer = requireView().findViewById(R.id.next_episode_container);
                if (nextEpisodeContainer != null) {
                    nextEpisodeContainer.setVisibility(View.GONE);
                }

                if (this.finishListener != null) {
                    this.finishListener.onResult(Boolean.TRUE, "series_completed");
                }
            }

        } catch (Exception e) {
            Logger.logError("Erro em onPlaybackEnded: " + e.getMessage());
        }
    }

    /**
     * Does nothing when the fragment is detached or the error view was never found.
     */
    public void onPlaybackError(String error) {
        if (!this.isAdded()) {
            return;
        }

        View errorView = this.errorView;

        if (errorView == null) {
            return;
        }

        ShowDialogRunnable runnable = new ShowDialogRunnable(this, error, 1);

        // A view with no Handler is not attached to a window, so post would not run the dialog; in
        // that case it runs at once on the calling thread.
        if (errorView.getHandler() != null) {
            this.errorView.post((runnable));
        } else {
            runnable.run();
        }
    }

    /**
     * Same answer as hasNextEpisode, with the index and playlist size logged alongside it.
     */
    public boolean shouldPlayNextEpisode() {
        boolean canPlayNext = hasNextEpisode();
        Logger.logInfo("shouldPlayNextEpisode: " + canPlayNext + " (currentIndex=" + currentIndex + ", playlistSize=" + playlist.size() + ")");
        return canPlayNext;
    }

    /**
     * Runs from onViewCreated and again on every episode switch. The subtitle style is read from
     * the database only the first time, while subtitleStyle is still null.
     */
    public void setupUi() {
        // Defaults are set first, then each stored setting replaces its field only if it parses; a
        // stored scale of "abc" leaves elevation at 1.0. The database is read only while
        // subtitleStyle is still null.
        if (this.subtitleStyle == null) {
            final Context context = this.requireContext();
            final DatabaseHelper db = new DatabaseHelper(context, "brt_iptv", null, 1, 1);

            final ShadowStyle style = new ShadowStyle();

            style.elevation = 1.0F;
            style.offsetX = -1;
            style.offsetY = 0;
            style.blurRadius = 2;

            final String scale = db.getAppConfig("subtitle_scale");

            if (scale != null) {
                try {
                    style.elevation = Float.parseFloat(scale);
                } catch (final NumberFormatException ignored) {
                }
            }

            final String textColor = db.getAppConfig("subtitle_text_color");

            if (textColor != null) {
                try {
                    style.offsetX = Integer.parseInt(textColor);
                } catch (final NumberFormatException ignored) {
                }
            }

            final String bgColor = db.getAppConfig("subtitle_bg_color");

            if (bgColor != null) {
                try {
                    style.offsetY = Integer.parseInt(bgColor);
                } catch (final NumberFormatException ignored) {
                }
            }

            final String edgeType = db.getAppConfig("subtitle_edge_type");

            if (edgeType != null) {
                try {
                    style.blurRadius = Integer.parseInt(edgeType);
                } catch (final NumberFormatException ignored) {
                }
            }

            this.subtitleStyle = style;
        }

        // Runs on every setupUi call, so a rebuilt player view after an episode switch gets the
        // style again.
        this.applySubtitleStyle();

        // Configurar botões
        View.OnClickListener onConfigListener = new PlayerClickListener(this, 4);
        // Each PlayerClickListener gets this fragment and an action number: 4 and 5 here, 6 to 8
        // for the episode buttons, 3 for watch-from-start in playDirect.
        View.OnClickListener onAspectListener = new PlayerClickListener(this, 5);
        AppCompatButton onConfigButton = this.playerView.findViewById(R.id.show_languages);

        if (onConfigButton != null) {
            onConfigButton.setOnClickListener(onConfigListener);
            setupFocusButton(onConfigButton, R.string.player_audio_subtitles);
        }

        AppCompatButton changeAspectRatioButton = this.playerView.findViewById(R.id.change_aspect_ratio);

        if (changeAspectRatioButton != null) {
            changeAspectRatioButton.setOnClickListener(onAspectListener);
            setupFocusButton(changeAspectRatioButton, R.string.player_aspect_ratio);
        }

        // Does nothing for views that are not AppCompatButton, and does nothing outside a TV
        // device.
        setupFocusButton(this.watchFromStartButton, R.string.watch_from_start);

        // Botões de episódio (apenas para séries com playlist)
        boolean isSeries = !this.playlist.isEmpty() && currentIndex >= 0;

        // Botão Episódios
        View episodesButton = this.playerView.findViewById(R.id.btn_episodes);

        // Listeners are attached even while the button is hidden, so the buttons work again as
        // soon as a later setupUi shows them.
        if (episodesButton != null) {
            int v = isSeries ? View.VISIBLE : View.GONE;

            episodesButton.setVisibility(v);
            episodesButton.setOnClickListener(new PlayerClickListener(this, 6));
            setupFocusButton(episodesButton, R.string.player_episodes);
        }

        // Botão Episódio anterior
        View prevEpisodeButton = this.playerView.findViewById(R.id.btn_prev_episode);

        if (prevEpisodeButton != null) {
            // Shown from the second episode on; at index 0 there is nothing earlier to play.
            boolean showPrev = isSeries && currentIndex > 0;

            prevEpisodeButton.setVisibility(showPrev ? View.VISIBLE : View.GONE);
            prevEpisodeButton.setOnClickListener(new PlayerClickListener(this, 7));
            setupFocusButton(prevEpisodeButton, R.string.player_prev_episode);
        }

        // Botão Próximo episódio
        View nextEpisodeButton = this.playerView.findViewById(R.id.btn_next_episode);

        if (nextEpisodeButton != null) {
            // With three episodes, index 2 hides the button, because hasNextEpisode needs
            // currentIndex < size - 1.
            boolean showNext = isSeries && hasNextEpisode();

            nextEpisodeButton.setVisibility(showNext ? View.VISIBLE : View.GONE);
            nextEpisodeButton.setOnClickListener(new PlayerClickListener(this, 8));
            setupFocusButton(nextEpisodeButton, R.string.player_next_episode);
        }

        AppCompatButton speedButton = this.playerView.findViewById(R.id.btn_speed);

        if (speedButton != null) {
            // The label and colour are read from the current vodPlayer, so after playEpisodeAt
            // rebuilds it they show the new player's speed.
            updateSpeedButton(speedButton);
            speedButton.setOnClickListener(new ActionClickListener(this, 18, speedButton));
        }

        // With a null album nothing is loaded and no player URL is resolved.
        if (this.album != null) {
            // A missing logo, title, subtitle or time-bar view throws here; it is logged and
            // loading below still goes ahead.
            try {
                AppCompatImageView mediaLogo = this.playerView.findViewById(R.id.control_media_logo);

                ImageLoader.load(this.requireContext(), this.album.getLogo(), mediaLogo, null);

                AppCompatTextView itemName = this.playerView.findViewById(R.id.control_item_name);
                itemName.setText(this.album.getTitle());

                // Series show their tag in the subtitle line; every other type hides that line.
                if ("series".equalsIgnoreCase(this.album.getType())) {
                    this.playerView.findViewById(R.id.exo_subtitle_media).setVisibility(View.VISIBLE);
                    ((TextView) this.playerView.findViewById(R.id.exo_subtitle_media)).setText(this.album.getTag());
                } else {
                    this.playerView.findViewById(R.id.exo_subtitle_media).setVisibility(View.GONE);
                }

                this.playerView.setResizeMode(0);

                DefaultTimeBar timeBar = this.playerView.findViewById(R.id.exo_progress);
                // Each D-pad step on the time bar moves 60000 ms, one minute, unlike the 10 s seek
                // in onKeyUp.
                timeBar.setKeyTimeIncrement(60000L);
                this.playerView.requestFocus();

            } catch (Exception e) {
                Logger.logError("Erro ao configurar UI do player: " + e.getMessage());
            }

            // The error panel is hidden before each new load, so an earlier failure does not stay
            // on screen.
            this.errorView.setVisibility(View.GONE);

            // getProvider() must not be null: this call is outside any try, and the lowercased
            // value chooses the loading route below.
            String provider = this.album.getProvider().toLowerCase();
            String urlDebugLog = "";
            // A URL that is null, blank or "-" builds a diagnostic line with the album fields and
            // up to 12 stack frames from the app's own package. It is sent only when debug logging
            // is on.
            try {
                String urlAtStart = this.album.getUrl();
                boolean suspicious = urlAtStart == null
                        || urlAtStart.trim().isEmpty()
                        || urlAtStart.trim().equals("-");
                if (suspicious) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("🐛 URL_HIFEN_DEBUG: getUrl() suspeito='").append(urlAtStart).append("'");
                    sb.append(" | provider=").append(provider);
                    sb.append(" | tag=").append(this.album.getTag());
                    sb.append(" | title=").append(this.album.getTitle());
                    sb.append(" | id=").append(this.album.getId());
                    sb.append(" | type=").append(this.album.getType());
                    sb.append(" | originalType=").append(this.album.getOriginalType());
                    sb.append(" | sequence=").append(this.album.getSequence());
                    sb.append(" | watching=").append(this.album.getWatching());
                    sb.append(" | watched=").append(this.album.getWatched());
                    sb.append(" | playlistSize=").append(this.playlist.size());
                    sb.append(" | currentIndex=").append(this.currentIndex);
                    sb.append("\n   ORIGEM (stack):");
                    StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                    int appFrames = 0;
                    for (StackTraceElement el : stack) {
                        String cls = el.getClassName();
                        if (cls.startsWith("com.melratec.ttv")) {
                            sb.append("\n     at ").append(cls).append(".").append(el.getMethodName())
                                    .append("(").append(el.getFileName()).append(":").append(el.getLineNumber()).append(")");
                            // appFrames counts only the app frames appended, so the cap is 12 app
                            // frames, not 12 frames overall.
                            if (++appFrames >= 12) break;
                        }
                    }
                    urlDebugLog = sb.toString();
                }
            } catch (Exception e) {
                // A failure while building the log still leaves a non-empty message, so it is sent
                // the same way.
                urlDebugLog = "🐛 URL_HIFEN_DEBUG: falha ao gerar log de diagnóstico: " + e.getMessage();
            }
            if (!urlDebugLog.isEmpty()) {
                String errorLog = "[ERROR] ".concat(urlDebugLog);
                if (AppConfig.debugLogEnabled) {
                    new LogTask(errorLog, 0).execute(new String[0]);
                }
            }
            // The first matching substring wins. Both remote routes hand the raw URL to a
            // background task with a ResultHandler carrying a different number, 0 or 1, instead of
            // calling playDirect here.
            if (provider.contains("mega")) {
                this.requireContext();
                String url = this.album.getUrl();
                ResultHandler handler = new ResultHandler(this, 0);

                NetworkTask task = new NetworkTask(1);

                task.input = url;
                task.callback = handler;

                task.execute(new String[0]);
            } else if (provider.contains("cloud")) {
                this.requireContext();
                String url = this.album.getUrl();
                ResultHandler handler = new ResultHandler(this, 1);

                ConnectivityChecker checker = new ConnectivityChecker();

                checker.message = url;
                checker.context = urlDebugLog;
                checker.callback = handler;

                checker.execute(new String[0]);
            } else {
                String url = this.album.getUrl();
                // Only null stops the direct route; blank or "-" URLs still go on to playDirect.
                if (url == null) {
                    this.errorView.setVisibility(View.VISIBLE);
                    return;
                }
                // The template is filled with the session token, then the region; "a/%s/%s/b" with
                // token "t" and region "r" becomes "a/t/r/b".
                if (url.contains("%s/%s")) {
                    final SourceLink session = AppConfig.provider;
                    url = String.format(url, session.token, session.region);
                }
                // Only spaces are encoded; every other character in the URL is passed on as it is.
                this.playDirect(url.replace(" ", "%20"));
            }
        }
    }

    /**
     * Whole speeds show without decimals, for example "2x"; others are rounded to two places, so
     * 1.5 fails the rint test and becomes "1.5x". Any speed more than 0.01 away from 1.0 turns the
     * text and icon saffron, and with no player 1.0 and white are used.
     */
    public void updateSpeedButton(AppCompatButton speedButton) {
        float speed = this.vodPlayer != null ? this.vodPlayer.playbackSpeed : 1.0f;

        String label;
        if (speed == (float) Math.rint(speed)) {
            label = (int) speed + "x";
        } else {
            label = (Math.round(speed * 100f) / 100f) + "x";
        }
        speedButton.setText(label);

        boolean isModified = Math.abs(speed - 1.0f) > 0.01f;
        int color = isModified ? this.requireContext().getColor(R.color.pallet_saffron) : this.requireContext().getColor(R.color.white);
        speedButton.setTextColor(color);
        ColorStateList tint = ColorStateList.valueOf(color);

        // The platform tint method exists from API 24; older versions use the AppCompat support
        // method for the same tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            speedButton.setCompoundDrawableTintList(tint);
        } else {
            speedButton.setSupportCompoundDrawablesTintList(tint);
        }
    }

    @Override
    public Streaming getStreaming() {
        // A new Streaming object with the same fixed value is built on every call.
        return new Streaming("TVX");
    }

    @Override
    public void onKeyDown(Integer code, KeyEvent event) {
        // Each call puts the seek step back to 10 s and the count to zero, which restarts the
        // stepping in seek.
        this.seekStepMillis = TimeUnit.SECONDS.toMillis(10L);
        this.seekCount = 0L;
    }

    /**
     * Needs a live player; without one every key is ignored. Only Enter, D-pad centre, left and
     * right act; every other key does nothing, and any exception is logged.
     */
    @Override
    public void onKeyUp(Integer code, KeyEvent event) {
        try {
            if (this.vodPlayer == null || this.vodPlayer.player == null) return;

            boolean isCenter = event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER;
            boolean isLeftOrRight = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT;

            // Enter and D-pad centre first call showController() while the controller is not
            // visible. Only when it is do they pass the inverse of getPlayWhenReady() to
            // setPlayWhenReady.
            if (isCenter) {
                boolean isShowing = this.playerView.isControllerVisible();

                if (!isShowing) {
                    this.playerView.showController();
                } else {
                    boolean isPlaying = this.vodPlayer.player.getPlayWhenReady();
                    Player exoPlayer = this.vodPlayer.player;
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(!isPlaying);
                    }
                }
            } else if (isLeftOrRight) {
                View focus = this.playerView.findFocus();
                View panel = this.playerView.findViewById(R.id.track_itens);

                // If nothing has focus or the track panel is missing, the seek goes ahead.
                if (focus != null && panel != null) {
                    if (focus == panel) {
                        return; // Evita seek quando o foco está no painel direto
                    }
                    // Walks up every ancestor of the focused view, so focus anywhere inside the
                    // track panel leaves left and right for moving through the panel.
                    ViewParent parent = focus.getParent();
                    while (parent != null) {
                        if (parent == panel) {
                            return; // Evita seek quando o foco está dentro do painel
                        }
                        parent = parent.getParent();
                    }
                }

                // Right seeks forward and left seeks backward.
                this.seek(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        } catch (Exception e) {
            Logger.logError("Erro no controle de teclas: " + e.getMessage());
        }
    }

    /**
     * Size 5 with index 3 gives true and index 4 gives false; index -1 or an empty list (size - 1
     * is -1) always gives false.
     */
    public boolean hasNextEpisode() {
        return currentIndex >= 0 && currentIndex < playlist.size() - 1;
    }

    /**
     * Matches by id equality and returns the first match; a null target, a null id or no match
     * gives -1, and null entries are skipped.
     */
    public int indexOfAlbum(Album target) {
        if (target == null || target.getId() == null) return -1;
        for (int i = 0; i < playlist.size(); i++) {
            Album item = (Album) playlist.get(i);
            if (item != null && target.getId().equals(item.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An index out of range is logged and nothing changes.
     */
    public void playEpisodeAt(int index, boolean restoreProgress) {
        if (index < 0 || index >= playlist.size()) {
            Logger.logWarning("playEpisodeAt: índice inválido " + index + " (size=" + playlist.size() + ")");
            return;
        }
        // Progress of the episode being left is saved first, while the old player still has its
        // state; 125000 ms is stored as 2 minutes.
        if (this.vodPlayer != null) {
            VodPlaybackInfo state = this.vodPlayer.getPlaybackState();
            if (state != null) {
                this.saveProgress(TimeUnit.MILLISECONDS.toMinutes(state.positionMs));
            }
        }
        currentIndex = index;
        album = (Album) playlist.get(index);
        // Without restoreProgress the episode starts at 0; with it, initialPosition decides, and a
        // finished episode also starts at 0.
        playbackPositionMinutes = restoreProgress ? initialPosition(album) : 0L;
        byPassPreVod = true;
        // The track cache is cleared so saveProgress builds fresh track JSON for the new episode.
        tracksJson = null;
        tracksExtracted = false;
        View nextContainer = requireView().findViewById(R.id.next_episode_container);
        if (nextContainer != null) nextContainer.setVisibility(View.GONE);
        if (this.vodPlayer != null) {
            // The old player has to be set to null, or initPlayer would return early and keep it.
            this.vodPlayer.release();
            this.vodPlayer = null;
        }
        this.initPlayer();
        // setupUi loads the new album's URL, which starts playback of the chosen episode.
        this.setupUi();
        Logger.logInfo("Troca para episódio index=" + index + " (" + this.album.getTag() + ")");
    }

    /**
     * Needs vodPlayer and a non-null album id. The start position is converted from minutes, so 42
     * minutes becomes 2520000 ms.
     */
    public void playDirect(String url) {
        PreVodParams params = buildPreVodParams(false);
        long startPositionMs = TimeUnit.MINUTES.toMillis(this.playbackPositionMinutes);

        VODPlayer$MediaType mediaType;
        String originalType = album.getOriginalType();
        if (originalType == null) {
            mediaType = VODPlayer$MediaType.OTHER;
        } else {
            // The original type is compared in lower case; a null or unknown type is played as
            // OTHER.
            switch (originalType.toLowerCase()) {
                case "movies":
                    mediaType = VODPlayer$MediaType.MOVIE;
                    break;
                case "series":
                    mediaType = VODPlayer$MediaType.TV_EPISODE;
                    break;
                case "documentaries":
                    mediaType = VODPlayer$MediaType.DOCUMENTARY;
                    break;
                default:
                    mediaType = VODPlayer$MediaType.OTHER;
                    break;
            }
        }

        // A null tag is replaced by the fixed fallback title, so playMedia always receives a
        // title.
        this.vodPlayer.playMedia(
                album.getId().toString(),
                album.getTag() != null ? album.getTag() : "Sem título",
                url,
                params,
                null,
                mediaType,
                startPositionMs
        );

        // Global playback state is set only after playMedia is called; releasePlayer clears
        // isSubscribed and cancelReason again.
        AppConfig.ticket = album.getId().toString();
        AppConfig.isSubscribed = true;
        AppConfig.cancelReason = album.getProvider().toUpperCase();

        // The button becomes visible only once direct playback has started.
        if (this.watchFromStartButton != null) {
            this.watchFromStartButton.setVisibility(View.VISIBLE);

            this.watchFromStartButton.setOnClickListener(new PlayerClickListener(this, 3));
        }

        Logger.logInfo("Reprodução direta iniciada: " + this.album.getTag());
    }

    /**
     * Episode items in season order, flattened by the series constructor; empty for a single
     * title. The list object is final and never replaced.
     */
    public final ArrayList playlist = new ArrayList();
    /**
     * Stays -1 for a single title or when the album is not in the playlist; series buttons,
     * auto-advance and the pre-VOD rule all check for >= 0.
     */
    public int currentIndex = -1;

    public ArrayList seasons = null;
    public long playbackStartTime = 0;
    /**
     * Track JSON cached for saveProgress and sent with every save; null when it could not be
     * built.
     */
    public String tracksJson = null;
    /**
     * True only after both the current video and audio formats were known while the JSON was
     * built; until then each save builds it again.
     */
    public boolean tracksExtracted = false;
    /** Set when the pre-VOD clip has finished (VodPlayerManager.onPreVodFinished). */
    public boolean preVodCompleted = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final float[] PLAYBACK_SPEEDS = {
            1.0f,
            1.25f,
            1.5f,
            2.0f
    };

    /**
     * Every player step checks for null, so calling it again after a release only repeats the
     * orientation call and the global resets. setOrientation(false) takes the non-portrait branch,
     * and the dialog is dismissed before the player is released.
     */
    public void releasePlayer() {
        Logger.logInfo("Liberando player");
        this.setOrientation(false);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        AppConfig.isSubscribed = false;
        AppConfig.cancelReason = "";
        if (this.vodPlayer != null) {
            this.vodPlayer.release();
            this.vodPlayer = null;
        }
        // Both views are detached from their players so neither keeps the released player.
        if (this.playerView != null && this.playerView.getPlayer() != null) {
            this.playerView.setPlayer(null);
        }
        if (this.prePlayerView != null && this.prePlayerView.getPlayer() != null) {
            this.prePlayerView.setPlayer(null);
        }
    }

    /**
     * Single-title screen: playlist stays empty and currentIndex stays -1, so series buttons are
     * hidden and the end of playback reports completion. album must not be null, since its getters
     * run at once.
     */
    public WatchFragment(Album album, ResultCallback2 finishListener) {
        super();
        this.finishListener = finishListener;
        this.album = album;

        Logger.logInfo("WatchFragment iniciado para álbum: " + album.getTag() +
                ", getWatching(): " + album.getWatching() +
                ", getWatched(): " + album.getWatched());

        this.playbackPositionMinutes = initialPosition(album);
    }

    /**
     * Null seasons, null episode lists, null episodes and episodes without an item are skipped,
     * and the order is kept. Seasons of 3 and 2 episodes give 5 entries, and an album matching the
     * fourth gets currentIndex 3. If its id is not found, the index is -1 and the title plays as a
     * single item. seasons itself must not be null.
     */
    public WatchFragment(Album album, ArrayList seasons, ResultCallback2 finishListener) {
        super();
        this.finishListener = finishListener;
        this.album = album;
        this.seasons = seasons;

        playlist.clear();
        for (Object seasonAny : seasons) {
            Season season = (Season) seasonAny;
            if (season != null && season.getEpisodes() != null) {
                for (Object episodeAny : season.getEpisodes()) {
                    Episode ep = (Episode) episodeAny;
                    if (ep != null && ep.getEpisodeItem() != null) {
                        playlist.add(ep.getEpisodeItem());
                    }
                }
            }
        }
        currentIndex = indexOfAlbum(this.album);

        Logger.logInfo("WatchFragment iniciado para álbum: " + album.getTag() +
                ", originalType: " + album.getOriginalType() +
                ", getWatching(): " + album.getWatching() +
                ", getWatched(): " + album.getWatched() +
                ", playlistSize: " + playlist.size() +
                ", currentIndex: " + currentIndex);

        this.playbackPositionMinutes = initialPosition(album);
    }

    @Override
    public void onReset() {
        // Used when this screen is reset: focus goes back to the player view so key events reach
        // it again.
        View view = this.playerView;

        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * Watching 30 of 45 minutes returns 30, and watching 45 of 45 returns 0 because the title is
     * finished. Watching 30 with unknown length returns 30, and a null album or null watching
     * value returns 0.
     */
    public static long initialPosition(Album album) {
        int lastPosition = album != null && album.getWatching() != null ? album.getWatching() : 0;

        if (lastPosition <= 0) {
            Logger.logInfo("Sem progresso anterior, iniciando do zero");
            return 0;
        }

        Integer totalMinutes = album != null ? album.getMinutes() : null;

        if (totalMinutes != null && totalMinutes > 0 && lastPosition >= totalMinutes) {
            Logger.logInfo("Mídia já concluída (" + lastPosition + "/" + totalMinutes + " min), iniciando do zero");
            return 0;
        }

        Logger.logInfo("Progresso detectado, playbackPosition definida para: " + lastPosition + " minutos");
        return lastPosition;
    }

    public void seek(boolean isForward) {
        // The showController() call happens before the player check, so it runs even when no seek
        // follows.
        if (!this.playerView.isControllerVisible()) {
            this.playerView.showController();
        }

        if (this.vodPlayer == null || this.vodPlayer.player == null) {
            if (AppConfig.debugLogEnabled) {
                new LogTask("[ERROR] Player não disponível para seek", 0).execute(new String[0]);
            }
            return;
        }

        // Thresholds are checked before moving, using the count of earlier seeks, so the 16th seek
        // is the first with the new step. The direction at that seek decides the step, and it
        // stays until onKeyDown resets it.
        if (this.seekCount == 15) {
            this.seekStepMillis = TimeUnit.SECONDS.toMillis(isForward ? 20L : 10L);
        }

        if (this.seekCount == 25) {
            this.seekStepMillis = TimeUnit.SECONDS.toMillis(isForward ? 40L : 30L);
        }

        if (this.seekCount == 45) {
            this.seekStepMillis = TimeUnit.SECONDS.toMillis(isForward ? 60L : 40L);
        }

        long currentPosition = this.vodPlayer.player.getCurrentPosition();
        long newPosition;

        // The target is clamped to the range from 0 to the value from getDuration(). For example,
        // at 5000 ms a 10 s backward seek goes to 0.
        if (isForward) {
            newPosition = currentPosition + seekStepMillis;
            long duration = this.vodPlayer.player.getDuration();
            if (newPosition > duration) {
                newPosition = duration;
            }
        } else {
            newPosition = currentPosition - seekStepMillis;
            if (newPosition < 0) {
                newPosition = 0;
            }
        }

        // Seeking to 0 when going back, for example from 5000 ms with a 10 s step, is a normal
        // case and not an error.
        this.vodPlayer.player.seekTo(newPosition);

        // Counts every seek that reached the player, whether it was clamped or not.
        this.seekCount++;

        Logger.logInfo("Seek " + (isForward ? "forward" : "backward") + ": " + seekStepMillis + "ms");
    }

    /**
     * With a duration of at most five minutes, the minutes passed in are replaced: the full total
     * if the position is at least 90 percent, otherwise 0. The total is at least the album's
     * minutes and at least 1; a 240000 ms clip at 220000 ms (limit 216000) on an album of 95
     * minutes saves 95. The album always gets the new watching value, but it is sent to storage
     * only when the total is above 0, so without player state nothing is sent.
     */
    public void saveProgress(long watchedMinutes) {
        if (album == null) return;

        // Obter estado atual do player
        VodPlaybackInfo state = vodPlayer != null ? vodPlayer.getPlaybackState() : null;
        long totalDurationMs = state != null ? state.durationMs : 0;
        long currentPositionMs = state != null ? state.positionMs : 0;
        long totalDurationMinutes = TimeUnit.MILLISECONDS.toMinutes(totalDurationMs);

        if (totalDurationMs > 0 && totalDurationMs <= PRE_VOD_DURATION) {
            Integer originalMinutes = album.getMinutes();
            long preVodDefaultMinutes = originalMinutes != null ? originalMinutes : 0;
            totalDurationMinutes = Math.max(totalDurationMinutes, preVodDefaultMinutes);
            totalDurationMinutes = Math.max(totalDurationMinutes, 1);

            boolean isWatched = currentPositionMs >= (totalDurationMs * 0.9f);
            watchedMinutes = isWatched ? totalDurationMinutes : 0;
        }

        album.setWatching((int) watchedMinutes);

        if (totalDurationMinutes > 0) {
            // Builds {"video":[], "audio":[], "subtitles":[]} with one object per format of each
            // group for renderer types 2, 1 and 3. Unset values (-1 or null) are left out and a
            // missing language becomes "und".
            if (!tracksExtracted) {
                try {
                    DefaultTrackSelector trackSelector = vodPlayer != null ? vodPlayer.getTrackSelector() : null;
                    MappingTrackSelector.MappedTrackInfo mappedInfo = trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
                    if (mappedInfo != null) {
                        Format videoDefaults = null;
                        Format audioDefaults = null;

                        // Formats now playing fill gaps in the listed video and audio tracks
                        // through mergeTrackFormat; subtitle tracks are not merged.
                        if (vodPlayer.player instanceof ExoPlayer) {
                            ExoPlayer exo = (ExoPlayer) vodPlayer.player;
                            videoDefaults = exo.getVideoFormat();
                            audioDefaults = exo.getAudioFormat();
                        }

                        tracksExtracted = videoDefaults != null && audioDefaults != null;

                        JSONArray videoTracks = new JSONArray();
                        JSONArray audioTracks = new JSONArray();
                        JSONArray subtitleTracks = new JSONArray();

                        for (int rendererIndex = 0; rendererIndex < mappedInfo.getRendererCount(); rendererIndex++) {
                            int trackType = mappedInfo.getRendererType(rendererIndex);

                            // Renderers of any other type add nothing to the JSON.
                            if (trackType != 2 && trackType != 1 && trackType != 3) continue;

                            TrackGroupArray trackGroups = mappedInfo.getTrackGroups(rendererIndex);

                            for (int g = 0; g < trackGroups.length; g++) {
                                for (int t = 0; t < trackGroups.get(g).length; t++) {
                                    Format merged = trackGroups.get(g).getFormat(t);
                                    JSONObject trackObj = new JSONObject();

                                    if (trackType == 2) {
                                        merged = mergeTrackFormat(merged, videoDefaults);
                                        int w = merged.width;
                                        int h = merged.height;

                                        if (w != -1 && h != -1) {
                                            trackObj.put("width", w);
                                            trackObj.put("height", h);
                                        }
                                        if (merged.frameRate != -1.0f) trackObj.put("frameRate", merged.frameRate);
                                        if (merged.bitrate != -1) trackObj.put("bitrate", merged.bitrate);
                                        if (merged.codecs != null) trackObj.put("codecs", merged.codecs);
                                        if (merged.sampleMimeType != null) trackObj.put("mimeType", merged.sampleMimeType);
                                        videoTracks.put(trackObj);

                                    } else if (trackType == 1) {
                                        merged = mergeTrackFormat(merged, audioDefaults);
                                        trackObj.put("language", merged.language != null ? merged.language : "und");
                                        if (merged.label != null) trackObj.put("label", merged.label);
                                        if (merged.codecs != null) trackObj.put("codecs", merged.codecs);
                                        if (merged.sampleMimeType != null) trackObj.put("mimeType", merged.sampleMimeType);
                                        if (merged.bitrate != -1) trackObj.put("bitrate", merged.bitrate);
                                        if (merged.channelCount != -1) trackObj.put("channelCount", merged.channelCount);
                                        if (merged.sampleRate != -1) trackObj.put("sampleRate", merged.sampleRate);
                                        audioTracks.put(trackObj);

                                    } else {
                                        trackObj.put("language", merged.language != null ? merged.language : "und");
                                        if (merged.label != null) trackObj.put("label", merged.label);
                                        if (merged.sampleMimeType != null) trackObj.put("mimeType", merged.sampleMimeType);
                                        subtitleTracks.put(trackObj);
                                    }
                                }
                            }
                        }

                        JSONObject tracksRoot = new JSONObject();
                        tracksRoot.put("video", videoTracks);
                        tracksRoot.put("audio", audioTracks);
                        tracksRoot.put("subtitles", subtitleTracks);
                        tracksJson = tracksRoot.toString();
                    } else {
                        tracksJson = null;
                    }
                } catch (Exception e) {
                    Logger.logWarning("Erro ao extrair tracks JSON: " + e.getMessage());
                    tracksJson = null;
                }
            }

            // Runs on the shared thread pool instead of the default serial executor, so it does
            // not wait behind other AsyncTasks.
            new SaveProgressTask(album.getId(), watchedMinutes, totalDurationMinutes, tracksJson)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Only fields unset in format, -1 or null, are copied from defaultFormat; set values are kept.
     * A null default returns format as it is, and so do two different non-null MIME types. A track
     * with bitrate -1 and a default of 128000 comes back with 128000, and its own width of 1280 is
     * kept.
     */
    public static Format mergeTrackFormat(Format format, Format defaultFormat) {
        if (defaultFormat == null) return format;
        if (format.sampleMimeType != null && defaultFormat.sampleMimeType != null &&
                !format.sampleMimeType.equals(defaultFormat.sampleMimeType)) return format;

        Format.Builder builder = format.buildUpon();
        if (format.bitrate == -1 && defaultFormat.bitrate != -1) builder.setAverageBitrate(defaultFormat.bitrate);
        if (format.frameRate == -1f && defaultFormat.frameRate != -1f) builder.setFrameRate(defaultFormat.frameRate);
        if (format.width == -1 && defaultFormat.width != -1) builder.setWidth(defaultFormat.width);
        if (format.height == -1 && defaultFormat.height != -1) builder.setHeight(defaultFormat.height);
        if (format.channelCount == -1 && defaultFormat.channelCount != -1) builder.setChannelCount(defaultFormat.channelCount);
        if (format.sampleRate == -1 && defaultFormat.sampleRate != -1) builder.setSampleRate(defaultFormat.sampleRate);
        if (format.codecs == null && defaultFormat.codecs != null) builder.setCodecs(defaultFormat.codecs);

        return builder.build();
    }

    /**
     * On a TV device the button shows its label only while focused and is blank
     * otherwise. The listener keeps that in step.
     */
    public static void setupFocusButton(View view, int textResId) {
        // Does nothing off a TV device, for null and for any view that is not an AppCompatButton,
        // such as a plain View found by id.
        if (!AppConfig.IS_TV_DEVICE || view == null || !(view instanceof AppCompatButton)) {
            return;
        }

        AppCompatButton buttonView = (AppCompatButton) view;

        buttonView.setOnFocusChangeListener(new FocusChangeListener2(buttonView, textResId));
        // The listener fires only on focus changes, so the text is set once here to match the
        // current focus.
        buttonView.setText(buttonView.hasFocus() ? buttonView.getContext().getString(textResId) : "");
    }

    @Override
    public void onBack() {
        ResultCallback2 callback = this.finishListener;
        try {
            // Progress is saved and the result reported only when there is a callback and the
            // player has state; the release below runs in every case.
            if (callback != null && vodPlayer != null) {
                VodPlaybackInfo state = vodPlayer.getPlaybackState();
                if (state != null) {
                    long durationMs = state.durationMs;
                    long positionMs = state.positionMs;
                    long durationMinutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);
                    long positionMinutes = TimeUnit.MILLISECONDS.toMinutes(positionMs);
                    // Fraction of the media played, 0 when the duration is unknown; 92 of 100
                    // minutes gives 0.92.
                    float progress = durationMs > 0 ? (float) positionMs / durationMs : 0f;
                    // Has to run before releasePlayer, because saveProgress reads the player's
                    // state and track info.
                    saveProgress(positionMinutes);

                    boolean shouldClose;
                    // Short media count as finished at 90 percent. Others count when at most 8
                    // whole minutes remain: 6030000 ms is 100 minutes, so at 92 minutes the
                    // remainder is 8 and shouldClose is true.
                    if (durationMs > 0 && durationMs <= PRE_VOD_DURATION) {
                        shouldClose = positionMs >= (durationMs * 0.9f);
                    } else {
                        shouldClose = durationMs > 0 && (durationMinutes - positionMinutes) <= 8;
                    }
                    // Both values are boxed, so the callback receives a Boolean and a Float.
                    callback.onResult(shouldClose, progress);
                }
            }

            this.releasePlayer();
        } catch (Exception e) {
            Logger.logError("Erro ao finalizar fragment: " + e.getMessage());
            // Mesmo em erro, liberar player para evitar resource leak
            this.releasePlayer();
        }
    }
}
