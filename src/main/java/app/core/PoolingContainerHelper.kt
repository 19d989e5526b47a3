package app.core

import android.view.View
import androidx.core.view.allViews
import com.melratec.ttv.R

/**
 * Gives each view of a tree its pooling-container holder and releases the holder's listeners;
 * moved out of AppUtils.
 */
object PoolingContainerHelper {
    fun ensurePoolingContainerListener(view: View) {
        view.allViews.forEach { child ->
            var holder = child.getTag(R.id.pooling_container_listener_holder_tag) as PoolingContainerHolder?
            if (holder == null) {
                holder = PoolingContainerHolder()
                child.setTag(R.id.pooling_container_listener_holder_tag, holder)
            }

            // the holder's listeners are released, the last one first
            val listeners = holder.listeners
            val lastIndex = CountOverflow.lastIndex(listeners)
            for (index in lastIndex downTo 0) {
                listeners[index].onRelease()
            }
        }
    }
}
