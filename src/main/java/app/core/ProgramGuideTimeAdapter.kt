package app.core

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R
import java.util.concurrent.TimeUnit
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Adapter for the program guide's time row: an endless strip of 30-minute slots
 * starting at [baseTime], labelled as `H:mm` in [timezone].
 */
class ProgramGuideTimeAdapter(resources: Resources, displayTimezone: ZoneOffset) :
    RecyclerView.Adapter<ProgramGuideTimeViewHolder>() {
    /**
     * A ZoneOffset is a fixed offset, so labels never shift for daylight saving.
     */
    private val timezone: ZoneId = displayTimezone

    /** Horizontal offset subtracted from the first slot's start margin. */
    var centerOffset: Int = 0

    /** Start time in epoch millis of the first slot. */
    var baseTime: Long = 0

    init {
        // timeColumnMargin lives in the companion, so only the first adapter's resources set it,
        // and all instances share the value.
        if (timeColumnMargin == 0) {
            timeColumnMargin =
                Math.abs(resources.getDimensionPixelOffset(R.dimen.programguide_time_row_negative_margin))
        }
    }

    /**
     * Int.MAX_VALUE makes the strip effectively endless.
     */
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun getItemViewType(position: Int): Int = R.layout.programguide_item_time

    override fun onBindViewHolder(holder: ProgramGuideTimeViewHolder, position: Int) {
        // Long arithmetic prevents overflow at large positions. Example: position 3 starts 3 ×
        // 1,800,000 = 5,400,000 ms after baseTime.
        val startMillis = (position * SLOT_DURATION_MILLIS) + baseTime
        val time: ZonedDateTime = Instant.ofEpochMilli(startMillis).atZone(timezone)
        val text: String = TIME_FORMATTER.format(time)
        val textView = holder.itemView as TextView
        textView.text = text
        val params = textView.layoutParams as RecyclerView.LayoutParams
        params.width = GuideLayout.widthFor(startMillis, startMillis + SLOT_DURATION_MILLIS)
        // Views are recycled, so every position other than 0 resets the margin. Example for
        // position 0: margin 100, width 60 and centerOffset 10 give 100 − 30 − 10 = 60.
        val widthPx: Int = params.width
        // The first slot is shifted so its label centres on the time column edge
        if (position == 0) params.setMarginStart(timeColumnMargin - (widthPx / 2) - centerOffset)
        else params.setMarginStart(0)
        textView.layoutParams = params
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProgramGuideTimeViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(viewType, viewGroup, false)
        return ProgramGuideTimeViewHolder(view)
    }

    companion object {
        /** Absolute value of the time row's negative margin, read once from resources. */
        var timeColumnMargin: Int = 0

        /** Length of one time slot. */
        val SLOT_DURATION_MILLIS: Long = TimeUnit.MINUTES.toMillis(30)

        /**
         * "H:mm" has no leading zero on hours, e.g. 9:30 and 14:00.
         */
        val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("H:mm")
    }
}
