/*
 * Sets up process-wide state when the application starts, and reacts to process lifecycle and
 * memory-pressure callbacks. onCreate returns early in a process whose name contains ":tvbuspip".
 * Otherwise it applies the saved locale, registers as a process lifecycle observer, installs the
 * time-zone initializer and starts the network, cache and memory components. It then reads a fixed
 * set of keys from the app_configuration table in one query and copies them into AppConfig and
 * TimeConfig. ON_STOP and ON_START schedule and cancel a ReloginTask through a main-thread
 * Handler, and onTrimMemory picks a cleanup strength from the trim level and a subscription check.
 */
package com.melratec.ttv

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.AppConfig
import app.core.DatabaseHelper
import app.core.Factory
import app.core.MediaCache
import app.core.NetworkOptimizer
import app.core.PlayerManager
import app.core.PlayerPool
import app.core.LogTask
import app.ReloginTask
import app.core.Logger
import app.core.StartupTracer
import app.ThreeTenInitializer
import app.ThreeTenState
import app.core.TimeConfig
import app.core.VariablesPrefetch
import app.ZoneRulesHolder
import app.LocaleHelper
import com.melratec.ttv.network.DnsTestLauncher
import com.melratec.ttv.performance.MemoryMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BaseApp : Application(), LifecycleObserver {

    companion object {
        /**
         * Used as the level passed to every LogTask here and as the flags argument to
         * getPackageInfo.
         */
        const val ZERO_VALUE = 0

        /**
         * Connectivity counts as true only when the active network has both the INTERNET and
         * VALIDATED capabilities. No active network, or no capabilities, yields null, and the ==
         * true comparison turns that into false. The method then logs MediaCache statistics.
         */
        private fun checkNetworkAndPrecache(app: BaseApp) {
            try {
                val networkOptimizer = NetworkOptimizer
                val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val isConnected = connectivityManager.activeNetwork?.let { network ->
                    connectivityManager.getNetworkCapabilities(network)
                }?.let { capabilities ->
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                } == true
                Logger.logInfo("Network connectivity: $isConnected")
                val cacheSize = MediaCache.getStats()
                Logger.logDebug(cacheSize, false)
            } catch (e: Exception) {
                val errorMessage = "Error pre-caching data: ${e.message}"
                // Remote error reporting happens only while AppConfig.isConnected is true;
                // offline, the message is not sent anywhere. Every catch block in this class
                // follows the same pattern.
                if (AppConfig.isConnected) LogTask(
                    "[ERROR] $errorMessage",
                    ZERO_VALUE
                ).execute()
            }
        }

        /**
         * Releases the pooled player manager only when the pool stats report zero active players.
         * A missing or non-Int "activePlayers" entry counts as zero, so cleanup proceeds. Example:
         * stats with activePlayers = 2 skip cleanup and keep the buffering players alive.
         */
        private fun cleanupExoPlayers() {
            try {
                val playerPool = PlayerPool.getInstance()
                val stats = playerPool.getStats()
                val activePlayers = stats["activePlayers"] as? Int ?: ZERO_VALUE
                if (activePlayers > ZERO_VALUE) {
                    Logger.logInfo("ExoPlayer cleanup SKIPPED - $activePlayers active players detected (protecting buffering)")
                } else {
                    (playerPool.manager as PlayerManager).cleanup()
                    Logger.logInfo("ExoPlayer cleanup completed - no active players")
                }
            } catch (e: Exception) {
                val errorMessage = "Error notifying ExoPlayer manager: ${e.message}"
                if (AppConfig.isConnected) LogTask(
                    "[ERROR] $errorMessage",
                    ZERO_VALUE
                ).execute()
            }
        }

        private fun pauseBackgroundTasks() {
            try {
                Logger.logInfo("Non-essential background tasks paused - GlobalSyncronization PRESERVED")
            } catch (e: Exception) {
                val errorMessage = "Error pausing background tasks: ${e.message}"
                if (AppConfig.isConnected) LogTask(
                    "[ERROR] $errorMessage",
                    ZERO_VALUE
                ).execute()
            }
        }
    }

    /**
     * Handler on the main looper, so posting the relogin task and removing it both act on the same
     * message queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Coroutines launched here run on the main thread. The SupervisorJob lets one failing launch
     * leave its siblings and the scope itself running.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * A single ReloginTask instance is posted and removed by identity, so removeCallbacks in
     * onAppForegrounded cancels exactly what onAppBackgrounded posted.
     */
    private val reloginTask = ReloginTask(this, 3)

    override fun onCreate() {
        super.onCreate()

        // Application.getProcessName is available from API 28. Older releases look up the current
        // pid among the running processes; any exception or no match gives null, which is then
        // treated as the main process.
        val currentProcessName = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            try {
                val myPid = android.os.Process.myPid()
                val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                activityManager?.runningAppProcesses?.firstOrNull { it.pid == myPid }?.processName
            } catch (e: Exception) {
                null
            }
        }
        // A process whose name contains ":tvbuspip" skips all remaining setup, including the
        // lifecycle observer, so neither configuration loading nor relogin scheduling happens in
        // it.
        if (currentProcessName != null && currentProcessName.contains(":tvbuspip")) {
            Logger.logInfo("BaseApp em :tvbuspip — pulando init pesada")
            return
        }

        val hasValidToken = AppConfig.hasSession
        if (hasValidToken == true) {
            System.currentTimeMillis()
        }

        val languagePrefs = getSharedPreferences("language_preferences", MODE_PRIVATE)
        // The language falls back to "pt" both when the key is absent and when getString returns
        // null.
        val savedLanguage = languagePrefs.getString("selected_language", "pt") ?: "pt"
        LocaleHelper.setLocale(this, savedLanguage)
        // Registering with ProcessLifecycleOwner makes ON_START and ON_STOP describe the whole app
        // moving between foreground and background, not a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Install the time-zone rules initializer once per process
        if (!ThreeTenState.initialized.getAndSet(true)) {
            // ThreeTenState's getAndSet lets only the first call in a process enter this block.
            // ZoneRulesHolder then accepts the initializer only if none is set yet. It throws if
            // the rules are already initialized, or if compareAndSet fails because another
            // initializer is already present.
            val initializer = ThreeTenInitializer(this)
            if (ZoneRulesHolder.initialized.get()) {
                throw IllegalStateException("Already initialized")
            }
            val initializerRef = ZoneRulesHolder.initializer
            while (!initializerRef.compareAndSet(null, initializer)) {
                if (initializerRef.get() != null) {
                    throw IllegalStateException("Initializer was already set, possibly with a default during initialization")
                }
            }
        }
        StartupTracer.mark("BaseApp.ThreeTen+LifecycleObserver")

        // Protocol keys and provider configuration, before any request is built.
        Factory.loadRemoteConfig(this)

        // These steps share one try, so an exception in one, for example DnsTestLauncher, skips
        // MediaCache and MemoryMonitor setup. The rest of onCreate still runs.
        try {
            NetworkOptimizer.init(this)
            Logger.logInfo("NetworkOptimizer initialized with custom DNS")

            DnsTestLauncher.startDnsTest(this)
            Logger.logInfo("🔍 MONITORAMENTO DNS ATIVADO - Logs detalhados de DNS aparecerão durante as requisições")
            Logger.logInfo("Procure por logs que começam com:")
            Logger.logInfo("- 🎯 ACTIVE DNS: (mostra qual DNS foi usado)")
            Logger.logInfo("- ✅ DNS SUCCESS: (resolução bem-sucedida)")
            Logger.logInfo("- ❌ DNS FAILED: (falha na resolução)")
            Logger.logInfo("- 🚫 ALL DNS FAILED: (todos os DNS falharam)")

            MediaCache.initialize(this)

            MemoryMonitor.startMonitoring(this)

            Logger.logInfo("Critical components initialized successfully")
        } catch (e: Exception) {
            val errorMessage = "Error initializing critical components: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }

        StartupTracer.mark("BaseApp.initializeOptimizedComponents")

        val databaseHelper = DatabaseHelper(this, "brt_iptv", null, 1, 1)
        // Each key must match a stored app_cfig_mnemonic exactly, and each one is read back by
        // name below.
        val preferenceKeys = listOf(
            "IS_TV_DEVICE",
            "BASE_DOMAIN",
            "APP_TOKEN",
            "AUTHENTICATED",
            "PREFERED_TEXT_SIZE_ROW",
            "PREFERED_HEIGHT_ROW",
            "PREFERED_TEXT_SIZE_ROW_LITE",
            "PREFERED_HEIGHT_ROW_LITE",
            "DISPLAY_TIMEZONE",
            "NERD_STATISTICS",
            "LITE_MODE",
            "ADULT_CHANNEL",
            "CHANNEL_LOADING_BACKGROUNG",
            "SHOW_TV_HIGHLIGHT",
            "HIDE_STARTUP_SPLASH",
            "AUTO_RESTORE_LAST_CHANNEL",
            "TUTORIAL_MENU_SHOWN",
            "TRAILER_AUTOPLAY",
            "TRAILER_VOLUME",
            "ACCOUNT_NAME",
            "LAST_TAB_VISITED",
            "LAST_CHANNEL_WATCHED"
        )
        // Every key is pre-seeded with null, so a key absent from the table, or a failed query,
        // reads as null below rather than as a missing entry.
        val results = mutableMapOf<String, String?>().apply {
            preferenceKeys.forEach { key -> put(key, null) }
        }
        if (preferenceKeys.isNotEmpty()) {
            try {
                val db = databaseHelper.readableDatabase
                // One "?" placeholder is built per key and the keys are bound as arguments, so a
                // single query fetches all 22 values. Example: three keys give "app_cfig_mnemonic
                // IN (?,?,?)".
                val placeholders = preferenceKeys.joinToString(",") { "?" }
                val selection = "app_cfig_mnemonic IN ($placeholders)"
                val cursor = db.rawQuery(
                    "SELECT app_cfig_mnemonic, app_cfig_value FROM app_configuration WHERE $selection",
                    preferenceKeys.toTypedArray()
                )
                // If a mnemonic has several rows, later rows overwrite earlier ones, so the last
                // row returned wins.
                while (cursor.moveToNext()) {
                    results[cursor.getString(0)] = cursor.getString(1)
                }
                cursor.close()
                db.close()
            } catch (e: Exception) {
                // On a database error the map keeps its nulls, so every setting below keeps its
                // existing default.
                Logger.logError("[SQLITE] --> getAppCfigBatch --> ${e.message}")
            }
        }
        val configValues = results

        val isTvDevice = configValues["IS_TV_DEVICE"]
        val baseDomain = configValues["BASE_DOMAIN"]
        val appToken = configValues["APP_TOKEN"]
        val authenticated = configValues["AUTHENTICATED"]
        val preferedTextSizeRow = configValues["PREFERED_TEXT_SIZE_ROW"]
        val preferedHeightRow = configValues["PREFERED_HEIGHT_ROW"]
        val preferedTextSizeRowLite = configValues["PREFERED_TEXT_SIZE_ROW_LITE"]
        val preferedHeightRowLite = configValues["PREFERED_HEIGHT_ROW_LITE"]
        val displayTimezone = configValues["DISPLAY_TIMEZONE"]
        val nerdStatistics = configValues["NERD_STATISTICS"]
        val liteMode = configValues["LITE_MODE"]
        val adultChannel = configValues["ADULT_CHANNEL"]
        val channelLoadingBackground = configValues["CHANNEL_LOADING_BACKGROUNG"]
        val showTvHighlight = configValues["SHOW_TV_HIGHLIGHT"]
        val hideStartupSplash = configValues["HIDE_STARTUP_SPLASH"]
        val autoRestoreLastChannel = configValues["AUTO_RESTORE_LAST_CHANNEL"]
        val tutorialMenuShown = configValues["TUTORIAL_MENU_SHOWN"]
        val trailerAutoplay = configValues["TRAILER_AUTOPLAY"]
        val trailerVolume = configValues["TRAILER_VOLUME"]
        val accountName = configValues["ACCOUNT_NAME"]
        val lastTabVisited = configValues["LAST_TAB_VISITED"]
        val lastChannelWatched = configValues["LAST_CHANNEL_WATCHED"]

        // A null or empty value, or one only one character long, marks a first run and leaves
        // IS_TV_DEVICE untouched. Otherwise toBoolean is true only for "true", ignoring case.
        // Example: "1" counts as a first run, while "false" sets both TV flags to false.
        if (isTvDevice.isNullOrEmpty() || isTvDevice.length <= 1) {
            AppConfig.isFirstRun = true
        } else {
            AppConfig.IS_TV_DEVICE = isTvDevice.toBoolean()
            TimeConfig.isTvDevice = isTvDevice.toBoolean()
            AppConfig.isFirstRun = false
        }
        // The API host is replaced only by a value longer than one character.
        if (!baseDomain.isNullOrEmpty() && baseDomain.length > 1) {
            AppConfig.apiHost = baseDomain
        }
        // These null checks let an absent key keep whatever AppConfig already holds; an empty
        // string is still assigned.
        if (appToken != null) {
            AppConfig.appToken = appToken
        }
        if (authenticated != null) {
            // The AUTHENTICATED value is stored as isParentalLocked.
            AppConfig.isParentalLocked = authenticated.toBoolean()
        }
        if (accountName != null) {
            AppConfig.accountName = accountName
        }
        // A stored value that is empty or not a number keeps the layout default.
        if (preferedTextSizeRow != null) {
            TimeConfig.textSizeRow = preferedTextSizeRow.toFloatOrNull() ?: TimeConfig.textSizeRow
        }
        if (preferedHeightRow != null) {
            TimeConfig.heightRow = preferedHeightRow.toFloatOrNull() ?: TimeConfig.heightRow
        }
        if (preferedTextSizeRowLite != null) {
            TimeConfig.textSizeRowLite = preferedTextSizeRowLite.toFloatOrNull() ?: TimeConfig.textSizeRowLite
        }
        if (preferedHeightRowLite != null) {
            TimeConfig.heightRowLite = preferedHeightRowLite.toFloatOrNull() ?: TimeConfig.heightRowLite
        }
        if (displayTimezone != null) {
            // The same raw timezone string is copied into both TimeConfig and AppConfig as is.
            TimeConfig.displayTimezone = displayTimezone
            AppConfig.timezoneOffset = displayTimezone
        }
        if (adultChannel != null) {
            AppConfig.ADULT_CHANNEL = adultChannel.toBoolean()
        }
        if (nerdStatistics != null) {
            AppConfig.NERD_STATISTICS = nerdStatistics.toBoolean()
        }
        if (liteMode != null) {
            // Two distinct EpgMode types, this app's and the program-guide library's, are parsed
            // from the same string and kept in step.
            AppConfig.epgMode = com.melratec.ttv.models.EpgMode.fromString(liteMode)
            TimeConfig.epgMode = com.egeniq.androidtvprogramguide.models.EpgMode.fromString(liteMode)
        } else {
            // An absent LITE_MODE sets both modes to NOT_CONFIGURED instead of keeping any earlier
            // value.
            AppConfig.epgMode = com.melratec.ttv.models.EpgMode.NOT_CONFIGURED
            TimeConfig.epgMode = com.egeniq.androidtvprogramguide.models.EpgMode.NOT_CONFIGURED
        }
        if (channelLoadingBackground != null) {
            AppConfig.CHANNEL_LOADING_BACKGROUNG = channelLoadingBackground.toBoolean()
        }
        if (showTvHighlight != null) {
            TimeConfig.showTvHighlight = showTvHighlight.toBoolean()
            AppConfig.SHOW_TV_HIGHLIGHT = showTvHighlight.toBoolean()
        }
        if (hideStartupSplash != null) {
            AppConfig.HIDE_STARTUP_SPLASH = hideStartupSplash.toBoolean()
        }
        if (autoRestoreLastChannel != null) {
            AppConfig.AUTO_RESTORE_LAST_CHANNEL = autoRestoreLastChannel.toBoolean()
        }
        if (tutorialMenuShown != null) {
            AppConfig.TUTORIAL_MENU_SHOWN = tutorialMenuShown.toBoolean()
        }
        if (trailerAutoplay != null) {
            AppConfig.TRAILER_AUTOPLAY = trailerAutoplay.toBoolean()
        }
        if (trailerVolume != null) {
            // An unparseable volume leaves AppConfig.TRAILER_VOLUME unchanged instead of throwing.
            val floatValue = trailerVolume.toFloatOrNull()
            if (floatValue != null) {
                AppConfig.TRAILER_VOLUME = floatValue
            }
        }

        if (lastTabVisited != null) {
            // Only these six names are restored, compared case-sensitively. Any other value, or no
            // value, sets defaultCategory to "TV". Example: "tv" is rejected, becomes "TV" and is
            // reported as a warning.
            val validTabs = listOf("TV", "SPORTS", "MOVIES", "SERIES", "NOVELS", "KIDS")
            if (validTabs.contains(lastTabVisited)) {
                AppConfig.defaultCategory = lastTabVisited
                Logger.logInfo("Restored last tab visited: $lastTabVisited")
            } else {
                AppConfig.defaultCategory = "TV"
                val warningMessage = "Invalid last tab '$lastTabVisited', using default: TV"
                if (AppConfig.isConnected) LogTask(
                    "[WARNING] $warningMessage",
                    ZERO_VALUE
                ).execute()
            }
        } else {
            AppConfig.defaultCategory = "TV"
            Logger.logInfo("Last tab not configured, using default: TV")
        }

        if (lastChannelWatched != null) {
            AppConfig.lastChannelWatched = lastChannelWatched
            Logger.logInfo("Restored last channel watched: $lastChannelWatched")
        } else {
            // A missing value becomes an empty string rather than keeping the previous value.
            AppConfig.lastChannelWatched = ""
            Logger.logInfo("Last channel not configured")
        }

        StartupTracer.mark("BaseApp.constructGlobalVariations")

        // The ticket is reset to empty on every start of the main process.
        AppConfig.ticket = ""

        try {
            // Reads versionName with no flags. If the package lookup throws, neither appVersion
            // nor appBundle is set.
            AppConfig.appVersion = packageManager.getPackageInfo(packageName, ZERO_VALUE).versionName
            AppConfig.appBundle = packageName
            Logger.logInfo("BaseApp initialized - Version: ${AppConfig.appVersion}")
        } catch (e: Exception) {
            val errorMessage = "Error getting package info: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }

        try {
            // A prefetch failure is reported but does not stop the rest of startup.
            VariablesPrefetch.startPrefetch(this)
        } catch (e: Exception) {
            val errorMessage = "Error starting Variables prefetch: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }

        // Runs on the main dispatcher after onCreate returns. An exception stops only the
        // remaining calls in this block, and their results are not kept here.
        scope.launch {
            try {
                Utils.buildDeviceReport(this@BaseApp)
                Utils.getWidevineDeviceId(this@BaseApp)
                Utils.getWidevineSecurityLevel(this@BaseApp)
            } catch (e: Exception) {
                val errorMessage = "Error prefetching fraud analysis: ${e.message}"
                if (AppConfig.isConnected) LogTask(
                    "[ERROR] $errorMessage",
                    ZERO_VALUE
                ).execute()
            }
        }

        // A separate coroutine from the one above; with the SupervisorJob, a failure in either
        // leaves the other running. NetworkOptimizer.init is called a second time here, after the
        // synchronous call earlier in onCreate.
        scope.launch {
            try {
                Utils.getPublicIpAddress()
                val networkOptimizer = NetworkOptimizer
                NetworkOptimizer.init(this@BaseApp)
                checkNetworkAndPrecache(this@BaseApp)
                Logger.logInfo("Background components initialized successfully")
            } catch (e: Exception) {
                val errorMessage = "Error initializing background components: ${e.message}"
                if (AppConfig.isConnected) LogTask(
                    "[ERROR] $errorMessage",
                    ZERO_VALUE
                ).execute()
            }
        }

        StartupTracer.mark("BaseApp.onCreate END")
    }

    /**
     *  Lifecycle Observer: Detecta quando o app vai para background
     * Mantém verificação de background relacionada ao ReloginTask
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        // Unless MainActivity exists and is finishing, the relogin task is scheduled whenever
        // AppConfig.isAdultContent is set. A null instance, or an
        // UninitializedPropertyAccessException from reading it, falls through to that check.
        Logger.logInfo("App in background")

        try {
            val mainActivity = MainActivity.instance
            // A finishing MainActivity suppresses the relogin. If the instance was never set, the
            // relogin is still scheduled.
            if (mainActivity?.isFinishing == true) {
                Logger.logInfo("MainActivity finalizando, não agendar relogin")
                return
            }
        } catch (e: UninitializedPropertyAccessException) {
            val debugMessage = "MainActivity instance não inicializado ainda"
            if (AppConfig.isConnected) LogTask(
                "[DEBUG] $debugMessage",
                ZERO_VALUE
            ).execute()
        } catch (e: Exception) {
            val errorMessage = "Erro ao verificar estado de MainActivity: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }

        if (AppConfig.isAdultContent) {
            // postDelayed takes milliseconds, so the task runs about 5 ms later unless ON_START
            // removes it first.
            mainHandler.postDelayed(reloginTask, 5L)
        }
    }

    /**
     *  Lifecycle Observer: Detecta quando o app volta para foreground
     * Cancela qualquer relogin pendente
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        Logger.logInfo("App in foreground")
        // Cancels a relogin still waiting in the queue; if it has already run, this has no effect.
        mainHandler.removeCallbacks(reloginTask)
    }

    fun cleanupImageCaches() {
        try {
            // Glide is reached through reflection, so a missing class or method only produces a
            // debug message. clearMemory has to run on the main thread, which the main-dispatcher
            // scope provides. The outer catch sees only failures to launch, because errors inside
            // the coroutine are caught within it.
            scope.launch {
                try {
                    val glide = com.bumptech.glide.Glide::class.java
                    val getMethod = glide.getMethod("get", Context::class.java)
                    val glideInstance = getMethod.invoke(null, this@BaseApp)
                    val clearMemoryMethod = glideInstance.javaClass.getMethod("clearMemory")
                    clearMemoryMethod.invoke(glideInstance)
                    Logger.logInfo("Glide memory cache cleared")
                } catch (e: Exception) {
                    val debugMessage = "Glide cache cleanup skipped: ${e.message}"
                    if (AppConfig.isConnected) LogTask(
                        "[DEBUG] $debugMessage",
                        ZERO_VALUE
                    ).execute()
                }
            }
        } catch (e: Exception) {
            val errorMessage = "Error cleaning image caches: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }
    }

    /**
     * Clears the media cache, then the players, then the image caches, then pauses background
     * tasks, and finally asks for garbage collection, which the runtime may ignore. The image step
     * only launches a coroutine, so that clearing happens after this method returns.
     */
    fun emergencyCleanup() {
        try {
            MediaCache.clear()
            cleanupExoPlayers()
            cleanupImageCaches()
            pauseBackgroundTasks()
            System.gc()
            Logger.logInfo("Emergency memory cleanup completed")
        } catch (e: Exception) {
            val errorMessage = "Error during emergency cleanup: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }
    }

    /**
     * Runs the full emergency cleanup with no playback check, unlike the critical branch of
     * onTrimMemory.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Logger.logInfo("Low memory detected - executing emergency cleanup")
        emergencyCleanup()
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Logger.logLevel(level, "Memory trim level: ", " - executing memory optimizations")

        // Treated as watching unless the state check proves otherwise
        var isWatchingContent = true
        // Content counts as watched whenever the user is on trial or subscribed, and also when
        // this check throws, because the flag starts as true. Example: isTrial and isSubscribed
        // both false give false, which enables the heavier cleanups below.
        try {
            if (!AppConfig.isTrial && !AppConfig.isSubscribed) {
                isWatchingContent = false
            } else {
                if (AppConfig.isConnected) LogTask("[DEBUG] Buffering protection active - watching content detected", ZERO_VALUE).execute()
            }
        } catch (e: Exception) {
            val errorMessage = "Error checking buffering state: ${e.message}"
            if (AppConfig.isConnected) LogTask(
                "[ERROR] $errorMessage",
                ZERO_VALUE
            ).execute()
        }

        // Levels without a branch do nothing. The three RUNNING levels vary their work with
        // isWatchingContent; the UI_HIDDEN and background levels ignore it.
        when (level) {
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> {
                Logger.logInfo("Moderate memory pressure - trimming caches")
                // MediaCache receives the raw trim level and decides how much to drop.
                MediaCache.trimByLevel(level)
                if (!isWatchingContent) {
                    try {
                        try {
                            if (AppConfig.isConnected) LogTask("[DEBUG] DNS cache cleanup available", ZERO_VALUE).execute()
                        } catch (e: ClassNotFoundException) {
                            if (AppConfig.isConnected) LogTask("[DEBUG] DNS cache cleanup not available", ZERO_VALUE).execute()
                        }

                        scope.launch {
                            try {
                                if (AppConfig.isConnected) LogTask("[DEBUG] Secondary components cleanup completed", ZERO_VALUE).execute()
                            } catch (e: Exception) {
                                val errorMessage = "Error in secondary cleanup: ${e.message}"
                                if (AppConfig.isConnected) LogTask(
                                    "[ERROR] $errorMessage",
                                    ZERO_VALUE
                                ).execute()
                            }
                        }
                    } catch (e: Exception) {
                        val errorMessage = "Error cleaning non-essential components: ${e.message}"
                        if (AppConfig.isConnected) LogTask(
                            "[ERROR] $errorMessage",
                            ZERO_VALUE
                        ).execute()
                    }
                } else {
                    Logger.logInfo("Skipping non-essential cleanup - buffering active")
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> {
                Logger.logInfo("Low memory situation - aggressive cache cleanup")
                MediaCache.trimByLevel(level)
                if (!isWatchingContent) {
                    try {
                        scope.launch {
                            Logger.logInfo("Players notified to optimize memory usage")
                        }
                    } catch (e: Exception) {
                        val errorMessage = "Error notifying players: ${e.message}"
                        if (AppConfig.isConnected) LogTask(
                            "[ERROR] $errorMessage",
                            ZERO_VALUE
                        ).execute()
                    }
                    // Image caches are cleared in both branches; only the player notification
                    // depends on isWatchingContent.
                    cleanupImageCaches()
                } else {
                    Logger.logInfo("Skipping player optimization - buffering active")
                    cleanupImageCaches()
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> {
                // While content is watched, the critical level clears only the media and image
                // caches and leaves players alone. Otherwise emergencyCleanup also releases idle
                // players and requests a GC.
                if (!isWatchingContent) {
                    Logger.logInfo("Critical memory situation - emergency cleanup")
                    emergencyCleanup()
                } else {
                    Logger.logInfo("Critical memory but buffering active - limited cleanup only")
                    MediaCache.clear()
                    cleanupImageCaches()
                }
            }
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                Logger.logInfo("App UI hidden - performing background cleanup")
                try {
                    // At this level only the media cache is trimmed, whatever the watching state.
                    MediaCache.trimByLevel(level)
                    Logger.logInfo("Background cleanup completed")
                } catch (e: Exception) {
                    val errorMessage = "Error during background cleanup: ${e.message}"
                    if (AppConfig.isConnected) LogTask(
                        "[ERROR] $errorMessage",
                        ZERO_VALUE
                    ).execute()
                }
            }
            // The deepest levels clear everything whatever the watching state, but
            // cleanupExoPlayers still keeps players that the pool reports as active.
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, ComponentCallbacks2.TRIM_MEMORY_MODERATE, ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> {
                Logger.logLevel(level, "App in background (level: ", ") - deep cleanup")
                try {
                    MediaCache.clear()
                    cleanupImageCaches()
                    cleanupExoPlayers()
                    pauseBackgroundTasks()
                    Logger.logInfo("Deep background cleanup completed")
                } catch (e: Exception) {
                    val errorMessage = "Error during deep cleanup: ${e.message}"
                    if (AppConfig.isConnected) LogTask(
                        "[ERROR] $errorMessage",
                        ZERO_VALUE
                    ).execute()
                }
            }
        }
    }
}
