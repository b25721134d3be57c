/*
 * Builds the app's main screen: a ViewPager holding three fragments (music, browse, lists) and a
 * TabLayout bound to it, with each tab shown as a custom TextView carrying a top icon. onCreate
 * inflates the layout, creates three ad manager objects only when the shared
 * AppController.videoplayer_data list has entries, hides the action bar and then runs initView.
 * setUpTabIcons fills the tabOne, tabTwo and tabThree fields that refreshTabIcons restyles, so it
 * must run first. The fragment interface callbacks either show a toast or do nothing.
 * LoadBlurredBitmap blurs a background image off the main thread and fits it to ivMain after
 * layout.
 */
package com.selmenix.videoplay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;
import com.selmenix.videoplay.adapter.ViewPagerAdapter;
import com.selmenix.videoplay.fragments.ArtistsFragment;
import com.selmenix.videoplay.fragments.ChannelsFragment;
import com.selmenix.videoplay.fragments.ListsFragment;
import com.selmenix.videoplay.fragments.MusicFragment;
import com.selmenix.videoplay.fragments.PlaylistsFragment;
import com.selmenix.videoplay.fragments.SearchFragment;
import com.selmenix.videoplay.fragments.SongsFragment;
import com.selmenix.videoplay.fragments.SongsListFragment;
import com.selmenix.videoplay.localad.Main_Manager.AdManager3;
import com.selmenix.videoplay.localad.Main_Manager.AdManager5;
import com.selmenix.videoplay.localad.Main_Manager.AdManager6;
import com.selmenix.videoplay.utils.Utility;

/**
 * Acts as the host for every fragment interaction interface listed, so each fragment can call back
 * into this activity through its own interface type.
 */
public class MainActivity extends AppCompatActivity implements
        MusicFragment.OnMusicFragmentInteractionListener,
        ListsFragment.OnListFragmentInteractionListener,
        SearchFragment.OnSearchFragmentInteractionListener, SongsListFragment.OnFragmentInteractionListener, SongsFragment.OnSongsFragmentInteractionListener, PlaylistsFragment.OnPlaylistFragmentInteractionListener, ChannelsFragment.OnChannelsFragmentInteractionListener, ArtistsFragment.OnArtistsFragmentInteractionListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView tabOne, tabTwo, tabThree;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    TemplateView admobnativetemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        admobnativetemplate= findViewById(R.id.admobnativetemplate);
        // The null check runs first, so size() is never called on a null list; with no data at
        // all, no ad managers are created.
        if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
            AdManager3 adManager3 = new AdManager3(this);
            AdManager5 adManager5 = new AdManager5(this);
            AdManager6 adManager6 = new AdManager6(this);
        }
        // getSupportActionBar() returns null when the theme provides no action bar; the catch
        // keeps that NullPointerException from ending onCreate before initView runs.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout adContainer = findViewById(R.id.banner_container);


        initView();
    }

    /**
     * Order matters: the adapter must be on the pager before setupWithViewPager so the tabs exist,
     * custom tab views need those tabs, and refreshTabIcons needs the custom views.
     */
    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        setUpTabIcons();
        refreshTabIcons(0);
    }

    /**
     * Needs tabLayout already filled by setupWithViewPager. getTabAt(i) returns null for a missing
     * index, so setCustomView would then throw. The black text and plain icons set here are the
     * starting look; initView restyles them at once with refreshTabIcons(0).
     */
    public void setUpTabIcons() {

        // Inflated with no parent view; the TabLayout takes ownership of the view when
        // setCustomView attaches it to the tab.
        tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText(getResources().getString(R.string.music));
        tabOne.setTextColor(Color.parseColor("#000000"));
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_home, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText(getResources().getString(R.string.browse));
        tabTwo.setTextColor(Color.parseColor("#000000"));
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_search_black_18, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        tabThree = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabThree.setText(getResources().getString(R.string.lists));
        tabThree.setTextColor(Color.parseColor("#000000"));
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_home, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabThree);

    }

    /**
     * Sets each of the three tabs on its own. The tab whose index equals pos gets the highlight
     * colour #E0433A and its selected drawable, and the others get black and their plain drawable.
     * Example: pos 1 highlights tabTwo and resets tabOne and tabThree. A pos outside 0..2 leaves
     * all three unselected. Calling this before setUpTabIcons throws, because the tab fields are
     * still null.
     */
    public void refreshTabIcons(int pos) {
        if (pos == 0) {
            tabOne.setTextColor(Color.parseColor("#E0433A"));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_home_selected, 0, 0);
        } else {
            tabOne.setTextColor(Color.parseColor("#000000"));
            tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_home, 0, 0);
        }

        if (pos == 1) {
            tabTwo.setTextColor(Color.parseColor("#E0433A"));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_selected, 0, 0);
        } else {
            tabTwo.setTextColor(Color.parseColor("#000000"));
            tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_search_black_24, 0, 0);
        }

        if (pos == 2) {
            tabThree.setTextColor(Color.parseColor("#E0433A"));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.perm_identity_selected, 0, 0);
        } else {
            tabThree.setTextColor(Color.parseColor("#000000"));
            tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.outline_perm_identity_black_24, 0, 0);
        }
    }

    /**
     * The order of addFrag fixes the tab indices that setUpTabIcons and refreshTabIcons rely on: 0
     * is music, 1 is browse (search) and 2 is lists. The titles use the same strings as the custom
     * tab views.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new MusicFragment(), getResources().getString(R.string.music));
        adapter.addFrag(new SearchFragment(), getResources().getString(R.string.browse));
        adapter.addFrag(new ListsFragment(), getResources().getString(R.string.lists));
        viewPager.setAdapter(adapter);
    }

    /**
     * Blurs the image at Utility.BackgroundUrl on a worker thread and shows the result in ivMain.
     * onPreExecute runs on the UI thread before doInBackground, so ivMain is already found when
     * onPostExecute uses it.
     */
    private class LoadBlurredBitmap extends AsyncTask<Void, Void, Bitmap> {

        ImageView ivMain;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ivMain = findViewById(R.id.ivMain);
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            // Runs off the UI thread, so it touches no views. A null result leaves ivMain
            // unchanged.
            return new Utility().blur(MainActivity.this, Utility.BackgroundUrl);
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // Waits for the next layout pass so ivMain reports its real size. The listener
                // removes itself before scaling so it fires only once. The bitmap is then
                // stretched to exactly the view's width and height without filtering, so its
                // aspect ratio is not kept.
                ivMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int finalHeight = ivMain.getHeight();
                        int finalWidth = ivMain.getWidth();
                        ivMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ivMain.setImageBitmap(Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false));
                    }
                });
            }
        }
    }

    /**
     * This callback and the list and search callbacks only show a long toast naming their fragment
     * and ignore uri. The four callbacks after them are empty.
     */
    @Override
    public void onMusicFragmentInteraction(Uri uri) {

        Toast.makeText(MainActivity.this, "Music Fragment Listener", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onListFragmentInteraction(Uri uri) {

        Toast.makeText(MainActivity.this, "Lists Fragment Listener", Toast.LENGTH_LONG).show();


    }

    @Override
    public void onSearchFragmentInteraction(Uri uri) {
        Toast.makeText(MainActivity.this, "Search Fragment Listener", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onArtistsFragmentInteraction(Uri uri) {
    }

    @Override
    public void onChannelsFragmentInteraction(Uri uri) {
    }

    @Override
    public void onPlaylistFragmentInteraction(Uri uri) {
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onSongFragmentInteraction(Uri uri) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
