/*
 * Serializable competition model tagged with a sport category and carrying a mutable selection
 * flag. Getters for name, logo and country return empty strings for null, the events count falls
 * back to 0 and the active flag to true. nameShort, countryFlag and logoUrl are returned as stored
 * and may be null.
 */
package com.melratec.ttv.models;

import java.io.Serializable;

/**
 * Model for Sports Competition.
 */
public class SportsCompetition implements Serializable {
    
    /**
     * The category field may still be null after the no-argument constructor, since only the other
     * constructors set it.
     */
    public enum SportCategory {
        FOOTBALL,
        BASKETBALL,
        VOLLEYBALL,
        TENNIS,
        FORMULA1,      // ✅ Formel 1
        MMA,           // ✅ Cage-Fight (Mixed Martial Arts)
        OTHER
    }
    
    private String id;
    private String name;
    private String logo;
    private SportCategory category;
    private String country;

    private String nameShort;        // z.B. "1. Bundesliga" (kurze Version von name)
    private String countryFlag;      // Flagge des Landes
    /**
     * Kept separate from logo: logoUrl has no null fallback, so callers must check it themselves.
     */
    private String logoUrl;
    private Integer eventsCount;     // ✅ Anzahl der Events in diesem Wettbewerb
    private Boolean isActive;        // ✅ Aktiv-Status

    // ✅ Selection-State
    private boolean isSelected;

    /**
     * Only the active flag gets a default here; id, name, category and the rest stay null.
     */
    public SportsCompetition() {
        this.isActive = true;
    }

    public SportsCompetition(String id, String name, String logo, SportCategory category) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.category = category;
        this.isActive = true;
    }

    public SportsCompetition(String id, String name, String logo, SportCategory category, String country) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.category = category;
        this.country = country;
        this.isActive = true;
    }

    public SportCategory getCategory() {
        return category;
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    /**
     * Returns 0 both when no count was set and after setEventsCount(null).
     */
    public Integer getEventsCount() {
        return eventsCount != null ? eventsCount : 0;
    }

    public String getId() {
        return id;
    }

    /**
     * A null active flag reads as true, so a competition counts as active unless it is explicitly
     * set to false.
     */
    public Boolean getIsActive() {
        return isActive != null ? isActive : true;
    }

    public String getLogo() {
        return logo != null ? logo : "";
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getNameShort() {
        return nameShort;
    }

    /**
     * Primitive boolean, so it is false by default and never null.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setCategory(SportCategory category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public void setEventsCount(Integer eventsCount) {
        this.eventsCount = eventsCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
