/*
 * Switches tabs, steps back through fragments and restores the last watched channel, all through
 * one FragmentNavigator, whose values field holds the current NavItem and whose store field holds
 * the previous one. navigateToTab finds the entry, navigates, saves the last tab and calls
 * onTabSelected. On entry into an EpgFragment it can call tryRestoreLastChannel, which checks its
 * gates and then posts restoreChannelFromFlag 500 ms later on the main looper. Each restore
 * attempt puts an AtomicBoolean in pendingRestores and hooks the fragment's open callbacks plus a
 * 20 s timeout. cancelAutoRestoresOnTabNavigation clears those flags so that later callbacks and
 * timeouts stop.
 */
package app.core

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.melratec.ttv.MainActivity
import com.melratec.ttv.NavigationManager
import com.melratec.ttv.Utils
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.fragments.SportsFragment
import org.json.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class TabNavigator(
    val activity: MainActivity,
    holder: FragmentManager
) {
    /**
     * backStack starts as a fresh ArrayList, and recordState casts it back to ArrayList, so that
     * cast holds only while this list is the one the navigator keeps.
     */
    val navigator = FragmentNavigator(0).also {
        it.backStack = ArrayList<NavigationManager.State>()
        it.host = activity
        it.holder = holder
    }

    var onTabSelected: MainActivityCallback? = null

    var selectedIndex = 0

    var isLocked = false

    var previousIndex = 0

    /**
     * Keeps at most five states by trimming from the front, so the oldest go first; adding a sixth
     * state to a full list removes the one at index 0.
     */
    fun recordState(state: NavigationManager.State) {
        val history = navigator.backStack as ArrayList<NavigationManager.State>
        history.add(state)
        while (history.size > 5) {
            history.removeAt(0)
        }
    }

    /**
     * navigateToTab looks keys up here with last(), which throws NoSuchElementException when no
     * entry matches, including when the list is still empty.
     */
    var tabEntries: List<NavItem> = emptyList()

    // key -> flag (true = auto-restore pending, false = cancelled) para cada canal aguardando auto-restore
    val pendingRestores = LinkedHashMap<String, AtomicBoolean>()

    /**
     * Goes back to the previous fragment and returns its key, or "" when there is none.
     */
    fun navigateBack(): String {
        // In PLAYER state the fragment is first told its state changed and only then gets onBack,
        // so pausing comes before saving and releasing.
        if (navigator.currentState() == NavigationManager.State.PLAYER) {
            // The !! here and below require a current item whenever the navigator reports PLAYER,
            // FULLSCREEN or BASE; a null item throws NullPointerException.
            val fragment = (navigator.values as NavItem?)!!.fragment
            if (fragment is Pausable) {
                fragment.onStateChanged()
            }
            // The VOD player saves its progress and releases the player, as navigateTo tells it.
            if (fragment is NavigationListener) {
                fragment.onBack()
            }
        }
        // popState runs before onStateChanged so the fragment receives the state it returns to;
        // with stayOnFullscreenExit it returns "" and no fragment switch happens.
        if (navigator.currentState() == NavigationManager.State.FULLSCREEN &&
            (navigator.values as NavItem?)!!.fragment is Pausable) {
            navigator.popState()
            ((navigator.values as NavItem?)!!.fragment as Pausable).onStateChanged(navigator.currentState())
            if ((navigator.values as NavItem?)!!.stayOnFullscreenExit) {
                return ""
            }
        }
        if (navigator.currentState() == NavigationManager.State.BASE &&
            (navigator.values as NavItem?)!!.fragment is MediaFragment) {
            ((navigator.values as NavItem?)!!.fragment as MediaFragment).pausePlayback()
        }
        // store holds the previous item; when it is null, no fragment is switched and the method
        // returns "".
        if ((navigator.store as NavItem?) != null) {
            val current = (navigator.values as NavItem?)
            if (current != null) {
                val fragment = current.fragment
                // EpgFragment is left out of this pause, while other Pausable fragments are paused
                // before the switch.
                if (fragment !is EpgFragment && fragment is Pausable) {
                    fragment.onStateChanged()
                }
            }
            Logger.logInfo("Back to fragment --> " + (navigator.store as NavItem?)!!.key)
            val previous = (navigator.store as NavItem?)!!
            // values and the state are updated only when showFragment reports success; the key
            // returned below is store's key either way.
            if (navigator.showFragment(previous.containerId, previous.level, previous.fragment, previous.key)) {
                navigator.values = navigator.store
                navigator.popState()
            }
        }
        return (navigator.store as NavItem?)?.key ?: ""
    }

    /**
     * Navigates to the given tab and saves the last visited tab.
     */
    fun navigateToTab(tabKey: String, resetToFirst: Boolean, hidePlayerBackground: Boolean) {
        // Captured before navigating so the checks below fire only when entering an EpgFragment or
        // SportsFragment, not when staying on one.
        val currentFragment = (navigator.values as NavItem?)?.fragment
        // With duplicate keys the last match wins; e.g. two "menu_tv" entries pick the later one,
        // and selectedIndex comes from indexOf on that entry.
        val tabEntry = tabEntries.last { it.key == tabKey }
        selectedIndex = tabEntries.indexOf(tabEntry)
        navigator.navigateTo(tabEntry, resetToFirst)

        // Salva a última aba visitada no banco
        val tabName = when (tabKey) {
            "menu_kids" -> "KIDS"
            "menu_tv" -> "TV"
            "menu_movies" -> "MOVIES"
            "menu_novels" -> "NOVELS"
            "menu_series" -> "SERIES"
            "menu_sports" -> "SPORTS"
            else -> null
        }
        // Keys outside the six known ones map to null and nothing is saved; e.g. "menu_sports"
        // becomes "SPORTS", which is saved as LAST_TAB_VISITED and becomes
        // AppConfig.defaultCategory, and tabNameToMenuKey maps it back.
        if (tabName != null) {
            // Failures while saving are logged and not rethrown, so the tab switch still reaches
            // onTabSelected.
            try {
                if (tabName.isNotEmpty()) {
                    val validTabs = arrayOf("TV", "SPORTS", "MOVIES", "SERIES", "NOVELS", "KIDS")
                    if (validTabs.contains(tabName)) {
                        DatabaseHelper(activity, "brt_iptv", null, 1, 1).save("LAST_TAB_VISITED", tabName)
                        AppConfig.defaultCategory = tabName
                        Logger.logInfo("Last tab visited saved: $tabName")
                    } else {
                        Logger.logWarning("saveLastTabVisited: Invalid tab '$tabName', ignoring")
                    }
                } else {
                    val message = "[WARNING] " + "saveLastTabVisited: tabName is null or empty, ignoring"
                    // The remote LogTask is sent only while AppConfig.isConnected; when offline
                    // the message is dropped. The same pattern recurs in the methods below.
                    if (AppConfig.isConnected) {
                        LogTask(message, 0).execute()
                    }
                }
            } catch (e: Exception) {
                Logger.logError("saveLastTabVisited error: " + e.message)
            }
        }

        onTabSelected?.invoke(tabKey)
        val newEntry = (navigator.values as NavItem?)
        val newFragment = newEntry?.fragment

        if (currentFragment !is EpgFragment && newFragment is EpgFragment) {
            // The !! holds because newFragment can be an EpgFragment only when newEntry is
            // non-null; posting runs the task after this navigation call returns.
            Handler(Looper.getMainLooper()).post(NavigationEntryTask(newEntry!!, 0))

            // Only attempt auto-restore when requested
            if (hidePlayerBackground) {
                // false is passed through as startPlayback to EpgFragment.openEvent for the
                // restored channel.
                tryRestoreLastChannel(false)
            }
        }

        if (currentFragment !is SportsFragment && newFragment is SportsFragment)
            Handler(Looper.getMainLooper()).post(NavigationEntryTask(newEntry!!, 1))
    }

    /**
     * The gates run in order (tutorial shown, setting enabled, no welcome video, a last channel id
     * present); the first that fails logs and returns without scheduling anything.
     */
    fun tryRestoreLastChannel(startPlayback: Boolean) {
        try {
            // Skip auto-restore if user hasn't finished tutorial intro yet
            if (!AppConfig.TUTORIAL_MENU_SHOWN) {
                Logger.logInfo("[AUTO-RESTORE] Skipped: tutorial pending")
                return
            }

            // Skip auto-restore if the user disabled it in settings
            if (!AppConfig.AUTO_RESTORE_LAST_CHANNEL) {
                Logger.logInfo("[AUTO-RESTORE] Skipped: disabled by user setting")
                return
            }

            // Skip auto-restore se o Welcome Video ainda está configurado
            val welcomeVideoLink = AppConfig.playerState.welcomeVideoUrl
            // Both null and the literal text "null" count as no welcome video; any other non-empty
            // URL blocks the restore.
            if ((if (welcomeVideoLink == null || welcomeVideoLink == "null") "" else welcomeVideoLink).isNotEmpty()) {
                Logger.logInfo("[AUTO-RESTORE] Skipped: Welcome video is configured")
                return
            }

            // lastChannelWatched is parsed as JSON, e.g. {"id":"42","name":"News"} gives "42";
            // malformed JSON is logged and yields "", which stops the restore at the id check.
            val lastWatchedId = try {
                val lastChannel = AppConfig.lastChannelWatched
                if (lastChannel != null && lastChannel.isNotEmpty()) {
                    JSONObject(lastChannel).optString("id", "")
                } else {
                    ""
                }
            } catch (e: Exception) {
                Logger.logError("getLastChannelWatchedId error: " + e.message)
                ""
            }
            // The name is parsed on its own; if that fails it stays "", but the restore still goes
            // ahead with the id.
            var lastWatchedName = ""
            try {
                val lastChannel = AppConfig.lastChannelWatched
                if (lastChannel != null && lastChannel.isNotEmpty()) {
                    lastWatchedName = JSONObject(lastChannel).optString("name", "")
                }
            } catch (e: Exception) {
                Logger.logError("getLastChannelWatchedName error: " + e.message)
            }
            val defaultChannelId = Utils.getDefaultChannelId()
            val defaultChannelName = Utils.getDefaultChannelName()

            if (lastWatchedId.isEmpty()) {
                Logger.logInfo("[AUTO-RESTORE] Skipped: No last channel watched")
                return
            }

            // The default channel only counts as a fallback when its id is set
            val defaultId = defaultChannelId.takeIf { it.isNotEmpty() }
            // The name is tied to the id check, so both are null together; e.g. an empty default
            // id with the name "X" gives no fallback at all.
            val defaultName = defaultChannelName.takeIf { defaultChannelId.isNotEmpty() }

            Logger.logInfo("[AUTO-RESTORE] Will try last channel: $lastWatchedId ($lastWatchedName)")
            if (defaultId != null) {
                Logger.logInfo("[AUTO-RESTORE] Fallback to default if fails: $defaultId ($defaultName)")
            }

            // Values are captured now; restoreChannelFromFlag reads the current fragment only when
            // it runs, so leaving the EpgFragment within 500 ms makes it log and return.
            val delayMs = 500L
            Handler(Looper.getMainLooper()).postDelayed({
                restoreChannelFromFlag(lastWatchedId, lastWatchedName, defaultId, defaultName, startPlayback)
            }, delayMs)

        } catch (e: Exception) {
            val message = "[AUTO-RESTORE] Error in tryRestoreLastChannel: ${e.message}"
            if (AppConfig.isConnected) {
                LogTask("[ERROR] $message", 0).execute()
            }
        }
    }

    /**
     * Opens eventId on the current EpgFragment fragment and falls back to fallbackId once, on error
     * or after 20 s. Fallback calls pass null fallbacks, so the chain never goes past one
     * fallback.
     */
    fun restoreChannelFromFlag(
        eventId: String,
        eventName: String?,
        fallbackId: String?,
        fallbackName: String?,
        startPlayback: Boolean
    ) {
        try {
            // The fragment is read when this call runs, so fallback calls target whatever fragment
            // is current at that moment.
            val currentFragment = (navigator.values as NavItem?)?.fragment

            if (currentFragment !is EpgFragment) {
                val message = "[AUTO-RESTORE] Current fragment is not EpgFragment"
                if (AppConfig.isConnected) {
                    LogTask("[ERROR] $message", 0).execute()
                }
                return
            }

            Logger.logInfo("[AUTO-RESTORE] Opening channel: $eventId")

            // flag criado para este canal; cancelado manualmente se o usuário abrir outro antes do timeout
            val flag = AtomicBoolean(true)
            // A second attempt for the same eventId replaces the map entry, while the earlier flag
            // stays held by its own callbacks.
            pendingRestores[eventId] = flag

            // These two vars are captured by the timeout, success and error closures of this
            // attempt only, so a fallback call gets a fresh pair.
            var restoreCompleted = false
            var fallbackTriggered = false
            val handler = Handler(Looper.getMainLooper())

            val fallbackRunnable = Runnable {
                // A false flag means the attempt was cancelled by
                // cancelAutoRestoresOnTabNavigation or already settled, so the timeout does
                // nothing.
                if (!flag.get()) {
                    Logger.logInfo("[AUTO-RESTORE] Fallback skipped: restore cancelled by user for $eventId")
                    return@Runnable
                }
                // Before recursing, both callbacks are cleared so the fallback attempt can install
                // its own without this attempt's closures reacting.
                if (!restoreCompleted && !fallbackTriggered && fallbackId != null) {
                    fallbackTriggered = true
                    Logger.logInfo("[AUTO-RESTORE] Channel $eventId didn't load after 20s, trying fallback: $fallbackId ($fallbackName)")
                    flag.set(false)
                    pendingRestores.remove(eventId)
                    currentFragment.onOpenSuccess = null
                    currentFragment.onOpenError = null
                    restoreChannelFromFlag(fallbackId, fallbackName, null, null, startPlayback)
                } else if (!restoreCompleted && fallbackId == null) {
                    Logger.logInfo("[AUTO-RESTORE] Channel $eventId didn't load and no fallback configured")
                    flag.set(false)
                    pendingRestores.remove(eventId)
                }
            }

            // The timeout and every closure here run through the main-looper handler, and success
            // or error removes the timeout first.
            handler.postDelayed(fallbackRunnable, 20000L)

            // Success clears only onOpenSuccess and leaves onOpenError installed, where it then
            // sees a false flag and only removes the map entry.
            currentFragment.onOpenSuccess = {
                handler.removeCallbacks(fallbackRunnable)
                if (flag.get() && !fallbackTriggered) {
                    restoreCompleted = true
                    Logger.logInfo("[AUTO-RESTORE] Channel $eventId opened successfully")
                    flag.set(false)
                    pendingRestores.remove(eventId)
                    currentFragment.onOpenSuccess = null
                }
            }

            currentFragment.onOpenError = {
                handler.removeCallbacks(fallbackRunnable)
                if (!flag.get()) {
                    pendingRestores.remove(eventId)
                } else {
                    val currentState = navigator.currentState()
                    // Any state other than BASE or FULLSCREEN means the user moved on, so the
                    // error is dropped instead of trying the fallback.
                    if (currentState != NavigationManager.State.BASE &&
                        currentState != NavigationManager.State.FULLSCREEN) {
                        Logger.logInfo("[AUTO-RESTORE] Error ignored - user already navigated to: $currentState")
                        flag.set(false)
                        pendingRestores.remove(eventId)
                        currentFragment.onOpenError = null
                    } else if (!restoreCompleted && !fallbackTriggered && fallbackId != null) {
                        fallbackTriggered = true
                        Logger.logInfo("[AUTO-RESTORE] Channel $eventId failed on error, trying fallback: $fallbackId")
                        flag.set(false)
                        pendingRestores.remove(eventId)
                        currentFragment.onOpenSuccess = null
                        currentFragment.onOpenError = null
                        restoreChannelFromFlag(fallbackId, fallbackName, null, null, startPlayback)
                    } else if (!restoreCompleted) {
                        flag.set(false)
                        pendingRestores.remove(eventId)
                        currentFragment.onOpenError = null
                    }
                }
            }

            // The flag and both callbacks are set before openEvent, so a callback fired during
            // openEvent already finds them in place.
            currentFragment.isAutoRestore = true
            currentFragment.openEvent(eventId, eventName, startPlayback)

        } catch (e: Exception) {
            val message = "[AUTO-RESTORE] Error opening channel: ${e.message}"
            if (AppConfig.isConnected) {
                LogTask("[ERROR] $message", 0).execute()
            }
            // Any exception in setting up or opening also removes this channel's map entry.
            pendingRestores.remove(eventId)
        }
    }

    /**
     * The count is taken before clear() for the summary log; each still-pending flag is set false
     * before clearing, so closures holding it stop acting.
     */
    fun cancelAutoRestoresOnTabNavigation() {
        try {
            // Cancela todos os auto-restores pendentes
            val pendingCount = pendingRestores.size
            pendingRestores.forEach { (key, flag) ->
                if (flag.get()) {
                    flag.set(false)
                    Logger.logInfo("[AUTO-RESTORE] Auto-restore cancelado para canal: $key (usuário abriu manualmente)")
                }
            }
            pendingRestores.clear()
            if (pendingCount > 0) {
                Logger.logInfo("[AUTO-RESTORE] $pendingCount auto-restore(s) cancelado(s) no total")
            }
        } catch (e: Exception) {
            val message = "[AUTO-RESTORE] Erro ao cancelar auto-restores: ${e.message}"
            if (AppConfig.isConnected) {
                LogTask("[ERROR] $message", 0).execute()
            }
        }
    }

    /**
     * Other fragment types and a missing current item are left untouched.
     */
    fun releaseVideoOnLeave() {
        // Only EpgFragment and WatchFragment fragments release their resources here.
        when (val current = (navigator.values as NavItem?)?.fragment) {
            is EpgFragment, is WatchFragment -> (current as Pausable).onStateChanged()
        }
    }

    /**
     * tabNameToMenuKey reverses the key-to-name mapping in navigateToTab for the six names, and
     * any other input, including "", gives "menu_tv".
     */
    companion object {
        /**
         * Maps a short tab name (e.g. "TV", "MOVIES") to its menu_XXX key; anything else maps to "menu_tv".
         */
        @JvmStatic
        fun tabNameToMenuKey(tabName: String): String = when (tabName) {
            "TV" -> "menu_tv"
            "SPORTS" -> "menu_sports"
            "MOVIES" -> "menu_movies"
            "SERIES" -> "menu_series"
            "NOVELS" -> "menu_novels"
            "KIDS" -> "menu_kids"
            else -> "menu_tv"
        }
    }

    // State of the home screen that MainActivity and BackPressHandler keep on the navigator:
    // details open, the focused row's ranking (two-step UP into the header) and a flag BackPressHandler clears.
    var detailsOpen = false
    var ranking = 0
    var flagUnused = false
}
