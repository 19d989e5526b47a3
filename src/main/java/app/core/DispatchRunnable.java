package app.core;

import android.util.Pair;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

/**
 * The action depends on kind: 0 delivers a message, 1 sends a session event, 2 notifies listeners,
 * 3 applies a blackout, and any other kind forwards a Pair event.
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
                ((MessageTarget) ((TargetHolder) obj2).target).deliver(code, obj);
                return;
            case 1:
                SessionEventDispatcher dispatcher = (SessionEventDispatcher) obj2;
                ((SessionEventListener) obj).onSessionEvent(dispatcher.windowIndex, dispatcher.periodId, code);
                return;
            case 2:
                CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) obj2;
                ListenerEvent event = (ListenerEvent) obj;
                for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) copyOnWriteArraySet) {
                    // Released entries are skipped. A code of -1 notifies without adding a flag.
                    if (!entry.released) {
                        if (code != -1) {
                            entry.flags.add(code);
                        }
                        entry.needsIterationFinishedEvent = true;
                        event.invoke(entry.listener);
                    }
                }
                return;
            case 3:
                LiveChannelPlayer liveChannelPlayer = (LiveChannelPlayer) obj2;
                Function0 onDone = (Function0) obj;
                int errno = code;
                try {
                    PlaybackController player = liveChannelPlayer.tvbusPlayer;
                    if (player != null) {
                        // A failure to stop is logged only in debug mode and does not abort the
                        // blackout.
                        try {
                            ((PlayerEngine) player).stop();
                            ((PlayerCommands) player).clear();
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
                        // 8 is View.GONE and 0 is View.VISIBLE; the surface is hidden and then
                        // shown again.
                        surfaceView.setVisibility(8);
                        surfaceView.setVisibility(0);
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
                Host host = (Host) obj2;
                Pair pair = (Pair) obj;
                ((EventSink) ((ServiceHolder) host.third).sink).onEvent((Integer) pair.first, (EventData) pair.second, code);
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
