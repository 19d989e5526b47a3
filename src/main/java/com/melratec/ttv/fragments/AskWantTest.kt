/*
 * Focuses the trial start button after a one-second delay, only if the fragment is still added and
 * bound.
 */
package com.melratec.ttv.fragments

import androidx.lifecycle.lifecycleScope
import app.core.TrialFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun TrialFragment.askWantTest() {        lifecycleScope.launch {
            delay(1000)
            if (isAdded && binding != null) {
                binding!!.requestTrial.buttonStartTrial.requestFocus()
            }
        }}
