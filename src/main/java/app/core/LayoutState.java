/*
 * Plain mutable holder for layout margins, container and parent view groups, and enabled and
 * visible flags, with no behavior.
 */
package app.core;

import android.view.ViewGroup;

public final class LayoutState {
    public int leftMargin;
    public ViewGroup container;
    public int rightMargin;
    public ViewGroup parent;
    public boolean enabled;
    public boolean visible;
}
