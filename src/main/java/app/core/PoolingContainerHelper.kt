package app.core

import android.view.View
import androidx.core.view.allViews
import com.melratec.ttv.R

/**
 * Gives each view of a tree its pooling-container holder, moved out of AppUtils where the
 * decompiler had fused it.
 */
object PoolingContainerHelper {
    fun ensurePoolingContainerListener(view: View) {
        view.allViews.forEach { child ->
            var holder = child.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerHolder?
            if (holder == null) {
                holder = PoolingContainerHolder()
                child.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }

            // a holder that already has listeners is rejected
            val listeners = holder.listeners
            val lastIndex = CountOverflow.lastIndex(listeners)
            if (lastIndex >= 0) {
                throw MessageFormatter.outOfBounds(lastIndex, listeners)
            }
        }
    }
}
