package app.core

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * The full-screen dialog of the first-run device type choice (layout_select_type). Building one
 * replaces the shared dialog; the caller fills and shows it, and the choice goes to callback.
 */
class TaskManager(val context: Context, val callback: ResultCallback2) {
    init {
        dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    companion object {
        @JvmField var dialog: Dialog? = null
        @JvmField var contentView: View? = null
    }
}
