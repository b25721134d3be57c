/*
 * Holds a list of videos together with the playlist or channel it came from and a total count, and
 * can be serialized as one object.
 */
package com.selmenix.videoplay.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of this bean also serializes videosArr, so every VideoBean in it must be
 * serializable too.
 */
public class VideosListBean implements Serializable {
    private String playListId;
    /**
     * Set separately from videosArr and not computed from it.
     */
    private int totalSongs;
    private ArrayList<VideoBean> videosArr = new ArrayList<>();

    public String getPlayListId() {
        return playListId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public int getTotalSongs() {
        return totalSongs;
    }

    public void setTotalSongs(int totalSongs) {
        this.totalSongs = totalSongs;
    }

    public ArrayList<VideoBean> getVideosArr() {
        return videosArr;
    }

    public void setVideosArr(ArrayList<VideoBean> videosArr) {
        this.videosArr = videosArr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isPlayList() {
        return isPlayList;
    }

    public void setPlayList(boolean playList) {
        isPlayList = playList;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        isChannel = channel;
    }

    private String channelId;
    /**
     * Independent flags; nothing here stops both or neither from being true, so readers must check
     * each one.
     */
    private boolean isPlayList;
    private boolean isChannel;
}
