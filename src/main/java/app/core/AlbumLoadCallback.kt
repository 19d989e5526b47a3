/*
 * Routes an asynchronous result to one of two handlers picked by the constructor's type code. Code
 * 0 fills a sortable album grid on the owning fragment, and any other code hands the result to a
 * CacheStoreTask on a new thread. Each branch casts fragment and payload to the types it expects,
 * so a caller must pair the code with matching objects or a ClassCastException follows.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.R
import com.melratec.ttv.models.Album
import kotlin.math.floor

class AlbumLoadCallback(
    val fragment: BaseFragment,
    val succeeded: Boolean,
    val payload: Any?,
    val type: Int
) : ResultCallback2 {
    /**
     * The success argument only decides whether branch 0 sets up the grid. The constructor's
     * succeeded flag separately decides whether the dialog runnable is posted, and both values
     * pass unchanged to the cache task.
     */
    override fun onResult(success: Boolean, data: Any?) {
        when (type) {
            0 -> {
                val me = fragment as SortableMediaFragment
                val loadingDialog = payload as LoadingDialog?
                if (success) {
                    val sections = data as List<Album>
                    // requireView would throw on a detached fragment, so the result is dropped
                    // here, with a log only when debug logging is on.
                    if (!me.isAdded) {
                        if (AppConfig.debugLogging)
                            LogTask("[WTF] AllMediaFragment not attached to an activity (?)", 0).execute()
                    } else {
                        me.items = sections
                        val spl = SortableGridCallback(me)
                        val adapter = AlbumAdapter2(me.context, sections, spl)
                        // TV uses the layout's grid_tv view as it is; mobile uses grid_mobile with
                        // a fixed two-column GridLayoutManager.
                        me.recyclerView = if (AppConfig.IS_TV_DEVICE) {
                            me.requireView().findViewById(R.id.grid_tv)
                        } else {
                            me.requireView().findViewById<RecyclerView>(R.id.grid_mobile).apply {
                                layoutManager = GridLayoutManager(me.context, 2)
                            }
                        }
                        me.recyclerView!!.setPadding(20, 20, 20, 20)
                        me.recyclerView!!.adapter = adapter
                        if (me.sortButton != null)
                            me.sortButton!!.setVisibility(View.VISIBLE)
                        me.recyclerView!!.setItemViewCacheSize(20)
                        me.recyclerView!!.isDrawingCacheEnabled = true
                        me.recyclerView!!.setHasFixedSize(true)
                        me.recyclerView!!.setRecycledViewPool(RecyclerView.RecycledViewPool())
                        me.recyclerView!!.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
                        me.recyclerView!!.visibility = View.VISIBLE
                        if (AppConfig.IS_TV_DEVICE) {
                            val m = DisplayMetrics()
                            (me.lazyLoader.value as FragmentActivity).windowManager.defaultDisplay.getMetrics(m)
                            val width = me.contentLayout!!.width
                            val loadDelayLocal = me.loadDelay
                            // columnWidth is derived once, as loadDelay times screen density, and
                            // is reused while it is nonzero; for example, 160 at density 2.0 gives
                            // 320.0.
                            if (me.columnWidth == 0.0) {
                                val dm = DisplayMetrics()
                                me.requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                                me.columnWidth = (loadDelayLocal * dm.density).toDouble()
                            }
                            // An Int width divided by the Double gives a Double that is floored. A
                            // 1920-pixel content width over 320.0 gives 6 columns, and a width of
                            // 0 gives 0. grid_tv must be a VerticalGridView for the cast that
                            // follows.
                            val cols = floor(width / me.columnWidth).toInt()
                            (me.recyclerView as VerticalGridView).setNumColumns(cols)
                        } else me.recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener(GridColumnLayoutListener(me))
                    }
                }
                // This checks the constructor flag rather than success, so the runnable with the
                // loading dialog is posted to the main looper after 300 ms even when the load
                // itself failed.
                if (succeeded)
                    Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable2(loadingDialog, 0), 300L)
            }
            else -> {
                val fm = fragment as MainFragment
                val providerId = payload as String
                Thread(CacheStoreTask(success, data, fm, succeeded, providerId)).start()
            }
        }
    }
}
