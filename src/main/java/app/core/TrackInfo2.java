/*
 * Immutable holder for a track's mime type, size and language, with two shared comparator
 * instances named DESCENDING and ASCENDING built from IndexedComparator with different indices.
 */
package app.core;

public final class TrackInfo2 {
    public static final IndexedComparator DESCENDING = new IndexedComparator(15);
    public static final IndexedComparator ASCENDING = new IndexedComparator(14);

    public final int width;
    public final int height;
    public final String mimeType;
    public final String language;

    /**
     * The argument order differs from the field order: the mime type comes first.
     */
    public TrackInfo2(String mimeType, int width, int height, String language) {
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.language = language;
    }
}
