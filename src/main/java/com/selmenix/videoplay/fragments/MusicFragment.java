/*
 * Builds a music screen that combines four ad slots, ten keyword video rows and a list of
 * playlists the user saved, inside a host that must implement OnMusicFragmentInteractionListener.
 * onCreateView picks AdMob templates or Facebook native banners from the first
 * AppController.videoplayer_data entry, starts one AsyncTask per row and binds the views in
 * initView; each task fills a static Utility list and attaches a horizontal adapter. Saved
 * playlist ids load from MyDatabase in onCreate and are fetched one Volley request at a time by
 * callPlaylistApi; after the last id, setPlayListId pairs the parsed beans for MusicAdapter.
 */
package com.selmenix.videoplay.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selmenix.videoplay.AppController;
import com.selmenix.videoplay.MainActivity;
import com.selmenix.videoplay.MoreActivity;
import com.selmenix.videoplay.PrivacyPolicyActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.adapter.MusicAdapter;
import com.selmenix.videoplay.adapter.TrendingSongsAdapter;
import com.selmenix.videoplay.bean.PlaylistBean;
import com.selmenix.videoplay.bean.PlaylistIdBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;
import com.selmenix.videoplay.utils.Parser;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MusicFragment.OnMusicFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MusicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MusicFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * both sides must use the same strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private int click;

    private String mParam1;
    private String mParam2;

    /**
     * A single Intent field reused by every "more" case in onClick; each case overwrites it before
     * calling startActivity.
     */
    private Intent intent;

    /**
     * Host callback, set in onAttach and cleared in onDetach, so onButtonPressed only reaches the
     * host while it is attached.
     */
    private OnMusicFragmentInteractionListener mListener;

    /**
     * Assigned in initView and given their layout manager and adapter later, in each AsyncTask's
     * onPostExecute.
     */
    public RecyclerView rvTrendingSongs, rvEvergreenRomance, rvInternationalPop, rvBollywood, rvIndianPop, rvComedy, rvFood, rvNews, rvPets, rvScience;
    private TextView tvMoreTrendingSongs, tvEvergreenRomance, tvMoreInternationalPop, tvMoreBollywood, tvMoreIndianPop, tvMoreComedy, tvMoreFood, tvMoreNews, tvMorePets, tvMoreScience;
    /**
     * Controls of the add-playlist panel, which ivAddToPlayList shows and tvCancelAddPlaylist or a
     * submitted URL hides.
     */
    private TextView tvCancelAddPlaylist, tvAddPlaylist;
    private EditText etNewPlaylistName;
    private RelativeLayout rlCreateYouTubePlaylist;

    /**
     * Created in onCreate to read saved ids, then created again in initView; onClick uses
     * whichever instance was assigned last.
     */
    private MyDatabase myDatabase;

    /**
     * One adapter per keyword row, each built from a static Utility list once its background fetch
     * is done.
     */
    public TrendingSongsAdapter trendingSongsAdapter, evergreenRomanceAdapter, foodAdapter,
            newsAdapter, internationalPopAdapter, bollywoodAdapter, indianPopAdapter, comedyAdapter, scienceAdapter, petsAdapter;

    /**
     * Root of the inflated layout, set in onCreateView; initView, the ad callbacks and the
     * playlist flow all look up children through it, so none of them may run before it is
     * assigned.
     */
    private View view;

    /**
     * Created only when callPlaylistApi starts at index 0, and dismissed when the chain reaches
     * its last id.
     */
    public ProgressDialog progressDialog;
    public Utility utility;
    public MusicAdapter adapter;

    /**
     * Parsed playlists in request order; callPlaylistApi appends one bean per successful response
     * and setPlayListId reads them in pairs.
     */
    public ArrayList<PlaylistBean> playlistBeanArr = new ArrayList<>();
    /**
     * Rows for MusicAdapter, each holding up to two playlists; setPlayListId clears and refills
     * this same list rather than replacing it.
     */
    private ArrayList<PlaylistIdBean> playlistPairArr = new ArrayList<>();
    /**
     * Ids of saved playlists; starts empty, is replaced by the database result in onCreate, and
     * grows when the user adds a URL.
     */
    public ArrayList<String> playlistIdArr = new ArrayList<>();

    /**
     * Facebook native banner state for four slots; the numeric suffix matches the container id and
     * the load/inflate pair that use it.
     */
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView1;
    private NativeAdLayout nativeAdLayout1;
    private NativeBannerAd nativeBannerAd1;
    private LinearLayout adView2;
    private NativeAdLayout nativeAdLayout2;
    private NativeBannerAd nativeBannerAd2;
    private LinearLayout adView3;
    private NativeAdLayout nativeAdLayout3;
    private NativeBannerAd nativeBannerAd3;

    private ImageView ivAddToPlayList;

    public MusicFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MusicFragment.
     */
    public static MusicFragment newInstance(String param1, String param2) {
        MusicFragment fragment = new MusicFragment();
        // Arguments stored in a Bundle are handed back by the framework when it recreates the
        // fragment, unlike constructor parameters.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the public constructor instead of newInstance; the
        // two parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The playlist chain starts here, before any view exists, which is why the response
        // handlers check adapter for null.
        myDatabase = new MyDatabase(getContext());
        playlistIdArr = myDatabase.getAllYoutubePlaylists();
        if (playlistIdArr.size() > 0) {
            callPlaylistApi(0);
        }
    }

    public void loadbanner(){

        // Each loadbanner method initializes MobileAds itself, so any one of them can run on its
        // own.
        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);

        // Runs on the main thread once a native ad arrives; only then is the template made visible
        // and filled.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                view.findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);

                // An empty builder gives the template its default style.
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();


                TemplateView template = view.findViewById(R.id.admobnativetemplate);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }

        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());



    }

    public void loadnative_bannerad(){

        // Reads the placement id from the first config entry, so callers must make sure
        // videoplayer_data is not empty; onCreateView checks this before calling. All four
        // Facebook slots use the same native_banner3 value.
        nativeBannerAd = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner3);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.setAdListener(nativeAdListener);
        // Loading is asynchronous; the result comes back through onAdLoaded, while onError leaves
        // the container empty because it does nothing.
        nativeBannerAd.loadAd();
    }
    /**
     * Lays out one Facebook native banner in the first container; the parameter shadows the field
     * of the same name, and the ad passed in is the one onAdLoaded just checked.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = (NativeAdLayout) view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied both to this ad and to its NativeAdLayout container.
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single options view in the container when the row is filled
        // again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button react to clicks; the icon view is passed separately when
        // the ad is registered.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    /**
     * Same flow as loadbanner, but shows its ad in the admobnativetemplate1 slot.
     */
    public void loadbanner1(){

        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                view.findViewById(R.id.admobnativetemplate1).setVisibility(View.VISIBLE);

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();


                TemplateView template = view.findViewById(R.id.admobnativetemplate1);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }

        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());



    }

    public void loadnative_bannerad1(){

        // Second Facebook slot; it requests the same placement as the other three and fills
        // native_banner_ad_container1.
        nativeBannerAd1 = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner3);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd1 == null || nativeBannerAd1 != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd1(nativeBannerAd1);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd1.setAdListener(nativeAdListener);
        nativeBannerAd1.loadAd();
    }
    /**
     * Same layout steps as inflateAd, applied to the second container and its own field set.
     */
    private void inflateAd1(NativeBannerAd nativeBannerAd1) {

        // Unregister last ad
        nativeBannerAd1.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout1 = (NativeAdLayout) view.findViewById(R.id.native_banner_ad_container1);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout1, false);
        nativeAdLayout1.addView(adView1);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer1 = adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView1 = new AdOptionsView(getContext(), nativeBannerAd1, nativeAdLayout1);
        adChoicesContainer1.removeAllViews();
        adChoicesContainer1.addView(adOptionsView1, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle1 = adView1.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext1 = adView1.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel1 = adView1.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView1 = adView1.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction1 = adView1.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction1.setText(nativeBannerAd1.getAdCallToAction());
        nativeAdCallToAction1.setVisibility(
                nativeBannerAd1.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle1.setText(nativeBannerAd1.getAdvertiserName());
        nativeAdSocialContext1.setText(nativeBannerAd1.getAdSocialContext());
        sponsoredLabel1.setText(nativeBannerAd1.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews1 = new ArrayList<>();
        clickableViews1.add(nativeAdTitle1);
        clickableViews1.add(nativeAdCallToAction1);
        nativeBannerAd1.registerViewForInteraction(
                adView1, nativeAdIconView1, clickableViews1);
    }

    /**
     * Same flow as loadbanner, targeting admobnativetemplate2.
     */
    public void loadbanner2(){

        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                view.findViewById(R.id.admobnativetemplate2).setVisibility(View.VISIBLE);

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();


                TemplateView template = view.findViewById(R.id.admobnativetemplate2);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }

        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());



    }

    public void loadnative_bannerad2(){

        // Third Facebook slot, filling native_banner_ad_container2 through inflateAd2.
        nativeBannerAd2 = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner3);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd2 == null || nativeBannerAd2 != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd2(nativeBannerAd2);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd2.setAdListener(nativeAdListener);
        nativeBannerAd2.loadAd();
    }
    /**
     * Same layout steps as inflateAd, for the third container.
     */
    private void inflateAd2(NativeBannerAd nativeBannerAd2) {

        // Unregister last ad
        nativeBannerAd2.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout2 = (NativeAdLayout) view.findViewById(R.id.native_banner_ad_container2);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adView2 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout2, false);
        nativeAdLayout2.addView(adView2);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer2 = adView2.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView2 = new AdOptionsView(getContext(), nativeBannerAd2, nativeAdLayout2);
        adChoicesContainer2.removeAllViews();
        adChoicesContainer2.addView(adOptionsView2, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle2 = adView2.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext2 = adView2.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel2 = adView2.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView2 = adView2.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction2 = adView2.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction2.setText(nativeBannerAd2.getAdCallToAction());
        nativeAdCallToAction2.setVisibility(
                nativeBannerAd2.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle2.setText(nativeBannerAd2.getAdvertiserName());
        nativeAdSocialContext2.setText(nativeBannerAd2.getAdSocialContext());
        sponsoredLabel2.setText(nativeBannerAd2.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews2 = new ArrayList<>();
        clickableViews2.add(nativeAdTitle2);
        clickableViews2.add(nativeAdCallToAction2);
        nativeBannerAd2.registerViewForInteraction(
                adView2, nativeAdIconView2, clickableViews2);
    }

    /**
     * Same flow as loadbanner, targeting admobnativetemplate3.
     */
    public void loadbanner3(){

        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                view.findViewById(R.id.admobnativetemplate3).setVisibility(View.VISIBLE);

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();


                TemplateView template = view.findViewById(R.id.admobnativetemplate3);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }

        });

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());



    }

    public void loadnative_bannerad3(){

        // Fourth Facebook slot, filling native_banner_ad_container3 through inflateAd3.
        nativeBannerAd3 = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner3);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeBannerAd3 == null || nativeBannerAd3 != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd3(nativeBannerAd3);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd3.setAdListener(nativeAdListener);
        nativeBannerAd3.loadAd();
    }
    /**
     * Same layout steps as inflateAd, for the fourth container.
     */
    private void inflateAd3(NativeBannerAd nativeBannerAd3) {

        // Unregister last ad
        nativeBannerAd3.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout3 = (NativeAdLayout) view.findViewById(R.id.native_banner_ad_container3);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflate the Ad view.
        adView3 = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout3, false);
        nativeAdLayout3.addView(adView3);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer3 = adView3.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView3 = new AdOptionsView(getContext(), nativeBannerAd3, nativeAdLayout3);
        adChoicesContainer3.removeAllViews();
        adChoicesContainer3.addView(adOptionsView3, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle3 = adView3.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext3 = adView3.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel3 = adView3.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView3 = adView3.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction3 = adView3.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction3.setText(nativeBannerAd3.getAdCallToAction());
        nativeAdCallToAction3.setVisibility(
                nativeBannerAd3.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle3.setText(nativeBannerAd3.getAdvertiserName());
        nativeAdSocialContext3.setText(nativeBannerAd3.getAdSocialContext());
        sponsoredLabel3.setText(nativeBannerAd3.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews3 = new ArrayList<>();
        clickableViews3.add(nativeAdTitle3);
        clickableViews3.add(nativeAdCallToAction3);
        nativeBannerAd3.registerViewForInteraction(
                adView3, nativeAdIconView3, clickableViews3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view field must be set before any ad loader starts, since every ad callback looks up
        // its slot through it.
        view = inflater.inflate(R.layout.fragment_music, container, false);

        // Without config data no ad request is made at all, and the indexed get(0) calls below are
        // never reached.
        if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {

            // Exact, case-sensitive match: "admob" fills the four template slots, "fb" the four
            // Facebook containers, and any other value leaves every slot empty.
            if (AppController.videoplayer_data.get(0).check_ad_banner.equals("admob")) {

                loadbanner();
                loadbanner1();
                loadbanner2();
                loadbanner3();

            }
            else if (AppController.videoplayer_data.get(0).check_ad_banner.equals("fb")) {

                loadnative_bannerad();
                loadnative_bannerad1();
                loadnative_bannerad2();
                loadnative_bannerad3();

            }
        }

        // Must be created before the tasks start, because every doInBackground calls a method on
        // it.
        utility = new Utility();
        // execute() queues these on AsyncTask's serial executor, so the fetches run one after
        // another. Each onPostExecute is posted to the main thread and so runs only after this
        // method returns, by which time initView has assigned the RecyclerView fields.
        new TrendingSongsTask().execute();
        new EvergreenRomance().execute();
        new InternationalPop().execute();
        new Bollywood().execute();
        new IndianPop().execute();
        new Food().execute();
        new Comedy().execute();
        new News().execute();
        new Pets().execute();
        new Science().execute();
        initView();

        RecyclerView rvPlaylist = (RecyclerView) view.findViewById(R.id.rvPlaylist);
        // A grid with span 1 acts as a single column; each row holds one PlaylistIdBean pair.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvPlaylist.setLayoutManager(gridLayoutManager);
        // The adapter wraps playlistPairArr, which stays empty until setPlayListId runs at the
        // end of a playlist chain.
        adapter = new MusicAdapter(getContext(), playlistPairArr);
        rvPlaylist.setAdapter(adapter);
        ImageView ivShareMusic=(ImageView)view.findViewById(R.id.ivShare);
        ivShareMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utility.shareApp(getContext());
            }
        });

        ImageView ivPrivacyMusic=(ImageView)view.findViewById(R.id.ivPrivacy);
        ivPrivacyMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PrivacyPolicyActivity.class));
            }
        });
        // Shows any pairs that setPlayListId may already have built before the adapter existed.
        adapter.notifyDataSetChanged();

        return view;
    }

    private void initView() {
        // Emptied each time the view is built; only responses handled after this point end up in
        // the pairs setPlayListId builds.
        playlistBeanArr.clear();
        myDatabase = new MyDatabase(getContext());
        rlCreateYouTubePlaylist = (RelativeLayout) view.findViewById(R.id.rlCreateYouTubePlaylist);
        etNewPlaylistName = (EditText) view.findViewById(R.id.etNewPlaylistName);
        tvAddPlaylist = (TextView) view.findViewById(R.id.tvAddPlaylist);
        // This fragment is the click listener for all these views; onClick dispatches on the view
        // id.
        tvAddPlaylist.setOnClickListener(this);
        tvCancelAddPlaylist = (TextView) view.findViewById(R.id.tvCancelAddPlaylist);
        tvCancelAddPlaylist.setOnClickListener(this);
        ivAddToPlayList = (ImageView) view.findViewById(R.id.ivAddToPlayList);
        ivAddToPlayList.setOnClickListener(this);
        rvTrendingSongs = (RecyclerView) view.findViewById(R.id.rvTrendingSongs);
        rvEvergreenRomance = (RecyclerView) view.findViewById(R.id.rvEvergreenRomance);
        rvInternationalPop = (RecyclerView) view.findViewById(R.id.rvInternationalPop);
        rvBollywood = (RecyclerView) view.findViewById(R.id.rvBollywood);
        rvIndianPop = (RecyclerView) view.findViewById(R.id.rvIndianPop);
        rvNews = (RecyclerView) view.findViewById(R.id.rvNews);
        rvComedy = (RecyclerView) view.findViewById(R.id.rvComedy);
        rvFood = (RecyclerView) view.findViewById(R.id.rvFood);
        rvPets = (RecyclerView) view.findViewById(R.id.rvPets);
        rvScience = (RecyclerView) view.findViewById(R.id.rvScience);
        tvMoreTrendingSongs = (TextView) view.findViewById(R.id.tvMoreTrendingSongs);
        tvMoreTrendingSongs.setOnClickListener(this);
        tvEvergreenRomance = (TextView) view.findViewById(R.id.tvMoreEvergreenRomance);
        tvEvergreenRomance.setOnClickListener(this);
        tvMoreInternationalPop = (TextView) view.findViewById(R.id.tvMoreInternationalPop);
        tvMoreInternationalPop.setOnClickListener(this);
        tvMoreBollywood = (TextView) view.findViewById(R.id.tvMoreBollywood);
        tvMoreBollywood.setOnClickListener(this);
        tvMoreIndianPop = (TextView) view.findViewById(R.id.tvMoreIndianPop);
        tvMoreIndianPop.setOnClickListener(this);
        tvMoreNews = (TextView) view.findViewById(R.id.tvMoreNews);
        tvMoreNews.setOnClickListener(this);
        tvMoreFood = (TextView) view.findViewById(R.id.tvMoreFood);
        tvMoreFood.setOnClickListener(this);
        tvMoreComedy = (TextView) view.findViewById(R.id.tvMoreComedy);
        tvMoreComedy.setOnClickListener(this);
        tvMorePets = (TextView) view.findViewById(R.id.tvMorePets);
        tvMorePets.setOnClickListener(this);
        tvMoreScience = (TextView) view.findViewById(R.id.tvMoreScience);
        tvMoreScience.setOnClickListener(this);
    }

    public void onButtonPressed(Uri uri) {
        // A no-op once onDetach has cleared the listener.
        if (mListener != null) {
            mListener.onMusicFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException.
        if (context instanceof OnMusicFragmentInteractionListener) {
            mListener = (OnMusicFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches one saved playlist by its position in playlistIdArr, and on success or failure moves
     * on to the next index, so the requests form a chain. index must be a valid position in
     * playlistIdArr.
     */
    public void callPlaylistApi(final int index) {

        String url = Utility.YOUTUBE_API_ROOT + "youtube/v3/playlists?part=snippet&id=" + playlistIdArr.get(index) + "&key=" + Utility.YOUTUBE_API_KEY;
        // Only the start of a chain opens the dialog; later links reuse the one already shown.
        if (index == 0) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getResources().getString(R.string.loading));
            progressDialog.show();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        Parser parser = new Parser();
                        // The id is set from playlistIdArr, not taken from the response, so each
                        // bean keeps the id the user saved.
                        PlaylistBean playlistBean = parser.parsePlaylist(response);
                        playlistBean.setPlayListId(playlistIdArr.get(index));
                        playlistBeanArr.add(playlistBean);
                        // Refreshes the list every fourth response, at indexes 0, 4, 8 and so on,
                        // rather than on each one.
                        if (adapter != null && index % 4 == 0) {
                            adapter.notifyDataSetChanged();
                        }
                        // The next request is sent only after this one is handled, so the beans
                        // keep the order of the ids. With three ids the chain runs 0, then 1, then
                        // 2, and 2 closes it.
                        if (index < playlistIdArr.size() - 1) {
                            callPlaylistApi(index + 1);
                        } else {
                            if (adapter != null) {
                                // Pairs must be rebuilt before notifying, since the adapter reads
                                // playlistPairArr, not playlistBeanArr.
                                setPlayListId();
                                adapter.notifyDataSetChanged();
                                progressDialog.dismiss();
                            }
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed id adds no bean but the chain still advances, so later playlists move
                // up to fill its place in the rows.
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                if (index < playlistIdArr.size() - 1) {
                    callPlaylistApi(index + 1);
                } else {
                    if (adapter != null) {
                        setPlayListId();
                        adapter.notifyDataSetChanged();
                        progressDialog.dismiss();
                    }
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "playlist_req");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAddToPlayList:
                // Opens the panel where the user pastes a playlist URL.
                rlCreateYouTubePlaylist.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancelAddPlaylist:
                // Clearing the field means a later open starts empty.
                etNewPlaylistName.setText("");
                rlCreateYouTubePlaylist.setVisibility(View.GONE);
                break;
            case R.id.tvAddPlaylist:
                String playlistUrl = etNewPlaylistName.getText().toString();
                if (validatePlaylistUrl(playlistUrl)) {
                    String playlistId = playlistUrl.substring(playlistUrl.lastIndexOf("list=")).replace("list=", "").split("&")[0];
                    // The code reads a result of -1 as the id already being stored.
                    final int result = myDatabase.addToYoutubePlaylists(playlistId);
                    etNewPlaylistName.setText("");
                    rlCreateYouTubePlaylist.setVisibility(View.GONE);
                    if (result != -1) {
                        utility.showToast(getContext(), getResources().getString(R.string.success));
                        playlistIdArr.add(playlistId);
                        if (playlistIdArr.size() > 0) {
                            // Fetches only the new id; since it is the last index, that single
                            // response closes the chain and rebuilds the pairs. A dialog is opened
                            // only when this is the first id in the list.
                            callPlaylistApi(playlistIdArr.size() - 1);
                        }
                    } else {
                        utility.showToast(getContext(), getResources().getString(R.string.playlistExist));
                    }
                } else {
                    utility.showToast(getContext(), "Incorrect Url");
                }

                break;
            case R.id.tvMoreTrendingSongs:
                // Each "more" link opens MoreActivity with the Utility keyword of its own row
                // under the "KEYWORD" extra.
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.trendingSongs);
                startActivity(intent);
                break;
            case R.id.tvMoreEvergreenRomance:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.EvergreenRomance);
                startActivity(intent);
                break;
            case R.id.tvMoreBollywood:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.bollywood);
                startActivity(intent);
                break;
            case R.id.tvMoreInternationalPop:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.internationalPop);
                startActivity(intent);
                break;
            case R.id.tvMoreIndianPop:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.indianPop);
                startActivity(intent);
                break;
            case R.id.tvMoreNews:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.news);
                startActivity(intent);
                break;
            case R.id.tvMoreFood:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.food);
                startActivity(intent);
                break;
            case R.id.tvMoreComedy:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.comedy);
                startActivity(intent);
                break;
            case R.id.tvMorePets:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.pets);
                startActivity(intent);
                break;
            case R.id.tvMoreScience:
                intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("KEYWORD", Utility.science);
                startActivity(intent);
                break;
        }
    }

    private boolean validatePlaylistUrl(String playlistUrl) {
        return playlistUrl.contains("https://www.youtube.com/") && playlistUrl.contains("list=");
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnMusicFragmentInteractionListener {
        /**
         * Host callback that receives the Uri passed to onButtonPressed.
         */
        void onMusicFragmentInteraction(Uri uri);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // The framework calls this when the fragment's visibility changes; this code acts only
        // when it becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // The cast assumes the host is MainActivity; any exception, including a failed
                // cast, is caught and only printed.
                if (getContext() != null) {
                    ((MainActivity) getContext()).refreshTabIcons(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayListId() {
        // Clearing first keeps a rebuilt list from holding pairs left over from an earlier chain.
        playlistPairArr.clear();
        // Steps two beans at a time: with five beans i takes 0, 2 and 4, giving three rows, and
        // the third row has only its first slot filled.
        for (int i = 0; i < playlistBeanArr.size(); i += 2) {
            PlaylistIdBean playlistIdBean = new PlaylistIdBean();

            playlistIdBean.setPlaylistName1(playlistBeanArr.get(i).getPlaylistName());
            playlistIdBean.setPlaylistThumbUrl1(playlistBeanArr.get(i).getPlaylistThumbUrl());
            playlistIdBean.setPlayListId1(playlistBeanArr.get(i).getPlayListId());

            // With an odd count the second slot of the last row is never set.
            if ((i + 1) < playlistBeanArr.size()) {
                playlistIdBean.setPlaylistName2(playlistBeanArr.get(i + 1).getPlaylistName());
                playlistIdBean.setPlaylistThumbUrl2(playlistBeanArr.get(i + 1).getPlaylistThumbUrl());
                playlistIdBean.setPlayListId2(playlistBeanArr.get(i + 1).getPlayListId());
            }
            playlistPairArr.add(playlistIdBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches videos for one keyword on a background thread, then builds that row's adapter on the
     * main thread; the ten classes below differ only in keyword, static list and target row.
     */
    private class TrendingSongsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // The result lives in a static Utility field, so it stays after this fragment is gone.
            Utility.trendingVideosArr = utility.getTenVideosForKeyWord(Utility.trendingSongs);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            trendingSongsAdapter = new TrendingSongsAdapter(getContext(), Utility.trendingVideosArr);
            // A horizontal LinearLayoutManager turns each row into a side-scrolling strip.
            rvTrendingSongs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvTrendingSongs.setAdapter(trendingSongsAdapter);
        }
    }

    /**
     * Same pattern for Utility.EvergreenRomance, stored in Utility.evergreenRomanceArr.
     */
    private class EvergreenRomance extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.evergreenRomanceArr = utility.getTenVideosForKeyWord(Utility.EvergreenRomance);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            evergreenRomanceAdapter = new TrendingSongsAdapter(getContext(), Utility.evergreenRomanceArr);
            rvEvergreenRomance.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvEvergreenRomance.setAdapter(evergreenRomanceAdapter);
        }
    }

    /**
     * Same pattern for Utility.internationalPop and Utility.internationalPopArr.
     */
    private class InternationalPop extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.internationalPopArr = utility.getTenVideosForKeyWord(Utility.internationalPop);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            internationalPopAdapter = new TrendingSongsAdapter(getContext(), Utility.internationalPopArr);
            rvInternationalPop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvInternationalPop.setAdapter(internationalPopAdapter);
        }
    }

    /**
     * Same pattern for Utility.bollywood and Utility.bollywoodArr.
     */
    private class Bollywood extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.bollywoodArr = utility.getTenVideosForKeyWord(Utility.bollywood);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            bollywoodAdapter = new TrendingSongsAdapter(getContext(), Utility.bollywoodArr);
            rvBollywood.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvBollywood.setAdapter(bollywoodAdapter);
        }
    }

    /**
     * Same pattern for Utility.indianPop and Utility.indianPopArr.
     */
    private class IndianPop extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.indianPopArr = utility.getTenVideosForKeyWord(Utility.indianPop);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            indianPopAdapter = new TrendingSongsAdapter(getContext(), Utility.indianPopArr);
            rvIndianPop.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvIndianPop.setAdapter(indianPopAdapter);
        }
    }

    /**
     * Same pattern for Utility.comedy and Utility.comedyArr.
     */
    private class Comedy extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.comedyArr = utility.getTenVideosForKeyWord(Utility.comedy);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            comedyAdapter = new TrendingSongsAdapter(getContext(), Utility.comedyArr);
            rvComedy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvComedy.setAdapter(comedyAdapter);
        }
    }

    /**
     * Same pattern for Utility.food and Utility.foodArr.
     */
    private class Food extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.foodArr = utility.getTenVideosForKeyWord(Utility.food);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            foodAdapter = new TrendingSongsAdapter(getContext(), Utility.foodArr);
            rvFood.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvFood.setAdapter(foodAdapter);
        }
    }

    /**
     * Same pattern for Utility.news and Utility.newsArr.
     */
    private class News extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.newsArr = utility.getTenVideosForKeyWord(Utility.news);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            newsAdapter = new TrendingSongsAdapter(getContext(), Utility.newsArr);
            rvNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvNews.setAdapter(newsAdapter);
        }
    }

    /**
     * Same pattern for Utility.science and Utility.scienceArr.
     */
    private class Science extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Runs on the background thread; onPostExecute reads the same static field once this
            // returns.
            Utility.scienceArr = utility.getTenVideosForKeyWord(Utility.science);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            scienceAdapter = new TrendingSongsAdapter(getContext(), Utility.scienceArr);
            rvScience.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvScience.setAdapter(scienceAdapter);
        }
    }

    /**
     * Same pattern for Utility.pets and Utility.petsArr; it is started before Science, so on the
     * serial executor its row fills first.
     */
    private class Pets extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            Utility.petsArr = utility.getTenVideosForKeyWord(Utility.pets);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            petsAdapter = new TrendingSongsAdapter(getContext(), Utility.petsArr);
            rvPets.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvPets.setAdapter(petsAdapter);
        }
    }
}
