/*
 * Immutable snapshot of playlist content: variant and rendition lists, a header Format, extras,
 * metadata and tags, plus a de-duplicated list of every URL those lists reference. rebuild filters
 * the three kept item lists by index against a list of SemanticVersion selections and builds a new
 * snapshot from what remains.
 */
package app.core;

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;

import com.google.android.exoplayer2.Format;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ContentSnapshot extends SnapshotBase {
    public static final ContentSnapshot EMPTY;
    public final Format header;
    public final List tags;
    public final Map metadata;
    public final List primaryItems;
    public final List tertiaryItems;
    public final List secondaryItems;
    public final List extras;
    /**
     * Holds distinct URLs in first-seen order: variants first, then each rendition list in
     * constructor order. For example, variant urls A, B, A and a rendition at B give [A, B].
     */
    public final List uris;

    public ContentSnapshot(String str, List list, List list2, List list3, List list4, List list5, List list6, Format mediaItem, List list7, boolean selected, Map map, List list8) {
        super(str, list, selected);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list2.size(); i++) {
            HlsMultivariantPlaylist.Variant album = (HlsMultivariantPlaylist.Variant) list2.get(i);
            Uri uri = album.url;
            if (!arrayList.contains(uri)) {
                arrayList.add(uri);
            }
        }
        addUniqueUris(list3, arrayList);
        addUniqueUris(list4, arrayList);
        addUniqueUris(list5, arrayList);
        addUniqueUris(list6, arrayList);
        // unmodifiableList wraps rather than copies, so later changes to a caller's list still
        // show through. Every list except list7 must be non-null.
        this.uris = Collections.unmodifiableList(arrayList);
        this.primaryItems = Collections.unmodifiableList(list2);
        Collections.unmodifiableList(list3);
        this.secondaryItems = Collections.unmodifiableList(list4);
        this.tertiaryItems = Collections.unmodifiableList(list5);
        Collections.unmodifiableList(list6);
        this.header = mediaItem;
        this.extras = list7 != null ? Collections.unmodifiableList(list7) : null;
        this.metadata = Collections.unmodifiableMap(map);
        this.tags = Collections.unmodifiableList(list8);
    }

    public static void addUniqueUris(List entries, ArrayList uris) {
        for (int i = 0; i < entries.size(); i++) {
            Uri uri = ((HlsMultivariantPlaylist.Rendition) entries.get(i)).url;
            if (!uris.contains(uri)) {
                uris.add(uri);
            }
        }
    }

    /**
     * Keeps items[i] when some filter has minor equal to kind and patch equal to i, in item order
     * and at most once each. For kind 1, filters (1,0), (1,2) and (0,1) applied to items [a, b, c]
     * give [a, c].
     */
    public static ArrayList filterByKind(List items, int kind, List filters) {
        ArrayList arrayList = new ArrayList(filters.size());
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            for (int j = 0; j < filters.size(); j++) {
                SemanticVersion version = (SemanticVersion) filters.get(j);
                if (version.minor == kind && version.patch == i) {
                    arrayList.add(item);
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Kinds 0, 1 and 2 select primary, secondary and tertiary items. The other two rendition lists
     * become empty, and the constructor call recomputes uris from what remains.
     */
    @Override
    public final Object rebuild(List filters) {
        Format format = this.header;
        List list2 = this.extras;
        List primaryFiltered = filterByKind(this.primaryItems, 0, filters);
        List emptyFilter = Collections.EMPTY_LIST;
        List secondaryFiltered = filterByKind(this.secondaryItems, 1, filters);
        List tertiaryFiltered = filterByKind(this.tertiaryItems, 2, filters);
        Map metadata = this.metadata;
        boolean z = this.isLocal;
        List list4 = this.tags;
        return new ContentSnapshot(this.id, this.entries, primaryFiltered, emptyFilter, secondaryFiltered, tertiaryFiltered, emptyFilter, format, list2, z, metadata, list4);
    }

    static {
        List list = Collections.EMPTY_LIST;
        EMPTY = new ContentSnapshot("", list, list, list, list, list, list, null, list, false, Collections.EMPTY_MAP, list);
    }
}
