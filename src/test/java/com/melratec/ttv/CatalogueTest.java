/*
 * Drives a logged-in TV home screen against the local API server and reads back both the views and
 * the server's data. Each test starts from startAtHome, which marks ana's ticket read so no reply
 * popup covers the screen. rows() clicks a header button and, through runUntil, waits until
 * catalogue() finds a LeanbackFragmentV2 with rows. catalogue() looks for it inside the
 * MediaFragment of the wanted type in nav_host_fragment_50. titles() and names() flatten those
 * rows so the shown order can be compared with a plain list. Several tests edit the server's JSON
 * before acting, or read it afterwards to see what the app's requests changed. The two kids
 * loading tests hold the server object's lock to hold back its answer while the tab changes.
 */
package com.melratec.ttv;

import static com.melratec.ttv.MainActivityStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConfig;
import app.core.KidsFragment;
import app.core.WatchFragment;
import com.melratec.ttv.fragments.MediaFragment;
import com.melratec.ttv.leanback.LeanbackFragmentV2;
import com.melratec.ttv.models.Album;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import localapi.ApiServerRule;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The catalogue tabs at TV width: rows per type and the favourites, a title's favourite and like
 * buttons, and a Kids title from its grid to the player.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CatalogueTest {
    /**
     * The local API server each test talks to; its data() JSON is the state the tests edit and
     * inspect.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Set anew by startAtHome for each test and used by every helper below.
     */
    private MainActivity home;

    @Before
    public void startAtHome() throws Exception {
        // A static flag, so it is set before every start rather than left as an earlier test set
        // it.
        MainActivity.isSplashShowing = false;
        api.server().data().getJSONArray("tickets").getJSONObject(0).put("read_user", true);
        // Started only after the ticket change, so the home screen's first requests already see it
        // marked read.
        home = AppStart.home(AppStart.ANA_DEVICE);
    }

    /**
     * Returns the live array from the server's first account, so after a click it shows what the
     * app's request changed.
     */
    private JSONArray ana(String list) {
        return api.server().data().optJSONArray("accounts").optJSONObject(0).optJSONArray(list);
    }

    /** Opens a header tab and waits for its rows. */
    private LeanbackFragmentV2 rows(int button, Album.Type type) throws Exception {
        // The null check must come before size(): catalogue() returns null while the tab is still
        // switching or its child is not built yet.
        home.findViewById(button).performClick();
        runUntil(() -> catalogue(type) != null && catalogue(type).getRowAdapter().size() > 0);
        return catalogue(type);
    }

    private LeanbackFragmentV2 catalogue(Album.Type type) {
        // Null unless the fragment in nav_host_fragment_50 is a MediaFragment of the asked type
        // holding a LeanbackFragmentV2 child.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        boolean shown = tab instanceof MediaFragment && ((MediaFragment) tab).getType() == type;
        Fragment child = shown ? ((MediaFragment) tab).getChildFragment() : null;
        return child instanceof LeanbackFragmentV2 ? (LeanbackFragmentV2) child : null;
    }

    /**
     * Goes row by row and then item by item, so the list keeps screen order; it assumes every row
     * is a ListRow of Album items.
     */
    private static List<Album> titles(LeanbackFragmentV2 rows) {
        List<Album> out = new ArrayList<>();
        for (int i = 0; i < rows.getRowAdapter().size(); i++) {
            ListRow row = (ListRow) rows.getRowAdapter().get(i);
            for (int j = 0; j < row.getAdapter().size(); j++) out.add((Album) row.getAdapter().get(j));
        }
        return out;
    }

    private static List<String> names(List<Album> albums) {
        List<String> out = new ArrayList<>();
        for (Album album : albums) out.add(album.getTitle());
        return out;
    }

    @Test
    public void eachTypeListsItsRowsAndTheFavouritesTabTheFavourites() throws Exception {
        // The expected names come from the server's fixture data. The favourites tab lists only "O
        // Farol", the single id ana's favorites start with; the later test sees that array at
        // length 1 before adding.
        LeanbackFragmentV2 movies = rows(R.id.menu_movies, Album.Type.MOVIES);
        // trim() leaves out any whitespace around the header name.
        assertEquals("Lançamentos", ((ListRow) movies.getRowAdapter().get(0)).getHeaderItem().getName().trim());
        assertEquals(List.of("O Farol", "Rota 66", "Noite Clara"), names(titles(movies)));
        assertEquals(List.of("Laços de Verão"), names(titles(rows(R.id.menu_novels, Album.Type.NOVELS))));
        assertEquals(List.of("O Farol"), names(titles(rows(R.id.menu_favorite, Album.Type.FAVORITES))));
    }

    /**
     * With "Assistidos recentemente" first (a film half watched), the remote's arrows reach every row of Filmes, down
     * and back up, and the focused card shows whole on the TV screen.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void everyRowIsReachedWithTheArrowsAndShownWhole() throws Exception {
        // ListRowPresenter keeps the row paddings of the first screen density it met (an earlier test's).
        ReflectionHelpers.setStaticField(ListRowPresenter.class, "sSelectedRowTopPadding", 0);
        // Marks one film as 10 of 112 minutes watched an hour ago ("now-1h" is read by the local
        // server), which puts the "Assistidos recentemente" row first.
        api.server().data().getJSONArray("accounts").getJSONObject(0).getJSONObject("progress")
                .put("ebf718aa-b395-4624-b276-55738df2c91c", new JSONObject().put("watching", 10).put("minutes", 112).put("at", "now-1h"));
        // As in a new process: no Filmes rows kept from an earlier test.
        LeanbackFragmentV2.streamCache.clear();
        // The finally clears the cache even when an assertion fails midway.
        try {
            LeanbackFragmentV2 movies = rows(R.id.menu_movies, Album.Type.MOVIES);
            assertEquals("Assistidos recentemente", ((ListRow) movies.getRowAdapter().get(0)).getHeaderItem().getName().trim());
            runUntil(() -> movies.getVerticalGridView().getChildCount() > 0);
            movies.getVerticalGridView().requestFocus();
            // row counts up from 0 to the last row, then step turns to -1 and it counts back down;
            // the loop ends at -1. With 4 rows the rows checked are 0,1,2,3,2,1,0, and with one
            // row only 0.
            for (int row = 0, step = 1; row >= 0; row += step) {
                // No key press for the very first row, since the grid's requestFocus already put
                // focus there; row 0 on the way back is reached with step -1, so it does get an UP
                // press.
                if (row > 0 || step < 0) {
                    int direction = step > 0 ? View.FOCUS_DOWN : View.FOCUS_UP;
                    // Moves focus as a remote arrow would: search from the focused card in that
                    // direction and focus what it finds.
                    movies.getVerticalGridView().findFocus().focusSearch(direction).requestFocus(direction);
                }
                // Scrolling settles over several frames, so this steps the looper in 16 ms frames,
                // at most 200 times (3.2 s), until the card shows whole.
                for (int i = 0; i < 200 && !shownWhole(movies, row); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                assertTrue("row " + row, shownWhole(movies, row));
                // At the last row the direction turns, so the next pass goes up.
                if (row == movies.getRowAdapter().size() - 1) step = -1;
            }
        } finally {
            // Nor are they kept for a later test.
            LeanbackFragmentV2.streamCache.clear();
        }
    }

    /** The focus is on a card of the row, and the card shows whole. */
    private static boolean shownWhole(LeanbackFragmentV2 rows, int row) {
        // True only when a card (item_content) holds focus, the grid's selected row is the one
        // expected, and the card's visible height is at least its full height, meaning the screen
        // clips none of it.
        View card = rows.getVerticalGridView().findFocus();
        Rect shown = new Rect();
        return card != null && card.getId() == R.id.item_content && rows.getSelectedPosition() == row
                && card.getGlobalVisibleRect(shown) && shown.height() >= card.getHeight();
    }

    @Test
    public void aTitleIsFavouredThenUnfavouredAndLiked() throws Exception {
        LeanbackFragmentV2 movies = rows(R.id.menu_movies, Album.Type.MOVIES);
        // Index 1 in the flattened order is "Rota 66", as the first test lists it.
        Album rota = titles(movies).get(1);
        // Calls the click listener directly, with no view holders, passing the first row as the
        // title's row.
        movies.getOnItemViewClickedListener().onItemClicked(null, rota, null, movies.getRowAdapter().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView favourite = home.findViewById(R.id.button_favorite);
        assertEquals(home.getString(R.string.action_add_to_favorites), favourite.getText().toString());
        favourite.performClick();
        // Favouring appends the id to the server's favorites, growing it from 1 to 2 with the new
        // id at index 1.
        runUntil(() -> ana("favorites").length() == 2);
        assertEquals(rota.getId().toString(), ana("favorites").getString(1));
        assertEquals(home.getString(R.string.action_remove_from_favorites), favourite.getText().toString());
        // The second click removes it again, and the array returns to its one starting id.
        favourite.performClick();
        runUntil(() -> ana("favorites").length() == 1);
        assertEquals(1, ana("favorites").length());

        // ana starts with no likes; after one like the button is disabled.
        home.findViewById(R.id.button_like).performClick();
        runUntil(() -> ana("likes").length() == 1);
        assertEquals(rota.getId().toString(), ana("likes").getString(0));
        assertFalse(home.findViewById(R.id.button_like).isEnabled());
    }

    @Test
    public void backFromTheSeasonsShowsTheDetailsAndFromTheDetailsTheRowsTheHeaderAndATitle() throws Exception {
        LeanbackFragmentV2 series = rows(R.id.menu_series, Album.Type.SERIES);
        // Opens the details of the first series in the first row.
        series.getOnItemViewClickedListener().onItemClicked(null, titles(series).get(0), null, series.getRowAdapter().get(0));
        View play = home.findViewById(R.id.button_play);
        // Play is enabled only once the details have loaded, so this waits for them before opening
        // the seasons.
        runUntil(play::isEnabled);
        play.findViewById(R.id.button_play_icon).performClick();
        runUntil(() -> ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildCount() > 0);
        // The first back leaves the seasons list: the list hides, the details' action buttons show
        // again and the header stays hidden.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_media_actions).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.header_toolbar).getVisibility());

        // The second back leaves the details: the rows and header return, and the details panel
        // shows with its loading skeleton gone.
        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_media_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_media_actions).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.header_toolbar).getVisibility());
        runUntil(() -> home.findViewById(R.id.container_media_details).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.media_details_skeleton).getVisibility());
    }

    @Test
    public void aKidsTitleGoesFromItsGridToThePlayer() throws Exception {
        home.findViewById(R.id.menu_kids).performClick();
        // Waits for the KidsFragment's view and for its grid to bind at least one card before
        // using the grid.
        runUntil(() -> {
            Fragment kids = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
            return kids instanceof KidsFragment && kids.getView() != null
                    && ((RecyclerView) kids.requireView().findViewById(R.id.grid_tv)).getChildCount() > 0;
        });
        RecyclerView grid = home.findViewById(R.id.grid_tv);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // Clicks the content view inside the first card, the view that carries the click handler
        // for a kids title.
        first.itemView.findViewById(R.id.kids_item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50).requireView()
                .findViewById(R.id.button_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player opens in nav_host_fragment_100, a different container from the tabs.
        Fragment player = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        // The fragment's string form is the failure message, so a failure shows what opened
        // instead.
        assertTrue(String.valueOf(player), player instanceof WatchFragment);
        assertEquals("Pipo e a Lua", ((WatchFragment) player).album.getTitle());
        assertTrue(AppConfig.isActive);
    }

    @Test
    public void kidsTitlesThatArriveAfterTheTabWasLeftOnlyCloseItsLoading() throws Exception {
        Dialog loading;
        // While this block holds the server's lock the kids answer waits; the tab is switched to
        // Novels first, so the answer arrives for a tab that was left.
        synchronized (api.server()) { // the server answers the kids titles once the tab was left
            home.findViewById(R.id.menu_kids).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            home.findViewById(R.id.menu_novels).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits until AsyncTask's pool has no running or queued work, then idles the main looper
        // so the task's result reaches the screen before the dialog is checked.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        runUntil(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void aKidsRequestThatFailsOnlyClosesItsLoading() throws Exception {
        // An account that expired an hour ago makes the server refuse the kids titles.
        api.server().data().getJSONArray("accounts").getJSONObject(0).put("expired_in", "now-1h");
        Dialog loading;
        synchronized (api.server()) { // the server refuses the kids titles once the loading shows
            home.findViewById(R.id.menu_kids).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
        }
        runUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
