/*
 * Watches available system memory in a background loop and reacts only when the memory level
 * changes. startMonitoring must run first: it stores the BaseApp, picks the sampling interval and
 * the two MB thresholds from the detected device capability, and starts a Default-dispatcher
 * coroutine that reads currentState on every tick. When a reading differs from the previous one,
 * handleStateChange trims or clears MediaCache, may clean up the player pool and request GC. It
 * then passes the new state to every registered callback through notifyCallbacks, which keeps each
 * callback's failure to itself.
 */
package com.melratec.ttv.performance

import android.app.ActivityManager
import android.content.Context
import com.melratec.ttv.performance.`DeviceCapabilityDetector$DeviceCapability` as DeviceCapability
import app.core.AppConfig
import app.core.LogTask
import app.core.Logger
import app.core.MediaCache
import app.core.MessageFormatter
import app.core.PlayerPool
import com.melratec.ttv.BaseApp
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 🧠 Monitor de Memória Simples:
 * - Coleta memória periodicamente (intervalo conforme a capacidade do dispositivo)
 * - Executa ações e dispara callbacks apenas quando o estado muda
 */
object MemoryMonitor {
    
    enum class MemoryState {
        NORMAL,     // Memória em níveis normais
        WARNING,    // Memória baixa - ações preventivas
        CRITICAL    // Memória crítica - ações de emergência
    }
    
    // Configuração
    private var intervalMs = 30_000L           // Intervalo padrão: 30s
    /**
     * Both thresholds are inclusive upper bounds in MB, and startMonitoring overwrites them per
     * device capability; the critical value must stay below the warning value for currentState to
     * ever yield WARNING.
     */
    private var criticalThresholdMb = 150      // <= 150MB = CRITICAL
    private var warningThresholdMb = 300       // <= 300MB = WARNING
    
    // Estado
    private val running = AtomicBoolean(false)
    /**
     * Read by notifyCallbacks on the monitoring coroutine; each entry receives the new MemoryState
     * after that state's actions have run.
     */
    private val callbacks = mutableListOf<(MemoryState) -> Unit>()
    /**
     * Assigned in startMonitoring; reading currentState or calling handleStateChange before that
     * throws, because the lateinit property is still uninitialised.
     */
    private lateinit var context: BaseApp
    
    /**
     * Obtém o estado atual da memória
     */
    private val currentState: MemoryState
        get() {
            val appContext = context
            // availMem is in bytes and is divided by 1024 * 1024 before truncation, so 268435456
            // bytes becomes 256 MB; if the system service call fails, the fixed 256 is used
            // instead, which under the MEDIUM thresholds of 150 and 300 yields WARNING.
            val availableMb = try {
                val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val mi = ActivityManager.MemoryInfo()
                am.getMemoryInfo(mi)
                (mi.availMem / (1024 * 1024)).toInt()
            } catch (e: Exception) {
                256 // Fallback
            }
            
            // CRITICAL is checked first, so a value at or below both limits gets the worse state;
            // under MEDIUM, exactly 150 MB is CRITICAL and 151 MB is WARNING.
            return when {
                availableMb <= criticalThresholdMb -> MemoryState.CRITICAL
                availableMb <= warningThresholdMb -> MemoryState.WARNING
                else -> MemoryState.NORMAL
            }
        }
    
    /**
     * Inicia o monitoramento de memória
     */
    fun startMonitoring(context: BaseApp) {
        // The early return keeps a second call from replacing the context or thresholds, or from
        // launching another loop, while the flag is set.
        if (running.get()) return
        
        this.context = context
        
        // Detectar capacidade e configurar thresholds
        val capability = DeviceCapabilityDetector.detectCapability(context)
        when (capability) {
            DeviceCapability.WEAK -> {
                intervalMs = 15_000L           // 15s para dispositivos fracos
                criticalThresholdMb = 100
                warningThresholdMb = 200
                Logger.logInfo("Memory monitor configured for WEAK device")
            }
            DeviceCapability.MEDIUM -> {
                intervalMs = 20_000L           // 20s para dispositivos médios  
                criticalThresholdMb = 150
                warningThresholdMb = 300
                Logger.logInfo("Memory monitor configured for MEDIUM device")
            }
            DeviceCapability.STRONG -> {
                intervalMs = 45_000L           // 45s para dispositivos fortes
                criticalThresholdMb = 200
                warningThresholdMb = 400
                Logger.logInfo("Memory monitor configured for STRONG device")
            }
        }
        
        // The flag is raised only after the configuration fields are written, and the loop below
        // keeps running while it stays true.
        running.set(true)

        CoroutineScope(Dispatchers.Default).launch {
            Logger.logInfo("Memory monitoring started - interval: ${intervalMs}ms")

            // Starting from NORMAL means a first reading of NORMAL triggers nothing, while a first
            // reading of WARNING or CRITICAL fires handleStateChange at once.
            var lastState = MemoryState.NORMAL

            while (running.get()) {
                try {
                    val currentState = this@MemoryMonitor.currentState

                    // Só executar ações quando estado muda
                    if (currentState != lastState) {
                        handleStateChange(lastState, currentState)
                        // lastState changes only after the handler returns, so the same level is
                        // not acted on again on later ticks.
                        lastState = currentState
                    }

                    delay(intervalMs)

                } catch (e: Exception) {
                    val message = MessageFormatter.buildMessage("Error in memory monitoring: ", e.message, "text", "[ERROR] ")
                    if (AppConfig.debug) {
                        LogTask(message, 0).execute()
                    }
                    // Waiting after a failure as well keeps a read that fails every time from
                    // looping without pause.
                    delay(intervalMs) // Continuar mesmo com erro
                }
            }
        }
    }
    
    /**
     * Handle mudança de estado de memória
     */
    private fun handleStateChange(oldState: MemoryState, newState: MemoryState) {
        val appContext = context
        // Memory is read again here, so the logged MB figure can differ from the reading that
        // chose the new state.
        val availableMb = try {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            (mi.availMem / (1024 * 1024)).toInt()
        } catch (e: Exception) {
            256
        }
        
        when (newState) {
            MemoryState.CRITICAL -> {
                MessageFormatter.logValue(availableMb, "Memory state: CRITICAL (", "MB) - taking emergency actions")
                
                // Ações de emergência
                try {
                    // 1. Reduzir cache para mínimo
                    MediaCache.clear()
                    
                    // 2. Liberar instâncias não essenciais do player pool
                    try {
                        // This call has its own try, so a cleanup failure is logged only in debug
                        // and does not stop System.gc or the completion message.
                        PlayerPool.getInstance().manager.cleanup()
                    } catch (e: Exception) {
                        val text = "ExoPlayer cleanup not available: ${e.message}"
                        val message = "[DEBUG] $text"
                        if (AppConfig.debug) {
                            LogTask(message, 0).execute()
                        }
                    }
                    
                    // 3. Force GC
                    System.gc()
                    
                    Logger.logInfo("Emergency memory actions completed")
                    
                } catch (e: Exception) {
                    val message = MessageFormatter.buildMessage("Error during emergency memory actions: ", e.message, "text", "[ERROR] ")
                    if (AppConfig.debug) {
                        LogTask(message, 0).execute()
                    }
                }
                
                // Notificar callbacks com estado crítico
                notifyCallbacks { it(MemoryState.CRITICAL) }
            }
            
            MemoryState.WARNING -> {
                MessageFormatter.logValue(availableMb, "Memory state: WARNING (", "MB) - taking preventive actions")
                
                // Ações preventivas
                try {
                    // 1. Reduzir cache moderadamente
                    MediaCache.trimByLevel(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE)
                    
                    // 2. Sugerir GC
                    System.gc()
                    
                    Logger.logInfo("Preventive memory actions completed")
                    
                } catch (e: Exception) {
                    val message = MessageFormatter.buildMessage("Error during preventive memory actions: ", e.message, "text", "[ERROR] ")
                    if (AppConfig.debug) {
                        LogTask(message, 0).execute()
                    }
                }
                
                // Notificar callbacks com estado warning
                notifyCallbacks { it(MemoryState.WARNING) }
            }
            
            MemoryState.NORMAL -> {
                // Only a return from WARNING or CRITICAL logs relief and notifies callbacks with
                // NORMAL.
                if (oldState != MemoryState.NORMAL) {
                    Logger.logInfo("Memory state: NORMAL (${availableMb}MB) - memory pressure relieved")
                    
                    // Notificar callbacks com estado normal
                    notifyCallbacks { it(MemoryState.NORMAL) }
                }
            }
        }
    }
    
    /**
     * Notifica todos os callbacks registrados
     */
    private fun notifyCallbacks(runnable: ((MemoryState) -> Unit) -> Unit) {
        // Each callback runs in its own try, so one throwing callback is logged in debug while the
        // rest still receive the state; the passed runnable decides which state each callback
        // gets.
        callbacks.forEach { callback ->
            try {
                runnable(callback)
            } catch (e: Exception) {
                val message = MessageFormatter.buildMessage("Error notifying memory callback: ", e.message, "text", "[ERROR] ")
                if (AppConfig.debug) {
                    LogTask(message, 0).execute()
                }
            }
        }
    }
}
