package app.core;

import java.util.Date;

/**
 * One programme of a channel's guide. subtitle holds the programme image when it comes from the
 * guide reply. isLive marks a programme the server flags as hot.
 */
public final class EpgProgram {
    public String id;
    public String title;
    public String description;
    public String category;
    public String subtitle;
    public Date startDate;
    public Date endDate;
    public boolean isLive;

    public EpgProgram(String id, String title, String description, String category, String subtitle, Date startDate, Date endDate) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.category = category;
        this.subtitle = subtitle;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public EpgProgram(String id, String title, String description, String category, Date startDate, Date endDate) {
        this(id, title, description, category, null, startDate, endDate);
    }

    public final Date getStartTime() {
        return this.startDate;
    }

    public final Date getEndTime() {
        return this.endDate;
    }

    /** Timeshift list: when the programme aired. */
    public final Date getPlayedAt() {
        return this.startDate;
    }

    public final String getThumbnail() {
        return this.subtitle;
    }
}
