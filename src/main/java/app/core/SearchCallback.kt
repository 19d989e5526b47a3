package app.core

/**
 * Results for the search screen. Kind 0: the most searched titles (BackgroundApiTask type 15,
 * strings from toSearchTop) become the suggestion source. Kind 1: a key of the on-screen keyboard:
 * a text value is typed at the end of the query, a null value or a false result erases the last
 * character; the search then waits for the debounce.
 */
class SearchCallback(val fragment: SearchFragment, val kind: Int) : ResultCallback2 {
    override fun onResult(result: Boolean?, value: Any?) {
        when (kind) {
            0 -> {
                if (result == true && value is List<*>) {
                    fragment.sourceItems = value.map { it.toString() }
                    if (fragment.view != null) {
                        fragment.updateSuggestions()
                    }
                }
            }
            else -> {
                val current = fragment.search.text.toString()
                val typed = if (result == false || value == null) current.dropLast(1) else current + value.toString()
                fragment.updateSearchState(typed)
                fragment.scheduleSearch()
            }
        }
    }
}
