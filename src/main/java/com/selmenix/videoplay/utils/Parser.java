package com.selmenix.videoplay.utils;

import com.selmenix.videoplay.bean.PlaylistBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns YouTube Data API responses into beans. Callers run it inside Volley listeners, so it
 * never throws: missing parts leave fields unset (null, or 0 for sizes) and a response without
 * items gives a bean without videos.
 */
public class Parser {

    /**
     * Reads the first item of a playlists?part=snippet&id= response (the playlist's title, its
     * thumbnail and id) or of a channel's search?part=snippet response (the channel's title, the
     * thumbnail of its first video and the channel id). No items give an empty bean.
     */
    public PlaylistBean parsePlaylist(JSONObject response) {
        PlaylistBean playlistBean = new PlaylistBean();
        JSONArray items = response.optJSONArray("items");
        if (items == null || items.optJSONObject(0) == null) {
            return playlistBean;
        }
        JSONObject item = items.optJSONObject(0);
        JSONObject snippet = item.optJSONObject("snippet");
        if (snippet == null) {
            snippet = new JSONObject();
        }
        // A playlist's id is a string; a search result's id is an object.
        if (item.optJSONObject("id") == null) {
            playlistBean.setPlaylistName(snippet.optString("title", null));
            playlistBean.setPlayListId(item.optString("id", null));
        } else {
            playlistBean.setPlaylistName(snippet.optString("channelTitle", null));
            playlistBean.setPlayListId(snippet.optString("channelId", null));
        }
        JSONObject thumbnail = largestThumbnail(snippet);
        if (thumbnail != null) {
            playlistBean.setPlaylistThumbUrl(thumbnail.optString("url", null));
        }
        return playlistBean;
    }

    /**
     * Reads a playlistItems?part=snippet response: every item, in order, deleted ones included, so
     * list positions match the player's playlist index.
     */
    public VideosListBean parseVideosList(JSONObject response, String playlistId) {
        VideosListBean videosListBean = new VideosListBean();
        videosListBean.setPlayListId(playlistId);
        videosListBean.setPlayList(true);
        JSONArray items = response.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject snippet = snippetOf(items.optJSONObject(i));
                VideoBean videoBean = videoBeanFromSnippet(snippet);
                JSONObject resourceId = snippet.optJSONObject("resourceId");
                if (resourceId != null) {
                    videoBean.setVideoID(resourceId.optString("videoId", null));
                }
                videoBean.setPlaylistID(playlistId);
                videosListBean.getVideosArr().add(videoBean);
            }
        }
        videosListBean.setTotalSongs(totalResults(response, videosListBean.getVideosArr().size()));
        return videosListBean;
    }

    /**
     * Reads a channel's search?part=snippet,id response, keeping only the items that are videos.
     * The bean's playlist id is the channel's uploads playlist ("UCxxxx" gives "UUxxxx"), so the
     * channel's videos can be played as a playlist.
     */
    public VideosListBean parseChannelsList(JSONObject response, String channelId) {
        VideosListBean videosListBean = new VideosListBean();
        videosListBean.setChannelId(channelId);
        videosListBean.setChannel(true);
        if (channelId != null && channelId.startsWith("UC")) {
            videosListBean.setPlayListId("UU" + channelId.substring(2));
        } else {
            videosListBean.setPlayListId(channelId);
        }
        JSONArray items = response.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                JSONObject id = item == null ? null : item.optJSONObject("id");
                String videoId = id == null ? null : id.optString("videoId", null);
                if (videoId == null) {
                    continue;
                }
                VideoBean videoBean = videoBeanFromSnippet(snippetOf(item));
                videoBean.setVideoID(videoId);
                videoBean.setChannelID(channelId);
                videosListBean.getVideosArr().add(videoBean);
            }
        }
        videosListBean.setTotalSongs(videosListBean.getVideosArr().size());
        return videosListBean;
    }

    private static JSONObject snippetOf(JSONObject item) {
        JSONObject snippet = item == null ? null : item.optJSONObject("snippet");
        return snippet == null ? new JSONObject() : snippet;
    }

    private static VideoBean videoBeanFromSnippet(JSONObject snippet) {
        VideoBean videoBean = new VideoBean();
        videoBean.setTitle(snippet.optString("title", null));
        videoBean.setDescription(snippet.optString("description", null));
        videoBean.setChannelID(snippet.optString("channelId", null));
        videoBean.setChannelTitle(snippet.optString("channelTitle", null));
        JSONObject thumbnail = largestThumbnail(snippet);
        if (thumbnail != null) {
            videoBean.setThumbnailUrl(thumbnail.optString("url", null));
            videoBean.setThumbnailWidth(thumbnail.optInt("width"));
            videoBean.setThumbnailHeight(thumbnail.optInt("height"));
        }
        return videoBean;
    }

    /**
     * The high, else medium, else default thumbnail of a snippet; null when it has none (deleted
     * videos).
     */
    private static JSONObject largestThumbnail(JSONObject snippet) {
        JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        if (thumbnails == null) {
            return null;
        }
        if (thumbnails.optJSONObject("high") != null) {
            return thumbnails.optJSONObject("high");
        }
        if (thumbnails.optJSONObject("medium") != null) {
            return thumbnails.optJSONObject("medium");
        }
        return thumbnails.optJSONObject("default");
    }

    private static int totalResults(JSONObject response, int fallback) {
        JSONObject pageInfo = response.optJSONObject("pageInfo");
        return pageInfo == null ? fallback : pageInfo.optInt("totalResults", fallback);
    }
}
