/*
 * Bundles one loaded page of items with the filter that produced it, its page index and the time
 * it was loaded.
 */
package app.core;

import java.util.ArrayList;

public final class ListResult {
    public final ArrayList items;
    public final SearchFilter filter;
    public final int pageIndex;
    public final long loadedAt;

    public ListResult(final ArrayList items, final SearchFilter filter, final int pageIndex, final long loadedAt) {
        this.items = items;
        this.filter = filter;
        this.pageIndex = pageIndex;
        this.loadedAt = loadedAt;
    }
}
