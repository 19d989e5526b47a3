/*
 * Walks a fixed chain of permission checks for a TrialFragment host and drives a warning banner
 * through visibilityUpdater. grabPermissions either schedules a delayed request for the first
 * missing permission and stops, or, once every check passes, hides the banner and calls
 * completionCallback. onActivityResult calls grabPermissions again after a successful GPS-settings
 * or account result, so the chain restarts from the location check. Every prompt is posted on the
 * host's lifecycleScope after 3000 ms and skipped if the fragment is no longer added. The private
 * location helpers are started only through the two launch functions, which return their Job.
 */
package com.melratec.ttv.managers

import android.accounts.AccountManager
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.lifecycleScope
import app.core.AppConfig
import app.core.LoginActions
import app.core.TrialFragment
import androidx.activity.result.ActivityResultLauncher
import app.core.Logger
import app.core.TrialStatusHandler
import com.melratec.ttv.Utils
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

/**
 * Manages runtime permission grants and their associated UI feedback.
 *
 * Order of checks in [grabPermissions]:
 *  1. ACCESS_FINE_LOCATION (request code 1)
 *  2. WRITE_EXTERNAL_STORAGE (request code 1) – only when SDK ≤ 29
 *  3. All granted → [completionCallback]
 *
 * @param host Fragment used for the coroutine scope and for launching requests.
 * @param context Context used for permission checks, UiModeManager and PackageManager.
 * @param visibilityUpdater Callback (elementId, visibility) to show/hide the warning banner.
 */
class PermissionManager(
    val host: TrialFragment,
    val context: Context,
    val visibilityUpdater: TrialStatusHandler
) {
    /** Invoked once all required permissions are granted. */
    var completionCallback: LoginActions? = null

    /**
     * Evaluates the current permission state and either requests the next missing
     * permission or hides the warning and invokes [completionCallback].
     */
    fun grabPermissions() {
        Logger.logInfo("requestPermissions()")

        // While location is missing, nothing further is checked and completionCallback is not
        // called, so the chain advances only on a later call to grabPermissions.
        val locationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            visibilityUpdater.invoke("urgent_label_container", "visible")
            Logger.logInfo("requestPermissions: ACCESS_FINE_LOCATION")
            // isAdded is rechecked after the wait because the fragment may have detached during
            // the 3000 ms, and Fragment.requestPermissions throws when it is not attached.
            host.lifecycleScope.launch {
                delay(3000)
                if (host.isAdded) {
                    host.requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                        1
                    )
                }
            }
        } else {
            Logger.logInfo("ACCESS_FINE_LOCATION: already granted")
            // requireContext throws if the fragment is detached, so this branch assumes
            // grabPermissions runs while the host is attached.
            Utils.updateNetworkInfo(host.requireContext())

            // Android TV detection, only logged
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            val isTelevision = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

            val pm = context.packageManager
            val hasLeanback = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            val hasTelevisionFeature = pm.hasSystemFeature("android.hardware.type.television")
            val hasTouchscreen = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
            val noTouchscreen = !hasTouchscreen

            // The result is true whenever any of isTelevision, hasLeanback or hasTelevisionFeature
            // is true, and the touchscreen flag cannot change it; for example, leanback on a
            // touchscreen device still gives true.
            val isAndroidTv = isTelevision || hasLeanback || hasTelevisionFeature ||
                (noTouchscreen && (hasLeanback || hasTelevisionFeature))

            Logger.logInfo(
                "Android TV Detection: isTV=$isTelevision, hasLeanback=$hasLeanback, " +
                "hasTelevision=$hasTelevisionFeature, noTouch=$noTouchscreen -> Result=$isAndroidTv"
            )

            // WRITE_EXTERNAL_STORAGE is deprecated in Android 11+ (API 30+)
            // We skip it for API 30+ because we use the Documents folder which doesn't require permission.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                Logger.logInfo("Storage permission (API 30+): WRITE_EXTERNAL_STORAGE deprecated, using Documents folder (no permission needed)")
            } else if (!Utils.hasStoragePermission(context)) {
                // Below API 30 a missing storage grant shows the banner and schedules the same
                // delayed request, reusing request code 1 from the location request.
                visibilityUpdater.invoke("urgent_label_container", "visible")
                Logger.logInfo("requestPermissions (SDK ≤29): WRITE_EXTERNAL_STORAGE")
                host.lifecycleScope.launch {
                    delay(3000)
                    if (host.isAdded) {
                        host.requestPermissions(
                            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            1
                        )
                    }
                }
                // Returning here keeps the banner visible and withholds completionCallback until a
                // later call finds storage granted.
                return
            } else {
                Logger.logInfo("WRITE_EXTERNAL_STORAGE: already granted")
            }

            // Reached only with location granted and, below API 30, storage granted; with no
            // completionCallback set, only the banner is hidden.
            visibilityUpdater.invoke("urgent_label_container", "gone")
            completionCallback?.invoke()
        }
    }

    /**
     * Handles activity results for the GPS settings (100) and GET_ACCOUNTS (4) requests.
     * On success, continues with [grabPermissions]; otherwise calls [onFailure].
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onFailure: () -> Any) {
        Logger.logInfo("onActivityResult ---> $requestCode --> $resultCode")
        // Code 100 matches the resolution prompts below and 4 matches the GET_ACCOUNTS requests.
        // Any other code, including 2 from showLocationSettings, goes straight to onFailure.
        when (requestCode) {
            100 -> { // GPS Setting
                if (resultCode == Activity.RESULT_OK) {
                    Logger.logInfo("GPS-Status: On")
                    grabPermissions()
                } else {
                    Logger.logInfo("GPS-Status: Off")
                    onFailure()
                }
            }
            4 -> { // GET_ACCOUNTS
                if (resultCode == Activity.RESULT_OK) {
                    // This is null when data is null or has no KEY_ACCOUNT_NAME extra, yet the
                    // flow still continues as granted.
                    AppConfig.accountName =
                        data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    Logger.logInfo("GET_ACCOUNTS: Granted")
                    grabPermissions()
                } else {
                    Logger.logInfo("GET_ACCOUNTS: Rejected")
                    onFailure()
                }
            }
            else -> onFailure()
        }
    }

    /**
     * Requests GET_ACCOUNTS with code 4 after the same 3000 ms delay and isAdded check;
     * grabPermissions4 has the identical body.
     */
    private suspend fun grabPermissions3() {
        delay(3000)
        if (host.isAdded) {
            host.requestPermissions(
                arrayOf(android.Manifest.permission.GET_ACCOUNTS),
                4
            )
        }
    }

    private suspend fun grabPermissions4() {
        delay(3000)
        if (host.isAdded) {
            host.requestPermissions(
                arrayOf(android.Manifest.permission.GET_ACCOUNTS),
                4
            )
        }
    }

    private suspend fun showLocationPromptResolution(
        gpsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest>?,
        resolvable: ResolvableApiException,
        startLocationActivityLauncher: ActivityResultLauncher<Intent>?
    ) {
        delay(3000)
        if (host.isAdded) {
            // On SDK 36 and above with a launcher, the result goes to that launcher's callback
            // instead of onActivityResult. Any exception falls back to startIntentSenderForResult
            // with code 100.
            if (android.os.Build.VERSION.SDK_INT >= 36 && gpsResolutionLauncher != null) {
                try {
                    val intentSenderRequest = IntentSenderRequest.Builder(resolvable.resolution).build()
                    gpsResolutionLauncher.launch(intentSenderRequest)
                } catch (e: Exception) {
                    Logger.logInfo("Erro ao criar IntentSenderRequest: " + e.message)
                    host.startIntentSenderForResult(resolvable.resolution.intentSender, 100, null, 0, 0, 0, null)
                }
            } else if (startLocationActivityLauncher != null) {
                try {
                    // This is given the host activity, so code 100 is delivered to the activity's
                    // onActivityResult; the launcher is only tested for null and is not used here.
                    resolvable.startResolutionForResult(host.requireActivity(), 100)
                } catch (e: Exception) {
                    host.startIntentSenderForResult(resolvable.resolution.intentSender, 100, null, 0, 0, 0, null)
                }
            } else {
                host.startIntentSenderForResult(resolvable.resolution.intentSender, 100, null, 0, 0, 0, null)
            }
        }
    }

    /**
     * The settings screen is launched through the supplied launcher when there is one, otherwise
     * through startActivityForResult with request code 2.
     */
    private suspend fun showLocationSettings(startLocationActivityLauncher: ActivityResultLauncher<Intent>?) {
        // A launched settings screen reports to the launcher's own callback; the fallback's code 2
        // reaches onActivityResult only as a failure.
        delay(3000)
        if (host.isAdded) {
            if (startLocationActivityLauncher != null) {
                startLocationActivityLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } else {
                host.startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    2
                )
            }
        }
    }

    /** Starts showLocationPromptResolution on the host's lifecycle scope (LocationSettingsCallback). */
    fun launchLocationPromptResolution(
        gpsResolutionLauncher: ActivityResultLauncher<IntentSenderRequest>?,
        resolvable: ResolvableApiException,
        startLocationActivityLauncher: ActivityResultLauncher<Intent>?
    ): Job = host.lifecycleScope.launch { showLocationPromptResolution(gpsResolutionLauncher, resolvable, startLocationActivityLauncher) }

    /** Starts showLocationSettings on the host's lifecycle scope (LocationSettingsCallback). */
    fun launchLocationSettings(startLocationActivityLauncher: ActivityResultLauncher<Intent>?): Job =
        host.lifecycleScope.launch { showLocationSettings(startLocationActivityLauncher) }
}
