package app.core;

/**
 * Holds the given player reference and has no other state.
 */
public final class ExoPlayerWrapper {
   public final com.google.android.exoplayer2.a_2 player;

   public ExoPlayerWrapper(com.google.android.exoplayer2.a_2 player) {
      this.player = player;
   }
}
