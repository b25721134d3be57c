/*
 * Tests FavouritesActivity, the screen that shows the videos passed in its FAVORITE_SONGS extra,
 * for playing them, removing one or the checked ones, and adding them to custom lists. setUp
 * gathers videos for three keywords from the stub server on a separate thread, drops repeats by
 * video id, and waits up to 20 seconds for it to finish. openFavourites saves the first count of
 * them as favourites and opens the screen with them. click and clickRow run the main looper after
 * each tap so the screen's posted work and layout finish before the next check. Results are read
 * straight from MyDatabase and compared as ordered lists of video ids.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issues 9.3 and 8.4: the screen a list of the Lists tab opens (FavouritesActivity). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {
    /**
     * Shared by the helpers: the database, the opened screen, its list view, and the videos
     * gathered in setUp, whose indexes the tests use.
     */
    private MyDatabase db;
    private FavouritesActivity screen;
    private RecyclerView rows;
    private List<VideoBean> videos;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStubServers();
        AppController.videoplayer_data.clear();
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        videos = new ArrayList<>();
        Thread search = new Thread(() -> {
            for (String word : new String[]{Utility.food, Utility.science, Utility.pets}) {
                for (VideoBean v : new Utility().getTenVideosForKeyWord(word)) {
                    // Keeps only the first copy of a video found under two keywords, so each index
                    // in videos names a distinct video.
                    if (videos.stream().noneMatch(o -> o.getVideoID().equals(v.getVideoID()))) {
                        videos.add(v);
                    }
                }
            }
        });
        search.start();
        search.join(20000);
    }

    /** Favourites the first count videos as the player's heart does, then opens My favourites as the Lists tab does. */
    private void openFavourites(int count) {
        // count must not exceed the number of videos gathered, or subList throws
        // IndexOutOfBoundsException.
        for (VideoBean v : videos.subList(0, count)) {
            db.addToFavourites(v);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouritesActivity.class);
        // The screen is handed the favourites in the order the database returns them.
        intent.putExtra("FAVORITE_SONGS", db.getAllFavouriteVideos());
        intent.putExtra("TITLE", "My favourites");
        screen = Robolectric.buildActivity(FavouritesActivity.class, intent).setup().get();
        rows = screen.findViewById(R.id.rvFavVideos);
        // Idling lets the list lay out, so the rows shown have view holders.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private void clickRow(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so rows
        // below the screen must be scrolled into view first.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    /**
     * Maps indexes into videos to their ids; for example, ids(0, 2) gives the ids of the first and
     * third videos.
     */
    private List<String> ids(int... indexes) {
        return Arrays.stream(indexes).mapToObj(i -> videos.get(i).getVideoID()).collect(Collectors.toList());
    }

    private static List<String> ids(List<VideoBean> beans) {
        return beans.stream().map(VideoBean::getVideoID).collect(Collectors.toList());
    }

    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        // Reads only the row views currently attached, not every item of the adapter.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvSongName)).getText().toString());
        }
        return titles;
    }

    @SuppressWarnings("unchecked")
    private List<String> startedPlayer(int position) {
        // Checks that the player was started at the given position and returns the ids of the list
        // passed under ALL_VIDEOS.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubeVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(position, started.getIntExtra("VIDEO_POSITION", -1));
        return ids((List<VideoBean>) started.getSerializableExtra("ALL_VIDEOS"));
    }

    @Test
    public void playsOneVideoOrTheWholeList() {
        openFavourites(3);
        assertEquals("My favourites", ((TextView) screen.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(videos.get(1).getTitle(), ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvSongName)).getText().toString());
        clickRow(1, R.id.llSongDetail);
        // Tapping row 1 plays from position 1 with the whole list; Play all plays the same list
        // from position 0.
        assertEquals(ids(0, 1, 2), startedPlayer(1));
        click(R.id.llPlayAll);
        assertEquals(ids(0, 1, 2), startedPlayer(0));

        // An empty list (nothing played yet) has nothing to play.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), FavouritesActivity.class);
        empty.putExtra("FAVORITE_SONGS", db.getAllRecentlyPlayed());
        screen = Robolectric.buildActivity(FavouritesActivity.class, empty).setup().get();
        // Play all on an empty list starts nothing.
        click(R.id.llPlayAll);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void removesOneVideoOrTheCheckedOnes() {
        openFavourites(4);
        clickRow(0, R.id.ivEdit);
        assertEquals("Song : " + videos.get(0).getTitle(), ((TextView) screen.findViewById(R.id.tvVideoName)).getText().toString());
        // Remove closes the edit box and deletes video 0 from favourites.
        click(R.id.tvRemove);
        assertEquals(View.GONE, screen.findViewById(R.id.llEditBox).getVisibility());
        assertEquals(ids(1, 2, 3), ids(db.getAllFavouriteVideos()));

        click(R.id.llEditAll);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivCheck).getVisibility());
        // Row 0 is checked and then unchecked, and row 1 is checked; after the earlier removal row
        // 1 holds video 2, so the delete leaves videos 1 and 3.
        clickRow(0, R.id.ivCheck);
        clickRow(0, R.id.ivCheck); // a second tap takes the check back
        clickRow(1, R.id.ivCheck);
        click(R.id.tvDeleteAll);
        assertEquals(ids(1, 3), ids(db.getAllFavouriteVideos()));
        assertEquals(Arrays.asList(videos.get(1).getTitle(), videos.get(3).getTitle()), shownTitles());
        // After a bulk delete the screen leaves bulk mode: Edit all and each row's edit icon show
        // again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEditAll).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivEdit).getVisibility());

        click(R.id.llEditAll);
        // Check all followed by delete empties both the list and the favourites.
        click(R.id.checkAll);
        click(R.id.tvDeleteAll);
        assertEquals(0, rows.getChildCount());
        assertEquals(0, db.getAllFavouriteVideos().size());
    }

    @Test
    public void addsTheCheckedVideosOrOneToAList() {
        // Gym is created before the screen opens, so the picker lists it with 0 songs.
        db.addToMyPlaylist("Gym", false, "", false);
        openFavourites(4);
        click(R.id.llEditAll);
        click(R.id.checkAll);
        // Check all, then unchecking row 0, leaves rows 1 to 3 checked; Gym receives them and
        // returns them in the order 3, 2, 1.
        clickRow(0, R.id.ivCheck);
        click(R.id.tvAddAll);
        LinearLayout picker = screen.findViewById(R.id.llCustomPlaylist);
        assertEquals(1, picker.getChildCount());
        View gym = picker.getChildAt(0);
        assertEquals("0 songs", ((TextView) gym.findViewById(R.id.tvCustomPlaylistCount)).getText().toString());
        // A DOWN followed by an UP on the row's details counts as a tap and adds the checked
        // videos.
        TestSupport.touch(gym.findViewById(R.id.llPlaylistDetails), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("Added to Gym successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ids(3, 2, 1), ids(db.getAllPlaylistVideos("Gym")));
        assertEquals(View.GONE, screen.findViewById(R.id.llOuterPlaylist).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llEditBottomLayout).getVisibility());

        // One video to a new list: a blank name is refused and leaves the form open.
        clickRow(0, R.id.ivEdit);
        click(R.id.tvAddToPlaylist);
        click(R.id.tvNewPlaylist);
        EditText name = screen.findViewById(R.id.etPlaylistName);
        // A name of only spaces is refused: the name form stays visible and Gym is still the only
        // custom list.
        name.setText("   ");
        click(R.id.tvAddCreatePlaylist);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPlaylistName).getVisibility());
        assertEquals(1, db.getAllCustomPlaylistsName().size());
        name.setText("Chill");
        click(R.id.tvAddCreatePlaylist);
        // Chill holds only video 0, the row whose edit box was open.
        assertEquals(ids(0), ids(db.getAllPlaylistVideos("Chill")));
        assertEquals(View.GONE, screen.findViewById(R.id.llOuterPlaylist).getVisibility());
    }

    /** A row of the picker adds on a tap only; a bulk add to a new list, or a closed picker, ends bulk mode. */
    @Test
    public void aSingleAddAfterABulkOneAddsOnlyTheTappedVideo() {
        db.addToMyPlaylist("Gym", false, "", false);
        openFavourites(3);
        EditText name = screen.findViewById(R.id.etPlaylistName);
        LinearLayout picker = screen.findViewById(R.id.llCustomPlaylist);
        click(R.id.llEditAll);
        // Rows 1 and 2 are checked and added in bulk to a new list, which returns them as 2, 1.
        clickRow(1, R.id.ivCheck);
        clickRow(2, R.id.ivCheck);
        click(R.id.tvAddAll);
        click(R.id.tvNewPlaylist);
        name.setText("Chill");
        click(R.id.tvAddCreatePlaylist);
        assertEquals(ids(2, 1), ids(db.getAllPlaylistVideos("Chill")));

        // A single add right after a bulk add: the cancelled touch adds nothing, and the tap adds
        // only video 0 to Gym.
        clickRow(0, R.id.ivEdit);
        click(R.id.tvAddToPlaylist);
        View gym = picker.getChildAt(0).findViewById(R.id.llPlaylistDetails);
        TestSupport.touch(gym, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        assertEquals(0, db.getAllPlaylistVideos("Gym").size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llOuterPlaylist).getVisibility());
        TestSupport.touch(gym, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(ids(0), ids(db.getAllPlaylistVideos("Gym")));

        // Bulk mode is entered again with row 1 checked, and the picker is opened and closed
        // without adding; the single add of row 2 that follows adds only video 2.
        click(R.id.llEditAll);
        clickRow(1, R.id.ivCheck);
        click(R.id.tvAddAll);
        click(R.id.addPlaylistBlank);
        click(R.id.llCancel);
        clickRow(2, R.id.ivEdit);
        click(R.id.tvAddToPlaylist);
        TestSupport.touch(picker.getChildAt(0).findViewById(R.id.llPlaylistDetails), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals(ids(0, 2), ids(db.getAllPlaylistVideos("Gym")));
    }

    @Test
    public void removesRowsFarDownAListLongerThanTheScreen() {
        // Sixteen favourites make a list longer than the screen, so fewer than 16 row views are
        // attached.
        openFavourites(16);
        assertFalse(rows.getChildCount() >= 16);
        // Scrolling far past the end brings the last rows, including rows 12 and 14, into view so
        // they have view holders.
        rows.scrollBy(0, 100000);
        idle();
        click(R.id.llEditAll);
        // Row 14 is deleted by checking it, then row 12 through its edit box; videos 0 to 11, 13
        // and 15 should remain.
        clickRow(14, R.id.ivCheck);
        click(R.id.tvDeleteAll);
        clickRow(12, R.id.ivEdit);
        click(R.id.tvRemove);

        List<String> left = new ArrayList<>(ids(db.getAllFavouriteVideos()));
        List<String> expected = new ArrayList<>(ids(videos.subList(0, 16)));
        // Index 14 is removed before 12 so that index 12 still points at video 12.
        expected.remove(14);
        expected.remove(12);
        assertEquals(expected, left);
        List<String> titles = shownTitles();
        // The last three rows shown are videos 11, 13 and 15, so the list view matches the
        // database after both removals.
        assertEquals(videos.get(15).getTitle(), titles.get(titles.size() - 1));
        assertEquals(videos.get(13).getTitle(), titles.get(titles.size() - 2));
        assertEquals(videos.get(11).getTitle(), titles.get(titles.size() - 3));
    }
}
