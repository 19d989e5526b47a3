/*
 * Routes one result, such as a dialog answer or a finished background request, to the branch
 * chosen by the integer action, with owner and argument cast to the types that branch expects.
 * Action 0 stores a time-zone choice, 1 starts an update download, 2 selects an EPG item, 3 fills
 * the kids grid, 4 opens an album, 5 shows the media grid and restores its position, 6 redeems an
 * award, 7 asks to unlink a device, 8 answers a subscription dialog, 9 lists other devices, and
 * any other value fills the timeshift list. If owner or argument does not match the action, a
 * ClassCastException is thrown, so each creator must pair them correctly. Some branches pass new
 * callbacks onward, including a TaggedCallback with action 7 in branch 9, so results chain across
 * dialogs and tasks.
 */
package app.core

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import com.melratec.ttv.fragments.MediaFragment
import com.melratec.ttv.leanback.LeanbackFragmentV2
import com.melratec.ttv.models.Album
import java.io.File
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlin.math.floor

/** Dispatches a dialog or request result to the handler selected by [action]. */
class TaggedCallback(
    val owner: Any,
    val action: Int,
    val argument: Any?,
) : ResultCallback2 {
    /**
     * Actions 0, 5, 6, 7 and 8 ignore confirmed, and the type and meaning of data differ per
     * branch.
     */
    override fun onResult(confirmed: Boolean, data: Any?) {
        when (action) {
            // owner is the list of IssueOption choices, argument the settings fragment and data
            // the chosen key; first throws NoSuchElementException when no option has that key.
            0 -> {
                val c = data
                val d = argument as SettingsFragment
                val option =
                    (owner as ArrayList<*>).first { (it as IssueOption).key == c } as IssueOption
                // The offset is kept in AppConfig and saved under DISPLAY_TIMEZONE, and the toast
                // shows the toast_restart_to_apply text.
                AppConfig.timezoneOffset = option.value.toString()
                Toast.makeText(d.context, d.getString(R.string.toast_restart_to_apply), Toast.LENGTH_LONG).show()
                (d.requireActivity() as MainActivity)
                    .database.save("DISPLAY_TIMEZONE", AppConfig.timezoneOffset)
            }
            // owner is the download dialog and argument its root view; data, a list of key/value
            // pairs, is read only when confirmed.
            1 -> {
                val c = owner as DownloadDialog
                val d = argument as View?

                if (confirmed) {
                    @Suppress("UNCHECKED_CAST")
                    val notesStr = data as List<KeyValue>

                    // A missing key yields null, and toString turns that into the text "null",
                    // which then appears in the title or notes.
                    val version = notesStr.firstOrNull { it.key == "APP_CURRENT_VERSION" }?.value.toString()

                    val notes = notesStr.firstOrNull { it.key == "APP_PATH_NOTES" }?.value.toString()

                    // The view is asserted before the try, so a null view throws out of onResult
                    // instead of reaching the catch.
                    d!!
                    val url = AppConfig.playerState.apk_url

                    try {
                        d.findViewById<TextView>(R.id.title_update_version)!!.apply {
                            text = "Update $version"

                            // The gradient runs from the origin to the measured text width and the
                            // text size, so it spans the rendered title; REPEAT tiles it beyond
                            // that box.
                            val textWidth = paint.measureText(getText().toString())
                            val textHeight = textSize

                            val start = Color.parseColor("#F97C3C")
                            val mid = Color.parseColor("#FDB54E")
                            val end = Color.parseColor("#8446CC")

                            val textShader =
                                LinearGradient(
                                    0f, 0f, textWidth, textHeight,
                                    intArrayOf(start, mid, end), null, Shader.TileMode.REPEAT,
                                )

                            paint.shader = textShader
                        }

                        // Literal backslash-n sequences in the notes become real line breaks.
                        d.findViewById<TextView>(R.id.path_note_data)!!.text =
                            notes.replace("\\n", "\n")

                        // A malformed apk_url throws MalformedURLException here, which the catch
                        // below logs.
                        val fullUrl = URL(url)

                        // Shared with the download listener and the open button
                        val fileName = Ref.ObjectRef<String>()
                        // The file name is the last path segment, so a path /dir/app.apk gives
                        // app.apk.
                        fileName.element = File(fullUrl.path).name
                        // A blank name or one without a dot, as for a path /download, falls back
                        // to update_<version>.apk, e.g. update_2.1.apk for version 2.1.
                        if (fileName.element.isBlank() || !fileName.element.contains(".")) {
                            fileName.element = "update_$version.apk"
                        }
                        Logger.logInfo("Download fileName: ${fileName.element}, dirPath: ${c.dirPath}")

                        // Any earlier copy and its .temp companion are deleted so the download
                        // starts with neither present; delete results are not checked.
                        val file = File(c.dirPath, fileName.element)
                        if (file.exists()) {
                            file.delete()
                        }

                        val file2 = File(c.dirPath, "${fileName.element}.temp")
                        if (file2.exists()) {
                            file2.delete()
                        }

                        val mgr = c.kDownloader as com.kdownloader.KDownloader
                        val d2 =
                            DownloadRequestBuilder(url, c.dirPath, fileName.element).build()

                        val fileNameView = d.findViewById<TextView>(R.id.file_name1)!!
                        fileNameView.text = fileName.element

                        val dialogView = d

                        // The listener gets the dialog, its root view in several parameters and
                        // the shared fileName reference.
                        val callback =
                            UpdateDownloadListener(dialogView, c, d, d, d, fileName, d)

                        d2.listener = callback

                        (mgr.delegate as com.kdownloader.internal.b).a(d2)

                        // The open button gets the same fileName reference, so it sees the name
                        // chosen above.
                        d.findViewById<AppCompatButton>(R.id.open_button)!!
                            .setOnClickListener(
                                ActionClickListener(c, 6, fileName),
                            )
                        // The dialog is shown only after every step above succeeded; any exception
                        // leaves it unshown.
                        DownloadDialog.dialog?.show()
                    } catch (e: Exception) {
                        // The error goes to LogTask only while AppConfig.isConnected is true and
                        // is dropped otherwise.
                        val message = "[ERROR] ${e.message}"
                        if (AppConfig.isConnected) {
                            LogTask(message, 0).execute()
                        }
                    }
                }
            }
            // owner is the EPG screen and argument the option whose key is the item id; on confirm
            // the item is selected first, then pinUnlocked is set.
            2 -> {
                val date = owner as EpgFragment
                val target = argument as IssueOption
                if (confirmed) {
                    val uid = target.key.toString()
                    date.selectItem(uid)
                    date.pinUnlocked = true
                }
            }
            3 -> {
                val owner2 = owner as KidsFragment
                val loading = argument as LoadingDialog?
                // The list may arrive after the kids tab was left: only its loading dialog is closed then.
                if (owner2.view == null) {
                    loading?.dismissIfShowing()
                    return
                }
                // A failed request hands no titles (MediaFetchTask still reports true): only the
                // loading dialog is closed then, in the else branch.
                if (confirmed && data != null) {
                    @Suppress("UNCHECKED_CAST")
                    val items = data as List<Album>
                    // actionsLayout is kept so its width can be read in the TV step below.
                    owner2.actionsLayout = owner2.requireView().findViewById(R.id.kids_recycler_content)
                    val loader = SharedHandler(owner2, 17)
                    val fragmentContext = owner2.context
                    val adapter =
                        AlbumAdapter2().apply {
                            // The adapter starts with the first album selected.
                            this.selectedIndex = 0
                            this.context = fragmentContext
                            this.albums = items
                            this.imageLoader = loader
                        }

                    // Setup recycler view based on mode (TV or Mobile)
                    owner2.apply {
                        // IS_TV_DEVICE chooses the TV grid; otherwise the mobile grid gets a
                        // 4-column GridLayoutManager.
                        if (AppConfig.IS_TV_DEVICE) {
                            recycler = requireView().findViewById(R.id.grid_tv)
                        } else {
                            recycler = requireView().findViewById(R.id.grid_mobile)
                            recycler!!.layoutManager = GridLayoutManager(fragmentContext, 4)
                            // The same 12 dp value goes to OneShotRunner and to the padding below;
                            // clipToPadding false lets items draw into that padding while
                            // scrolling.
                            val columns = dpToPx(12).toInt()
                            recycler!!.clipToPadding = false
                            recycler!!.addItemDecoration(OneShotRunner(columns))
                        }
                        if (AppConfig.IS_TV_DEVICE) {
                            // TV padding mixes 20 raw pixels on the sides and bottom with 56 dp
                            // converted to pixels at the top.
                            recycler!!.setPadding(20, dpToPx(56).toInt(), 20, 20)
                        } else {
                            val px12 = dpToPx(12).toInt()
                            recycler!!.setPadding(px12, px12, px12, px12)
                        }

                        recycler!!.adapter = adapter
                        // Keeps 20 off-screen item views, declares a fixed size and gives this
                        // list its own view pool instead of a shared one.
                        recycler!!.setItemViewCacheSize(20)
                        recycler!!.setHasFixedSize(true)
                        recycler!!.setRecycledViewPool(RecyclerView.RecycledViewPool())
                        recycler!!.visibility = View.VISIBLE
                    }

                    // For TV, use VerticalGridView to enable numColumns
                    if (AppConfig.IS_TV_DEVICE) {
                        val displaymetrics = DisplayMetrics()
                        owner2.requireActivity().windowManager.defaultDisplay.getMetrics(displaymetrics)
                        val innerWidth = owner2.actionsLayout!!.width
                        val maxWidth = owner2.dpToPx(owner2.maxWidth)

                        floor(innerWidth.toDouble() / maxWidth)

                        (owner2.recycler as VerticalGridView).setNumColumns(4)
                    }
                    // The loading dialog, which may be null, is closed one second after the grid
                    // is set up, on the main thread.
                    Handler(Looper.getMainLooper()).postDelayed({ loading?.dismissIfShowing() }, 1000)
                } else {
                    loading?.dismissIfShowing()
                }
            }
            // argument must be non-null when confirmed or the !! throws; openMedia always gets
            // true here.
            4 -> {
                val owner = owner as MainActivity
                val target1 = argument as Album?
                if (confirmed) {
                    owner.openMedia(target1!!, true)
                }
            }
            // Runs only while the fragment is attached and has a view; data 0 shows the empty
            // state, any other value shows the grid, and the optional text view is visible only in
            // the empty state.
            5 -> {
                val owner = owner as MediaFragment
                val fragmentToleranceSeconds = argument as AppCompatTextView?
                if (owner.isAdded) {
                    if (owner.view != null) {
                        owner.hideLoadingSkeleton()
                        if (data == 0) {
                            owner.showEmptyState()

                            fragmentToleranceSeconds?.visibility = android.view.View.VISIBLE
                        } else {
                            fragmentToleranceSeconds?.visibility = android.view.View.GONE
                            owner.showGrid()
                            // A stored position above 0 triggers a restore; after any attempt it
                            // is reset to 0 below, so each stored position is tried once.
                            val posToRestore = owner.carouselPosition
                            if (posToRestore > 0) {
                                val curHome = owner.childFragment
                                Logger.logInfo("🎯 Tentando restaurar posição: $posToRestore (homeFragment: ${curHome?.javaClass?.simpleName})")
                                val curHome1 = owner.childFragment
                                if (curHome1 is LeanbackFragmentV2) {
                                    val leanback = curHome1
                                    val pos = owner.carouselPosition
                                    try {
                                        // An index outside the row adapter only logs a warning and
                                        // schedules nothing.
                                        if (pos >= 0 && pos < leanback.rowAdapter.size()) {
                                            if (leanback.context != null) {
                                                // The overlay dialog is not shown while either
                                                // splash flag is set.
                                                if (!MainActivity.isSplashShowing && !MediaFragment.Companion.splashActive) {
                                                    // Kept in secondaryJob so the catch block below can
                                                    // close it.
                                                    leanback.secondaryJob =
                                                        LoadingDialog(leanback.requireContext()).apply { this.showMessage(leanback.getString(R.string.common_searching), true) }
                                                    Logger.logInfo("🎯 Loading sobreposto durante restauração de posição")
                                                }
                                            }
                                            // The restore runs 50 ms later on the fragment's
                                            // handler.
                                            leanback.handler.postDelayed(
                                                CarouselRestoreTask(leanback, pos, 0),
                                                50,
                                            )
                                        } else {
                                            val message = "⚠️ Posição inválida para restaurar: $pos (size: ${leanback.rowAdapter.size()})"
                                            val message1 = "[WARNING] $message"
                                            if (AppConfig.isConnected) {
                                                LogTask(message1, 0).execute()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        val err = "❌ Erro ao restaurar posição do carrossel: ${e.message}"
                                        val err1 = "[ERROR] $err"
                                        if (AppConfig.isConnected) {
                                            LogTask(err1, 0).execute()
                                        }

                                        // Closing and clearing the dialog is posted to the
                                        // handler, so both happen on the handler's thread.
                                        leanback.handler.post {
                                            leanback.secondaryJob?.dismissIfShowing()
                                            leanback.secondaryJob = null
                                        }
                                    }
                                } else if (curHome1 is MainFragment) {
                                    val home = curHome1
                                    val pos1 = owner.carouselPosition
                                    try {
                                        // MainFragment restores by scrolling its rvSection list;
                                        // without that view nothing is scheduled.
                                        val rv = home.view?.findViewById<RecyclerView>(R.id.rvSection)
                                        if (rv != null && pos1 >= 0) {
                                            if (home.context != null) {
                                                if (!MainActivity.isSplashShowing && !MediaFragment.Companion.splashActive) {
                                                    home.pendingJob = LoadingDialog(home.requireContext()).apply { this.showMessage(home.getString(R.string.common_searching), true) }
                                                    Logger.logInfo("🎯 Loading sobreposto durante restauração de scroll")
                                                }
                                            }
                                            home.handler.postDelayed(ScrollRestoreTask(rv, pos1, home, 1), 50)
                                        }
                                    } catch (e: Exception) {
                                        val err = "❌ Erro ao restaurar posição do scroll: ${e.message}"
                                        val err1 = "[ERROR] $err"
                                        if (AppConfig.isConnected) {
                                            LogTask(err1, 0).execute()
                                        }
                                        home.handler.post {
                                            home.pendingJob?.dismissIfShowing()
                                            home.pendingJob = null
                                        }
                                    }
                                } else {
                                    // An unknown child fragment only logs a warning, yet the
                                    // stored position is still reset below.
                                    Logger.logWarning("⚠️ homeFragment tipo desconhecido ao restaurar")
                                }
                                Logger.logInfo("🎯 Comando de restauração enviado, resetando lastCarouselPosition")
                                owner.carouselPosition = 0
                            } else {
                                Logger.logWarning("🎯 Nenhuma posição para restaurar (lastCarouselPosition = $posToRestore)")
                            }
                        }
                    }
                }
            }
            // argument is the awards adapter and data the chosen award option.
            6 -> {
                val owner = owner as ProfileFragment
                val dlg = argument as ItemAdapter

                val effectiveData = data as IssueOption

                // points (the cost) must be an Int; a cost above the user's points only shows a toast.
                if (effectiveData.points as Int > AppConfig.currentUser.points) {
                    ToastMaker.make(
                        1,
                        owner.requireContext(),
                        owner.getString(R.string.awards_insufficient_points),
                    ).show()
                } else {
                    // The task carries the award key as result and ActionCallback as target;
                    // ActionCallback holds the award, the fragment and the adapter.
                    val p0 = effectiveData.key as String
                    val mn1 = ActionCallback(data, 6, owner, dlg)
                    val gd = BackgroundApiTask(5)
                    gd.result = p0
                    gd.target = mn1
                    // The task is started with an empty argument array.
                    gd.execute(*arrayOf<String>())
                }

                // This check runs on every selection, whether the award was affordable or not.
                if (dlg.items.isEmpty()) {
                    owner.hideAwardsViews()
                }
            }
            // Used by the device rows built in branch 9: argument is their adapter, and data is
            // passed with it to DeviceUnlinkCallback, which the confirm dialog is shown with.
            7 -> {
                val owner = owner as ProfileFragment
                val p = argument as ItemAdapter
                val loading = ConfirmDialog(owner.requireContext())
                loading.show(DeviceUnlinkCallback(data, p, owner))
            }
            // Only the exact string CONFIRM starts SubscriptionHandler through CallbackTask; any
            // other value, null included, closes the dialog.
            8 -> {
                val owner = owner as DialogManager
                val d = argument as ProfileFragment

                if (data == "CONFIRM") {
                    val gt = SubscriptionHandler(d, owner)
                    val vh = CallbackTask()
                    vh.callback = gt
                    vh.execute()
                } else {
                    DialogManager.dismissDialog()
                }
            }
            9 -> {
                val owner = this.owner as ProfileFragment
                // The device list may arrive after the profile was left: there is nothing to show it in then.
                if (owner.view == null) return
                val dps = argument as RecyclerView
                if (confirmed) {
                    @Suppress("UNCHECKED_CAST")
                    val all = data as List<DeviceEntry>
                    // The current device is removed by id, so only other devices are listed.
                    val others =
                        all.filter { it.id != AppConfig.currentUser.deviceId }

                    val adapter =
                        ItemAdapter(3, owner.requireContext(), others as MutableList<DeviceEntry>).apply {
                            this.extra = TaggedCallback(owner, 7, this)
                        }

                    dps.layoutManager = LinearLayoutManager(owner.requireContext())
                    dps.adapter = adapter

                    // An empty list shows no_devices and hides the list; a failed request
                    // (confirmed false) only shows no_devices and leaves the list as it was.
                    if (others.isEmpty()) {
                        owner.requireView().findViewById<TextView>(R.id.no_devices)!!.visibility = View.VISIBLE
                        owner.requireView().findViewById<RecyclerView>(R.id.recycler_devices)!!.visibility = View.GONE
                    }
                }
                if (!confirmed) {
                    owner.requireView().findViewById<TextView>(R.id.no_devices)!!.visibility = View.VISIBLE
                }
            }
            else -> {
                // Every action value not matched above lands here: owner is an AppDialog and
                // argument a loading dialog.
                val c = owner as AppDialog
                val d = argument as LoadingDialog
                if (confirmed) {
                    @Suppress("UNCHECKED_CAST")
                    val epgList = data as MutableList<EpgChannel>

                    if (epgList.isNotEmpty()) {
                        // Only the first channel's programs are shown, and a null programs list
                        // throws here.
                        val epgItems = epgList[0].programs!!

                        val e = c.dialogview
                        val recyclerTimeshiftTv = e.findViewById<RecyclerView>(R.id.recycler_timeshift_tv)

                        // Sorting is skipped for 0 or 1 entries; ItemComparator(2) orders the list
                        // in place.
                        if (epgItems.size > 1) {
                            epgItems.sortWith(ItemComparator(2))
                        }

                        val adapter = ItemAdapter(5, c.context, epgItems)

                        recyclerTimeshiftTv.adapter = adapter
                        recyclerTimeshiftTv.setItemViewCacheSize(20)
                        recyclerTimeshiftTv.setHasFixedSize(true)
                        recyclerTimeshiftTv.setRecycledViewPool(RecyclerView.RecycledViewPool())
                        recyclerTimeshiftTv.layoutManager =
                            LinearLayoutManager(c.context)

                        // The adapter's extra is set to DialogItemListener(c, 2) after the adapter
                        // is attached.
                        adapter.extra = DialogItemListener(c, 2)
                    }
                }
                // The loading dialog closes after a confirmed result, an empty channel list or a
                // failure alike.
                d.dismissIfShowing()
            }
        }
    }
}
