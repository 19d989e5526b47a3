package app.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizing and focus helpers for the player's side dialogs.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Lets the dialog's rows take focus before their container. */
    public static void prepareRoot(View root) {
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    /**
     * A side panel's width: landscapeFraction (or portraitFraction) of the screen width, kept
     * between minDp and maxDp and never wider than the screen.
     */
    public static int scaledWidth(Activity activity, float landscapeFraction, float portraitFraction, float minDp,
                                  float maxDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        boolean landscape = metrics.widthPixels >= metrics.heightPixels;
        float width = metrics.widthPixels * (landscape ? landscapeFraction : portraitFraction);
        width = Math.max(minDp * metrics.density, Math.min(maxDp * metrics.density, width));
        return (int) Math.min(width, metrics.widthPixels);
    }

    /** A picker row (EpisodeSelectionDialog): takes focus and clicks like the player's track pills. */
    public static void styleRow(View row) {
        row.setFocusable(true);
        row.setClickable(true);
    }
}
