/*
 * Robolectric tests of PlaylistActivity, run against the stub servers started before each test.
 * Each test opens the page through open(), which passes the extras the app passes and then blocks
 * until the page has set its list adapter. rows() then forces a layout tall enough that every
 * adapter position has a bound view holder, so a test can read or click any row by index. text()
 * and videoIds() turn views and beans into plain strings that can be compared. The tests check the
 * rendered list, the intents started for playing, saving and un-saving through MyDatabase, the
 * per-row edit box and an unknown playlist id; a test reads back what the page wrote by opening
 * its own MyDatabase on the page's context.
 */
package com.selmenix.videoplay;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.MyDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The page of one YouTube playlist (PlaylistActivity), filled from the replacement server's
 * playlistItems: its list, playing, saving it to the Lists, and the edit box of a row.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    /**
     * The stub answers this id with five videos. VIDEO_IDS lists them in the server's order, and
     * the tests expect the page and every intent it starts to keep that order.
     */
    private static final String ID = "PLbVddBOkGgGcpw4k4XWEdq2uO0ikYO72h";
    private static final String NAME = "Trending Songs This Week";
    private static final List<String> VIDEO_IDS = Arrays.asList(
            "Gkpd7EUVzf6", "yctMAIfj-5R", "b3kSpjSkmwf", "931wt3SzgG8", "WVrs7MJoJ_a");

    @Before
    public void setUp() {
        // open() waits on the stub's answer, so the stub servers must be running before any page
        // is built.
        TestSupport.startStubServers();
    }

    /** Opens the page as PlaylistsFragment / MusicAdapter do and waits for the server's answer. */
    static PlaylistActivity open(String id, String name) {
        // These are the extra keys PlaylistActivity reads: id, display name and header thumbnail.
        // The thumbnail URL points at the loopback address.
        Intent intent = new Intent().putExtra("PlayListID", id).putExtra("PlayListName", name)
                .putExtra("Thumbnail", "http://127.0.0.1/vi/Gkpd7EUVzf6/hqdefault.jpg");
        // setup() takes the activity through create, start and resume. The test treats a non-null
        // adapter as the sign that the server's answer has been turned into rows.
        PlaylistActivity page = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> page.recyclerView.getAdapter() != null);
        return page;
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    static List<View> rows(RecyclerView list) {
        // A RecyclerView binds holders only for the rows that fit. An exact 1080 by 20000 pixel
        // size leaves room for the five rows used here, so findViewHolderForAdapterPosition is
        // non-null for each i. A list too long for 20000 pixels would give a null holder and a
        // NullPointerException in the loop.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /**
     * Casts to TextView, so an id that names a view without text throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> videoIds(List<VideoBean> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoBean video : videos) {
            ids.add(video.getVideoID());
        }
        return ids;
    }

    @Test
    public void showsThePlaylistsVideosInOrder() {
        PlaylistActivity page = open(ID, NAME);
        List<View> rows = rows(page.recyclerView);
        assertEquals(NAME, text(page.getWindow().getDecorView(), R.id.tvPlayListName));
        assertEquals(5, rows.size());
        // The sequence column is 1-based: row index 0 shows "1".
        assertEquals("1", text(rows.get(0), R.id.tvSequence));
        assertEquals("Midnight Drive (Official Music Video) - Nova Reyes", text(rows.get(0), R.id.tvSongName));
        assertEquals("Melody Lane Music", text(rows.get(0), R.id.tvSingerName));
        assertEquals("Top 10 Trending Songs This Week - Countdown", text(rows.get(4), R.id.tvSongName));
        // The count in the label follows the number of videos, here five.
        assertEquals("Play all ( 5 songs )", page.tvPlaylistPlayAll.getText().toString());
    }

    @Test
    public void playsOneVideoAndAll() {
        PlaylistActivity page = open(ID, NAME);
        // The tapped row's index, 2, is passed as VIDEO_POSITION together with that row's id and
        // title.
        rows(page.recyclerView).get(2).findViewById(R.id.llSongDetail).performClick();
        Intent one = shadowOf(page).getNextStartedActivity();
        assertEquals(YouTubePlaylistActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(2, one.getIntExtra("VIDEO_POSITION", -1));
        assertEquals("b3kSpjSkmwf", one.getStringExtra("VIDEO_ID"));
        assertEquals("Electric Heart - Kai Summers (Official Video)", one.getStringExtra("TITLE"));
        VideosListBean bean = (VideosListBean) one.getSerializableExtra("VIDEOS_LIST_BEAN");
        assertEquals(ID, bean.getPlayListId());
        // The whole list travels with the intent, not just the tapped video, so the player can go
        // on through it in the server's order.
        assertEquals(VIDEO_IDS, videoIds(bean.getVideosArr()));

        // Play all always starts at position 0 with the first video, whichever row was tapped
        // before.
        page.tvPlaylistPlayAll.performClick();
        Intent all = shadowOf(page).getNextStartedActivity();
        assertEquals(YouTubePlaylistActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(0, all.getIntExtra("VIDEO_POSITION", -1));
        assertEquals("Gkpd7EUVzf6", all.getStringExtra("VIDEO_ID"));
        assertEquals(ID, ((VideosListBean) all.getSerializableExtra("VIDEOS_LIST_BEAN")).getPlayListId());
    }

    @Test
    public void saveAddsThePlaylistToTheListsAndASecondTapRemovesIt() {
        PlaylistActivity page = open(ID, NAME);
        ImageView save = page.findViewById(R.id.ivSave);
        // The first tap saves the playlist: a toast, the icon switched to the saved drawable, and
        // one stored list holding the name, the id and all five videos.
        save.performClick();
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.outline_saved_24, shadowOf(save.getDrawable()).getCreatedFromResId());
        // A fresh MyDatabase on the page's context reads the same store the page wrote to.
        MyDatabase db = new MyDatabase(page);
        List<MyPlaylistsBean> lists = db.getAllPlaylistsName();
        assertEquals(1, lists.size());
        assertEquals(NAME, lists.get(0).getPlaylistName());
        assertEquals(ID, lists.get(0).getPlaylistId());
        assertEquals(VIDEO_IDS, videoIds(lists.get(0).getPlaylistVideos()));

        // Opened again, the page shows it saved and plays its videos as saved; a tap un-saves it.
        PlaylistActivity again = open(ID, NAME);
        // A second page instance picks up the saved state when it opens: its icon starts out as
        // the saved drawable.
        ImageView saveAgain = again.findViewById(R.id.ivSave);
        assertEquals(R.drawable.outline_saved_24, shadowOf(saveAgain.getDrawable()).getCreatedFromResId());
        again.tvPlaylistPlayAll.performClick();
        VideosListBean played = (VideosListBean) shadowOf(again).getNextStartedActivity().getSerializableExtra("VIDEOS_LIST_BEAN");
        // Videos played from a saved list come with isSaved set, as the page plays the stored
        // copies.
        assertTrue(played.getVideosArr().get(0).isSaved());
        // The second tap un-saves: the icon goes back to the unsaved drawable.
        saveAgain.performClick();
        assertEquals("Removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.outline_save_white_24, shadowOf(saveAgain.getDrawable()).getCreatedFromResId());
        assertEquals(0, db.getAllPlaylistsName().size());
        // Removal clears the videos stored under the list's name as well as the list entry itself.
        assertEquals(0, db.getAllPlaylistVideos(NAME).size());
    }

    @Test
    public void editBoxSharesAndAddsAVideoToFavouritesAndLists() {
        PlaylistActivity page = open(ID, NAME);
        List<View> rows = rows(page.recyclerView);
        MyDatabase db = new MyDatabase(page);

        // Row 1's edit icon opens the box for that video. On this page the remove option stays
        // hidden.
        rows.get(1).findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, page.rlEditBox.getVisibility());
        assertEquals("Song: Summer Static - Luna Park Band (Lyric Video)", text(page.rlEditBox, R.id.tvVideoName));
        assertEquals(View.GONE, page.findViewById(R.id.tvRemove).getVisibility());
        // Share starts a chooser wrapping a text intent whose text is the watch URL built from the
        // row's video id, then closes the box.
        page.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://www.youtube.com/watch?v=yctMAIfj-5R",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, page.rlEditBox.getVisibility());

        // Each tap on save-fav closes the picker. Favourites come back in the order they were
        // added: row 0, then row 3.
        rows.get(0).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        assertEquals(View.VISIBLE, page.llOuterPlaylist.getVisibility());
        page.findViewById(R.id.tvSaveFav).performClick();
        assertEquals(View.GONE, page.llOuterPlaylist.getVisibility());
        rows.get(3).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        page.findViewById(R.id.tvSaveFav).performClick();
        assertEquals(Arrays.asList("Gkpd7EUVzf6", "931wt3SzgG8"), videoIds(db.getAllFavouriteVideos()));

        // A new list: a blank name is refused and the picker stays open; a real name is taken.
        rows.get(1).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        page.findViewById(R.id.tvNewPlaylist).performClick();
        EditText name = page.findViewById(R.id.etPlaylistName);
        name.setText("   ");
        // Clears toasts from the earlier steps, so assertNull checks only the click on a blank
        // name.
        ShadowToast.reset();
        page.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals(0, db.getAllCustomPlaylistsName().size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.llOuterPlaylist.getVisibility());
        // A real name creates the list and adds the video whose edit box is open (row 1) in one
        // step.
        name.setText("Road trip");
        page.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals("Added to Road trip successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.llOuterPlaylist.getVisibility());
        assertEquals(Arrays.asList("yctMAIfj-5R"), videoIds(db.getAllPlaylistVideos("Road trip")));

        // The existing list is offered with its count; touching it adds the video.
        rows.get(4).findViewById(R.id.ivEdit).performClick();
        page.findViewById(R.id.tvAddToPlaylist).performClick();
        // The picker holds one child per custom list, here only "Road trip", with its stored count
        // in the label.
        LinearLayout offered = page.llCustomPlaylist;
        assertEquals(1, offered.getChildCount());
        assertEquals("Road trip", text(offered.getChildAt(0), R.id.tvCustomPlaylistName));
        assertEquals("1 songs", text(offered.getChildAt(0), R.id.tvCustomPlaylistCount));
        // The entry acts on a touch sequence, so the test sends down and up events instead of
        // calling performClick.
        TestSupport.touch(offered.getChildAt(0), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("Added to Road trip successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("yctMAIfj-5R", "WVrs7MJoJ_a"), videoIds(db.getAllPlaylistVideos("Road trip")));
        // After the add, the picker's entries are removed.
        assertEquals(0, offered.getChildCount());
    }

    @Test
    public void unknownPlaylistShowsAnEmptyList() {
        // An id the stub does not know still leaves the page with an adapter, so open() returns,
        // but the adapter has no items.
        PlaylistActivity page = open("PLnoSuchPlaylist000000000000000000", "Gone");
        assertEquals(0, page.recyclerView.getAdapter().getItemCount());
        assertEquals("Play all ( 0 songs )", page.tvPlaylistPlayAll.getText().toString());
        page.tvPlaylistPlayAll.performClick();
        // With no videos, play all starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
