/*
 * Copies every event field as text, without parsing numbers or flags, so the record holds the
 * strings exactly as they came. The whole reply is built in one pass, and any JSON error stops the
 * conversion and propagates to the caller.
 */
package app.core;

import com.melratec.ttv.models.SportsEventRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sports/v1 reply: {"status": "success", "events": [...]}. Each event object carries the
 * SportsEventRecord fields as text under the same names ("eventId", "homeTeam", "liveFlag"...).
 */
public final class SportsResponse {
    public String status;
    public ArrayList events = new ArrayList();

    /**
     * A missing or null key leaves the field null; a missing "events" gives an empty list. An
     * element that is not an object throws.
     */
    public static SportsResponse fromJson(JSONObject json) throws Exception {
        SportsResponse response = new SportsResponse();
        response.status = text(json, "status");
        // optJSONArray returns null both when the key is missing and when its value is not an
        // array, so either case leaves the events list empty.
        JSONArray array = json.optJSONArray("events");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when the element is not an object, and the exception leaves
                // fromJson, so one bad element loses the whole reply rather than just that event.
                JSONObject item = array.getJSONObject(i);
                SportsEventRecord record = new SportsEventRecord();
                record.eventId = text(item, "eventId");
                record.eventName = text(item, "eventName");
                record.sportName = text(item, "sportName");
                record.competition = text(item, "competition");
                record.competitionShort = text(item, "competitionShort");
                record.competitionLogo = text(item, "competitionLogo");
                record.homeTeam = text(item, "homeTeam");
                record.homeTeamLogo = text(item, "homeTeamLogo");
                record.homeScoreText = text(item, "homeScoreText");
                record.awayTeam = text(item, "awayTeam");
                record.awayTeamLogo = text(item, "awayTeamLogo");
                record.awayScoreText = text(item, "awayScoreText");
                record.startTimeMillis = text(item, "startTimeMillis");
                record.endTimeMillis = text(item, "endTimeMillis");
                record.liveFlag = text(item, "liveFlag");
                record.pastFlag = text(item, "pastFlag");
                record.eventBanner = text(item, "eventBanner");
                record.backgroundBanner = text(item, "backgroundBanner");
                record.featuredFlag = text(item, "featuredFlag");
                record.channel = text(item, "channel");
                record.channelLogo = text(item, "channelLogo");
                record.channelName = text(item, "channelName");
                response.events.add(record);
            }
        }
        return response;
    }

    /**
     * isNull is true for a missing key and for JSON null, so both give null. Any other value is
     * turned into text by optString: the number 1700000000000 becomes "1700000000000" and true
     * becomes "true".
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
