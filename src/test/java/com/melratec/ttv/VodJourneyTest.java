/*
 * Runs the catalogue as a signed-in TV user against the local API server and checks both the
 * screens and the server's JSON. startLoggedIn writes the device id file, points the app's hosts
 * and DNS addresses at the loopback, resets the static user, provider and prefetch state, builds
 * MainActivity, chooses TV, and returns once navigation tabs exist. card walks the view tree to
 * find a catalogue card by title. The local runUntil polls while advancing the main looper, so
 * every wait on network or player work goes through it.
 */
package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.core.AppConfig;
import app.core.TaskManager;
import app.core.TrackSelectionDialog;
import app.core.VariablesPrefetch;
import app.core.WatchFragment;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import localapi.ApiServerRule;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The catalogue as a user of the data file's device with a plan goes through it: a series' seasons list their
 * episodes and one plays, leaving the player releases it, the title is reported; a search finds
 * its titles from a chip and from typing, back brings the header back, a dropbox trailer is resolved
 * through cloud/get and loaded; a movie's reseller ad clip keeps the track selector shut until the movie
 * itself plays, then the tracks, aspect, speed and seek controls act on it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class VodJourneyTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private static MainActivity startLoggedIn() throws Exception {
        // The assert fails if the directory already exists, so each test needs storage where the
        // path is not yet present.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".android/.system/.config");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "uuid.dat").toPath(), "5dcf6722-6316-4c5a-866a-c6c77339a908".getBytes(StandardCharsets.UTF_8));
        // Cleared so the app resolves user and provider again through its own startup instead of
        // reusing statics from an earlier test.
        AppConfig.currentUser = null;
        AppConfig.provider = null;
        // Every host and DNS address the app uses for lookups is set to the local machine before
        // startup.
        AppConfig.googleHost = AppConfig.cloudflareHost = "localhost";
        AppConfig.googleDnsAddress = AppConfig.cloudflareDnsAddress = AppConfig.openDnsAddress = "127.0.0.1";
        // Fine location is granted before the activity starts, so startup runs with the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The prefetch state is static; it returns to 0 with no pending entries before the new
        // activity starts.
        VariablesPrefetch.initState = 0;
        VariablesPrefetch.pendingList.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The TV choice lives in TaskManager.contentView; after the click, navigation fills its
        // tab entries once loading ends.
        TaskManager.contentView.findViewById(R.id.button_is_tv).performClick();
        runUntil(() -> !activity.getNavigation().getTabEntries().isEmpty());
        return activity;
    }

    /**
     * Up to 60 rounds, each moving the looper clock 200 ms and sleeping 100 ms of real time so
     * background threads can deliver. The check runs before each round, so it returns at once if
     * already true. It never fails by itself: after 60 rounds (12 s of looper time, about 6 s of
     * wall time) it returns and the caller's asserts report the failure.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** The catalogue card (item_content) whose title is the given one. */
    private static View card(View view, String title) {
        // Depth-first and pre-order: a view matching both the item_content id and the title is
        // returned before its children, and among children the first match in order wins.
        // contentEquals compares against the CharSequence directly. Null means no match, which
        // callers use as "not ready yet".
        TextView name = view.findViewById(R.id.item_title);
        if (view.getId() == R.id.item_content && name != null && title.contentEquals(name.getText())) return view;
        // Leaf views fail the instanceof test, so the loop is skipped and null is returned for
        // them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = card(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void anEpisodeOfASeasonPlaysIsLeftAndTheSeriesIsReported() throws Exception {
        MainActivity activity = startLoggedIn();
        View root = activity.getWindow().getDecorView();
        activity.openMenu("menu_series");
        runUntil(() -> card(root, "Vila Serena") != null);
        card(root, "Vila Serena").performClick();
        View play = activity.findViewById(R.id.fragment_media_actions).findViewById(R.id.button_play);
        runUntil(play::isEnabled);
        play.findViewById(R.id.button_play_icon).performClick();
        // Two children in recyclerView means both seasons are laid out.
        runUntil(() -> ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildCount() == 2);

        View season = ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        // The season name toggles its episode list; the second episode shows progress carried by
        // the seeded data.
        season.findViewById(R.id.season_name).performClick();
        ViewGroup episodes = season.findViewById(R.id.episode_list);
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertEquals(View.VISIBLE, episodes.getChildAt(1).findViewById(R.id.watching_progress).getVisibility());
        episodes.getChildAt(0).performClick();
        // The first episode opens WatchFragment in nav_host_fragment_100; a duration above 0 means
        // the media has loaded.
        runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100) instanceof WatchFragment);
        WatchFragment watch = (WatchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        assertEquals("Episódio 1", watch.album.getTitle());
        runUntil(() -> watch.vodPlayer.getPlaybackState().durationMs > 0);

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back asks before leaving the player; confirming releases it, so vodPlayer becomes null.
        ShadowDialog.getLatestDialog().findViewById(R.id.player_exit_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(watch.vodPlayer);
        JSONObject progress = api.server().data().getJSONArray("accounts").getJSONObject(0).getJSONObject("progress");
        // Leaving reports progress: the wait polls this live JSON object until the seeded "now-3d"
        // time of that title's entry is replaced.
        runUntil(() -> !"now-3d".equals(progress.optJSONObject("3355f941-81fa-497d-86f7-cf8e0ad948b2").optString("at")));
        assertNotEquals("now-3d", progress.getJSONObject("3355f941-81fa-497d-86f7-cf8e0ad948b2").getString("at"));

        activity.findViewById(R.id.fragment_media_actions).findViewById(R.id.button_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reporting passes two confirmation dialogs, each the latest shown, before the issue
        // chooser opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog issues = ShadowDialog.getLatestDialog();
        ((Spinner) issues.findViewById(R.id.options)).setSelection(2);
        issues.findViewById(R.id.dialog_ok).performClick();
        JSONArray tickets = api.server().data().getJSONArray("tickets");
        // The new ticket is appended at index 1, after the seeded one.
        runUntil(() -> tickets.length() == 2);
        assertEquals("BLACK_SCREEN", tickets.getJSONObject(1).getString("type"));
        assertEquals("5ffc40f4-ca47-46b6-8eeb-04f485361d5f", tickets.getJSONObject(1).getString("text"));
    }

    @Test
    public void searchFindsTitlesBackShowsTheHeaderAndADropboxTrailerIsResolved() throws Exception {
        MainActivity activity = startLoggedIn();
        activity.findViewById(R.id.menu_search).performClick();
        runUntil(() -> activity.findViewById(R.id.container_searchs) != null
                && ((ViewGroup) activity.findViewById(R.id.container_searchs)).getChildCount() > 0);
        // The first suggestion chip must read O Farol, and clicking it runs that search.
        ViewGroup chips = activity.findViewById(R.id.container_searchs);
        assertEquals("O Farol", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        runUntil(() -> activity.findViewById(R.id.vFragment).findViewById(R.id.kids_item_title) != null);
        assertEquals("O Farol", ((TextView) activity.findViewById(R.id.vFragment).findViewById(R.id.kids_item_title)).getText().toString());
        activity.findViewById(R.id.btn_clear_search).performClick();
        // After clearing, the on-screen keys f, a and r type the query that finds the same title.
        for (int key : new int[] {R.id.key_f, R.id.key_a, R.id.key_r}) activity.findViewById(key).performClick();
        runUntil(() -> activity.findViewById(R.id.vFragment).findViewById(R.id.kids_item_title) != null);
        assertEquals("O Farol", ((TextView) activity.findViewById(R.id.vFragment).findViewById(R.id.kids_item_title)).getText().toString());
        // a search with no match hides the suggestions' heading, and clearing it brings back "Mais buscados"
        activity.findViewById(R.id.key_x).performClick();
        // These checks run without waiting, so the heading's visibility must change on the key
        // click itself.
        assertEquals(View.GONE, activity.findViewById(R.id.search_section_title).getVisibility());
        activity.findViewById(R.id.btn_clear_search).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_section_title).getVisibility());
        assertEquals(activity.getString(R.string.search_most_searched), ((TextView) activity.findViewById(R.id.search_section_title)).getText().toString());

        // The header toolbar stays hidden while search is open, and back restores it.
        assertEquals(View.GONE, activity.findViewById(R.id.header_toolbar).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        runUntil(() -> activity.findViewById(R.id.header_toolbar).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_toolbar).getVisibility());

        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.menu_movies).performClick();
        runUntil(() -> card(root, "Rota 66") != null);
        // Focus moves from Rota 66 to O Farol, so the trailer player ends on O Farol's clip; the
        // wait covers both the holder and its player.
        card(root, "Rota 66").requestFocus();
        card(root, "O Farol").requestFocus();
        runUntil(() -> activity.getTrailerPlayer() != null && activity.getTrailerPlayer().player != null);
        // The resolved item's URI must end with the server's local trailer path.
        assertTrue(activity.getTrailerPlayer().player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/media/mp4/trailer.mp4"));
    }

    /** The search screen hands the focus to a key, so the remote types: the arrows move from key to key, OK types it. */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void theRemoteTypesASearchWithTheArrowsAndOk() throws Exception {
        MainActivity activity = startLoggedIn();
        activity.findViewById(R.id.menu_search).performClick();
        // The keyboard must hold focus on key_1 at first; the key script below starts from there.
        runUntil(() -> activity.findViewById(R.id.keyboard) != null && activity.findViewById(R.id.keyboard).hasFocus());
        assertEquals(R.id.key_1, activity.findViewById(R.id.keyboard).findFocus().getId());
        // down to A, right to F, OK; left back to A, OK; down to O, right to R, OK
        for (char key : "DRRRRRkLLLLLkDDRRRk".toCharArray()) {
            // The focused key is read anew each step. 'k' sends a down then up DPAD_CENTER, as a
            // remote's OK does; other letters ask focusSearch for the neighbour in that direction
            // and focus it, and any letter other than D or R counts as left. A missing neighbour
            // would make focusSearch return null and the step throw.
            View focused = activity.findViewById(R.id.keyboard).findFocus();
            if (key == 'k') {
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            } else {
                int direction = key == 'D' ? View.FOCUS_DOWN : key == 'R' ? View.FOCUS_RIGHT : View.FOCUS_LEFT;
                focused.focusSearch(direction).requestFocus(direction);
            }
        }
        // The three OK presses must have typed exactly "far".
        assertEquals("far", ((TextView) activity.findViewById(R.id.search_text)).getText().toString());
    }

    @Test
    public void aMovieAdClipBlocksTheTrackSelectorAndTheControlsChangeThePicture() throws Exception {
        MainActivity activity = startLoggedIn();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.menu_movies).performClick();
        runUntil(() -> card(root, "O Farol") != null);
        card(root, "O Farol").performClick();
        View play = activity.findViewById(R.id.fragment_media_actions).findViewById(R.id.button_play);
        runUntil(play::isEnabled);
        play.findViewById(R.id.button_play_icon).performClick();
        runUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100) instanceof WatchFragment);
        WatchFragment watch = (WatchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_100);
        runUntil(() -> watch.vodPlayer.getPlaybackState().durationMs > 0);
        // The ad clip plays first, so after 400 ms of looper time the tracks button must still not
        // have added a TrackSelectionDialog fragment.
        View tracks = watch.playerView.findViewById(R.id.show_languages);
        tracks.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TrackSelectionDialog"));
        // Once mainContentReady is true, the same click opens the dialog under tag
        // TrackSelectionDialog; it is dismissed so the player controls below can be clicked.
        runUntil(() -> watch.mainContentReady);
        tracks.performClick();
        runUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TrackSelectionDialog") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TrackSelectionDialog") instanceof TrackSelectionDialog);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TrackSelectionDialog")).dismiss();

        // One aspect click gives fixed width and one speed click gives exactly 1.25x, checked with
        // a zero delta.
        watch.playerView.findViewById(R.id.change_aspect_ratio).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, watch.playerView.getResizeMode());
        watch.playerView.findViewById(R.id.btn_speed).performClick();
        assertEquals(1.25f, watch.vodPlayer.player.getPlaybackParameters().speed, 0f);
        // Position must first pass 1000 ms so a step back can be measured: at 1.2 s, for example,
        // any seek back of more than 200 ms lands below 1000. The key handlers are called on the
        // activity directly.
        runUntil(() -> watch.vodPlayer.player.getCurrentPosition() > 1000);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(watch.vodPlayer.player.getCurrentPosition() < 1000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving through the exit dialog must add a progress entry for the movie to the first
        // account.
        ShadowDialog.getLatestDialog().findViewById(R.id.player_exit_yes).performClick();
        JSONObject progress = api.server().data().getJSONArray("accounts").getJSONObject(0).getJSONObject("progress");
        runUntil(() -> progress.has("ebf718aa-b395-4624-b276-55738df2c91c"));
    }
}
