/*
 * Holds one ExoPlayer instance in a final field so it can be passed around.
 */
package app.core;

public final class ExoPlayerWrapper {
   public final com.google.android.exoplayer2.ExoPlayer player;

   public ExoPlayerWrapper(com.google.android.exoplayer2.ExoPlayer player) {
      this.player = player;
   }
}
