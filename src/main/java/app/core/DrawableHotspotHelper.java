/*
 * Passes hotspot coordinates to View.drawableHotspotChanged, which propagates them to the view's
 * drawables.
 */
package app.core;

import android.view.View;

public abstract class DrawableHotspotHelper {

	public static void setHotspot(View view, float x, float y) {
		view.drawableHotspotChanged(x, y);
	}
}
