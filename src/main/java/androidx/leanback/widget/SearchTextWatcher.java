/*
 * Queues a search each time the text changes by posting the given runnable to the search bar's
 * handler, unless the bar is recognizing. Only onTextChanged acts; the other two callbacks do
 * nothing.
 */
package androidx.leanback.widget;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.leanback.widget.SearchBar;

public final class SearchTextWatcher implements TextWatcher {
    public final Runnable searchRunnable;
    public final SearchBar searchBar;

    public SearchTextWatcher(SearchBar searchBar, Runnable searchRunnable) {
        this.searchBar = searchBar;
        this.searchRunnable = searchRunnable;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        SearchBar bar = this.searchBar;
        Handler handler = bar.mHandler;
        // While mRecognizing is true the method returns before touching the handler, so no search
        // is queued or cancelled.
        if (bar.mRecognizing) {
            return;
        }
        Runnable runnable = this.searchRunnable;
        // Removing before posting keeps at most one pending search runnable, so rapid edits
        // collapse into one search.
        handler.removeCallbacks(runnable);
        // post runs the runnable later on the handler's thread, not inside this callback.
        handler.post(runnable);
    }
}
