package com.melratec.ttv.performance

import android.app.ActivityManager
import android.content.Context

/**
 * Sorts the device into a memory class for the cache size (MediaCache) and the memory monitor's
 * interval and thresholds (MemoryMonitor), from the total RAM the system reports.
 */
object DeviceCapabilityDetector {

    /** Weakest to strongest. */
    enum class DeviceCapability {
        WEAK,
        MEDIUM,
        STRONG
    }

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

    /** The system's own low-memory flag. */
    fun isLowMemory(context: Context): Boolean = memoryInfo(context).lowMemory
}
