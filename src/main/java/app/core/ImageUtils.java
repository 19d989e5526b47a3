package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Image loading through Glide.
 */
public final class ImageUtils {

    /**
     * Loads url into view; listener (may be null) hears of the outcome. A null view loads nothing.
     */
    public static void loadInto(Context context, String url, ImageView view, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(url).listener(listener).into(view);
    }
}
