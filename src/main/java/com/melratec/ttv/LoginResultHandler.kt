/*
 * Handles two kinds of asynchronous results through one ResultCallback2, with kind choosing the
 * branch and receiver cast to the owner that branch expects. For kind 0 it takes the ticket list
 * returned to GlobalSyncronization. If the first ticket carries a non-empty token, it starts an
 * album request whose reply goes to AlbumListHandler; otherwise it runs the tokenless check on the
 * main dispatcher. For any other kind it finishes a successful login on MainActivity. In order, it
 * shows an optional splash, logs screen metrics, writes the user serial to a file, starts sync,
 * rebuilds the tab list, opens the last tab, wires menu clicks, and shows the expiry and tutorial
 * prompts. The receiver must match the kind, or the cast throws.
 */
package com.melratec.ttv

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import app.core.ActivityHolder
import app.core.AppConfig
import app.core.StartupTracer
import app.core.ImageLoader
import app.core.KidsFragment
import app.core.Logger
import app.core.MainActivityCallback
import app.core.MenuClickListener
import app.core.NavItem
import app.core.NetworkTask
import app.core.ProfileFragment
import app.core.ResultCallback2
import app.core.SearchFragment
import app.core.SettingsFragment
import app.core.TabNavigator
import app.core.Ticket
import app.core.TrailerPlayer
import app.core.EpgFragment
import app.core.LogTask
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.fragments.SportsFragment
import com.melratec.ttv.models.Album
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * LoginResultHandler: reúne dois callbacks de resultado, escolhidos por [kind].
 *
 *   - 0: resposta de tickets da [GlobalSyncronization] (checkContainsTicketResponse).
 *   - demais: login concluído na [MainActivity]; monta a interface e a navegação.
 */
class LoginResultHandler(val receiver: Any, val kind: Int) : ResultCallback2 {

    /**
     * Only kind 0 is the ticket branch; every other value, not just 1, is treated as the login
     * branch and casts receiver to MainActivity.
     */
    override fun onResult(success: Boolean, result: Any?) {
        when (kind) {
            0 -> {
                // --- checkContainsTicketResponse ---
                val sync = receiver as GlobalSyncronization
                // A failed result or an empty ticket list does nothing in this branch; no task is
                // started and nothing is logged.
                if (success) {
                    val tickets = result as List<Ticket>
                    if (tickets.isNotEmpty()) {
                        Logger.logInfo("checkContainsTicketResponse() ---> TRUE")
                        // Elvis binds tighter than != in Kotlin, so this reads as (token ?: "") !=
                        // "". A null token and an empty token both take the tokenless path below.
                        if (tickets[0].token ?: "" != "") {
                            val strToken = tickets[0].token ?: ""
                            // AlbumListHandler receives the same tickets and runs
                            // CheckContainsTicketResponseWithAlbum on the main dispatcher only
                            // when the album reply succeeds with a non-empty list. A failed or
                            // empty reply ends the flow with neither check run.
                            val albumHandler = AlbumListHandler(sync, tickets)
                            val albumTask = NetworkTask(3)
                            albumTask.input = strToken
                            albumTask.callback = albumHandler
                            albumTask.execute()
                        } else {
                            // The tokenless check is launched on Dispatchers.Main in the sync
                            // object's own scope, so it runs on the UI thread and follows that
                            // scope's lifetime.
                            sync.scope.launch(Dispatchers.Main) {
                                CheckContainsTicketResponseWithoutAlbum(sync, tickets).run()
                            }
                        }
                    }
                }
            }
            else -> {
                // --- MainActivity.logged ---
                val activity = receiver as MainActivity
                // Reached for every kind other than 0; the block runs only on success, and a
                // failure just logs at the end.
                val companion = MainActivity.instance
                if (success) {
                    StartupTracer.mark("MainActivity.logged() START")
                    run splashBlock@ {
                        // Returning from the labelled run block skips only the splash; the
                        // metrics, serial and navigation steps after it still run.
                        if (AppConfig.HIDE_STARTUP_SPLASH) return@splashBlock
                        // Show the splash screen.
                        val splashURL = AppConfig.currentUser.splashImage
                        // A null or empty splash URL skips the dialog entirely, so isSplashShowing
                        // stays at whatever value it had before.
                        if (splashURL.orEmpty().isEmpty()) return@splashBlock
                        try {
                            // The flag is set before the dialog is built and is read later by the
                            // tutorial check. If anything below throws, the flag stays true and
                            // the blackout view stays visible.
                            MainActivity.isSplashShowing = true
                            activity.findViewById<View>(R.id.blackout).visibility = View.VISIBLE
                            activity.splashDialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                            if (activity.splashDialog?.window != null && activity.splashDialog?.window?.attributes != null)
                                activity.splashDialog!!.window?.attributes?.windowAnimations = R.style.DialogAnimationFade
                             activity.splashDialog!!.setContentView(R.layout.dialog_splash_screen)
                            val imageSponser = activity.splashDialog!!.findViewById<ImageView>(R.id.image_sponser)
                            val exoDefault = activity.splashDialog!!.findViewById<PlayerView>(R.id.video_sponser)
                            val strURL = AppConfig.currentUser.splashImage
                            // The check is case-sensitive because ignoreCase is false. For
                            // example, a URL ending in ".mp4" plays as video, while one ending in
                            // ".MP4" falls to the image branch.
                            if (strURL.endsWith(".mp4", false)) {
                                exoDefault.visibility = View.VISIBLE
                                // In the video branch no coroutine is launched here; the player is
                                // handed the activity's trailerEventListener instead.
                                activity.trailerPlayer = TrailerPlayer(activity, exoDefault)
                                activity.trailerPlayer?.splashActivity = activity.trailerEventListener
                                val strURL = AppConfig.currentUser.splashImage
                                activity.trailerPlayer?.let { TrailerPlayer.playSplash(it, strURL) }
                            } else {
                                imageSponser.visibility = View.VISIBLE
                                ImageLoader.load(activity, AppConfig.currentUser.splashImage, imageSponser)
                                // Only the image branch launches splashScreen, on the main
                                // dispatcher in the activity's lifecycle scope, so it is cancelled
                                // if the activity is destroyed.
                                activity.lifecycleScope.launch(Dispatchers.Main) {
                                    activity.splashScreen()
                                }
                            }
                            // The dialog is made non-cancelable before show, so the back key
                            // cannot close the splash.
                            activity.splashDialog?.setCancelable(false)
                            activity.splashDialog?.show()
                        } catch (ignore: Exception) {
                            // Any exception while building or showing the splash just dismisses
                            // the dialog, and login setup continues.
                            activity.splashDialog?.dismiss()
                        }
                    }

                    try {
                        val displayMetrics = activity.resources.displayMetrics
                        val density = displayMetrics.density

                        // The buckets are taken from the lower bound downward. For example,
                        // density 2.625 matches >= 2.0 and gives "xhdpi", while exactly 3.0 gives
                        // "xxhdpi".
                        val assetQualifier = when {
                            (density >= 4.0) -> "xxxhdpi"
                            (density >= 3.0) -> "xxhdpi"
                            (density >= 2.0) -> "xhdpi"
                            (density >= 1.5) -> "hdpi"
                            (density >= 1.0) -> "mdpi"
                            else -> "ldpi"
                        }

                        val displayW = displayMetrics.widthPixels
                        val displayH = displayMetrics.heightPixels
                        // The ratio is height over width; a 1080x1920 portrait screen gives 1.777.
                        val displayDesc = displayH.toFloat() / displayW

                        // The code treats density*160 as dots per inch. For 1080x1920 at density
                        // 3.0, the sides are 1080/480 = 2.25 and 1920/480 = 4.0, and the diagonal
                        // is sqrt(5.0625 + 16) ≈ 4.59 inches.
                        val pixelsPerInchX = displayMetrics.widthPixels / (displayMetrics.density * 160f).toDouble()
                        val pixelsPerInchY = displayMetrics.heightPixels / (displayMetrics.density * 160f).toDouble()
                        val diagInches = Math.sqrt(Math.pow(pixelsPerInchX, 2.0) + Math.pow(pixelsPerInchY, 2.0))

                        // The metrics are only logged; nothing computed in this block is stored or
                        // used later.
                        Logger.logInfo("[SCREEN] ${displayW}X$displayH Ratio: $displayDesc Inches: $diagInches Density: $density $assetQualifier")

                    } catch (e: Exception) {
                        // no registrar nada si las métricas fallan
                    }

                    // ---------------------------------------------------------
                    // SALVAR SERIAL
                    // ---------------------------------------------------------
                    try {
                        Logger.logInfo("saveDeviceId()")

                        // The folder is built under the public Documents directory as
                        // .android/.system/.config, with each level a dot-prefixed name.
                        val publicDocDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                        val hiddenRoot = File(publicDocDir, ".android")
                        val systemDir = File(hiddenRoot, ".system")
                        val configPath = File(systemDir, ".config")

                        Logger.logInfo("saveDeviceId - Path: ${configPath.absolutePath}")

                        // mkdirs creates all missing parents at once. Its result is only logged,
                        // so a failed creation shows up as an exception from the write below,
                        // which the catch logs.
                        if (!configPath.exists()) {
                            val created = configPath.mkdirs()
                            Logger.logInfo("saveDeviceId - Folder hierarchy created: $created")
                        }

                        val targetFile = File(configPath, "uuid.dat")
                        Logger.logInfo("saveDeviceId - Writing to: ${targetFile.absolutePath}")

                        // The false flag opens the file in overwrite mode, so each login replaces
                        // uuid.dat with the current serial rather than appending to it.
                        val outputStream = java.io.FileOutputStream(targetFile, false)
                        // The serial is written as the bytes of its string form in the platform
                        // default charset, with no newline or framing.
                        val payload = AppConfig.currentUser.serial.toString().toByteArray()
                        outputStream.write(payload)
                        outputStream.flush()
                        outputStream.close()

                        Logger.logInfo("saveDeviceId - SUCCESS: ${payload.size} bytes saved")

                    } catch (e: Exception) {
                        // Any failure in the serial write is logged and printed, and login setup
                        // continues with the next step.
                        Logger.logError("saveDeviceId ERROR: ${e.javaClass.simpleName} - ${e.message}")
                        e.printStackTrace()
                    }

                    // The current API host is saved under the BASE_DOMAIN key before sync starts.
                    activity.database.save("BASE_DOMAIN", AppConfig.apiHost)
                    val globalSync = activity.globalSync
                    // isActive is set before the sync job is started.
                    AppConfig.isActive = true
                    globalSync.syncJob.start()
                    // The tab-selection callback is installed before the tab list is built and
                    // before any navigateToTab call below.
                    activity.navigation.onTabSelected = MainActivityCallback(activity, 0)
                    // Resetting to an empty list first means each login rebuilds the entries from
                    // scratch instead of appending to a previous list.
                    activity.navigation.tabEntries = emptyList()
                    // Configuration, profile and search go into nav_host_fragment_100; every tab
                    // added after them uses nav_host_fragment_50.
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("configuration", SettingsFragment(), 100, R.id.nav_host_fragment_100)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("profile", ProfileFragment(), 100, R.id.nav_host_fragment_100)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("search", SearchFragment(), 110, R.id.nav_host_fragment_100)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("favorite", MediaFragment(Album.Type.FAVORITES), 50, R.id.nav_host_fragment_50)
                    if (AppConfig.epgMode.isLite()) {
                        activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_tv", EpgFragment(), 100, R.id.nav_host_fragment_50)
                    } else {
                        activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_tv", EpgFragment(), 100, R.id.nav_host_fragment_50)
                    }
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_sports", SportsFragment(), 100, R.id.nav_host_fragment_50)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_movies", MediaFragment(Album.Type.MOVIES), 50, R.id.nav_host_fragment_50)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_series", MediaFragment(Album.Type.SERIES), 50, R.id.nav_host_fragment_50)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_novels", MediaFragment(Album.Type.NOVELS), 50, R.id.nav_host_fragment_50)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_kids", KidsFragment(), 100, R.id.nav_host_fragment_50)
                    activity.navigation.tabEntries = activity.navigation.tabEntries!! + NavItem("menu_adult", MediaFragment(Album.Type.ADULT), 50, R.id.nav_host_fragment_50)
                    try {
                        // If defaultCategory is null, the !! throws, and the catch below logs the
                        // error and opens menu_tv.
                        val lastTab = AppConfig.defaultCategory!!
                        val menuKey = TabNavigator.tabNameToMenuKey(lastTab)

                        // The stored tab name is first mapped to a menu key, and only a key
                        // present among the entries just built is navigated to.
                        if (activity.navigation.tabEntries!!.any { it.key == menuKey }) {
                            // Aba encontrada, navegar para a última aba visitada
                            Logger.logInfo("Navigating to last visited tab: $lastTab ($menuKey)")
                            activity.navigation.navigateToTab(tabKey = menuKey, resetToFirst = true, hidePlayerBackground = false)

                            // Se é a aba TV, tentar restaurar último canal
                            if (menuKey == "menu_tv") {
                                // The last channel is restored only when the resolved tab is
                                // menu_tv.
                                activity.navigation.tryRestoreLastChannel(true)
                            }
                        } else {
                             // Aba nao encontrada, navegar para TV como fallback
                            val textError = "Last visited tab '$lastTab' not found, navigating to TV"
                            val warningMsg = "[WARNING] $textError"
                            // The warning is sent only while connected, but the fallback
                            // navigation to menu_tv happens either way.
                            if (AppConfig.isConnected) {
                                LogTask(warningMsg, 0).execute()
                            }
                                activity.navigation.navigateToTab(tabKey = "menu_tv", resetToFirst = true, hidePlayerBackground = false)
                        }
                    } catch (e: Exception) {

                        // Any exception from the lookup or navigation lands here, including a null
                        // defaultCategory, and always ends on menu_tv.
                        val textError = "Error navigating to last visited tab: ${e.message}"
                        val warningMsg = "[ERROR] $textError"
                        if (AppConfig.isConnected) {
                            LogTask(warningMsg, 0).execute()
                        }

                        // Fallback em caso de erro
                        activity.navigation.navigateToTab(tabKey = "menu_tv", resetToFirst = true, hidePlayerBackground = false)
                    }
                    StartupTracer.mark("MainActivity.initializeNavigation")
                    // guarda referência fraca da Activity quando há sessão
                    try { if (AppConfig.hasSession == true) try { if (AppConfig.hasSession == true) ActivityHolder.activityRef = WeakReference(activity) } catch (ignore: Exception) { ignore.message } } catch (e: Exception) { e.message }
                    // TV devices show the header text menu with one listener per section, while
                    // other devices show the mobile header with a single menu button.
                    if (AppConfig.IS_TV_DEVICE) {
                        activity.findViewById<LinearLayout>(R.id.header_menu_tv).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.menu_tv).setOnClickListener(MenuClickListener(activity, 0))
                        activity.findViewById<TextView>(R.id.menu_sports).setOnClickListener(MenuClickListener(activity, 3))
                        activity.findViewById<TextView>(R.id.menu_movies).setOnClickListener(MenuClickListener(activity, 4))
                        activity.findViewById<TextView>(R.id.menu_series).setOnClickListener(MenuClickListener(activity, 5))
                        activity.findViewById<TextView>(R.id.menu_novels).setOnClickListener(MenuClickListener(activity, 6))
                        activity.findViewById<TextView>(R.id.menu_kids).setOnClickListener(MenuClickListener(activity, 7))
                        activity.findViewById<TextView>(R.id.menu_adult).setOnClickListener(MenuClickListener(activity, 8))
                    } else {
                        val guideline = activity.findViewById<Guideline>(R.id.guideline_middle)
                        val layoutParams = guideline.layoutParams as ConstraintLayout.LayoutParams
                        // A guidePercent of 0 moves the middle guideline to the layout's start
                        // edge on non-TV devices.
                        layoutParams.guidePercent = 0F
                        guideline.layoutParams = layoutParams
                        activity.findViewById<RelativeLayout>(R.id.header_menu_mobile).visibility = View.VISIBLE
                        activity.findViewById<AppCompatImageButton>(R.id.menu_mobile).setOnClickListener(MenuClickListener(activity, 9))
                    }
                    // These four header buttons are wired on both TV and non-TV devices.
                    activity.findViewById<AppCompatImageButton>(R.id.menu_config).setOnClickListener(MenuClickListener(activity, 10))
                    activity.findViewById<AppCompatImageButton>(R.id.menu_favorite).setOnClickListener(MenuClickListener(activity, 11))
                    activity.findViewById<AppCompatImageButton>(R.id.menu_account).setOnClickListener(MenuClickListener(activity, 1))
                    activity.findViewById<AppCompatImageButton>(R.id.menu_search).setOnClickListener(MenuClickListener(activity, 2))
                    // The highlight applies only when latestVersion is above 41; for example, 42
                    // animates the account button and 41 leaves it unchanged.
                    if (AppConfig.playerState.latestVersion > 0) {
                        if (AppConfig.playerState.latestVersion > 41) {
                            activity.findViewById<AppCompatImageButton>(R.id.menu_account).animation = AnimationUtils.loadAnimation(activity, R.anim.flash_leave_now)
                            activity.findViewById<AppCompatImageButton>(R.id.menu_account).background = activity.getDrawable(R.drawable.selector_epic_highligth_rounded)
                        }
                    }

                    // The comparison is exact and case-sensitive, so only "trial" shows the
                    // watermark.
                    if (AppConfig.currentUser.subscriptionType == "trial") activity.findViewById<View>(R.id.trial_watermark).visibility = View.VISIBLE

                    if (AppConfig.config != null) {
                        // A prefix of "http" also matches "https". When it matches, the text title
                        // is hidden and the reseller icon is loaded in its place.
                        if (AppConfig.playerState.resellerIcon.startsWith("http", false)) {
                            activity.findViewById<View>(R.id.main_title).visibility = View.GONE
                            activity.findViewById<View>(R.id.main_title_reseller).visibility = View.VISIBLE
                            ImageLoader.loadImage(activity, AppConfig.playerState.resellerIcon, activity.findViewById<ImageView>(R.id.main_title_reseller), null)
                        }
                    }

                    activity.updateAdultMenu()
                    StartupTracer.mark("MainActivity.constructUI+updateUI (boot DONE)")

                    run popupBlock@ {
                        // The day count comes from endDate minus startDate, not from the current
                        // time, and is truncated. For example, 5.9 days gives 5 and shows the
                        // popup, while exactly 6 days does not.
                        val timeDiff = AppConfig.currentUser.endDate.time - AppConfig.currentUser.startDate.time
                        val daysDiff = TimeUnit.MILLISECONDS.toDays(timeDiff)
                        if (daysDiff < 6 && !AppConfig.currentUser.isLifetime) {
                            // loadingFlag keeps the popup from being shown twice. It is set at the
                            // end of this block, so a later call with the flag already set returns
                            // early.
                            if (activity.loadingFlag) return@popupBlock
                            activity.findViewById<View>(R.id.layout_popup_alert).visibility = View.VISIBLE
                            // The remaining-days text comes from Utils.getRemainingDays and is
                            // formatted into the popup_description string.
                            activity.findViewById<View>(R.id.layout_popup_alert).findViewById<TextView>(R.id.popup_description).text = String.format(activity.resources.getString(R.string.app_popup_days_remaining), Utils.getRemainingDays(activity))
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                activity.showPopupExpireIn()
                            }
                            activity.loadingFlag = true
                        }
                    }
                    // While the splash is showing, the tutorial waits for it through
                    // maybeShowMenuTutorialAfterSplash; otherwise it is shown right away.
                    if (!AppConfig.TUTORIAL_MENU_SHOWN) {
                        if (MainActivity.isSplashShowing) {
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                activity.maybeShowMenuTutorialAfterSplash()
                            }
                        } else {
                            activity.showMenuTutorial()
                        }
                    }
                } else {
                    // On a failed login only this message is logged; no UI is built and sync is
                    // not started.
                    Logger.logInfo("Source not found")
                }
            }
        }
    }
}
