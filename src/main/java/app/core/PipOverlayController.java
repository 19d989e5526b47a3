/*
 * Holds process-wide static state for a picture-in-picture player run by a bound service, plus
 * helpers for its loading overlay. log adds a prefix, sends errors and warnings to LogTask when
 * connected, and passes every message to ActivityHolder. showLoadingFrame clears any earlier
 * overlay, then attaches a dark frame with a centred spinner to the given root and remembers it.
 * stopPip sends a stop message, unbinds the service, and hands the PiP player and surface to a
 * main-thread task. It then resets the PiP fields.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;

public abstract class PipOverlayController {
    public static Context context;
    /**
     * Handler on the main looper; stopPip posts its player and surface cleanup here so that work
     * runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String logPrefix = "";
    public static String pipStatus = "";
    /**
     * True while serviceConnection is bound; stopPip unbinds only in that case.
     */
    public static boolean serviceBound;
    /** The PiP channel's player, set once it renders its first frame. */
    public static ExoPlayer pipService;
    public static Messenger serviceMessenger;

    // ✅ Estado PiP
    public static boolean pipActive;
    public static boolean pipReady;

    // ✅ Estado do player
    /** The main player while PiP runs (it goes back to mainSurface when PiP stops). */
    public static ExoPlayer pipState;
    public static long pipStartTime;
    public static String pipLabel;
    public static Action pipSession;

    public static int pipMode = 1;
    /**
     * Replies sent to this messenger are handled on the main thread by ReplyCallback.
     */
    public static final Messenger replyMessenger =
            new Messenger(new Handler(Looper.getMainLooper(), new ReplyCallback()));
    // ✅ ServiceConnection
    public static final PipServiceConnection serviceConnection = new PipServiceConnection();

    public static RelativeLayout rootLayout;
    public static SurfaceView surfaceView;
    public static FrameLayout loadingFrame;
    public static ProgressBar loadingBar;
    public static SurfaceView pipSurface;
    /** Surface of the main player while PiP runs (the swap moves the players between the two). */
    public static SurfaceView mainSurface;

    // ================= LOG INTERNO =================
    public static void log(String tag, String msg) {
        // Only the exact tags ERROR and WARNING are sent to LogTask, and only when
        // AppConfig.isConnected.
        if(tag.equals("ERROR")) {
            String erro = "[TvbusPipController] " + msg;
            String strs = "[ERROR] " + erro;
            if(AppConfig.isConnected) {
                new LogTask(strs, 0).execute();
            }
        }
        else if(tag.equals("WARNING")) {
            String erro = "[TvbusPipController] " + msg;
            String strs = "[WARNING] " + erro;
            if(AppConfig.isConnected) {
                new LogTask(strs, 0).execute();
            }
        }
        else {
            String erro = "[TvbusPipController] " + msg;
        }
        // Every tag, including ERROR and WARNING, is also passed to ActivityHolder.log with the
        // same prefix.
        ActivityHolder.log(tag, "[TvbusPipController] " + msg);
    }

    public static void clearOverlays() {
        // Remove o SurfaceView do seu pai (se existir)
        if(surfaceView != null) {
            ViewParent viewParent0 = surfaceView.getParent();
            // A parent that is not a ViewGroup is treated as no parent, so the view is left where
            // it is.
            if(!(viewParent0 instanceof ViewGroup)) {
                viewParent0 = null;
            }
            if(((ViewGroup)viewParent0) != null) {
                ((ViewGroup)viewParent0).removeView(surfaceView);
            }
        }
        // The reference is dropped even when the view had no parent, so a later call starts with
        // no tracked surface.
        PipOverlayController.surfaceView = null;

        // Remove o FrameLayout inteiro que continha o ProgressBar
        if(loadingFrame != null) {
            ViewParent viewParent1 = loadingFrame.getParent();
            if(!(viewParent1 instanceof ViewGroup)) {
                viewParent1 = null;
            }
            if(((ViewGroup)viewParent1) != null) {
                ((ViewGroup)viewParent1).removeView(loadingFrame);
            }
        }

        // The spinner lives inside the removed frame, so both references are dropped together.
        loadingFrame = null;
        loadingBar = null;
    }

    public static void showLoadingFrame(final RelativeLayout root) {
        // Clearing first keeps at most one tracked loading frame attached; it also drops the
        // surfaceView reference.
        PipOverlayController.clearOverlays();

        Context ctx = root.getContext();
        FrameLayout frame = new FrameLayout(ctx);
        // ARGB colour with alpha 0xCC over black, about 80% opaque. The raised Z draws the frame
        // above siblings with lower elevation.
        frame.setBackgroundColor(0xCC000000);
        frame.setTranslationZ(60f);

        ProgressBar spinner = new ProgressBar(ctx);
        FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        spinnerParams.gravity = Gravity.CENTER;
        frame.addView(spinner, spinnerParams);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        frame.setLayoutParams(frameParams);
        root.addView(frame);

        FrameLayout finalFrame = frame;
        // Posted to run later on the root's thread, receiving the root, kind 12, the context and
        // the new frame.
        root.post(
                new DispatchTask(
                        root,
                        12, ctx,
                        finalFrame
                )
        );

        // The frame is stored after it is attached, so clearOverlays can find and remove it later.
        PipOverlayController.loadingFrame = finalFrame;
        PipOverlayController.loadingBar = spinner;

        PipOverlayController.log("DEV", "Frame PiP (loading) anexado — canto inferior direito");
    }

    public static void stopPip() {
        // These two globals are reset on every call, even when PiP was never started.
        AppConfig.secondaryProvider = null;
        AppConfig.sourceLink = "";
        // Returns early when PiP is neither active nor bound, so repeated calls do nothing beyond
        // the two resets above.
        if(!pipActive && !PipOverlayController.serviceBound)
            return;

        PipOverlayController.log("DEV", "==== FIM TVBus PiP — limpando ====");

        try {
            Messenger messenger0 = serviceMessenger;
            // Message what=2 is the stop request. A send failure is logged and cleanup continues.
            if(messenger0 != null)
                messenger0.send(Message.obtain(null, 2));
        }
        catch(Exception e) {
            PipOverlayController.log(
                    "ERROR",
                    "Erro ao enviar STOP: " + e.getMessage()
            );
        }

        if(serviceBound) {
            try {
                // Unbind errors are ignored so serviceBound is still cleared.
                if(PipOverlayController.context != null)
                    PipOverlayController.context.unbindService(serviceConnection);
            }
            catch(Exception exception0) {
            }
            serviceBound = false;
        }

        serviceMessenger = null;

        // The ready flag, player and surface are read into the runnable before the fields are
        // reset below. The main thread therefore gets the values in effect at stop time.
        PipOverlayController.mainHandler.post(
                new ClearStateRunnable(pipReady, pipState, pipSurface)
        );
        PipOverlayController.pipState = null;
        PipOverlayController.pipSurface = null;
        pipSession = null;
        PipOverlayController.pipActive = false;
        PipOverlayController.pipReady = false;
    }
}
