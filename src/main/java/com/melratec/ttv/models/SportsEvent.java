/*
 * Serializable model of a sports event that is either a match between two teams or a special event
 * described by a name and a banner. Most text getters replace null with an empty string, and a
 * missing event type reads as TEAM_VS_TEAM. The status drives the isLive, isPast and isFuture
 * checks as well as the score text. Scores, times, status and the short competition name are
 * returned as stored and may be null.
 */
package com.melratec.ttv.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Model for Live Sports Events.
 */
public class SportsEvent implements Serializable {

    // ✅ Event-Type-Enum (Team vs Team oder besonderes Event)
    public enum EventType {
        TEAM_VS_TEAM,    // Normale Begegnung (z.B. Bayern vs BVB)
        SPECIAL_EVENT    // Besonderes Event (eventName + eventBanner statt Teams)
    }

    /**
     * Status has no default; when it is null, isPast, isLive and isFuture all return false.
     */
    public enum EventStatus {
        PAST,      // ✅ Vergangener Termin
        LIVE,      // ✅ Laufendes Event
        FUTURE     // ✅ Zukünftiger Termin
    }
    private String id;
    private String homeTeam;
    private String awayTeam;
    private String competition;
    private String channel;
    private Date startTime;
    private Date endTime;
    private EventStatus status;
    private Integer homeScore;
    private Integer awayScore;
    private String streamUrl;
    private String sportName;
    private String channelName;
    private Integer currentMinute;
    private String eventName;
    private String venue;
    private String competitionLogo;
    private String homeTeamLogo;
    private String awayTeamLogo;
    private String channelLogo;
    private String competitionShort;

    // ✅ Felder zur Unterscheidung von Team-vs-Team und besonderen Events
    private EventType eventType;
    /**
     * Only meaningful for SPECIAL_EVENT; SportsEventRecord fills it only in that branch, and the
     * getter turns null into an empty string.
     */
    private String eventBanner;

    /**
     * ✅ Featured Event Properties
     */
    private boolean featured; // Als Highlight anzeigen
    private String backgroundBanner; // Hintergrund-Banner fuer Featured-Events

    /**
     * Leaves every field unset; eventType stays null, which the getters treat as TEAM_VS_TEAM, and
     * featured starts false.
     */
    public SportsEvent() {
    }

    /**
     * Sets the core match fields only; logos, scores, event type and featured data keep their
     * defaults until their setters are called.
     */
    public SportsEvent(String id, String homeTeam, String awayTeam, String competition,
                       Date startTime, Date endTime, String channel, EventStatus status) {
        this.id = id;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.competition = competition;
        this.startTime = startTime;
        this.endTime = endTime;
        this.channel = channel;
        this.status = status;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public String getAwayTeam() {
        return awayTeam != null ? awayTeam : "";
    }

    public String getAwayTeamLogo() {
        return awayTeamLogo != null ? awayTeamLogo : "";
    }

    public String getBackgroundBanner() {
        return backgroundBanner != null ? backgroundBanner : "";
    }

    public String getChannel() {
        return channel != null ? channel : "";
    }

    public String getChannelLogo() {
        return channelLogo != null ? channelLogo : "";
    }

    public String getChannelName() {
        return channelName != null ? channelName : "";
    }

    public String getCompetition() {
        return competition != null ? competition : "";
    }

    public String getCompetitionLogo() {
        return competitionLogo != null ? competitionLogo : "";
    }

    /**
     * ✅ Kurzname für Competition (z.B. "La Liga" statt "Primera Division")
     */
    public String getCompetitionShort() {
        // Unlike most text getters, this returns the stored value unchanged, so it can be null.
        return competitionShort;
    }

    /**
     * A missing minute reads as 0, which cannot be told apart from a minute explicitly set to 0.
     */
    public Integer getCurrentMinute() {
        return currentMinute != null ? currentMinute : 0;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * ✅ Event-Banner fuer EventType.SPECIAL_EVENT
     */
    public String getEventBanner() {
        return eventBanner != null ? eventBanner : "";
    }

    public String getEventName() {
        return eventName != null ? eventName : "";
    }

    /**
     * Lets callers switch on the type without a null check, and agrees with isTeamVsTeam, which
     * also accepts null.
     */
    public EventType getEventType() {
        // ✅ Default zu TEAM_VS_TEAM
        return eventType != null ? eventType : EventType.TEAM_VS_TEAM;
    }

    /**
     * A FUTURE event shows the placeholder "- x -"; any other status, including null, joins the
     * two scores, so home 2 and away 1 give "2 x 1".
     */
    public String getFormattedScore() {
        if (status == EventStatus.FUTURE) {
            return "- x -";
        }
        return getHomeScore() + " x " + getAwayScore();
    }

    /**
     * Returns the stored Integer, which stays null when no score was set.
     */
    public Integer getHomeScore() {
        return homeScore;
    }

    public String getHomeTeam() {
        return homeTeam != null ? homeTeam : "";
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo != null ? homeTeamLogo : "";
    }

    public String getId() {
        return id;
    }

    public String getSportName() {
        return sportName != null ? sportName : "";
    }

    /**
     * Returned as stored with no fallback, so callers must handle null when no start time was set.
     */
    public Date getStartTime() {
        return startTime;
    }

    public EventStatus getStatus() {
        return status;
    }

    public String getStreamUrl() {
        return streamUrl != null ? streamUrl : "";
    }

    public String getVenue() {
        return venue != null ? venue : "";
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Enum constants are compared by identity, and a null status simply yields false.
     */
    public boolean isFuture() {
        return status == EventStatus.FUTURE;
    }

    public boolean isLive() {
        return status == EventStatus.LIVE;
    }

    public boolean isPast() {
        return status == EventStatus.PAST;
    }

    /**
     * ✅ Prueft ob es ein besonderes Event ist (z.B. Esports-Turnier)
     */
    public boolean isSpecialEvent() {
        // Compares the raw field, so an event with no type set is not special.
        return eventType == EventType.SPECIAL_EVENT;
    }

    /**
     * ✅ Prueft ob es ein Team-vs-Team Event ist
     */
    public boolean isTeamVsTeam() {
        // Accepts null as team-vs-team, so for any event exactly one of isTeamVsTeam and
        // isSpecialEvent is true.
        return eventType == null || eventType == EventType.TEAM_VS_TEAM;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    public void setBackgroundBanner(String backgroundBanner) {
        this.backgroundBanner = backgroundBanner;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public void setCompetitionLogo(String competitionLogo) {
        this.competitionLogo = competitionLogo;
    }

    public void setCompetitionShort(String competitionShort) {
        this.competitionShort = competitionShort;
    }

    public void setCurrentMinute(Integer currentMinute) {
        this.currentMinute = currentMinute;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setEventBanner(String eventBanner) {
        this.eventBanner = eventBanner;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Only marks the event as a highlight; the background banner is set separately, and
     * getBackgroundBanner returns an empty string until it is.
     */
    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setHomeScore(Integer homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Changing the status also changes getFormattedScore, which switches to the placeholder only
     * for FUTURE.
     */
    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
