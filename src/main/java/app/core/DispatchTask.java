package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import com.google.android.exoplayer2.MediaItem;

// Runs one of several deferred actions, selected by kind, on up to three captured objects.
public final class DispatchTask implements Runnable {
   /**
    * The constructor takes first, kind, second, third in that order, so callers must not pass kind
    * first.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public DispatchTask(Object first, int kind, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   /**
    * Stores a timestamped snapshot of a channel's programmes in the fragment's EPG cache, keyed by
    * channel id. A later call for the same channel replaces the earlier entry.
    */
   private final void cacheEpg() {
      List programs = (List)this.first;
      String channelId = (String)this.second;
      EpgFragment fragment = (EpgFragment)this.third;
      Function0 callback = EpgFragment.sharedCallback;
      CacheEntry entry = new CacheEntry(CollectionsKt.toList(programs), System.currentTimeMillis(), channelId);
      // The cache map is locked because this task runs off the thread that reads the cache.
      synchronized(fragment.epgCache) {
         fragment.epgCache.put(channelId, entry);
      }

      // programs must be non-null, since its size is read here as well as when the entry is built.
      Logger.logInfo("EPG Cache: Armazenado para canal " + channelId + " (" + programs.size() + " programas) [Background]");
   }

   @Override
   public final void run() {
      // kind selects the action and fixes the types of first, second and third. A wrong pairing
      // fails with ClassCastException when the task runs.
      switch(this.kind) {
      case 0: {
         TransitionEffects controller = (TransitionEffects)this.first;
         View view = (View)this.second;
         EffectInfo animationInfo = (AnimationEffect)this.third;
         Intrinsics.checkNotNullParameter(controller, "this$0");
         Intrinsics.checkNotNullParameter(animationInfo, "$animationInfo");
         // The view transition must end before complete() runs, so that listeners see the view
         // already released.
         controller.container.endViewTransition(view);
         animationInfo.complete();
         return;
      }
      case 1: {
         DrmEventDispatcher dispatcher = (DrmEventDispatcher)this.first;
         Object listener = this.second;
         Exception error = (Exception)this.third;
         ((DrmEventListener)listener).onDrmSessionError(dispatcher.key, dispatcher.value, error);
         return;
      }
      case 2: {
         EmojiLoaderTask task = (EmojiLoaderTask)this.first;
         EmojiLoadCallback callback = (EmojiLoadCallback)this.second;
         ThreadPoolExecutor executor = (ThreadPoolExecutor)this.third;
         try {
            // A null font config is turned into an exception so it takes the same failure path as
            // any other error.
            EmojiFontConfig config = ImageLoader.createFontConfig(task.provider);
            if (config == null) {
               throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontMetadataLoader loader = (FontMetadataLoader)config.metadataLoader;
            synchronized(loader.lock) {
               // The executor is handed over under the loader's lock so the loader thread never
               // sees a stale executor.
               loader.executor = executor;
            }
            ((MetadataLoader)config.metadataLoader).load(new MetadataLoadCallback(callback, executor));
         } catch (Throwable t) {
            // On any failure the executor is shut down here, because no loader will use or release
            // it.
            callback.onFailed(t);
            executor.shutdown();
         }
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
         PlaybackController controller = (PlaybackController)this.first;
         LiveChannelPlayer player = (LiveChannelPlayer)this.second;
         String url = (String)this.third;
         try {
            PlaybackEngine engine = (PlaybackEngine)controller;
            // The previous stream is stopped and cleared before the new item is set, so two
            // sources never overlap.
            engine.stop();
            engine.clearMediaItems();
            PlayerView playerView = player.playerView;
            if (playerView != null) {
               // 8 is View.GONE; the view stays hidden until something else shows it again.
               playerView.setVisibility(8);
            }

            SeekState clipping = new SeekState();
            StateController drm = new StateController();
            List subtitles = Collections.EMPTY_LIST;
            ImmutableList extras = ImmutableList.of();
            RequestInfo requestInfo = RequestInfo.EMPTY;
            Uri uri;
            // A null url yields an item with no playback source rather than an exception.
            if (url == null) {
               uri = null;
            } else {
               uri = Uri.parse(url);
            }

            // Long.MIN_VALUE + 1 is ExoPlayer's "time unset" value, so no live offsets are fixed.
            // Playback speed may only be adjusted between 0.98 and 1.04.
            LiveSettingsBuilder liveBuilder = new LiveSettings(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, 0.98F, 1.04F).buildUpon();
            // A DRM re-create hook is only allowed when a scheme UUID is set. The UUID also
            // decides whether a key config is attached below.
            Assertions.checkState(drm.onRecreate == null || (UUID)drm.owner != null);
            PlaybackSource source;
            if (uri != null) {
               Object sourceCreator = PlaybackSource.CREATOR;
               KeySystemConfig keyConfig = null;
               if ((UUID)drm.owner != null) {
                  keyConfig = new KeySystemConfig(drm);
               }

               source = new PlaybackSource(uri, null, keyConfig, null, subtitles, null, extras, null);
            } else {
               source = null;
            }

            Object itemCreator = MediaItem.CREATOR;
            ClipSettings clipSettings = new ClipSettings(clipping);
            LiveSettings liveSettings = liveBuilder.build();
            MetadataInfo metadata = MetadataInfo.EMPTY;
            // The media id is the empty string.
            MediaItem item = new MediaItem("", clipSettings, source, liveSettings, metadata, requestInfo);
            Logger.logInfo("LiveChannelPlayer: MediaItem criado, configurando player...");
            engine.setMediaItem(item);
            engine.prepare();
            engine.play();
            Logger.logInfo("LiveChannelPlayer: \u2705 TVBus reproduzindo - prepare() e play() chamados");
         } catch (Exception e) {
            String message = MessageFormatter.build("LiveChannelPlayer: \u274c Erro no playback: ", e.getMessage(), "text", "[ERROR] ");
            if (AppConfig.debugEnabled) {
               new LogTask(message, 0).execute(new String[0]);
            }

            Object exceptionCreator = PlaybackException.CREATOR;
            String reason = "TVBus playback error: " + e.getMessage();
            // 1000 is PlaybackException's unspecified-error code. Every failure reaches the
            // listener under the "tvbus_playback" tag; the remote log is sent only in debug mode.
            PlaybackException playbackError = new PlaybackException(reason, e, 1000);
            player.listener.onError("tvbus_playback", playbackError);
         }
         return;
      }
      case 7: {
         AnalyticsRelay relay = (AnalyticsRelay)this.first;
         QueueSource queueSource = (QueueSource)this.second;
         PeriodId readingPeriod = (PeriodId)this.third;
         EventSink sink = relay.events;
         List queue = queueSource.currentQueue();
         PlayerManager tracker = sink.queueTracker;
         PlaybackController player = sink.player;
         // Both getClass() calls act as null checks and throw before any tracker state changes.
         player.getClass();
         tracker.getClass();
         tracker.secondary = ImmutableList.copyOf(queue);
         // An empty queue still replaces the stored list but leaves the first entry and reading
         // period unchanged.
         if (!queue.isEmpty()) {
            tracker.flags = (PeriodId)queue.get(0);
            readingPeriod.getClass();
            tracker.view = readingPeriod;
         }

         // A matching item is searched for only once, while none is stored.
         if ((PeriodId)tracker.extra == null) {
            tracker.extra = PlayerManager.findMatchingItem(player, (ImmutableList)tracker.secondary, (PeriodId)tracker.flags, (PeriodHolder)tracker.primary);
         }

         tracker.updateCandidates(((PlaybackEngine)player).currentTimeline());
         return;
      }
      case 8: {
         ApiResult result = (ApiResult)this.first;
         Object listener = this.second;
         LoadData loadData = (LoadData)this.third;
         ((MediaEventListener)listener).onEvent(result.index, (PeriodId)result.periodId, loadData);
         return;
      }
      case 9: {
         ErrorForwarder forwarder = (ErrorForwarder)this.first;
         Pair pair = (Pair)this.second;
         Exception error = (Exception)this.third;
         ((EventSink)((ServiceHolder)forwarder.holder).eventSink).onDrmSessionError((Integer)pair.first, (PeriodId)pair.second, error);
         return;
      }
      case 10: {
         TabNavigator tabs = (TabNavigator)this.first;
         String channelId = (String)this.second;
         String programId = (String)this.third;
         // Nothing happens unless the current tab shows an EpgFragment.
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
      case 11: {
         SessionResponseHandler handler = (SessionResponseHandler)this.first;
         String sessionId = (String)this.second;
         TrackResponse response = (TrackResponse)this.third;
         SessionState state = (SessionState)handler.session.listener;
         StreamPeriod period = state.period;
         state.sessionId = sessionId;
         TrackTiming timing = response.timing();
         // Without timing the track data is left unchanged and no restart is requested, but the
         // selection is still reapplied.
         if (timing != null) {
            StreamClient client = period.client;
            int trackIndex = response.trackIndex();
            client.trackInfo.timings.put(trackIndex, timing);
            period.restartRequested = true;
         }

         period.maybeApplySelection();
         return;
      }
      default: {
         View layout = (RelativeLayout)this.first;
         Context context = (Context)this.second;
         View overlay = (FrameLayout)this.third;
         int width = layout.getWidth();
         int height = layout.getHeight();
         // Skipped until the layout has been measured, since a zero size would give a zero-sized
         // overlay.
         if (width > 0 && height > 0) {
            // Example: a 1920x1080 layout at density 2 gives a 640x360 overlay with a 24 px
            // margin.
            int margin = (int)(12 * context.getResources().getDisplayMetrics().density);
            int overlayWidth = width / 3;
            int overlayHeight = height / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(overlayWidth, overlayHeight);
            // 12 and 21 are RelativeLayout's ALIGN_PARENT_BOTTOM and ALIGN_PARENT_END rules, so
            // the overlay sits in the bottom-end corner.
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
