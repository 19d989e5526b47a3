package app.core

import android.view.View
import android.view.ViewParent

/**
 * Sums the elevation of a view's ancestors, moved out of AppUtils where the decompiler had fused it.
 */
object ElevationHelper {
    /**
     * Atualiza elevation do view baseado em hierarquia de parents
     */
    fun updateElevation(view: View, holder: ElevationHolder) {
        // Only runs when an enabled overlay provider exists. The elevations of all View
        // ancestors are summed, stopping at the first parent that is not a View.
        val overlay = holder.state.overlayProvider
        if (overlay != null && overlay.enabled) {
            var totalElevation = 0f
            var currentView: ViewParent? = view.parent

            while (currentView is View) {
                val parentView = currentView as View
                totalElevation += parentView.elevation
                currentView = (parentView.parent as? ViewParent)
            }

            val currentConfig = holder.state
            // The elevation is refreshed only when the summed value changes.
            if (currentConfig.parentElevation != totalElevation) {
                currentConfig.parentElevation = totalElevation
                holder.refreshElevation()
            }
        }
    }
}
