package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.NavigationManager;
import com.melratec.ttv.R;
import com.melratec.ttv.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import com.google.android.exoplayer2.util.Util;

/**
 * The five Object fields mean different things depending on the constructor: subtitle timeline,
 * navigation, request builder, views or keyed values. Each method casts them to what its own
 * constructor stores, so mixing them throws ClassCastException.
 */
public final class FragmentNavigator implements SubtitleSource {
    public Object holder;
    public Object values;
    public Object store;
    public Object host;
    public Object backStack;

    /**
     * Subtitle constructor: values gets the event times sorted and without duplicates, as TreeSet
     * gives them. Example: times {500, 0, 500} become [0, 500].
     */
    public FragmentNavigator(SubtitleNode root, HashMap styles, HashMap regions, HashMap images) {
        this.holder = root;
        this.host = regions;
        this.backStack = images;
        this.store = Collections.unmodifiableMap((Map)styles);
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

    public FragmentNavigator(int kind) {
    }

    /**
     * Builds the cues shown at time l: image regions first, then text regions in TreeMap key
     * order.
     */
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
            // An image id with no encoded data is skipped instead of failing.
            if (encoded == null) {
                continue;
            }
            byte[] bytes = Base64.decode(encoded, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            SubtitleRegion region = (SubtitleRegion)regions.get(pair.first);
            // getClass() forces a NullPointerException when the region id has no entry in regions.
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
            // Deleted-text spans are removed before the whitespace cleanup, so spaces left next to
            // each other are collapsed as well.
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
                    // Example: "a   b" with i = 1 gives end = 4 and extra = 2; delete(1, 3) leaves
                    // "a b".
                    int extra = end - (i + 1);
                    if (extra > 0) {
                        builder.delete(i, extra + i);
                    }
                }
            }
            // Then, in order: trim a leading space, drop spaces after a newline, trim a trailing
            // space, drop spaces before a newline and remove one final newline. Collapsing first
            // means each step only meets single spaces.
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            for (int i = 0; i < builder.length() - 1; ++i) {
                if (builder.charAt(i) != '\n' || builder.charAt(i + 1) != ' ') continue;
                builder.delete(i + 1, i + 2);
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            for (int i = 0; i < builder.length() - 1; ++i) {
                if (builder.charAt(i) != ' ' || builder.charAt(i + 1) != '\n') continue;
                builder.delete(i, i + 1);
            }
            // Only one trailing newline is removed, e.g. "a\n\n" becomes "a\n".
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // The region's layout overwrites any position or size already set on the builder.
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

    /**
     * n must be in 0..size()-1, or the array access throws.
     */
    @Override
    public long keyAt(int n) {
        return ((long[])this.values)[n];
    }

    /**
     * Returns FALSE without changing anything when the stack is null or tag already names the top
     * back-stack entry. Otherwise it lays out the containers by level and sets up a fade replace.
     */
    public Boolean showFragment(int containerId, int level, BaseFragment baseFragment, String tag) {
        Integer headerToolbarId = R.id.header_toolbar;
        // 8 and 0 are View.GONE and View.VISIBLE.
        Integer gone = 8;
        Integer detailsLeftId = R.id.nav_host_details_left;
        Integer host100Id = R.id.nav_host_fragment_100;
        Integer host50Id = R.id.nav_host_50;
        Integer visible = 0;
        Long duration = 400L;
        MainActivity mainActivity = (MainActivity)this.host;
        FragmentStack fragmentStack = (FragmentStack)this.holder;
        if (fragmentStack != null) {
            ArrayList entries = fragmentStack.entries;
            boolean onTop;
            // A null or empty entry list counts as "not on top", so the first navigation always
            // goes ahead.
            if ((entries != null ? entries.size() : 0) == 0) {
                onTop = false;
            } else {
                ArrayList currentEntries = fragmentStack.entries;
                int last = (currentEntries != null ? currentEntries.size() : 0) - 1;
                onTop = TextUtils.equals(((FragmentTransactionRecord)fragmentStack.entries.get(last)).backStackName, tag);
            }
            if (!onTop) {
                GuideLayoutParams layoutParams = (GuideLayoutParams)mainActivity.findViewById(R.id.guideline_middle).getLayoutParams();
                if (AppConfig.useInstanceToken) {
                    layoutParams.guidePercent = 0.58f;
                    mainActivity.findViewById(R.id.guideline_middle).setLayoutParams(layoutParams);
                }
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_details_left), detailsLeftId, duration, visible);
                // Level 100 and above uses the full container, level 50 the half one; any other
                // level leaves the containers unchanged.
                if (level >= 100) {
                    // Within the 100+ branch, targeting nav_host_fragment_50 moves the guideline
                    // to 0 and shows nav_host_50 instead of the full container.
                    if (containerId == R.id.nav_host_fragment_50) {
                        GuideLayoutParams fullParams = (GuideLayoutParams)mainActivity.findViewById(R.id.guideline_middle).getLayoutParams();
                        fullParams.guidePercent = 0.0f;
                        mainActivity.findViewById(R.id.guideline_middle).setLayoutParams(fullParams);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, visible);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, gone);
                    } else {
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, gone);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, visible);
                    }
                    // Level 110 passes TRUE to setNavigationVisible, which hides the header
                    // toolbar, and also hides the left details pane.
                    if (level == 110) {
                        this.setNavigationVisible(Boolean.TRUE);
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_details_left), detailsLeftId, duration, gone);
                    } else {
                        Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), headerToolbarId, duration, visible);
                    }
                } else if (level == 50) {
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), headerToolbarId, duration, visible);
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_50), host50Id, duration, visible);
                    Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.nav_host_fragment_100), host100Id, duration, gone);
                }
                FragmentTransactionRecord transaction = new FragmentTransactionRecord(fragmentStack);
                transaction.enterAnim = R.anim.fade_in;
                transaction.exitAnim = R.anim.fade_out;
                transaction.popEnterAnim = 0;
                transaction.popExitAnim = 0;
                // An empty tag keeps the transaction off the back stack.
                if (!TextUtils.isEmpty(tag)) {
                    if (!transaction.allowAddToBackStack) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    transaction.addToBackStack = true;
                    transaction.backStackName = tag;
                }
                transaction.replace(containerId, baseFragment);
                transaction.setReorderingAllowed(false);
                // Highlight the header menu button whose entry name matches the tag
                for (int i = 0; i < ((ViewGroup)mainActivity.findViewById(R.id.header_menu_tv)).getChildCount(); ++i) {
                    View childAt = ((ViewGroup)mainActivity.findViewById(R.id.header_menu_tv)).getChildAt(i);
                    if (childAt instanceof Button) {
                        if (mainActivity.getResources().getResourceEntryName(childAt.getId()).equals(tag)) {
                            TypedValue typedValue = new TypedValue();
                            mainActivity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                            int color = typedValue.data;
                            ((Button)childAt).setTextColor(color);
                        } else {
                            ((Button)childAt).setTextColor(mainActivity.getResources().getColor(R.color.white));
                        }
                    }
                }
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Validates name and value, then adds; unlike setHeader, earlier values for the same name
     * stay.
     */
    public void addHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderMap headerMap = (HeaderMap)this.store;
        headerMap.getClass();
        Decryptor.checkName(name);
        Decryptor.checkValue(value, name);
        Decryptor.addUnchecked(headerMap, name, value);
    }

    /**
     * Returns the index from Util.binarySearchCeil when it lies inside the array, else -1.
     */
    @Override
    public int indexOfKey(long l) {
        long[] lArray = (long[])this.values;
        int n = Util.binarySearchCeil(lArray, l, false, false);
        if (n < lArray.length) {
            return n;
        }
        return -1;
    }

    /**
     * values holds the current NavItem and store the previous one. The current fragment's onBack
     * runs before showFragment, even when showFragment then declines.
     */
    public void navigateTo(NavItem navItem, Boolean clearBackStack) {
        NavItem current = (NavItem)this.values;
        if (current != null) {
            BaseFragment currentFragment = current.target;
            if (currentFragment instanceof NavigationListener) {
                ((NavigationListener)currentFragment).onBack();
            }
        }
        BaseFragment target = navItem.target;
        String tag = navItem.tag;
        if (this.showFragment(navItem.containerId, navItem.level, target, tag)) {
            NavItem previous = (NavItem)this.values;
            // On the first navigation the previous item is the new item itself.
            if (previous == null) {
                previous = navItem;
            }
            this.store = previous;
            this.values = navItem;
            if (tag != previous.tag) {
                BaseFragment fragment = navItem.target;
                if (fragment instanceof EpgFragment) {
                    ((EpgFragment)fragment).requestRefresh2(false);
                }
            }
            Logger.logInfo("Nav to fragment --> ".concat(((NavItem)this.values).tag));
        }
        // The back stack is cleared whether or not showFragment succeeded.
        if (clearBackStack) {
            ((ArrayList)this.backStack).clear();
        }
    }

    /**
     * Drops the newest state, then returns the one at index 0, or BASE when none remain. Example:
     * [A, B, C] becomes [A, B] and A is returned.
     */
    public NavigationManager.State popState() {
        ArrayList arrayList = (ArrayList)this.backStack;
        if (arrayList.size() > 0) {
            arrayList.remove(arrayList.size() - 1);
        }
        if (arrayList.size() > 0) {
            return (NavigationManager.State)arrayList.get(0);
        }
        return NavigationManager.State.BASE;
    }

    public void setHeader(String name, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        HeaderMap headerMap = (HeaderMap)this.store;
        headerMap.getClass();
        Decryptor.checkName(name);
        Decryptor.checkValue(value, name);
        // removeHeader runs before the add so the new value takes the place of earlier ones.
        headerMap.removeHeader(name);
        Decryptor.addUnchecked(headerMap, name, value);
    }

    /**
     * An empty method throws. Without a body, the listed methods throw; with a body,
     * CharUtils.permitsRequestBody decides. Example: POST with a null body throws.
     */
    public void setMethod(String method, vz1 body) {
        Intrinsics.checkNotNullParameter(method, "method");
        if (method.length() <= 0) {
            throw new IllegalArgumentException("method.isEmpty() == true");
        }
        if (body == null) {
            if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH") || method.equals("PROPPATCH")
                    || method.equals("QUERY") || method.equals("REPORT")) {
                String message = Strings.concat("method ", method, " must have a request body.");
                throw new IllegalArgumentException(message.toString());
            }
        } else if (!CharUtils.permitsRequestBody(method)) {
            String message = Strings.concat("method ", method, " must not have a request body.");
            throw new IllegalArgumentException(message.toString());
        }
        this.values = method;
        this.host = body;
    }

    /**
     * TRUE hides the header toolbar and disables main_activity_major; FALSE shows and enables
     * them. In lite EPG mode visibility switches at once, otherwise it fades with duration 400.
     */
    public void setNavigationVisible(Boolean hide) {
        Long duration = 400L;
        Integer toolbarId = R.id.header_toolbar;
        MainActivity mainActivity = (MainActivity)this.host;
        if (hide) {
            if (AppConfig.epgMode.isLite()) {
                mainActivity.findViewById(R.id.header_toolbar).setVisibility(8);
            } else {
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), toolbarId, duration, 8);
            }
            mainActivity.findViewById(R.id.main_activity_major).setEnabled(false);
        } else {
            if (AppConfig.epgMode.isLite()) {
                mainActivity.findViewById(R.id.header_toolbar).setVisibility(0);
            } else {
                Utils.animateFadeVisibility((ViewGroup)mainActivity.findViewById(R.id.header_toolbar), toolbarId, duration, 0);
            }
            mainActivity.findViewById(R.id.main_activity_major).setEnabled(true);
        }
    }

    public void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (StringMatching.startsWith(url, "ws:", true)) {
            String rest = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "http:".concat(rest);
        } else if (StringMatching.startsWith(url, "wss:", true)) {
            String rest = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            url = "https:".concat(rest);
        }
        Intrinsics.checkNotNullParameter(url, "<this>");
        StateListBuilder builder = new StateListBuilder(0);
        builder.parse(null, url);
        this.holder = builder.build();
    }

    @Override
    public int size() {
        return ((long[])this.values).length;
    }

    /**
     * Stores the value, then pushes it to any flow registered for key in store and in host.
     */
    public void setValue(Object value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ((LinkedHashMap)this.holder).put(key, value);
        ValueFlow flow = (ValueFlow)((LinkedHashMap)this.store).get(key);
        if (flow != null) {
            ((MutableStateFlow)flow).setValue(value);
        }
        ValueFlow hostFlow = (ValueFlow)((LinkedHashMap)this.host).get(key);
        if (hostFlow != null) {
            ((MutableStateFlow)hostFlow).setValue(value);
        }
    }

    /**
     * An empty stack yields BASE.
     */
    public NavigationManager.State currentState() {
        ArrayList arrayList = (ArrayList)this.backStack;
        if (arrayList.size() > 0) {
            return (NavigationManager.State)Strings.fromEnd(1, arrayList);
        }
        return NavigationManager.State.BASE;
    }

    public FragmentNavigator(ConstraintLayout layout, Button button, View view, View view2, View view3) {
        this.holder = layout;
        this.values = button;
        this.store = view;
        this.host = view2;
        this.backStack = view3;
    }

    /**
     * The map is copied, so later changes to the caller's map do not reach holder.
     */
    public FragmentNavigator(Map map) {
        this.holder = new LinkedHashMap(map);
        this.values = new LinkedHashMap();
        this.store = new LinkedHashMap();
        this.host = new LinkedHashMap();
        this.backStack = new StateSnapshotProvider(this, 1);
    }

    /**
     * Request-builder form: the method starts as GET.
     */
    public FragmentNavigator() {
        this.backStack = MapsKt.emptyMap();
        this.values = "GET";
        this.store = new HeaderMap(1);
    }
}
