package app.core;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import java.util.List;

/**
 * Receives the result of a layout pass: a list, a caption style and two floats.
 */
public interface LayoutCallback {
    void onLayoutComputed(List list, CaptionStyleCompat captionStyle, float f, float f2);
}
