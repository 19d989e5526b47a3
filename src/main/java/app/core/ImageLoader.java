package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads remote images (posters, logos, banners) into views through Glide, and logs the media
 * loading steps to the device log.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    /**
     * Loads url into view; a null view (a layout without that view) is ignored.
     */
    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, null);
    }

    /**
     * A non-null scaleType is set on the view first, so Glide fits the image the same way (for
     * example CENTER_INSIDE keeps a whole logo visible).
     */
    public static void load(Context context, String url, ImageView view, ImageView.ScaleType scaleType) {
        if (view == null) {
            return;
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view, null);
    }

    public static void loadImage(Context context, String url, ImageView view, ImageView.ScaleType scaleType) {
        load(context, url, view, scaleType);
    }

    /**
     * Like load, with a listener told when the image is ready or failed (null for none).
     */
    public static void loadWithListener(Context context, String url, ImageView view, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        Glide.with(context).load(url).listener(listener).into(view);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logTiming(String message) {
        Log.d(TAG, "[TIMING] " + message);
    }
}
