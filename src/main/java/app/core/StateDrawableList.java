/*
 * Maps view state sets to corner sizes, picking the first entry that matches the current state, in
 * the manner of a state-list drawable. Entries come from addState, from fromDefault, or from the
 * item children of an XML element via inflateStates, and are kept in insertion order in two
 * parallel arrays counted by stateCount. A default size is kept for lookups that find no match.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import com.melratec.ttv.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public final class StateDrawableList
{
    public CornerSize defaultDrawable;
    public CornerSize[] drawables;
    public int[][] stateSets;
    /**
     * Number of used slots in stateSets and drawables; slots past it are unused.
     */
    public int stateCount;

    public StateDrawableList() {
        this.stateSets = new int[10][];
        this.drawables = new CornerSize[10];
    }
    
    public static StateDrawableList fromDefault(final CornerSize cornerSize) {
        final StateDrawableList list = new StateDrawableList();
        list.addState(StateSet.WILD_CARD, cornerSize);
        return list;
    }
    
    public final void addState(final int[] defaultStateSet, final CornerSize defaultDrawable) {
        // The first entry, and any entry with an empty state set, becomes the default; a later
        // empty set replaces an earlier default.
        if (stateCount == 0 || defaultStateSet.length == 0) {
            this.defaultDrawable = defaultDrawable;
        }
        // Grows both arrays by ten when full, so an eleventh entry moves them from 10 to 20 slots.
        if (stateCount >= stateSets.length) {
            final int[][] stateSets = new int[stateCount + 10][];
            System.arraycopy(this.stateSets, 0, stateSets, 0, stateCount);
            this.stateSets = stateSets;
            final CornerSize[] drawables = new CornerSize[stateCount + 10];
            System.arraycopy(this.drawables, 0, drawables, 0, stateCount);
            this.drawables = drawables;
        }
        stateSets[stateCount] = defaultStateSet;
        drawables[stateCount] = defaultDrawable;
        ++stateCount;
    }
    
    public final CornerSize getDrawable(final int[] stateSet) {
        final int[][] stateSets = this.stateSets;
        int n = 0;
        while (true) {
            if (n >= stateCount) {
                n = -1;
                break;
            }
            if (StateSet.stateSetMatches(stateSets[n], stateSet)) {
                break;
            }
            ++n;
        }
        // When nothing matches, the first entry matching the wildcard set is used, then the
        // default size if there is none.
        if (n < 0) {
            // Fall back to the first entry that matches the wildcard state set
            final int[] wildCard = StateSet.WILD_CARD;
            final int[][] wildCardSets = this.stateSets;
            int i = 0;
            while (true) {
                if (i >= stateCount) {
                    n = -1;
                    break;
                }
                if (StateSet.stateSetMatches(wildCardSets[i], wildCard)) {
                    n = i;
                    break;
                }
                ++i;
            }
        }
        if (n < 0) {
            return defaultDrawable;
        }
        return drawables[n];
    }
    
    public final void inflateStates(final Context context, final XmlResourceParser xmlResourceParser, final AttributeSet set, final Resources.Theme theme) throws IOException, XmlPullParserException {
        // Child elements sit one level below the parser's current depth.
        final int innerDepth = xmlResourceParser.getDepth() + 1;
        while (true) {
            final int next = xmlResourceParser.next();
            // 1 and 3 are the pull parser's END_DOCUMENT and END_TAG; an end tag above the child
            // depth closes the enclosing element and ends the walk.
            if (next == 1) {
                break;
            }
            final int depth = xmlResourceParser.getDepth();
            if (depth < innerDepth && next == 3) {
                break;
            }
            // Only START_TAG events (2) for direct item children are read; deeper or other
            // elements are skipped.
            if (next != 2 || depth > innerDepth || !xmlResourceParser.getName().equals("item")) {
                continue;
            }
            final Resources resources = context.getResources();
            final int[] attrs = AttrStyleables.attrs;
            TypedArray typedArray;
            if (theme == null) {
                typedArray = resources.obtainAttributes(set, attrs);
            }
            else {
                typedArray = theme.obtainStyledAttributes(set, attrs, 0, 0);
            }
            final CornerSize cornerSize = DimensionReader.readCornerSize(typedArray, 5, new AppearanceDefaults(0.0f));
            typedArray.recycle();
            final int attributeCount = set.getAttributeCount();
            final int[] states = new int[attributeCount];
            int count = 0;
            int nextCount;
            // Every attribute except cornerSize becomes a state: its resource id if true, negated
            // if false; e.g. state_pressed true and state_enabled false give [pressed, -enabled],
            // trimmed to length 2 before adding.
            for (int i = 0; i < attributeCount; ++i, count = nextCount) {
                final int attributeNameResource = set.getAttributeNameResource(i);
                nextCount = count;
                if (attributeNameResource != R.attr.cornerSize) {
                    nextCount = count + 1;
                    int stateValue;
                    if (set.getAttributeBooleanValue(i, false)) {
                        stateValue = attributeNameResource;
                    }
                    else {
                        stateValue = -attributeNameResource;
                    }
                    states[count] = stateValue;
                }
            }
            this.addState(StateSet.trimStateSet(states, count), cornerSize);
        }
    }
}
