package app

import android.content.DialogInterface
import app.core.LogTask
import app.core.Ticket
import app.core.TicketResponseDialog

/**
 * kind 1: the tutorial dialog closed, target (a function) runs the completion step.
 * kind 2: the ticket answer dialog closed: target is the ticket.
 */
class DialogDismissListener(val target: Any?, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            1 -> (target as Function0<*>).invoke()
            else -> {
                // A dialog the user closed is still registered: the ticket is marked as read.
                // "Go to media" marks it itself and clears the dialog before this runs.
                if (TicketResponseDialog.dialog != null) {
                    LogTask((target as Ticket).ticketData, 1).execute()
                }
                TicketResponseDialog.dialog = null
            }
        }
    }
}
