/*
 * Handles the result of a media fetch for a fragment. A failed or non-list result is logged and
 * ends the load. A list may be stored in the shared media cache and is then handed to the fragment
 * for display. Storing an entry can push the cache past its size limit, which starts a cleanup:
 * stale entries are dropped first, then just enough of the rest are evicted to get back to the
 * limit. Cleanup errors are only logged, so they never stop the list from being shown.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.melratec.ttv.cache.MediaCache$CachePriority;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class CacheStoreTask implements Runnable {
    public final Boolean success;
    public final Object result;
    public final MainFragment fragment;
    /**
     * When true, the fetched list is shown but not written to the cache.
     */
    public final boolean forceReload;
    /**
     * Key under which a non-empty list is stored in the cache.
     */
    public final String cacheKey;

    public CacheStoreTask(Boolean success, Object result, MainFragment fragment, boolean forceReload, String cacheKey) {
        this.success = success;
        this.result = result;
        this.fragment = fragment;
        this.forceReload = forceReload;
        this.cacheKey = cacheKey;
    }

    /**
     * The list reaches showAlbums whether or not caching or cleanup happened, so an empty list is
     * still shown, just not cached.
     */
    @Override
    public final void run() {
        Boolean succeeded = this.success;
        Object value = this.result;
        // A result is usable only if the flag is true and the value is a List; anything else takes
        // the failure path below.
        List photoList = (succeeded && (value instanceof List)) ? (List) value : null;
        MainFragment fragment = this.fragment;
        if (photoList == null) {
            String typeName = fragment.type.name();
            String message = "RecyclerViewFragment: GetMedia falhou (success=" + succeeded + ") para " + typeName;
            Intrinsics.checkNotNullParameter(message, "text");
            String line = "[ERROR] ".concat(message);
            if (AppConfig.debugLogging) {
                new LogTask(line, 0).execute(new String[0]);
            }
            // The end of the load (sections already shown stay) is posted to the main looper, and
            // showAlbums is not called on failure.
            new Handler(Looper.getMainLooper()).post(new FragmentRunnable(fragment, 1));
            return;
        }
        // Empty lists and forced reloads skip both the cache write and the cleanup.
        if (!photoList.isEmpty() && !this.forceReload) {
            ConcurrentHashMap cache = MediaCache.INSTANCE.getCache();
            MediaCache$CachePriority cachePriority = MediaCache$CachePriority.NORMAL;
            String key = this.cacheKey;
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(cachePriority, "priority");
            // The entry is stamped with the current time and NORMAL priority; put replaces any
            // existing entry under the same key.
            cache.put(key, new CacheEntry2(photoList, System.currentTimeMillis(), cachePriority));
            // The limit is checked after the write, so cleanup runs only when this insert pushed
            // the size above it.
            if (cache.size() > MediaCache.INSTANCE.getMaxEntries()) {
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    ArrayList toRemove = new ArrayList();
                    Iterator it = cache.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String entryKey = (String) entry.getKey();
                        CacheEntry2 cacheEntry = (CacheEntry2) entry.getValue();
                        ConcurrentHashMap currentCache = MediaCache.INSTANCE.getCache();
                        // entries older than 30 minutes are dropped
                        if (System.currentTimeMillis() - cacheEntry.timestamp > 1800000) {
                            toRemove.add(entryKey);
                        }
                    }
                    // Eviction by order only covers what is still over the limit after the expired
                    // keys go. Example: limit 50, size 53 and 1 expired leave 52, so 2 more are
                    // taken and 3 are removed in all.
                    if (cache.size() - toRemove.size() > MediaCache.INSTANCE.getMaxEntries()) {
                        Set<Map.Entry> entrySet = cache.entrySet();
                        Intrinsics.checkNotNullExpressionValue(entrySet, "<get-entries>(...)");
                        ArrayList candidates = new ArrayList();
                        // Keys already marked as expired are left out so they are not counted
                        // twice.
                        for (Object candidate : entrySet) {
                            if (!toRemove.contains(((Map.Entry) candidate).getKey())) {
                                candidates.add(candidate);
                            }
                        }
                        // Eviction order: lowest priority first, then oldest first.
                        Iterable<Map.Entry> take = ListJoiner.takeFirst(ListJoiner.sortWith(candidates, new CompositeComparator(new BadgePriorityComparator(20), 2)), cache.size() - toRemove.size() - MediaCache.INSTANCE.getMaxEntries());
                        ArrayList oldest = new ArrayList(ListUtils2.collectionSize(take));
                        for (Map.Entry oldestEntry : take) {
                            Object oldestKey = oldestEntry.getKey();
                            Intrinsics.checkNotNullExpressionValue(oldestKey, "<get-key>(...)");
                            oldest.add((String) oldestKey);
                        }
                        toRemove.addAll(oldest);
                    }
                    // Removal waits until both lists are built, so the overflow count above is
                    // worked out against the unchanged size.
                    Iterator removeIterator = toRemove.iterator();
                    while (removeIterator.hasNext()) {
                        cache.remove(removeIterator.next());
                    }
                    if (!toRemove.isEmpty()) {
                        String message = "Intelligent cleanup removed " + toRemove.size() + " cache entries";
                        Intrinsics.checkNotNullParameter(message, "text");
                        String line = "[DEBUG] ".concat(message);
                        if (AppConfig.debugLogging) {
                            new LogTask(line, 0).execute(new String[0]);
                        }
                    }
                } catch (Exception e) {
                    String line = Strings.withTag("Error during intelligent cleanup: ", e.getMessage(), "text", "[ERROR] ");
                    if (AppConfig.debugLogging) {
                        new LogTask(line, 0).execute(new String[0]);
                    }
                }
            }
        }
        fragment.showAlbums(photoList);
    }
}
