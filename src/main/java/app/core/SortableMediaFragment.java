/*
 * Fragment that starts an album search when created and shows a loading dialog during it unless a
 * splash screen is up. It inflates the media list layout and takes over the activity's sort
 * button. The button gets click and focus dispatchers in onCreateView and loses them, along with
 * its visibility, in onDestroyView. updateSortLabel sets its label, text color and icon tint from
 * sortRecentFirst and focus. The search term and category must be non-null, and items starts as an
 * empty list.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.models.Album;

import java.util.List;

import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;

public final class SortableMediaFragment extends BaseFragment {

    public final String search;
    public final Album.Type albumType;
    public final String category;
    public final Function0 sortListener;
    public final Lazy lazyLoader;
    public final int loadDelay;
    
    public RecyclerView recyclerView;
    public double columnWidth;
    public List items;
    public boolean sortRecentFirst;
    public RelativeLayout contentLayout;
    public View sortButton;
    public View rootView;

    public SortableMediaFragment(String searchTerm, Album.Type type, String category, ActionDispatcher sortListener) {
        super();
        Intrinsics.checkNotNullParameter(searchTerm, "search");
        Intrinsics.checkNotNullParameter(category, "category");
        this.search = searchTerm;
        this.albumType = type;
        this.category = category;
        this.sortListener = sortListener;
        // The lazy value is built by an ActionDispatcher bound to this fragment and is computed
        // only on first access.
        this.lazyLoader = LazyKt.lazy(new ActionDispatcher(this, 0));
        this.loadDelay = 138;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Verifica se o splash screen está ativo
        boolean isSplashActive = !MainActivity.isSplashShowing && !MediaFragment.splashActive && true;
        LoadingDialog loader = null;
        
        if (isSplashActive) {
            loader = new LoadingDialog(requireContext());
            String strSearching = getString(R.string.common_searching);
            Intrinsics.checkNotNullExpressionValue(strSearching, "getString(...)");
            loader.showMessage(strSearching, true);
        } else {
            // In this branch loader stays null, and the callback receives that null along with the
            // false flag.
            Logger.logInfo("⚠️ AllMediaFragment: Loading ignorado - splash screen ativo");
        }

        String search = this.search;
        Album.Type type = this.albumType;
        String category = this.category;
        // The task is configured through its fields before execute is called, here with an empty
        // argument array.
        AlbumSearchTask task = new AlbumSearchTask();
        AlbumLoadCallback callback = new AlbumLoadCallback(this, isSplashActive, loader, 0);
        task.type = type;
        task.search = search;
        task.category = category;
        task.callback = callback;
        task.execute(new String[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_all_media, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        this.rootView = view;
        
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.recycler_content);
        // The button is looked up on the activity, not in the inflated view, and may be null if
        // the activity has no such view.
        View sortButton = requireActivity().findViewById(R.id.btn_sort);
        this.sortButton = sortButton;

        if (sortButton != null) {
            sortButton.setOnClickListener(new DispatchClickListener(this, 0));
        }
        
        View button = this.sortButton;
        if (button != null) {
            button.setOnFocusChangeListener(new FocusDispatcher(this, 0));
        }
        
        // rootView was just assigned a non-null inflate result, so this returns it; the throw
        // covers a null field.
        View finalView = this.rootView;
        if (finalView != null) {
            return finalView;
        }
        Intrinsics.throwUninitializedProperty("view");
        throw null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The button belongs to the activity and outlives this view. It is hidden
        // and its click and focus listeners are removed so it no longer calls into this fragment.
        View sortButton = this.sortButton;
        if (sortButton != null) {
            sortButton.setVisibility(View.GONE);
        }
        
        View button = this.sortButton;
        if (button != null) {
            button.setOnClickListener(null);
            button.setOnFocusChangeListener(null);
        }
        
        // With the reference cleared, a later updateSortLabel finds neither label nor icon and
        // changes nothing.
        this.sortButton = null;
    }

    /**
     * The label shows the recent-first text when sortRecentFirst is set. Focus gives black text;
     * otherwise the text is accent when sorting by recency and white when not. Unfocused with
     * sortRecentFirst false yields white, so the icon tint is cleared; focused yields black, so
     * the icon is tinted black.
     */
    public final void updateSortLabel() {
        View sortBtn = this.sortButton;
        TextView btnSortLabel = sortBtn != null ? (TextView) sortBtn.findViewById(R.id.btn_sort_label) : null;
        
        View sortBtnAgain = this.sortButton;
        ImageView btnSortIcon = sortBtnAgain != null ? (ImageView) sortBtnAgain.findViewById(R.id.btn_sort_icon) : null;

        Context ctx = getContext();
        // Without a context, as when the fragment is detached, nothing is updated.
        if (ctx != null) {
            int accentColor = ctx.getColor(R.color.pallet_saffron);
            int whiteColor = ctx.getColor(R.color.white);
            int blackColor = ctx.getColor(R.color.black);

            View sortBtnFocus = this.sortButton;
            boolean isFocused = sortBtnFocus != null && sortBtnFocus.hasFocus();

            // Texto do botão muda conforme estado de ordenação
            if (btnSortLabel != null) {
                btnSortLabel.setText(sortRecentFirst ? "Mais recentes" : "Ordenar");
            }

            // Cor do texto — inverte preto no foco
            int textColor;
            if (isFocused) {
                textColor = blackColor;
            } else {
                textColor = sortRecentFirst ? accentColor : whiteColor;
            }
            if (btnSortLabel != null) {
                btnSortLabel.setTextColor(textColor);
            }

            // Cor do ícone: limpa tint para mostrar branco original, ou aplica a cor do texto
            if (textColor == whiteColor) {
                if (btnSortIcon != null) {
                    btnSortIcon.setColorFilter(null);
                }
            } else {
                if (btnSortIcon != null) {
                    btnSortIcon.setColorFilter(textColor);
                }
            }
        }
    }
}
