/*
 * Drives a search screen with an on-screen keyboard, a suggestion list and a debounced search.
 * onViewCreated binds the views, resets to an empty query, starts a BackgroundApiTask and attaches
 * keyboard and focus listeners. updateSearchState writes the query, toggles the views and rebuilds
 * the suggestion rows from sourceItems. scheduleSearch replaces any pending PendingRunnable on the
 * main-looper handler and shows the loading bar while it waits. onDestroyView removes the pending
 * runnable and the focus listener so neither outlives the view.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melratec.ttv.R
import com.melratec.ttv.views.CustomKeyboard
import java.util.Locale

class SearchFragment : BaseFragment() {
    lateinit var search: TextView
    lateinit var btnClear: ImageView
    lateinit var emptyState: View
    lateinit var vFragment: View
    lateinit var sectionTitle: TextView
    lateinit var listContainer: LinearLayout
    lateinit var loadingBar: ProgressBar
    /**
     * Last runnable posted by scheduleSearch, kept so that a newer schedule or onDestroyView can
     * remove it before it runs.
     */
    var pendingSearch: PendingRunnable? = null
    var keyboard: CustomKeyboard? = null
    var focusListener: FocusChangeListener? = null

    val handler = Handler(Looper.getMainLooper())
    /**
     * Each non-immediate schedule waits this long, and the wait restarts if another schedule
     * arrives first.
     */
    val debounceDelayMs = 2000L
    /**
     * Suggestion rows are built only from this list, so it stays empty and shows nothing until it
     * is assigned.
     */
    var sourceItems: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onDestroyView(){
        pendingSearch?.let { handler.removeCallbacks(it) }
        // Local copy lets the nullable var be smart-cast for the listener removal.
        val focusListener = focusListener
        if (focusListener != null) {
            keyboard?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)
        }
        this.focusListener = null
        keyboard = null
        hideLoading()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        search = view.findViewById<TextView>(R.id.search_text)!!
        btnClear = view.findViewById<ImageView>(R.id.btn_clear_search)!!
        emptyState = view.findViewById<View>(R.id.search_empty_state)!!
        vFragment = view.findViewById<View>(R.id.vFragment)!!
        sectionTitle = view.findViewById<TextView>(R.id.search_section_title)!!
        listContainer = view.findViewById<LinearLayout>(R.id.container_searchs)!!
        loadingBar = view.findViewById<ProgressBar>(R.id.search_loading_bar)!!
        
        // Starts with an empty query, which shows the most-searched title and the top items.
        updateSearchState("")
        btnClear.setOnClickListener {
            updateSearchState("")
            // Clearing uses the debounced path, not an immediate search.
            scheduleSearch()
        }

        val searchCallback = SearchCallback(this, 0)
        val task = BackgroundApiTask(15)
        task.target = searchCallback
        task.execute(*arrayOf<String>())

        keyboard = view.findViewById(R.id.keyboard)
        keyboard!!.listener = SearchCallback(this, 1)
        focusListener = FocusChangeListener(this, keyboard!!, 1)
        // Registered on the keyboard's tree, so onDestroyView must remove it through the same
        // keyboard.
        keyboard!!.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        keyboard!!.requestFocus()
    }

    fun addSuggestionView(context: Context, label: CharSequence, query: String) {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_top_search, listContainer, false) as TextView
        itemView.text = label
        itemView.setOnClickListener {
            updateSearchState(query)
            // Tapping a suggestion skips the debounce and searches at once.
            scheduleSearch(true)
        }
        listContainer.addView(itemView)
    }

    fun updateSuggestions() {
        // Returns early when detached, since rows need a context to inflate.
        val context = context ?: return
        listContainer.removeAllViews()
        val query = search.text.toString().trim()
        // The query is trimmed, so a whitespace-only query also lands here and lists up to 20
        // source items.
        if (query.isEmpty()) {
            sectionTitle.visibility = View.VISIBLE
            sourceItems.take(20).forEach {
                addSuggestionView(context, it, it)
            }
            return
        }

        // Matches at the start of an item come first; at most 8 results in total
        val needle = query.trim()
        // Case-insensitive search. For example, the query "an" over ["Banana","Anna","Dan"] gives
        // the prefix match Anna and the other matches Banana and Dan; 7 slots remain, so the
        // result is Anna, Banana, Dan.
        val matches: List<TextMatch> = if (needle.isNotEmpty() && sourceItems.isNotEmpty()) {
            val lowerNeedle = needle.lowercase(Locale.ROOT)
            val prefixMatches = ArrayList<TextMatch>(8)
            val otherMatches = ArrayList<TextMatch>(8)
            for (item in sourceItems) {
                val start = item.lowercase(Locale.ROOT).indexOf(lowerNeedle)
                if (start < 0) {
                    continue
                }
                val match = TextMatch(item, start, lowerNeedle.length + start)
                if (start == 0) {
                    prefixMatches.add(match)
                } else {
                    otherMatches.add(match)
                }
                // Once 8 prefix matches are found, the scan stops and no other matches are used.
                if (prefixMatches.size >= 8) {
                    break
                }
            }
            val remaining = 8 - prefixMatches.size
            if (remaining <= 0) {
                prefixMatches.take(8)
            } else {
                prefixMatches + otherMatches.take(remaining)
            }
        } else {
            emptyList()
        }
        if (matches.isEmpty()) {
            sectionTitle.visibility = View.GONE
            return
        }
        sectionTitle.visibility = View.VISIBLE
        matches.forEach { match ->
            val spannable = SpannableString(match.text).apply {
                // Bolds the matched range [start, end) within the item text.
                if (match.start >= 0 && match.end > match.start) {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        match.start,
                        match.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The row shows the styled text but searches with the plain item text.
            addSuggestionView(context, spannable, match.text)
        }
    }

    fun scheduleSearch(immediate: Boolean = false) {
        Logger.logInfo("searchContent")
        val delayMs = if (immediate) 0L else debounceDelayMs
        pendingSearch?.let { handler.removeCallbacks(it) }

        val runnable = PendingRunnable(this, 1)
        pendingSearch = runnable
        // An immediate search hides the bar. Otherwise the bar fades in only when it is not
        // already fully shown, so repeated keystrokes don't restart the animation.
        if (immediate) {
            hideLoading()
        } else if (::loadingBar.isInitialized) {
            loadingBar.apply {
                if (visibility != View.VISIBLE || alpha != 1f) {
                    animate().cancel()
                    visibility = View.VISIBLE
                    animate().alpha(1f).setDuration(150).start()
                }
            }
        }
        handler.postDelayed(runnable, delayMs)
    }

    fun hideLoading() {
        if (!::loadingBar.isInitialized) {
            return
        }
        loadingBar.apply {
            // Cancels any running fade-in before fading out over 150 ms, then runs PendingRunnable
            // mode 0.
            animate().cancel()
            animate()
                .alpha(0f)
                .setDuration(150)
                .withEndAction(PendingRunnable(this@SearchFragment, 0))
                .start()
        }
    }

    fun updateSearchState(query: CharSequence) {
        search.text = query
        // The clear button checks isNotEmpty but the other views check isNotBlank, so "  " shows
        // the clear button while the empty state stays visible.
        val hasText = query.isNotBlank()
        btnClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE
        emptyState.visibility = if (hasText) View.GONE else View.VISIBLE
        vFragment.visibility = if (hasText) View.VISIBLE else View.GONE
        sectionTitle.setText(
            if (hasText) R.string.search_suggestions else R.string.search_most_searched
        )
        // Rebuilds the rows from the text just set.
        updateSuggestions()
    }

}
