/*
 * Handles both steps of unlinking a device from the profile screen. The constructor used sets
 * mode. In mode 0, a successful confirmation starts BackgroundApiTask code 11 with the device id
 * as its result and a mode 1 instance as its target. In mode 1, the server result removes the
 * matching entry from the adapter and shows a success toast, or shows a failure toast. A declined
 * confirmation in mode 0 does nothing.
 */
package app.core

import android.widget.Toast
import com.melratec.ttv.R

class DeviceUnlinkCallback : ResultCallback2 {
    val mode: Int
    val deviceId: Any?
    val deviceStore: ItemAdapter
    val host: ProfileFragment

    constructor(deviceId: Any?, deviceStore: ItemAdapter, host: ProfileFragment) {
        this.mode = 0
        this.deviceId = deviceId
        this.deviceStore = deviceStore
        this.host = host
    }

    /**
     * This constructor takes the same parameter types as the first one in a different order, and
     * that order alone selects mode 1.
     */
    constructor(deviceStore: ItemAdapter, deviceId: Any?, host: ProfileFragment) {
        this.mode = 1
        this.deviceStore = deviceStore
        this.deviceId = deviceId
        this.host = host
    }

    override fun onResult(success: Boolean, value: Any?) {
        when (mode) {
            0 -> if (success) {
                // Confirmado: pede ao servidor a desvinculação do dispositivo
                val idStr = deviceId as String
                val callback = DeviceUnlinkCallback(deviceStore, deviceId, host)
                val task = BackgroundApiTask(11)
                task.result = idStr
                task.target = callback
                task.execute(*arrayOf<String>())
            }
            else -> if (success) {
                val idStr = deviceId as String
                val items = deviceStore.items
                var index = -1
                var i = 0
                val it = items.iterator()
                while (it.hasNext()) {
                    // Only the first entry whose id text equals the device id is removed. If none
                    // matches, the list is left as it is, but the adapter is still notified.
                    if ((it.next() as DeviceEntry).id.toString() == idStr) {
                        index = i
                        break
                    }
                    i++
                }
                if (index >= 0) (items as MutableList<Any?>).removeAt(index)
                deviceStore.notifyDataSetChanged()
                Toast.makeText(host.requireContext(), host.getString(R.string.toast_device_unlinked), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(host.requireContext(), host.getString(R.string.toast_device_unlink_failed), Toast.LENGTH_LONG).show()
            }
        }
    }
}
