package app

import android.content.Context

/**
 * Duration of a media in the details: a number of minutes ("95") becomes "1h 35min"; any other
 * text is shown as it is.
 */
object TimeFormatter {
    @JvmStatic
    fun formatDuration(context: Context, duration: String?): String {
        val minutes = duration?.trim()?.toIntOrNull() ?: return duration ?: ""
        return when {
            minutes >= 60 && minutes % 60 == 0 -> "${minutes / 60}h"
            minutes >= 60 -> "${minutes / 60}h ${minutes % 60}min"
            else -> "${minutes}min"
        }
    }
}
