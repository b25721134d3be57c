package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store of the user's lists. */
@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {
    @Test
    public void addWhoseInsertionTimeClashesLeavesTheVideoInItsOtherList() throws Exception {
        MyDatabase database = new MyDatabase(RuntimeEnvironment.getApplication());
        VideoBean video = new VideoBean();
        video.setVideoID("v1");
        // The clock set back an hour after the video went into Road Trip: the next insertion time
        // is one already stored.
        Field last = DatabaseConstants.class.getDeclaredField("lastInsertionTime");
        last.setAccessible(true);
        long ahead = System.currentTimeMillis() + 3600000;
        last.setLong(null, ahead);
        database.addVideosToFavourites(video, "Road Trip");
        last.setLong(null, ahead);
        assertEquals(-1, database.addVideosToFavourites(video, "Gym"));
        assertEquals(1, database.getAllPlaylistVideos("Road Trip").size());
    }
}
