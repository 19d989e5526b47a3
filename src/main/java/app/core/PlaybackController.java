package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.PlaybackException;

/**
 * PlayerStateManager: the state overlays over a player container (loading overlay, error text).
 * Instances come from PlayerStateManagerFactory, one per key; PlayerLoadingTask runs its steps on
 * the main thread.
 */
public final class PlaybackController {
    public final Context context;
    public ViewGroup container;
    /** The loading overlay while it is shown (PlayerLoadingTask adds it), else null. */
    public View loadingView;
    /** True while a loading overlay is still wanted; cancel clears it. */
    public boolean loadingPending;
    /** The error text while it is shown, else null. */
    public View errorView;
    public boolean released;

    public PlaybackController(Context context) {
        this.context = context;
    }

    public void initialize(ViewGroup container) {
        this.container = container;
        this.released = false;
        Logger.logInfo("PlayerStateManager: Inicializado");
    }

    public boolean isValid() {
        return !released && container != null;
    }

    /** An overlay is added only to a live container, and only once. */
    public boolean canShowLoading() {
        return isValid() && loadingView == null;
    }

    /** Sets the text under the spinner of the loading overlay, if it is shown. */
    public void postMessage(String message) {
        View overlay = loadingView;
        if (overlay == null) {
            return;
        }
        TextView spinnerText = overlay.findViewById(com.melratec.ttv.R.id.spinner_text);
        if (spinnerText != null) {
            spinnerText.setVisibility(View.VISIBLE);
            spinnerText.setText(message);
        }
    }

    /** Any other step shows the message as an error. */
    public void dispatchMessage(String message) {
        showError(message);
    }

    /**
     * Drops the pending loading and removes the overlays; reason, when given, is logged.
     */
    public void cancel(String reason) {
        loadingPending = false;
        if (reason != null) {
            Logger.logInfo("PlayerStateManager: Cancelado - " + reason);
        }
        removeOverlay(loadingView);
        loadingView = null;
        removeOverlay(errorView);
        errorView = null;
    }

    /** A player error ends the loading; its message, when there is one, is shown. */
    public void onPlayerError(PlaybackException error) {
        cancel(null);
        if (error != null && error.getMessage() != null) {
            showError(error.getMessage());
        }
    }

    /** Shows message in a centred text over the whole container. */
    public void showError(String message) {
        cancel(null);
        ViewGroup parent = container;
        if (!isValid() || parent == null) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xCC000000);
        errorView = text;
        parent.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Logger.logInfo("PlayerStateManager: Erro exibido - " + message);
    }

    public void release() {
        cancel(null);
        released = true;
        container = null;
        Logger.logInfo("PlayerStateManager: Liberado");
    }

    private void removeOverlay(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
