package app.core

import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.melratec.ttv.R

/**
 * View lookups of the player's overlays (logged as ViewBindingHelper): a view by id, and the
 * charts and texts of the stats overlay (stats_nerd).
 */
object ClassMappings {

    /**
     * The first view under rootView with id, then with each of fallbackIds, that is a [type];
     * null when none is. searchAttempts counts the ids tried.
     */
    fun <T : View> findView(rootView: View, id: Int, type: Class<T>, fallbackIds: List<Int>): BindingResult? {
        var attempts = 0
        for (candidate in listOf(id) + fallbackIds) {
            attempts++
            val view = rootView.findViewById<View>(candidate)
            if (type.isInstance(view)) {
                return BindingResult(view, "rootView", attempts)
            }
        }
        Logger.logWarning("ViewBindingHelper: ${type.simpleName} não encontrado após $attempts tentativas")
        return null
    }

    /**
     * The three charts (download, upload, buffer) and the eleven texts of the stats overlay, in
     * the order of PlayerStatsManager's fields; each is looked up in container, then in rootView.
     */
    fun bindStatsViews(rootView: View, container: View): StatsViews {
        fun chart(id: Int): LineChart? = container.findViewById(id) ?: rootView.findViewById(id)
        fun text(id: Int): TextView? = container.findViewById(id) ?: rootView.findViewById(id)
        return StatsViews(
            chart(R.id.stats_download_chart),
            chart(R.id.stats_upload_chart),
            chart(R.id.stats_buffer_chart),
            text(R.id.stats_cpu_usage),
            text(R.id.stats_memory),
            text(R.id.stats_network),
            text(R.id.stats_bitrate),
            text(R.id.stats_resolution),
            text(R.id.stats_codec),
            text(R.id.stats_buffer),
            text(R.id.stats_dropped_frames),
            text(R.id.stats_video_size),
            text(R.id.stats_audio),
            text(R.id.stats_time)
        )
    }

    /** The views bindStatsViews found (null for each one missing). */
    data class StatsViews(
        val first: LineChart?,
        val second: LineChart?,
        val third: LineChart?,
        val fourth: TextView?,
        val fifth: TextView?,
        val sixth: TextView?,
        val seventh: TextView?,
        val eighth: TextView?,
        val ninth: TextView?,
        val tenth: TextView?,
        val eleventh: TextView?,
        val twelfth: TextView?,
        val thirteenth: TextView?,
        val fourteenth: TextView?
    )
}
