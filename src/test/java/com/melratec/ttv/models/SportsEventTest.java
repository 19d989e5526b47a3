/*
 * Builds SportsEvent objects directly, without an Android runner, and checks getFormattedScore. A
 * FUTURE event gives "- x -" even with a home score set, while a LIVE one gives home x away, for
 * example "2 x 1".
 */
package com.melratec.ttv.models;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import org.junit.Test;

/** The sports agenda shows a score only once an event has started. */
public class SportsEventTest {

    @Test
    public void scoreIsHiddenUntilTheEventStarts() {
        SportsEvent future = new SportsEvent("1", "A", "B", "Liga", new Date(), new Date(), "c", SportsEvent.EventStatus.FUTURE);
        future.setHomeScore(2);
        assertEquals("- x -", future.getFormattedScore());

        SportsEvent live = new SportsEvent("2", "A", "B", "Liga", new Date(), new Date(), "c", SportsEvent.EventStatus.LIVE);
        live.setHomeScore(2);
        live.setAwayScore(1);
        assertEquals("2 x 1", live.getFormattedScore());
    }
}
