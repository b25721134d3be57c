/*
 * Checks the Music tab of MainActivity. It compares each of the ten keyword sections with a direct
 * ten-result search, then covers the More buttons, player intents, share and privacy icons, and
 * adding YouTube playlists by URL. musicView finds the tab's root view, and started intents are
 * read with nextStarted after drainStarted has emptied the queue. The playlist test follows one
 * MyDatabase through a refused URL, a saved one, a duplicate, a URL with extra parameters and one
 * with no thumbnail, then reopens the screen to check the saved order. Playlists show two to a
 * grid item, so both name fields of item 0 are read.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selmenix.videoplay.TestSupport.api;
import static com.selmenix.videoplay.TestSupport.drainStarted;
import static com.selmenix.videoplay.TestSupport.nextStarted;
import static com.selmenix.videoplay.TestSupport.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.fragments.MusicFragment;
import com.selmenix.videoplay.utils.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Music tab: its ten sections (issue 4), share and privacy (9.6), YouTube playlists by URL (9.7, 8.1, 8.2). */
@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {
    // Two playlists of stubs/data/youtube_catalog.json.
    private static final String TRENDING = "PLbVddBOkGgGcpw4k4XWEdq2uO0ikYO72h";
    /**
     * Saved second in the playlist test, so it heads the newest-first list.
     */
    private static final String PETS = "PLlBL27KLtJfc9vLoE8lub_6n0Q9KHgPW4";

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        AppController.videoplayer_data.clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sectionsShowTheirKeywordsVideosAndOpenThePlayerAndMore() throws Exception {
        View music = musicView(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Three parallel arrays: index i pairs a keyword with its section's RecyclerView and its
        // More button.
        String[] keywords = {Utility.trendingSongs, Utility.EvergreenRomance, Utility.internationalPop, Utility.bollywood,
                Utility.indianPop, Utility.news, Utility.comedy, Utility.food, Utility.pets, Utility.science};
        int[] lists = {R.id.rvTrendingSongs, R.id.rvEvergreenRomance, R.id.rvInternationalPop, R.id.rvBollywood,
                R.id.rvIndianPop, R.id.rvNews, R.id.rvComedy, R.id.rvFood, R.id.rvPets, R.id.rvScience};
        int[] mores = {R.id.tvMoreTrendingSongs, R.id.tvMoreEvergreenRomance, R.id.tvMoreInternationalPop,
                R.id.tvMoreBollywood, R.id.tvMoreIndianPop, R.id.tvMoreNews, R.id.tvMoreComedy, R.id.tvMoreFood,
                R.id.tvMorePets, R.id.tvMoreScience};
        // Cleared once, before the loop; each pass starts only one activity, so nextStarted
        // returns that pass's More intent.
        drainStarted();
        for (int i = 0; i < keywords.length; i++) {
            RecyclerView list = music.findViewById(lists[i]);
            // Each section fills in on its own, so every list is waited for separately.
            TestSupport.waitUntil(() -> list.getAdapter() != null);
            // The keyword is URL-encoded because it goes straight into the query string.
            JSONArray found = api("search?part=id,snippet&type=video&maxResults=10&q=" + URLEncoder.encode(keywords[i], "UTF-8"));
            assertEquals(keywords[i], found.length(), list.getAdapter().getItemCount());
            for (int j = 0; j < found.length(); j++) {
                assertEquals(keywords[i], found.getJSONObject(j).getJSONObject("snippet").getString("title"),
                        ((TextView) row(list, j).findViewById(R.id.tvSongName)).getText().toString());
            }
            music.findViewById(mores[i]).performClick();
            Intent more = nextStarted();
            assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(keywords[i], more.getStringExtra("KEYWORD"));
        }

        // Thumbnail of the fourth news row; the player gets position 3 and the whole news section
        // in search order.
        row(music.findViewById(R.id.rvNews), 3).findViewById(R.id.ivSongThumnb).performClick();
        Intent play = nextStarted();
        assertEquals(YouTubeVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("VIDEO_POSITION", -1));
        JSONArray news = api("search?part=id,snippet&type=video&maxResults=10&q=" + URLEncoder.encode(Utility.news, "UTF-8"));
        ArrayList<VideoBean> videos = (ArrayList<VideoBean>) play.getSerializableExtra("ALL_VIDEOS");
        assertEquals(news.length(), videos.size());
        for (int j = 0; j < news.length(); j++) {
            assertEquals(news.getJSONObject(j).getJSONObject("id").getString("videoId"), videos.get(j).getVideoID());
        }
    }

    @Test
    public void shareSendsTheAppAndPrivacyOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View music = musicView(main);
        drainStarted();
        music.findViewById(R.id.ivShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is checked: it must close with the package id as the id
        // query parameter.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getPackageName()));

        music.findViewById(R.id.ivPrivacy).performClick();
        Intent privacy = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // Built from the started intent itself, so the page gets whatever extras the icon set.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_blanktext).getVisibility());
        assertEquals("http:\\/\\/policy.example\\/privacy.htm", shadowOf(web).getLastLoadedUrl());
        // The loading dialog follows the page's progress and goes at 100.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The dialog stays up at 40 percent and is dismissed once progress reaches 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(loading.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void playlistByUrlIsRefusedWithoutListSavedOnceShownAndOpened() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View music = musicView(main);
        View form = music.findViewById(R.id.rlCreateYouTubePlaylist);
        EditText url = music.findViewById(R.id.etNewPlaylistName);
        MyDatabase db = new MyDatabase(main);

        music.findViewById(R.id.ivAddToPlayList).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        // A watch URL carries no list id, so it is refused and nothing is stored.
        url.setText("https://www.youtube.com/watch?v=Gkpd7EUVzf6");
        music.findViewById(R.id.tvAddPlaylist).performClick();
        assertEquals("Incorrect Url", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllYoutubePlaylists().isEmpty());
        // Cancel hides the form and empties the field.
        music.findViewById(R.id.tvCancelAddPlaylist).performClick();
        assertEquals(View.GONE, form.getVisibility());
        assertEquals("", url.getText().toString());

        addPlaylist(music, "https://www.youtube.com/playlist?list=" + TRENDING);
        assertEquals("successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(Collections.singletonList(TRENDING), db.getAllYoutubePlaylists());
        RecyclerView grid = music.findViewById(R.id.rvPlaylist);
        // The grid fills asynchronously; its single item holds the first playlist in its first
        // slot, titled from the catalogue.
        TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1
                && "Trending Songs This Week".equals(name(grid, R.id.tvPlaylistName1)));
        drainStarted();
        row(grid, 0).findViewById(R.id.ivPlaylistThumb1).performClick();
        Intent open = nextStarted();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(TRENDING, open.getStringExtra("PlayListID"));
        assertEquals("Trending Songs This Week", open.getStringExtra("PlayListName"));

        // Adding the same URL again is refused, leaving one stored id.
        addPlaylist(music, "https://www.youtube.com/playlist?list=" + TRENDING);
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(TRENDING), db.getAllYoutubePlaylists());

        // Parameters after the list id are not part of it.
        addPlaylist(music, "https://www.youtube.com/playlist?list=" + PETS + "&index=2");
        // Only the id before "&" is kept, and the stored list is newest first: PETS, then
        // TRENDING.
        assertEquals(List.of(PETS, TRENDING), db.getAllYoutubePlaylists());
        // The second playlist fills the second slot of the same grid item, so the item count stays
        // 1.
        TestSupport.waitUntil(() -> "Funny Pets - Cat and Dog Comedy".equals(name(grid, R.id.tvPlaylistName2)));
        assertEquals(1, grid.getAdapter().getItemCount());

        // Opened again, the Music tab shows both saved playlists, the newest first.
        View again = musicView(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A new activity loads both from the database, so slot 1 now holds the pets playlist and
        // slot 2 the trending one.
        RecyclerView grid2 = again.findViewById(R.id.rvPlaylist);
        TestSupport.waitUntil(() -> grid2.getAdapter() != null && grid2.getAdapter().getItemCount() == 1
                && "Trending Songs This Week".equals(name(grid2, R.id.tvPlaylistName2)));
        assertEquals("Funny Pets - Cat and Dog Comedy", name(grid2, R.id.tvPlaylistName1));

        // A playlist that is gone has no thumbnail: the black placeholder shows.
        addPlaylist(again, "https://www.youtube.com/playlist?list=PLremovedPlaylist000000000000000");
        // Three playlists at two per item make two grid items, and the new one takes the first
        // slot of the second item.
        TestSupport.waitUntil(() -> grid2.getAdapter().getItemCount() == 2);
        ImageView thumb = row(grid2, 1).findViewById(R.id.ivPlaylistThumb1);
        // A null drawable maps to 0, so a missing image fails the comparison instead of throwing.
        assertEquals(R.drawable.black, thumb.getDrawable() == null ? 0 : shadowOf(thumb.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each call reopens the form first, since a successful add hides it.
     */
    private static void addPlaylist(View music, String text) {
        music.findViewById(R.id.ivAddToPlayList).performClick();
        ((EditText) music.findViewById(R.id.etNewPlaylistName)).setText(text);
        music.findViewById(R.id.tvAddPlaylist).performClick();
    }

    private static String name(RecyclerView grid, int id) {
        // Reads grid item 0 only; the id picks its first or second slot.
        return ((TextView) row(grid, 0).findViewById(id)).getText().toString();
    }

    private static View musicView(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicFragment) {
                return fragment.getView();
            }
        }
        // Thrown when no MusicFragment is attached, so the test fails with this message rather
        // than on a null view.
        throw new AssertionError("no Music tab");
    }
}
