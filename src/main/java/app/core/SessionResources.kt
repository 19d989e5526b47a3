package app.core

import app.ConnectionDialog

/**
 * What the session keeps on screen outside the fragments: the shared dialogs are closed when the
 * app exits, so none outlives the activity.
 */
object SessionResources {
    @JvmStatic
    fun release() {
        TicketResponseDialog.dismissCurrent()
        DialogManager.dismissDialog()
        ConnectionDialog.current?.dismiss()
        ConnectionDialog.current = null
    }
}
