/*
 * Sets the owner's frameAvailable flag to true each time the SurfaceTexture reports a new frame;
 * the callback only records the event.
 */
package app.core;

import android.graphics.SurfaceTexture;

public final class FrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceFrameTracker owner;

    public FrameListener(SurfaceFrameTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.owner.frameAvailable.set(true);
    }
}
