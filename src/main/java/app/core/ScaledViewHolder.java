/*
 * ViewHolder with static helpers that read dimension resources by name, multiply them by
 * config.scale, and apply the results to a text view's drawables or to a view's layout width and
 * height. Every lookup resolves the name in the context's package. A name that resolves to no
 * resource is skipped, except in scaledDimen, which returns 0.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * ViewHolder whose helpers scale dimension resources by
 * [AlbumAdapter3.scale].
 */
public final class ScaledViewHolder extends RecyclerView.ViewHolder {
    public final AlbumAdapter3 config;

    public ScaledViewHolder(AlbumAdapter3 config, View itemView) {
        super(itemView);
        this.config = config;
    }

    /**
     * Looks up a dimen by name at runtime and scales it by config.scale, truncating toward zero.
     * For example, 20 px at scale 1.5 gives 30. A name with no matching resource returns 0.
     */
    public static final int scaledDimen(Resources resources, Context context, AlbumAdapter3 config, String name) {
        int resId = resources.getIdentifier(name, "dimen", context.getPackageName());
        if (resId != 0) {
            return (int)((float)resources.getDimensionPixelSize(resId) * config.scale);
        }
        return 0;
    }

    public static final void scaleCompoundDrawables(Resources resources, Context context, AlbumAdapter3 config, TextView textView) {
        float scale = config.scale;
        Drawable[] originalDrawables = textView.getCompoundDrawablesRelative();
        Intrinsics.checkNotNullExpressionValue(originalDrawables, "getCompoundDrawablesRelative(...)");
        // Scale the compound drawable padding from the _2sdp dimension, if present.
        int padResId = resources.getIdentifier("_2sdp", "dimen", context.getPackageName());
        if (padResId != 0) {
            int scaledPadding = (int)((float)resources.getDimensionPixelSize(padResId) * scale);
            textView.setCompoundDrawablePadding(scaledPadding);
        }
        // Only the start drawable, index 0 of the relative array, is resized; top, end and bottom
        // are passed back unchanged.
        Drawable drawableStart = originalDrawables[0];
        if (drawableStart != null) {
            int intrinsicWidth = drawableStart.getIntrinsicWidth();
            int intrinsicHeight = drawableStart.getIntrinsicHeight();
            // Drawables without a positive intrinsic size, such as plain colors, keep their
            // bounds.
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                // Width and height are scaled separately and truncated: 24 x 24 at scale 1.5
                // becomes 36 x 36.
                int scaledWidth = (int)((float)intrinsicWidth * scale);
                int scaledHeight = (int)((float)intrinsicHeight * scale);
                drawableStart.setBounds(0, 0, scaledWidth, scaledHeight);
                // Setting the drawables again applies the new bounds, since this setter uses each
                // drawable's own bounds.
                textView.setCompoundDrawablesRelative(
                        drawableStart,
                        originalDrawables[1],
                        originalDrawables[2],
                        originalDrawables[3]
                );
            }
        }
    }

    public static final void applySizeToLayout(Resources resources, Context context, AlbumAdapter3 config, View view, String widthResName, String heightResName) {
        // A null view or a view without layout params is left alone, and a null or unknown
        // resource name keeps that dimension as it was.
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (widthResName != null) {
                    int resId = resources.getIdentifier(widthResName, "dimen", context.getPackageName());
                    if (resId != 0) {
                        lp.width = (int)((float)resources.getDimensionPixelSize(resId) * config.scale);
                    }
                }
                if (heightResName != null) {
                    int resId = resources.getIdentifier(heightResName, "dimen", context.getPackageName());
                    if (resId != 0) {
                        lp.height = (int)((float)resources.getDimensionPixelSize(resId) * config.scale);
                    }
                }
                // The params are set back so the view picks up the new size.
                view.setLayoutParams(lp);
            }
        }
    }


}
