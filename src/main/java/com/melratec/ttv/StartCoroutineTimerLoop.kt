package com.melratec.ttv

import kotlinx.coroutines.delay

class StartCoroutineTimerLoop(private val delayMillis: Long, private val repeatMillis: Long, private val action: () -> Any?){

    // Runs the action once when repeatMillis is not positive, otherwise repeats it until cancelled
    suspend fun run() {
        delay(delayMillis)
        if (repeatMillis <= 0L) {
            action.invoke(); return
        }

        // The gap is measured after each action ends, so a cycle takes repeatMillis plus the
        // action's duration.
        while (true) {
            action.invoke()
            delay(repeatMillis)
        }

    }
}
