/*
 * Holds one user playlist: its name, id, creation time, video count and videos, set and read
 * through plain accessors.
 */
package com.selmenix.videoplay.bean;

import java.util.ArrayList;

public class MyPlaylistsBean {
    private String playlistName;
    private String playlistId;
    /**
     * Stored on its own and not derived from playlistVideos, so it can differ from that list's
     * size unless callers keep the two in step.
     */
    private int playlistVideosCount;
    private String playlistCreationTime;
    /**
     * Starts as an empty list, not null; the getter returns this same list, so callers editing it
     * change the bean.
     */
    private ArrayList<VideoBean> playlistVideos = new ArrayList<>();

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public int getPlaylistVideosCount() {
        return playlistVideosCount;
    }

    public void setPlaylistVideosCount(int playlistVideosCount) {
        this.playlistVideosCount = playlistVideosCount;
    }

    public String getPlaylistCreationTime() {
        return playlistCreationTime;
    }

    public void setPlaylistCreationTime(String playlistCreationTime) {
        this.playlistCreationTime = playlistCreationTime;
    }

    public ArrayList<VideoBean> getPlaylistVideos() {
        return playlistVideos;
    }

    public void setPlaylistVideos(ArrayList<VideoBean> playlistVideos) {
        this.playlistVideos = playlistVideos;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }
}
