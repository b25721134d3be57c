/*
 * Runs the search tab: it fills the three result tabs for typed or suggested keywords, keeps a
 * keyword history in the local database, and opens ready-made lists of popular videos from three
 * tiles. A submitted keyword starts a chain of tasks and requests that runs in order: video
 * search, then playlist ids, one playlist request at a time, then channel ids, one channel request
 * at a time. Each step starts the next from its completion callback. The results go into static
 * lists on SongsFragment, PlaylistsFragment and ChannelsFragment, and each tab is refreshed when
 * its own step is done. The popular-video lists are fetched in the background when the view is
 * created. A tile click may first show an AdMob or Facebook interstitial, chosen by the first
 * record of AppController.videoplayer_data, and the ad's close callback then opens the list the
 * fields fbinter and admobinter point to.
 */
package com.selmenix.videoplay.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.selmenix.videoplay.AppController;
import com.selmenix.videoplay.FavouritesActivity;
import com.selmenix.videoplay.MainActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.adapter.HistoryAdapter;
import com.selmenix.videoplay.adapter.ViewPagerAdapter;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.YouTubePlaylist;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;
import com.selmenix.videoplay.localad.Main_Manager.AdManager5;
import com.selmenix.videoplay.utils.Parser;
import com.selmenix.videoplay.utils.Utility;
import com.selmenix.videoplay.youtube.SuggestionsLoader;
import com.selmenix.videoplay.youtube.YouTubeSingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for the search tab; it handles its own clicks through onClick for the cancel,
 * clear-history and three top-list views.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate when arguments are present; nothing else in this class
     * reads them.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and cleared in onDetach; onButtonPressed checks it for
     * null because of that window.
     */
    private OnSearchFragmentInteractionListener mListener;

    public SearchView searchView;
    public TextView tvCancelSearchView;
    public RelativeLayout rlHistory;
    public RelativeLayout historyList;
    public GridView gridView;
    /**
     * Keyword history read from MyDatabase; it is replaced by a fresh list each time a keyword is
     * added, and a new HistoryAdapter is bound to the new list.
     */
    public ArrayList<String> historyArr = new ArrayList<>();
    public MyDatabase myDatabase;
    private TextView tvClearHistory;
    public HistoryAdapter historyAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Child pages created in initView and added to the pager; the search tasks call their refresh
     * methods with the static lists they fill.
     */
    public SongsFragment songsFragment;
    public PlaylistsFragment playlistsFragment;
    public ChannelsFragment channelsFragment;
    public Utility utility;
    public LinearLayout llSearch;
    private LinearLayout llTopSearch, llTopCharts, llTopShare;
    /**
     * Results of the most-popular fetch: VideoAsync fills all three from one response, keeping the
     * search list in response order and shuffling the other two.
     */
    public ArrayList<VideoBean> topChartVideoArr = new ArrayList<>();
    public ArrayList<VideoBean> topSearchVideoArr = new ArrayList<>();
    public ArrayList<VideoBean> topShareVideoArr = new ArrayList<>();
    /**
     * Root of the inflated layout, kept so the ad callbacks can find their containers after
     * onCreateView has returned.
     */
    private View view;
    private ArrayList<YouTubePlaylist> youTubePlaylistsArr = new ArrayList<>();
    /**
     * Static counter raised by one each time LoadSearchResult starts, so it counts searches across
     * all instances of this fragment.
     */
    public static int searchClick = 0;
    /**
     * Keyword of the running search, set by LoadSearchResult on its worker thread; callPlaylistApi
     * reads it later to start the channel step.
     */
    public String keyword;

    private LinearLayout adView;
    private InterstitialAd interstitialAd;

    /**
     * Records the last top-list tile clicked (1 charts, 2 top search, 3 top share), so the
     * interstitial close callbacks know which list to open; both are set together in onClick.
     */
    int fbinter, admobinter;
    private TemplateView admobnativetemplate;

    private NativeAdLayout nativeAdLayout;
    /**
     * The current Facebook native banner; the load callback compares the loaded ad against this
     * field and ignores any other ad.
     */
    private NativeBannerAd nativeBannerAd;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchFragment.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        // Both strings go into the Bundle, so the fragment system can hand them back to onCreate
        // when it recreates the fragment.
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads one AdMob native ad and, when it arrives, makes the template view visible and binds
     * the ad to it; called from onCreateView when the config's banner choice is "admob".
     */
    public void loadbanner(){
        // Initialises the Mobile Ads SDK with the app id from PlayTube_Ziontech_Const before any
        // request is built.
        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);
        AdLoader adLoader = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                        // admobnativetemplate is looked up in onCreateView before this method
                        // runs, so it is set by the time the ad callback fires.
                        admobnativetemplate.setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                        // The template is found again through the stored root view, by the same id
                        // as the field, and gets a default style before the ad is attached.
                        TemplateView template = view.findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a Facebook native banner using the native_banner2 placement from the first config
     * record; the layout is inflated only when the load succeeds. Errors, clicks and impressions
     * are left unhandled.
     */
    public void loadnative_bannerad(){
        nativeBannerAd = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner2);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A callback for an older ad, or one arriving after nativeBannerAd was set to
                // another object, is dropped, so only the latest request is inflated.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the banner view inside native_banner_ad_container: it inflates the row layout, adds
     * the AdChoices control, fills the text fields and registers the clickable views with the ad.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Any earlier registration of this ad is removed before the newly inflated views are
        // registered.
        nativeBannerAd.unregisterView();
        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater =LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added with addView, so the parent supplies
        // layout params without the view being attached twice.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeBannerAd, nativeAdLayout);
        // The AdChoices container is emptied first, so the options view ends up as its one child
        // at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row keeps its layout when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        // Only the title and the call-to-action button respond to clicks; the icon view goes to
        // registerViewForInteraction as a separate argument.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }
    /**
     * Creates the Facebook interstitial for the fb_inter4 placement and starts loading it; onClick
     * shows it for tiles configured as "fb". Its dismiss callback then routes by fbinter, and any
     * exception during setup is ignored.
     */
    private void loadFbInter() {

        interstitialAd = new InterstitialAd(getContext(),AppController.videoplayer_data.get(0).fb_inter4);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Charts tile: opens the cached chart list, or when it is empty calls top with
                    // 2, which opens the chart list once loaded, and starts loading another
                    // interstitial.
                    if (fbinter == 1) {
                        if (topChartVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,2);
                            interstitialAd.loadAd();
                        }

                    }

                    // Top-search tile: the empty case calls top with 1, the code VideoAsync maps
                    // to the unshuffled search list.
                    if (fbinter == 2) {
                        if (topSearchVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,1);
                            interstitialAd.loadAd();
                        }

                    }
                    // Top-share tile: both fbinter and the sentToActivity code are 3, and
                    // VideoAsync maps 3 to the share list.
                    if (fbinter == 3) {
                        if (topShareVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,3);
                            interstitialAd.loadAd();
                        }
                    }

                }
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Starts the first load here; the dismiss callback loads again on the empty-list
            // paths.
            interstitialAd.loadAd();
        }catch (Exception e){

        }
    }
    /**
     * Reads the optional arguments; with no Bundle both parameter fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout and wires the views, the search box and the ads. initView must run
     * before initSearchView, because the search listeners use views and the database that initView
     * sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search, container, false);
        initView();
        initSearchView();
        // Looked up before any ad load begins, because loadbanner's callback makes this view
        // visible.
        admobnativetemplate  = view.findViewById(R.id.admobnativetemplate);
        // All ad setup is skipped when the config list is null or empty, since every branch below
        // reads its first record.
        if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
            // AdManager5.mInterstitialAd is a static field, so this listener is attached to an
            // object held outside this fragment and is set again each time the view is created.
            AdManager5.mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                }
                // On close, the tile recorded in admobinter picks the list: 1 charts, 2 top
                // search, 3 top share. An empty list is fetched through top with the matching
                // code, and every branch asks AdManager5 for a new interstitial.
                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    if (admobinter==1){
                        if (topChartVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                            AdManager5.requestNewInterstitial();
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,2);
                            AdManager5.requestNewInterstitial();
                        }

                    }

                    // admobinter 2 maps to the search list and top code 1; the numbering of the
                    // tile fields differs from the top codes for charts and search.
                    if (admobinter==2){
                        if (topSearchVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                            AdManager5.requestNewInterstitial();
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,1);
                            AdManager5.requestNewInterstitial();
                        }
                    }
                    if (admobinter==3){
                        if (topShareVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                            AdManager5.requestNewInterstitial();
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,3);
                            AdManager5.requestNewInterstitial();
                        }
                    }
                }
            });
            // The Facebook interstitial is loaded whenever config exists, whatever the tiles are
            // set to, so a tile set to "fb" can find it ready.
            loadFbInter();
            // The banner network is chosen by the check_ad_banner string; any value other than
            // "admob" or "fb" leaves the banner area empty.
            if (AppController.videoplayer_data.get(0).check_ad_banner.equals("admob")){
                loadbanner();
            }else if(AppController.videoplayer_data.get(0).check_ad_banner.equals("fb")){
                loadnative_bannerad();
            }
        }
        return view;
    }

    /**
     * Creates the helpers and the tab pager, wires the click targets, builds the regional
     * most-popular URL and starts prefetching it, and then loads the keyword history.
     */
    private void initView() {
        utility = new Utility();
        // The database helper is created before the history load below and before any listener
        // that adds to history.
        myDatabase = new MyDatabase(getContext());
        searchView = (SearchView) view.findViewById(R.id.searchView);
        tvCancelSearchView = (TextView) view.findViewById(R.id.tvCancelSearchView);
        tvCancelSearchView.setOnClickListener(this);

        // The child fragments exist before setupViewPager adds them to the adapter; the search
        // tasks refresh these same instances.
        songsFragment = new SongsFragment();
        playlistsFragment = new PlaylistsFragment();
        channelsFragment = new ChannelsFragment();

        viewPager = (ViewPager) view.findViewById(R.id.searchViewPager);
        setupViewPager();

        tabLayout = (TabLayout) view.findViewById(R.id.searchTabs);
        tabLayout.setupWithViewPager(viewPager);
        llSearch = (LinearLayout) view.findViewById(R.id.llSearch);

        llTopSearch = (LinearLayout) view.findViewById(R.id.llTopSearch);
        llTopSearch.setOnClickListener(this);

        llTopCharts = (LinearLayout) view.findViewById(R.id.llTopCharts);
        llTopCharts.setOnClickListener(this);

        llTopShare = (LinearLayout) view.findViewById(R.id.llTopShare);
        llTopShare.setOnClickListener(this);

        //USER REGION
        String countryCode = "";
        // The region comes from the country of the current mobile network, as a two-letter ISO
        // code.
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        //getNetworkCountryIso
        countryCode = manager.getNetworkCountryIso();

        // An empty country code falls back to "US", so regionCode in the URL below is always
        // filled.
        if (!countryCode.isEmpty() && !countryCode.equals("")) {
            Utility.REGION_CODE = countryCode;
        } else {
            Utility.REGION_CODE = "US";
        }
        // Builds the mostPopular chart URL for up to 50 videos in the region, for example
        // regionCode=us when the network reports "us". It is stored in a static field that the
        // tile and ad callbacks read later.
        Utility.TOP_URL = Utility.YOUTUBE_API_ROOT + "youtube/v3/videos?part=contentDetails&chart=mostPopular&regionCode=" + Utility.REGION_CODE + "&maxResults=50&key=" + Utility.YOUTUBE_API_KEY;
        // Prefetch with code -1: VideoAsync fills the three lists but opens no screen.
        top(getContext(), Utility.TOP_URL,-1);

        historyList = (RelativeLayout) view.findViewById(R.id.historyList);
        rlHistory = (RelativeLayout) view.findViewById(R.id.rlHistory);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        // With an empty history both history containers are hidden; the submit and suggestion
        // paths make them visible again.
        historyArr = myDatabase.getAllHistory();
        historyAdapter = new HistoryAdapter(getContext(), historyArr, this);
        gridView.setAdapter(historyAdapter);
        if (historyArr.size() == 0) {
            historyList.setVisibility(View.GONE);
            rlHistory.setVisibility(View.GONE);
        }
        tvClearHistory = (TextView) view.findViewById(R.id.tvClearHistory);
        tvClearHistory.setOnClickListener(this);
    }

    /**
     * Three pages, songs, playlists and channels, in that order; the TabLayout takes its tab
     * titles from these strings through setupWithViewPager.
     */
    private void setupViewPager() {
        // Uses getFragmentManager(), the manager this fragment belongs to, not its child fragment
        // manager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getFragmentManager());

        adapter.addFrag(songsFragment,getResources().getString(R.string.songs));
        adapter.addFrag(playlistsFragment,getResources().getString(R.string.playlists));
        adapter.addFrag(channelsFragment,getResources().getString(R.string.channels));

        viewPager.setAdapter(adapter);
    }

    private void initSearchView() {
        // Binds the search box to the searchable configuration of the host activity's component.
        SearchManager searchManager=(SearchManager)getContext().getSystemService(Context.SEARCH_SERVICE);
        if (null!=searchView) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        }

        // The suggestion adapter maps SUGGEST_COLUMN_TEXT_1 to android.R.id.text1 and starts
        // without a cursor; onLoadFinished swaps one in.
        final String[] from = new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1};
        final int[] to = new int[]{android.R.id.text1};
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(),
                R.layout.suggestions,
                null,
                from,
                to,
                0);
        // Holds the latest suggestion strings in cursor row order, so onSuggestionClick can read
        // the keyword by position.
        final ArrayList<String> suggestions = new ArrayList<>();
        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            // Returning false lets the SearchView handle suggestion selection in its default way.
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // position is the row of the adapter's current cursor, which onLoadFinished fills
                // from the same data as suggestions.
                final String keyword = suggestions.get(position);
                searchView.setQuery(suggestions.get(position), false);
                searchView.clearFocus();
                tvCancelSearchView.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.VISIBLE);
                // A clicked suggestion is saved to history and runs the same search as a submit,
                // but inline rather than through loadHistorySearch.
                myDatabase.addToHistory(keyword);
                // The old list is emptied in place, which the current adapter still holds, and
                // then a new list from the database gets its own adapter.
                historyArr.clear();
                historyArr = myDatabase.getAllHistory();
                historyAdapter = new HistoryAdapter(getContext(), historyArr, SearchFragment.this);
                gridView.setAdapter(historyAdapter);
                historyList.setVisibility(View.VISIBLE);
                rlHistory.setVisibility(View.VISIBLE);

                // Starts the search chain; LoadSearchResult fills the songs tab and then starts
                // the playlist and channel steps.
                new LoadSearchResult().execute(keyword);
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Shows the cancel link and the results area before the search runs, so the
                // progress dialog appears over the result tabs.
                tvCancelSearchView.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.VISIBLE);
                // loadHistorySearch also starts the search
                loadHistorySearch(query);
                // Returning false leaves the SearchView free to run its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Suggestions are requested only from three characters up: "ab" returns here,
                // "abc" starts a load.
                if (newText.length() <= 2) {
                    return false;
                }
                // restartLoader with id 4 replaces any running suggestion load for that id, so
                // fast typing keeps only the newest query. forceLoad starts it at once.
                getActivity().getSupportLoaderManager().restartLoader(4, null, new LoaderManager.LoaderCallbacks<List<String>>() {
                    @Override
                    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
                        return new SuggestionsLoader(getContext(), newText);
                    }

                    @Override
                    public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
                        // A null result leaves the previous suggestions and cursor unchanged.
                        if (data != null) {
                            suggestions.clear();
                            suggestions.addAll(data);
                            // Each suggestion becomes a row with its index as _ID, for example
                            // ["cat", "car"] gives rows (0, "cat") and (1, "car"), matching the
                            // order kept in suggestions.
                            final MatrixCursor c = new MatrixCursor(new String[]{ BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 });
                            for (int i=0; i<data.size(); i++) {
                                c.addRow(new String[] {Integer.toString(i), data.get(i)});
                            }
                            // swapCursor installs the new rows without closing the old cursor.
                            adapter.swapCursor(c);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<List<String>> loader) {
                        // Empties the suggestion list; adding an empty list leaves it empty.
                        suggestions.clear();
                        suggestions.addAll(Collections.<String>emptyList());
                    }
                }).forceLoad();
                return true;
            }
        });
    }

    /**
     * Forwards a Uri to the host only while it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onSearchFragmentInteraction(uri);
        }
    }

    /**
     * The host must implement OnSearchFragmentInteractionListener; any other host makes attach
     * fail with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchFragmentInteractionListener) {
            mListener = (OnSearchFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Dispatches by view id: cancel search, clear history, or one of the three top-list tiles.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel empties the search box and clears the static result and id lists of all three
            // tabs, then hides the cancel link and the results area; the tab fragments' refresh
            // methods are not called here.
            case R.id.tvCancelSearchView:
                searchView.setQuery("", false);
                searchView.clearFocus();
                SongsFragment.searchedVideos.clear();
                PlaylistsFragment.playlistBeanArr.clear();
                PlaylistsFragment.playlistIdsArr.clear();
                ChannelsFragment.channelIdsArr.clear();
                ChannelsFragment.channelsBeanArr.clear();
                tvCancelSearchView.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);

                break;

            // Hides both history containers and deletes the stored history; historyArr and its
            // adapter keep their current entries in memory.
            case R.id.tvClearHistory:
                historyList.setVisibility(View.GONE);
                rlHistory.setVisibility(View.GONE);
                myDatabase.clearHistory();
                break;

            // Top-search tile: records 2 in both tile fields first, so an interstitial shown below
            // opens the search list when it closes.
            case R.id.llTopSearch:
                fbinter = 2;
                admobinter=2;
                // Without config the list opens at once, or is fetched with code 1 when empty.
                if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
                    if (AppController.videoplayer_data.get(0).check_ad_top_search.equals("admob")){
                        // With "admob", an already loaded AdMob interstitial is shown and its
                        // onAdClosed opens the list; otherwise the list opens at once without an
                        // ad.
                        if (AdManager5.mInterstitialAd.isLoaded()){
                            AdManager5.mInterstitialAd.show();
                        }else {
                            if (topSearchVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,1);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_search.equals("fb")){
                        // With "fb", the Facebook interstitial is shown only if it exists and has
                        // loaded; its dismiss callback then opens the list.
                        if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }else {
                            if (topSearchVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,1);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_search.equals("off")){
                        // With "off", and likewise with any unrecognised value in the next branch,
                        // no ad is shown.
                        if (topSearchVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,1);
                        }
                    }else {
                        if (topSearchVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,1);
                        }
                    }
                }else {
                    if (topSearchVideoArr.size()>0) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                        intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                        startActivity(intent);
                    }
                    else {
                        top(getContext(), Utility.TOP_URL,1);
                    }
                }
                break;

            // Charts tile: the same routing as top search, driven by check_ad_top_charts, with 1
            // in the tile fields, topChartVideoArr, and top code 2 when the list is empty.
            case R.id.llTopCharts:
                fbinter = 1;
                admobinter=1;
                if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
                    if (AppController.videoplayer_data.get(0).check_ad_top_charts.equals("admob")){
                        if (AdManager5.mInterstitialAd.isLoaded()){
                            AdManager5.mInterstitialAd.show();
                        }else {
                            if (topChartVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,2);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_charts.equals("fb")){
                        if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }else {
                            if (topChartVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,2);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_charts.equals("off")){
                        if (topChartVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,2);
                        }
                    }else {
                        if (topChartVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,2);
                        }
                    }
                }else {
                    if (topChartVideoArr.size()>0) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS",topChartVideoArr);
                        intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                        startActivity(intent);
                    }
                    else {
                        top(getContext(), Utility.TOP_URL,2);
                    }
                }
                break;

            // Share tile: the same routing, driven by check_ad_top_share, with 3 in the tile
            // fields, topShareVideoArr, and top code 3.
            case R.id.llTopShare:
                fbinter = 3;
                admobinter=3;
                if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
                    if (AppController.videoplayer_data.get(0).check_ad_top_share.equals("admob")){
                        if (AdManager5.mInterstitialAd.isLoaded()){
                            AdManager5.mInterstitialAd.show();
                        }else {
                            if (topShareVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,3);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_share.equals("fb")){
                        if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }else {
                            if (topShareVideoArr.size()>0) {
                                Intent intent = new Intent(getContext(), FavouritesActivity.class);
                                intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                                intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                                startActivity(intent);
                            }
                            else {
                                top(getContext(), Utility.TOP_URL,3);
                            }
                        }
                    }else if (AppController.videoplayer_data.get(0).check_ad_top_share.equals("off")){
                        if (topShareVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,3);
                        }
                    }else {
                        if (topShareVideoArr.size()>0) {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                            intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                            startActivity(intent);
                        }
                        else {
                            top(getContext(), Utility.TOP_URL,3);
                        }
                    }
                }else {
                    if (topShareVideoArr.size()>0) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS",topShareVideoArr);
                        intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                        startActivity(intent);
                    }
                    else {
                        top(getContext(), Utility.TOP_URL,3);
                    }
                }
                break;
        }
    }

    /**
     * When the search tab becomes visible, the host's tab icons are refreshed for position 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            // Assumes the host is MainActivity; the cast throws for any other host.
            MainActivity main = (MainActivity) getContext();
            main.refreshTabIcons(1);
        }
    }

    //Interface
    public interface OnSearchFragmentInteractionListener {
        /**
         * Callback the host activity implements to receive a Uri from onButtonPressed.
         */
        void onSearchFragmentInteraction(Uri uri);
    }

    //Get Chart Data
    public void top(final Context context, final String url, final int sentToActivity) {
        // Fetches the most-popular chart from url with Volley, joins the returned video ids, and
        // hands a YouTube client request for their details to VideoAsync. sentToActivity (-1 none,
        // 1 search, 2 charts, 3 share) decides which list VideoAsync opens once loaded.
        try {
            // Volley delivers onResponse on the main thread; the detail request is blocking, so it
            // is passed on to an AsyncTask instead of running here.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("TAG", response.toString());
                    try {
                        // If "items" is missing, optJSONArray gives null; the length call then
                        // throws, the catch below prints it, and no VideoAsync is started.
                        JSONArray jsonArray = response.optJSONArray("items");
                        String videoIds = "";
                        // Joins the ids with commas, for example items "a", "b", "c" give "a,b,c",
                        // so one videos.list call covers them all.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            if (i == 0)
                                videoIds = jsonObject.optString("id");
                            else {
                                videoIds = videoIds + "," + jsonObject.optString("id");
                            }
                        }
                        // The ids go to the shared YouTube client as a new request; the comma list
                        // is passed to setId, and the part string names the sections asked for.
                        YouTube youtube = YouTubeSingleton.getYouTube();
                        YouTube.Videos.List videoList = youtube.videos().list("id,contentDetails,statistics,snippet");
                        videoList.setKey(Utility.YOUTUBE_API_KEY);
                        // The field mask keeps the response to the id, duration, view count, title,
                        // channel and default thumbnail of each video.
                        videoList.setFields("items(id,contentDetails/duration,statistics/viewCount,snippet/title,snippet/channelId,snippet/channelTitle,snippet/thumbnails/default/url)");
                        // Up to 50 ids arrive from TOP_URL's maxResults, and all of them go into
                        // this one request.
                        videoList.setId(videoIds);

                        // The request is executed off the main thread by VideoAsync, which also
                        // carries the code for which screen to open.
                        new VideoAsync(videoList, context, sentToActivity).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                // A network failure is only logged, so a tile click that needed this fetch opens
                // nothing.
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("TAG", "Error: " + error.getMessage());
                }
            });
            // Queued on the app-wide Volley queue under the "top_search_request" tag.
            AppController.getInstance().addToRequestQueue(jsonObjReq, "top_search_request");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one YouTube videos.list request on a worker thread, turns each video into a VideoBean,
     * then replaces the three top lists on the main thread and may open one of them.
     */
    private class VideoAsync extends AsyncTask<Void, Void, Void> {
        YouTube.Videos.List videosList;
        Context mContext;
        /**
         * Screen to open after loading: -1 none, 1 top search, 2 charts, 3 share; other values
         * open nothing.
         */
        int sentToActivity = -1;
        /**
         * Private result list for this run, so a run in progress does not touch the lists the UI
         * is reading.
         */
        ArrayList<VideoBean> found = new ArrayList<>();

        public VideoAsync(YouTube.Videos.List videosList, Context mContext, int sentToActivity) {
            this.videosList = videosList;
            this.mContext = mContext;
            this.sentToActivity = sentToActivity;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Blocking network call, which is why it runs in doInBackground.
                VideoListResponse videoListResponse = videosList.execute();
                List<Video> videos = videoListResponse.getItems();
                // A video missing a snippet or default thumbnail throws inside this loop; the
                // catch ends the loop, and the videos added before it are kept.
                for (Video video : videos) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.setTitle(video.getSnippet().getTitle());
                    videoBean.setThumbnailUrl(video.getSnippet().getThumbnails().getDefault().getUrl());
                    videoBean.setVideoID(video.getId());
                    videoBean.setChannelID(video.getSnippet().getChannelId());
                    videoBean.setChannelTitle(video.getSnippet().getChannelTitle());
                    // Every video goes into this run's own list; onPostExecute puts it in place
                    // of all three lists on the main thread.
                    found.add(videoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The search list is this run's list in API order; the other two are copies, so
            // shuffling them leaves the search order intact.
            topSearchVideoArr = found;
            topChartVideoArr = new ArrayList<>(found);
            topShareVideoArr = new ArrayList<>(found);
            // Example: found [A, B, C] gives search [A, B, C] and charts and share as independent
            // random orders such as [C, A, B] and [B, C, A].
            Collections.shuffle(topChartVideoArr);
            Collections.shuffle(topShareVideoArr);
            // Each opening case launches FavouritesActivity with its list and the top_search
            // string as title.
            switch (sentToActivity)
            {
                // The prefetch from initView uses -1 and only stores the lists.
                case -1:
                    break;

                case 1:
                    Intent intent = new Intent(getContext(), FavouritesActivity.class);
                    intent.putExtra("FAVORITE_SONGS",topSearchVideoArr);
                    intent.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                    startActivity(intent);
                    break;

                case 2:
                    Intent intent1 = new Intent(getContext(), FavouritesActivity.class);
                    intent1.putExtra("FAVORITE_SONGS",topChartVideoArr);
                    intent1.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                    startActivity(intent1);
                    break;

                case 3:
                    Intent intent2 = new Intent(getContext(), FavouritesActivity.class);
                    intent2.putExtra("FAVORITE_SONGS",topShareVideoArr);
                    intent2.putExtra("TITLE",getContext().getResources().getString(R.string.top_search));
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * Adds tag to the history, rebuilds the history grid with a fresh adapter, shows the history
     * and results areas, and starts the search chain for tag.
     */
    public void loadHistorySearch(String tag) {
        // The keyword is stored before the list is read back, so the new entry appears in the grid
        // at once.
        myDatabase.addToHistory(tag);
        historyArr.clear();
        historyArr = myDatabase.getAllHistory();
        historyAdapter = new HistoryAdapter(getContext(), historyArr, this);
        gridView.setAdapter(historyAdapter);
        tvCancelSearchView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.VISIBLE);
        rlHistory.setVisibility(View.VISIBLE);
        llSearch.setVisibility(View.VISIBLE);
        new LoadSearchResult().execute(tag);
    }

    /**
     * First step of the search chain: clears all three tabs under a progress dialog, fetches the
     * songs for the keyword off the main thread, and then starts the playlist step.
     */
    private class LoadSearchResult extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled; onPostExecute dismisses it after the songs tab is
            // refreshed.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(getResources().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Clearing the shared static lists and refreshing all three tabs empties them before
            // new results arrive, so results of an earlier search are not shown.
            SongsFragment.searchedVideos.clear();
            PlaylistsFragment.playlistBeanArr.clear();
            PlaylistsFragment.playlistIdsArr.clear();
            ChannelsFragment.channelIdsArr.clear();
            ChannelsFragment.channelsBeanArr.clear();

            songsFragment.refreshSongsList(SongsFragment.searchedVideos);
            playlistsFragment.refreshList(PlaylistsFragment.playlistBeanArr, PlaylistsFragment.playlistIdsArr);
            channelsFragment.refreshList(ChannelsFragment.channelsBeanArr, ChannelsFragment.channelIdsArr);

            // Counts every search started, from submit, suggestion or history.
            searchClick++;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Sets the fragment-level keyword, which callPlaylistApi later reads to start the
            // channel step.
            keyword = strings[0];
            // Replaces the static songs list with a new list from Utility, on the worker thread.
            SongsFragment.searchedVideos = utility.getAllVideosForKeyWord(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            songsFragment.refreshSongsList(SongsFragment.searchedVideos);
            progressDialog.dismiss();

            // The playlist step starts only after the songs are shown, so the tabs fill in order.
            new LoadPlayListSearchResults().execute(keyword);
        }
    }

    /**
     * Second step: fetches playlist ids for the keyword off the main thread, then either walks
     * them with callPlaylistApi or goes straight to the channel step.
     */
    private class LoadPlayListSearchResults extends AsyncTask<String, Void, ArrayList<String>> {

        /**
         * Shadows the fragment's keyword inside this task; onPostExecute passes this copy on when
         * there are no playlist ids.
         */
        String keyword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            keyword = strings[0];
            // Writes the static id list the playlists tab and callPlaylistApi read.
            PlaylistsFragment.playlistIdsArr = utility.getAllPlaylistIdsForKeyword(strings[0]);
            return PlaylistsFragment.playlistIdsArr;
        }

        @Override
        protected void onPostExecute(ArrayList<String> playlistIdsArr) {
            super.onPostExecute(playlistIdsArr);

            // With no playlist ids there is nothing to walk, so the channel search starts at once.
            if (PlaylistsFragment.playlistIdsArr.size() > 0) {
                callPlaylistApi(0, null);
            } else {
                new LoadChannelListSearchResults().execute(keyword);
            }
        }
    }

    /**
     * Fetches the snippet of the playlist at index, appends it to the static bean list, and calls
     * itself for index + 1 until the last id. Example: three ids run index 0, 1, 2, and at 2 the
     * test 2 < 2 fails, so the tab is refreshed and the channel step begins.
     */
    public void callPlaylistApi(final int index, final ProgressDialog progressDialog) {
        // index must be within playlistIdsArr; the caller only starts at 0 when the list is not
        // empty.
        String playlistId = PlaylistsFragment.playlistIdsArr.get(index);
        // Builds a playlists request asking for the snippet part of this one id.
        String urlForPlaylistDetails = Utility.YOUTUBE_API_ROOT + "youtube/v3/playlists?part=snippet&id=" + playlistId + "&key=" + Utility.YOUTUBE_API_KEY;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlForPlaylistDetails, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                // Beans are appended in response order, which matches id order because each
                // request starts only after the previous one answers.
                PlaylistsFragment.playlistBeanArr.add(new Parser().parsePlaylist(response));
                if (index < PlaylistsFragment.playlistIdsArr.size() - 1) {
                    callPlaylistApi(index + 1, progressDialog);
                } else {
                    playlistsFragment.refreshList(PlaylistsFragment.playlistBeanArr, PlaylistsFragment.playlistIdsArr);
                    new LoadChannelListSearchResults().execute(keyword);
                }
            }
        }, new Response.ErrorListener() {

            // On a failed playlist request the walk stops and the channel step starts with the
            // fragment's keyword, without calling refreshList on the playlists tab.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
              new LoadChannelListSearchResults().execute(keyword);
            }
        });
        // Goes on the app-wide Volley queue under the "playlist_req" tag, the same tag the channel
        // requests use.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "playlist_req");
    }

    /**
     * Third step: fetches channel ids for the keyword off the main thread and walks them with
     * callChannelApi; with no ids the chain ends here.
     */
    private class LoadChannelListSearchResults extends AsyncTask<String, Void, ArrayList<String>> {

        String keyword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            keyword = strings[0];
            // Writes the static id list the channels tab and callChannelApi read.
            ChannelsFragment.channelIdsArr = utility.getAllChannelsIdsForKeyword(strings[0]);
            return ChannelsFragment.channelIdsArr;
        }

        @Override
        protected void onPostExecute(ArrayList<String> channelIdsArr) {
            super.onPostExecute(channelIdsArr);

            if (ChannelsFragment.channelIdsArr.size() > 0) {
                callChannelApi(0, null);
            }
        }
    }

    /**
     * Fetches the newest items of the channel at index, up to 25 ordered by date, adds the parsed
     * result to the channels list, and calls itself for the next index until the last id, then
     * refreshes the tab.
     */
    public void callChannelApi(final int index, final ProgressDialog progressDialog) {
        String channelId = ChannelsFragment.channelIdsArr.get(index);
        // The search endpoint is filtered to this channel id and ordered by date.
        String urlForChannelItems = Utility.YOUTUBE_API_ROOT + "youtube/v3/search?order=date&part=snippet&channelId=" + channelId + "&maxResults=25&key=" + Utility.YOUTUBE_API_KEY;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlForChannelItems, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                // Each response is parsed with Parser.parsePlaylist, so the channels tab holds one
                // bean per channel in id order.
                ChannelsFragment.channelsBeanArr.add(new Parser().parsePlaylist(response));
                if (index < ChannelsFragment.channelIdsArr.size() - 1) {
                    callChannelApi(index + 1, progressDialog);
                } else {
                    channelsFragment.refreshList(ChannelsFragment.channelsBeanArr, ChannelsFragment.channelIdsArr);
                }
            }
        }, new Response.ErrorListener() {

            // A failed channel request ends the chain here; the beans gathered so far are not
            // passed to refreshList.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "playlist_req");
    }

    /**
     * Adds nothing to the base class teardown; the Volley requests and tasks started here are not
     * cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
