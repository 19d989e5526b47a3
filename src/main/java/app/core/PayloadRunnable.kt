package app.core

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R

/**
 * Main-thread delivery of a payload to its owner. Kind 19: MainFragment's finished sections become
 * the phone catalogue's HomeAdapter (only while its view exists) and the load ends.
 */
class PayloadRunnable(val owner: Any, val kind: Int, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            19 -> {
                val fragment = owner as MainFragment
                fragment.isLoading = false
                fragment.pendingJob?.dismissIfShowing()
                fragment.pendingJob = null
                if (!fragment.viewReady) return
                @Suppress("UNCHECKED_CAST")
                val adapter = HomeAdapter(payload as List<SectionData>)
                fragment.homeAdapter = adapter
                val list = fragment.view?.findViewById<RecyclerView>(R.id.rvSection) ?: return
                if (list.layoutManager == null) {
                    list.layoutManager = LinearLayoutManager(list.context)
                }
                list.adapter = adapter
            }
        }
    }
}
