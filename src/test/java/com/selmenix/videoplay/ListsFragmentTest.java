/*
 * Drives the main screen's Lists tab under Robolectric and checks it against MyDatabase. It covers
 * the favourites, recently played and custom-list counts, the intents the tab starts, and the
 * create, rename and delete flow. Each test writes rows straight into the database, as the player
 * would, then calls comeBack so the resumed tab can be read again. setUp must finish first,
 * because the tests index into the videos it fetches, and openListsTab must run before any helper
 * that reads tab or main. Opened lists are checked through the intent FavouritesActivity would
 * receive, and the last test builds that activity from it.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.fragments.ListsFragment;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 9.2 and GAPS §3.2: the Lists tab of the main screen (ListsFragment). */
@RunWith(RobolectricTestRunner.class)
public class ListsFragmentTest {
    /**
     * Built on the application context in setUp; the tests use it both to seed rows and to check
     * what the tab's actions stored.
     */
    private MyDatabase db;
    private ActivityController<MainActivity> main;
    /**
     * Root view of the ListsFragment found by openListsTab; null until that has run.
     */
    private View tab;
    /**
     * Search results fetched in setUp; the tests index into at least the first four.
     */
    private List<VideoBean> videos;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStubServers();
        // Cleared so each test starts without entries left by an earlier one.
        AppController.videoplayer_data.clear();
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        // The search runs on its own thread and setUp waits at most 20 seconds for it; if it has
        // not finished by then, videos is still null and the first videos.get in a test throws.
        Thread search = new Thread(() -> videos = new Utility().getTenVideosForKeyWord(Utility.food));
        search.start();
        search.join(20000);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so clicks and lifecycle changes have taken
        // effect before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openListsTab() {
        // setup() takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page index 2 is the third tab, Lists; idling lets the pager create and attach its
        // fragment before the fragment list is searched.
        idle();
        // If no ListsFragment is attached, tab stays null and the first lookup through it throws.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ListsFragment) {
                tab = f.getView();
            }
        }
    }

    /** Back on the tab from another screen. */
    private void comeBack() {
        // Pausing then resuming is how the tests return to the tab; the counts read after it show
        // the tab picks up rows written to the database in the meantime.
        main.pause().resume();
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private LinearLayout lists() {
        return tab.findViewById(R.id.llMyCustomPlayList);
    }

    private static List<String> ids(List<VideoBean> beans) {
        return beans.stream().map(VideoBean::getVideoID).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private ArrayList<VideoBean> opened(String title) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity; with none left it returns null and the next line throws.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FavouritesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("TITLE"));
        // The list arrives as a Serializable extra, hence the unchecked cast.
        return (ArrayList<VideoBean>) started.getSerializableExtra("FAVORITE_SONGS");
    }

    @Test
    public void favouritesAndRecentlyPlayedShowTheirCountsAndOpen() {
        openListsTab();
        // With no data yet, the favourites count is empty text while the recently played count
        // already reads "0 songs".
        assertEquals("", text(tab, R.id.tvMyFavoriteCount));
        assertEquals("0 songs", text(tab, R.id.tvRecentlyPlayedCount));

        // Favourited and played in the player, which calls these.
        db.addToFavourites(videos.get(0));
        db.addToFavourites(videos.get(1));
        db.addToRecentlyPlayed(videos.get(2));
        db.addToRecentlyPlayed(videos.get(3));
        // Video 2 is recorded a second time, so the count below stays at two distinct videos.
        db.addToRecentlyPlayed(videos.get(2));
        comeBack();
        assertEquals("2 songs", text(tab, R.id.tvMyFavoriteCount));
        assertEquals("2 songs", text(tab, R.id.tvRecentlyPlayedCount));

        click(tab.findViewById(R.id.rlMyFavorite));
        ArrayList<VideoBean> favourites = opened("My favourites");
        // Favourites come back in the order they were added, each flagged as saved.
        assertEquals(ids(videos.subList(0, 2)), ids(favourites));
        assertTrue(favourites.get(0).isSaved() && favourites.get(1).isSaved());
        click(tab.findViewById(R.id.rlRecentlyPlayed));
        // For the plays 2, 3, 2 the expected order is video 3, then video 2.
        assertEquals(List.of(videos.get(3).getVideoID(), videos.get(2).getVideoID()), ids(opened("Recently played")));
    }

    @Test
    public void customListIsCreatedRenamedOpenedAndDeleted() {
        openListsTab();
        click(tab.findViewById(R.id.rlCreateNewPlaylist));
        EditText name = tab.findViewById(R.id.etPlaylistName);
        // A whitespace-only name adds nothing to the layout or the database and leaves the name
        // form open.
        name.setText("  ");
        click(tab.findViewById(R.id.tvAddCreatePlaylist));
        assertEquals(0, lists().getChildCount());
        assertEquals(0, db.getAllPlaylistsName().size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlPlaylistName).getVisibility());
        name.setText("Road trip");
        click(tab.findViewById(R.id.tvAddCreatePlaylist));
        assertEquals(View.GONE, tab.findViewById(R.id.rlPlaylistName).getVisibility());
        assertEquals("Road trip", text(lists().getChildAt(0), R.id.tvCustomPlaylistName));
        assertEquals("0 songs", text(lists().getChildAt(0), R.id.tvCustomPlaylistCount));
        // Reopens the same form; name still refers to the same EditText.
        click(tab.findViewById(R.id.rlCreateNewPlaylist));
        name.setText("Road trip");
        click(tab.findViewById(R.id.tvAddCreatePlaylist));
        // Repeating an existing name is refused with a toast and the database keeps one playlist.
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllPlaylistsName().size());

        // Added from the player's list picker, which calls this.
        db.addVideoToCustomPlaylist(videos.get(0), "Road trip");
        db.addVideoToCustomPlaylist(videos.get(1), "Road trip");
        comeBack();
        assertEquals("2 songs", text(lists().getChildAt(0), R.id.tvCustomPlaylistCount));
        click(lists().getChildAt(0).findViewById(R.id.tvCustomPlaylistName));
        assertEquals(ids(videos.subList(0, 2)), ids(opened("Road trip")));

        // The edit icon opens an options panel headed with the list's name.
        click(lists().getChildAt(0).findViewById(R.id.ivCustomPlaylistEdit));
        assertEquals("Road trip", text(tab, R.id.tvListName));
        click(tab.findViewById(R.id.tvRenamePlaylist));
        ((EditText) tab.findViewById(R.id.etNewPlaylistName)).setText("Drive");
        click(tab.findViewById(R.id.tvRename));
        assertEquals(1, lists().getChildCount());
        assertEquals("Drive", text(lists().getChildAt(0), R.id.tvCustomPlaylistName));
        assertEquals("2 songs", text(lists().getChildAt(0), R.id.tvCustomPlaylistCount));
        // Renaming moves the videos, in their order, to the new name and leaves none under the old
        // one.
        assertEquals(ids(videos.subList(0, 2)), ids(db.getAllPlaylistVideos("Drive")));
        assertEquals(0, db.getAllPlaylistVideos("Road trip").size());

        click(lists().getChildAt(0).findViewById(R.id.ivCustomPlaylistEdit));
        // Removing drops the row, the playlist name and the videos stored under it.
        click(tab.findViewById(R.id.tvRemovePlaylist));
        assertEquals(0, lists().getChildCount());
        assertEquals(0, db.getAllPlaylistsName().size());
        assertEquals(0, db.getAllPlaylistVideos("Drive").size());
    }

    @Test
    public void rateAppOpensTheStorePage() {
        openListsTab();
        click(tab.findViewById(R.id.ivLike));
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The rate icon opens a market: URI built on the app's package id.
        assertEquals("market://details?id=com.selmenix.videoplay", started.getDataString());
    }

    @Test
    public void savedYouTubePlaylistStaysListedOnceItsVideosAreRemoved() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class);
        // The wait below expects this playlist to load five videos.
        page.putExtra("PlayListID", "PLbVddBOkGgGcpw4k4XWEdq2uO0ikYO72h");
        page.putExtra("PlayListName", "Trending Songs This Week");
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, page).setup().get();
        // Saving only after all five have loaded makes the saved list hold all of them.
        TestSupport.waitUntil(() -> playlist.videosList.size() == 5);
        click(playlist.findViewById(R.id.ivSave));

        openListsTab();
        // The saved YouTube playlist appears as the first custom-list row, counting its five
        // videos.
        assertEquals("5 songs", text(lists().getChildAt(0), R.id.tvCustomPlaylistCount));
        click(lists().getChildAt(0).findViewById(R.id.tvCustomPlaylistName));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FavouritesActivity.class);
        // The list the tab sent is handed to a real FavouritesActivity, whose edit, select-all and
        // delete controls remove all five videos.
        open.putExtra("FAVORITE_SONGS", opened("Trending Songs This Week"));
        FavouritesActivity screen = Robolectric.buildActivity(FavouritesActivity.class, open).setup().get();
        click(screen.findViewById(R.id.llEditAll));
        click(screen.findViewById(R.id.checkAll));
        click(screen.findViewById(R.id.tvDeleteAll));

        comeBack();
        assertEquals("Trending Songs This Week", text(lists().getChildAt(0), R.id.tvCustomPlaylistName));
        // After the deletions the row is still listed under its name, now counting 0 songs.
        assertEquals("0 songs", text(lists().getChildAt(0), R.id.tvCustomPlaylistCount));
    }
}
