/*
 * Holds a parsed timed-text subtitle tree together with its styles, regions and base64 images, and
 * works out which cues show at a given time. The constructor gathers every event time from the
 * root into a sorted array, which keyAt, indexOfKey and size read. buildCues walks the tree at one
 * time: image regions become bitmap cues, and text regions are stripped of deleted spans and extra
 * whitespace, then take their region's placement. The fields are typed Object, so each method
 * casts them back to what the constructor stored.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Collections;

import com.google.android.exoplayer2.util.Util;

/**
 * A parsed timed-text subtitle: its event times and the cues shown at a given time. Moved out of
 * FragmentNavigator, whose decompiled class held it next to the tab navigation; nothing builds
 * one at present.
 */
public final class SubtitleTimeline implements SubtitleSource {
    /**
     * holder is the root node, values the long[] of event times, store the unmodifiable styles
     * map, host the regions by id and backStack the base64 images by id.
     */
    public Object holder;
    public Object values;
    public Object store;
    public Object host;
    public Object backStack;

    public SubtitleTimeline(SubtitleNode root, HashMap styles, HashMap regions, HashMap images) {
        this.holder = root;
        this.host = regions;
        this.backStack = images;
        this.store = Collections.unmodifiableMap((Map)styles);
        // A TreeSet sorts the times and drops duplicates, so collected times {5, 2, 5} become the
        // array [2, 5].
        TreeSet eventTimes = new TreeSet();
        root.collectEventTimes(eventTimes, false);
        long[] times = new long[eventTimes.size()];
        int n = 0;
        Iterator iterator = eventTimes.iterator();
        while (iterator.hasNext()) {
            times[n] = (Long)iterator.next();
            ++n;
        }
        this.values = times;
    }

    @Override
    public List buildCues(long l) {
        SubtitleNode root = (SubtitleNode)this.holder;
        Map styles = (Map)this.store;
        HashMap regions = (HashMap)this.host;
        HashMap images = (HashMap)this.backStack;
        ArrayList imageRegions = new ArrayList<>();
        root.collectImages(l, root.regionId, imageRegions);
        TreeMap textRegions = new TreeMap<>();
        root.collectText(l, false, root.regionId, textRegions);
        root.applyStyles(l, styles, regions, root.regionId, textRegions);
        ArrayList cues = new ArrayList<>();
        int size = imageRegions.size();
        int n = 0;
        while (n < size) {
            Pair pair = (Pair)imageRegions.get(n);
            ++n;
            String encoded = (String)images.get(pair.second);
            // An image id with no data in images gives no cue.
            if (encoded == null) {
                continue;
            }
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            SubtitleRegion region = (SubtitleRegion)regions.get(pair.first);
            // Throws NullPointerException when the region id is not in regions, here and for text
            // regions below.
            region.getClass();
            cues.add(new SubtitleCue(null, null, null, bitmap, region.line, 0, region.lineAnchor, region.position, 0, Integer.MIN_VALUE, -3.4028235E38f, region.width, region.height, false, -16777216, region.verticalType, 0.0f));
        }
        for (Map.Entry entry : (Set<Map.Entry>)textRegions.entrySet()) {
            SubtitleRegion region = (SubtitleRegion)regions.get(entry.getKey());
            region.getClass();
            CueBuilder cueBuilder = (CueBuilder)entry.getValue();
            CharSequence text = cueBuilder.text;
            text.getClass();
            SpannableStringBuilder builder = (SpannableStringBuilder)text;
            // Deleted spans are removed before the whitespace clean-up, so spaces they leave
            // behind are collapsed as well.
            for (DeletedTextSpan span : builder.getSpans(0, builder.length(), DeletedTextSpan.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into one
            for (int i = 0; i < builder.length(); ++i) {
                if (builder.charAt(i) == ' ') {
                    int end = i + 1;
                    while (end < builder.length() && builder.charAt(end) == ' ') {
                        ++end;
                    }
                    // For "a   b" with i = 1, end stops at 4 and extra is 2; delete(1, 3) leaves
                    // "a b".
                    int extra = end - (i + 1);
                    if (extra > 0) {
                        builder.delete(i, extra + i);
                    }
                }
            }
            // Runs are now single spaces, so at most one leading space is left.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // Drops the one space that can follow a newline.
            for (int i = 0; i < builder.length() - 1; ++i) {
                if (builder.charAt(i) != '\n' || builder.charAt(i + 1) != ' ') continue;
                builder.delete(i + 1, i + 2);
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Drops the one space that can come before a newline.
            for (int i = 0; i < builder.length() - 1; ++i) {
                if (builder.charAt(i) != ' ' || builder.charAt(i + 1) != '\n') continue;
                builder.delete(i, i + 1);
            }
            // Only one trailing newline is removed.
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region's placement replaces whatever placement the builder held.
            cueBuilder.line = region.line;
            cueBuilder.lineType = region.lineType;
            cueBuilder.lineAnchor = region.lineAnchor;
            cueBuilder.position = region.position;
            cueBuilder.size = region.width;
            cueBuilder.textSize = region.textSize;
            cueBuilder.textSizeType = region.textSizeType;
            cueBuilder.verticalType = region.verticalType;
            cues.add(cueBuilder.build());
        }
        return cues;
    }

    @Override
    public long keyAt(int n) {
        // n must be in 0..size()-1; otherwise the array access throws.
        return ((long[])this.values)[n];
    }

    /**
     * Returns the index from Util.binarySearchCeil when it lies inside the array, else -1.
     */
    @Override
    public int indexOfKey(long l) {
        long[] lArray = (long[])this.values;
        // With inclusive and stayInBounds both false, the result is the first time strictly after
        // l: with times [2, 5], l = 2 gives 1, and l = 5 gives 2, which is returned as -1.
        int n = Util.binarySearchCeil(lArray, l, false, false);
        if (n < lArray.length) {
            return n;
        }
        return -1;
    }

    @Override
    public int size() {
        return ((long[])this.values).length;
    }
}
