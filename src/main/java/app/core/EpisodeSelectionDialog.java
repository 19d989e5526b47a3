/*
 * Displays the episodes of one season at a time and lets the user switch to a list of all seasons
 * and back. onCreateView stores the inflater and header views, finds the season holding
 * selectedAlbum and renders it through showSeason. showSeason and showSeasonList each rebuild
 * listContainer and set the shared showingSeasons flag. The key listener and the back button read
 * that flag to move between the two lists. seasons and selectedAlbum must be set before
 * onCreateView, and both render methods need the views that onCreateView stores.
 */
package app.core;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDialog;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;
import com.melratec.ttv.models.Episode;
import com.melratec.ttv.models.Season;
import com.melratec.ttv.utils.MaxHeightScrollView;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeSelectionDialog extends BaseDialogFragment {

    public PlayerStateListener callback;
    /**
     * Each element is cast to Season when read.
     */
    public List seasons = new ArrayList<>();
    /**
     * Index of the season last shown; leaving the season list returns to it, and showSeasonList
     * focuses its row.
     */
    public int selectedSeason = 0;
    /**
     * Matched by id against each episode's item, both to pick the first season shown and to
     * highlight its row.
     */
    public Album selectedAlbum;
    public TextView titleView;
    public View backButton;
    public LinearLayout listContainer;
    public LayoutInflater inflater;

    /**
     * True while the season list is displayed; it decides what back, menu and B do in the key
     * listener.
     */
    public boolean showingSeasons = false;

    @Override
    public final Dialog onCreateDialog() {
        return new AppCompatDialog(getContext(), R.style.TrackSelectionDialogThemeOverlay);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                // Only key-down events act, so a press and its release do not both trigger a
                // switch.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

                // From the season list these keys reopen selectedSeason; with one season they
                // return false and the dialog's own handling applies.
                if (showingSeasons) {
                    // Seasons list is showing
                    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_B) && seasons.size() > 1) {
                        showSeason(selectedSeason);
                        return true;
                    }
                    return false;
                }

                // Episodes list is showing
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_BUTTON_B:
                        // These keys open the season list only when there is more than one season;
                        // otherwise the key passes through unhandled.
                        if (seasons.size() > 1) {
                            showSeasonList();
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.getWindow() != null) {
            // Height wraps the content and the window is anchored to the bottom end corner.
            dialog.getWindow().setLayout(
                    ViewUtils.scaledWidth(getActivity(), 0.32f, 0.6f, 300f, 460f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            dialog.getWindow().setGravity(Gravity.END | Gravity.BOTTOM);

            View view = rootView;
            if (view != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The scroll area is capped at 72% of screen height, truncated; for example, 1080
                // px gives 777. The cap is applied only when the view is a MaxHeightScrollView.
                int maxHeight = (int)(metrics.heightPixels * 0.72f);
                View scrollView = view.findViewById(R.id.episode_scroll);
                if (scrollView instanceof MaxHeightScrollView) {
                    ((MaxHeightScrollView) scrollView).setMaxHeightPx(maxHeight);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Kept because showSeason and showSeasonList inflate rows after this method returns.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.episode_selection_dialog, container, false);

        titleView = view.findViewById(R.id.episode_panel_title);
        backButton = view.findViewById(R.id.episode_back);
        listContainer = view.findViewById(R.id.episode_list_container);

        backButton.setOnClickListener(v -> {
            if (seasons.size() > 1) {
                showSeasonList();
            }
        });

        view.findViewById(R.id.episode_close).setOnClickListener(v -> dismiss());
        ViewUtils.prepareRoot(view.findViewById(R.id.episode_header));

        // Auto-jump to season containing the selected episode
        int initialSeason = 0;
        // The labelled break stops both loops at the first episode whose item id matches. For
        // example, a match in the third season gives 2. With no match or no selected album, season
        // 0 is used.
        if (selectedAlbum != null && selectedAlbum.getId() != null) {
            outer:
            for (int si = 0; si < seasons.size(); si++) {
                Season s = (Season) seasons.get(si);
                if (s == null || s.getEpisodes() == null) continue;
                for (Episode ep : s.getEpisodes()) {
                    if (ep == null) continue;
                    Album item = ep.getEpisodeItem();
                    if (item != null && selectedAlbum.getId().equals(item.getId())) {
                        initialSeason = si;
                        break outer;
                    }
                }
            }
        }

        selectedSeason = initialSeason;
        // If seasons is empty, showSeason returns at once and the list stays empty.
        showSeason(initialSeason);

        return view;
    }

    public final void showSeason(int index) {
        // An out-of-range index changes nothing, including showingSeasons.
        if (index < 0 || index >= seasons.size()) return;
        showingSeasons = false;
        selectedSeason = index;
        Season season = (Season) seasons.get(index);

        // Set title to season name
        String name = season.getSeasonName();
        // Every "[v] " occurrence is removed before trimming; a null name gives an empty title.
        titleView.setText(name != null ? name.replace("[v] ", "").trim() : "");

        // Show back button if multiple seasons
        backButton.setVisibility(seasons.size() <= 1 ? View.GONE : View.VISIBLE);

        // Rows are rebuilt from scratch on every call.
        listContainer.removeAllViews();
        ArrayList episodes = season.getEpisodes() != null ? season.getEpisodes() : new ArrayList<>();

        View firstRow = null;
        for (Object obj : episodes) {
            Episode ep = (Episode) obj;
            // Null episodes and episodes without an item get no row, so there can be fewer rows
            // than episodes.
            if (ep == null) continue;
            Album album = ep.getEpisodeItem();
            if (album == null) continue;
            View row = inflater.inflate(R.layout.episode_selection_row_item, listContainer, false);

            boolean isSelected = selectedAlbum != null && selectedAlbum.getId() != null
                    && selectedAlbum.getId().equals(album.getId());

            TextView numView = row.findViewById(R.id.episode_row_number);
            TextView titleView = row.findViewById(R.id.episode_row_title);
            ImageView checkView = row.findViewById(R.id.episode_row_check);
            ProgressBar progressBar = row.findViewById(R.id.episode_row_progress);

            numView.setText(String.valueOf(album.getSequence()));
            titleView.setText(album.getTitle());

            // Only a value of exactly 1 counts as watched; null and any other value do not.
            boolean isWatched = album.getWatched() != null && album.getWatched() == 1;
            checkView.setVisibility(isWatched ? View.VISIBLE : View.GONE);

            // Show progress bar: full for watched, partial for in-progress
            int prog = 0;
            // A null watching value counts as no progress.
            int watchingMin = album.getWatching() != null ? album.getWatching() : 0;
            Integer totalMin = album.getMinutes();
            if (isWatched) {
                prog = 100;
            } else if (watchingMin > 0) {
                // Percentage is watchingMin * 100 / totalMin (watched and total minutes), capped at
                // 100, with long math against overflow. Example: 30 and 60 give 50. Any progress
                // with a null or zero total shows a full bar.
                prog = totalMin != null && totalMin > 0
                        ? Math.min(100, (int) (watchingMin * 100L / totalMin))
                        : 100;
            }
            // A progress of 0 hides the bar, for example on an unwatched episode with no minutes
            // watched.
            if (prog > 0) {
                progressBar.setProgress(prog);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            // The selected episode's number and title use the active colour; all other rows use
            // the inactive one.
            int textColor = getResources().getColor(
                    isSelected ? R.color.track_selection_row_active
                            : R.color.track_selection_row_inactive,
                    requireContext().getTheme()
            );
            numView.setTextColor(textColor);
            titleView.setTextColor(textColor);

            // A click passes this dialog, the code 7 and the row's album to ActionClickListener.
            row.setOnClickListener(new ActionClickListener(EpisodeSelectionDialog.this, 7, album));
            ViewUtils.styleRow(row);
            listContainer.addView(row);

            // If several items share the selected id, the last matching row is kept.
            if (isSelected) {
                firstRow = row;
            }
        }

        if (firstRow != null) {
            // The runnable is posted, so it runs only after this rebuild has finished and the row
            // is attached.
            firstRow.post(new ViewRunnable(firstRow, 0));
        }
    }

    public final void showSeasonList() {
        // The flag is set first so the key listener treats the next back press as a return to the
        // episodes.
        showingSeasons = true;
        titleView.setText(R.string.episode_panel_seasons);
        // The back button is hidden here; the season list is left by picking a row or by pressing
        // back, menu or B.
        backButton.setVisibility(View.GONE);
        listContainer.removeAllViews();

        for (int i = 0; i < seasons.size(); i++) {
            Season s = (Season) seasons.get(i);
            View row = inflater.inflate(R.layout.episode_selection_season_item, listContainer, false);

            TextView label = row.findViewById(R.id.season_row_label);
            String name = s.getSeasonName();
            label.setText(name != null ? name.replace("[v] ", "").trim() : "");

            // A final copy of the loop index is needed for the click lambda.
            final int index = i;
            row.setOnClickListener(v -> showSeason(index));
            ViewUtils.styleRow(row);
            listContainer.addView(row);

            // The current season's row takes focus, so key navigation starts there.
            if (i == selectedSeason) {
                row.requestFocus();
            }
        }
    }

}
