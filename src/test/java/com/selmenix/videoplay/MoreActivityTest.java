/*
 * Opens MoreActivity for a keyword, waits for its list, and compares what it shows and starts
 * against the search API queried directly through TestSupport.api. The tests follow a row's
 * actions: tapping a row plays from that position, and share sends the video's watch link. The
 * picker reached from "add to playlist" saves to My Favorites, creates a named list or adds to an
 * existing one, closing after each. drainStarted empties the started-activity queue before the
 * actions whose intents nextStarted then reads, so older intents are not taken for theirs. Stored
 * results are checked through a fresh MyDatabase on the activity.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.selmenix.videoplay.TestSupport.api;
import static com.selmenix.videoplay.TestSupport.drainStarted;
import static com.selmenix.videoplay.TestSupport.nextStarted;
import static com.selmenix.videoplay.TestSupport.row;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9.4: a Music section's "More" page: all its videos, play, share, My Favorites and the user's lists; issue 12: the picker's outside area closes it. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        // Cleared so data from an earlier test does not reach the activity.
        AppController.videoplayer_data.clear();
    }

    @Test
    public void listsAllTheKeywordsVideosAndPlaysThem() throws Exception {
        MoreActivity more = open("bollywood");
        assertEquals("bollywood", ((TextView) more.findViewById(R.id.tvTitle)).getText().toString());
        // The same query with maxResults=50, so the page must show every result, not just the
        // Music tab's ten.
        JSONArray found = api("search?part=id,snippet&type=video&maxResults=50&q=bollywood");
        assertTrue("more than the ten of the Music tab", found.length() > 10);
        RecyclerView list = more.findViewById(R.id.rvMore);
        assertEquals(found.length(), list.getAdapter().getItemCount());
        ArrayList<String> ids = new ArrayList<>();
        // Rows and results are compared in order, title by title, and the ids are kept for the
        // intents checked below.
        for (int i = 0; i < found.length(); i++) {
            ids.add(found.getJSONObject(i).getJSONObject("id").getString("videoId"));
            assertEquals(found.getJSONObject(i).getJSONObject("snippet").getString("title"),
                    ((TextView) row(list, i).findViewById(R.id.tvSongName)).getText().toString());
        }

        drainStarted();
        // Row 11 lies beyond the Music tab's ten, so the position and list passed to the player
        // must come from this full list.
        row(list, 11).findViewById(R.id.llSongDetail).performClick();
        Intent play = nextStarted();
        assertEquals(YouTubeVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(11, play.getIntExtra("VIDEO_POSITION", -1));
        assertEquals(ids, ids(play.getSerializableExtra("ALL_VIDEOS")));

        // Play all starts at position 0 with the same full list.
        more.findViewById(R.id.tvMorePlayAll).performClick();
        play = nextStarted();
        assertEquals(0, play.getIntExtra("VIDEO_POSITION", -1));
        assertEquals(ids, ids(play.getSerializableExtra("ALL_VIDEOS")));
    }

    @Test
    public void sharesAVideoAndSavesVideosToMyFavorites() {
        MoreActivity more = open("pets");
        RecyclerView list = more.findViewById(R.id.rvMore);
        View editBox = more.findViewById(R.id.rlEditBox);
        View picker = more.findViewById(R.id.llOuterPlaylist);

        row(list, 1).findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, editBox.getVisibility());
        assertEquals("Song: " + more.videosArr.get(1).getTitle(),
                ((TextView) more.findViewById(R.id.tvVideoName)).getText().toString());
        // The menu opened from a row names the song, and its remove entry is hidden on this page.
        assertEquals(View.GONE, more.findViewById(R.id.tvRemove).getVisibility());
        drainStarted();
        // Share closes the menu and starts a chooser whose wrapped ACTION_SEND carries the YouTube
        // watch link built from the video id.
        more.findViewById(R.id.tvShare).performClick();
        assertEquals(View.GONE, editBox.getVisibility());
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + more.videosArr.get(1).getVideoID(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Rows 2 and 3 each go through menu, picker and My Favorites, and both panels are closed
        // after each save.
        for (int i = 2; i <= 3; i++) {
            row(list, i).findViewById(R.id.ivEdit).performClick();
            more.findViewById(R.id.tvAddToPlaylist).performClick();
            assertEquals(View.VISIBLE, picker.getVisibility());
            more.findViewById(R.id.tvSaveFav).performClick();
            assertEquals(View.GONE, picker.getVisibility());
            assertEquals(View.GONE, editBox.getVisibility());
        }
        // Favourites come back in the order they were saved.
        assertEquals(Arrays.asList(more.videosArr.get(2).getVideoID(), more.videosArr.get(3).getVideoID()),
                ids(new MyDatabase(more).getAllFavouriteVideos()));
    }

    @Test
    public void addsVideosToANewListAndToAnExistingOneButRefusesABlankName() {
        MoreActivity more = open("food");
        RecyclerView list = more.findViewById(R.id.rvMore);
        LinearLayout lists = more.findViewById(R.id.llCustomPlaylist);
        EditText name = more.findViewById(R.id.etPlaylistName);
        MyDatabase db = new MyDatabase(more);

        row(list, 0).findViewById(R.id.ivEdit).performClick();
        more.findViewById(R.id.tvAddToPlaylist).performClick();
        // No lists exist yet, so the picker shows no rows.
        assertEquals(0, lists.getChildCount());
        more.findViewById(R.id.tvNewPlaylist).performClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.rlPlaylistName).getVisibility());
        // A blank name keeps the name form open and creates no list.
        name.setText("   ");
        more.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.rlPlaylistName).getVisibility());
        assertTrue(db.getAllCustomPlaylistsName().isEmpty());

        // A valid name creates the list and adds the current row's video to it in the same step.
        name.setText("Road Trip");
        more.findViewById(R.id.tvAddCreatePlaylist).performClick();
        assertEquals("Added to Road Trip successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, more.findViewById(R.id.llOuterPlaylist).getVisibility());
        assertEquals("Road Trip", db.getAllCustomPlaylistsName().get(0).getPlaylistName());
        assertEquals(Arrays.asList(more.videosArr.get(0).getVideoID()), ids(db.getAllPlaylistVideos("Road Trip")));

        row(list, 1).findViewById(R.id.ivEdit).performClick();
        more.findViewById(R.id.tvAddToPlaylist).performClick();
        assertEquals(1, lists.getChildCount());
        // Tapping the area outside the picker closes it without adding anything.
        more.findViewById(R.id.addPlaylistBlank).performClick();
        assertEquals(View.GONE, more.findViewById(R.id.llOuterPlaylist).getVisibility());
        more.findViewById(R.id.tvAddToPlaylist).performClick();
        assertEquals(View.VISIBLE, more.findViewById(R.id.llOuterPlaylist).getVisibility());
        // Reopening rebuilds the picker, still with exactly one row.
        assertEquals(1, lists.getChildCount());
        View choice = lists.getChildAt(0);
        assertEquals("Road Trip", ((TextView) choice.findViewById(R.id.tvCustomPlaylistName)).getText().toString());
        // The count shows the one video added above, with the fixed "songs" suffix even for one.
        assertEquals("1 songs", ((TextView) choice.findViewById(R.id.tvCustomPlaylistCount)).getText().toString());
        // The row is chosen with a down and up touch sequence rather than performClick.
        TestSupport.touch(choice.findViewById(R.id.llPlaylistDetails), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("Song added to Road Trip successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, more.findViewById(R.id.llOuterPlaylist).getVisibility());
        // The second video is appended after the first.
        assertEquals(Arrays.asList(more.videosArr.get(0).getVideoID(), more.videosArr.get(1).getVideoID()),
                ids(db.getAllPlaylistVideos("Road Trip")));
    }

    private static MoreActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("KEYWORD", keyword);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        RecyclerView list = more.findViewById(R.id.rvMore);
        // The list has no adapter until the keyword's results arrive, so once one is set the rows
        // can be read.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        return more;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Object videos) {
        ArrayList<String> ids = new ArrayList<>();
        for (VideoBean video : (List<VideoBean>) videos) {
            ids.add(video.getVideoID());
        }
        return ids;
    }
}
