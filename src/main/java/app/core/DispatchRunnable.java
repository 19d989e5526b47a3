package app.core;

import android.view.View;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * The action depends on kind: 0 delivers a player message, 1 sends a DRM session event, 3 applies
 * a blackout, 24/25 hand the sports screen its result. (Kind 2 and the default were bodies of
 * player-library classes that are not public in the served library and that nothing here posts:
 * the listener set's event queue and the media source list's event forwarding.)
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int code;
    public final Object payload;

    public DispatchRunnable(Object target, int code, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        int code = this.code;
        switch (kind) {
            case 0:
                try {
                    ((PlayerMessage) obj2).getTarget().handleMessage(code, obj);
                } catch (ExoPlaybackException e) {
                    throw new RuntimeException(e);
                }
                return;
            case 1:
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) obj2;
                ((DrmSessionEventListener) obj).onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, code);
                return;
            case 3:
                LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) obj2;
                Function0 onDone = (Function0) obj;
                int errno = code;
                try {
                    ExoPlayer player = liveChannelPlayer.tvbusPlayer;
                    if (player != null) {
                        // A failure to stop is logged only in debug mode and does not abort the
                        // blackout.
                        try {
                            player.stop();
                            player.clearMediaItems();
                            Logger.log("LiveChannelPlayer: Player TVBus parado para blackout");
                        } catch (Exception e) {
                            String str = "LiveChannelPlayer: Erro ao parar player: " + e.getMessage();
                            Intrinsics.checkNotNullParameter(str, "text");
                            String strConcat = "[ERROR] ".concat(str);
                            if (AppConfig.debugEnabled) {
                                new LogTask(strConcat, 0).execute(new String[0]);
                            }
                        }
                    }
                    SurfaceView surfaceView = liveChannelPlayer.tvbusSurfaceView;
                    if (surfaceView != null) {
                        // The surface is hidden and then shown again.
                        surfaceView.setVisibility(View.GONE);
                        surfaceView.setVisibility(View.VISIBLE);
                        Logger.log("LiveChannelPlayer: Blackout visual aplicado");
                    }
                    Logger.log("LiveChannelPlayer: Blackout aplicado sem chamar showError (já foi chamado pelo callback)");
                    // onDone runs on both the success path and the failure path.
                    onDone.invoke();
                    Logger.log("LiveChannelPlayer: ✅ Blackout aplicado com sucesso para errno: " + errno);
                    return;
                } catch (Exception error) {
                    String str2 = MessageFormatter.build("LiveChannelPlayer: Erro ao aplicar blackout: ", error.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.debugEnabled) {
                        new LogTask(str2, 0).execute(new String[0]);
                    }
                    onDone.invoke();
                    return;
                }
            case 24:
                // The sports screen's events arrived (BackgroundApiTask type 0).
                ((com.melratec.ttv.fragments.SportsFragment) obj2).onEventsLoaded((java.util.List) obj);
                return;
            case 25:
                // The sports request failed or found nothing; payload is the reason.
                ((com.melratec.ttv.fragments.SportsFragment) obj2).onLoadFailed((String) obj);
                return;
            default:
                return;
        }
    }

    /**
     * Same fields as the other constructor, with code and payload in swapped parameter order.
     */
    public DispatchRunnable(Object target, Object payload, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    /**
     * Kinds 24/25 (the sports screen's result), posted by BackgroundApiTask as (fragment, kind,
     * payload).
     */
    public DispatchRunnable(Object target, int kind, Object payload) {
        this(target, 0, payload, kind);
    }
}
