/*
 * Checks the sports tab end to end. After seeding and opening menu_sports, events() maps the
 * adapter's list to home-team names so the today and tomorrow filters can be compared. Clicking an
 * event row then raises the DialogManager question, and confirming it replaces the fragment in the
 * same nav host with the EPG fragment tuned to the event's channel.
 */
package com.melratec.ttv;

import static com.melratec.ttv.MainActivityStartTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.core.DialogManager;
import app.core.EpgFragment;
import com.melratec.ttv.fragments.SportsFragment;
import com.melratec.ttv.models.SportsEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import localapi.ApiServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The sports tab: the day filters pick the events, and an event asks to open its channel on the TV tab (Cancelar and Abrir close the question). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SportsAgendaTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Each item is cast to SportsEvent; the names keep the adapter's order.
     */
    private static List<String> events(SportsFragment sports) {
        List<String> out = new ArrayList<>();
        for (Object event : sports.eventAdapter.events) out.add(((SportsEvent) event).getHomeTeam());
        return out;
    }

    @Test
    public void theFiltersPickTheDaysEventsAndAnEventOpensItsChannel() throws Exception {
        MainActivity.isSplashShowing = false;
        api.server().data().getJSONArray("tickets").getJSONObject(0).put("read_user", true);
        // Today's event starts now, so it is today's at any hour (one hour before would be yesterday's just after midnight).
        api.server().data().getJSONArray("sports").getJSONObject(0).put("start", "now");
        MainActivity home = AppStart.home(AppStart.ANA_DEVICE);
        home.findViewById(R.id.menu_sports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SportsFragment sports = (SportsFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        // No filter is clicked first, so the list shown on opening must already be today's.
        runUntil(() -> sports.eventAdapter != null && !sports.eventAdapter.events.isEmpty());
        assertEquals(List.of("Time A"), events(sports));
        // The filter results are asserted without waiting, so a filter click must change the
        // adapter's list right away.
        home.findViewById(R.id.btn_filter_tomorrow).performClick();
        assertEquals(List.of("Time C"), events(sports));
        // Back to today, so the first row is Time A's event, whose channel is checked at the end.
        home.findViewById(R.id.btn_filter_today).performClick();

        RecyclerView list = home.findViewById(R.id.recycler_events);
        runUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Both buttons close the question; only confirm moves to the TV tab.
        DialogManager.Companion.getDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(DialogManager.Companion.getDialog().isShowing());
        list.getChildAt(0).performClick();
        DialogManager.Companion.getDialog().findViewById(R.id.dialog_confirm).performClick();
        assertFalse(DialogManager.Companion.getDialog().isShowing());
        // Gives navigation 500 ms of looper time before nav_host_fragment_50 is read as an
        // EpgFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EpgFragment tv = (EpgFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_50);
        // The channel is set after the fragment appears, so poll until currentChannelId is
        // esporte.1.
        runUntil(() -> "esporte.1".equals(tv.currentChannelId));
        assertEquals("esporte.1", tv.currentChannelId);
    }
}
