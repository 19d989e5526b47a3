/*
 * Handles results from the settings cards and dialogs, with the constructor code what choosing the
 * action. Most codes flip a flag, redraw the clicked card's border through setCardBorder, persist
 * the new value and show a toast. Other codes open option, input or list dialogs whose callbacks
 * come back into this class under another code: the block-channel list returns through 3 and the
 * PIN input through 4. Any code outside 0 to 13 opens the time-zone picker. Each toggle that
 * redraws a border needs obj to be the clicked View and throws if it is null.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melratec.ttv.MainActivity
import com.melratec.ttv.R
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

class SettingsHandler constructor(
    private val fragment: SettingsFragment,
    val what: Int
) : ResultCallback2 {

    /**
     * Only code 3 reads i, where true adds and false or null removes; depending on the code, obj
     * carries the clicked View, a channel id String or the entered text.
     */
    override fun onResult(i: Boolean?, obj: Any?) {
        val mainActivity: MainActivity
        val str: String
        when (what) {
            0 -> {
                val user = AppConfig.currentUser
                // Adult content lives on the current user and is saved through saveSettings rather
                // than database.save; updateAdultMenu runs first so the activity menu reflects the
                // new value.
                user.adult_content = !user.adult_content

                val setCardBorder = obj as View?

                val setting = AppConfig.currentUser.adult_content
                fragment.setCardBorder(setCardBorder!!, setting)

                (fragment.activity as MainActivity).updateAdultMenu()

                fragment.saveSettings()
            }

            1 -> {
                val arrayList: ArrayList<IssueOption> = ArrayList()
                arrayList.add(IssueOption(fragment.getString(R.string.settings_language_system), "system"))
                arrayList.add(IssueOption(fragment.getString(R.string.settings_language_portuguese), "pt"))
                arrayList.add(IssueOption(fragment.getString(R.string.settings_language_english), "en"))
                arrayList.add(IssueOption(fragment.getString(R.string.settings_language_spanish), "es"))

                // Obter idioma atual
                val prefs = fragment.requireContext().getSharedPreferences("language_preferences", Context.MODE_PRIVATE)
                // A missing key and a stored null both fall back to pt, and that value goes to the
                // dialog as the current choice.
                val currentLang = prefs.getString("selected_language", "pt") ?: "pt"

                val dialogManager = DialogManager(fragment.requireContext())
                // Each IssueOption pairs a shown label with a language value; ActionCallback gets
                // the list, code 2 and the current language.
                dialogManager.showOptions(R.drawable.ic_settings, fragment.getString(R.string.settings_language_title), arrayList, ActionCallback(arrayList, 2, currentLang, fragment))
            }

            2 -> {
                val channelList = AppConfig.channelList
                val itemAdapter = ItemAdapter(channelList, fragment.requireContext())
                // Toggles in the channel list are routed to a new handler with code 3, which
                // expects obj to be the channel id String.
                itemAdapter.extra = SettingsHandler(fragment, 3)

                val dialogManager2 = DialogManager(fragment.requireContext())
                val description = fragment.getString(R.string.settings_block_channels_select)
                val done = fragment.getString(R.string.settings_block_channels_done)
                dialogManager2.buildDialog(R.drawable.ic_settings, description, false, BlockedCallback(0))
                // The dialog is read back through the static DialogManager.dialog after
                // buildDialog; every lookup is null-safe, so a missing dialog or view just skips
                // that step.
                DialogManager.dialog?.setCancelable(true)
                DialogManager.dialog
                    ?.findViewById<AppCompatButton>(R.id.dialog_ok)?.text = done
                DialogManager.dialog
                    ?.findViewById<AppCompatButton>(R.id.dialog_ok)?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)

                val recyclerContainer = DialogManager.dialog
                    ?.findViewById<LinearLayout>(R.id.recycler_container)
                // Without the container the RecyclerView stays null, and the layout manager and
                // adapter are never attached.
                val rv: RecyclerView? = if (recyclerContainer != null) {
                    recyclerContainer.findViewById<RecyclerView>(R.id.custom_reycler)
                } else {
                    null
                }

                DialogManager.dialog?.findViewById<Guideline>(R.id.guideline1)?.setGuidelinePercent(-0.2f)

                val linearLayoutManager = LinearLayoutManager(dialogManager2.getContext())
                rv?.layoutManager = linearLayoutManager
                rv?.adapter = itemAdapter
                recyclerContainer?.visibility = View.VISIBLE
            }

            3 -> {
                // true adds the channel and false or null removes it; the in-memory list changes
                // before the database write, and a database error is only logged while the
                // in-memory change stays.
                if (i == true) {
                    AppConfig.favoriteList.add(obj as String)
                    mainActivity = fragment.activity as MainActivity
                    try {
                        Logger.logInfo("[SQLITE] --> addBlockedChannel (" + obj as String + ")")
                        val writableDatabase: SQLiteDatabase = mainActivity.database.writableDatabase
                        val contentValues: ContentValues = ContentValues()
                        contentValues.put("channel_id", obj as String)
                        // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so blocking an id
                        // that is already stored replaces its row instead of failing.
                        writableDatabase.insertWithOnConflict("blocked_channels", null, contentValues, 5)
                        writableDatabase.close()
                        return
                    } catch (e: Exception) {
                        str = "[SQLITE] --> addBlockedChannel --> "
                        Strings.logError(str, e.message)
                        return
                    }
                }
                AppConfig.favoriteList.remove(obj as String)
                mainActivity = fragment.activity as MainActivity
                try {
                    Logger.logInfo("[SQLITE] --> removeBlockedChannel (" + obj as String + ")")
                    val writableDatabase2: SQLiteDatabase = mainActivity.database.writableDatabase
                    // Deletes by a bound channel_id argument; an id that is not stored changes no
                    // rows and raises no error.
                    writableDatabase2.delete("blocked_channels", "channel_id = ?", arrayOf(obj as String))
                    writableDatabase2.close()
                    return
                } catch (e2: Exception) {
                    str = "[SQLITE] --> removeBlockedChannel --> "
                    Strings.logError(str, e2.message)
                    return
                }
            }

            4 -> {
                // Stores obj.toString() as the parental PIN, so a null obj would be saved as the
                // text null.
                AppConfig.currentUser.parentalPassword = obj.toString()
                fragment.saveSettings()
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_pin_changed_success),
                    Toast.LENGTH_SHORT
                ).show()
            }

            5 -> {
                // Each of these toggles saves its flag as the string true or false under a key
                // spelled like the AppConfig field.
                AppConfig.AUTO_RESTORE_LAST_CHANNEL = !AppConfig.AUTO_RESTORE_LAST_CHANNEL
                val setCardBorder2 = obj as View?
                val autoRestoreLastChannel = AppConfig.AUTO_RESTORE_LAST_CHANNEL
                fragment.setCardBorder(setCardBorder2!!, autoRestoreLastChannel)
                (fragment.activity as MainActivity).database.save("AUTO_RESTORE_LAST_CHANNEL", AppConfig.AUTO_RESTORE_LAST_CHANNEL.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_success_applied),
                    Toast.LENGTH_LONG
                ).show()
            }

            6 -> {
                // Highlight, adult channel and splash changes show a restart toast, while the
                // other toggles show a success toast.
                AppConfig.SHOW_TV_HIGHLIGHT = !AppConfig.SHOW_TV_HIGHLIGHT
                val setCardBorder3 = obj as View?
                val showTvHighlight = AppConfig.SHOW_TV_HIGHLIGHT
                fragment.setCardBorder(setCardBorder3!!, showTvHighlight)
                (fragment.activity as MainActivity).database.save("SHOW_TV_HIGHLIGHT", AppConfig.SHOW_TV_HIGHLIGHT.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_restart_to_apply),
                    Toast.LENGTH_LONG
                ).show()
            }

            7 -> {
                AppConfig.NERD_STATISTICS = !AppConfig.NERD_STATISTICS
                val setCardBorder4 = obj as View?
                val nerdStatistics = AppConfig.NERD_STATISTICS
                fragment.setCardBorder(setCardBorder4!!, nerdStatistics)
                (fragment.activity as MainActivity).database.save("NERD_STATISTICS", AppConfig.NERD_STATISTICS.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_success_applied),
                    Toast.LENGTH_LONG
                ).show()
            }

            8 -> {
                // This is the global ADULT_CHANNEL flag saved in the database, separate from the
                // per-user adult_content that code 0 toggles.
                AppConfig.ADULT_CHANNEL = !AppConfig.ADULT_CHANNEL
                val setCardBorder5 = obj as View?
                val adultChannel = AppConfig.ADULT_CHANNEL
                fragment.setCardBorder(setCardBorder5!!, adultChannel)
                (fragment.activity as MainActivity).database.save("ADULT_CHANNEL", AppConfig.ADULT_CHANNEL.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_restart_to_apply),
                    Toast.LENGTH_LONG
                ).show()
            }

            9 -> {
                // Unlike the other toggles, the border shows the opposite of the flag, which is
                // saved as it is under HIDE_STARTUP_SPLASH.
                AppConfig.HIDE_STARTUP_SPLASH = !AppConfig.HIDE_STARTUP_SPLASH
                // A plain as View cast is used here, so a null obj throws just as the !! in the
                // other toggles does.
                fragment.setCardBorder(obj as View, !AppConfig.HIDE_STARTUP_SPLASH)
                (fragment.activity as MainActivity).database.save("HIDE_STARTUP_SPLASH", AppConfig.HIDE_STARTUP_SPLASH.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_restart_to_apply),
                    Toast.LENGTH_LONG
                ).show()
            }

            10 -> {
                // The entered PIN comes back to a handler with code 4, which saves it and shows a
                // toast.
                DialogManager(fragment.requireContext()).showInput(
                    R.drawable.ic_settings,
                    fragment.getString(R.string.dialog_pin_input_title),
                    fragment.getString(R.string.dialog_button_save),
                    4,
                    4,
                    true,
                    SettingsHandler(fragment, 4)
                )
            }

            11 -> {
                // The key keeps the field's BACKGROUNG spelling, so any read of this setting has
                // to use the same string.
                AppConfig.CHANNEL_LOADING_BACKGROUNG = !AppConfig.CHANNEL_LOADING_BACKGROUNG
                val setCardBorder6 = obj as View?
                val channelLoadingBackground = AppConfig.CHANNEL_LOADING_BACKGROUNG
                fragment.setCardBorder(setCardBorder6!!, channelLoadingBackground)
                (fragment.activity as MainActivity).database.save(
                    "CHANNEL_LOADING_BACKGROUNG",
                    AppConfig.CHANNEL_LOADING_BACKGROUNG.toString()
                )
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_success_applied),
                    Toast.LENGTH_LONG
                ).show()
            }

            12 -> {
                AppConfig.TRAILER_AUTOPLAY = !AppConfig.TRAILER_AUTOPLAY
                val setCardBorder7 = obj as View?
                val trailerAutoplay = AppConfig.TRAILER_AUTOPLAY
                fragment.setCardBorder(setCardBorder7!!, trailerAutoplay)
                (fragment.activity as MainActivity).database.save("TRAILER_AUTOPLAY", AppConfig.TRAILER_AUTOPLAY.toString())
                Toast.makeText(
                    fragment.context,
                    fragment.getString(R.string.toast_success_applied),
                    Toast.LENGTH_LONG
                ).show()
            }

            13 -> {
                // Handler de volume do trailer
                val clickedView = obj as? View

                // Volumes are given as strings from 0.0 to 1.0, and ActionCallback receives them
                // with code 1.
                val options = arrayOf(
                    IssueOption(fragment.getString(R.string.trailer_volume_mute), "0.0"),
                    IssueOption(fragment.getString(R.string.trailer_volume_low), "0.4"),
                    IssueOption(fragment.getString(R.string.trailer_volume_medium), "0.7"),
                    IssueOption(fragment.getString(R.string.trailer_volume_high), "1.0")
                )
                val arrayList = ArrayList(options.asList())

                val dialogManager3 = DialogManager(fragment.requireContext())
                dialogManager3.showOptions(
                    R.drawable.ic_settings,
                    fragment.getString(R.string.settings_trailer_volume_select),
                    arrayList,
                    ActionCallback(arrayList, 1, clickedView, fragment)
                )
            }

            else -> {
                val arrayList2: ArrayList<IssueOption> = ArrayList()
                // Builds one entry per available ID, labelled with its raw offset, which leaves
                // daylight saving out.
                for (timeZone in TimeZone.getAvailableIDs()) {
                    val timeZone2: TimeZone = TimeZone.getTimeZone(timeZone)
                    val rawOffset: Int = timeZone2.getRawOffset()
                    val sb: StringBuilder = StringBuilder()
                    sb.append("UTC")
                    sb.append(if (rawOffset < 0) "-" else "+")
                    // rawOffset is in milliseconds. For example, -10800000 gives 10800 s, which is
                    // 3 hours and 0 minutes, so the label is UTC-03:00. 19800000 gives 5 hours and
                    // (19800-18000)/60 = 30 minutes, so the label is UTC+05:30.
                    val abs: Int = Math.abs(rawOffset) / 1000
                    val i4 = abs / 3600
                    val i5 = (abs - (i4 * 3600)) / 60
                    // Hours and minutes are padded to two digits, and an offset of zero gets the +
                    // sign.
                    sb.append(if (i4 < 10) "0" else "")
                    sb.append(i4)
                    sb.append(":")
                    sb.append(if (i5 < 10) "0" else "")
                    sb.append(i5)
                    val sb2 = sb.toString()
                    val locale = Locale.ROOT
                    // An ID is left out when its lowercase form contains any listed word anywhere,
                    // since the match is on substrings.
                    if (!timeZone2.getID().lowercase(locale).contains("africa", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("antarctica", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("asia", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("indian", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("iran", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("israel", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("israel", false as Boolean) &&
                        !timeZone2.getID().lowercase(locale).contains("arctic", false as Boolean)
                    ) {
                        // The label is the ID followed by the offset, and the value is the offset
                        // without the UTC prefix, for example -03:00.
                        arrayList2.add(
                            IssueOption(
                                timeZone2.getID() + " (" + sb2 + ")",
                                sb2.replace("UTC", "")
                            )
                        )
                    }
                }
                // Sorting is skipped for zero or one entries; otherwise BadgePriorityComparator(6)
                // sets the order.
                if (arrayList2.size > 1) {
                    java.util.Collections.sort(arrayList2, BadgePriorityComparator(6))
                }

                val dialogManager4 = DialogManager(fragment.requireContext())
                // TaggedCallback receives the filtered list with tag 0 along with the fragment.
                dialogManager4.showOptions(R.drawable.ic_settings, fragment.getString(R.string.settings_timezone_select), arrayList2, TaggedCallback(arrayList2, 0, fragment))
            }
        }
    }
}
