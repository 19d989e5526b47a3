package app.core

import android.view.View
import android.view.ViewParent
import com.google.android.material.shape.MaterialShapeDrawable as ElevationHolder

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
        // The drawable keeps its state private: its public overlay check and elevation setter
        // (which refreshes only on a changed value) stand in for the fields.
        if (holder.isElevationOverlayEnabled) {
            var totalElevation = 0f
            var currentView: ViewParent? = view.parent

            while (currentView is View) {
                val parentView = currentView as View
                totalElevation += parentView.elevation
                currentView = (parentView.parent as? ViewParent)
            }

            holder.setParentAbsoluteElevation(totalElevation)
        }
    }
}
