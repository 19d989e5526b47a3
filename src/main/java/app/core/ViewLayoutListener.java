/*
 * Listener contract with one layoutView callback taking a view, four edges, an old width and a
 * position array.
 */
package app.core;

import android.view.View;

public interface ViewLayoutListener extends BaseListener {
    void layoutView(View view, int l, int t, int r, int b, int oldWidth, int[] position);
}
