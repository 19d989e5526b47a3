/*
 * Converts a record whose values all arrive as strings into a SportsEvent. Nonempty team names on
 * both sides make it a team match with scores; otherwise it becomes a special event with a name
 * and a banner. The flags are matched against "t", and times are read as epoch milliseconds.
 */
package com.melratec.ttv.models;

import java.util.Date;

/**
 * Roh-Record eines Sport-Events; alle Werte liegen als Strings vor.
 */
public final class SportsEventRecord {

    /**
     * Public mutable fields with no validation; toSportsEvent reads them at call time, so set them
     * before converting.
     */
    public String eventId;
    public String eventName;
    public String sportName;
    public String competition;
    public String competitionShort;
    public String competitionLogo;
    public String homeTeam;
    public String homeTeamLogo;
    public String homeScoreText;
    public String awayTeam;
    public String awayTeamLogo;
    public String awayScoreText;
    public String startTimeMillis;
    public String endTimeMillis;
    public String liveFlag;
    public String pastFlag;
    public String eventBanner;
    public String backgroundBanner;
    public String featuredFlag;
    public String channel;
    public String channelLogo;
    public String channelName;

    /**
     * Baut aus diesem Roh-Record ein fertiges {@link SportsEvent}.
     *
     * <p>Ungueltige Scores werden zu 0; leere Scores und Zeiten bleiben null. Ungueltige Zeiten
     * werden ignoriert.</p>
     */
    public SportsEvent toSportsEvent() {
        SportsEvent event = new SportsEvent();
        event.setId(eventId);
        event.setCompetition(competition);
        event.setCompetitionShort(competitionShort);
        event.setCompetitionLogo(competitionLogo);
        event.setChannel(channel);
        event.setChannelName(channelName);
        event.setChannelLogo(channelLogo);
        event.setSportName(sportName);

        // Both names must be nonempty: home "A" with away "" becomes SPECIAL_EVENT, and the team
        // names, logos and scores are then dropped.
        if (homeTeam != null && !homeTeam.isEmpty() && awayTeam != null && !awayTeam.isEmpty()) {
            event.setEventType(SportsEvent.EventType.TEAM_VS_TEAM);
            event.setHomeTeam(homeTeam);
            event.setAwayTeam(awayTeam);
            event.setHomeTeamLogo(homeTeamLogo);
            event.setAwayTeamLogo(awayTeamLogo);
            // A null or empty score leaves the event score null, while unparsable text such as
            // "2:1" becomes 0 and "3" becomes 3.
            if (homeScoreText != null && !homeScoreText.isEmpty()) {
                try {
                    event.setHomeScore(Integer.parseInt(homeScoreText));
                } catch (NumberFormatException ignored) {
                    event.setHomeScore(0);
                }
            }
            if (awayScoreText != null && !awayScoreText.isEmpty()) {
                try {
                    event.setAwayScore(Integer.parseInt(awayScoreText));
                } catch (NumberFormatException ignored) {
                    event.setAwayScore(0);
                }
            }
        } else {
            event.setEventType(SportsEvent.EventType.SPECIAL_EVENT);
            event.setEventName(eventName);
            event.setEventBanner(eventBanner);
        }

        // Only the exact lowercase "t" counts, and live wins over past: both flags "t" give LIVE,
        // while "true" or null give FUTURE.
        if ("t".equals(liveFlag)) {
            event.setStatus(SportsEvent.EventStatus.LIVE);
        } else if ("t".equals(pastFlag)) {
            event.setStatus(SportsEvent.EventStatus.PAST);
        } else {
            event.setStatus(SportsEvent.EventStatus.FUTURE);
        }

        event.setFeatured("t".equals(featuredFlag));
        // Nur wenn das Event als Featured markiert ist, wird ein mitgelieferter
        // Hintergrund-Banner uebernommen.
        if ("t".equals(featuredFlag) && backgroundBanner != null && !backgroundBanner.isEmpty()) {
            event.setBackgroundBanner(backgroundBanner);
        }

        // One try block covers both times, so parsing stops at the first value that is not a valid
        // long and the later time stays null; a start of "x" leaves both start and end unset, even
        // when the end is valid.
        try {
            if (startTimeMillis != null && !startTimeMillis.isEmpty()) {
                event.setStartTime(new Date(Long.parseLong(startTimeMillis)));
            }
            if (endTimeMillis != null && !endTimeMillis.isEmpty()) {
                event.setEndTime(new Date(Long.parseLong(endTimeMillis)));
            }
        } catch (Exception ignored) {
        }

        // Always returns a new event; a record with no fields set yields a SPECIAL_EVENT with
        // FUTURE status and featured false.
        return event;
    }
}
