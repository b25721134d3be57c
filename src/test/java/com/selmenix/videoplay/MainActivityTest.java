/*
 * Checks that the main screen builds three tabs whose custom text views read Music, Browse and
 * Lists. Selecting a tab turns its label red with a selected top icon, while the others go black
 * with their plain icons. Each selection is followed by TestSupport.waitUntil before assertTab
 * reads the colour and icon from the views.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 9.1: the main screen's three tabs, and the highlight of the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Highlight colour parsed from its hex form; unselected labels use plain black.
     */
    private static final int RED = Color.parseColor("#E0433A");
    private static final int BLACK = Color.BLACK;

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        AppController.videoplayer_data.clear();
    }

    @Test
    public void choosingATabHighlightsItAndResetsTheOthers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        TextView music = (TextView) tabs.getTabAt(0).getCustomView();
        TextView browse = (TextView) tabs.getTabAt(1).getCustomView();
        TextView lists = (TextView) tabs.getTabAt(2).getCustomView();
        assertEquals("Music", music.getText().toString());
        assertEquals("Browse", browse.getText().toString());
        assertEquals("Lists", lists.getText().toString());
        // The condition holds at once, so the call only gives TestSupport.waitUntil its turn
        // before the checks; every later selection is followed by the same call.
        TestSupport.waitUntil(() -> true);
        // At launch the first tab is already the selected one.
        assertTab(music, RED, R.drawable.outline_home_selected);
        assertTab(browse, BLACK, R.drawable.outline_search_black_24);
        assertTab(lists, BLACK, R.drawable.outline_perm_identity_black_24);

        tabs.getTabAt(1).select();
        TestSupport.waitUntil(() -> true);
        assertTab(music, BLACK, R.drawable.outline_home);
        assertTab(browse, RED, R.drawable.search_selected);
        assertTab(lists, BLACK, R.drawable.outline_perm_identity_black_24);

        tabs.getTabAt(2).select();
        TestSupport.waitUntil(() -> true);
        assertTab(music, BLACK, R.drawable.outline_home);
        assertTab(browse, BLACK, R.drawable.outline_search_black_24);
        assertTab(lists, RED, R.drawable.perm_identity_selected);

        // Returning to the first tab restores its selected look, so the reset works in both
        // directions.
        tabs.getTabAt(0).select();
        TestSupport.waitUntil(() -> true);
        assertTab(music, RED, R.drawable.outline_home_selected);
        assertTab(lists, BLACK, R.drawable.outline_perm_identity_black_24);
    }

    private static void assertTab(TextView tab, int color, int icon) {
        assertEquals(tab.getText() + " colour", color, tab.getCurrentTextColor());
        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the label, and the resource id it was created from tells the icons apart; each message
        // starts with the label so a failure names its tab.
        assertEquals(tab.getText() + " icon", icon, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
    }
}
