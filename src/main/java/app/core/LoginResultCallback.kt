/*
 * Routes the result of a login-related step back to a TrialFragment, and the kind given at
 * construction chooses the follow-up. The follow-ups are reloading variables, storing
 * authentication, opening a download dialog, starting authentication and storing the device type.
 * Kinds 2 and 5 write to the MainActivity database and read AppConfig flags, so they depend on the
 * fragment's viewModel being a MainActivity.
 */
package app.core

import android.widget.Toast
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R

class LoginResultCallback(val host: TrialFragment, val kind: Int) : ResultCallback2 {
    override fun onResult(result: Boolean, data: Any?) {
        when (kind) {
            // Kinds 0 and 1 do the same thing: they pass the data and the success flag to
            // onVariablesLoaded.
            0 -> host.onVariablesLoaded(data, result)
            1 -> host.onVariablesLoaded(data, result)
            2 -> {
                val fragment = host
                // On success the flag is set to true and saved as a string under AUTHENTICATED; on
                // failure nothing is saved. The activity restarts in both cases.
                if (result) {
                    AppConfig.isParentalLocked = true
                    (fragment.viewModel as MainActivity).database.save("AUTHENTICATED", AppConfig.isParentalLocked.toString())
                } else {
                    Logger.logInfo("logout - Login failed, keeping logout reason displayed")
                }
                (fragment.viewModel as MainActivity).restart()
            }
            3 -> {
                // The download dialog opens only on success; a failure is ignored without a
                // message.
                if (result) {
                    val act = host.requireActivity()
                    DownloadDialog(act).show()
                }
            }
            4 -> {
                // Authentication starts whatever the result is, right after the trace mark.
                StartupTracer.mark("ConstructBody DONE")
                host.authenticate()
            }
            else -> {
                if (result) {
                    val fragment = host
                    (fragment.viewModel as MainActivity).database.save("IS_TV_DEVICE", AppConfig.IS_TV_DEVICE.toString())
                    // data must be a Boolean here, or the cast throws; true picks the TV message,
                    // and false picks the mobile one.
                    val selected = data as Boolean
                    val msg = if (selected) {
                        fragment.getString(R.string.login_selected_as_tv)
                    } else {
                        fragment.getString(R.string.login_selected_as_mobile)
                    }
                    Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
                    // Variables are reloaded only after a successful selection, after the toast.
                    fragment.loadVariables()
                }
            }
        }
    }
}
