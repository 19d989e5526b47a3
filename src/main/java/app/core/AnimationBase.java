/*
 * Abstract runnable JobBase subclass that only declares public mutable fields: coordinates,
 * progress, a listener, a target and an anchor view.
 */
package app.core;

import android.view.View;

public abstract class AnimationBase
extends JobBase
implements Runnable {
    public float[] coords;
    public ChartViewport listener;
    public float progress;
    public PerformanceMonitor target;
    public View anchorView;
}
