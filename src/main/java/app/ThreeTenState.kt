package app

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Once-per-process guard of BaseApp's time-zone set-up: the first onCreate sets it and installs
 * the [ThreeTenInitializer]; later starts in the same process skip that step.
 */
object ThreeTenState {
    @JvmField
    val initialized = AtomicBoolean(false)
}
