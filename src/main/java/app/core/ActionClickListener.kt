/*
 * Turns a single integer kind into one of many click behaviours, so one listener class serves many
 * adapters, dialogs and fragments. Each branch casts the untyped owner and payload to the types it
 * expects and forwards the click to a callback, a dialog, a fragment or the player. Some branches
 * read or change shared static state: DialogManager, TimeConfig.epgRefreshCount,
 * ExpirationDialog.sharedDialog and TicketResponseDialog.dialog. The pairing of kind, owner and
 * payload is fixed by whoever builds the listener.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import com.melratec.ttv.R
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.SportsEvent
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Owner and payload must have the types that the chosen kind casts them to, or onClick throws
 * ClassCastException. Any kind outside 0 to 17 runs the playback speed branch.
 */
class ActionClickListener(val owner: Any?, val kind: Int, val payload: Any?) :
    View.OnClickListener {

    // The third argument is accepted but not kept
    constructor(owner: Any?, callback: ResultCallback2, extra: Any?, kind: Int) : this(owner, kind, callback)

    /**
     * Runs only the branch for kind and changes nothing else on the listener, so one instance can
     * be clicked repeatedly.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Passes the clicked option to the adapter's callback
            0 -> {
                val adapter = owner as ItemAdapter
                val option = payload as IssueOption
                (adapter.extra as TaggedCallback?)?.onResult(true, option)
            }
            // Passes the clicked view and option to the adapter's listener
            1 -> {
                val adapter = owner as ItemAdapter2
                val option = payload as IssueOption
                adapter.optionListener?.onItemClick(view, option)
            }
            // Invokes the adapter's callback with the second value of the item at the holder's position
            2 -> {
                val holder = owner as CategoryViewHolder
                val adapter = payload as ItemAdapter
                // A position of -1 (RecyclerView.NO_POSITION) means the holder is not bound to an
                // item, so the click is ignored instead of indexing the list.
                val pos = holder.bindingAdapterPosition
                if (pos != -1) {
                    val item = adapter.items[pos] as Triple<*, *, *>
                    (adapter.context as MediaTagCallback).invoke(item.second!!)
                }
            }
            3 -> {
                val category = owner as SettingItem
                val container = payload as androidx.constraintlayout.widget.ConstraintLayout
                category.callback?.onResult(true, container)
            }
            // Reports the spinner's selection, then closes the dialog
            4 -> {
                val select = owner as androidx.appcompat.widget.AppCompatSpinner?
                val callback = payload as ResultCallback2
                // The result is reported before the dialog closes, and a null spinner reports a
                // null selection.
                callback.onResult(true, select?.selectedItem)
                DialogManager.dismissDialog()
            }
            // Passes the device id as a String through the same adapter extra that kind 0 uses.
            5 -> {
                val adapter = owner as ItemAdapter
                val device = payload as DeviceEntry
                (adapter.extra as TaggedCallback?)?.onResult(true, device.id.toString())
            }
            // Opens a downloaded package file
            6 -> {
                val adapter = owner as DownloadDialog
                @Suppress("UNCHECKED_CAST")
                val messageRef = payload as Ref.ObjectRef<String?>
                Logger.logInfo("DOWNLOAD_FILE_OPEN")
                // Builds the path from the adapter's directory and the file name held in the
                // reference.
                val path = adapter.dirPath + "/" + messageRef.element
                try {
                    val file = File(path)
                    if (file.exists()) {
                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider declared for that name; a file outside its configured paths
                        // makes getUriForFile throw, which the catch below logs.
                        val fileUri = FileProvider.getUriForFile(
                            adapter.getContext(),
                            adapter.getContext().getPackageName().toString() + ".provider",
                            file,
                        )
                        // The read-grant flag lets the package installer open the content URI, and
                        // NEW_TASK allows starting from a non-activity context.
                        val apkIntent = Intent(Intent.ACTION_VIEW).apply {
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            setDataAndType(fileUri, "application/vnd.android.package-archive")
                        }
                        adapter.activity.startActivityForResult(apkIntent, 111)
                    } else {
                        val text = "[ERROR] Arquivo não encontrado: $path"
                        // The missing-file message is sent through LogTask only while connected;
                        // otherwise nothing is reported.
                        if (AppConfig.isConnected) {
                            LogTask(text, 0).execute(*arrayOfNulls<String>(0))
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while resolving or launching is only logged, and the click has
                    // no other effect.
                    val message = e.message
                    Logger.logInfo("DOWNLOAD_FILE_OPEN_ERROR: $path - $message")
                }
            }
            // Jumps to the clicked episode, then closes the dialog
            7 -> {
                val adapter = owner as EpisodeSelectionDialog
                val ep = payload as Album
                val playback = adapter.callback
                // Without a playback callback the dialog still closes, but no episode changes.
                if (playback != null) {
                    val player = playback.watchFragment
                    val idx = player.indexOfAlbum(ep)
                    // Playback restarts only for an episode found in the list that is not already
                    // playing.
                    if (idx >= 0 && idx != player.currentIndex) {
                        player.playEpisodeAt(idx, true)
                    }
                }
                adapter.closeDialog(false, false)
            }
            // Closes both dialogs and finishes the hosting activity
            8 -> {
                val dialog = owner as Dialog
                val adapter = payload as ExpirationDialog
                // The shared expiration dialog is dismissed first, then the clicked one; the
                // activity finishes only when the adapter's context is an Activity.
                ExpirationDialog.sharedDialog?.dismiss()
                dialog.dismiss()
                val ctx = adapter.context
                if (ctx is Activity) ctx.finish()
            }
            // Programs starting more than 20 minutes from now only show a toast
            9 -> {
                val adapter = owner as HighlightItem
                val channel = payload as ItemAdapter
                val now = Clock.nowMillis()
                // TimeConfig.displayTimezone must parse as a ZoneOffset id such as +02:00, or
                // ZoneOffset.of throws. isAfter compares instants, so the zone does not change the
                // result: at 10:00 a program starting at 10:25 shows the toast, and one starting
                // at 10:15 selects the channel.
                val nowPlus20 = ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(TimeUnit.MINUTES.toMillis(20) + now),
                    ZoneOffset.of(TimeConfig.displayTimezone)
                )
                if (adapter.startTime.isAfter(nowPlus20)) {
                    val ctx = channel.context as Context
                    Toast.makeText(ctx, ctx.getString(R.string.epg_program_not_started), Toast.LENGTH_LONG).show()
                } else {
                    (channel.extra as TVEventListener?)?.let {
                        val controller = it.fragment as EpgFragment
                        // The live screen opens the channel and shows it selected in its list.
                        controller.selectChannel(adapter.channelId)
                    }
                }
            }
            10 -> {
                val fragment = owner as ProfileFragment
                val alert = payload as View
                // The confirmation dialog gets an action that holds both the fragment and the
                // clicked view.
                ConfirmDialog(fragment.requireContext()).show(ProfileDialogAction(fragment, alert))
            }
            // Refreshes the EPG; the button is hidden after the third refresh
            11 -> {
                val fragment = owner as EpgFragment
                val alert = payload as View
                // The counter is static, so it carries across fragment instances. Starting from 0,
                // the first and second clicks keep the button and the third hides it.
                TimeConfig.epgRefreshCount++
                fragment.refreshEpg(true)
                if (TimeConfig.epgRefreshCount >= 3) {
                    // Assumes the view passed as payload contains the refresh button.
                    alert.findViewById<ImageButton>(R.id.refresh_epg)!!
                        .visibility = View.GONE
                }
            }
            12 -> {
                val guideHost = owner as EpgFragment
                val channel = payload as TvgChannel
                guideHost.selectChannel(channel.id)
            }
            13 -> {
                val fragment = owner as SearchFragment
                val input = payload as String
                // The search state is updated before the search is scheduled, so the scheduled
                // search sees the new input.
                fragment.updateSearchState(input)
                fragment.scheduleSearch(true)
            }
            14 -> {
                val adapter = owner as SportsEventAdapter
                val item = payload as SportsEvent
                // Hands the clicked event straight to the adapter's listener.
                adapter.listener.invoke(item)
            }
            15 -> {
                val adapter = owner as ListingAdapter
                val item = payload as NewsItem
                (adapter.listener as SwitchLambda).invoke(item)
            }
            // 'go_to_media' button of the ticket response dialog
            16 -> {
                val ticket = owner as Ticket
                val callback = payload as TaggedCallback
                Logger.logInfo("TicketResponseDialog - Botão 'go_to_media' clicado")
                // The ticket data is logged through LogTask before the callback runs with an empty
                // string.
                LogTask(ticket.ticketData, 1).execute(*arrayOfNulls<String>(0))
                callback.onResult(true, "")
                Logger.logInfo("TicketResponseDialog.dismissPopup() - Fechando dialog programaticamente")
                TicketResponseDialog.dialog?.dismiss()
                // Clearing the static reference after dismissing keeps a closed dialog from being
                // dismissed or reused later.
                TicketResponseDialog.dialog = null
                Logger.logInfo("TicketResponseDialog.dismissPopup() - Dialog fechado")
            }
            17 -> {
                val adapter = owner as ItemAdapter
                // Unlike kinds 0 and 5, this adapter's extra is cast to ResultCallback2.
                val epg = payload as EpgProgram
                (adapter.extra as ResultCallback2?)?.onResult(true, epg)
            }
            // Cycles to the next playback speed
            else -> {
                val fragment = owner as WatchFragment
                val speedButton = payload as AppCompatButton
                // Without a VOD player the click does nothing, and the button is not updated.
                fragment.vodPlayer?.let {
                    val current = it.playbackSpeed
                    var currentIndex = 0
                    // A speed matches within 0.01, and the next index wraps to 0. With a list of
                    // 0.5, 1.0 and 2.0, a current speed of 2.0 gives index 0; an unmatched speed
                    // also leaves index 0, the first entry.
                    for (i in WatchFragment.PLAYBACK_SPEEDS.indices) {
                        if (abs(WatchFragment.PLAYBACK_SPEEDS[i] - current) < 0.01f) {
                            currentIndex = (i + 1) % WatchFragment.PLAYBACK_SPEEDS.size
                            break
                        }
                    }
                    // The new speed is stored on the VOD player and then applied to the underlying
                    // player, so both hold the same value.
                    it.playbackSpeed = WatchFragment.PLAYBACK_SPEEDS[currentIndex]
                    val nextSpeed = WatchFragment.PLAYBACK_SPEEDS[currentIndex]
                    it.player?.let { p ->
                        // ExoPlayer's own setPlaybackParameters: nothing is posted when the
                        // parameters already equal the new speed.
                        (p as com.google.android.exoplayer2.Player).setPlaybackParameters(
                            com.google.android.exoplayer2.PlaybackParameters(nextSpeed)
                        )
                    }
                    // The button is refreshed after the speed changes, so it can show the new
                    // value.
                    fragment.updateSpeedButton(speedButton)
                }
            }
        }
    }
}
