package com.melratec.ttv.performance

import android.app.ActivityManager
import android.content.Context
import com.melratec.ttv.performance.`DeviceCapabilityDetector$DeviceCapability` as DeviceCapability

/**
 * Sorts the device into a memory class for the cache size (MediaCache) and the memory monitor's
 * interval and thresholds (MemoryMonitor), from the total RAM the system reports.
 */
object DeviceCapabilityDetector {

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        return mi
    }

    /**
     * WEAK: a low-RAM device or under 1.5 GB; MEDIUM: under 3 GB; STRONG: 3 GB and more.
     */
    fun detectCapability(context: Context): DeviceCapability {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val totalMb = memoryInfo(context).totalMem / (1024 * 1024)
        return when {
            am.isLowRamDevice || totalMb < 1536 -> DeviceCapability.WEAK
            totalMb < 3072 -> DeviceCapability.MEDIUM
            else -> DeviceCapability.STRONG
        }
    }

    /**
     * The memory class with the RAM it was judged from, in MB: "capability" (the class name),
     * "totalRAM", "availableRAM" (PlayerManager logs them with each player's buffer).
     */
    fun getCapabilities(context: Context): Map<String, Any> {
        val mi = memoryInfo(context)
        return mapOf(
            "capability" to detectCapability(context).name,
            "totalRAM" to (mi.totalMem / (1024 * 1024)).toInt(),
            "availableRAM" to (mi.availMem / (1024 * 1024)).toInt()
        )
    }

    /** The system's own low-memory flag. */
    fun isLowMemory(context: Context): Boolean = memoryInfo(context).lowMemory
}
