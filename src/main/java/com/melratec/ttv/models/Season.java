/*
 * Serializable holder pairing a season name with its episode list and album list; both lists are
 * stored and returned as the same references, with no copying.
 */
package com.melratec.ttv.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Season implements Serializable {

    private String seasonName;
    private ArrayList<Episode> episodes;
    private ArrayList<Album> albums;

    /**
     * Leaves albums null, so callers that need albums must use the three-argument constructor or
     * call setAlbums.
     */
    public Season(String seasonName, ArrayList<Episode> episodes) {
        this.seasonName = seasonName;
        this.episodes = episodes;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setAlbums(ArrayList<Album> albums) {
        this.albums = albums;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    /**
     * Sets all three fields, so the album list is available right after construction.
     */
    public Season(String seasonName, ArrayList<Episode> episodes, ArrayList<Album> albums) {
        this.seasonName = seasonName;
        this.episodes = episodes;
        this.albums = albums;
    }
}
