/*
 * Serializable channel model whose getters turn missing text into empty strings and a missing
 * availability flag into true, so display code can use them without null checks. hasStream and
 * isStreamable read the raw stream field, and getDisplayName adds the channel number in front of
 * the name when that number is positive.
 */
package com.melratec.ttv.models;

import java.io.Serializable;

/**
 * Model for Sports Channel.
 */
public class SportsChannel implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String streamUrl;
    private Integer channelNumber; // ✅ Channel-Nummer
    private Boolean isAvailable;
    private String description; // ✅ Channel-Beschreibung

    /**
     * Availability starts as true in every constructor; all other fields stay null until set.
     */
    public SportsChannel() {
        this.isAvailable = true; // Default
    }

    public SportsChannel(String id, String name, String logo) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.isAvailable = true;
    }

    public SportsChannel(String id, String name, String logo, String streamUrl) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.streamUrl = streamUrl;
        this.isAvailable = true;
    }

    // ✅ Getters mit Null-Safety
    public Integer getChannelNumber() {
        return channelNumber;
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    /**
     * Uses the number only when it is set and above zero: number 77 and name "Arena" give "77 -
     * Arena", while a null, 0 or -1 number gives just the name, and a null name falls back to an
     * empty string.
     */
    public String getDisplayName() {
        // ✅ Zeige Channel-Nummer + Name (z.B. "77 - Sky Sport F1 HD")
        if (channelNumber != null && channelNumber > 0) {
            return channelNumber + " - " + getName();
        }
        return getName();
    }

    public String getId() {
        return id;
    }

    /**
     * Treats a null stored through setIsAvailable(null) as available.
     */
    public Boolean getIsAvailable() {
        return isAvailable != null ? isAvailable : true;
    }

    public String getLogo() {
        return logo != null ? logo : "";
    }

    public String getName() {
        return name != null ? name : "";
    }

    public String getStreamUrl() {
        return streamUrl != null ? streamUrl : "";
    }

    // ✅ Helper-Methoden
    public boolean hasStream() {
        // Checks the raw field, so a null or empty URL counts as no stream even though
        // getStreamUrl would return an empty string.
        return streamUrl != null && !streamUrl.isEmpty();
    }

    public boolean isStreamable() {
        return getIsAvailable() && hasStream();
    }

    // Setters
    public void setChannelNumber(Integer channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
