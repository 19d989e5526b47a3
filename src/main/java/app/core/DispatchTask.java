/*
 * Packs an action and its arguments into a Runnable; every run repeats the action with the same
 * captured references. The actions store a channel's EPG programs in a fragment's cache under a
 * lock, ask an EPG fragment to load a channel, restart a live player on a new stream URL and
 * report failures to the player's listener, forward two player library events, open a channel in
 * the EPG tab now shown, and size an overlay to a third of its parent layout.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import com.google.android.exoplayer2.MediaItem;

// Runs one of several deferred actions, selected by kind, on up to three captured objects.
public final class DispatchTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Arguments come as first, kind, second, third, not in field order.
    */
   public DispatchTask(Object first, int kind, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Kind 3: first is the program list, second the channel id, third the fragment. It stores a
    * snapshot of the list with the current time under the channel id, so later edits to the
    * caller's list do not change the cached entry.
    */
   private final void cacheEpg() {
      List programs = (List)this.first;
      String channelId = (String)this.second;
      EpgFragment fragment = (EpgFragment)this.third;
      Function0 callback = EpgFragment.sharedCallback;
      CacheEntry entry = new CacheEntry(CollectionsKt.toList(programs), System.currentTimeMillis(), channelId);
      // Locks on the cache object itself, so other code reading or writing epgCache must lock the
      // same object to see a consistent map.
      synchronized(fragment.epgCache) {
         fragment.epgCache.put(channelId, entry);
      }

      Logger.logInfo("EPG Cache: Armazenado para canal " + channelId + " (" + programs.size() + " programas) [Background]");
   }

   @Override
   public final void run() {
      // kind selects the action and fixes the types of first, second and third. A wrong pairing
      // fails with ClassCastException when the task runs. Kinds 1 and 8 are the player library's
      // event dispatches. (Kinds 0, 2, 7, 9 and 11 were bodies of library classes that are not public
      // in the served libraries and that nothing here posts: fragment transitions, emoji font
      // loading, the player's media period queue and media source list, a streaming session.)
      switch(this.kind) {
      case 1: {
         // Passes the dispatcher's window index and media period id with the error, so the
         // listener learns which period the DRM failure belongs to.
         DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
         Object listener = this.second;
         Exception error = (Exception)this.third;
         ((DrmSessionEventListener)listener).onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error);
         return;
      }
      case 3:
         this.cacheEpg();
         return;
      case 4: {
         EpgFragment fragment = (EpgFragment)this.first;
         String channelId = (String)this.second;
         // Kind 4 differs from kind 5 only in taking the value from the list entry's title.
         String value = ((IssueOption)this.third).title.toString();
         Function0 callback = EpgFragment.sharedCallback;
         fragment.loadChannelEpg(channelId, value);
         return;
      }
      case 5: {
         EpgFragment fragment = (EpgFragment)this.first;
         String channelId = (String)this.second;
         String value = (String)this.third;
         Function0 callback = EpgFragment.sharedCallback;
         fragment.loadChannelEpg(channelId, value);
         return;
      }
      case 6: {
         // Kind 6: first is the engine, second the player wrapper, third the stream URL, which may
         // be null.
         ExoPlayer engine = (ExoPlayer)this.first;
         LiveChannelPlayer player = (LiveChannelPlayer)this.second;
         String url = (String)this.third;
         try {
            // Stopping and clearing first drops whatever the engine was loading or playing before
            // the new item is set.
            engine.stop();
            engine.clearMediaItems();
            PlayerView playerView = player.playerView;
            if (playerView != null) {
               // The view stays hidden until something else shows it again.
               playerView.setVisibility(View.GONE);
            }

            Uri uri;
            // Uri.parse is not called on a null url; the null goes straight into the builder.
            if (url == null) {
               uri = null;
            } else {
               uri = Uri.parse(url);
            }

            // No live offsets are fixed; playback speed may only be adjusted between 0.98 and 1.04.
            MediaItem.LiveConfiguration liveSettings = new MediaItem.LiveConfiguration.Builder().setMinPlaybackSpeed(0.98F).setMaxPlaybackSpeed(1.04F).build();
            MediaItem item = new MediaItem.Builder().setMediaId("").setUri(uri).setLiveConfiguration(liveSettings).build();
            Logger.logInfo("LiveChannelPlayer: MediaItem criado, configurando player...");
            engine.setMediaItem(item);
            engine.prepare();
            engine.play();
            Logger.logInfo("LiveChannelPlayer: \u2705 TVBus reproduzindo - prepare() e play() chamados");
         } catch (Exception e) {
            // Any exception from the steps above, including stop and clear, ends here; it is
            // logged only when debugging is enabled, then reported to the player's listener as a
            // PlaybackException with the library's unspecified code 1000 and the tag
            // tvbus_playback.
            String message = MessageFormatter.build("LiveChannelPlayer: \u274c Erro no playback: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) {
               new LogTask(message, 0).execute(new String[0]);
            }

            String reason = "TVBus playback error: " + e.getMessage();
            PlaybackException playbackError = new PlaybackException(reason, e, 1000);
            player.listener.onPlaybackError("tvbus_playback", playbackError);
         }
         return;
      }
      case 8: {
         // Kind 8 forwards a downstream format change the same way kind 1 forwards a DRM error.
         MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher)this.first;
         Object listener = this.second;
         MediaLoadData loadData = (MediaLoadData)this.third;
         ((MediaSourceEventListener)listener).onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadData);
         return;
      }
      case 10: {
         // Kind 10: if the current navigation entry's fragment is an EpgFragment it opens the
         // given channel and program; with no current entry or another fragment type nothing
         // happens.
         TabNavigator tabs = (TabNavigator)this.first;
         String channelId = (String)this.second;
         String programId = (String)this.third;
         NavItem current = (NavItem)tabs.getNavigator().values;
         Object fragment = null;
         if (current != null) {
            fragment = current.getFragment();
         }

         if (fragment instanceof EpgFragment) {
            ((EpgFragment)fragment).openChannelById(channelId, programId, true);
         }
         return;
      }
      default: {
         // Every kind without its own case ends here, so its arguments must be a RelativeLayout, a
         // Context and a FrameLayout.
         View layout = (RelativeLayout)this.first;
         Context context = (Context)this.second;
         View overlay = (FrameLayout)this.third;
         int width = layout.getWidth();
         int height = layout.getHeight();
         // A zero width or height, as before the first layout pass, leaves the overlay untouched.
         // Example: a 1920 by 1080 layout at density 2 gives a 24 px margin and a 640 by 360
         // overlay.
         if (width > 0 && height > 0) {
            int margin = (int)(12 * context.getResources().getDisplayMetrics().density);
            int overlayWidth = width / 3;
            int overlayHeight = height / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(overlayWidth, overlayHeight);
            // These rules pin the overlay to the parent's bottom and end edges, next to the right
            // and bottom margins set below.
            params.addRule(12);
            params.addRule(21);
            params.setMargins(0, 0, margin, margin);
            overlay.setLayoutParams(params);
         }
         return;
      }
      }
   }
}
