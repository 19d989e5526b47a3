/*
 * Runs a repeating heartbeat that checks connectivity, reports the current session to the server,
 * and applies the flags in each reply to AppConfig and the activity. syncJob is created lazily and
 * does nothing until it is started; each tick then calls sendHeartbeat. sendHeartbeat updates the
 * idle count, checks the network, posts the request, and on success passes the parsed reply
 * through the check handlers in a fixed order. idleCounter is shared by checkInUse and
 * checkForceHibernate2, and syncFailures counts failed ticks. Screen work is launched on
 * Dispatchers.Main through scope. After stop cancels the job, it cannot be restarted.
 */
package com.melratec.ttv

import app.core.ApiClient
import app.core.BackgroundApiTask
import app.core.AppConfig
import app.core.IssueOption
import app.core.ResponseParser
import app.core.BlockedCallback
import app.core.ConnectivityChecker
import app.core.LogTask
import app.core.NetworkUtils
import app.core.hasBasicConnectivity
import app.core.Logger.logDebug
import app.core.Logger.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class GlobalSyncronization(val host: MainActivity) {
    val uiHost: MainActivity by lazy { host as MainActivity }
    /**
     * SupervisorJob keeps a failed child, such as one of the Main-thread tasks, from cancelling
     * syncJob or its sibling coroutines; every launch here overrides Dispatchers.Default with IO
     * or Main.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Failures since the last successful heartbeat; only a successful reply sets it back to 0, and
     * offline ticks leave it unchanged.
     */
    var syncFailures: Int = 0
    /**
     * Idle heartbeats in a row; checkInUse and checkForceHibernate2 both write it, and its value
     * carries over between ticks.
     */
    val idleCounter = AtomicInteger(0)
    /**
     * Created unstarted; LoginResultHandler starts it after login. It then runs with no initial
     * delay and repeats every 180000 ms (3 minutes), so one heartbeat equals one idle tick in
     * checkInUse.
     */
    val syncJob: Job = startCoroutineTimer(0L, TimeUnit.MINUTES.toMillis(3L)) {
        sendHeartbeat()
    }

    // Once started, runs the action on the IO dispatcher after the initial delay, then repeats it every repeatMillis.
    private fun startCoroutineTimer(delayMillis: Long, repeatMillis: Long, action: () -> Unit): Job =
        scope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            delay(delayMillis)
            if (repeatMillis > 0) {
                // This loop has no exit of its own and ends only when the job is cancelled; delay
                // is where the cancellation takes effect, so an action that is already running
                // finishes first.
                while (true) {
                    action()
                    delay(repeatMillis)
                }
            } else {
                // A repeatMillis of 0 or less runs the action exactly once.
                action()
            }
        }

    /**
     * Called on the IO dispatcher by syncJob. The idle check runs before the connectivity test, so
     * idle time also accrues while offline.
     */
    fun sendHeartbeat() {
        try {
            // An unstarted lazy job is not active, so a direct call before syncJob has started
            // does nothing.
            if (syncJob.isActive) {
                checkInUse()
                val isOnline = checkInternet2()
                if (!isOnline) {
                    // Offline ticks hand off to SendHeartbeat on the main thread and post no
                    // request.
                    scope.launch(Dispatchers.Main) { SendHeartbeat(this@GlobalSyncronization).run() }
                    return
                }

                (uiHost as MainActivity).onConnectionChanged(true)
                // With no provider there is no session id for the query, so the tick counts as a
                // failure.
                if (AppConfig.provider == null) {
                    syncFailures++
                    logInfo("sendHearbeat() ---> AppConfig.SOURCE_LINK is null")
                    return
                }

                val joinPipTuple = joinPipTuple()
                // For example, sessionId 7 and ticket abc give base + HEARTBEAT_PATH +
                // "?id_source_link=7&watching_now=abc", followed by any picture-in-picture pair.
                val result =
                    ApiClient.postJson(
                        AppConfig.getApiBaseUrl() +
                        AppConfig.HEARTBEAT_PATH +
                        "?id_source_link=${AppConfig.provider!!.sessionId}" +
                        "&watching_now=${AppConfig.ticket}" +
                        joinPipTuple,

                        AppConfig.buildEncryptedBody()
                    )
                // This step runs whether or not the request succeeded.
                checkNetworkTransport2()
                // checkWebhook2 runs late in this chain. An INIT_WEBHOOK change from this reply
                // therefore affects error logging only in checkContainsTicketResponse2 and the
                // LAST_HEARTBEAT log below. The earlier handlers use the previous setting.
                if (result.success) {
                    val data = ResponseParser.toSingleTupple(result.bodyText())
                    checkIsExpired2(data)
                    checkSourceUpdate2(data)
                    checkBlockedChannels2(data)
                    checkHotChannels2(result.bodyText())
                    checkContainsGlobalMessage2(data)
                    checkCurrentTimeMillis(data)
                    checkForceHibernate2(data)
                    checkWebhook2(data)
                    checkContainsTicketResponse2()
                    // A new random id is stored on each successful reply, so its value changes
                    // every time a heartbeat succeeds.
                    val currentMessage = UUID.randomUUID().toString()
                    AppConfig.LAST_MESSAGE = currentMessage
                    syncFailures = 0
                    val debugMessage = "[DEBUG] LAST_HEARTBEAT ---> $currentMessage"
                    if (AppConfig.INIT_WEBHOOK) {
                        LogTask(debugMessage, 0).execute()
                    }
                } else {
                    syncFailures++
                    val debugMessage = "[DEBUG] LAST_HEARTBEAT ---> FAIL"
                    if (AppConfig.INIT_WEBHOOK) {
                        LogTask(debugMessage, 0).execute()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception in the tick counts as a failure, including one from postJson or a
            // handler that does not catch its own exceptions.
            syncFailures++
            logInfo("syncsProblem ---> $syncFailures (${e.message})")
        }
    }
    /**
     * Picture-in-picture parameters are appended only when secondaryProvider is set; otherwise the
     * query is unchanged.
     */
    private fun joinPipTuple() = if (AppConfig.secondaryProvider != null) {
        "&id_source_link_pip=${AppConfig.secondaryProvider!!.sessionId}" +
        "&watching_now_pip=${AppConfig.sourceLink}"
    } else {
        ""
    }
    fun checkInUse() {
        val watch24hTV = false
        val watchWelcome = AppConfig.ticket == "welcome_video"
        // Kotlin evaluates this as (!isTrial && !isSubscribed) || watchWelcome. Playing the
        // welcome video therefore counts as idle even for a subscriber.
        if (!AppConfig.isTrial && !AppConfig.isSubscribed || watchWelcome) {
            idleCounter.incrementAndGet()
        } else {
            idleCounter.set(0)
        }
        // 15 heartbeats at 3 minutes is 45 idle minutes; CheckInUse is then relaunched on
        // every heartbeat until something resets the counter.
        if (idleCounter.get() >= 15) {
            scope.launch(Dispatchers.Main) { CheckInUse(this@GlobalSyncronization).run() }
        }
        logInfo("syncsWithoutUse ---> ${idleCounter.get()}" +
            " | WATCHING_TV: ${AppConfig.isTrial}" +
            " | WATCHING_24H: $watch24hTV" +
            " | WATCHING_VOD: ${AppConfig.isSubscribed} / ${AppConfig.ticket}")
    }
    fun checkInternet2(): Boolean {
        val startTime = System.currentTimeMillis()
        return try {
            logDebug("checkInternet() ---> Starting optimized connectivity check using ApiConnectivityChecker", false)
            // The check has three stages. If the basic check on host fails, the method returns
            // false at once.
            if (!hasBasicConnectivity(host)) {
                val duration = System.currentTimeMillis() - startTime
                logInfo("checkInternet() ---> false (basic connectivity failed) [${duration}ms] [OPTIMIZED CHECK]")
                return false
            }
            // A status code above 0 means the API answered. For example, 200 returns true without
            // the fallback.
            val connectionCode = NetworkUtils.getStatusCode()
            val isInternetConnected = connectionCode > 0
            val duration = System.currentTimeMillis() - startTime
            if (isInternetConnected) {
                logInfo("checkInternet() ---> true (API connectivity: $connectionCode) [${duration}ms] [OPTIMIZED CHECK]")
                isInternetConnected
            } else {
                // Used only when the API probe returned 0 or less; its result becomes the method's
                // result.
                val fallbackConnected = ConnectivityChecker.testBasicConnectivity()
                logInfo("checkInternet() ---> $fallbackConnected (API failed, fallback test) [${duration}ms] [OPTIMIZED CHECK]")
                fallbackConnected
            }
        } catch (e: Exception) {
            val duration = System.currentTimeMillis() - startTime
            val message = "[ERROR] checkInternet() ---> CRITICAL ERROR: ${e.message} [${duration}ms]"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
            // Any exception makes the tick behave as offline.
            false
        }
    }
    fun checkIsExpired2(data: ArrayList<IssueOption>) {
        try {
            // Only the presence of an expired key matters; its value is ignored. The remaining
            // handlers still run after restart is requested.
            val isExpired = data.asSequence()
                .filter { it.key == "expired" }
                .count() > 0
            if (isExpired) (uiHost as MainActivity).restart()
        } catch (e: Exception) {
            logInfo("checkIsExpired(FAIL) ---> (${e.message})")
        }
    }
    fun checkSourceUpdate2(data: ArrayList<IssueOption>) {
        try {
            val sourceUpdate = data.filter { it.key == "change_source" }
            if (sourceUpdate.isNotEmpty()) {
                // The first change_source value must be a numeric String. Any other value throws,
                // and the throw is logged, so no BlockedCallback task starts.
                AppConfig.SCHEDULE_UPDATE_TICTAC = (sourceUpdate[0].value as String).toInt()
                val current = AppConfig.provider.provider
                val ticTac = AppConfig.SCHEDULE_UPDATE_TICTAC
                logInfo("[S] Schedule Source Update [current: $current] [TYPE: $ticTac]")
                BackgroundApiTask(BlockedCallback(3)).execute()
            } else {
                Objects.toString(AppConfig.provider.provider)
            }
        } catch (e: Exception) {
            logInfo("checkSourceUpdate(FAIL) ---> (${e.message})")
        }
    }
    fun checkForceHibernate2(data: ArrayList<IssueOption>) {
        try {
            val hibernate = data.filter { it.key == "force_hibernate" }
            if (hibernate.count() > 0) {
                // 999 always passes the check below. At the next tick, checkInUse raises it to
                // 1000 and relaunches CheckInUse, unless trial or subscription is active; in that
                // case it resets the counter to 0.
                idleCounter.set(999)
                if (idleCounter.get() >= 15) {
                    scope.launch(Dispatchers.Main) { CheckForceHibernate(this@GlobalSyncronization).run() }
                }
            }
            val relogin = data.filter { it.key == "force_relogin" }
            if (relogin.count() > 0) {
                idleCounter.set(999)
                if (idleCounter.get() >= 15) {
                    // If both keys are present, both screens are launched on the main thread.
                    scope.launch(Dispatchers.Main) { CheckForceRelogin(this@GlobalSyncronization).run() }
                }
            }
        } catch (e: Exception) {
            logInfo("checkForceHibernate(FAIL) ---> (${e.message})")
        }
    }
    fun checkCurrentTimeMillis(data: ArrayList<IssueOption>) {
        try {
            if (data.count { it.key == "current_timemillis" } > 0) {
                val currentTimeMillis = data.filter { it.key == "current_timemillis" }
                val currentTimeMillisLong = currentTimeMillis[0].value.toString().toLong()
                // The server's millisecond value is placed in a Calendar in the device's default
                // time zone. The same Calendar is formatted for the log and passed to
                // GetCurrentTimeMillisUpdate.
                val calendar = Calendar.getInstance().apply {
                    this.timeInMillis = currentTimeMillisLong
                }
                val date = calendar.time
                val currentTime = AppConfig.dateTimeFormat.format(date)
                scope.launch(Dispatchers.Main) { GetCurrentTimeMillisUpdate(this@GlobalSyncronization, calendar).run() }
                logInfo("getCurrentTimeMillis() ---> $currentTimeMillisLong ($currentTime)")
            }
        } catch (e: Exception) {
            logInfo("getCurrentTimeMillis(FAIL) ---> (${e.message})")
        }
    }
    fun checkBlockedChannels2(data: ArrayList<IssueOption>) {
        try {
            // With no channels_blocked entry, categoryList keeps its previous value.
            val localBlockedChannels = data.count { it.key == "channels_blocked" }
            if (localBlockedChannels > 0) {
                val blockedList = data.filter { "channels_blocked" == it.key }
                val tuple = blockedList[0]
                // Only the first channels_blocked entry is used. For example, "a,b" becomes ["a",
                // "b"], and an empty string clears the list.
                val blockedChannels = tuple.value.toString().split(",")
                if (blockedChannels.isNotEmpty() && tuple.value != "") {
                    AppConfig.categoryList = blockedChannels
                } else {
                    AppConfig.categoryList = ArrayList()
                }
            }
        } catch (e: Exception) {
            val message = "[ERROR] checkBlockedChannels() ---> ${e.message}"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
        }
    }
    fun checkContainsGlobalMessage2(data: ArrayList<IssueOption>) {
        try {
            val contains = data.filter { it.key == "global_message" }
            // The message is cleared on every heartbeat that lacks global_message. The banner is
            // changed on the main thread, like the other handlers' screens.
            if (contains.isNotEmpty()) {
                // A value that is not a String throws; the throw is caught, so the banner stays as
                // it was.
                val message = contains[0].value as String
                scope.launch(Dispatchers.Main) { (uiHost as MainActivity).showGlobalMessage(message, true) }
            } else {
                scope.launch(Dispatchers.Main) { (uiHost as MainActivity).showGlobalMessage("", false) }
            }
        } catch (e: Exception) {
            val message = "[ERROR] checkContainsGlobalMessage() ---> ${e.message}"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
        }
    }
    fun checkContainsTicketResponse2() {
        try {
            // Runs on every successful heartbeat, whatever the reply contains. Task 4's result
            // goes to a LoginResultHandler created with this instance and 0.
            val handler = LoginResultHandler(this, 0)
            val task = BackgroundApiTask(4)
            task.target = handler
            task.execute(*arrayOf<String>())
        } catch (e: Exception) {
            val message = "[ERROR] checkContainsTicketResponse() ---> ${e.message}"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
        }
    }
    fun checkWebhook2(data: ArrayList<IssueOption>) {
        try {
            val contains = data.filter { it.key == "enable_webhook_post" }
            // A non-empty value turns logging on and stores the URL. An empty value or a missing
            // key turns it off, but WEBHOOK keeps its last URL.
            if (contains.isNotEmpty()) {
                val webhook = contains[0].value as String
                if (webhook.isNotEmpty()) {
                    logInfo("checkWebhook() ---> ENABLED")
                    AppConfig.INIT_WEBHOOK = true
                    AppConfig.WEBHOOK = webhook
                } else {
                    if (AppConfig.INIT_WEBHOOK) {
                        logInfo("checkWebhook() ---> DISABLED")
                    }
                    AppConfig.INIT_WEBHOOK = false
                }
            } else {
                AppConfig.INIT_WEBHOOK = false
            }
        } catch (e: Exception) {
            val message = "[ERROR] checkWebhook() ---> ${e.message}"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
        }
    }
    fun checkHotChannels2(content: String) {
        try {
            // Parses the raw body text rather than the parsed tuples.
            val hotTuple = ResponseParser.toHotChannels(content)
            val recentList = hotTuple.map {
                // Names are trimmed and upper-cased with Locale.ROOT, and blanks are dropped. For
                // example, " news " becomes "NEWS".
                it.name.trim().uppercase(Locale.ROOT)
            }.filter { it.isNotEmpty() }
            AppConfig.RECENT_CHANNELS = ArrayList(recentList)
            val temporalList = hotTuple.filter { it.hype }
            val hypeList = temporalList.map {
                // The hype list is built from idChannel, not from name, and only for entries whose
                // hype flag is set.
                it.idChannel.trim().uppercase(Locale.ROOT)
            }.filter { it.isNotEmpty() }
            // Compared as sets, ignoring order and duplicates, and before the overwrite, so
            // CheckHotChannelsNotify runs only when the hype set changes.
            val equals = hypeList.toSet() == AppConfig.HOT_CHANNELS_HYPE.toSet()
            AppConfig.HOT_CHANNELS_HYPE = ArrayList(hypeList)
            if (equals != true) {
                scope.launch(Dispatchers.Main) { CheckHotChannelsNotify().run() }
            }
        } catch (e: Exception) {
            val message = "[ERROR] checkHotChannels() ---> ${e.message}"
            if (AppConfig.INIT_WEBHOOK) {
                LogTask(message, 0).execute()
            }
        }
    }
    fun checkNetworkTransport2() {
        // The code saved before getActiveNetworkTransport is compared with
        // AppConfig.LAST_ERROR_CODE after the call.
        val previousCode = AppConfig.LAST_ERROR_CODE
        Utils.getActiveNetworkTransport(host)
        if (previousCode != AppConfig.LAST_ERROR_CODE) {
            logInfo("checkNetworkTransport() ---> Change transport from '${Utils.getTransportName(previousCode!!)}' to '${Utils.getTransportName(AppConfig.LAST_ERROR_CODE!!)}'")
        }
        // The location check is done only when there is no session; if location is unavailable,
        // the screen is reloaded on the main thread.
        if (!AppConfig.hasSession) {
            if (Utils.detectLocationAvailability(host) == false) {
                logInfo("checkNetworkTransport() - GPS_PROVIDER is disabled. Force reload.")
                scope.launch(Dispatchers.Main) { CheckNetworkTransport(this@GlobalSyncronization).run() }
            }
        }
        // Network info is refreshed after the transport comparison, whatever its outcome.
        Utils.updateNetworkInfo(host)
    }
    /**
     * A cancelled job cannot be started again. Coroutines already launched on scope are children
     * of its SupervisorJob, not of syncJob, so they keep running.
     */
    fun stop() {
        AppConfig.WEBHOOK_SERVICE = false
        syncJob.cancel()
    }
}
