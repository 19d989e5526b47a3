/*
 * Routes one ResultCallback2 result to one of eight handlers chosen by kind. Each handler casts
 * the untyped slots first, second and third to its own types. Kinds 0 to 6 cover these jobs in
 * order: restarting an ExoPlayer on a new URI, applying a trailer volume choice, applying a
 * language choice, starting a timeshifted EPG program, refreshing a media list, settling a
 * favorite toggle and claiming an award for points. Any other kind opens a sports event's TV
 * channel. The slots must match the kind, because a wrong type throws ClassCastException only when
 * onResult runs.
 */
package app.core

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.fragments.SportsFragment
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.models.Album
import com.melratec.ttv.models.SportsEvent
import java.util.concurrent.TimeUnit
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The three slots have no fixed meaning, since each branch of onResult casts them in its own
 * order; for example, kind 0 expects a player, a data source factory and a listener.
 */
class ActionCallback(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : ResultCallback2 {

    /**
     * Stores channel, epgFragment and installationId in first, second and third, the order the
     * kind 3 branch casts them.
     */
    constructor(
        channel: TvgChannel,
        dialogHost: DialogManager?,
        epgFragment: EpgFragment,
        installationId: String
    ) : this(channel, 3, epgFragment, installationId)

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Boolean?, value: Any?) {
        // Any kind not listed, whether negative or above 6, falls into the sports channel branch
        // at the end.
        when (kind) {
            0 -> {
                val dialogCallback = first as ExoPlayer
                val streamModel = second as DataSource.Factory
                val issueCallback = third as IssueSelectedListener
                // Kind 0 does nothing unless result is true, and value carries the new stream URI
                // as text.
                if (result == true) {
                    val uri: Uri = Uri.parse(value as String?)
                    val source = MediaSources.fromUri(uri, streamModel)
                    // The player is stopped before the new source is set, then prepared and told
                    // to play, so the listener receives a player that is already starting.
                    dialogCallback.stop()
                    dialogCallback.setMediaSource(source)
                    dialogCallback.prepare()
                    dialogCallback.setPlayWhenReady(true)
                    dialogCallback.play()
                    issueCallback.onResult(true, dialogCallback)
                }
            }

            // Kind 1 treats value as the key of the chosen option; that option's value text is
            // parsed as a Float and becomes the global trailer volume.
            1 -> {
                val optionList = first as ArrayList<IssueOption>
                val view = second as View?
                val settingsFragment = third as SettingsFragment

                val selectedKey = value
                // A null or empty key returns with nothing saved, and so does a key with no
                // matching option or an option with a null value.
                if (selectedKey == null || selectedKey.toString().isEmpty()) return

                val selectedOption = optionList.firstOrNull { it.key == selectedKey } ?: return
                val volumeStr = selectedOption.value?.toString() ?: return
                // toFloat throws NumberFormatException on text that is not a number, before
                // anything is shown or saved.
                AppConfig.TRAILER_VOLUME = volumeStr.toFloat()

                // The description text is refreshed only when a row view was passed; the volume is
                // saved and the toast is shown either way.
                view?.run {
                    findViewById<AppCompatTextView>(R.id.description)?.apply {
                        text = settingsFragment.getString(
                            R.string.settings_trailer_volume_desc,
                            settingsFragment.volumeLabel(AppConfig.TRAILER_VOLUME)
                        )
                    }
                }

                (settingsFragment.requireActivity() as MainActivity).database.save("TRAILER_VOLUME", volumeStr)
                Toast.makeText(settingsFragment.context, settingsFragment.getString(R.string.toast_success_applied), Toast.LENGTH_LONG).show()
            }
            // Kind 2 gets the current language code in second and compares it against the chosen
            // option's value.
            2 -> {
                val optionList = first as ArrayList<IssueOption>
                val currentLangCode = second as String
                val settingsFragment = third as SettingsFragment

                val selectedKey = value
                if (selectedKey == null || selectedKey.toString().isEmpty()) return

                val selectedOption = optionList.firstOrNull { it.key == selectedKey }
                // A key with no matching option, or an option with a null value, yields the text
                // "null", which is then compared and stored like any other code.
                val selectedLangCode = selectedOption?.value?.toString() ?: "null"
                // For example, current code "en" and chosen code "en" show the already-selected
                // toast and return without touching the preferences.
                if (selectedLangCode == currentLangCode) {
                    Toast.makeText(
                        settingsFragment.context,
                        settingsFragment.getString(R.string.settings_language_already_selected),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val context = settingsFragment.requireContext()
                val prefs = context.getSharedPreferences("language_preferences", Context.MODE_PRIVATE)
                // apply writes the preference asynchronously, so the localization below does not
                // wait for the write to finish.
                prefs.edit().putString("selected_language", selectedLangCode).apply()
                AppUtils.localizeLabel(context, selectedLangCode)
                Toast.makeText(
                    settingsFragment.context,
                    settingsFragment.getString(R.string.settings_language_restart_required),
                    Toast.LENGTH_LONG
                ).show()
                // A DelayedAction with code 10 runs on the main thread 1500 ms later for the
                // settings fragment.
                Handler(Looper.getMainLooper()).postDelayed(
                    DelayedAction(settingsFragment, 10),
                    1500
                )
            }
            3 -> {
                val channel = first as TvgChannel
                val epgFragment = second as EpgFragment
                val installationId = third as String

                val selectedItem = value
                // Kind 3 acts only when value is an EpgProgram; any other value is ignored.
                if (selectedItem is EpgProgram) {
                    // The duration is truncated to whole minutes, so a program from 20:00:00 to
                    // 20:59:59 gives 59.
                    val durationMinutes = TimeUnit.MILLISECONDS.toMinutes(
                        selectedItem.endTime.time - selectedItem.startTime.time
                    )
                    // The start time is formatted at a fixed UTC-03:00 offset whatever the device
                    // zone is; for example, epoch millis 0 becomes 1969-12-31:21-00.
                    val timeString =
                        DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm")
                            .format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(selectedItem.startTime.time), ZoneOffset.of("-03:00")))

                    // channel.language serves as the format pattern. It is filled in order with
                    // the provider token, the region, the duration in minutes and the start time
                    // text. AppConfig.provider must be non-null, or the !! throws.
                    val playerUrl = String.format(
                        channel.language,
                        AppConfig.provider!!.token,
                        AppConfig.provider!!.region,
                        durationMinutes,
                        timeString
                    )

                    // The open dialog is dismissed and the current player is released before the
                    // ticket is set and the new playback starts.
                    DialogManager.dialog?.dismiss()

                    epgFragment.releasePlayer()
                    AppConfig.ticket = installationId

                    Logger.logInfo("EpgFragment: createPlayerTimeshift iniciado - URL: $playerUrl")

                    // When ensureIntegrator reports false, the branch logs and returns with the
                    // old player already released and no new one created.
                    if (!epgFragment.ensureIntegrator()) {
                        Logger.logError("EpgFragment: ❌ Falha ao garantir integrator - abortando createPlayerTimeshift")
                        return
                    }

                    // Playback goes to a PlayerActionCallback with code 1, which is invoked
                    // directly with a true result and no value.
                    val playerActionCallback = PlayerActionCallback(epgFragment, playerUrl, 1)
                    playerActionCallback.onResult(true, null)
                }
            }

            4 -> {
                // Kind 4 redraws the whole list and hides the media actions panel; the
                // ViewRunnable with code 2 is posted to run later on the header's thread, and only
                // when a header was given.
                val recyclerView = first as RecyclerView
                val activity = second as MainActivity
                val menuHeader = third as View?

                val adapter = recyclerView.adapter
                adapter?.notifyDataSetChanged()

                activity.findViewById<ConstraintLayout>(R.id.fragment_media_actions).visibility =
                    View.GONE

                menuHeader?.post(ViewRunnable(menuHeader, 2))
            }
            5 -> {
                val fragment = first as MediaFragment
                val album = second as Album
                val desiredState = third as Boolean

                // Kind 5: when the result is anything but true, the album is set back to
                // desiredState and the button is repainted. When the result is true, the toast
                // wording follows album.favorite as it now stands.
                if (result != true) {
                    album.favorite = desiredState
                    fragment.updateFavoriteButton(album.favorite)
                } else {
                    val stringRes = if (album.favorite) R.string.toast_added_to_favorites else R.string.toast_removed_from_favorites
                    Toast.makeText(fragment.requireContext(), fragment.getString(stringRes), Toast.LENGTH_SHORT).show()
                    // On the favorites screen, an album that is no longer a favorite is removed
                    // from what is shown, and a newly added favorite changes nothing. Off that
                    // screen, the else branch only marks favorites for reload.
                    if (fragment.type == Album.Type.FAVORITES) {
                        if (!album.favorite) {
                            Logger.logInfo("🎯 Removendo item ${album.id} dos favoritos (na tela de favoritos)")
                            when (val frag = fragment.childFragment) {
                                is LeanbackFragmentV2 -> {
                                    try {
                                        val targetId = album.id.toString()
                                        var removedCount = 0
                                        val adapter = frag.rowAdapter
                                        // Rows are walked from last to first, so removing an
                                        // emptied row at index i does not shift the rows still to
                                        // be visited.
                                        for (i in adapter.size() - 1 downTo 0) {
                                            val adapterRow = adapter.get(i)
                                            val listItemRow = adapterRow as? ListRow ?: continue
                                            val listRowAdapter = listItemRow.adapter as ArrayObjectAdapter
                                            // Item count is taken once, before any removal
                                            val itemCount = listRowAdapter.size()
                                            for (io in 0 until itemCount) {
                                                val album = listRowAdapter.get(io) as? Album ?: continue
                                                if (album.id?.toString() == targetId) {
                                                    // Removes at most one item, and none when io is
                                                    // already past the end of the row.
                                                    listRowAdapter.removeItems(io, 1)
                                                    removedCount += 1
                                                    // A row left empty is removed as well.
                                                    if (listRowAdapter.size() == 0) {
                                                        adapter.removeItems(i, 1)
                                                    }
                                                    // Only the first matching album in a row is removed.
                                                    // The outer loop, from the last row back,
                                                    // still goes on to the other rows.
                                                    break
                                                }
                                            }
                                        }

                                        // The cache is rebuilt only after a visible removal. The
                                        // album is filtered out of every section, not just the
                                        // first match per row, and sections left empty are
                                        // dropped.
                                        if (removedCount > 0) {
                                            frag.cachedRows?.let { cached ->
                                                val (stribution, nameList, sections) = cached as Triple<Album.Type, String?, List<SectionData>>
                                                val updatedSections = ArrayList(
                                                    sections.map { (s, title, allAlbums) ->
                                                        SectionData(
                                                            s,
                                                            title,
                                                            allAlbums.filterNot { candidate -> candidate.id?.toString() == targetId }
                                                        )
                                                    }
                                                )
                                                val filteredSections = updatedSections
                                                    .filter { it.albums.isNotEmpty() }
                                                    .toMutableList()
                                                // The same filtered triple is stored on the fragment
                                                // and in the shared streamCache, under the key built
                                                // from its type and name list, so a later load sees
                                                // the removal.
                                                frag.cachedRows = Triple(stribution, nameList, filteredSections)
                                                val cacheKey = RowsCacheKey.of(
                                                    stribution,
                                                    nameList
                                                )
                                                LeanbackFragmentV2.streamCache[cacheKey] =
                                                    Triple(stribution, nameList, filteredSections)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A failure is reported through LogTask only while
                                        // connected; otherwise it is dropped, and the rows stay as
                                        // far as the removal got.
                                        if (AppConfig.isConnected) {
                                            LogTask(
                                                "[ERROR] ${"❌ Erro ao remover item do carrossel: ${e.message}"}",
                                                0
                                            ).execute()
                                        }
                                    }
                                }
                                is MainFragment -> {
                                    // Unlike the row branch, this one removes every matching album
                                    // from every section.
                                    val albumGroups = frag.albums
                                    try {
                                        val itemIdString = album.id.toString()
                                        val listener = frag.homeAdapter
                                        if (listener != null) {
                                            val sections = listener.sections as MutableList<SectionData>
                                            val sectionsToRemove = mutableListOf<Int>()
                                            var hasRemoved = false
                                            // Sections that would become empty are only recorded
                                            // during this pass. Sections that merely shrink are
                                            // replaced in place and notified one at a time.
                                            for (sectionIndex in sections.indices) {
                                                val sectionData = sections[sectionIndex]
                                                val updatedAlbums = sectionData.albums.filterNot { candidate ->
                                                    candidate.id?.toString() == itemIdString
                                                }
                                                if (updatedAlbums.size < sectionData.albums.size) {
                                                    hasRemoved = true
                                                    if (updatedAlbums.isEmpty()) {
                                                        sectionsToRemove.add(sectionIndex)
                                                    } else {
                                                        sections[sectionIndex] = SectionData(sectionData.id, sectionData.title, updatedAlbums)
                                                        listener.notifyItemRangeChanged(sectionIndex, 1)
                                                    }
                                                }
                                            }
                                            // Removal runs in descending index order so the lower
                                            // indexes stay valid; for example, recorded indexes 1
                                            // and 3 are removed as 3 and then 1.
                                            sectionsToRemove.sortedDescending().forEach { sectionIndex ->
                                                sections.removeAt(sectionIndex)
                                                listener.notifyItemRangeRemoved(sectionIndex, 1)
                                            }
                                            if (hasRemoved) {
                                                // The fragment's own album list is pruned only when
                                                // a section changed, and once that list is empty the
                                                // section adapter gets a true result with value 0.
                                                albumGroups.removeAll { candidate ->
                                                    candidate.id?.toString() == itemIdString
                                                }
                                                if (albumGroups.isEmpty()) {
                                                    frag.sectionAdapter?.onResult(true, 0)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        if (AppConfig.isConnected) {
                                            LogTask(
                                                "[ERROR] ${"❌ Erro ao remover item do RecyclerView: ${e.message}"}",
                                                0
                                            ).execute()
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Here the change only flags a reload. On TV devices the favorites entry
                        // and its timestamp are dropped from the shared cache; on other devices
                        // MainFragment.enabled is set.
                        Logger.logInfo("🔄 Mudança em favoritos fora da tela, invalidando cache")
                        MediaFragment.pendingFavoritesReload = true
                        if (AppConfig.IS_TV_DEVICE) {
                            val cacheKey = RowsCacheKey.of(Album.Type.FAVORITES, null)
                            LeanbackFragmentV2.streamCache.remove(cacheKey)
                            LeanbackFragmentV2.cacheTimestamps.remove(cacheKey)
                            Logger.logInfo("🗑️ LeanbackFragmentV2: Cache de favoritos limpo e forceReload=true")
                        } else {
                            MainFragment.enabled = true
                            Logger.logInfo("🗑️ RecyclerViewFragment: forceReload=true")
                        }
                    }
                }
            }
            6 -> {
                // Kind 6 takes the claimed option from first; its key finds the row to remove from
                // the adapter after the points are deducted.
                val optionItem = first as IssueOption
                val profileFragment = second as ProfileFragment
                val adapter = third as ItemAdapter
                // Points are deducted only on a true result, and optionItem.points must hold an Int.
                if (result == true) {
                    val currentPoints = AppConfig.currentUser
                    // The cost is subtracted from the shared current user, and the label is
                    // rewritten from the updated value; for example, 500 points and a cost of 120
                    // show 380.
                    currentPoints.points -= optionItem.points as Int
                    profileFragment.requireView().findViewById<TextView>(R.id.user_points)!!
                        .setText(AppConfig.currentUser.points.toString())
                    ToastMaker.create(1, profileFragment.requireContext(), profileFragment.getString(R.string.awards_claim_success)).show()
                    val claimedKey = optionItem.key.toString()
                    val itemsList = adapter.items as MutableList<Any?>
                    // Rows are matched against the claimed key as a String, so a row's key must
                    // equal that String to be found.
                    val idx: Int = itemsList.indexOfFirst { (it as IssueOption).key == claimedKey }
                    itemsList.removeAt(idx)
                    adapter.notifyDataSetChanged()
                } else {
                    ToastMaker.createError(profileFragment.requireContext(), profileFragment.getString(R.string.awards_claim_unavailable)).show()
                    return
                }
            }
            else -> {
                // Any other kind opens a sports event's channel: second holds the channel id and
                // third the event whose channelName is passed on.
                val fragment = first as SportsFragment
                val channelId = second as String
                val event = third as SportsEvent
                // The confirm's buttons do not close it (DialogButtonListener 0 and 1): both close
                // it here, as the subscription confirm does (TaggedCallback 8).
                DialogManager.dismissDialog()
                // Only a true result whose value is exactly "CONFIRM" navigates; any other answer
                // just leaves the dialog closed.
                if (result == true && value == "CONFIRM") {
                    val channelName = event.channelName
                    try {
                        val mainActivity = fragment.activity as? MainActivity
                        if (mainActivity != null) {
                            val navigator = mainActivity.navigation
                            // The TV tab opens first, and 300 ms later a DispatchTask with code
                            // 10, carrying the channel id and name, runs on the main thread.
                            navigator.navigateToTab("menu_tv", true, false)
                            Handler(Looper.getMainLooper()).postDelayed(
                                DispatchTask(navigator, 10, channelId, channelName),
                                300
                            )
                            Toast.makeText(fragment.requireContext(), "Abrindo canal...", Toast.LENGTH_SHORT).show()
                        } else {
                            // Without a MainActivity host nothing navigates and no toast is shown;
                            // the miss is logged only while connected.
                            if (AppConfig.isConnected) {
                                LogTask("[ERROR] ${"MainActivity not found"}", 0).execute()
                            }
                        }
                    } catch (e: Exception) {
                        // A navigation failure is logged remotely when connected, printed, and
                        // shown as a short toast if the fragment still has a context.
                        if (AppConfig.isConnected) {
                            LogTask("[ERROR] ${"Error navigating to TV channel: ${e.message}"}", 0).execute()
                        }
                        e.printStackTrace()
                        fragment.context?.let { context ->
                            Toast.makeText(context, "Erro ao abrir canal", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
}
