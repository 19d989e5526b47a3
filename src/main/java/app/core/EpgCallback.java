/*
 * Callback that EpgFragment hands to its player integration, with kind choosing how the single
 * argument is read: kind 0 takes a fullscreen flag, kind 1 an error message, and any other kind a
 * picture-in-picture flag. Each branch writes straight into the fragment's fields and host
 * activity and returns Unit.INSTANCE.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.melratec.ttv.MainActivity;
import com.melratec.ttv.NavigationManager;
import kotlin.jvm.functions.Function0;

public final class EpgCallback implements Function1 {
    public final int kind;
    public final EpgFragment fragment;

    public EpgCallback(EpgFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                boolean fullscreen = (boolean) obj;
                Function0 logTag = EpgFragment.sharedCallback;
                Logger.logInfo("EpgFragment: Fullscreen alterado via integrator - " + fullscreen);
                // The host activity is cast to MainActivity for both the legend and navigation
                // calls. Entering fullscreen also records the FULLSCREEN state, while leaving it
                // records nothing.
                fragment.fullscreen = fullscreen;
                ((MainActivity) fragment.getHostActivity()).setMediaLegendVisible(fullscreen);
                if (fullscreen) {
                    MainActivity hostActivity = fragment.getHostActivity();
                    MainActivity mainActivity = (MainActivity) hostActivity;
                    mainActivity.getNavigation().recordState(NavigationManager.State.FULLSCREEN);
                }
                return Unit.INSTANCE;
            case 1:
                String str = (String) obj;
                String concat = "EpgFragment: Erro do player via integrator - ".concat(str);
                Function0 logTag2 = EpgFragment.sharedCallback;
                String concat2 = "[ERROR] ".concat(concat);
                // The error goes to the remote LogTask only while AppConfig.isConnected is set;
                // the local log line below is written either way.
                if (AppConfig.isConnected) {
                    new LogTask(concat2, 0).execute(new String[0]);
                }
                Logger.logInfo("EpgFragment: playerError() - TRANSIÇÃO para PlayerStateManager");
                // Playback is torn down before any restore callback runs: the pending load is
                // cancelled, the trial flag and cancel reason are cleared, the state manager is
                // cancelled and the overlay is removed.
                fragment.cancelPendingLoad();
                AppConfig.isTrial = Boolean.FALSE;
                AppConfig.cancelReason = "";
                PlaybackController playbackController = fragment.playerStateManager;
                if (playbackController != null) {
                    playbackController.cancel(null);
                }
                fragment.cleanupOverlay();
                if (fragment.autoRestoring && fragment.stateListener != null) {
                    String concat3 = "[WARNING] ".concat("EpgFragment: Erro do player durante restauração automática - disparando callback de erro");
                    if (AppConfig.isConnected) {
                        new LogTask(concat3, 0).execute(new String[0]);
                    }
                    // The listener receives the id of the channel being restored. All restore
                    // state is cleared afterwards, so a later error does not fire it again.
                    String str2 = fragment.currentChannelId;
                    Callback1 callback1 = fragment.stateListener;
                    if (callback1 != null) {
                        callback1.invoke(str2);
                    }
                    fragment.stateListener = null;
                    fragment.pendingRestore = null;
                    fragment.autoRestoring = false;
                }
                return Unit.INSTANCE;
            default:
                boolean inPiP = (boolean) obj;
                Function0 logTag3 = EpgFragment.sharedCallback;
                if (inPiP) {
                    fragment.setPlaybackPreview("", true);
                } else {
                    fragment.setPlaybackPreview("", false);
                }
                return Unit.INSTANCE;
        }
    }
}
