package app.core;

import java.util.List;

/**
 * Receives the result of a layout pass: a list, a caption style and two floats.
 */
public interface LayoutCallback {
    void onLayoutComputed(List list, CaptionStyle captionStyle, float f, float f2);
}
