/*
 * Handles clicks for several screens from one listener, where the kind set at construction selects
 * the action run against the target. The actions include re-sorting an album list, clearing a
 * search, opening an album card, opening a spinner, stopping or dismissing something, stepping
 * through a tutorial, and toggling a shown password. Each branch reads or changes state on its
 * target or on views found from it. The click view is used only to find the owning fragment in the
 * album case.
 */
package app.core;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

/**
 * One listener for many click targets. The target's runtime type must match the kind, or the cast
 * in that branch throws ClassCastException. (Kind 8 was the text field library's password toggle,
 * a class that is not public in the served library and that nothing here creates.)
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(Object o, int i) {
        this.kind = i;
        this.target = o;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SortableMediaFragment sortableMediaFragment = (SortableMediaFragment) this.target;
                RecyclerView recyclerView = sortableMediaFragment.recyclerView;
                // A missing RecyclerView, or an adapter other than AlbumAdapter2, makes the click
                // do nothing, and the sort flag stays as it was.
                RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
                AlbumAdapter2 albumAdapter = adapter instanceof AlbumAdapter2 ? (AlbumAdapter2) adapter : null;
                if (albumAdapter != null) {
                    // The flag flips before the list is chosen. Starting from false, a click shows
                    // items sorted with BadgePriorityComparator(1), and the next click puts back
                    // items in their stored order.
                    boolean z = !sortableMediaFragment.sortRecentFirst;
                    sortableMediaFragment.sortRecentFirst = z;
                    albumAdapter.albums = z
                            ? ListJoiner.sortedWith(sortableMediaFragment.items, new BadgePriorityComparator(1))
                            : sortableMediaFragment.items;
                    albumAdapter.notifyDataSetChanged();
                    RecyclerView recyclerView2 = sortableMediaFragment.recyclerView;
                    if (recyclerView2 != null) {
                        // After the reorder the list returns to its first item.
                        recyclerView2.scrollToPosition(0);
                    }
                    sortableMediaFragment.updateSortLabel();
                    return;
                }
                return;
            case 1:
                SearchFragment2 searchFragment2 = (SearchFragment2) this.target;
                // With no search field nothing happens. Otherwise the text is cleared in place,
                // and the results are refreshed even if the field was already empty.
                EditText editText = searchFragment2.searchInput;
                if (editText != null) {
                    Editable editableText = editText.getText();
                    if (editableText != null) {
                        editableText.clear();
                    }
                    searchFragment2.refreshResults();
                    return;
                }
                return;
            case 2:
                Album album = (Album) this.target;
                // The card sits in the catalogue screen (MainFragment) that shows it; elsewhere the
                // click is ignored.
                Fragment owner = FragmentManager.findFragment(view);
                if (owner instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) owner;
                    // lazySection resolves to the MainActivity that shows details, searches
                    // categories and opens media, and it is read again for each call.
                    Lazy lazyInt = mainFragment.lazySection;
                    ((MainActivity) lazyInt.getValue()).showDetails(album);
                    // showDetails has already run for every album. A SHOW_MORE album then
                    // searches its category by the fragment's type and the album title, and other
                    // albums are opened.
                    if (album.getStyled() == Album.ShowStyled.SHOW_MORE) {
                        MainActivity holder = (MainActivity) lazyInt.getValue();
                        Album.Type type = mainFragment.type;
                        String title = album.getTitle();
                        Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
                        ((MainActivity) holder).searchCategory(type, title);
                        return;
                    }
                    ((MainActivity) lazyInt.getValue()).openMedia(album, false);
                    return;
                }
                return;
            case 3:
                // The click on the host view is forwarded to the spinner, and a null spinner makes
                // it a no-op.
                AppCompatSpinner appCompatSpinner = (AppCompatSpinner) this.target;
                if (appCompatSpinner != null) {
                    appCompatSpinner.performClick();
                    return;
                }
                return;
            case 4:
                Stoppable stoppable = (Stoppable) this.target;
                stoppable.stop();
                return;
            case 5:
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            case 6:
                Blocker blocker = (Blocker) this.target;
                blocker.block();
                throw null;
            case 7:
                TutorialOverlayView tutorialOverlayView = (TutorialOverlayView) this.target;
                // stepIndex counts from 0, so the last step is steps.size() - 1. With three steps,
                // clicks on steps 0 and 1 advance, and the click on step 2 asks to dismiss. An
                // empty list asks to dismiss at once. Without a dismissRequest the last click does
                // nothing.
                if (tutorialOverlayView.stepIndex >= tutorialOverlayView.steps.size() - 1) {
                    Function0 logTag = tutorialOverlayView.dismissRequest;
                    if (logTag != null) {
                        logTag.invoke();
                        return;
                    }
                    return;
                }
                tutorialOverlayView.stepIndex++;
                tutorialOverlayView.updateStep();
                return;
            case 9:
                View view2 = (View) this.target;
                CharSequence text = ((TextView) view2.findViewById(R.id.password)).getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // Text containing "**" counts as masked. A click reveals the stored password and
                // shows info2; otherwise it masks with 16 asterisks and hides info2.
                if (StringsKt.contains(text, "**", false)) {
                    ((TextView) view2.findViewById(R.id.password)).setText(AppConfig.currentUser.password);
                    ((TextView) view2.findViewById(R.id.info2)).setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((TextView) view2.findViewById(R.id.password)).setText("****************");
                    ((TextView) view2.findViewById(R.id.info2)).setVisibility(View.GONE);
                    return;
                }
            default:
                // Kind 8 and any value not listed land here, so target must then be a
                // SearchFragment. The query is reset to empty, and a search is scheduled with
                // true.
                SearchFragment searchFragment = (SearchFragment) this.target;
                searchFragment.updateSearchState("");
                searchFragment.scheduleSearch(true);
                return;
        }
    }
}
