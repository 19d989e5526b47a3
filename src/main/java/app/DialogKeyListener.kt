package app

import android.content.DialogInterface
import android.view.KeyEvent
import com.melratec.ttv.MainActivity

/**
 * Keys on the blocking connection dialog (kind 2): no key reaches the app behind it; releasing
 * BACK restarts the app, which goes through the login again.
 */
class DialogKeyListener(val dialog: ConnectionDialog, val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            MainActivity.instance?.restart()
        }
        return true
    }
}
