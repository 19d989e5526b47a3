/*
 * Base for text layout helpers: subclasses fill a StaticLayout.Builder from a TextView, and a
 * shared method reads the view's horizontal scrolling flag.
 */
package app.core;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutHelper {

    // Reads the value through reflection; any failure yields false.
    public boolean isHorizontallyScrolling(TextView textView) {
        Object obj = Boolean.FALSE;
        try {
            obj = TextViewReflection.findMethod("getHorizontallyScrolling").invoke(textView, null);
        } catch (Exception ignored) {
        }
        return (Boolean) obj;
    }

    /**
     * Applies the TextView's settings to the builder before the layout is built.
     */
    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textView);
}
