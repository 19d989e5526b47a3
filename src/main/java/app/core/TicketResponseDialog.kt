package app.core

import android.app.Dialog

/**
 * The support-ticket answer popup (MainActivity.showTicketResponse): one shared instance and the
 * dialog on screen, so only one answer shows at a time.
 */
class TicketResponseDialog {
    companion object {
        @JvmField
        var instance: TicketResponseDialog? = null

        @JvmField
        var dialog: Dialog? = null

        @JvmStatic
        fun isShowing(): Boolean = dialog?.isShowing == true

        @JvmStatic
        fun dismissCurrent() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
