/*
 * Multiset entry view that pairs a TreeMultiset with an entry object and reports that entry's
 * element and count.
 */
package app.core;

import com.google.common.collect.TreeMultiset;

public final class MultisetEntry extends AbstractEntry {
    public final TreeMultiset multiset;
    public final com.google.common.collect.cs entry;

    public MultisetEntry(TreeMultiset treeMultiset, com.google.common.collect.cs entry) {
        super(0);
        this.multiset = treeMultiset;
        this.entry = entry;
    }

    @Override
    public final int getCount() {
        // A stored count of zero falls back to a live count lookup in the multiset; any other
        // stored value is returned as is.
        int v = this.entry.b;
        if(v == 0) {
            return this.multiset.count(this.entry.a_3);
        }
        return v;
    }

    @Override
    public final Object getElement() {
        return this.entry.a_3;
    }
}
