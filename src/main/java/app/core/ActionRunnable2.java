/*
 * Runs one of four deferred actions chosen by taskId, with its inputs passed as four untyped
 * objects that each branch casts to the types it expects. Task 0 handles a channel pick in the EPG
 * screen. It stores the channel preference and records the channel as last watched unless its
 * group marks it as adult. It then shows a loading preview and either asks the PiP service over a
 * Messenger to switch streams or prepares a regular player. Task 1 moves focus to a list's first
 * row and installs a global focus listener. Task 2 forwards an upstream-discarded event to a media
 * source listener, and any other id swaps two prepared players between two surfaces, moving the
 * audio with them.
 */
package app.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.fragments.MediaFragment;

import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import androidx.core.os.BundleKt;

/**
 * Instances are immutable. The constructor's argument order decides which object each branch
 * reads, so callers must pass the objects in the order the chosen taskId expects.
 */
public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run. Every value other than 0, 1 and 2 takes the player-swap branch.
     */
    public final int taskId;

    /**
     * The slots hold different types per task; for task 0 they are the fragment, channel id,
     * channel name and stream URL. A wrong type or order fails with a ClassCastException only when
     * run executes.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ActionRunnable2(Object first, Object second, Object third, Object fourth, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0 -> {
                EpgFragment fragment = (EpgFragment) this.first;
                String channelId = (String) this.second;
                String channelName = (String) this.third;
                String streamUrl = (String) this.fourth;

                Function0 tag = EpgFragment.sharedCallback;
                // Grava a preferência do canal no banco da MainActivity
                SQLiteOpenHelper databaseHelper = ((MainActivity) fragment.getHostActivity()).database;
                // A failure here is only logged, so the last-watched save, preview and playback
                // below still run even if the preference could not be written.
                try {
                    Logger.logInfo("[SQLITE] --> addChannelPrefer (" + channelId + " : " + channelName + ")");
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("channel_id", channelId);
                    values.put("channel_prefer", channelName);
                    // With CONFLICT_REPLACE a row that clashes on a table constraint is replaced
                    // instead of making the insert fail, so picking a channel again can overwrite
                    // its earlier preference.
                    db.insertWithOnConflict("channels_configuration", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    db.close();
                } catch (Exception e) {
                    Logger.logError("[SQLITE] --> addChannelPrefer --> " + e.getMessage());
                }

                // Verifica se o canal atual é adulto baseado no grupo
                boolean isAdultChannel = false;
                // Stays null when the filtered list is null or holds no channel with this id. The
                // channel is then treated as not adult and is saved as last watched.
                TvgChannel currentChannel = null;

                // Busca o canal atual pelo ID para obter as informações do canal
                if (fragment.filteredChannels != null) {
                    // The first channel with this id wins.
                    currentChannel = (TvgChannel) fragment.filteredChannels.stream()
                            .filter(ch -> Intrinsics.areEqual(((TvgChannel) ch).getId(), channelId))
                            .findFirst()
                            .orElse(null);
                }

                // Se encontrou o canal, verifica se é adulto baseado no grupo
                if (currentChannel != null) {
                    String itemGroup = currentChannel.getItemGroup();
                    Intrinsics.checkNotNullExpressionValue(itemGroup, "getItemGroup(...)");
                    // Upper-casing with Locale.ROOT makes the match independent of letter case and
                    // device locale; for example a group named "Filmes Adultos" becomes "FILMES
                    // ADULTOS" and matches "ADULTO".
                    String upperGroup = itemGroup.toUpperCase(Locale.ROOT);
                    
                    // Verifica se contém termos de conteúdo adulto
                    isAdultChannel = StringsKt.contains(upperGroup, "XXX", false) ||
                                   StringsKt.contains(upperGroup, "ADULTO", false) ||
                                   StringsKt.contains(upperGroup, "+18", false) ||
                                   StringsKt.contains(upperGroup, "ADULT", false);
                }

                // isAdultChannel can only be true when currentChannel was found, so the else
                // branch can read its group without a null check.
                if (!isAdultChannel) {
                    // Salva o último canal assistido
                    Context context = fragment.getContext();
                    try {
                        // Empty ids and names are skipped with a warning instead of being stored.
                        // isEmpty is called directly, so a null id or name throws and is handled
                        // by the catch below.
                        if (channelId.isEmpty()) {
                            String message = "[WARNING] "
                                    .concat("saveLastChannelWatched: channelId is null or empty, ignoring");
                            if (AppConfig.logEnabled) {
                                new LogTask(message, 0).execute(new String[0]);
                            }
                        } else if (channelName.isEmpty()) {
                            String message = "[WARNING] "
                                    .concat("saveLastChannelWatched: channelName is null or empty, ignoring");
                            if (AppConfig.logEnabled) {
                                new LogTask(message, 0).execute(new String[0]);
                            }
                        } else {
                            // The record is stored as JSON, for example {"id":"42","name":"News"}.
                            // The same string is copied into AppConfig so the in-memory value
                            // matches the stored one.
                            JSONObject lastChannel = new JSONObject();
                            lastChannel.put("id", channelId);
                            lastChannel.put("name", channelName);
                            String value = lastChannel.toString();
                            new DatabaseHelper(context, "brt_iptv", null, 1, 1).save("LAST_CHANNEL_WATCHED", value);
                            AppConfig.lastChannelWatched = value;
                            Logger.logInfo("Last channel watched saved: " + value);
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(e, new StringBuilder("saveLastChannelWatched error: "));
                    }
                    // This line is logged even when the save was skipped for an empty id or name,
                    // or failed.
                    Logger.logInfo("EpgFragment: Último canal salvo: " + channelName + " (ID: " + channelId + ")");
                } else {
                    // Log when skipping save for adult channels
                    Logger.logInfo("EpgFragment: Canal adulto detectado - não salvando como último assistido: " + channelName + " (Grupo: " + currentChannel.getItemGroup() + ")");
                }
                Logger.logInfo("EpgFragment: Iniciando carregamento do canal: ".concat(channelName));
                
                // Mostra preview de buffering imediatamente
                fragment.setPlaybackPreview("Carregando " + channelName + "...", true);
                
                // Se o PiP está ativo e o canal é tvbus://, troca o canal do PiP em tela cheia
                if (PipOverlayController.pipActive && PipOverlayController.pipReady 
                    && StringsKt.startsWith(streamUrl, "tvbus://", false)) {
                    
                    AppConfig.sourceLink = channelId; // Define o link da source link
                    fragment.bufferedChannel = fragment.currentChannel;
                    Action sessionCallback = new Action(fragment, 3);
                    if (!PipOverlayController.pipActive) {
                        PipOverlayController.log("WARNING", "changeChannel ignorado — PiP não está em execução");
                    } else if (streamUrl.length() == 0 || !StringsKt.startsWith(streamUrl, "tvbus://", false)) {
                        PipOverlayController.log("ERROR", "changeChannel ignorado — canal não é tvbus://");
                    } else {
                        Messenger messenger = PipOverlayController.serviceMessenger;
                        // Without a connected service messenger the switch is dropped with only a
                        // log entry.
                        if (messenger == null) {
                            PipOverlayController.log("ERROR", "changeChannel ignorado — service não conectado");
                            
                        } else {
                            List parts = StringsKt.split(streamUrl, new String[] { "|" }, false, 0);
                            PipOverlayController.pipLabel = (String) parts.get(0);
                            PipOverlayController.pipMode = Intrinsics.areEqual(CollectionsKt.getOrNull(parts, 1), "TS") ? 2 : 1;
                            PipOverlayController.pipSession = sessionCallback;
                            PipOverlayController.pipStartTime = System.currentTimeMillis();

                            PipOverlayController.log("DEV", "Trocando canal do PiP (tela cheia): " + PipOverlayController.pipLabel);

                            String url = PipOverlayController.pipLabel;
                            Pair pair = new Pair("channel_url", url);
                            Integer protocol = PipOverlayController.pipMode;
                            // The service receives the label under channel_url and the mode, 1 or
                            // 2, under protocol.
                            Bundle bundle = BundleKt.bundleOf(pair, new Pair("protocol", protocol));
                            // Code 3 is the switch request, which the log line after the send
                            // calls MSG_SWITCH.
                            Message msg = Message.obtain(null, 3);
                            msg.setData(bundle);
                            try {
                                // If sending fails, for instance because the service process has
                                // died, the error is only logged. The channel is then neither
                                // retried nor played locally.
                                messenger.send(msg);
                                PipOverlayController.log("DEV", "MSG_SWITCH enviado ao :tvbuspip");
                            } catch (Exception e) {
                                PipOverlayController.log("ERROR", "Erro ao enviar SWITCH: " + e.getMessage());
                            }
                        }
                    }
                } else {
                    // Caso contrário, faz a reprodução normal
                    fragment.preCreatePlayer(streamUrl);
                }
            }
            case 1 -> {
                RecyclerView recyclerView = (RecyclerView) this.first;
                MediaFragment fragment = (MediaFragment) this.second;
                Activity activity = (Activity) this.third;
                View finalSelected = (View) this.fourth;
                // Returns null when row 0 has no laid-out view holder. In that case no focus is
                // requested, but the listener below is still installed.
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
                if (vh != null) {
                    View itemView = vh.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                // The listener is kept on the fragment and also registered on the window's decor
                // view tree, so it sees focus changes anywhere in the activity.
                FocusChangeListener listener = new FocusChangeListener(fragment, finalSelected, 0);
                fragment.setFocusListener(listener);
                activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
            }
            // The player library's event dispatch: upstream data of the period in third was discarded.
            case 2 -> {
                ((MediaSourceEventListener) this.second).onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) this.first).windowIndex, (MediaSource.MediaPeriodId) this.third, (MediaLoadData) this.fourth);
            }
            default -> {
                ExoPlayer player = (ExoPlayer) this.first;
                ExoPlayer shadowPlayer = (ExoPlayer) this.second;
                SurfaceView surface1 = (SurfaceView) this.third;
                SurfaceView surface2 = (SurfaceView) this.fourth;
                Handler handler = PipOverlayController.mainHandler;

                try {
                    ExoPlayer p = player;
                    // Both players are prepared on every swap. If either call throws, the catch
                    // below runs before pipReady, the surfaces or the volumes are touched.
                    p.prepare();
                    ExoPlayer sp = shadowPlayer;
                    sp.prepare();

                    // Here pipReady works as a toggle that records whether the players are
                    // swapped. The same flag is one of the conditions for the PiP channel switch
                    // in task 0.
                    boolean wasSwapped = PipOverlayController.pipReady;
                    PipOverlayController.pipReady = !wasSwapped;

                    // Example: with pipReady false, player gets surface1 at full volume,
                    // shadowPlayer gets surface2 muted, and pipReady becomes true. The next run
                    // reverses both, so only one player is audible at a time.
                    if (!wasSwapped) {
                        p.setVideoSurfaceView(surface1);
                        sp.setVideoSurfaceView(surface2);
                        p.setVolume(1.0f);
                        sp.setVolume(0.0f);
                    } else {
                        p.setVideoSurfaceView(surface2);
                        sp.setVideoSurfaceView(surface1);
                        p.setVolume(0.0f);
                        sp.setVolume(1.0f);
                    }

                    // Logs the toggled value, which is true when player is the one on surface1.
                    PipOverlayController.log("DEV", "Swap PiP aplicado — swapped=" + PipOverlayController.pipReady);
                } catch (Exception e) {
                    PipOverlayController.log("ERROR", "Swap falhou: " + e.getMessage());
                }
            }
        }
    }
}
