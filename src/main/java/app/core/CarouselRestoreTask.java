package app.core;

import android.view.View;

import com.melratec.ttv.leanback.LeanbackFragmentV2;

import java.util.LinkedHashMap;

public final class CarouselRestoreTask implements Runnable {
    public final int step;
    public final LeanbackFragmentV2 carousel;
    public final int position;

    public CarouselRestoreTask(LeanbackFragmentV2 leanbackFragmentV2, int i, int i2) {
        this.step = i2;
        this.carousel = leanbackFragmentV2;
        this.position = i;
    }

    // Steps 0 and 1 re-post themselves on the root view before step 2 applies the position.
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.step;
        int i2 = this.position;
        LeanbackFragmentV2 leanbackFragmentV2 = this.carousel;
        switch (i) {
            case 0:
                LinkedHashMap linkedHashMap = LeanbackFragmentV2.streamCache;
                View view = leanbackFragmentV2.getView();
                // If the root view is gone, the chain stops and the position is never applied.
                if (view != null) {
                    // Each re-post waits for another pass through the UI message queue before the
                    // next step runs.
                    view.post(new CarouselRestoreTask(leanbackFragmentV2, i2, 1));
                    return;
                }
                return;
            case 1:
                LinkedHashMap linkedHashMap2 = LeanbackFragmentV2.streamCache;
                View view2 = leanbackFragmentV2.getView();
                if (view2 != null) {
                    view2.post(new CarouselRestoreTask(leanbackFragmentV2, i2, 2));
                    return;
                }
                return;
            // Runs for step 2 and for any step value above 1.
            default:
                LinkedHashMap linkedHashMap3 = LeanbackFragmentV2.streamCache;
                try {
                    // The stored position is updated even when the grid is missing or busy. The
                    // grid itself is moved (not smoothly) only when it exists and is not busy.
                    leanbackFragmentV2.setSelectedPosition(i2, false);
                    Logger.logInfo("\ud83c\udfaf Posi\u00e7\u00e3o do carrossel restaurada para: " + i2);
                    // A follow-up action is scheduled 200 ms after the position has been handled.
                    leanbackFragmentV2.getHandler().postDelayed(new LeanbackDeferredAction(leanbackFragmentV2, 1), 200L);
                    return;
                } catch (Exception e) {
                    String p = Strings.formatLog("\u274c Erro ao restaurar posi\u00e7\u00e3o: ", e.getMessage(), "text", "[ERROR] ");
                    // The error is sent remotely only while connected.
                    if (AppConfig.isConnected) {
                        new LogTask(p, 0).execute(new String[0]);
                    }
                    // On failure, the restore's loading dialog is closed and cleared so later steps
                    // see none pending.
                    LoadingDialog restoreJob = leanbackFragmentV2.secondaryJob;
                    if (restoreJob != null) {
                        restoreJob.dismissIfShowing();
                    }
                    leanbackFragmentV2.secondaryJob = null;
                    return;
                }
        }
    }
}
