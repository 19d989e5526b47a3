package app.core

import org.threeten.bp.ZonedDateTime

/**
 * A live programme of the guide that ChannelEpgLoader reports on the way (a highlight): its channel's
 * key and stream, the programme's image, title, category and description, its times as text
 * ("HH:mm às HH:mm") and as dates, and the channel's logo.
 */
class ScheduleEntry(
    val channelKey: String,
    val image: String,
    val url: String,
    val title: String?,
    val category: String?,
    val description: String?,
    val timeRange: String,
    val channelLogo: String,
    val start: ZonedDateTime,
    val end: ZonedDateTime
)
