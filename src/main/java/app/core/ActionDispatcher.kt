/*
 * Runs one of many small actions, chosen by the integer kind, on an untyped target, and implements
 * () -> Any? so it can be passed wherever a no-argument function is expected. Each invoke casts
 * target to the type its kind needs and returns what that action produces: an activity, a list, an
 * adapter, null or Unit. A target of the wrong type for its kind throws ClassCastException.
 * Nothing is kept between calls except the two constructor values, so one instance always repeats
 * the same action.
 */
package app.core

import android.app.Dialog
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.recyclerview.views.CustomHorizontalGridView
import java.io.IOException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.ErrorCode
import com.google.common.base.Supplier

class ActionDispatcher(
    val target: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0, 2, 9, 10, 14 and 15 all return the hosting activity, and requireActivity
            // throws IllegalStateException when the fragment is not attached.
            0 -> {
                val fragment = target as SortableMediaFragment
                fragment.requireActivity()
            }

            1 -> {
                val activity = target as android.app.Activity
                // This kind returns null rather than Unit after reporting that the activity is
                // fully drawn.
                activity.reportFullyDrawn()
                null
            }

            2 -> {
                val listActivity = target as androidx.fragment.app.Fragment
                listActivity.requireActivity()
            }

            3 -> {
                val source = target as () -> List<*>
                // Each element is cast on its own, so the first element that is not a certificate
                // throws ClassCastException. map builds a new list.
                source.invoke().map { it as X509Certificate }
            }

            4 -> {
                val gridView = target as CustomHorizontalGridView
                // A null adapter, or an adapter of another type, fails this cast.
                gridView.getAdapter() as AlbumAdapter3
            }

            5 -> {
                val recyclerView = target as RecyclerView
                // The view the layout manager holds for adapter position 0 comes first. If that
                // item is not laid out, the first attached child is used instead, and after
                // scrolling that child can be a later position.
                val view =
                    recyclerView.layoutManager?.findViewByPosition(0)
                        ?: recyclerView.getChildAt(0)
                // When there is no child, or the child refuses focus, the RecyclerView takes focus
                // itself.
                if (view == null || !view.requestFocus()) {
                    recyclerView.requestFocus()
                }
                Unit
            }

            6 -> {
                val loader = target as () -> Any?
                try {
                    // Only SSLPeerUnverifiedException turns into an empty list. Any other
                    // exception, or a result that is not a List, propagates to the caller.
                    loader.invoke() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }

            7 -> {
                // The cast returns the same list object. No copy is made.
                target as List<*>
            }

            8 -> {
                val connection = target as Http2Connection
                try {
                    connection.writer.ping(false, 2, 0)
                } catch (e: IOException) {
                    // A failed ping write closes the connection with PROTOCOL_ERROR for both codes
                    // and passes the IOException along.
                    connection.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e)
                }
                Unit
            }

            9 -> {
                val fragment = target as KidsFragment
                fragment.requireActivity()
            }

            10 -> {
                val drawerFragment = target as LeanbackFragmentV2
                drawerFragment.requireActivity()
            }

            11 -> {
                val player = target as LiveChannelPlayer
                Logger.logInfo("LiveChannelPlayer: Blackout aplicado para incompatibilidade de aparelho")
                // The manager is picked in this order: the one shared from the EPG fragment, then
                // the player's own if it is still valid, then a newly created one. If none of
                // these is valid it stays null and only a warning is logged.
                var stateManager: PlaybackController? = null
                val shared = PlayerStateManagerFactory.shareFromEpgFragment()
                if (shared == null) {
                    val existing = player.stateManager
                    if (existing != null && existing.isValid()) {
                        stateManager = existing
                    } else {
                        // Drop a stale manager before creating a fresh one on the player's parent layout
                        if (existing != null) {
                            existing.release()
                            player.stateManager = null
                        }
                        val parent = player.playerView?.parent
                        // as? gives null when the player view has no parent or the parent is not a
                        // RelativeLayout, and that null goes to the factory unchanged.
                        val layout = parent as? RelativeLayout
                        val created = PlayerStateManagerFactory.getOrCreate(player.context, layout, "live_channel_player")
                        player.stateManager = created
                        if (created != null && created.isValid()) {
                            stateManager = player.stateManager
                        } else {
                            // An invalid new manager is not kept, so the next run tries to create
                            // one again.
                            player.stateManager = null
                        }
                    }
                } else {
                    // The shared manager replaces the player's own manager without releasing it.
                    player.stateManager = shared
                    stateManager = shared
                }
                if (stateManager != null) {
                    stateManager.showError("Aparelho incompat\u00edvel com resolu\u00e7\u00e3o")
                    Logger.logInfo("LiveChannelPlayer: \u2705 Erro de incompatibilidade exibido via StateManager")
                } else {
                    Logger.logWarning("LiveChannelPlayer: StateManager indispon\u00edvel ap\u00f3s blackout")
                }
                Unit
            }

            12 -> {
                val activity = target as MainActivity
                // Records the tutorial menu as shown, stored as the string "true".
                AppConfig.TUTORIAL_MENU_SHOWN = true
                activity.database.save("TUTORIAL_MENU_SHOWN", "true")
                Unit
            }

            13 -> {
                val dialog = target as Dialog
                dialog.dismiss()
            }

            14 -> {
                val fragment = target as ProfileFragment
                fragment.requireActivity()
            }

            15 -> {
                val fragment = target as MainFragment
                fragment.requireActivity()
            }

            16 -> {
                val supplier = target as Supplier<*>
                MathUtils2.compute(supplier)
            }

            17 -> {
                val screenHost = target as androidx.lifecycle.LifecycleOwner
                // Each call adds a new observer instance, so running this twice registers two
                // observers.
                screenHost.lifecycle.addObserver(ActionRunnable(screenHost, 0))
                Unit
            }

            18 -> {
                val fragment = target as SearchFragment
                Logger.logInfo("killed handler")
                // The queued search callback is removed from the handler before the reference is
                // cleared, so an earlier posted search does not run. If nothing is pending, only
                // the field is cleared.
                fragment.pendingSearch?.let {
                    fragment.handler.removeCallbacks(it)
                }
                fragment.pendingSearch = null
            }

            else -> {
                // Unknown kinds return target unchanged.
                target
            }
        }
}
