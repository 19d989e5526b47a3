package app.core

import android.view.View

/**
 * A button of the device type choice: kind 0 "TV", kind 1 phone. The choice becomes
 * AppConfig.IS_TV_DEVICE (saved as IS_TV_DEVICE by the callback), the dialog closes and the
 * callback gets (true, whether it is a TV).
 */
class DeviceTypeClickListener(val presenter: TaskManager, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val isTv = kind == 0
        AppConfig.IS_TV_DEVICE = isTv
        TimeConfig.isTvDevice = isTv
        AppConfig.isFirstRun = false
        TaskManager.dialog?.dismiss()
        presenter.callback.onResult(true, isTv)
    }
}
