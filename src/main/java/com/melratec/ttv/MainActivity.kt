/*
 * Hosts the app's screens and routes between them. It sets the saved locale and full-screen window
 * flags, then opens the authentication fragment in nav_host_fragment_100. After that it moves
 * between tabs, details, player and dialogs through the shared TabNavigator `navigation`, which
 * also records the NavigationManager state that back and key handling read. openMenu,
 * searchCategory, openMedia and showDetails inflate the details ViewStub on first use and hide the
 * navigation (details mode) before filling the details views. Trailer starts, notification
 * timeouts, hibernation and back-press resets each run as a lifecycleScope coroutine, and a field
 * holds the job where a later call must cancel it.
 */
package com.melratec.ttv

import app.core.ActionDispatcher
import app.core.AppConfig
import app.core.AppLog
import app.core.BadgeRenderer
import app.core.BaseFragment
import app.core.KidsFragment
import app.core.DialogManager
import app.ConnectionDialog
import app.CustomToast
import app.core.DatabaseHelper
import app.core.FragmentHost
import app.DialogDismissListener
import app.DialogKeyListener
import app.core.NavItem
import app.GenreNameTransform
import app.GlobalMessageRunnable
import app.core.ActionClickListener
import app.GuidelineAnimatorListener
import app.core.GuidelineAnimationListener
import app.core.ImageLoader
import app.ItemClickHandler
import app.core.SearchFragment
import app.core.EpgFragment
import app.LocaleHelper
import app.core.TrialFragment
import app.core.TabNavigator
import app.NetworkStateListener
import app.core.TaggedCallback
import app.core.MainFragment
import app.core.LogTask
import androidx.core.content.ContextCompat
import app.core.ListingAdapter
import app.core.StartupTracer
import app.StillWatchingListener
import app.core.Ticket
import app.core.TicketResponseDialog
import app.TimeFormatter
import app.core.TrailerPlaybackTask
import app.core.TrailerPlayer
import app.core.ActivityRef
import app.core.TutorialOverlayView
import app.core.AnchorView
import app.core.WatchFragment
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.exoplayer.features.`TrailerPlayer$TrailerType`
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.Streaming
import com.google.android.exoplayer2.ui.PlayerView
import com.tvbus.engine.TVService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Objects

/**
 * Most methods read the current screen from navigation.navigator.values or
 * navigation.tabEntries[navigation.selectedIndex] and expect it to be set; several places
 * force-unwrap the current NavItem and throw if there is none.
 */
class MainActivity : AppCompatActivity(), NetworkStateListener, FragmentHost {

    /**
     * Built in the field initializer with this activity's supportFragmentManager. Every screen
     * change, the detailsOpen flag, the ranking counter and the recorded NavigationManager state
     * pass through this one object.
     */
    val navigation = TabNavigator(this, supportFragmentManager)
    // Heartbeat sender; created on first use, LoginResultHandler starts it after login.
    val globalSync by lazy { GlobalSyncronization(this) }
    @JvmField val database = DatabaseHelper(this, "brt_iptv", null, 1, 1)
    /**
     * Guards showGlobalMessage so that repeated calls with the same show flag post a
     * GlobalMessageRunnable only when the state actually changes.
     */
    var globalMessageShown = false
    // Set once the expiry reminder popup has been shown (LoginResultHandler), so it shows once.
    var loadingFlag = false
    var pendingRestart = false
    /**
     * Time of the last accepted up/down key press. onKeyDown compares it with keyThrottleMs while
     * the media rows are shown. Example: a press at 1000 ms is accepted, one at 1300 ms is
     * consumed (300 < 500), and one at 1600 ms is accepted and stored.
     */
    var lastKeyTime: Long = 0L
    val keyThrottleMs: Long = 500L
    /**
     * Set by youAreHere to the coroutine that hibernates 180 s after the "still watching" prompt
     * is shown.
     */
    var hibernateJob: Job? = null
    /**
     * The pending trailer start. playTrailer and stopTrailer cancel it first, so only the most
     * recently scheduled trailer can begin.
     */
    var trailerJob: Job? = null
    /**
     * Hides the notification popup after notificationDurationMs. sendNotification cancels the
     * previous timer, so the popup stays a full 10 000 ms after the latest message.
     */
    var notificationJob: Job? = null
    val notificationDurationMs: Long = 10000L
    /**
     * Dismissed by splashScreen after its 6 s wait.
     */
    var splashDialog: Dialog? = null
    /**
     * At most one player is kept here. playTrailer stops the old one before building a new one,
     * and onPause releases it and sets this to null.
     */
    var trailerPlayer: TrailerPlayer? = null
    /**
     * The details views (container_media_details, container_trailer, media_trailer_details,
     * container_wallpaper and others) exist only after the ViewStub is inflated. stopTrailer,
     * toggleSidePanel and resetTrailerViews check this flag before touching them.
     */
    var detailsInflated = false
    val mediaEventListener = ActivityRef(this)
    /**
     * Given to each TrailerPlayer as returnRef, and also passed as the tracking data of a
     * non-dropbox trailer.
     */
    val trailerEventListener = ActivityRef(this)
    var currentMenuKey = ""
    /**
     * Counts consecutive connection-loss reports in onConnectionChanged and returns to 0 on any
     * reconnection.
     */
    var connectionLossCount = 0
    /**
     * 0 means "not computed". showDetails fills both sizes once on dense non-TV devices and
     * applies them on every later call.
     */
    var titleTextSize = 0f
    var descriptionTextSize = 0f
    /**
     * Set by onKeyLongPress for back and cleared by a coroutine 2 s later.
     */
    var backLongPressed = false
    /**
     * Cleared by handleBackPressLogic 2 s after it is started.
     */
    var backPressedOnce = false
    /**
     * Registered with onBackPressedDispatcher in onCreate. Because this activity is passed as its
     * LifecycleOwner, the callback is tied to the activity's lifecycle.
     */
    val backPressHandler = BackPressHandler(this)

    companion object {
        @JvmField
        var instance: MainActivity? = null

        // Cleared by splashScreen and polled every 300 ms by maybeShowMenuTutorial.
        @Volatile
        @JvmField
        var isSplashShowing = false

        /**
         * Marcado quando o app está saindo, para que `onResume` não dispare o relogin.
         */
        @JvmField
        @Volatile
        var isExiting: Boolean = false

        @JvmStatic
        fun resetTrailerViews(activity: MainActivity) {
            if (!activity.detailsInflated) return
            activity.findViewById<View>(R.id.container_media_details).alpha = 1F
            activity.findViewById<View>(R.id.container_trailer).visibility = View.GONE
            activity.findViewById<View>(R.id.media_trailer_details).visibility = View.GONE
            activity.findViewById<View>(R.id.container_wallpaper).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The locale is applied before super.onCreate and setContentView, so the layout is built
        // with the chosen language. When no preference is stored, "pt" is used.
        val prefs = getSharedPreferences("language_preferences", MODE_PRIVATE)
        LocaleHelper.setLocale(this, prefs.getString("selected_language", "pt") ?: "pt")
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring
        // saved fragments, so every creation starts again at authentication.
        super.onCreate(null)
        instance = this

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // requestWindowFeature has to come before setContentView, which this order keeps.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        onBackPressedDispatcher.addCallback(this, backPressHandler)

        StartupTracer.mark("MainActivity.onCreate")

        // Any running TVService is stopped before the UI is built. A failure is only logged,
        // inside stopTVService.
        stopTVService()

    // Applied after super.onCreate but before setContentView, so main_activity is inflated with
    // AppTheme.
    setTheme(R.style.AppTheme)
    setContentView(R.layout.main_activity)

    StartupTracer.mark("MainActivity.setContentView")

    // First screen: a TrialFragment holding a LoginResultHandler that refers back to this
    // activity, placed into nav_host_fragment_100.
    navigation.navigator.navigateTo(NavItem("authenticate", TrialFragment(LoginResultHandler(this, 1)), 110, R.id.nav_host_fragment_100), false)

    StartupTracer.mark("MainActivity.authenticate() attach LoginFragment")

    }

    /**
     * Clears the session fields in AppConfig and stops the heartbeat. It then sends the launch
     * intent before Runtime.exit(0) ends the process, because nothing after exit runs.
     */
    fun restart() {
        AppConfig.sessionValid = false
        AppConfig.sessionToken = ""
        AppConfig.sessionUser = ""
        AppConfig.sessionRestored = false
        globalSync.stop()
        startActivity(Intent(this, MainActivity::class.java))
        Runtime.getRuntime().exit(0)
    }

    /**
     * isExiting is set first so that onResume skips the relogin path. Unlike restart, it also
     * releases video, dismisses any ticket dialog and stops TVService, then ends the process
     * without starting a new activity.
     */
    fun logout() {
        isExiting = true
        AppConfig.forceRelogin = false
        AppConfig.sessionActive = false
        AppConfig.isActive = false
        stopTVService()

        AppLog.debug("logout()")
        TicketResponseDialog.dismissCurrent()
        AppConfig.sessionValid = false
        AppConfig.sessionToken = ""
        AppConfig.sessionUser = ""
        AppConfig.sessionRestored = false
        navigation.releaseVideoOnLeave()
        globalSync.stop()
        Runtime.getRuntime().exit(0)
    }

    /**
     * Switches the navigator to the tab for key and colours the matching header label through
     * highlightMenu.
     */
    fun openMenu(key: String) {
        navigation.navigateToTab(key, true, true)
        highlightMenu(key)
    }

    /**
     * Playback and the heartbeat stop before the dialog appears. Any open DialogManager dialog is
     * dismissed so the two do not stack.
     */
    fun showConnectionSlowDialog() {
        navigation.releaseVideoOnLeave()
        globalSync.stop()

        val popup = ConnectionDialog(this)
        if (DialogManager.dialog != null && DialogManager.dialog!!.isShowing) {
            DialogManager.dialog?.dismiss()
        }
        val view = LayoutInflater.from(popup.context).inflate(R.layout.dialog_connection_slow, null, false)
        ConnectionDialog.current?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        ConnectionDialog.current?.setCancelable(false)
        ConnectionDialog.current?.setContentView(view)
        // -1 is MATCH_PARENT in both dimensions, and ColorDrawable(0) is fully transparent, so the
        // layout covers the whole screen.
        ConnectionDialog.current?.window?.setLayout(-1, -1)
        ConnectionDialog.current?.window?.setBackgroundDrawable(ColorDrawable(0))

        view.findViewById<AppCompatImageView>(R.id.dialog_connection_slow_ic)
            .setAnimation(AnimationUtils.loadAnimation(popup.context, R.anim.flash_leave_now))

        ConnectionDialog.current?.show()
        // The key listener is attached after show(). The dialog is not cancelable, so keys reach
        // it only through this DialogKeyListener.
        ConnectionDialog.current?.setOnKeyListener(DialogKeyListener(popup, 2))
    }

    /**
     * Acts only when the selected tab holds a MediaFragment. Any other tab only gets the details
     * stub inflated.
     */
    fun searchCategory(type: Album.Type, category: String) {

        inflateDetails()

        if ((navigation.tabEntries[navigation.selectedIndex].target) is MediaFragment) {
            setDetailsMode(true)
            navigation.recordState(NavigationManager.State.MORE_DETAILS)

            Utils.animateVisibility(findViewById<ViewGroup>(R.id.media_legend_container), R.id.media_legend_container, 1000L, View.VISIBLE)
            findViewById<TextView>(R.id.media_legend).text =
                getString(R.string.main_searching_category, Album.typeToReadable(type), category)

            val mediaFragment = navigation.tabEntries[navigation.selectedIndex].target as MediaFragment

            // ✅ CRÍTICO: Capturar posição ANTES de navegar
            val homeFragment = mediaFragment.childFragment
            // The row position is read before setFragment replaces the rows, because afterwards
            // the old view is gone. Example: if row 4 is the first visible row of rvSection, 4 is
            // stored in carouselPosition. Any failure or unknown fragment gives 0.
            val position = when (homeFragment) {
                is LeanbackFragmentV2 -> {
                    val pos = homeFragment.selectedPosition
                    AppLog.debug("🎯 LeanbackFragmentV2: Capturando posição = $pos")
                    pos
                }
                is MainFragment -> {
                    val pos = try {
                        val recyclerView = homeFragment.view?.findViewById<RecyclerView>(R.id.rvSection)
                        (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
                    } catch (e: Exception) {
                        val message = "[ERROR] ❌ Erro ao obter posição do scroll: ${e.message}"
                        if (AppConfig.remoteLogEnabled) LogTask(message, 0).execute()
                        0
                    }
                    AppLog.debug("🎯 RecyclerViewFragment: Capturando posição = $pos")
                    pos
                }
                else -> {
                    val message = "[WARNING] ⚠️ homeFragment é null ou tipo desconhecido"
                    if (AppConfig.remoteLogEnabled) LogTask(message, 0).execute()
                    0
                }
            }

            mediaFragment.carouselPosition = position
            AppLog.debug("🎯 Salvando posição do carrossel: $position antes de navegar para categoria: $category")

            mediaFragment.setFragment(type, category, "")
        }
    }

    /**
     * Two paths. Coming back, or picking from the search tab, switches to the tab that matches the
     * item's type and waits for it. Otherwise the details open inside the current tab's fragment.
     */
    fun openMedia(item: Album, back: Boolean) {

        inflateDetails()

        if (back || navigation.tabEntries[navigation.selectedIndex].target is SearchFragment) {
            // An item of type "FRAGMENT" only switches to the streaming tab, and no details are
            // shown.
            if (item.type.equals("FRAGMENT")) {
                openMenu("menu_stream")
            } else {
                // Only these three types lead to a tab switch. Any other type ends here with
                // nothing opened.
                val destinateFromType: String? =
                    when (item.type) {
                        "series" -> "menu_series"
                        "novels" -> "menu_novels"
                        "movies" -> "menu_movies"
                        else -> null
                    }

                if (destinateFromType != null) {
                    // The blackout covers the screen while the tab changes. The finally block
                    // removes it even if the coroutine is cancelled or the fragment never appears.
                    val blackout = findViewById<View>(R.id.blackout)
                    blackout.visibility = View.VISIBLE
                    openMenu(destinateFromType)
                    lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            // Aguarda até 3 s pelo MediaFragment com a view criada
                            val deadline = System.currentTimeMillis() + 3000
                            // The tab switch creates the fragment's view later, so the loop checks
                            // every 50 ms until 3000 ms pass, about 60 checks. On timeout no
                            // details are opened.
                            var fragment: MediaFragment? = null
                            while (System.currentTimeMillis() < deadline) {
                                val current = navigation.tabEntries[navigation.selectedIndex].target
                                if (current is MediaFragment && current.view != null) {
                                    fragment = current
                                    break
                                }
                                delay(50)
                            }
                            if (fragment != null) {
                                setDetailsMode(true)
                                fragment.setAlbumDetails(item, true)
                                navigation.detailsOpen = true
                                navigation.recordState(NavigationManager.State.DETAILS)
                                showDetails(item)
                                // Focus goes to the play button so the remote lands on the main
                                // action.
                                findViewById<View>(R.id.button_play).requestFocus()
                            }
                        } finally {
                            blackout.visibility = View.GONE
                        }
                    }
                }
            }
        } else {
            // Navigation is hidden before the type check, so in the else branch it stays hidden
            // even when the fragment is neither MediaFragment nor KidsFragment.
            setDetailsMode(true)
            val mediaFragment = navigation.tabEntries[navigation.selectedIndex].target

            when (mediaFragment) {
                is MediaFragment -> {
                    mediaFragment.setAlbumDetails(item, true)
                    navigation.detailsOpen = true
                    // The trailer waits for detailsOpen (await = true), which was set on the line
                    // above. On TV devices nothing is scheduled here.
                    if (!AppConfig.IS_TV_DEVICE) playTrailer(item.trailer, true)
                }
                is KidsFragment -> {
                    mediaFragment.showDetails(item, true)
                    navigation.detailsOpen = true
                    if (!AppConfig.IS_TV_DEVICE) playTrailer(item.trailer, true)
                }
                else -> {
                    return
                }
            }

            // EXPANDED items also need the lower details host, which is otherwise left as it was.
            if (item.styled == Album.ShowStyled.EXPANDED) {
                findViewById<View>(R.id.nav_host_details_50).visibility = View.VISIBLE
            }

            navigation.recordState(NavigationManager.State.DETAILS)

        }
    }

    fun openPlayer(ctx: WatchFragment?) {

        // The trailer is stopped before the player screen opens, so its audio does not overlap the
        // player's.
        stopTrailer()
        setDetailsMode(true)
        navigation.navigator.navigateTo(NavItem("watch", ctx, 110, R.id.nav_host_fragment_100), false)
        navigation.recordState(NavigationManager.State.PLAYER)
    }

    /**
     * Waits 6 s, then removes the blackout and the splash. It touches views, so it must run in a
     * main-thread coroutine. Any exception, such as a view not found, is ignored.
     */
    suspend fun splashScreen() {

        delay(6000)
        try {
            findViewById<View>(R.id.blackout).visibility = View.GONE
            splashDialog?.dismiss()
            isSplashShowing = false
        } catch (ignore: Exception) {
        }
    }

    suspend fun showPopupExpireIn() {

        // After 60 s the dismissible alert gives way to a fixed flashing banner with the expiry
        // text.
        delay(60000)
        findViewById<View>(R.id.layout_popup_alert).visibility = View.GONE
        findViewById<TextView>(R.id.alert_fixed).visibility = View.VISIBLE
        findViewById<TextView>(R.id.alert_fixed)
            .setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now_2))
        findViewById<TextView>(R.id.alert_fixed).text = Utils.expireMessage(this)
    }

    /**
     * Polls isSplashShowing every 300 ms for at most 12 000 ms (40 checks), then shows the
     * tutorial even if the splash is still up. Example: if the splash clears at 6 s, the loop ends
     * after about 20 checks.
     */
    private suspend fun maybeShowMenuTutorial() {
        var elapsed = 0
        while (isSplashShowing && elapsed < 12000) {
            delay(300)
            elapsed += 300
        }
        showMenuTutorial()
    }

    suspend fun handleBackPressLogic() {
        // Opens a 2 s window in which backPressedOnce stays true, then closes it.
        delay(2000)
        backPressedOnce = false
    }

    fun playTrailer(trailer: String, await: Boolean) {

        // Nothing is scheduled when autoplay is off or the URL is empty. Nothing is scheduled
        // either when await is true and no details are open. openMedia calls with await = true
        // after setting detailsOpen, and showDetails calls with false.
        if (!AppConfig.TRAILER_AUTOPLAY || (await && !navigation.detailsOpen) || trailer == "") return

        AppLog.debug("MainActivity schedule trailer")

        // Cancelling the previous start means a quick series of selections plays only the last
        // one.
        trailerJob?.cancel(null)
        // The anchor view is captured now, before the 1 s delay, so a dropbox trailer is tied to
        // the screen that scheduled it.
        val anchor = (navigation.navigator.values as NavItem?)?.target?.view
        // launchWhenResumed suspends the block while the activity is not resumed, so a trailer
        // scheduled just before onPause starts only after the return.
        trailerJob = lifecycleScope.launchWhenResumed {

            // The 1 s delay lets fast scrolling cancel the job before any player is built.
            // stopTrailer then clears any player still attached.
            delay(1000)
            stopTrailer()

            AppLog.debug("play trailer")

            inflateDetails()

            trailerPlayer = TrailerPlayer(this@MainActivity, findViewById<PlayerView>(R.id.media_trailer_details))
            trailerPlayer?.apply {

                returnRef = trailerEventListener

                // The source name carries the current time in milliseconds, so each scheduled
                // trailer gets its own name.
                val contentId = "media_trailer_${System.currentTimeMillis()}"
                trailerType = `TrailerPlayer$TrailerType`.PROMOTIONAL
                val trackingData = returnRef
                sourceName = contentId
                sourceLabel = "Media Trailer"
                autoPlay = true

                // A dropbox:// address is first resolved through cloud/get, and plays only while the
                // screen that scheduled it still has the focus.
                if (trailer.startsWith("dropbox://")) {
                    // With a null anchor a dropbox trailer is not played at all. In the other
                    // branch, the six-argument playTrailer call inside apply resolves to
                    // TrailerPlayer's own method, not this activity's two-argument one.
                    if (anchor != null) TrailerPlaybackTask(anchor, this, playerView, trailer, findViewById(R.id.container_trailer)).run()
                } else playTrailer(contentId, "Media Trailer", trailer, true, trackingData, false)
            }
        }
    }

    /**
     * Example: the first and second losses show a toast reading "(1/3)" and "(2/3)". The third
     * opens the connection dialog. A fourth or later does nothing until a reconnection resets the
     * count.
     */
    fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            connectionLossCount = 0; return
        }
        connectionLossCount += 1

        if (connectionLossCount <= 2) {
            val message = "[DEBUG] Perda de conexão ($connectionLossCount/3)"
            if (AppConfig.remoteLogEnabled) LogTask(message, 0).execute()

            CustomToast.make(this, "Perda de conexão ($connectionLossCount/3)", ContextCompat.getDrawable(this, R.drawable.ic_wifi_off), getColor(R.color.black), getColor(R.color.gray), 1).show()

        } else if (connectionLossCount == 3) {
            val message = "[DEBUG] Perda de conexão (CLOSE)"
            if (AppConfig.remoteLogEnabled) LogTask(message, 0).execute()
            showConnectionSlowDialog()
        }
    }

    /**
     * Each call replaces the text and restarts the timer. Example: messages at 0 s and 4 s hide
     * the popup at 14 s, not at 10 s.
     */
    fun sendNotification(title: String, description: String) {
        val popup = findViewById<View>(R.id.layout_popup_notification)
        val txtTitle = popup.findViewById<TextView>(R.id.popup_notif_title)
        val txtDesc = popup.findViewById<TextView>(R.id.popup_notif_description)

        txtTitle.text = title
        txtDesc.text = description
        popup.visibility = View.VISIBLE

        notificationJob?.cancel(null)
        notificationJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(notificationDurationMs)
            popup.visibility = View.GONE
            // The job reference is cleared when it ends, so a later cancel only reaches a live
            // timer.
            notificationJob = null
        }
    }

    /**
     * Turning the panel on freezes the panel's width, fills the side list and animates the
     * vertical guideline to 40 % over 200 ms. Turning it off runs only when the details exist: it
     * restores the end constraint, hides the side hosts, drops the adapter and snaps the guideline
     * to 0 without animation.
     */
    fun toggleSidePanel(it: ArrayList<Any?>?, on: Boolean) {

        stopTrailer()

        if (on) {
            inflateDetails()

            val b = findViewById<ConstraintLayout>(R.id.nav_host_50)
            val p = b.layoutParams as ConstraintLayout.LayoutParams
            // The current measured width is fixed before the end constraint is removed, so the
            // panel keeps its size instead of collapsing.
            p.width = b.width
            // The end is left unconstrained (-1), so the fixed-width panel moves with the guideline.
            p.endToEnd = -1
            b.layoutParams = p

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.visibility = View.VISIBLE

            // Clicks on list items go to an ItemClickHandler that holds the same list and
            // RecyclerView.
            val cardAdapter = ItemClickHandler(this, 29, it, recyclerView)
            val boardAdapter = ListingAdapter()
            boardAdapter.items = it
            boardAdapter.listener = cardAdapter
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView.adapter = boardAdapter
            recyclerView.setHasFixedSize(true)

            val guideLine = findViewById<View>(R.id.guideline_vertical) as Guideline
            val params = guideLine.layoutParams as ConstraintLayout.LayoutParams
            // The animation starts from the guideline's current percent, so a repeated call from a
            // half-open state moves smoothly to 0.4.
            val anim = ValueAnimator.ofFloat(params.guidePercent, 0.4f)

            anim.duration = 200
            anim.addUpdateListener(GuidelineAnimationListener(guideLine, 2))

            val listener = GuidelineAnimatorListener(this)
            anim.addListener(listener)

            AccelerateDecelerateInterpolator()
            anim.start()

        } else if (detailsInflated) {

            val b = findViewById<ConstraintLayout>(R.id.nav_host_50)
            val p = b.layoutParams as ConstraintLayout.LayoutParams
            // 0 is the parent: closing puts the end constraint back.
            p.endToEnd = 0
            b.layoutParams = p

            findViewById<View>(R.id.container_details_season).visibility = View.GONE
            findViewById<View>(R.id.nav_host_details_left).visibility = View.GONE
            findViewById<View>(R.id.nav_host_details_left).isEnabled = false

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            // Setting the adapter to null drops the list items while the panel is hidden.
            recyclerView.adapter = null
            recyclerView.visibility = View.GONE

            findViewById<Guideline>(R.id.guideline_vertical).setGuidelinePercent(0f)
        }
    }

    /**
     * Returns at once if the tutorial was already shown or the activity is finishing. Views that
     * are absent are skipped, and with no steps nothing happens, not even the completion callback.
     */
    fun showMenuTutorial() {

        if (AppConfig.TUTORIAL_MENU_SHOWN || isFinishing) return

        // Criar lista de passos do tutorial
        val steps = ArrayList<AnchorView>()

        // On TV the steps point at the account and config menu items. On mobile there is a single
        // step on menu_mobile.
        if (AppConfig.IS_TV_DEVICE) {
            findViewById<View>(R.id.menu_account)?.let {
                steps.add(
                    AnchorView(
                        it,
                        getString(R.string.tutorial_profile_title),
                        getString(R.string.tutorial_profile_desc)
                    )
                )
            }
            findViewById<View>(R.id.menu_config)?.let {
                steps.add(
                    AnchorView(
                        it,
                        getString(R.string.tutorial_config_title),
                        getString(R.string.tutorial_config_desc)
                    )
                )
            }
        } else {
            // Passos para versão mobile
            findViewById<View>(R.id.menu_mobile)?.let {
                steps.add(
                    AnchorView(
                        it,
                        getString(R.string.tutorial_menu_title),
                        getString(R.string.tutorial_menu_desc)
                    )
                )
            }
        }

        if (steps.isNotEmpty()) {
            // Callback de conclusão do tutorial
            val onTutorialComplete = ActionDispatcher(this, 12)

            // This check repeats the outer one. Its else branch runs only if the activity began
            // finishing in between, and then calls the completion callback directly.
            if (steps.isNotEmpty() && !isFinishing) {
                val overlay = TutorialOverlayView(this)

                // A translucent full-screen dialog with no dim, which neither the back key nor an
                // outside touch can cancel. It closes only through the overlay's dismiss request,
                // and the dismiss listener then runs onTutorialComplete.
                val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
                dialog.setContentView(overlay, FrameLayout.LayoutParams(-1, -1))
                val w = dialog.window
                if (w != null) {
                    w.setBackgroundDrawable(ColorDrawable(0))
                    w.setLayout(-1, -1)
                    w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setOnDismissListener(DialogDismissListener(onTutorialComplete, 1))

                overlay.setOnDismissRequest(ActionDispatcher(dialog, 13))

            dialog.show()
                // Steps are loaded after show(), and updateStep() starts at step 0.
                overlay.steps.clear()
                overlay.steps.addAll(steps)
                overlay.stepIndex = 0
                overlay.updateStep()
            } else {
                onTutorialComplete.invoke()
            }
        }
    }

    /**
     * Always cancels the pending start. Before the stub is inflated it only stops the player,
     * because the trailer views do not exist yet. After inflation it also restores the details and
     * wallpaper views.
     */
    fun stopTrailer() {
        trailerJob?.cancel(null)
        trailerJob = null

        if (!detailsInflated) {
            trailerPlayer?.apply {
                stopPlayback()
            }
            trailerPlayer = null
            return
        }

        findViewById<View>(R.id.container_media_details)?.alpha = 1.0f
        findViewById<View>(R.id.container_trailer)?.visibility = View.GONE
        findViewById<View>(R.id.media_trailer_details).visibility = View.GONE
        findViewById<View>(R.id.container_wallpaper)?.visibility = View.VISIBLE

        trailerPlayer?.apply {
            stopPlayback()
        }
        trailerPlayer = null

        AppLog.debug("stop trailer")
    }

    /**
     * The TicketResponseDialog instance is created with a double-checked lock on the companion, so
     * concurrent first calls create only one. If a ticket dialog is already showing, the new
     * ticket is dropped, and otherwise a fresh Dialog is built each time.
     */
    fun showTicketResponse(ticket: Ticket, item: Album?) {
        AppLog.debug("TicketResponseDialog.getInstance() - instance existe: ${TicketResponseDialog.instance != null}")
        var responseDialog = TicketResponseDialog.instance
        if (responseDialog == null) {
            synchronized(TicketResponseDialog) {
                responseDialog = TicketResponseDialog.instance
                if (responseDialog == null) {
                    responseDialog = TicketResponseDialog()
                    TicketResponseDialog.instance = responseDialog
                    AppLog.debug("TicketResponseDialog - Nova instância criada")
                }
            }
        }
        val onNavigateToMedia = TaggedCallback(this, 4, item)
        val replyMessage = ticket.reply_message
        val ticketId = ticket.ticket
        val replyIdMedia = ticket.reply_id_media
        AppLog.debug("TicketResponseDialog.showPopup() - ticket: $ticketId, reply_id_media: ${replyIdMedia ?: ""}")
        if (TicketResponseDialog.isShowing()) {
            AppLog.warn("TicketResponseDialog.showPopup() - BLOQUEADO! Dialog já está sendo exibido")
            return
        }
        AppLog.debug("TicketResponseDialog - Criando novo dialog...")
        TicketResponseDialog.dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_ticket_response, null, false)
        TicketResponseDialog.dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        TicketResponseDialog.dialog?.setCancelable(true)
        TicketResponseDialog.dialog?.setContentView(view)
        TicketResponseDialog.dialog?.window?.setLayout(-1, -1)
        TicketResponseDialog.dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        TicketResponseDialog.dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimationFade

        // A logo value containing "http" is loaded as a URL. Anything else falls back to the
        // bundled ic_logo.
        if (AppConfig.playerState.appLogo.contains("http")) {
            ImageLoader.load(
                this,
                AppConfig.playerState.appLogo,
                TicketResponseDialog.dialog?.findViewById<ImageView>(R.id.feedback_title)
            )
        } else {
            TicketResponseDialog.dialog?.findViewById<AppCompatImageView>(R.id.feedback_title)
                ?.setImageResource(R.drawable.ic_logo)
        }
        TicketResponseDialog.dialog?.findViewById<AppCompatTextView>(R.id.ticket_message)?.text = ticket.message

        // The "go to" section appears only when reply_id_media is neither null nor empty. Its
        // button takes focus and gets a listener built from the ticket, the TaggedCallback for
        // item and the dialog instance.
        if ((ticket.reply_id_media ?: "") != "") {
            TicketResponseDialog.dialog?.findViewById<LinearLayout>(R.id.section_go_to)?.visibility = View.VISIBLE
            TicketResponseDialog.dialog?.findViewById<AppCompatButton>(R.id.go_to_media)?.requestFocus()
            TicketResponseDialog.dialog?.findViewById<AppCompatButton>(R.id.go_to_media)
                ?.setOnClickListener(ActionClickListener(ticket, onNavigateToMedia, responseDialog, 16))
        }
        if (replyMessage != "") {
            TicketResponseDialog.dialog?.findViewById<LinearLayout>(R.id.section_read)?.visibility = View.VISIBLE
            val replyView = TicketResponseDialog.dialog?.findViewById<TextView>(R.id.reply_message) as TextView
            // Replaces the two-character sequence backslash-n with a real newline. Example: a
            // reply stored as "First\nSecond", with a literal backslash, is shown on two lines.
            replyView.text = replyMessage.replace("\\n", "\n")
        }
        TicketResponseDialog.dialog?.setOnDismissListener(DialogDismissListener(ticket, 2))
        AppLog.debug("TicketResponseDialog - Exibindo dialog...")
        TicketResponseDialog.dialog?.show()
        AppLog.debug("TicketResponseDialog - Dialog exibido com sucesso")
    }

    /**
     * TV only. The entry whose key equals selectedMenu turns saffron and the others turn white, so
     * a null or unknown key leaves them all white. menu_kids is skipped and keeps its colour.
     */
    fun highlightMenu(selectedMenu: String?) {
        if (AppConfig.IS_TV_DEVICE) {
            val primary = getColor(R.color.pallet_saffron)
            val white = getColor(android.R.color.white)
            listOf(
                R.id.menu_tv to "menu_tv",
                R.id.menu_movies to "menu_movies",
                R.id.menu_series to "menu_series",
                R.id.menu_novels to "menu_novels",
                R.id.menu_kids to "menu_kids",
                R.id.menu_adult to "menu_adult",
                R.id.menu_sports to "menu_sports",
            ).forEach { (id, key) ->
                if (id == R.id.menu_kids) return@forEach

                findViewById<TextView?>(id)?.setTextColor(if (key == selectedMenu) primary else white)
            }
        }
    }

    /**
     * Inflates the details if needed and stops any trailer, then fills the details area for item.
     * A trailer is scheduled again only in the TV layout branch for default styles.
     */
    fun showDetails(item: Album) {

        inflateDetails()

        stopTrailer()

        // The skeleton placeholder is cleared once real content is shown. The visibility check
        // avoids re-clearing on later items.
        val skeleton = findViewById<View>(R.id.media_details_skeleton)
        if (skeleton.visibility != View.GONE) {
            skeleton.clearAnimation()
            skeleton.visibility = View.GONE
        }

        // SHOW_MORE items replace the details block with a "see more" panel naming the type and
        // title.
        if (item.styled == Album.ShowStyled.SHOW_MORE) {
            findViewById<View>(R.id.container_media_details).visibility = View.GONE
            findViewById<View>(R.id.media_show_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.show_more_text)
                .text = getString(R.string.main_see_more, Album.typeToReadable(item.type), item.title)
        } else {
            findViewById<View>(R.id.container_media_details).visibility = View.VISIBLE
            findViewById<View>(R.id.media_show_more).visibility = View.GONE
        }

        ImageLoader.load(this, item.wallpaper, findViewById<ImageView>(R.id.media_wallpaper))

        // A MediaFragment whose streaming id is not "TVX" uses logo_title and hides the logo view
        // when it is empty. The "TVX" streaming and every other fragment use item.logo.
        when (val currentFragment = (navigation.navigator.values as NavItem?)?.target) {
            is MediaFragment -> {
                if (currentFragment.getStreaming().id != "TVX") {
                    if (!item.logo_title.isNullOrEmpty()) {
                        findViewById<View>(R.id.media_logo).visibility = View.VISIBLE
                        ImageLoader.load(this, item.logo_title, findViewById<ImageView>(R.id.media_logo))
                    } else {
                        findViewById<View>(R.id.media_logo).visibility = View.GONE
                    }
                } else {
                    findViewById<View>(R.id.media_logo).visibility = View.VISIBLE
                    ImageLoader.load(this, item.logo, findViewById<ImageView>(R.id.media_logo))
                }
            }

            else -> {
                findViewById<View>(R.id.media_logo).visibility = View.VISIBLE
                ImageLoader.load(this, item.logo, findViewById<ImageView>(R.id.media_logo))
            }
        }

        // The guideline layout is adjusted only for a current NavItem at level 50 on TV. The
        // force-unwrap throws if there is no current item.
        if ((navigation.navigator.values as NavItem?)!!.level == 50 && AppConfig.IS_TV_DEVICE) {
            val guideline = findViewById<Guideline>(R.id.guideline_middle)
            val layout = guideline.layoutParams as ConstraintLayout.LayoutParams
            val guideline_details_h = findViewById<Guideline>(R.id.guideline_vertical_details)
            val guideline_details_v = findViewById<Guideline>(R.id.guideline_horizontal_details)
            val layout_details_h = guideline_details_h.layoutParams as ConstraintLayout.LayoutParams
            val layout_details_v = guideline_details_v.layoutParams as ConstraintLayout.LayoutParams
            val frame = findViewById<View>(R.id.nav_host_fragment_50)
            val params = frame.layoutParams as ConstraintLayout.LayoutParams

            // Each style sets three guideline percents and the height of the lower host. New
            // LayoutParams are assigned after the when, so the layout picks up the changes.
            when (item.styled) {
                Album.ShowStyled.SHOW_MORE -> {
                    findViewById<View>(R.id.nav_host_details_50).visibility = View.GONE
                    layout.guidePercent = .1F
                    layout_details_h.guidePercent = .45F
                    layout_details_v.guidePercent = .7F
                    params.setMargins(0, 0, 0, 0)
                    params.height = 0
                }

                Album.ShowStyled.EXPANDED -> {
                    findViewById<View>(R.id.nav_host_details_50).visibility = View.VISIBLE
                    layout.guidePercent = .5F
                    layout_details_h.guidePercent = 0F
                    layout_details_v.guidePercent = 1F
                    // 200 dp de altura
                    params.height = (resources.displayMetrics.densityDpi / 160F * 200F).toInt()
                }

                else -> {
                    findViewById<View>(R.id.nav_host_details_50).visibility =
                        View.VISIBLE // Garantir visibilidade
                    layout.guidePercent = if (item.styled == Album.ShowStyled.NEWS) .58F else .5F
                    layout_details_h.guidePercent = .45F
                    layout_details_v.guidePercent = .7F
                    params.setMargins(0, 0, 0, 0)
                    params.height = 0
                    // Only the default styles, including NEWS, schedule a trailer here. The call
                    // does not wait for detailsOpen.
                    playTrailer(item.trailer, false)
                }
            }
            guideline.layoutParams = layout
            guideline_details_h.layoutParams = layout_details_h
            guideline_details_v.layoutParams = layout_details_v
            frame.layoutParams = params
        }

        findViewById<View>(R.id.has_trailer).visibility = if (item.trailer != "") View.VISIBLE else View.GONE
        findViewById<View>(R.id.ratings).visibility =
            if (item.score != null && item.score!!.toFloat() > 0F) View.VISIBLE else View.GONE
        findViewById<View>(R.id.container_media_details).alpha = 1F
        findViewById<View>(R.id.container_trailer).visibility = View.GONE
        findViewById<View>(R.id.container_wallpaper).visibility = View.VISIBLE
        findViewById<TextView>(R.id.media_title).text = item.title
        findViewById<TextView>(R.id.media_description).text = item.description
        // Example: "Drama, Comedy" is split on ", " into two names. Each name goes through
        // GenreNameTransform, the results are joined with ", ", and then shown as "Drama ·
        // Comedy". Null or blank input leaves the field empty.
        var genres = ""
        val optimizedGenres = item.optimizeGenres()
        if (optimizedGenres != null && !optimizedGenres.isBlank()) {
            genres = optimizedGenres.split(", ").map { it.trim() }.filter { it.isNotEmpty() }
                .joinToString(", ", transform = GenreNameTransform(this, 1))
        }
        findViewById<TextView>(R.id.media_genre).text = genres.replace(", ", " · ")
        findViewById<TextView>(R.id.media_year).text = item.year
        findViewById<TextView>(R.id.media_duration).text = TimeFormatter.formatDuration(this, item.duration)
        findViewById<TextView>(R.id.media_rating).text = item.score.toString()

        // Preencher flags de idiomas disponíveis
        val linearFlags = findViewById<LinearLayout>(R.id.media_subtitled)
        // Flags are rebuilt from scratch on each call. Each non-empty code becomes a square image
        // of _10sdp with a 2 dp gap, and the row gets 8 dp of side padding. Example: at density
        // 2.0 the gap is 4 px and the padding is 16 px. With three flags only the first two get an
        // end margin.
        if (item.hasLanguageFlags()) {
            val flags = item.languageFlagsList
            linearFlags?.apply {
                removeAllViews()
                if (flags != null && flags.isNotEmpty()) {
                    val flagSize = resources.getDimensionPixelSize(R.dimen._10sdp)
                    val spacing = (2 * resources.displayMetrics.density).toInt()
                    
                    // Padding horizontal de 8 dp
                    val horizontalPadding = (8 * resources.displayMetrics.density).toInt()
                    setPaddingRelative(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                    
                    flags.forEachIndexed { index, flag ->
                        val flagUrl = flag?.code
                        if (!flagUrl.isNullOrEmpty()) {
                            val imageView = AppCompatImageView(this@MainActivity)
                            val layoutParams = LinearLayout.LayoutParams(flagSize, flagSize)
                            
                        // Adicionar margem apenas se não for o último item
                            if (index < flags.size - 1) {
                                layoutParams.marginEnd = spacing
                            }
                        imageView.layoutParams = layoutParams
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        
                            // Carregar imagem da flag
                            ImageLoader.loadWithListener(this@MainActivity, flagUrl, imageView, null)
                            
                            addView(imageView)
                        }
                    }
                    visibility = View.VISIBLE
                } else {
                    removeAllViews()
                    // Remover padding quando não houver flags
                    setPaddingRelative(0, paddingTop, 0, paddingBottom)
                    visibility = View.GONE
                }
            }
            linearFlags.visibility = View.VISIBLE
        } else {
            linearFlags?.apply {
                removeAllViews()
                // Remover padding quando não houver flags
                setPaddingRelative(0, paddingTop, 0, paddingBottom)
                visibility = View.GONE
            }
        }

        // Smaller title/description font sizes only when device density >= 2 and not TV
        if (titleTextSize == 0f && !AppConfig.IS_TV_DEVICE) {
            // Computed only while titleTextSize is still 0 and not on TV. On devices below density
            // 2.0 both stay 0, and the XML sizes remain.
            val density = resources.displayMetrics.density
            if (density >= 2.0) {
                titleTextSize = resources.getDimension(R.dimen._15sdp)
                descriptionTextSize = resources.getDimension(R.dimen._12sdp)
            }
        }
        if (titleTextSize > 0f) {
            findViewById<TextView>(R.id.media_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
            findViewById<TextView>(R.id.media_description).setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize)
        }

        // Preencher badges informativos
        val badgesContainer = findViewById<LinearLayout>(R.id.badges_container_details)
        // BadgeRenderer draws at most 3 chips. An empty or null list hides and empties the
        // container.
        if (item.badgesList?.isNotEmpty() == true) {
            BadgeRenderer.render(
                this,
                badgesContainer,
                item.badgesList,
                3, // 3 chips no máximo
                true
            )
        } else {
            // Esconder container se não houver badges
            badgesContainer?.apply {
                visibility = View.GONE
                removeAllViews()
            }
        }
        // The item's ranking feeds navigation.ranking, which onKeyUp counts down on up presses.
        item.ranking?.let { navigation.ranking = it.toInt() }
    }

    /**
     * TV only. The adult menu container fades in or out in 400 ms to match the current user's
     * adult_content flag.
     */
    fun updateAdultMenu() {
        if (AppConfig.currentUser.adult_content) {
            if (AppConfig.IS_TV_DEVICE) {
                Utils.animateVisibility(
                    findViewById<ViewGroup>(R.id.container_menu_adult), R.id.container_menu_adult, 400L, View.VISIBLE
                )
            }
        } else {
            if (AppConfig.IS_TV_DEVICE) {
                Utils.animateVisibility(
                    findViewById<ViewGroup>(R.id.container_menu_adult), R.id.container_menu_adult, 400L, View.GONE
                )
            }
        }
    }

    fun youAreHere() {
        // Shows the "still watching" confirm dialog with a StillWatchingListener that holds this
        // activity and the DialogManager.
        DialogManager(this as Context).apply {
            showConfirm(
                R.drawable.ic_notifications_paused,
                getString(R.string.main_still_watching),
                getString(R.string.main_still_watching_yes),
                getString(R.string.main_still_watching_no),
                StillWatchingListener(this@MainActivity, this)
            )
        }
        DialogManager.dialog?.findViewById<ConstraintLayout>(R.id.dialog_custom_container)
            ?.setBackgroundResource(R.drawable.gradient_down_up_dark)
        // Unless something else stops this job, 180 000 ms (3 min) after the prompt the heartbeat
        // stops and video is released.
        hibernateJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(180000)
            AppLog.debug("Hibernando...")
            globalSync.stop()
            navigation.releaseVideoOnLeave()
        }
    }

    /**
     * For the "TVX" streaming the generic toolbar is hidden and the default one shown. For any
     * other streaming the default toolbar is hidden, the streaming's logo is loaded, and the
     * header menu buttons are rebuilt from streaming.menu before the generic toolbar fades in.
     */
    fun setupHeader(streaming: Streaming) {

        if (streaming.id == "TVX") {
            Utils.animateVisibility(
                findViewById<ViewGroup>(R.id.header_toolbar_generic), R.id.header_toolbar, 400L, View.GONE
            )
            Utils.animateVisibility(
                findViewById<ViewGroup>(R.id.header_toolbar), R.id.header_toolbar, 400L, View.VISIBLE
            )
            return
        }

        Utils.animateVisibility(findViewById<ViewGroup>(R.id.header_toolbar), R.id.header_toolbar, 400L, View.GONE)

        ImageLoader.load(this, streaming.logo, findViewById<ImageView>(R.id.stream_title))

        findViewById<LinearLayout>(R.id.header_menu).removeAllViews()

        val menu = streaming.menu
        val primary = streaming.color_primary.toInt()

        // The lambda always returns a button, so every menu entry gets one, in order.
        menu.mapIndexedNotNull { index, it ->

            AppCompatButton(this).apply {
                // Prefixo 10000001 identifica os botões de menu em getFocusedViewName()
                id = ("10000001$index").toInt()
                text = it
                isFocusable = true
                isFocusableInTouchMode = true
                isAllCaps = false

                // Only the first button gets the streaming's primary text colour. The others keep
                // the default.
                if (index == 0) setTextColor(primary)

                val unfoccused = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 8f
                    setStroke(6, primary)
                }

                // The bordered background is used only while focused or pressed. In other states
                // no drawable matches, so no border is drawn.
                background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_focused), unfoccused)
                    addState(intArrayOf(android.R.attr.state_pressed), unfoccused)
                }
            }
        }.forEach { findViewById<LinearLayout>(R.id.header_menu).addView(it) }

        Utils.animateVisibility(
            findViewById<ViewGroup>(R.id.header_toolbar_generic), R.id.header_toolbar, 400L, View.VISIBLE
        )
    }

    /**
     * Returns "" when nothing has focus, when the id is negative, or when any lookup throws; for
     * example, getResourceEntryName throws Resources.NotFoundException for ids without a resource
     * name. Dynamic header buttons return "menu_" plus their id. Other views return their resource
     * entry name, so focus on menu_tv gives "menu_tv", which the key handlers test with
     * startsWith("menu_").
     */
    fun getFocusedViewName(): String {
        return try {
            val focusedView = currentFocus
            if (focusedView != null && focusedView.id != -1 && focusedView.id >= 0) {

                if (focusedView.id.toString().startsWith("10000001")) return "menu_" + focusedView.id

                val resourceName = focusedView.context.resources.getResourceEntryName(focusedView.id)

                if (resourceName != "main_layout" && resourceName != "channel_card_main_layout") {
                    try {
                        val parent = focusedView.parent as? View
                        if (parent != null && parent.id != -1 && parent.id >= 0) {
                            focusedView.context.resources.getResourceEntryName(parent.id)
                        }
                        Objects.toString(focusedView.tag)
                    } catch (e: Exception) {
                        Objects.toString(focusedView.tag)
                    }
                }
                resourceName
            } else {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Idempotent. After inflate() the ViewStub leaves the hierarchy, so a second findViewById
     * would return null, and the flag is what keeps the details from being searched for twice.
     */
    fun inflateDetails() {
        if (detailsInflated) return

        findViewById<ViewStub>(R.id.nav_host_details_50_stub)?.inflate()
        detailsInflated = true
    }

    /**
     * Hides the navigation when active and shows it otherwise. The category legend fades out only
     * when leaving details mode.
     */
    fun setDetailsMode(active: Boolean) {
        val legend = findViewById<RelativeLayout?>(R.id.media_legend_container)
        if (!active && legend != null) {
            Utils.animateVisibility(legend, R.id.media_legend_container, 400L, View.GONE)
        }
        navigation.navigator.setNavigationHidden(active)
    }

    // Called by BackPressHandler after a back press (false at BASE/DETAILS/PLAYER, true at
    // MORE_DETAILS/FULLSCREEN) and by the live TV's full screen: the details mode under another
    // name, so going back to the rows brings the header back and takes the category legend down.
    fun setMediaLegendVisible(visible: Boolean) {
        setDetailsMode(visible)
    }

    /**
     * Showing sets the text, turns on the marquee by selecting the TextView and flashes the icon.
     * A GlobalMessageRunnable posted to the UI thread handles the state change in both directions.
     */
    fun showGlobalMessage(it: String, show: Boolean) {
        if (show) {
            if (!globalMessageShown) {
                globalMessageShown = true
                runOnUiThread(GlobalMessageRunnable(this, 0))
                findViewById<TextView>(R.id.global_message).text = it
                findViewById<TextView>(R.id.global_message).isSelected = true
                findViewById<ImageView>(R.id.global_icon).setAnimation(AnimationUtils.loadAnimation(this, R.anim.flash_leave_now_2))
            }
        } else {
            if (globalMessageShown) {
                globalMessageShown = false
                runOnUiThread(GlobalMessageRunnable(this, 1))
            }
        }
    }

    /**
     * The flag is inverted: true hides the toolbar and false shows it. It acts only on TV.
     */
    fun hideHeader(show: Boolean) {
        if (AppConfig.IS_TV_DEVICE) {
            if (show) {
                Utils.animateVisibility(findViewById<ViewGroup>(R.id.header_toolbar), R.id.header_toolbar, 400L, View.GONE)
            } else {
                Utils.animateVisibility(findViewById<ViewGroup>(R.id.header_toolbar), R.id.header_toolbar, 400L, View.VISIBLE)
            }
        }
    }

    /**
     * Up/down presses are throttled only on the media rows with no details open or requested. A
     * down press from a header menu moves into the EPG in extra mode. WatchFragment and
     * EpgFragment also get handleKeyDown, and super still runs for them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            if ((navigation.navigator.values as NavItem?)?.target is MediaFragment && !navigation.detailsOpen && !MediaFragment.detailsRequested) {
                val now = System.currentTimeMillis()
                if (now - lastKeyTime < keyThrottleMs) return true
                lastKeyTime = now
            }
        }

        // Example: with focus on menu_tv and an EpgFragment in extra EPG mode, a down press moves
        // focus into the EPG and is consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && getFocusedViewName().startsWith("menu_")) {
            val currentFragment = (navigation.navigator.values as NavItem?)?.target
            if (currentFragment is EpgFragment && AppConfig.epgMode.isExtra()) {
                currentFragment.focusFromMenu()
                return true
            }
        }

        val firstFragment = (navigation.navigator.values as NavItem?)
        when  {
            firstFragment?.target is WatchFragment || firstFragment?.target is EpgFragment -> {
                val nextFragment = (navigation.navigator.values as NavItem?)!!.target
                if (nextFragment is BaseFragment) nextFragment.handleKeyDown(keyCode, event)
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {

        // While the app is inactive, every key-up is reported as unhandled, and neither the
        // fragments nor super see it.
        if (!AppConfig.isActive) return false

        // On the base media rows, up presses count down the ranking before the header takes focus.
        // Example: with ranking 1, the first up press only sets it to 0. The next, on TV, stops
        // the trailer and focuses menu_tv or the first generic header button, whichever toolbar is
        // visible.
        if (navigation.navigator.currentState() == NavigationManager.State.BASE
            && (navigation.navigator.values as NavItem?)!!.target is MediaFragment
            && keyCode == KeyEvent.KEYCODE_DPAD_UP
            && !MediaFragment.detailsRequested
            ) {

            AppLog.debug("RANKING: ${navigation.ranking}")

            if (navigation.ranking == 1) {
                navigation.ranking -= 1
            } else if (navigation.ranking == 0 && AppConfig.IS_TV_DEVICE) {

                stopTrailer()
                if (findViewById<View>(R.id.header_toolbar).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.menu_tv).requestFocus()
                } else if (findViewById<View>(R.id.header_toolbar_generic).visibility == View.VISIBLE) {
                    (findViewById<View>(R.id.header_menu) as ViewGroup).children.first().requestFocus()
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && getFocusedViewName().startsWith("menu_")) {
            // A down press released on a header menu hands focus back to the current fragment.
            val firstFragment = (navigation.navigator.values as NavItem?)!!.target
            if (firstFragment is BaseFragment)
                firstFragment.focusFromMenu()
        }

        // Every key-up also reaches the current BaseFragment, whichever branch ran above.
        val nextFragment = (navigation.navigator.values as NavItem?)!!.target
        if (nextFragment is BaseFragment) nextFragment.handleKeyUp(keyCode, event)

        getFocusedViewName()
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Only the back key is consumed. It flags the long press for 2 s, and in the EPG it jumps to
     * the previous channel. Example: with current A and previous B in full screen, B plays and the
     * two swap, so the next long press returns to A. Outside full screen, the previous channel is
     * only selected.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backLongPressed = true

        val firstFragment = (navigation.navigator.values as NavItem?)
        if (firstFragment?.target is EpgFragment) {
            val nextFragment = firstFragment.target as EpgFragment
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    AppLog.debug("onKeyLongPress --> ${keyCode} --> isFullscreen: ${nextFragment.isFullscreen}")
                if (nextFragment.isFullscreen) {
                    val url = nextFragment.currentChannel.id
                    if (!url.isNullOrEmpty()) {
                        val prev = nextFragment.previousChannel
                        val current = nextFragment.currentChannel
                        // The swap needs a non-empty current channel id. Without one, a long press
                        // in full screen changes nothing.
                        nextFragment.playChannel(prev.id)
                        nextFragment.previousChannel = current
                        nextFragment.currentChannel = prev
                    }
                } else {
                    nextFragment.selectChannel(nextFragment.previousChannel.id)
                }
            }
        }

            // Reset após 2 segundos (pós-long-press)
            lifecycleScope.launch(Dispatchers.Main) {
                // backLongPressed stays true for 2 s, then goes back to false.
                delay(2000)
                backLongPressed = false
            }

            return true
        } else {
            // Any long press other than back falls through to the default handling.
            return super.onKeyLongPress(keyCode, event)
        }
    }

    /**
     * An exiting app skips this entirely. Otherwise a pending forced relogin is cleared before
     * restart, so it fires only once.
     */
    override fun onResume() {
        super.onResume()

        // Se o app está saindo, não processar relogin
        if (isExiting) {
            AppLog.debug("onResume() - App saindo, ignorando relogin")
            return
        }

        if (AppConfig.forceRelogin) {
            AppConfig.forceRelogin = false
            AppLog.debug("Relogin forçado por inatividade")
            restart()
        }
    }

    /**
     * The trailer player is released whenever the activity leaves the foreground. A trailer job
     * waiting in launchWhenResumed builds a new player after the return.
     */
    override fun onPause() {
        AppLog.debug("onPause()")

        trailerPlayer?.apply {
            releasePlayer()
        }
        trailerPlayer = null

        super.onPause()
    }

    /**
     * Stops TVService with an explicit intent. Any exception is swallowed here and sent as a
     * remote log line only when remote logging is on.
     */
    fun stopTVService() {
        try {
            this@MainActivity.stopService(Intent(this, TVService::class.java))
        } catch (e: Exception) {
            val errorMessage = "stopTVservice: ${e.message}"
            if (AppConfig.remoteLogEnabled) {
                LogTask("[ERROR] $errorMessage", 0).execute()
            }
        }
    }

    // Added for LoginResultHandler: the menu tutorial once the splash has gone.
    suspend fun maybeShowMenuTutorialAfterSplash() = maybeShowMenuTutorial()
}
