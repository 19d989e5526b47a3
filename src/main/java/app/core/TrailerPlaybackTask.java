package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class TrailerPlaybackTask implements Runnable {
    public final View anchorView;
    public final TrailerPlayer owner;
    public final PlayerView playerView;
    public final String trailerUrl;
    public final View containerView;

    public TrailerPlaybackTask(View view, TrailerPlayer owner, PlayerView playerView, String trailerUrl, View containerView) {
        this.anchorView = view;
        this.owner = owner;
        this.playerView = playerView;
        this.trailerUrl = trailerUrl;
        this.containerView = containerView;
    }

    @Override
    public final void run() {
        View anchorView = this.anchorView;

        // Focus is checked when the task runs, not when it is created, so a task that runs after
        // its view has lost focus only logs a message.
        if (anchorView.hasFocus()) {
            PlayerView playerView = this.playerView;
            // The view is hidden and cut off from any earlier player before a new player is built.
            playerView.setVisibility(View.GONE);
            if (playerView.getPlayer() != null) {
                playerView.setPlayer(null);
            }
            Logger.logInfo("[LARGE] Starting trailer playback");

            TrailerPlayer playbackHost = owner;

            IssueSelectedListener callback = new IssueSelectedListener(playbackHost, anchorView, containerView, playerView);

            Context mContext = playbackHost.appContext;
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(mContext);
            ExoPlayer provider = playerBuilder.build();

            DefaultHttpDataSource.Factory dashAdaptiveOptions = new DefaultHttpDataSource.Factory();

            // If the package lookup fails, the version becomes "?", so the user agent string is
            // still built in full.
            String appVersion;
            try {
                String packageName = mContext.getPackageName();
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException unused) {
                appVersion = "?";
            }
            String userAgent = new StringBuilder("Exo2/").append(appVersion).append(" (Linux;Android ")
                    .append(Build.VERSION.RELEASE).append(") ExoPlayerLib/2.19.1").toString();
            dashAdaptiveOptions.setUserAgent(userAgent);
            // Connect and read each get their own limit of 20000 ms, that is 20 seconds.
            dashAdaptiveOptions.setConnectTimeoutMs(20000);
            dashAdaptiveOptions.setReadTimeoutMs(20000);
            dashAdaptiveOptions.setAllowCrossProtocolRedirects(true);

            String url = this.trailerUrl;
            if (url.startsWith("dropbox://")) {
                ActionCallback dispatchWrapper = new ActionCallback(provider, 0, dashAdaptiveOptions, callback);
                ConnectivityChecker dasManager = new ConnectivityChecker();
                dasManager.context = "";
                dasManager.message = url;
                dasManager.callback = dispatchWrapper;
                dasManager.execute();
            } else {
                // Any other url becomes a media source directly. prepare must come before play,
                // and once both have been called the listener receives TRUE and the player.
                provider.setMediaSource(MediaSources.fromUri(Uri.parse(url), dashAdaptiveOptions));
                provider.prepare();
                provider.play();

                callback.onResult(Boolean.TRUE, provider);
            }
        } else {
            Logger.logInfo("[LARGE] Item lost focus during delay, cancelling trailer playback");
        }
    }
}
