/*
 * Sizes and styles a player container, then queues a screen-mode update; a second task runs a
 * blocking check on the thread it is posted to. When `playing` is true, the container becomes a
 * rounded, colored 16:9 box placed right of 30% of the provider's width and below 11% of its
 * height. Room is kept for the extra info bar. Otherwise the container fills its parent with no
 * margins or background. `ScreenModeUpdate` is posted with mode 0 or 3 only after the new layout
 * params are assigned.
 */
package app.core

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melratec.ttv.R
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref.BooleanRef

class PlayerLayoutTask(
    private val playerContainer: RelativeLayout,
    private val playing: Boolean,
    private val provider: View,
    private val activity: EpgFragment
) : Runnable {

    override fun run() {
        val player = playerContainer
        val fadeable = activity
        val layoutParams = player.layoutParams
        // Without margin params the task returns early, so neither the layout change nor the
        // screen-mode update happens.
        val margins = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (playing) {
            // Fit a 16:9 player into the free area, keeping room for the info bar below
            val parentWidth = provider.width
            val parentHeight = provider.height
            val density = fadeable.resources.displayMetrics.density
            val horizontalMargin = (12 * density).toInt()
            val selectionMargin = (8 * density).toInt()
            val leftAnchor = (parentWidth * 0.3f).toInt()
            val topAnchor = (parentHeight * 0.11f).toInt()
            // Falls back to 64dp when the info bar is missing or not yet measured (height 0).
            val infoHeight = fadeable.extraInfoBar?.height?.takeIf { it > 0 } ?: (64 * density).toInt()
            val bottomMargin = infoHeight + horizontalMargin + selectionMargin
            val left = leftAnchor + horizontalMargin
            val top = topAnchor + selectionMargin
            // Clamping to zero keeps a small provider from producing negative sizes.
            val availableWidth = (parentWidth - left - horizontalMargin).coerceAtLeast(0)
            val availableHeight = (parentHeight - top - bottomMargin).coerceAtLeast(0)
            // This is the height a full-width 16:9 box would need. For example, 1600 px of width
            // gives 900. If only 700 px of height is free, the height-limited branch yields 700 ×
            // 1244.
            val playerWidth = (availableWidth * 9f / 16f).toInt()
            val playerHeight: Int
            val finalWidth: Int
            if (playerWidth > availableHeight) {
                playerHeight = availableHeight
                finalWidth = (availableHeight * 16f / 9f).toInt()
            } else {
                finalWidth = availableWidth
                playerHeight = playerWidth
            }
            val horizontalOffset = ((availableWidth - finalWidth) / 2).coerceAtLeast(0)
            val adjustedTopMargin = (top + ((availableHeight - playerHeight) / 2).coerceAtLeast(0))
            margins.apply {
                width = finalWidth
                height = playerHeight
                val adjustedLeftMargin = left + horizontalOffset
                // Both start and left margins are set so the offset applies whichever one the
                // parent reads.
                marginStart = adjustedLeftMargin
                leftMargin = adjustedLeftMargin
                topMargin = adjustedTopMargin
            }
            val background = fadeable.requireContext().getColor(R.color.epg_extra_player_placeholder)
            val backgroundDrawable = GradientDrawable().apply {
                setColor(background)
                cornerRadius = fadeable.cornerRadiusDp * density
            }

            player.apply {
                setBackground(backgroundDrawable)
                clipToOutline = true
            }
            fadeable.playerView?.setShutterBackgroundColor(background)
        } else {
            margins.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                marginStart = 0
                leftMargin = 0
                topMargin = 0
                rightMargin = 0
                marginEnd = 0
                bottomMargin = 0
            }

            player.apply {
                background = null
                clipToOutline = false
            }
            fadeable.playerView?.setShutterBackgroundColor(Color.BLACK)
        }

        // Reassigning the params makes the view pick up the changed size and margins.
        player.layoutParams = margins
        val screenMode = if (playing) {
            0
        } else {
            3
        }
        player.post(ScreenModeUpdate(fadeable, screenMode))
    }
}

/**
 * Runs the check on the posting thread, stores its result and releases the waiting thread.
 */
class LatchedCheckTask(
    private val result: BooleanRef,
    owner: BlockingCheck,
    private val target: CheckTarget,
    private val flag: Boolean,
    private val latch: CountDownLatch
) : Runnable {

    override fun run() {
        // The result is written before `countDown`, so a thread returning from `await` on this
        // latch sees it.
        result.element = BlockingCheck.check(target, flag)
        latch.countDown()
    }
}
