package app.core

import android.view.View

/**
 * One tutorial step: the view it points at, with the card's title and text.
 */
class AnchorView(@JvmField val anchorView: View, @JvmField val title: String, @JvmField val description: String)
