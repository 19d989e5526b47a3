package com.melratec.ttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AppConfig;
import app.core.DialogManager;
import app.core.EpgFragment;
import app.core.PipOverlayController;
import com.melratec.ttv.exoplayer.pip.TvbusPipService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import localapi.ApiServerRule;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The live-TV screen as a device with a plan reaches it from the app's start: the guide of
 * a channel, full screen with its infobar, the channel's options.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class LiveTvScreenTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private MainActivity activity;

    /** MainActivityStartTest's wait, longer: a busy machine answers slowly. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Starts the app as a device with a plan, chooses TV, and waits for the live screen's guide. */
    private EpgFragment startAtLiveTv() throws Exception {
        AppStart.deviceId(AppStart.ANA_DEVICE);
        activity = MainActivityStartTest.startAndChooseTv();
        runUntil(() -> screen() != null && screen().channelVariations != null
                && !screen().channelVariations.get("globo.sp").get(0).getItems().isEmpty());
        assertNotNull(screen());
        return screen();
    }

    private EpgFragment screen() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        return shown instanceof EpgFragment ? (EpgFragment) shown : null;
    }

    private RecyclerView list(int id) {
        RecyclerView list = screen().requireView().findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 900);
        return list;
    }

    /** A click plays the channel and shows its guide; a second click goes full screen. */
    @Test
    public void aChannelShowsItsGuideAndASecondClickGoesFullScreen() throws Exception {
        EpgFragment screen = startAtLiveTv();
        RecyclerView channels = list(R.id.epg_channels);
        channels.getChildAt(0).performClick();
        runUntil(() -> "globo.sp".equals(screen.currentChannelId));
        TextView program = (TextView) list(R.id.epg_programs).getChildAt(1);
        assertTrue(program.getText().toString(), program.getText().toString().endsWith("  Sessão da Tarde"));

        // A refresh lists the programmes again; the third hides the button.
        View refresh = screen.requireView().findViewById(R.id.refresh_epg);
        screen.programAdapter.setData(new ArrayList<>());
        for (int i = 0; i < 3; i++) {
            refresh.performClick();
        }
        runUntil(() -> list(R.id.epg_programs).getChildCount() > 1 && refresh.getVisibility() == View.GONE);
        assertEquals(View.GONE, refresh.getVisibility());

        list(R.id.epg_channels).getChildAt(0).performClick();
        assertTrue(screen.isFullscreen());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.epg_infobar).getVisibility());
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("globo.sp", screen.previousChannel.getId());
    }

    /**
     * LITE full screen: the header leaves the picture; a long press plays the previous channel at
     * once; BACK leaves full screen through the navigator's FULLSCREEN to the lists and the header.
     */
    @Test
    public void backLeavesFullScreenAndALongPressPlaysThePreviousChannel() throws Exception {
        EpgFragment screen = startAtLiveTv();
        list(R.id.epg_channels).getChildAt(0).performClick();
        list(R.id.epg_channels).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row keeps the remote's focus when the list binds again, so OK on it again goes full screen.
        assertTrue(list(R.id.epg_channels).getChildAt(1).isFocused());
        list(R.id.epg_channels).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View header = activity.findViewById(R.id.header_toolbar);
        assertEquals(View.GONE, header.getVisibility());
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("globo.sp", screen.currentChannelId);
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFullscreen());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.epg_list_panel).getVisibility());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(list(R.id.epg_channels).getChildAt(0).isFocused());
    }

    /** EXTRA mode: a playing channel sits in a box right of the lists (PlayerLayoutTask); full screen fills the screen, BACK returns to the box. */
    @Test
    public void extraModePlaysInABoxUntilFullScreen() throws Exception {
        api.server().data().getJSONObject("variables").put("reseller_epg_mode", "EXTRA");
        EpgFragment screen = startAtLiveTv();
        View box = screen.playerContainer;
        View root = screen.requireView();
        list(R.id.epg_channels).getChildAt(0).performClick();
        runUntil(() -> box.getWidth() > 0 && box.getWidth() < root.getWidth());
        assertTrue(box.getWidth() < root.getWidth() && box.getHeight() < root.getHeight());
        list(R.id.epg_channels).getChildAt(0).performClick();
        runUntil(() -> box.getHeight() == root.getHeight());
        assertEquals(root.getWidth(), box.getWidth());
        assertEquals(View.GONE, screen.requireView().findViewById(R.id.epg_list_panel).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        runUntil(() -> box.getWidth() < root.getWidth());
        assertTrue(box.getWidth() < root.getWidth());
    }

    /** MENU on the playing channel opens its options; the aspect shows a notification, the report reaches the server. */
    @Test
    public void menuOpensTheChannelsOptions() throws Exception {
        EpgFragment screen = startAtLiveTv();
        list(R.id.epg_channels).getChildAt(0).performClick();
        runUntil(() -> screen.isStreaming());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.button_resize_channel).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_popup_notification).getVisibility());
        assertEquals("Preencher", ((TextView) activity.findViewById(R.id.popup_notif_description)).getText().toString());
        options.findViewById(R.id.button_report_channel).performClick();
        runUntil(() -> api.server().data().optJSONArray("reports").length() > 0);
        assertEquals("globo.sp", api.server().data().getJSONArray("reports").getJSONObject(0).getJSONObject("report").getString("id_channel"));

        // The favourite is the channel's (favorite_channels, which FULL mode's "Favoritos" reads): the next MENU offers to remove it.
        options.findViewById(R.id.button_favorite_channel).performClick();
        assertEquals(java.util.List.of("globo.sp"), screen.loadFavorites());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        TextView favorite = ShadowDialog.getLatestDialog().findViewById(R.id.button_favorite_channel);
        assertEquals(activity.getString(R.string.dialog_channel_config_remove_favorite), favorite.getText().toString());
        favorite.performClick();
        assertTrue(screen.loadFavorites().isEmpty());
    }

    /** The catch-up list of a channel with catch-up; a programme plays from its start. */
    @Test
    public void catchUpListsTheChannelsProgrammes() throws Exception {
        EpgFragment screen = startAtLiveTv();
        list(R.id.epg_channels).getChildAt(0).performClick();
        runUntil(() -> screen.isStreaming());
        screen.requireView().findViewById(R.id.button_timeshift).performClick();
        RecyclerView programmes = DialogManager.Companion.getDialog().findViewById(R.id.recycler_timeshift_tv);
        runUntil(() -> programmes.getAdapter() != null);
        programmes.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        programmes.layout(0, 0, 1200, 900);
        assertEquals("Jornal da Manhã", ((TextView) programmes.getChildAt(0).findViewById(R.id.item_timeshift_title)).getText().toString());
        android.graphics.drawable.Drawable row = programmes.getChildAt(0).getBackground();
        row.setState(new int[]{android.R.attr.state_focused});
        android.graphics.drawable.Drawable focused = row.getCurrent();
        row.setState(new int[0]);
        assertTrue(focused != row.getCurrent());
        AppConfig.ticket = "";
        programmes.getChildAt(0).performClick();
        assertEquals("globo.sp", AppConfig.ticket);
        assertFalse(DialogManager.Companion.getDialog().isShowing());
        // The programme plays on a player made again (the live one was released), from the channel's timeshift_url; BACK returns.
        String played = screen.integrator.channelPlayer.mainPlayer.getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(played, played.endsWith("/media/live/ch1-timeshift/index.m3u8"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(screen.isFullscreen());
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.epg_list_panel).getVisibility());
    }

    /**
     * PiP of a TVBus channel: the options' PiP asks user/source_pip, then binds TvbusPipService
     * (its own process; here the service's binder is handed to the bind) and puts its frame over the player.
     */
    @Test
    public void pipOfATvbusChannelBindsItsService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, TvbusPipService.class);
        TvbusPipService service = Robolectric.setupService(TvbusPipService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, TvbusPipService.class), service.onBind(bind));
        EpgFragment screen = startAtLiveTv();
        list(R.id.epg_channels).getChildAt(1).performClick();
        runUntil(() -> screen.isStreaming() && screen.currentChannel.getItemUrl().startsWith("tvbus://"));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_pip_channel).performClick();
        runUntil(() -> service.clientMessenger != null);
        assertTrue(PipOverlayController.pipActive);
        assertNotNull(service.clientMessenger);
        PipOverlayController.stopPip();
    }

    /**
     * FULL mode: the screen shows the guide grid (ChannelEpgLoader, EpgLoadCallback), each channel's
     * programmes under the time row, and the live programmes as highlights (the setting's) above it.
     */
    private EpgFragment startAtFullGuide() throws Exception {
        api.server().data().getJSONObject("variables").put("reseller_epg_mode", "FULL");
        api.server().data().getJSONArray("epg").put(new JSONObject().put("id_channel", "esporte.1").put("title", "Futebol: Reprise")
                .put("description", "").put("category", "Esporte").put("image", "").put("is_hot", true).put("start", "now+1h").put("stop", "now+2h"));
        AppConfig.SHOW_TV_HIGHLIGHT = true;
        AppStart.deviceId(AppStart.ANA_DEVICE);
        activity = MainActivityStartTest.startAndChooseTv();
        runUntil(() -> screen() != null && screen().highlightedChannels != null);
        AppConfig.SHOW_TV_HIGHLIGHT = false;
        return screen();
    }

    private View card(int index) {
        RecyclerView cards = screen().requireView().findViewById(R.id.epg_highlights);
        cards.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 3000, 400);
        return cards.getChildAt(index);
    }

    /** A programme after a gap at the window's start keeps its own start: the gap gets its filler. */
    @Test
    public void fullModeShowsTheGuideGrid() throws Exception {
        JSONObject news = api.server().data().getJSONArray("epg").getJSONObject(3);
        news.put("start", "now-3h").put("stop", "now-2h");
        api.server().data().getJSONArray("epg").put(new JSONObject(news.toString()).put("start", "now+10m").put("stop", "now+45m"));
        startAtFullGuide();
        RecyclerView grid = list(R.id.programguide_grid);
        assertEquals(4, grid.getChildCount());
        android.widget.LinearLayout sports = (android.widget.LinearLayout) grid.getChildAt(0);
        assertEquals("Futebol: Final", ((TextView) sports.getChildAt(1)).getText().toString());
        assertEquals("Futebol: Reprise", ((TextView) sports.getChildAt(2)).getText().toString());
        android.widget.LinearLayout newsRow = (android.widget.LinearLayout) grid.getChildAt(2);
        assertEquals("Sem EPG", ((TextView) newsRow.getChildAt(1)).getText().toString());
        assertEquals("Plantão", ((TextView) newsRow.getChildAt(2)).getText().toString());
        assertTrue(((TextView) list(R.id.programguide_time_row).getChildAt(0)).getText().toString().matches("\\d+:[03]0"));
    }

    /** ActionClickListener 9: a highlight that has not started only tells so; one on air plays its channel. */
    @Test
    public void aHighlightNotStartedOnlyTellsSo() throws Exception {
        EpgFragment screen = startAtFullGuide();
        card(2).performClick();
        assertEquals(activity.getString(R.string.epg_program_not_started), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.currentChannelId);
        card(1).performClick();
        runUntil(() -> "esporte.1".equals(screen.currentChannelId));
        assertEquals("esporte.1", screen.currentChannelId);
    }
}
