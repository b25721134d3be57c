/*
 * Holds two playlist entries side by side, each with a name, a thumbnail URL and an id, suffixed 1
 * and 2 and reached through plain accessors.
 */
package com.selmenix.videoplay.bean;

public class PlaylistIdBean {
    /**
     * The fields are package-private and declared between the accessors; the full set is
     * playlistName1, playlistThumbUrl1 and playListId1, plus the same three ending in 2.
     */
    String playlistName1;

    public String getPlaylistName1() {
        return playlistName1;
    }

    public void setPlaylistName1(String playlistName1) {
        this.playlistName1 = playlistName1;
    }

    public String getPlaylistThumbUrl1() {
        return playlistThumbUrl1;
    }

    public void setPlaylistThumbUrl1(String playlistThumbUrl1) {
        this.playlistThumbUrl1 = playlistThumbUrl1;
    }

    String playlistThumbUrl1;
    String playListId1;
    String playlistName2;

    public String getPlaylistName2() {
        return playlistName2;
    }

    public void setPlaylistName2(String playlistName2) {
        this.playlistName2 = playlistName2;
    }

    public String getPlaylistThumbUrl2() {
        return playlistThumbUrl2;
    }

    public void setPlaylistThumbUrl2(String playlistThumbUrl2) {
        this.playlistThumbUrl2 = playlistThumbUrl2;
    }

    String playlistThumbUrl2;

    public String getPlayListId1() {
        return playListId1;
    }

    public void setPlayListId1(String playListId1) {
        this.playListId1 = playListId1;
    }

    public String getPlayListId2() {
        return playListId2;
    }

    public void setPlayListId2(String playListId2) {
        this.playListId2 = playListId2;
    }

    /**
     * Every field starts null until its setter runs.
     */
    String playListId2;
}
