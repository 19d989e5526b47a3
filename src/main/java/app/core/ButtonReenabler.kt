package app.core

import android.view.View

/** Enables a button again after the delay it was posted with (the favourite toggle's 5 s guard). */
class ButtonReenabler(private val button: View, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        button.isEnabled = true
    }
}
