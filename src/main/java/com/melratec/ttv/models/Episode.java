/*
 * Pairs an episode label with its season, a sort sequence and the Album that carries the episode's
 * own details. The one-argument constructor sets only the label, leaving sequence, season and
 * episodeItem null until their setters run.
 */
package com.melratec.ttv.models;

import java.io.Serializable;

public class Episode implements Serializable
{
    /**
     * Boxed, so an unset sequence reads as null rather than 0.
     */
    private Integer sequence;
    private String episode;
    private String season;

    private Album episodeItem;

    public Episode(String episode)
    {
        this.episode = episode;
    }

    public Episode(String episode, Integer sequence, String season, Album episodeItem)
    {
        this.episode = episode;
        this.sequence = sequence;
        this.season = season;
        this.episodeItem = episodeItem;
    }

    public String getEpisode()
    {
        return episode;
    }

    public void setEpisode(String episode)
    {
        this.episode = episode;
    }

    public Integer getSequence()
    {
        return sequence;
    }

    public void setSequence(Integer sequence)
    {
        this.sequence = sequence;
    }

    public String getSeason()
    {
        return season;
    }

    public void setSeason(String season)
    {
        this.season = season;
    }

    public Album getEpisodeItem()
    {
        return episodeItem;
    }

    public void setEpisodeItem(Album episodeItem)
    {
        this.episodeItem = episodeItem;
    }
}
