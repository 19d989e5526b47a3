/*
 * Positions a tutorial card and its highlight around an anchor view once layout has settled. The
 * listener waits on the overlay's view tree observer until the overlay, its card and the shown
 * anchor all have a nonzero size and the anchor has a nonzero screen position. It then detaches
 * itself, so placement runs once. It writes the highlight rectangle in overlay coordinates, places
 * the card below or above the anchor, shows the card, redraws the overlay and moves focus to the
 * next button.
 */
package app.core

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.view.ViewTreeObserver

class CardLayoutListener(
    val anchorHolder: AnchorView,
    val cardPopup: TutorialOverlayView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val anchorView = anchorHolder.anchorView
        val popup = cardPopup
        // Until layout completes these widths are zero, so returning here lets a later layout pass
        // try again.
        if (popup.width > 0 && popup.cardView.width > 0 && anchorView.isShown && anchorView.width > 0 && anchorView.height > 0) {
            val loc = IntArray(2).also { anchorView.getLocationOnScreen(it) }
            // An anchor whose screen location is exactly (0, 0) counts as not yet positioned and
            // keeps the listener waiting.
            if (loc[0] > 0 || loc[1] > 0) {
                // Removing itself first means later layout passes do not place the card again,
                // including the pass caused by the layoutParams change below.
                popup.getViewTreeObserver().removeOnGlobalLayoutListener(this)

                // Retângulo de destaque ao redor da âncora, relativo ao overlay
                val anchorLoc = IntArray(2)
                anchorView.getLocationOnScreen(anchorLoc)
                val popupLoc = IntArray(2)
                popup.getLocationOnScreen(popupLoc)
                val padding = popup.marginPx
                // Screen coordinates become overlay coordinates and grow by marginPx on every
                // side. For example, anchor at x 300, overlay at x 0 and margin 8 give left 292
                // and right width + 308.
                val left = (anchorLoc[0] - popupLoc[0]).toFloat() - padding
                val top = anchorLoc[1] - popupLoc[1] - padding
                popup.highlightRect.set(
                    left,
                    top,
                    anchorView.width + left + padding * 2,
                    anchorView.height + top + padding * 2
                )

                // Card abaixo da âncora (ou acima, se não couber), dentro das margens
                val card = popup.cardView
                val cardAnchorLoc = IntArray(2)
                anchorView.getLocationOnScreen(cardAnchorLoc)
                val cardPopupLoc = IntArray(2)
                popup.getLocationOnScreen(cardPopupLoc)
                val anchorX = (cardAnchorLoc[0] - cardPopupLoc[0]).toFloat()
                val anchorY = (cardAnchorLoc[1] - cardPopupLoc[1]).toFloat()
                // Display size is used when the overlay has no width or height. The check above
                // already requires a positive overlay width.
                val parentWidth = if (popup.width > 0) popup.width else popup.resources.displayMetrics.widthPixels
                val parentHeight = if (popup.height > 0) popup.height else popup.resources.displayMetrics.heightPixels
                var cardWidth = card.width
                var cardHeight = card.height
                // A card that has not been laid out is measured with AT_MOST specs bounded by the
                // parent, so its size can be used for clamping.
                if (cardWidth <= 0 || cardHeight <= 0) {
                    card.measure(
                        View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.AT_MOST)
                    )
                    cardWidth = card.measuredWidth
                    cardHeight = card.measuredHeight
                }
                val inset = popup.marginPx
                val margin = popup.spacingPx
                // The card's right edge starts aligned with the anchor's right edge. It is then
                // clamped between spacingPx and parentWidth - spacingPx - cardWidth, and the left
                // bound wins when the card is too wide for that range.
                var x = anchorX + anchorView.width - cardWidth
                var y = anchorView.height + anchorY + inset + margin
                val maxX = parentWidth - margin - cardWidth
                if (x > maxX) x = maxX
                if (x < margin) x = margin
                // A card that would cross the bottom margin flips above the anchor. For example,
                // with parentHeight 1000, spacing 16, inset 8, anchorY 900, anchor height 50 and
                // card height 200, y would be 974, so the card moves to 676. A result above the
                // top margin is then pinned to spacingPx.
                if (y + cardHeight > parentHeight - margin) y = anchorY - inset - margin - cardHeight
                if (y < margin) y = margin
                // The cast requires the card's parent to be a FrameLayout. TOP or START gravity
                // makes the two margins act as plain offsets from the overlay's corner.
                val params = card.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.START
                params.leftMargin = x.toInt()
                params.topMargin = y.toInt()
                card.layoutParams = params
                popup.cardView.visibility = View.VISIBLE
                // Redraws the overlay so the new highlightRect appears.
                popup.invalidate()
                popup.nextButton.requestFocus()
            }
        }
    }
}
