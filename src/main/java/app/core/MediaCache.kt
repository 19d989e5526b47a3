/*
 * Keeps a concurrent in-memory map of string keys to CacheEntry2 values and shrinks it when the
 * system reports memory trim levels. initialize should run first: it stores the app context, sets
 * the entry limit from the detected device capability and drops stale entries. Until the context
 * is stored, trimByLevel skips its low-memory check. Each trim level removes entries older than 30
 * minutes, a share of the oldest entries up to a priority, or both. A further step keeps only the
 * newest five HIGH entries when free memory is very low.
 */
package app.core

import android.app.ActivityManager
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Context
import com.melratec.ttv.BaseApp
import com.melratec.ttv.cache.`MediaCache$CachePriority` as CachePriority
import com.melratec.ttv.performance.DeviceCapabilityDetector
import com.melratec.ttv.performance.`DeviceCapabilityDetector$DeviceCapability` as DeviceCapability
import java.util.concurrent.ConcurrentHashMap

object MediaCache {

    val cache = ConcurrentHashMap<String, CacheEntry2>()
    /**
     * Replaced by configureForDevice during initialize; read here only by getStats and maxEntries.
     */
    private var maxSize = 50  // Max entries to cache
    /**
     * Set only once initialize finishes without an exception, so a failed call leaves it false and
     * a later call tries again.
     */
    private var initialized = false
    /**
     * Needed by the low-memory check in trimByLevel, which tests isInitialized first, and by
     * cleanupUnderMemoryPressure, which is reached only after that test.
     */
    private lateinit var context : BaseApp

    fun initialize(context: BaseApp) {
        if (!initialized) {
            try {
                this.context = context  // Guardar contexto

                // Configure cache size according to detected capability
                configureForDevice(context)

                // Run initial cleanup of expired entries
                removeExpired()

                initialized = true
                Logger.logInfo("MediaCache initialized with adaptive configuration - Max size: $maxSize")

            } catch (e: Exception) {
                // Failures are logged only while AppConfig.isConnected; otherwise they are dropped
                // and initialization stays incomplete.
                if (AppConfig.isConnected )LogTask("[ERROR] Error initializing MediaCache: ${e.message}", 0).execute()
            }
        }
    }

    fun clear() {
        cache.clear()
        Logger.logInfo("MediaCache cleared completely")
    }

    private fun configureForDevice(context: BaseApp) {
        val deviceCapability = DeviceCapabilityDetector.detectCapability(context)

        // maxSize becomes 20 for WEAK, 35 for MEDIUM or 60 for STRONG, replacing the starting 50.
        maxSize = when (deviceCapability) {
            DeviceCapability.WEAK -> {
                Logger.logInfo("Cache configured for WEAK device - reduced capacity")
                20
            }
            DeviceCapability.MEDIUM -> {
                Logger.logInfo("Cache configured for MEDIUM device - balanced capacity")
                35
            }
            DeviceCapability.STRONG -> {
                Logger.logInfo("Cache configured for STRONG device - full capacity")
                60 // More cache for strong devices
            }
        }
    }

    // ================================
    // PRIORITY-BASED TRIM METHODS
    // ================================

    /**
     * Trim the cache according to the memory trim level
     */
    fun trimByLevel(level: Int) {
        try {
            // Matches the four ComponentCallbacks2 constants exactly. Any other level, such as
            // TRIM_MEMORY_BACKGROUND or TRIM_MEMORY_COMPLETE, only removes expired entries.
            when (level) {
                TRIM_MEMORY_RUNNING_LOW -> { // 10 - More aggressive
                    trimByPriority(0.5f, CachePriority.NORMAL) // Remove 50%
                    Logger.logInfo("Cache trimmed (low) - 50% of normal+ priority entries removed")
                }

                TRIM_MEMORY_RUNNING_CRITICAL -> { // 15 - Very aggressive
                    trimByPriority(0.75f, CachePriority.HIGH) // Remove 75%
                    Logger.logInfo("Cache trimmed (critical) - 75% removed, keeping only high priority")
                }

                // Expired entries go first, so the 30% is computed from the smaller remaining
                // cache.
                TRIM_MEMORY_UI_HIDDEN -> {
                    removeExpired()
                    trimByPriority(0.3f, CachePriority.LOW) // Remove 30% low priority only
                    Logger.logInfo("Cache trimmed (UI hidden) - expired + 30% low priority removed")
                }

                TRIM_MEMORY_RUNNING_MODERATE -> {
                    trimByPriority(0.25f,CachePriority.LOW) // Remove 25%

                    Logger.logInfo("Cache trimmed (moderate) - 25% of low priority entries removed")
                }

                else -> { // Basic level - only expired entries
                    removeExpired()
                    if (AppConfig.isConnected) LogTask("[DEBUG] Cache trimmed (basic) - expired entries removed", 0).execute()
                }
            }

            // Additional memory pressure cleanup
            if (::context.isInitialized && DeviceCapabilityDetector.isLowMemory(context)) {
                // Runs after the level-specific trim, only once initialize has stored context and
                // the detector reports low memory, so it can remove more on top of that trim.
                cleanupUnderMemoryPressure()
            }

        } catch (e: Exception) {
            if (AppConfig.isConnected) LogTask("[ERROR] Error during cache trim: ${e.message}", 0).execute()
        }
    }

    /**
     * Trim a percentage of the cache, removing the oldest entries up to the given priority
     */
    private fun trimByPriority(percentage : Float, minPriorityToKeep: CachePriority) {
        try {
            // The count comes from the whole cache, not from the candidates. With 40 entries at
            // 0.5 it is 20, and if only 8 entries qualify, take removes those 8. toInt truncates,
            // so 3 entries at 0.25 give 0.75, then 0, and nothing is removed.
            val numberOfEntries = (cache.size * percentage).toInt()
            val entriesToRemove = mutableListOf<String>()
            entriesToRemove.addAll(
                     cache.entries.filter {
                        // Candidates are entries whose priority ordinal is no greater than that of
                        // minPriorityToKeep, that priority included, so the result depends on the
                        // declaration order of CachePriority.
                        it.value.priority.ordinal <= minPriorityToKeep.ordinal
                    }
                         .sortedWith(compareBy<Map.Entry<String, CacheEntry2>> {
                            it.value.timestamp // Older first
                        })
                        .take(numberOfEntries) // Take only what we want to remove
                        .map { it.key }
            )

            // Remove selected entries
            entriesToRemove.forEach { key ->
                cache.remove(key)
            }
            val debugMessage = "Cache trimmed: ${entriesToRemove.size} entries removed by priority"
            if (AppConfig.isConnected) LogTask("[DEBUG] $debugMessage", 0).execute()

        } catch (e: Exception) {
            if (AppConfig.isConnected )LogTask("[ERROR] Error during percentage trim: ${e.message}", 0).execute()
        }
    }

    /**
     * Remove expired entries
     */
    fun removeExpired() {
        val currentTime = System.currentTimeMillis()
        // filter builds a new map, so removing keys from cache while walking its keys does not
        // change the set being walked. An entry counts as expired when more than 1,800,000 ms have
        // passed since its timestamp.
        val entriesToRemove = cache.filter { (_, entry) ->
            currentTime - entry.timestamp > 30 * 60 * 1000L // 30 min expiration
        }.keys
        entriesToRemove.forEach { cache.remove(it) }
        if (entriesToRemove.isNotEmpty()) {
            val debugMessage = "MediaCache: removed ${entriesToRemove.size} expired entries"
            if (AppConfig.isConnected) LogTask("[DEBUG] $debugMessage", 0).execute()
        }
    }

    /**
     * Emergency cleanup under memory pressure, called by trimByLevel
     */
    private fun cleanupUnderMemoryPressure() {
        try {
             // availMem is in bytes and is divided by 1,048,576 to give whole MB; for example,
             // 150,000,000 bytes gives 143. If the lookup throws, 256 is assumed, which is not
             // below 200, so no cleanup runs.
             val availableMB = try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memInfo)
                (memInfo.availMem / (1024 * 1024)).toInt()
            } catch (e: Exception) {
                 256 // Default estimation
            }

            // Only clean cache under really critical memory
            if (availableMB < 200) { // Less than 200mb
                Logger.logInfo("Critical memory situation (${availableMB}MB) - performing aggressive cache cleanup")

                // More aggressive: only preserve high priority
                val highPriorityEntries = cache.filter {
                    it.value.priority == CachePriority.HIGH
                }.toList()
                    .sortedByDescending { it.second.timestamp }
                    .take(5) // Preserve only 5 high priority

                // Keeps at most the five HIGH entries with the newest timestamps. They are copied
                // into a list before cache is cleared and then put back, so when there are fewer
                // than five HIGH entries, all of them survive.
                cache.clear()
                highPriorityEntries.forEach { (key, entry) ->
                    cache[key] = entry
                }

                Logger.logInfo("Aggressive cleanup completed - ${cache.size} high priority entries retained")
            }
        } catch (e: Exception) {
            if (AppConfig.isConnected )LogTask("[ERROR] Error during additional memory cleanup: ${e.message}", 0).execute()
        }
    }

    /**
     * Get cache status for debugging
     */
    fun getStats(): String {
        return try {
            val totalEntries = cache.size
            // associateWith covers every CachePriority value, so a priority with no entries shows
            // as 0.
            val priorityDistribution = CachePriority.values().associateWith { priority ->
                cache.values.count { it.priority == priority }
            }

            // Ages are in milliseconds and the mean is truncated by toLong; an empty cache reports
            // 0.
            val avgAge = if (cache.isNotEmpty()) {
                val currentTime = System.currentTimeMillis()
                cache.values.map { currentTime - it.timestamp }.average().toLong()
            } else 0L

            "Cache Stats: Total=$totalEntries, MaxSize=$maxSize, Priorities=$priorityDistribution, AvgAge=${avgAge}ms"
        } catch (e: Exception) {
            "Cache Stats: Error - ${e.message}"
        }
    }

    /** The current entry limit, for the store path of the section pages (CacheStoreTask). */
    val maxEntries: Int
        get() = maxSize
}
