/*
 * Carries out one of several deferred actions on an EpgFragment, chosen by the integer given at
 * construction, for posting to a Handler or running later. Some cases post a fresh EpgTask with
 * another id to chain steps: case 0 schedules case 5 after 500 ms, and case 4 schedules case 10
 * after 300 ms. Failures in the guarded cases become tagged messages sent through LogTask only
 * while AppConfig.isConnected, so when offline they are dropped, apart from the stack trace
 * printed in case 0. The EPG cache sweep in case 7 is the one place that locks shared fragment
 * state.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.melratec.ttv.exoplayer.features.LiveChannelIntegrator;
import com.google.android.exoplayer2.Player;
import kotlin.collections.CollectionsKt;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Runs one of the EpgFragment actions, selected by taskId.
public final class EpgTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 12 each have their own case, and any other value falls to
     * the default, which switches the fragment to fullscreen.
     */
    public final int taskId;
    public final EpgFragment fragment;

    public EpgTask(EpgFragment fragment, int i) {
        this.taskId = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                EpgFragment epgFragment = this.fragment;
                try {
                    // Without a ready integrator, nothing is pre-created and case 5 is never
                    // scheduled, so repeat mode stays unset.
                    if (!epgFragment.isIntegratorReady()) {
                        String message = "[ERROR] EpgFragment: Integrator não está pronto para vídeo de boas-vindas";
                        if (AppConfig.isConnected) {
                            new LogTask(message, 0).execute(new String[0]);
                        }
                    } else {
                        String content = AppConfig.playerState.welcomeVideoUrl;
                        // A missing URL, or the literal text "null", becomes an empty string, so
                        // the channel record and preCreatePlayer never get null.
                        if (content == null || "null".equals(content)) {
                            content = "";
                        }

                        // The channel record keeps the id in name and the title in coverUrl.
                        TvgChannel info = new TvgChannel();
                        info.name = "welcome_video";
                        info.coverUrl = "Bem-vindo";
                        info.url = content;

                        LiveChannelIntegrator integrator = epgFragment.integrator;
                        if (integrator != null) {
                            integrator.preCreatePlayer(content, info);
                        }

                        // Schedules case 5 on the main looper 500 ms later, so repeat mode is
                        // applied to whatever player the view holds at that point.
                        new Handler(Looper.getMainLooper()).postDelayed(new EpgTask(epgFragment, 5), 500L);
                        Logger.logInfo("EpgFragment: ✅ Vídeo de boas-vindas carregado com sucesso");
                    }
                } catch (Exception e) {
                    String log = Strings.withTag("EpgFragment: Erro ao carregar vídeo de boas-vindas - ", e.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.isConnected) {
                        new LogTask(log, 0).execute(new String[0]);
                    }
                    e.printStackTrace();
                }
                return;
            case 1:
                EpgFragment epgFragment2 = this.fragment;
                // The cache cleanup runs before the refresh request, so the refresh runs against
                // the cache as left by the cleanup.
                epgFragment2.cleanupEpgCache();
                epgFragment2.requestRefresh2(true);
                return;
            case 2:
                EpgFragment epgFragment3 = this.fragment;
                epgFragment3.showInfobar();
                return;
            case 3:
                EpgFragment epgFragment4 = this.fragment;
                epgFragment4.playWelcomeVideo();
                return;
            case 4:
                EpgFragment epgFragment5 = this.fragment;
                try {
                    epgFragment5.focusCurrentChannel();
                } catch (Exception e) {
                    String log = Strings.withTag("EpgFragment: Erro ao restaurar foco: ", e.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.isConnected) {
                        new LogTask(log, 0).execute(new String[0]);
                    }
                }
                // Posted whether or not restoring focus threw, so case 10 always follows 300 ms
                // later.
                new Handler(Looper.getMainLooper()).postDelayed(new EpgTask(epgFragment5, 10), 300L);
                return;
            case 5:
                EpgFragment fragment = this.fragment;
                try {
                    PlayerView playerView = fragment.playerView;
                    if (playerView != null) {
                        Player player = playerView.getPlayer();
                        if (player != null) {
                            // REPEAT_MODE_ONE makes the player loop the current item indefinitely.
                            player.setRepeatMode(Player.REPEAT_MODE_ONE);
                            Logger.logInfo("EpgFragment: ✅ Repeat mode configurado para o vídeo de boas-vindas");
                            return;
                        }
                    }
                    // Reached when either the player view or its player is null. The success path
                    // returns early and skips this warning.
                    String warningMsg = "[WARNING] EpgFragment: Player não disponível para configurar repeat mode";
                    if (AppConfig.isConnected) {
                        new LogTask(warningMsg, 0).execute(new String[0]);
                    }
                } catch (Exception e) {
                    String logMsg = Strings.withTag("EpgFragment: Erro ao configurar repeat mode - ", e.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.isConnected) {
                        new LogTask(logMsg, 0).execute(new String[0]);
                    }
                }
                return;
            case 6:
                EpgFragment epgFragment6 = this.fragment;
                // The hot group is refreshed only while the extra back control is not visible;
                // otherwise this case does nothing.
                if (!epgFragment6.extraBackVisible) {
                    epgFragment6.refreshHotGroup();
                    return;
                }
                return;
            case 7:
                EpgFragment epgFragment7 = this.fragment;
                // One timestamp serves the whole sweep, so every entry is judged against the same
                // moment.
                long currentTimeMillis = System.currentTimeMillis();
                List epgList;
                // Expired keys are copied to a separate list while the lock is held and removed
                // afterwards, because removing from a LinkedHashMap while iterating its entry set
                // would throw ConcurrentModificationException.
                synchronized (epgFragment7.epgCache) {
                    LinkedHashMap epgCache = epgFragment7.epgCache;
                    LinkedHashMap expiredEpg = new LinkedHashMap();
                    for (Map.Entry entry : (Set<Map.Entry>) epgCache.entrySet()) {
                        // Uses >=, so an entry whose age exactly equals the TTL counts as expired:
                        // with a TTL of 60000 ms, an entry stamped 60000 ms ago is removed.
                        if (currentTimeMillis - ((CacheEntry) entry.getValue()).timestamp >= epgFragment7.epgCacheTtl) {
                            expiredEpg.put(entry.getKey(), entry.getValue());
                        }
                    }
                    epgList = CollectionsKt.toList(expiredEpg.keySet());
                }
                for (String epgId : (List<String>) epgList) {
                    // Each removal takes the lock again, so other threads can reach the cache
                    // between removals. A key already gone by then is simply absent from the map.
                    synchronized (epgFragment7.epgCache) {
                        epgFragment7.epgCache.remove(epgId);
                    }
                }
                // Logs only when at least one entry was removed, keeping idle sweeps silent.
                if (!epgList.isEmpty()) {
                    Strings.logCount(epgList.size(), "EPG Cache: Removidos ", " caches expirados [Background]");
                }
                return;
            case 8:
                EpgFragment epgFragment8 = this.fragment;
                epgFragment8.pendingLoadRunnable = null;
                // The loading watchdog acts only when isTrial is false. It logs the timeout with
                // the configured switch delay, cancels the pending load, resets isTrial and
                // cancelReason, and reports an error with a null cause to the playback controller
                // if there is one.
                if (!AppConfig.isTrial) {
                    String message = "EpgFragment: Watchdog de loading disparado - canal não respondeu em " + epgFragment8.switchDelayMs + "ms, destravando com erro";
                    String log = "[WARNING] " + message;
                    if (AppConfig.isConnected) {
                        new LogTask(log, 0).execute(new String[0]);
                    }
                    Logger.logInfo("EpgFragment: playerError() - TRANSIÇÃO para PlayerStateManager");
                    epgFragment8.cancelPendingLoad();
                    AppConfig.isTrial = Boolean.FALSE;
                    AppConfig.cancelReason = "";
                    PlaybackController playbackController = epgFragment8.playerStateManager;
                    if (playbackController != null) {
                        playbackController.onPlayerError(null);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 9:
                EpgFragment epgFragment9 = this.fragment;
                epgFragment9.refreshHotGroup();
                return;
            case 10:
                EpgFragment epgFragment10 = this.fragment;
                // Cleared on every run; the EPG reload below needs a current channel id and a TV
                // device.
                epgFragment10.autoSelectPending = false;
                if (epgFragment10.currentChannelId.length() > 0 && AppConfig.IS_TV_DEVICE) {
                    try {
                        String channelId = epgFragment10.currentChannelId;
                        String groupName = epgFragment10.currentChannel.getItemNameGroup();
                        epgFragment10.loadChannelEpg(channelId, groupName);
                        String debugMessage = "[DEBUG] EpgFragment: EPG carregado automaticamente após restaurar do fullscreen";
                        if (AppConfig.isConnected) {
                            new LogTask(debugMessage, 0).execute(new String[0]);
                        }
                    } catch (Exception e) {
                        String log = Strings.withTag("EpgFragment: Erro ao restaurar EPG: ", e.getMessage(), "text", "[ERROR] ");
                        if (AppConfig.isConnected) {
                            new LogTask(log, 0).execute(new String[0]);
                        }
                    }
                }
                // Runs independently of the EPG reload above. In extra mode with a current
                // channel, the extra info bar is refreshed even on non-TV devices.
                if (AppConfig.epgMode.isExtra() && epgFragment10.currentChannelId.length() > 0) {
                    String channelId = epgFragment10.currentChannel.getId();
                    String channelName = epgFragment10.currentChannel.getItemName();
                    epgFragment10.updateExtraInfoBar(channelId, channelName);
                    return;
                }
                return;
            case 11:
                EpgFragment epgFragment11 = this.fragment;
                ItemAdapter2 itemAdapter2 = epgFragment11.listener;
                // The adapter, when present, marks the current channel as selected before focus is
                // restored, so focus lands on the highlighted row.
                if (itemAdapter2 != null) {
                    itemAdapter2.setSelected(epgFragment11.currentChannelId);
                }
                epgFragment11.restoreFocusOnChannel();
                return;
            case 12:
                EpgFragment epgFragment12 = this.fragment;
                epgFragment12.cleanupOverlay();
                return;
            // Any taskId outside 0 to 12, including negatives, ends up here.
            default:
                EpgFragment epgFragment13 = this.fragment;
                epgFragment13.setFullscreen(true);
        }
    }
}
