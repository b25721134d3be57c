package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.utils.Parser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parser's rules that the replacement server never exercises (the pages' tests cover the rest).
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * The player plays a playlist by the server's index and the page follows it in its own list,
     * so a deleted video (no thumbnails) stays in its place instead of being dropped.
     */
    @Test
    public void playlistKeepsADeletedVideoInItsPlace() throws Exception {
        JSONObject response = new JSONObject("{\"pageInfo\":{\"totalResults\":3},\"items\":["
                + item("a1", "First", true) + "," + item("b2", "Deleted video", false) + ","
                + item("c3", "Third", true) + "]}");
        VideosListBean bean = new Parser().parseVideosList(response, "PLx");
        assertEquals("PLx", bean.getPlayListId());
        assertEquals(3, bean.getTotalSongs());
        assertEquals(3, bean.getVideosArr().size());
        VideoBean deleted = bean.getVideosArr().get(1);
        assertEquals("b2", deleted.getVideoID());
        assertEquals("Deleted video", deleted.getTitle());
        assertEquals("PLx", deleted.getPlaylistID());
        assertNull(deleted.getThumbnailUrl());
        assertEquals("c3", bean.getVideosArr().get(2).getVideoID());
        assertEquals("http://127.0.0.1/vi/c3/hqdefault.jpg", bean.getVideosArr().get(2).getThumbnailUrl());
    }

    private static String item(String videoId, String title, boolean thumbnails) {
        return "{\"snippet\":{\"title\":\"" + title + "\",\"playlistId\":\"PLx\","
                + (thumbnails ? "\"thumbnails\":{\"high\":{\"url\":\"http://127.0.0.1/vi/" + videoId
                + "/hqdefault.jpg\",\"width\":480,\"height\":360}}," : "")
                + "\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"" + videoId + "\"}}}";
    }
}
