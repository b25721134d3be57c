/*
 * Robolectric tests of the Browse tab of MainActivity against the stub servers. Expected values
 * are fetched from the same stub API through TestSupport.api, with the query parameters the app
 * uses, so each assertion compares what the screen shows with what the server returns. openBrowse
 * builds MainActivity, optionally gives it a network country, switches the pager to page 1 and
 * records that page's SearchFragment. search submits a query and waits until the channel list is
 * complete. Background work runs on AsyncTask's serial executor and posts results to the main
 * looper, so drainAsyncTasks queues a marker task behind the earlier ones and then idles the
 * looper. tearDown waits for every opened fragment's top list and drains the queue, so no load
 * runs on into the next test.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static com.selmenix.videoplay.TestSupport.api;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.fragments.ChannelsFragment;
import com.selmenix.videoplay.fragments.SearchFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Browse tab: search into its three result tabs, the rows they open, suggestions, top lists, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Reassigned by each openBrowse call; the helpers always look up views in the most recent main
     * screen.
     */
    private MainActivity main;
    /**
     * Holds every fragment opened during a test, including earlier ones when a test opens the
     * screen twice, so tearDown can wait on all of them.
     */
    private final List<SearchFragment> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        // videoplayer_data is a static list, so it is emptied here so that each test starts
        // without stored settings.
        AppController.videoplayer_data.clear();
    }

    /** The screens' own loads (Music sections, top lists) end inside the test that opened them. */
    @After
    public void tearDown() {
        for (SearchFragment browse : opened) {
            // A non-empty topSearchVideoArr means this fragment's own top-list load has finished;
            // only then is the executor drained.
            TestSupport.waitUntil(() -> browse.topSearchVideoArr.size() > 0);
        }
        drainAsyncTasks();
    }

    @Test
    public void searchFillsSongsPlaylistsAndChannelsTabs() throws Exception {
        openBrowse(null);
        // Each tab is compared with a stub search of its type. rowTitles selects the tab before
        // reading its list.
        search("science");
        assertEquals(found("video", "science"), rowTitles(R.id.rvSongsList, 0));
        assertEquals(found("playlist", "science"), rowTitles(R.id.rvPlaylistsList, 1));
        assertEquals(found("channel", "science"), rowTitles(R.id.rvChannelsList, 2));

        // A channel is found where no playlist is.
        search("laugh");
        assertEquals(found("video", "laugh"), rowTitles(R.id.rvSongsList, 0));
        assertEquals(0, rowTitles(R.id.rvPlaylistsList, 1).size());
        assertEquals(Arrays.asList("Laugh Factory Daily"), rowTitles(R.id.rvChannelsList, 2));

        // A search that finds nothing empties all three tabs and asks for no playlist or channel.
        ((SearchView) main.findViewById(R.id.searchView)).setQuery("qqzzxx", true);
        // search() cannot be used here: waitForChannels needs a non-empty channel list, which this
        // query never gives. The test waits for the progress dialog to close instead. It drains
        // twice because results posted by the first round of tasks can queue further tasks.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        drainAsyncTasks();
        drainAsyncTasks();
        assertEquals(0, rowTitles(R.id.rvChannelsList, 2).size());
        assertEquals(0, rowTitles(R.id.rvPlaylistsList, 1).size());
        assertEquals(0, rowTitles(R.id.rvSongsList, 0).size());
    }

    @Test
    public void resultRowsOpenPlayerPlaylistAndChannel() throws Exception {
        openBrowse(null);
        search("space");
        // Tapping row 1 starts the video player with position 1 and the full result list under
        // ALL_VIDEOS.
        row(R.id.rvSongsList, 1).findViewById(R.id.llSongDetail).performClick();
        Intent play = started(YouTubeVideoActivity.class);
        assertEquals(1, play.getIntExtra("VIDEO_POSITION", -1));
        assertEquals(found("video", "space"), titles(play, "ALL_VIDEOS"));

        // The first playlist result's id, title and high thumbnail are the extras PlaylistActivity
        // is expected to receive.
        JSONObject playlist = results("playlist", "space").getJSONObject(0);
        tab(1);
        row(R.id.rvPlaylistsList, 0).findViewById(R.id.llSongDetail).performClick();
        assertOpened(PlaylistActivity.class, playlist.getJSONObject("id").getString("playlistId"),
                playlist.getJSONObject("snippet").getString("title"), playlist.getJSONObject("snippet"));

        // The second channel row opens the second channel; its newest video gives the thumbnail.
        String channelId = results("channel", "space").getJSONObject(1).getJSONObject("id").getString("channelId");
        tab(2);
        row(R.id.rvChannelsList, 1).findViewById(R.id.llSongDetail).performClick();
        // For a channel, the thumbnail and name come from its newest video, taken from a
        // date-ordered search of that channel, not from the channel result itself.
        JSONObject newest = api("search?order=date&part=snippet&channelId=" + channelId).getJSONObject(0).getJSONObject("snippet");
        assertOpened(ChannelActivity.class, channelId, newest.getString("channelTitle"), newest);
    }

    @Test
    public void suggestionsListTitlesForTypedTextAndSearchTheTappedOne() throws Exception {
        openBrowse(null);
        SearchView searchView = main.findViewById(R.id.searchView);
        searchView.setQuery("cook", false);
        // Typing without submitting asks only for suggestions: the titles of a 10-result video
        // search for the text, in the server's order.
        TestSupport.waitUntil(() -> searchView.getSuggestionsAdapter().getCount() > 0);
        List<String> expected = titles(api("search?part=snippet&type=video&maxResults=10&q=cook"));
        assertEquals(expected, suggestions(searchView));

        // A tap in the drop-down (the text box's item listener) searches that title and keeps it.
        ((AutoCompleteTextView) searchView.findViewById(main.getResources().getIdentifier("search_src_text", "id", "android")))
                .getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Calling the drop-down's item listener at position 1 puts the second title in the box,
        // shows the results area and makes that title the only history entry.
        assertEquals(expected.get(1), searchView.getQuery().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSearch).getVisibility());
        assertEquals(Arrays.asList(expected.get(1)), history());
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        drainAsyncTasks();
        assertEquals(found("video", expected.get(1)), rowTitles(R.id.rvSongsList, 0));

        // Blank text asks for nothing: the list empties instead of offering any video.
        searchView.setQuery("   ", false);
        // Text of spaces only empties the suggestion list.
        TestSupport.waitUntil(() -> searchView.getSuggestionsAdapter().getCount() == 0);
    }

    @Test
    public void topSearchChartsAndShareOpenTheRegionsPopularVideos() throws Exception {
        // Tapped while the first load still runs (held back here), top search loads the list again;
        // each video stays listed once.
        CountDownLatch held = new CountDownLatch(1);
        // This task blocks the serial executor until countDown, so the fragment's first top-list
        // load, queued behind it, is still pending when top search is tapped. The chart must then
        // appear exactly once in the opened list, with no entries doubled by the second load.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        SearchFragment browse = openBrowse(null);
        main.findViewById(R.id.llTopSearch).performClick();
        held.countDown();
        // peekNextStartedActivity leaves the intent in place, so started() can still take it after
        // the drain.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        drainAsyncTasks();
        // With no network country set, the chart asked for is the US one.
        List<String> chart = titles(api("videos?part=snippet&chart=mostPopular&maxResults=50&regionCode=US"));
        assertEquals(chart, titles(started(FavouritesActivity.class), "FAVORITE_SONGS"));
        assertEquals(chart, topList(R.id.llTopSearch));
        // Charts and share hold the same videos, shuffled.
        Collections.sort(chart);
        // Both shortcuts open the same videos in another order. Sorting both sides compares
        // members and duplicates while ignoring order: for example, [b, a, c] sorted equals [a, b,
        // c].
        for (int shortcut : new int[] {R.id.llTopCharts, R.id.llTopShare}) {
            List<String> shuffled = topList(shortcut);
            Collections.sort(shuffled);
            assertEquals(chart, shuffled);
        }

        // With a network country the chart is that region's, not the US fallback.
        SearchFragment indian = openBrowse("in");
        // The lower-case country "in" is set before start, and the expected chart uses
        // regionCode=IN.
        TestSupport.waitUntil(() -> indian.topSearchVideoArr.size() > 0);
        assertEquals(titles(api("videos?part=snippet&chart=mostPopular&maxResults=50&regionCode=IN")),
                topList(R.id.llTopSearch));
    }

    @Test
    public void aSongIsAddedToAListOnceThroughThePicker() throws Exception {
        SearchFragment browse = openBrowse(null);
        MyDatabase db = new MyDatabase(main);
        // Creates the custom list "Road trip" up front, so the picker has exactly one entry to
        // offer.
        db.addToMyPlaylist("Road trip", false, "", false);
        search("science");
        View songs = browse.songsFragment.getView();
        row(R.id.rvSongsList, 2).findViewById(R.id.ivEdit).performClick();
        songs.findViewById(R.id.tvAddToPlaylist_Browse).performClick();
        songs.findViewById(R.id.addPlaylistBlank).performClick();
        // The picker is opened, closed through its blank area and opened again. It must still list
        // "Road trip" once, so reopening does not append duplicate entries.
        songs.findViewById(R.id.tvAddToPlaylist_Browse).performClick();
        LinearLayout lists = songs.findViewById(R.id.llCustomPlaylist);
        assertEquals(1, lists.getChildCount());
        // A touch adds the song when the finger lifts, not when it lands or scrolls.
        View entry = lists.getChildAt(0).findViewById(R.id.llPlaylistDetails);
        // Down then move adds nothing. Only the later up event adds the third result and closes
        // the picker.
        TestSupport.touch(entry, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE);
        assertEquals(0, db.getAllPlaylistVideos("Road trip").size());
        TestSupport.touch(entry, MotionEvent.ACTION_UP);
        assertEquals(found("video", "science").get(2), db.getAllPlaylistVideos("Road trip").get(0).getTitle());
        assertEquals(View.GONE, songs.findViewById(R.id.llOuterPlaylist).getVisibility());

        // New results close the box of a song no longer listed.
        row(R.id.rvSongsList, 2).findViewById(R.id.ivEdit).performClick();
        // The edit box left open for row 2 is closed by the new results.
        search("laugh");
        assertEquals(View.GONE, songs.findViewById(R.id.rlEditBox_Browse).getVisibility());
    }

    @Test
    public void searchesAreKeptInHistoryAndSearchedAgainUntilCleared() throws Exception {
        openBrowse(null);
        // Before any search, the history section is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rlHistory).getVisibility());
        search("cooking");
        search("space");
        search("cooking");
        // A repeated search is not listed twice; it moves to the front.
        assertEquals(Arrays.asList("cooking", "space"), history());
        assertEquals(View.VISIBLE, main.findViewById(R.id.historyList).getVisibility());

        ((GridView) main.findViewById(R.id.grid_view)).getChildAt(1).performClick();
        // Tapping the grid's second item, "space", searches it again and moves it to the front.
        // waitForChannels is called directly because setQuery is not involved.
        assertEquals(Arrays.asList("space", "cooking"), history());
        waitForChannels();
        assertEquals(found("video", "space"), rowTitles(R.id.rvSongsList, 0));

        // Clearing hides both views. A new main screen then shows an empty history, so the
        // clearing is stored, not only shown.
        main.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rlHistory).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.historyList).getVisibility());
        openBrowse(null);
        assertEquals(Collections.emptyList(), history());
        assertEquals(View.GONE, main.findViewById(R.id.historyList).getVisibility());
    }

    /** Opens the main screen, with a network country iso (or none), on its Browse tab. */
    private SearchFragment openBrowse(String countryIso) {
        // Only create() runs here, so the country can be set on the TelephonyManager shadow before
        // start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        main = controller.get();
        if (countryIso != null) {
            shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(countryIso);
        }
        controller.start().resume().visible();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the pager's fragment transactions run, so the SearchFragment exists when the
        // fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        opened.add((SearchFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get());
        return opened.get(opened.size() - 1);
    }

    /** Submits the query and waits for the last step of the search, the channels. */
    private void search(String query) {
        ((SearchView) main.findViewById(R.id.searchView)).setQuery(query, true);
        waitForChannels();
    }

    private static void waitForChannels() {
        // channelsBeanArr gains one bean per id in channelIdsArr. Equal, non-zero sizes mark the
        // channel step as done; a search with no channels never meets this condition.
        TestSupport.waitUntil(() -> ChannelsFragment.channelsBeanArr.size() > 0
                && ChannelsFragment.channelsBeanArr.size() == ChannelsFragment.channelIdsArr.size());
    }

    /** Waits for the AsyncTasks queued so far and runs what they posted. */
    private static void drainAsyncTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the marker runs only after every
        // task queued before it. Idling the main looper afterwards delivers what those tasks
        // posted.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.waitUntil(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int index) {
        ((TabLayout) main.findViewById(R.id.searchTabs)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int list, int position) {
        RecyclerView recyclerView = main.findViewById(list);
        // Scrolling to the position and idling lays the row out, so its holder is bound before it
        // is read.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rowTitles(int list, int tabIndex) {
        tab(tabIndex);
        List<String> titles = new ArrayList<>();
        // The item count is read again on each pass, since row() idles the looper inside the loop.
        for (int i = 0; i < ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.tvSongName)).getText().toString());
        }
        return titles;
    }

    private List<String> history() {
        GridView grid = main.findViewById(R.id.grid_view);
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads views made by the adapter itself rather than the grid's children, so entries
            // that are off screen count too.
            keywords.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return keywords;
    }

    private static List<String> suggestions(SearchView searchView) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        List<String> texts = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column 1 of the suggestions cursor holds the shown title.
            texts.add(cursor.getString(1));
        }
        return texts;
    }

    /** Taps a top shortcut; titles of the list it opens as "Top search". */
    private List<String> topList(int shortcut) {
        main.findViewById(shortcut).performClick();
        Intent intent = started(FavouritesActivity.class);
        // Every top shortcut opens FavouritesActivity titled with the top_search string.
        assertEquals(main.getString(R.string.top_search), intent.getStringExtra("TITLE"));
        return titles(intent, "FAVORITE_SONGS");
    }

    private Intent started(Class<?> page) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void assertOpened(Class<?> page, String id, String name, JSONObject thumbOf) throws Exception {
        Intent intent = started(page);
        assertEquals(id, intent.getStringExtra("PlayListID"));
        assertEquals(name, intent.getStringExtra("PlayListName"));
        assertEquals(thumbOf.getJSONObject("thumbnails").getJSONObject("high").getString("url"),
                intent.getStringExtra("Thumbnail"));
    }

    private static List<String> titles(Intent intent, String extra) {
        return ((List<VideoBean>) intent.getSerializableExtra(extra)).stream().map(VideoBean::getTitle).collect(Collectors.toList());
    }

    /** What a search of one type finds, as many as the app asks for. */
    private static JSONArray results(String type, String q) throws Exception {
        // Videos are asked for 50 at a time and the other types 25, as the app does. The query is
        // URL-encoded, so a title with spaces or symbols gives the same URL as the app's request.
        return api("search?part=snippet&type=" + type + "&maxResults=" + (type.equals("video") ? 50 : 25)
                + "&q=" + URLEncoder.encode(q, "UTF-8"));
    }

    private static List<String> found(String type, String q) throws Exception {
        return titles(results(type, q));
    }

    private static List<String> titles(JSONArray items) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            titles.add(items.getJSONObject(i).getJSONObject("snippet").getString("title"));
        }
        return titles;
    }
}
