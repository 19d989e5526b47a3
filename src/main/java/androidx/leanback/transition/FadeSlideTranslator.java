/*
 * Computes the vertical offset a view slides from, pushing it up when its center lies above the
 * epicenter and down otherwise. The epicenter comes from the held transition, or from the middle
 * of the scene root when that transition has none.
 */
package androidx.leanback.transition;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

import app.core.AppUtils;

public final class FadeSlideTranslator extends AppUtils {

    public final FadeAndShortSlide fadeSlide;

    public FadeSlideTranslator(final FadeAndShortSlide fadeSlide) {
        this.fadeSlide = fadeSlide;
    }

    @Override
    public final float getSlideTranslationY(final FadeAndShortSlide fadeAndShortSlide, final ViewGroup viewGroup, final View view, final int[] location) {
        final int yIndex = 1;
        // Reads the view's screen y from the caller's array before the next line overwrites that
        // array with the scene root's position.
        final int viewCenterY = view.getHeight() / 2 + location[1];
        viewGroup.getLocationOnScreen(location);
        final Rect epicenter = fadeSlide.getEpicenter();
        int epicenterY;
        if (epicenter == null) {
            epicenterY = location[yIndex] + viewGroup.getHeight() / 2;
        } else {
            epicenterY = epicenter.centerY();
        }
        if (viewCenterY < epicenterY) {
            return view.getTranslationY() - fadeAndShortSlide.getVerticalDistance(viewGroup);
        }
        return fadeAndShortSlide.getVerticalDistance(viewGroup) + view.getTranslationY();
    }
}
