/*
 * Mutable holder for a sample's flags, subsample count, time and MediaCodec crypto data.
 */
package app.core;

import android.media.MediaCodec;

public final class SampleCryptoInfo {
    public int flags;
    public int subSampleCount;
    public long timeUs;
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public int keyIdIndex;
}
