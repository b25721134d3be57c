/*
 * Holds a playlist's name, thumbnail URL and id for display, with plain getters and setters.
 */
package com.selmenix.videoplay.bean;

public class PlaylistBean {
    /**
     * The fields are package-private, so code in the bean package can read or set them without the
     * accessors.
     */
    String playlistName;
    String playlistThumbUrl;
    String playListId;

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistThumbUrl() {
        return playlistThumbUrl;
    }

    public void setPlaylistThumbUrl(String playlistThumbUrl) {
        this.playlistThumbUrl = playlistThumbUrl;
    }

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }
}
