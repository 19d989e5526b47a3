package app.core;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.melratec.ttv.exoplayer.core.MediaType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Configuration used to build a player
 *
 * @param minBufferMs Minimum buffer duration (milliseconds)
 * @param maxBufferMs Maximum buffer duration (milliseconds)
 * @param bufferForPlaybackMs Buffer required before playback starts (milliseconds)
 * @param bufferForPlaybackAfterRebufferMs Buffer required to resume after a rebuffer (milliseconds)
 * @param useController Whether to use the player controller
 * @param showBuffering Buffering indicator mode
 * @param resizeMode Video resize mode
 * @param playWhenReady Whether to start playing when ready
 * @param volume Initial volume level
 * @param seekBackIncrementMs Seek backward increment in milliseconds
 * @param seekForwardIncrementMs Seek forward increment in milliseconds
 * @param connectTimeoutMs Connection timeout in milliseconds
 * @param readTimeoutMs Read timeout in milliseconds
 * @param allowCrossProtocolRedirects Whether redirects between different protocols are allowed
 * @param userAgent User-Agent for network requests
 * @param preferExtensionRenderers Whether to prefer extension renderers
 * @param extensionRendererMode Mode for extension renderers
 * @param mediaType Type of media being played
 * @param enableCustomLoadControl Use the custom load control instead of the standard one
 * @param useAdaptiveRenderers Create a renderers factory when none is given
 * @param renderersFactory Custom renderers factory, or null
 */
public final class PlayerConfiguration {
  public final int minBufferMs;
  public final int maxBufferMs;
  public final int bufferForPlaybackMs;
  public final int bufferForPlaybackAfterRebufferMs;
  public final boolean useController;
  public final int showBuffering;
  public final int resizeMode;
  public final boolean playWhenReady;
  public final float volume;
  public final long seekBackIncrementMs;
  public final long seekForwardIncrementMs;
  public final int connectTimeoutMs;
  public final int readTimeoutMs;
  public final boolean allowCrossProtocolRedirects;
  public final String userAgent;
  public final boolean preferExtensionRenderers;
  public final int extensionRendererMode;
  public final MediaType mediaType;
  public final boolean enableCustomLoadControl;
  public final boolean useAdaptiveRenderers;
  public final RenderersFactory renderersFactory;

  public PlayerConfiguration(
      int minBufferMs,
      int maxBufferMs,
      int bufferForPlaybackMs,
      int bufferForPlaybackAfterRebufferMs,
      boolean useController,
      int showBuffering,
      int resizeMode,
      boolean playWhenReady,
      float volume,
      long seekBackIncrementMs,
      long seekForwardIncrementMs,
      int connectTimeoutMs,
      int readTimeoutMs,
      boolean allowCrossProtocolRedirects,
      String userAgent,
      boolean preferExtensionRenderers,
      int extensionRendererMode,
      MediaType mediaType,
      boolean enableCustomLoadControl,
      boolean useAdaptiveRenderers,
      RenderersFactory renderersFactory) {
    // mediaType must not be null, because buildPlayer switches on it and hashCode calls its
    // hashCode.
    Intrinsics.checkNotNullParameter(mediaType, "mediaType");
    this.minBufferMs = minBufferMs;
    this.maxBufferMs = maxBufferMs;
    this.bufferForPlaybackMs = bufferForPlaybackMs;
    this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    this.useController = useController;
    this.showBuffering = showBuffering;
    this.resizeMode = resizeMode;
    this.playWhenReady = playWhenReady;
    this.volume = volume;
    this.seekBackIncrementMs = seekBackIncrementMs;
    this.seekForwardIncrementMs = seekForwardIncrementMs;
    this.connectTimeoutMs = connectTimeoutMs;
    this.readTimeoutMs = readTimeoutMs;
    this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    this.userAgent = userAgent;
    this.preferExtensionRenderers = preferExtensionRenderers;
    this.extensionRendererMode = extensionRendererMode;
    this.mediaType = mediaType;
    this.enableCustomLoadControl = enableCustomLoadControl;
    this.useAdaptiveRenderers = useAdaptiveRenderers;
    this.renderersFactory = renderersFactory;
  }

  /**
   * Creates a configuration whose values are picked by the bits of {@code defaultsMask}.
   */
  public PlayerConfiguration(
      int minBufferMs,
      int maxBufferMs,
      int bufferForPlaybackMs,
      int bufferForPlaybackAfterRebufferMs,
      MediaType mediaType,
      int defaultsMask) {
    // Each set bit in defaultsMask replaces an argument or flag with the value listed. For
    // example, mask 3 gives minBufferMs 2000 and maxBufferMs 15000. Bit 1024 and bit 262144 work
    // the other way round: when the bit is clear you get 30000 and custom load control.
    // playWhenReady, both timeouts of 20000, redirects, "ExoPlayer", extension mode 1, adaptive
    // renderers and the null factory are fixed whatever the mask.
    this(
        (defaultsMask & 1) != 0 ? 2000 : minBufferMs,
        (defaultsMask & 2) != 0 ? 15000 : maxBufferMs,
        (defaultsMask & 4) != 0 ? 1000 : bufferForPlaybackMs,
        (defaultsMask & 8) != 0 ? 2000 : bufferForPlaybackAfterRebufferMs,
        (defaultsMask & 16) != 0,
        (defaultsMask & 32) != 0 ? 1 : 0,
        (defaultsMask & 64) != 0 ? 0 : 3,
        true,
        (defaultsMask & 256) != 0 ? 1.0f : 0.4f,
        (defaultsMask & 512) != 0 ? 10000L : 30000L,
        (defaultsMask & 1024) == 0 ? 30000L : 10000L,
        20000, 20000,
        true,
        "ExoPlayer",
        true,
        1,
        (defaultsMask & 131072) != 0 ? MediaType.VOD : mediaType,
        (defaultsMask & 262144) == 0,
        true,
        null);
  }

  /**
   * Builds a player configured with these settings
   */
  public final ExoPlayer buildPlayer(Context context) {
    // A null context is rejected before any component is built.
    Intrinsics.checkNotNullParameter(context, "context");

    // Create renderers factory based on configuration
    RenderersFactory factory = renderersFactory;

    // A factory passed in always wins. With no factory and useAdaptiveRenderers false, no
    // renderers factory is set on the builder.
    if (factory == null && useAdaptiveRenderers) {
      // Every media type currently gets the same factory: the app's, with decoder fallback on.
      factory = switch (mediaType) {
        case LIVE_CHANNEL -> new TurboRenderersFactory(context, true);
        case VOD -> new TurboRenderersFactory(context, true);
        default -> new TurboRenderersFactory(context, true);
      };
    }

    // Create the custom LoadControl if enabled, else the standard one
    LoadControl loadControl;
    // The custom load control skips the ordering checks in the else branch.
    if (enableCustomLoadControl) {
      DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
      loadControl = new CustomLoadControl(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
    } else {
      // These checks require 0 <= bufferForPlaybackMs and 0 <= bufferForPlaybackAfterRebufferMs.
      // Both must be <= minBufferMs, and minBufferMs must be <= maxBufferMs. The mask defaults
      // 1000, 2000, 2000 and 15000 pass. (DefaultLoadControl.Builder makes them.)
      DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
      loadControl = new DefaultLoadControl.Builder()
          .setAllocator(allocator)
          .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
          .build();
    }

    // Create player using the builder
    ExoPlayer.Builder builder = new ExoPlayer.Builder(context);

    // Set the LoadControl
    // Every builder setter checks that the builder is not built yet, so a builder that is
    // already built is never changed.
    builder.setLoadControl(loadControl);

    // Configure seek increments
    // Zero or a negative increment fails the builder's argument check.
    builder.setSeekBackIncrementMs(seekBackIncrementMs);
    builder.setSeekForwardIncrementMs(seekForwardIncrementMs);

    // Set renderers factory if we have one
    if (factory != null) {
      builder.setRenderersFactory(factory);
    }

    // playWhenReady and volume are applied to the built player, not the builder, so they must come
    // after build().
    ExoPlayer player = builder.build();

    // Apply initial configuration
    player.setPlayWhenReady(playWhenReady);
    player.setVolume(volume);

    return player;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The pattern match also returns false for null.
    if (!(obj instanceof PlayerConfiguration that)) {
      return false;
    }
    // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f. This matches
    // floatToIntBits in hashCode, so equal objects hash alike.
    return this.minBufferMs == that.minBufferMs
        && this.maxBufferMs == that.maxBufferMs
        && this.bufferForPlaybackMs == that.bufferForPlaybackMs
        && this.bufferForPlaybackAfterRebufferMs == that.bufferForPlaybackAfterRebufferMs
        && this.useController == that.useController
        && this.showBuffering == that.showBuffering
        && this.resizeMode == that.resizeMode
        && this.playWhenReady == that.playWhenReady
        && Float.compare(this.volume, that.volume) == 0
        && this.seekBackIncrementMs == that.seekBackIncrementMs
        && this.seekForwardIncrementMs == that.seekForwardIncrementMs
        && this.connectTimeoutMs == that.connectTimeoutMs
        && this.readTimeoutMs == that.readTimeoutMs
        && this.allowCrossProtocolRedirects == that.allowCrossProtocolRedirects
        && Intrinsics.areEqual(this.userAgent, that.userAgent)

        && this.preferExtensionRenderers == that.preferExtensionRenderers
        && this.extensionRendererMode == that.extensionRendererMode
        && this.mediaType == that.mediaType
        && this.enableCustomLoadControl == that.enableCustomLoadControl
        && this.useAdaptiveRenderers == that.useAdaptiveRenderers
        && Intrinsics.areEqual(this.renderersFactory, that.renderersFactory);
  }

  @Override
  public final int hashCode() {
    // Fields are folded in equals order with multiplier 31. Booleans use 1231 and 1237, the same
    // values Boolean.hashCode uses.
    int result = minBufferMs;
    result = 31 * result + maxBufferMs;
    result = 31 * result + bufferForPlaybackMs;
    result = 31 * result + bufferForPlaybackAfterRebufferMs;
    result = 31 * result + (useController ? 1231 : 1237);
    result = 31 * result + showBuffering;
    result = 31 * result + resizeMode;
    result = 31 * result + (playWhenReady ? 1231 : 1237);
    result = 31 * result + Float.floatToIntBits(volume);
    result = 31 * result + Long.hashCode(seekBackIncrementMs);
    result = 31 * result + Long.hashCode(seekForwardIncrementMs);
    result = 31 * result + connectTimeoutMs;
    result = 31 * result + readTimeoutMs;
    result = 31 * result + (allowCrossProtocolRedirects ? 1231 : 1237);
    result = MessageFormatter.hashStep(userAgent, 31 * result, 31);

    result = result + (preferExtensionRenderers ? 1231 : 1237);
    result = 31 * result + extensionRendererMode;
    result = 31 * result + mediaType.hashCode();
    result = 31 * result + (enableCustomLoadControl ? 1231 : 1237);
    // customLoadControlCallback is always null and adds 0
    result = 31 * result;
    result = 31 * result + (useAdaptiveRenderers ? 1231 : 1237);
    // A null factory adds 0, so two configurations without a factory hash the same here.
    result = 31 * result + (renderersFactory != null ? renderersFactory.hashCode() : 0);
    return result;
  }

  @Override
  public final String toString() {
    return "PlayerConfiguration(" +
           "minBufferMs=" + minBufferMs + ", " +
           "maxBufferMs=" + maxBufferMs + ", " +
           "bufferForPlaybackMs=" + bufferForPlaybackMs + ", " +
           "bufferForPlaybackAfterRebufferMs=" + bufferForPlaybackAfterRebufferMs + ", " +
           "useController=" + useController + ", " +
           "showBuffering=" + showBuffering + ", " +
           "resizeMode=" + resizeMode + ", " +
           "playWhenReady=" + playWhenReady + ", " +
           "volume=" + volume + ", " +
           "seekBackIncrementMs=" + seekBackIncrementMs + ", " +
           "seekForwardIncrementMs=" + seekForwardIncrementMs + ", " +
           "connectTimeoutMs=" + connectTimeoutMs + ", " +
           "readTimeoutMs=" + readTimeoutMs + ", " +
           "allowCrossProtocolRedirects=" + allowCrossProtocolRedirects + ", " +
           "userAgent=" + userAgent + ", " +

           "preferExtensionRenderers=" + preferExtensionRenderers + ", " +
           "extensionRendererMode=" + extensionRendererMode + ", " +
           "mediaType=" + mediaType + ", " +
           "enableCustomLoadControl=" + enableCustomLoadControl + ", " +
           "customLoadControlCallback=null, " +
           "useAdaptiveRenderers=" + useAdaptiveRenderers + ", " +
           "renderersFactory=" + renderersFactory + ")";
  }
}
