/*
 * Opens the video player with the comedy section's videos, fetched through Utility from the
 * replacement API, as the ALL_VIDEOS extra plus a starting position, then drives play and pause,
 * next and previous, the videos menu, loop, favourite, the sleep timer, the list picker and
 * sharing. setUp starts the stub servers and fills videos before every test, and fetch can run
 * again mid-test for fresh beans. open takes a screen to resume and drains queued main-thread
 * work; the controls test builds only to create. Clock time passes only through play, so a video's
 * end or a timer fires only when a test moves the main looper forward.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The video player screen (issue 6) opened from a list of the comedy section, and its favourite
 * toggle (issue 8.3).
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubeVideoActivityTest {
    /**
     * Filled by fetch; its order gives the positions sent as VIDEO_POSITION and checked by
     * assertShows.
     */
    private ArrayList<VideoBean> videos;
    /**
     * Reassigned by open and by the builds in the controls test; helpers look up views on the
     * latest one.
     */
    private YouTubeVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStubServers();
        fetch();
        // Tests use positions up to 3 and wrap between 0 and the last, so at least four videos are
        // needed.
        assertTrue(videos.size() >= 4);
    }

    /**
     * Blocks on get() until the worker thread returns the list; each call replaces videos with new
     * beans, so flags set on the old ones are gone.
     */
    private void fetch() throws Exception {
        // As the Music tab does: the section's videos are fetched off the main thread.
        videos = Executors.newSingleThreadExecutor()
                .submit(() -> new Utility().getTenVideosForKeyWord(Utility.comedy)).get();
    }

    /**
     * Only the whole list and the position go in; the title and channel that assertShows checks
     * come from that list.
     */
    private Intent intent(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("ALL_VIDEOS", videos);
        intent.putExtra("VIDEO_POSITION", position);
        return intent;
    }

    private void open(int position) {
        // No check before idle, unlike the playlist test: assertions here run after the queued
        // work.
        activity = Robolectric.buildActivity(YouTubeVideoActivity.class, intent(position)).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by time, running each task that falls due on the way,
     * such as a video's end or the sleep timer.
     */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Resource ID the drawable was loaded from; also used for the alarm's left compound drawable.
     */
    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int icon(int id) {
        return res(((ImageView) activity.findViewById(id)).getDrawable());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertShows(int index) {
        assertEquals(videos.get(index).getTitle(), text(R.id.tvVideoName));
        assertEquals(videos.get(index).getChannelTitle(), text(R.id.tvChannelName));
        assertEquals(index, activity.getCurrentVideo());
    }

    @Test
    public void playsTheChosenVideoMovesNextAndPreviousAndRecordsIt() {
        open(2);
        assertShows(2);
        assertTrue(activity.mYouTubePlayer.isPlaying());
        ArrayList<VideoBean> recent = new MyDatabase(activity).getAllRecentlyPlayed();
        // Exactly one row after opening: only the started video is recorded, not the rest of the
        // list.
        assertEquals(1, recent.size());
        assertEquals(videos.get(2).getVideoID(), recent.get(0).getVideoID());

        click(R.id.ivPlayPause);
        assertFalse(activity.mYouTubePlayer.isPlaying());
        // The button shows the play icon while paused and the pause icon while playing.
        assertEquals(R.drawable.notification_play_press, icon(R.id.ivPlayPause));
        click(R.id.ivPlayPause);
        assertTrue(activity.mYouTubePlayer.isPlaying());
        assertEquals(R.drawable.notification_pause_press, icon(R.id.ivPlayPause));

        click(R.id.ivNextVideo);
        assertShows(3);
        click(R.id.ivPreviousVideo);
        click(R.id.ivPreviousVideo);
        click(R.id.ivPreviousVideo);
        // From position 3, three previous taps reach 0.
        assertShows(0);
        // Previous on the first video wraps to the last one, next on the last back to the first.
        click(R.id.ivPreviousVideo);
        assertShows(videos.size() - 1);
        click(R.id.ivNextVideo);
        assertShows(0);
        // Five distinct videos played: 2, 3, 1, 0 and the last; going back to 2 and to 0 added no
        // rows, and the count of five needs a last index above 3.
        assertEquals(5, new MyDatabase(activity).getAllRecentlyPlayed().size());
    }

    @Test
    public void controlsWaitForThePlayerAndUseARestoredOne() {
        // Taps before the player has initialized are ignored.
        activity = Robolectric.buildActivity(YouTubeVideoActivity.class, intent(1)).create().get();
        // Both taps come before the player exists and before idle; they are dropped, not queued,
        // so position 1 stays.
        activity.findViewById(R.id.ivNextVideo).performClick();
        activity.findViewById(R.id.ivPreviousVideo).performClick();
        idle();
        assertShows(1);

        // As after a rotation: the new screen is handed the player back restored.
        YouTubePlayer player = activity.mYouTubePlayer;
        activity = Robolectric.buildActivity(YouTubeVideoActivity.class, intent(1)).create().get();
        // true marks the player as restored; next then works at once through the handed-in player,
        // moving from 1 to 2.
        activity.onInitializationSuccess(activity.findViewById(R.id.youtube_view), player, true);
        click(R.id.ivNextVideo);
        assertShows(2);
    }

    @Test
    public void videoEndsMoveOnAndLoopWrapsFromTheLastToTheFirst() {
        open(1);
        assertEquals(R.drawable.ic_repeat, icon(R.id.ivLoop));
        // ic_repeat means loop is off; after three minutes of clock time the video at 1 has ended
        // and 2 is showing.
        play(Duration.ofMillis(180000));
        assertShows(2);

        // The videos menu marks the playing video and jumps to a tapped one.
        click(R.id.ivVideosMenu);
        RecyclerView menu = activity.findViewById(R.id.rvVideosMenu);
        // Laid out tall enough that every row, the last included, is bound and has a holder.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1000, 20000);
        assertEquals(View.VISIBLE, menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivSelected).getVisibility());
        // Only the playing row's ivSelected is visible; other rows are INVISIBLE, so they keep its
        // space.
        assertEquals(View.INVISIBLE, menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelected).getVisibility());
        menu.findViewHolderForAdapterPosition(videos.size() - 1).itemView.performClick();
        idle();
        // Tapping a row also hides the whole menu.
        assertEquals(View.GONE, activity.findViewById(R.id.rlVideosMenu).getVisibility());
        assertShows(videos.size() - 1);

        // With loop on, the end of the last video starts the list again.
        click(R.id.ivLoop);
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.ivLoop));
        play(Duration.ofMillis(180000));
        // Here loop on wraps from the last video to 0, whereas the playlist screen replays the
        // same video.
        assertShows(0);
        assertTrue(activity.mYouTubePlayer.isPlaying());

        // Without loop the last video ends the playback.
        click(R.id.ivLoop);
        assertEquals(R.drawable.ic_repeat, icon(R.id.ivLoop));
        // Previous from 0 wraps back to the last video, so its end can be checked with loop off.
        click(R.id.ivPreviousVideo);
        assertShows(videos.size() - 1);
        play(Duration.ofMillis(180000));
        assertShows(videos.size() - 1);
        // Without loop the end of the last video keeps the position and stops playback.
        assertFalse(activity.mYouTubePlayer.isPlaying());
    }

    @Test
    public void favouriteSecondTapRemovesWhatTheFirstAdded() throws Exception {
        open(0);
        MyDatabase db = new MyDatabase(activity);
        click(R.id.ivFavourite);
        assertEquals(R.drawable.outline_favorite_white_24, icon(R.id.ivFavourite));
        // The first tap stores the video; the second deletes it, leaving no rows.
        assertEquals(videos.get(0).getVideoID(), db.getAllFavouriteVideos().get(0).getVideoID());
        click(R.id.ivFavourite);
        assertEquals(R.drawable.outline_favorite_border_white_24, icon(R.id.ivFavourite));
        assertEquals(0, db.getAllFavouriteVideos().size());

        // Added on one visit, removed on a later one from a list that flags stored favourites as
        // saved (as the channel and playlist pages do).
        click(R.id.ivFavourite);
        // fetch gives new beans, and the first is flagged saved before the screen opens with it.
        fetch();
        videos.get(0).setSaved(true);
        open(0);
        // The saved flag gives the filled icon, and the tap deletes the row stored by the earlier
        // visit.
        assertEquals(R.drawable.outline_favorite_white_24, icon(R.id.ivFavourite));
        click(R.id.ivFavourite);
        assertEquals(0, db.getAllFavouriteVideos().size());
    }

    @Test
    public void sleepTimerPausesWhenItRunsOutAndCancelKeepsPlaying() {
        open(0);
        TextView alarm = activity.findViewById(R.id.tvSleepAlarm);
        View picker = activity.findViewById(R.id.llSleepTimer);
        ListView times = activity.findViewById(R.id.lvSnoozeTime);
        click(R.id.tvSleepAlarm);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Cancel hides the picker without starting a timer.
        click(R.id.tvCancelSleep);
        assertEquals(View.GONE, picker.getVisibility());

        // 5 minutes, then cancelled by a second tap on the alarm: playback goes on.
        click(R.id.tvSleepAlarm);
        // Row 0 is the 5-minute choice; OK starts the timer and switches the alarm to its on icon.
        times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
        click(R.id.tvOkSleep);
        assertEquals(R.drawable.outline_alarm_on_white_36, res(alarm.getCompoundDrawables()[0]));
        // A tap on the running alarm cancels it and brings back the add icon.
        click(R.id.tvSleepAlarm);
        assertEquals(R.drawable.outline_alarm_add_white_36, res(alarm.getCompoundDrawables()[0]));
        // Six minutes pass, beyond the five that were set, and playback goes on.
        play(Duration.ofMinutes(6));
        assertTrue(activity.mYouTubePlayer.isPlaying());

        // 10 minutes: still playing just before, paused when they run out.
        click(R.id.tvSleepAlarm);
        // Row 1 is the 10-minute choice.
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 0);
        click(R.id.tvOkSleep);
        play(Duration.ofMinutes(10).minusSeconds(1));
        assertTrue(activity.mYouTubePlayer.isPlaying());
        play(Duration.ofSeconds(1));
        assertFalse(activity.mYouTubePlayer.isPlaying());
        // The pause from the timer also sets the play button's play icon.
        assertEquals(R.drawable.notification_play_press, icon(R.id.ivPlayPause));

        // Off, then on again without picking a row: the 10 minutes picked last.
        click(R.id.tvSleepAlarm);
        // Playback is resumed so the next timer has something to pause.
        click(R.id.ivPlayPause);
        click(R.id.tvSleepAlarm);
        click(R.id.tvOkSleep);
        play(Duration.ofMinutes(10).minusSeconds(1));
        assertTrue(activity.mYouTubePlayer.isPlaying());
        play(Duration.ofSeconds(1));
        assertFalse(activity.mYouTubePlayer.isPlaying());
    }

    @Test
    public void addsToListsFromThePickerRefusesABlankNameAndShares() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        // Stored before the screen opens, so the picker shows it as its only row.
        db.addToMyPlaylist("Road trip", false, "", false);
        open(1);
        VideoBean video = videos.get(1);

        click(R.id.ivMenu);
        View picker = activity.findViewById(R.id.llOuterPlaylist);
        LinearLayout rows = activity.findViewById(R.id.llCustomPlaylist);
        assertEquals(1, rows.getChildCount());
        assertEquals("Road trip", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCustomPlaylistName)).getText().toString());
        // DOWN then UP on the row's details area is a tap: it adds the video, closes the picker
        // and shows the toast.
        TestSupport.touch(rows.getChildAt(0).findViewById(R.id.llPlaylistDetails), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(video.getVideoID(), db.getAllPlaylistVideos("Road trip").get(0).getVideoID());
        assertEquals("Added to Road trip successfully", ShadowToast.getTextOfLatestToast());

        // A blank name is refused: nothing stored, the name form stays open.
        click(R.id.ivMenu);
        click(R.id.tvNewPlaylist);
        View nameForm = activity.findViewById(R.id.rlPlaylistName);
        ((TextView) activity.findViewById(R.id.etPlaylistName)).setText("  ");
        // A whitespace-only name: the create button must leave the form open and add no list.
        click(R.id.tvAddCreatePlaylist);
        assertEquals(View.VISIBLE, nameForm.getVisibility());
        // Still only Road trip is stored.
        assertEquals(1, db.getAllCustomPlaylistsName().size());

        ((TextView) activity.findViewById(R.id.etPlaylistName)).setText("Gym");
        // Gym is created with the current video in it, and the picker closes.
        click(R.id.tvAddCreatePlaylist);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(2, db.getAllCustomPlaylistsName().size());
        assertEquals(video.getVideoID(), db.getAllPlaylistVideos("Gym").get(0).getVideoID());

        click(R.id.ivMenu);
        assertEquals(2, rows.getChildCount());
        // Saves the video to the default custom list named in DatabaseConstants.
        click(R.id.tvSaveFav);
        assertEquals(video.getVideoID(),
                db.getAllPlaylistVideos(DatabaseConstants.defaultCustomListName).get(0).getVideoID());

        click(R.id.ivShareVideo);
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT carries the watch URL built
        // from the video ID.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=" + video.getVideoID(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
