/*
 * Drives ChannelActivity against the stub server's search answer for one channel and checks its
 * list, the intents that start the players, saving the channel to MyDatabase, and the edit box of
 * a row. Each test opens the page through open, which waits for the list's adapter, and reads rows
 * through the rows, text and videoIds helpers of PlaylistActivityTest. Saved lists, favourites and
 * custom lists are checked through a new MyDatabase on the page's context. Toasts are read from
 * ShadowToast, which is reset wherever a test counts toasts or expects none.
 */
package com.selmenix.videoplay;

import static com.selmenix.videoplay.PlaylistActivityTest.rows;
import static com.selmenix.videoplay.PlaylistActivityTest.text;
import static com.selmenix.videoplay.PlaylistActivityTest.videoIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.MyDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page of one channel (ChannelActivity), filled from the replacement server's search by
 * channelId: its list, playing, saving it to the Lists, and the edit box of a row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    /**
     * The channel as the stub data holds it; NAME is also the name the channel is saved under in
     * the Lists.
     */
    private static final String ID = "UCk3-PfdWrQkD4_FmbWMdWE1";
    private static final String NAME = "Melody Lane Music";
    /** The channel's videos, newest first; its two playlists, also in the search answer, are not. */
    private static final List<String> VIDEO_IDS = Arrays.asList("mYus6NL3NgU", "inNai_qApCE", "yctMAIfj-5R",
            "XCzOscW1t69", "b4oQ0mDK_9l", "WVrs7MJoJ_a", "b3kSpjSkmwf", "s1eDJVX8RYE", "931wt3SzgG8", "Gkpd7EUVzf6");

    @Before
    public void setUp() {
        TestSupport.startStubServers();
    }

    /** Opens the page as ChannelsFragment does and waits for the server's answer. */
    private static ChannelActivity open(String id, String name) {
        // The channel id travels under PlayListID and its name under PlayListName; the thumbnail
        // points at the loopback address.
        Intent intent = new Intent().putExtra("PlayListID", id).putExtra("PlayListName", name)
                .putExtra("Thumbnail", "http://127.0.0.1/vi/mYus6NL3NgU/hqdefault.jpg");
        ChannelActivity page = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        // The adapter is set only after the answer is handled, so rows can be read as soon as this
        // returns.
        TestSupport.waitUntil(() -> page.recyclerView.getAdapter() != null);
        return page;
    }

    @Test
    public void showsTheChannelsVideosOnly() {
        ChannelActivity page = open(ID, NAME);
        List<View> rows = rows(page.recyclerView);
        assertEquals(NAME, text(page.getWindow().getDecorView(), R.id.tvPlayListName));
        assertEquals(10, rows.size());
        assertEquals("Moonlight Waltz - Classic Love Songs Collection", text(rows.get(0), R.id.tvSongName));
        assertEquals(NAME, text(rows.get(0), R.id.tvSingerName));
        assertEquals("Midnight Drive (Official Music Video) - Nova Reyes", text(rows.get(9), R.id.tvSongName));
        // The sequence number counts from 1, so the last of ten rows shows "10".
        assertEquals("10", text(rows.get(9), R.id.tvSequence));
        assertEquals(VIDEO_IDS, videoIds(page.videosList));
        // The count in the Play all label equals the number of rows.
        assertEquals("Play all ( 10 songs )", page.tvPlaylistPlayAll.getText().toString());
    }

    @Test
    public void playsOneVideo() {
        ChannelActivity page = open(ID, NAME);
        // Tapping the row at index 3 passes position 3 together with the whole list, so the player
        // can move through the channel.
        rows(page.recyclerView).get(3).findViewById(R.id.llSongDetail).performClick();
        Intent one = shadowOf(page).getNextStartedActivity();
        assertEquals(YouTubeVideoActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(3, one.getIntExtra("VIDEO_POSITION", -1));
        @SuppressWarnings("unchecked")
        List<VideoBean> all = (List<VideoBean>) one.getSerializableExtra("ALL_VIDEOS");
        assertEquals(VIDEO_IDS, videoIds(all));
    }

    @Test
    public void playAllPlaysTheChannelsUploadsPlaylist() {
        ChannelActivity page = open(ID, NAME);
        page.tvPlaylistPlayAll.performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals(YouTubePlaylistActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(0, all.getIntExtra("VIDEO_POSITION", -1));
        assertEquals(VIDEO_IDS.get(0), all.getStringExtra("VIDEO_ID"));
        VideosListBean bean = (VideosListBean) all.getSerializableExtra("VIDEOS_LIST_BEAN");
        // The playlist id matches ID except that its second letter is U instead of C.
        assertEquals("UUk3-PfdWrQkD4_FmbWMdWE1", bean.getPlayListId());
        assertEquals(VIDEO_IDS, videoIds(bean.getVideosArr()));
        // The player follows that playlist by index: the server's playlist holds the same videos.
        PlaylistActivity uploads = PlaylistActivityTest.open(bean.getPlayListId(), NAME);
        assertEquals(VIDEO_IDS, videoIds(uploads.videosList));
    }

    @Test
    public void saveAddsTheChannelToTheListsAndASecondTapRemovesIt() {
        ChannelActivity page = open(ID, NAME);
        ImageView save = page.findViewById(R.id.ivSave);
        // The first tap saves the channel: a toast, the filled icon, and one list named NAME with
        // id ID holding all ten videos in page order.
        save.performClick();
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.outline_saved_24, shadowOf(save.getDrawable()).getCreatedFromResId());
        MyDatabase db = new MyDatabase(page);
        List<MyPlaylistsBean> lists = db.getAllPlaylistsName();
        assertEquals(1, lists.size());
        assertEquals(NAME, lists.get(0).getPlaylistName());
        assertEquals(ID, lists.get(0).getPlaylistId());
        assertEquals(VIDEO_IDS, videoIds(lists.get(0).getPlaylistVideos()));

        // Opened again, the page shows it saved and plays its videos as saved; a tap un-saves it.
        ChannelActivity again = open(ID, NAME);
        // A new page instance reads the saved state from the database, so its icon is already
        // filled.
        ImageView saveAgain = again.findViewById(R.id.ivSave);
        assertEquals(R.drawable.outline_saved_24, shadowOf(saveAgain.getDrawable()).getCreatedFromResId());
        again.tvPlaylistPlayAll.performClick();
        VideosListBean played = (VideosListBean) shadowOf(again).getNextStartedActivity().getSerializableExtra("VIDEOS_LIST_BEAN");
        // The first video handed to the player is marked saved, which shows the saved copy is
        // played.
        assertTrue(played.getVideosArr().get(0).isSaved());
        saveAgain.performClick();
        assertEquals("Removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.outline_save_white_24, shadowOf(saveAgain.getDrawable()).getCreatedFromResId());
        assertEquals(0, db.getAllPlaylistsName().size());
        // Removing the channel also drops its videos, which are looked up by NAME.
        assertEquals(0, db.getAllPlaylistVideos(NAME).size());
    }

    @Test
    public void editBoxSharesAndAddsAVideoToFavouritesAndLists() {
        ChannelActivity page = open(ID, NAME);
        List<View> rows = rows(page.recyclerView);
        MyDatabase db = new MyDatabase(page);

        // Opens the edit box of row 2; Remove stays hidden on this page.
        rows.get(2).findViewById(R.id.ivEdit).performClick();
        assertEquals("Song: Summer Static - Luna Park Band (Lyric Video)", text(page.rlEditBox, R.id.tvVideoName));
        assertEquals(View.GONE, page.findViewById(R.id.tvRemove).getVisibility());
        page.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Share starts a chooser whose wrapped intent carries the watch URL built from that row's
        // video id.
        assertEquals("https://www.youtube.com/watch?v=yctMAIfj-5R",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Rows 0 and 5 are each added to favourites through the add panel, which closes after each
        // add; favourites keep the order they were added in.
        rows.get(0).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        page.findViewById(R.id.tvSaveFav).performClick();
        assertEquals(View.GONE, page.llOuterPlaylist.getVisibility());
        rows.get(5).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        page.findViewById(R.id.tvSaveFav).performClick();
        assertEquals(Arrays.asList("mYus6NL3NgU", "WVrs7MJoJ_a"), videoIds(db.getAllFavouriteVideos()));

        rows.get(1).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        page.findViewById(R.id.tvNewPlaylist).performClick();
        EditText name = page.findViewById(R.id.etPlaylistName);
        // An empty name creates no list and shows no toast.
        name.setText("");
        ShadowToast.reset();
        page.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals(0, db.getAllCustomPlaylistsName().size());
        assertNull(ShadowToast.getTextOfLatestToast());
        name.setText("Love songs");
        page.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals("Added to Love songs successfully", ShadowToast.getTextOfLatestToast());
        // The new list holds only the video of row 1, the row whose edit box was open.
        assertEquals(Arrays.asList("inNai_qApCE"), videoIds(db.getAllPlaylistVideos("Love songs")));

        rows.get(8).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        LinearLayout offered = page.llCustomPlaylist;
        // The picker shows one row for each custom list, here only "Love songs".
        assertEquals(1, offered.getChildCount());
        assertEquals("Love songs", text(offered.getChildAt(0), R.id.tvCustomPlaylistName));
        // A touch that a scroll takes over adds nothing; a tap adds once, with one toast.
        ShadowToast.reset();
        TestSupport.touch(offered.getChildAt(0), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        assertEquals(Arrays.asList("inNai_qApCE"), videoIds(db.getAllPlaylistVideos("Love songs")));
        // After the cancelled touch the picker stays open.
        assertEquals(View.VISIBLE, page.llOuterPlaylist.getVisibility());
        TestSupport.touch(offered.getChildAt(0), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // Counted after the reset, a single toast shows the tap added the video once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Song added to Love songs successfully", ShadowToast.getTextOfLatestToast());
        // The video of row 8 is appended after the one already in the list.
        assertEquals(Arrays.asList("inNai_qApCE", "931wt3SzgG8"), videoIds(db.getAllPlaylistVideos("Love songs")));
    }

    @Test
    public void unknownChannelShowsAnEmptyList() {
        // For an unknown id the stub answer yields no videos, yet the adapter is still set, so
        // open returns.
        ChannelActivity page = open("UCnoSuchChannel0000000000", "Gone");
        assertEquals(0, page.recyclerView.getAdapter().getItemCount());
        assertEquals("Play all ( 0 songs )", page.tvPlaylistPlayAll.getText().toString());
        page.tvPlaylistPlayAll.performClick();
        // Play all on an empty list starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
