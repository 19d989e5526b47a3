package app.core

/** A highlight card (ItemAdapter mode 4): its title, its image and a second image (logo). */
class HighlightItem(val title: String?, val image: String?, val secondaryImage: String?)
