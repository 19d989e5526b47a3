/*
 * Turns selections, clicks and left-key presses on the fragment's Leanback rows into calls on the
 * host MainActivity and on the fragment. A selection runs showStreamingOverlay. That method
 * matches the selected row's header against the fragment's streaming configs and then shows either
 * a gradient and logo overlay or the default background. The left-key path rescans the whole row
 * adapter each time it fires. It reads the fragment's onReady callback at that moment.
 */
package app.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.leanback.LeanbackFragmentV2;
import com.melratec.ttv.models.Album;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Key handler and overlay logic for one LeanbackFragmentV2; all state it reads or changes lives on
 * that fragment. It is the rows' click, selection and key-intercept listener: a click opens the
 * album, a selection previews it (details and streaming overlay), the left key on a row's first
 * card hands the rows that end in a "see more" card to onReady.
 */
public final class OverlayController implements OnItemViewClickedListener, OnItemViewSelectedListener,
        BaseGridView.OnKeyInterceptListener {
    /**
     * The owning fragment. Its rows, flags, callbacks and background methods are the shared state
     * that these handlers read or change.
     */
    public final LeanbackFragmentV2 fragment;

    public OverlayController(LeanbackFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Cards that are not Album objects are ignored. An Album is opened through the activity
        // held by the fragment's lazy holder, with the flag set to false.
        if (item instanceof Album) {
            ((MainActivity) this.fragment.lazyHolder$delegate.getValue()).openMedia((Album) item, false);
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Type and null checks on the item and the row are left to showStreamingOverlay.
        showStreamingOverlay(item, row);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent event) {
        LeanbackFragmentV2 fragment2 = this.fragment;
        LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
        Intrinsics.checkNotNullParameter(event, "event");
        // Key code 21 is KEYCODE_DPAD_LEFT and action 0 is ACTION_DOWN, so only the press is
        // examined. The release and every other key return false and are handled normally by the
        // grid.
        if (event.getKeyCode() == 21 && event.getAction() == 0) {
            ViewGroup rowContainer = fragment2.getVerticalGridView();
            View focusedChild = rowContainer != null ? rowContainer.getFocusedChild() : null;
            if (focusedChild != null) {
                HorizontalGridView rowGridView = LeanbackFragmentV2.findHorizontalGridView(focusedChild);
                // Only a row whose selected card is at position 0 qualifies. If no
                // HorizontalGridView is found inside the focused child, the key is not
                // intercepted.
                if ((rowGridView == null || rowGridView.getSelectedPosition() != 0) ? false : true) {
                    // While details are requested no rows are collected, but the event is still
                    // consumed by the return true below.
                    if (!MediaFragment.Companion.getDetailsRequested()) {
                        ArrayList arrayList = new ArrayList();
                        int size = fragment2.getRowAdapter().size();
                        // A ListRow qualifies only when its last card is an Album styled SHOW_MORE
                        // and its header has a name. Empty adapters are skipped before get(count -
                        // 1) could fail. For example, a row headed '  Action ' whose first Album
                        // has no tag and a null category yields ('Action', 'Action', null).
                        for (int i = 0; i < size; i++) {
                            Object item = fragment2.getRowAdapter().get(i);
                            ListRow albumItem = item instanceof ListRow ? (ListRow) item : null;
                            if (albumItem != null) {
                                // The cast expects every ListRow to be backed by an
                                // ArrayObjectAdapter; any other adapter type throws
                                // ClassCastException here.
                                ArrayObjectAdapter itemAdapter = (ArrayObjectAdapter) albumItem.getAdapter();
                                int count = itemAdapter.size();
                                if (count != 0) {
                                    Object lastItem = itemAdapter.get(count - 1);
                                    Album album = lastItem instanceof Album ? (Album) lastItem : null;
                                    if ((album != null ? album.getStyled() : null) == Album.ShowStyled.SHOW_MORE) {
                                        String str = albumItem.getHeaderItem() != null ? albumItem.getHeaderItem().getName() : null;
                                        if (str != null) {
                                            String title = StringsKt.trim(str).toString();
                                            if (title != null) {
                                                Object firstItem = itemAdapter.get(0);
                                                Album album2 = firstItem instanceof Album ? (Album) firstItem : null;
                                                // The tag falls back to the trimmed title when the
                                                // first card is not an Album or has no tag. In the
                                                // non-Album case the third value stays null.
                                                String tag = album2 != null ? album2.getTag() : null;
                                                if (tag == null) {
                                                    tag = title;
                                                }
                                                arrayList.add(new Triple(title, tag, album2 != null ? album2.getQtd_category() : null));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // onReady is called only with a non-empty list, and only when a callback
                        // is set.
                        if (!arrayList.isEmpty()) {
                            Function1 callback = fragment2.onReady;
                            if (callback != null) {
                                callback.invoke(arrayList);
                            }
                        }
                    }
                    // Returning true consumes the press on a first card whatever happened above,
                    // so the grid does not process it.
                    return true;
                }
            }
        }
        return false;
    }

    public void showStreamingOverlay(Object object, Row holder) {
        String str;
        StreamingConfig streamingConfig;
        // For non-Album objects nothing happens: neither the details nor the background change.
        if (object instanceof Album) {
            // Set before showDetails runs.
            this.fragment.loaded = true;
            ((MainActivity) this.fragment.lazyHolder$delegate.getValue()).showDetails((Album) object);
            // A null row, a row without a header item, or a blank header restores the default
            // background instead of showing an overlay.
            String title = holder != null && holder.getHeaderItem() != null ? holder.getHeaderItem().getName() : null;
            if (title != null && !StringsKt.isBlank(title)) {
                // Locale.ROOT keeps the lowercasing independent of the device language. The
                // keyword match below is case-sensitive against this lowercased title, so keywords
                // must be lower case to match. For example, 'Top Picks' becomes 'top picks', which
                // matches keyword 'top' but not 'Top'.
                String lowerCase = title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // An empty rows list only logs a warning, and only when logging is enabled. The
                // search then finds nothing, so the background is restored.
                if (this.fragment.rows.isEmpty()) {
                    String str2 = "[WARNING] ".concat("⚠️ Não identificado streaming configs");
                    if (AppConfig.logEnabled) {
                        new LogTask(str2, 0).execute(new String[0]);
                    }
                }
                Iterator it = this.fragment.rows.iterator();
                // first config whose keywords occur in the row title
                search:
                while (true) {
                    if (!it.hasNext()) {
                        streamingConfig = null;
                        break;
                    }
                    streamingConfig = (StreamingConfig) it.next();
                    List list = streamingConfig.keywords;
                    // Configs with a null or empty keyword list never match. The first config in
                    // rows order that has any keyword contained in the title wins, so the order of
                    // rows sets priority.
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    Iterator it2 = list.iterator();
                    do {
                        if (!it2.hasNext()) {
                            continue search;
                        }
                    } while (!StringsKt.contains(lowerCase, (String) it2.next(), false));
                    break;
                }
                StreamingConfig streamingConfig2 = streamingConfig;
                if (streamingConfig2 != null) {
                    str = streamingConfig2.name;
                    try {
                        Logger.logInfo("🎬 Iniciando exibição de overlay para: " + str);
                        // If the fragment has no view, or its parent is not a ViewGroup, only a
                        // warning is logged and neither the gradient nor the logo is shown.
                        View view = this.fragment.getView();
                        if (view == null) {
                            Logger.logWarning("⚠️ Fragment view não disponível ainda");
                        } else {
                            ViewParent parent = view.getParent();
                            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                            if (viewGroup == null) {
                                Logger.logWarning("⚠️ Fragment parent não é ViewGroup");
                            } else {
                                Logger.logInfo("🎬 Fragment parent encontrado: " + viewGroup.getWidth() + "x" + viewGroup.getHeight());
                                Logger.logInfo("🎬 Fragment parent class: ".concat(viewGroup.getClass().getSimpleName()));
                                // The gradient (the config's colour) is set before the content view is looked up, so
                                // it is applied even when no content view is found.
                                this.fragment.showStreamingGradient(streamingConfig2.url);
                                View view2 = null;
                                // The logo goes into the content view of the activity's window.
                                // Without an activity, a window or that view, the logo step is
                                // skipped.
                                Activity activity = this.fragment.getActivity();
                                Window window = activity != null ? activity.getWindow() : null;
                                View decorView = window != null ? window.getDecorView() : null;
                                if (decorView != null) {
                                    view2 = decorView.findViewById(android.R.id.content);
                                }
                                if (view2 != null) {
                                    this.fragment.showStreamingLogo(view2, str, streamingConfig2.logo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the steps above, including the show calls, is logged
                        // when logging is enabled and then swallowed, so it never escapes the
                        // selection callback. Steps that already ran are not undone.
                        String str3 = Strings.formatError("❌ Erro ao exibir overlay do streaming: ", e.getMessage(), "text", "[ERROR] ");
                        if (AppConfig.logEnabled) {
                            new LogTask(str3, 0).execute(new String[0]);
                        }
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // No matching config means this row gets no overlay, so the default background
                    // is put back.
                    this.fragment.restoreBackground();
                    return;
                }
            } else {
                this.fragment.restoreBackground();
            }
        } else {
            LinkedHashMap streamCache = LeanbackFragmentV2.streamCache;
        }
    }
}
