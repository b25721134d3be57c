/*
 * Builds the playlist player from the same extras the playlist page sends, with the playlist
 * fetched from the replacement API and parsed by the app's Parser, then drives its controls and
 * checks the title, channel and position the screen reports. setUp must run before every test,
 * since intent reads the playlist and videos it fills. Most tests open the screen fully through
 * open; the controls test builds it only to create, to see how taps behave before the player is
 * ready. Time moves only on the main looper, so idleFor is how a test lets a video end or the
 * sleep timer run out.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Parser;
import com.selmenix.videoplay.utils.Utility;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The playlist player screen (issue 6), opened as the playlist page opens it, and its favourite
 * toggle (issue 8.3).
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlaylistActivityTest {
    /**
     * Sent as playlistId in setUp's request and passed to the parser; the replacement API must
     * answer it with at least four items.
     */
    private static final String PLAYLIST = "PLbVddBOkGgGcpw4k4XWEdq2uO0ikYO72h";
    /**
     * Parsed again before each test and sent whole as VIDEOS_LIST_BEAN; videos is its list,
     * indexed by the positions the tests pass.
     */
    private VideosListBean playlist;
    private ArrayList<VideoBean> videos;
    /**
     * Replaced by each open or build, so the helpers read views from whichever screen was made
     * last.
     */
    private YouTubePlaylistActivity activity;

    @Before
    public void setUp() throws Exception {
        // Sets the stub servers' system properties only on the first call in the JVM; it has to
        // come before the API root is read for the URL below.
        TestSupport.startStubServers();
        // The playlist page's request, parsed as the page parses it.
        String url = Utility.YOUTUBE_API_ROOT + "youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId="
                + PLAYLIST + "&key=" + Utility.YOUTUBE_API_KEY;
        // The request runs on its own thread and get() blocks until the whole body is read,
        // rethrowing a failed read wrapped in ExecutionException.
        String body = Executors.newSingleThreadExecutor().submit(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }).get();
        // The app's own Parser builds the expected titles and IDs, so they match what the screen
        // gets from the same bean.
        playlist = new Parser().parseVideosList(new JSONObject(body), PLAYLIST);
        videos = playlist.getVideosArr();
        // The tests step through positions 0 to 3, which needs at least four items.
        assertTrue(videos.size() >= 4);
    }

    private void open(int position) {
        // setup() takes the activity through create to resume; assertShows right after checks that
        // the extras alone chose the video, and idle then runs the work it posted.
        activity = Robolectric.buildActivity(YouTubePlaylistActivity.class, intent(position)).setup().get();
        assertShows(position);
        idle();
    }

    /**
     * Carries the keys the playlist page sets: the chosen video's ID, title, channel and
     * thumbnail, the whole parsed playlist, and the position in it.
     */
    private Intent intent(int position) {
        VideoBean video = videos.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("VIDEO_ID", video.getVideoID());
        intent.putExtra("TITLE", video.getTitle());
        intent.putExtra("CHANNEL_TITLE", video.getChannelTitle());
        intent.putExtra("THUMB_URL", video.getThumbnailUrl());
        intent.putExtra("VIDEOS_LIST_BEAN", playlist);
        intent.putExtra("VIDEO_POSITION", position);
        return intent;
    }

    /**
     * Runs the tasks due on the main looper without moving its clock; delayed work such as a
     * video's end waits for idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Resource ID the shadow recorded for the ImageView's current drawable, so icons compare with
     * R.drawable constants.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertShows(int index) {
        assertEquals(videos.get(index).getTitle(), ((TextView) activity.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals(videos.get(index).getChannelTitle(), ((TextView) activity.findViewById(R.id.tvChannelName)).getText().toString());
        // Both TextViews and getCurrentVideo must agree on the same index.
        assertEquals(index, activity.getCurrentVideo());
    }

    @Test
    public void playsFromTheChosenPositionAndTheTitleFollowsNextAndPrevious() {
        open(1);
        assertShows(1);
        assertTrue(activity.mYouTubePlayer.isPlaying());
        // Opening alone records the video at position 1 as the first recently played entry.
        assertEquals(videos.get(1).getVideoID(), new MyDatabase(activity).getAllRecentlyPlayed().get(0).getVideoID());
        click(R.id.ivNextVideo);
        assertShows(2);
        assertTrue(activity.ivNextVideo.isEnabled());
        click(R.id.ivNextVideo);
        assertShows(3);
        click(R.id.ivPreviousVideo);
        assertShows(2);
        assertTrue(activity.ivPreviousVideo.isEnabled());
        // At its end a video gives way to the next one of the playlist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180000));
        // Three minutes of clock time let the video at position 2 end, and the screen moves to
        // position 3.
        assertShows(3);
        // Positions played were 1, 2, 3, 2 and 3; three rows means playing a video again adds no
        // new row.
        assertEquals(3, new MyDatabase(activity).getAllRecentlyPlayed().size());
    }

    @Test
    public void staysAtTheEndsOfThePlaylistAndLoopReplaysTheVideo() {
        open(0);
        // Previous at position 0 stays there rather than wrapping, and the button stays enabled.
        click(R.id.ivPreviousVideo);
        assertShows(0);
        assertTrue(activity.ivPreviousVideo.isEnabled());
        click(R.id.ivLoop);
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.ivLoop));
        // With loop on, the end of video 0 replays it: still position 0 and still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180000));
        assertShows(0);
        assertTrue(activity.mYouTubePlayer.isPlaying());
        click(R.id.ivLoop);
        assertEquals(R.drawable.ic_repeat, icon(R.id.ivLoop));

        // The videos menu jumps to the tapped video.
        click(R.id.ivVideosMenu);
        RecyclerView menu = activity.findViewById(R.id.rvVideosMenu);
        // Laid out 20 000 pixels tall so a holder is bound for every item, the last one included;
        // an unbound position would give a null holder.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1000, 20000);
        menu.findViewHolderForAdapterPosition(videos.size() - 1).itemView.performClick();
        idle();
        assertShows(videos.size() - 1);
        // Next at the last position stays there instead of wrapping to the first.
        click(R.id.ivNextVideo);
        assertShows(videos.size() - 1);
        assertTrue(activity.ivNextVideo.isEnabled());
        // The playlist ends after its last video; the screen starts it again there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180000));
        assertShows(videos.size() - 1);
        assertTrue(activity.mYouTubePlayer.isPlaying());
    }

    @Test
    public void favouriteSecondTapRemovesWhatTheFirstAdded() {
        open(2);
        MyDatabase db = new MyDatabase(activity);
        // The first tap stores the video and fills the icon; the second restores the outline and
        // deletes it.
        click(R.id.ivFavourite);
        assertEquals(R.drawable.outline_favorite_white_24, icon(R.id.ivFavourite));
        assertEquals(videos.get(2).getVideoID(), db.getAllFavouriteVideos().get(0).getVideoID());
        click(R.id.ivFavourite);
        assertEquals(R.drawable.outline_favorite_border_white_24, icon(R.id.ivFavourite));
        assertEquals(0, db.getAllFavouriteVideos().size());
    }

    @Test
    public void controlsWaitForThePlayerAndUseARestoredOne() {
        // A tap before the player has initialized is ignored.
        activity = Robolectric.buildActivity(YouTubePlaylistActivity.class, intent(1)).create().get();
        // Only create() has run and idle has not yet; the tap must not pause, and the player set
        // up afterwards is playing.
        activity.findViewById(R.id.ivPlayPause).performClick();
        idle();
        assertTrue(activity.mYouTubePlayer.isPlaying());

        // As after a rotation: the new screen is handed the player back restored.
        YouTubePlayer player = activity.mYouTubePlayer;
        activity = Robolectric.buildActivity(YouTubePlaylistActivity.class, intent(1)).create().get();
        // The new screen is handed the first one's player with wasRestored true.
        activity.onInitializationSuccess(activity.findViewById(R.id.youtube_view), player, true);
        activity.findViewById(R.id.ivPlayPause).performClick();
        // No idle before this check: the tap must pause the handed-in player at once.
        assertFalse(player.isPlaying());
    }

    @Test
    public void sleepTimerKeepsItsMinutesAndANewListShowsInThePicker() {
        open(0);
        ListView times = activity.findViewById(R.id.lvSnoozeTime);
        click(R.id.tvSleepAlarm);
        // Row 0 of the times list is picked, then OK starts the timer and the next alarm tap turns
        // it off.
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        click(R.id.tvOkSleep);
        click(R.id.tvSleepAlarm);
        // On again without picking a row: the 5 minutes picked last.
        click(R.id.tvSleepAlarm);
        click(R.id.tvOkSleep);
        // One second short of five minutes it still plays; the last second pauses it, so the timer
        // counts from the second OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).minusSeconds(1));
        assertTrue(activity.mYouTubePlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.mYouTubePlayer.isPlaying());

        // A list made here is in the picker when it opens again.
        click(R.id.ivMenu);
        click(R.id.tvNewPlaylist);
        ((TextView) activity.findViewById(R.id.etPlaylistName)).setText("Gym");
        // Creates the list named Gym; reopening the menu shows it as the picker's only row.
        click(R.id.tvAddCreatePlaylist);
        click(R.id.ivMenu);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llCustomPlaylist)).getChildCount());
    }
}
