/*
 * Plain data holder for one video, filled by Parser from YouTube Data API JSON and by Utility from
 * the client library's Video results. Every field starts at Java's default (null, 0 or false) and
 * changes only through its setter, so whatever the source response lacked stays at that default;
 * the accessors do no checks or copies.
 */
package com.selmenix.videoplay.bean;

import java.io.Serializable;

/**
 * One video: its text, thumbnail, ids, the custom list it is stored under, and the saved and
 * checked flags. Serializable, so lists of it travel as intent extras.
 */
public class VideoBean implements Serializable {
    private String title;
    private String description;
    private String thumbnailUrl;
    /**
     * Size of the chosen thumbnail (high, else medium, else default); stays 0 when there is none
     * or Utility finds no size for it.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    private String channelTitle;
    private String channelID;
    /**
     * Parser.parseVideosList sets it to the requested playlist id, while Parser's channel results
     * and Utility's search results leave it null.
     */
    private String playlistID;
    /**
     * Comes from resourceId.videoId in playlist items, id.videoId in channel searches, or the
     * Video id in Utility.
     */
    private String videoID;
    private String customPlaylistName;
    /**
     * Parser and Utility leave both flags unset, so new beans start with both false.
     */
    private boolean isSaved;
    private boolean isChecked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCustomPlaylistName() {
        return customPlaylistName;
    }

    public void setCustomPlaylistName(String customPlaylistName) {
        this.customPlaylistName = customPlaylistName;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
