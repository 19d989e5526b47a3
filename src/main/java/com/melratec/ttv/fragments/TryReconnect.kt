/*
 * Schedules prepareAppUpdate after a delay that grows linearly with attempt, such as 15000 ms for
 * attempt 3, provided the fragment is still added and bound.
 */
package com.melratec.ttv.fragments

import androidx.lifecycle.lifecycleScope
import app.core.TrialFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun TrialFragment.tryReconnect(attempt: Long) {        lifecycleScope.launch {
            delay(5000 * attempt) // Aguarda antes de tentar reconectar
            if (isAdded && binding != null) {
                prepareAppUpdate()
            }
        }}
