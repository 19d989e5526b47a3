/*
 * Output holder that, when released, clears itself and returns to the availableOutputs pool of its
 * host buffer's PooledDecoder.
 */
package app.core;

public final class AttachableAction extends OutputBufferHolder {
    public OutputBuffer host;

    @Override // app.core.OutputBufferHolder
    public final void release() {
        OutputBuffer outputBuffer = this.host;
        PooledDecoder multiDecoder = (PooledDecoder) outputBuffer.decoder;
        clear();
        multiDecoder.availableOutputs.add(this);
    }
}
