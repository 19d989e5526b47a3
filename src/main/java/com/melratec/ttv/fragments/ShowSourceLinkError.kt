/*
 * Returns a cancellable Job that waits 30 seconds, then, if the fragment is still added and bound
 * and AppConfig.hasInstanceToken is set, bumps counter and calls prepareAppUpdate.
 */
package com.melratec.ttv.fragments

import androidx.lifecycle.lifecycleScope
import app.core.AppConfig
import app.core.TrialFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun TrialFragment.showSourceLinkError(): Job = lifecycleScope.launch {
            delay(30000)
            if (isAdded && binding != null) {
                if (!AppConfig.hasInstanceToken) return@launch
                counter++
                prepareAppUpdate()
            }
        }
