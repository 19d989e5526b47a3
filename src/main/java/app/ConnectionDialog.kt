package app

import android.app.Dialog
import android.content.Context

/**
 * The blocking "connection lost" dialog (MainActivity.showConnectionSlowDialog). Each instance
 * replaces [current], the full-screen dialog that is set up and shown.
 */
class ConnectionDialog(context: Context) : Dialog(context) {
    companion object {
        @JvmField
        var current: Dialog? = null
    }

    init {
        current = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }
}
