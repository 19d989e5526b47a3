package app.core

/** A highlight card (ItemAdapter mode 4): its title, its image and a second image (logo). */
class HighlightItem(val title: String?, val image: String?, val secondaryImage: String?) {
    // The programme's channel and start, read by its click (ActionClickListener kind 9).
    var channelId: String = ""
    lateinit var startTime: org.threeten.bp.ZonedDateTime
    // The programme's texts shown in the guide's detail pane when the card is focused (FocusHandler).
    var subtitle: String = ""
    var metadata: String? = null
    var description: String? = null
}
