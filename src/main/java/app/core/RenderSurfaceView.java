package app.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * {@link GLSurfaceView} that implements {@link OutputBufferSink} and passes
 * decoded frame buffers to its {@link FrameRenderer}.
 *
 * <p>Rendering mode: {@link GLSurfaceView#RENDERMODE_WHEN_DIRTY} (0), so a
 * frame is drawn only when {@code requestRender()} is called.
 */
public final class RenderSurfaceView extends GLSurfaceView implements OutputBufferSink {

    /** Mirrors {@link GLSurfaceView#RENDERMODE_WHEN_DIRTY}. */
    public static final int defaultRenderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;

    public final FrameRenderer renderer;

    public RenderSurfaceView(Context context) {
        super(context, null);
        this.renderer = new FrameRenderer(this);
        // EGL settings have to be applied before setRenderer().
        setPreserveEGLContextOnPause(true);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(defaultRenderMode);
    }

    @Deprecated
    public OutputBufferSink getVideoDecoderOutputBufferRenderer() {
        return this;
    }

    /**
     * Hands a decoded frame buffer to the renderer and requests a redraw.
     * Releases a previous buffer that was still pending.
     */
    public void setOutputBuffer(DecodedFrame outputBuffer) {
        DecodedFrame previous = renderer.pendingBuffer.getAndSet(outputBuffer);
        // getAndSet has already stored the new buffer, so the earlier buffer is replaced and
        // can be released here.
        if (previous != null) previous.release();
        renderer.surfaceView.requestRender();
    }
}
