/*
 * Shows the Lists tab: counts for favourite and recently played videos, one row per user playlist
 * read from MyDatabase, and boxes to create, rename and remove playlists. onCreateView inflates
 * the layout and, when AppController.videoplayer_data has entries, hooks the interstitial
 * listeners and loads a native ad; it then calls initView, which binds the views and routes their
 * clicks to onClick. onResume reloads favourites, playlists and recent videos from the database
 * and rebuilds the playlist rows through refreshPlaylistNames. Tapping favourites or recently
 * played stores a choice in admobinter and fbinter and may show an interstitial, and the ad's
 * close callback reads that choice to open FavouritesActivity with the matching list.
 */
package com.selmenix.videoplay.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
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
import com.selmenix.videoplay.AppController;
import com.selmenix.videoplay.FavouritesActivity;
import com.selmenix.videoplay.MainActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;
import com.selmenix.videoplay.localad.Main_Manager.AdManager6;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that is its own click listener: initView registers it on the fixed rows and dialog
 * buttons, and onClick switches on the tapped view's id.
 */
public class ListsFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is non-null.
     */
    private OnListFragmentInteractionListener mListener;
    private RelativeLayout rlMyFavorite, rlRecentlyPlayed, rlCreateNewPlaylist, rlPlaylistName, rlRenamePlaylistName;
    /**
     * Latest playlists read from MyDatabase; editPlaylistPosition indexes into this list, so
     * remove and rename rely on it still matching the rows on screen.
     */
    private ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();
    /**
     * Overlay with the rename and remove options for one playlist; a row's edit icon shows it, and
     * tapping it, removing or renaming hides it.
     */
    public RelativeLayout rlPlaylistEditBox;
    private LinearLayout llMyCustomPlayList;
    private TextView tvMyFavoriteCount, tvRecentlyPlayedCount, tvRenamePlaylist, tvRemovePlaylist;
    private MyDatabase myDatabase;
    public TextView tvListName;
    private EditText etPlaylistName;
    private TextView tvCancelCreatePlaylist, tvAddCreatePlaylist;
    /**
     * Index into allPlaylists of the row whose edit icon was tapped last; it is -1 until an edit
     * icon is tapped.
     */
    public int editPlaylistPosition = -1;
    private TextView tvRename, tvCancelRenamePlaylist;
    private EditText etNewPlaylistName;
    /**
     * Favourite videos loaded in onResume; the whole list goes to FavouritesActivity, with the
     * entries from pos onward flagged as saved first.
     */
    private ArrayList<VideoBean> favVideosArr = new ArrayList<>();
    /**
     * Last value passed to setUserVisibleHint; onResume refreshes the tab icons only while this is
     * true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Recently played videos loaded in onResume and sent unchanged to FavouritesActivity.
     */
    private ArrayList<VideoBean> recentlyPlayedArr = new ArrayList<>();

    /**
     * Facebook interstitial built in loadFbInter; it is loaded again after each dismissal that
     * opens a list.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private ImageView ivLike;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Template view for the AdMob native ad; it is made visible only once an ad arrives.
     */
    private TemplateView admobnativetemplate;
    public Utility utility;
    /**
     * Root view from onCreateView; initView and the ad callbacks look up their views in it.
     */
    private View view;

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ListsFragment() {
    }

    /**
     * Puts both strings in the arguments bundle rather than in fields, so they are still there
     * when the framework recreates the fragment through the empty constructor.
     */
    public static ListsFragment newInstance(String param1, String param2) {
        ListsFragment fragment = new ListsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_lists, container, false);

        // Utility supplies validatePlaylistName, which the create and rename branches of onClick
        // call.
        utility = new Utility();
        admobnativetemplate = view.findViewById(R.id.admobnativetemplate);
        // Ads are wired only when the ad settings list has at least one entry, and its first entry
        // picks the provider for each placement.
        if (AppController.videoplayer_data!=null && AppController.videoplayer_data.size()>0) {
            // Close listener for the AdMob interstitial shared through AdManager6. After the ad
            // closes it opens the list chosen in onClick, read from admobinter (1 for recently
            // played, 2 for favourites, no action otherwise), then asks AdManager6 for the next
            // ad.
            AdManager6.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (admobinter == 1) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                        startActivity(intent);
                        // Load the next interstitial.
                        AdManager6.requestNewInterstitial();
                    }
                    if (admobinter == 2) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        // With pos at 0 this flags every favourite; for example, 4 favourites get
                        // setSaved(true) at indexes 0 to 3.
                        for (int i = pos; i < favVideosArr.size(); i++) {
                            favVideosArr.get(i).setSaved(true);
                        }
                        intent.putExtra("FAVORITE_SONGS", favVideosArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                        startActivity(intent);
                        // Load the next interstitial.
                        AdManager6.requestNewInterstitial();

                    }
                }

                @Override
                public void onAdLoaded() {
                }
            });
            // The Facebook interstitial is loaded here whatever check_ad_banner holds, so it can
            // already be ready when a list row is tapped.
            loadFbInter();
            // check_ad_banner picks the native ad: "admob" loads the template ad, "fb" the
            // Facebook native banner, and any other value loads neither.
            if (AppController.videoplayer_data.get(0).check_ad_banner.equals("admob")) {
                loadbanner();
            } else if (AppController.videoplayer_data.get(0).check_ad_banner.equals("fb")) {
                loadnative_bannerad();
            }
        }

        initView();
        return view;
    }

    /**
     * Initialises the mobile ads SDK with the app id, then requests one unified native ad. When it
     * arrives, the template view is made visible, given a default style and filled; if none
     * arrives, the view keeps the visibility the layout gave it.
     */
    public void loadbanner() {
        MobileAds.initialize(getContext(), PlayTube_Ziontech_Const.ADMOB_APP_ID);
        AdLoader adLoader = new AdLoader.Builder(getContext(), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {


                admobnativetemplate.setVisibility(View.VISIBLE);
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                TemplateView template = view.findViewById(R.id.admobnativetemplate);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



    public void loadnative_bannerad() {
        // The placement id is native_banner3 from the first settings entry; of all the callbacks,
        // only onAdLoaded acts, and it passes the ad to inflateAd.
        nativeBannerAd = new NativeBannerAd(getContext(), AppController.videoplayer_data.get(0).native_banner3);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            // The identity check makes sure the callback belongs to the banner still held in the
            // field, because a later call to loadnative_bannerad replaces that field.
            @Override

            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    // Inflate Native Banner Ad into Container
                    inflateAd(nativeBannerAd);

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        nativeBannerAd.loadAd();
    }

    /**
     * Fills native_banner_ad_container with native_banner_ad_layout. It adds the AdChoices view,
     * sets the advertiser name, social context, sponsored label and call-to-action, then registers
     * the views for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered on before, ahead of the new
        // registration below.
        nativeBannerAd.unregisterView();

        nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false, so the container supplies the layout params, and then
        // added explicitly on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(getContext(), nativeBannerAd, nativeAdLayout);
        // The AdChoices container is cleared so that the new options view is its only child, at
        // index 0.
        adChoicesContainer.removeAllViews();

        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are passed as clickable views; the icon view is registered
        // as the ad's icon.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    /**
     * Builds the Facebook interstitial with placement id fb_inter5 and starts loading it. Its
     * dismiss callback reads fbinter the same way the AdMob close listener reads admobinter: 1
     * opens recently played and 2 opens favourites.
     */
    private void loadFbInter() {
        interstitialAd = new InterstitialAd(getContext(), AppController.videoplayer_data.get(0).fb_inter5);
        // Any exception while setting the listener or starting the load is swallowed here.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    if (fbinter == 1) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                        startActivity(intent);
                        // A fresh ad is loaded after each dismissal, since a shown interstitial
                        // cannot be shown again.
                        interstitialAd.loadAd();
                    }
                    if (fbinter == 2) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        for (int i = pos; i < favVideosArr.size(); i++) {
                            favVideosArr.get(i).setSaved(true);
                        }
                        intent.putExtra("FAVORITE_SONGS", favVideosArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                        startActivity(intent);
                        interstitialAd.loadAd();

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
            interstitialAd.loadAd();
        } catch (Exception e) {
        }

    }

    /**
     * Passes the Uri to the host's OnListFragmentInteractionListener, and does nothing once the
     * fragment is detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onListFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context fails at
        // once with a RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes onButtonPressed a no-op after detach.
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Value 2 is stored before any ad is shown, so whichever interstitial closes
            // afterwards knows to open favourites.
            case R.id.rlMyFavorite:
                fbinter = 2;
                admobinter = 2;
                if (AppController.videoplayer_data!=null && AppController.videoplayer_data.size()>0) {
                    // check_ad_myfavorite picks the ad: "admob" or "fb" shows that interstitial if
                    // it is loaded; if it is not loaded, or for "off" or any other value,
                    // favourites open at once.
                    if (AppController.videoplayer_data.get(0).check_ad_myfavorite.equals("admob")) {
                        if (AdManager6.mInterstitialAd.isLoaded()) {
                            AdManager6.mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            for (int i = pos; i < favVideosArr.size(); i++) {
                                favVideosArr.get(i).setSaved(true);
                            }
                            intent.putExtra("FAVORITE_SONGS", favVideosArr);
                            intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                            startActivity(intent);
                        }
                    } else if (AppController.videoplayer_data.get(0).check_ad_myfavorite.equals("fb")) {
                        // The null check covers the case where the settings list was empty at
                        // onCreateView, so loadFbInter never ran.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            for (int i = pos; i < favVideosArr.size(); i++) {
                                favVideosArr.get(i).setSaved(true);
                            }
                            intent.putExtra("FAVORITE_SONGS", favVideosArr);
                            intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                            startActivity(intent);
                        }
                    } else if (AppController.videoplayer_data.get(0).check_ad_myfavorite.equals("off")) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        for (int i = pos; i < favVideosArr.size(); i++) {
                            favVideosArr.get(i).setSaved(true);
                        }
                        intent.putExtra("FAVORITE_SONGS", favVideosArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        for (int i = pos; i < favVideosArr.size(); i++) {
                            favVideosArr.get(i).setSaved(true);
                        }
                        intent.putExtra("FAVORITE_SONGS", favVideosArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                        startActivity(intent);

                    }
                }else {
                    // Without ad settings, favourites open directly with no ad.
                    Intent intent = new Intent(getContext(), FavouritesActivity.class);
                    for (int i = pos; i < favVideosArr.size(); i++) {
                        favVideosArr.get(i).setSaved(true);
                    }
                    intent.putExtra("FAVORITE_SONGS", favVideosArr);
                    intent.putExtra("TITLE", getResources().getString(R.string.my_favorite));
                    startActivity(intent);

                }
                break;

            case R.id.rlRecentlyPlayed:

                // Value 1 marks recently played for both close callbacks.
                fbinter = 1;
                admobinter = 1;

                if (AppController.videoplayer_data!=null && AppController.videoplayer_data.size()>0) {
                    // "admob" shows AdManager6's interstitial, and "fb" shows the interstitial
                    // loaded in loadFbInter.
                    if (AppController.videoplayer_data.get(0).check_ad_recentplaye.equals("admob")) {
                        if (AdManager6.mInterstitialAd.isLoaded()) {
                            AdManager6.mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                            intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                            startActivity(intent);
                        }
                    }
                    else if (AppController.videoplayer_data.get(0).check_ad_recentplaye.equals("fb")) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(getContext(), FavouritesActivity.class);
                            intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                            intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                            startActivity(intent);
                        }
                    }
                    else if (AppController.videoplayer_data.get(0).check_ad_recentplaye.equals("off")) {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                        startActivity(intent);
                        }
                    else {
                        Intent intent = new Intent(getContext(), FavouritesActivity.class);
                        intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                        intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                        startActivity(intent);

                    }
                }else {
                    Intent intent = new Intent(getContext(), FavouritesActivity.class);
                    intent.putExtra("FAVORITE_SONGS", recentlyPlayedArr);
                    intent.putExtra("TITLE", getResources().getString(R.string.recently_played));
                    startActivity(intent);

                }

                break;
            // Shows the new-playlist name box; the cancel button hides it again and clears the
            // field.
            case R.id.rlCreateNewPlaylist:
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvAddCreatePlaylist:
                // When validatePlaylistName rejects the text, this branch does nothing and the box
                // stays open.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())) {
                    long res = myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(), false, "",false);
                    // A result of -1 is treated as the name already existing. On success the rows
                    // are rebuilt from the database, with their listeners.
                    if (res == -1) {
                        Toast.makeText(getContext(), getResources().getString(R.string.playlistExist), Toast.LENGTH_LONG).show();
                    } else {
                        allPlaylists = myDatabase.getAllPlaylistsName();
                        refreshPlaylistNames(allPlaylists);
                        rlPlaylistName.setVisibility(View.GONE);
                    }
                    // The keyboard is hidden and the field cleared both after a successful add and
                    // after a duplicate name.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");
                }
                break;
            // Tapping the edit overlay itself hides it.
            case R.id.rlPlaylistEditBox:
                rlPlaylistEditBox.setVisibility(View.GONE);
                break;
            case R.id.tvRenamePlaylist:
                rlRenamePlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvRemovePlaylist:
                // Removal first deletes each of the playlist's videos under the playlist name,
                // then deletes the playlist entry, then rebuilds the rows from the database.
                for (int i = 0; i < allPlaylists.get(editPlaylistPosition).getPlaylistVideos().size(); i++) {
                    myDatabase.removeVideosFromFavourites(allPlaylists.get(editPlaylistPosition).getPlaylistVideos().get(i), allPlaylists.get(editPlaylistPosition).getPlaylistName());
                }
                myDatabase.removeFromMyPlaylist(allPlaylists.get(editPlaylistPosition).getPlaylistName());
                llMyCustomPlayList.removeAllViews();
                allPlaylists = myDatabase.getAllPlaylistsName();
                refreshPlaylistNames(allPlaylists);
                rlPlaylistEditBox.setVisibility(View.GONE);
                break;
            case R.id.tvRename:
                // Renaming first adds the new name as a playlist. A -1 result means the name is
                // taken, and the old playlist is left as it is.
                if (utility.validatePlaylistName(etNewPlaylistName.getText().toString())) {
                    long res = myDatabase.addToMyPlaylist(etNewPlaylistName.getText().toString(), false, "",false);
                    if (res == -1) {
                        Toast.makeText(getContext(), getResources().getString(R.string.playlistExist), Toast.LENGTH_LONG).show();
                    } else {
                        // Order matters: renamePlaylistVideos reads the old name from
                        // allPlaylists, which still holds the list from before this rename because
                        // it is only reloaded below.
                        myDatabase.removeFromMyPlaylist(allPlaylists.get(editPlaylistPosition).getPlaylistName());
                        // Appends a row for the new name with a count of 0; the rebuild below then
                        // replaces all the rows.
                        addPlaylistNames(etNewPlaylistName.getText().toString());
                        myDatabase.renamePlaylistVideos(allPlaylists.get(editPlaylistPosition).getPlaylistName(), etNewPlaylistName.getText().toString(), allPlaylists.get(editPlaylistPosition).getPlaylistVideos());
                        rlPlaylistEditBox.setVisibility(View.GONE);
                        rlRenamePlaylistName.setVisibility(View.GONE);
                    }
                    // Rows are rebuilt from the database in both outcomes, so counts and listeners
                    // match the stored playlists.
                    llMyCustomPlayList.removeAllViews();
                    allPlaylists = myDatabase.getAllPlaylistsName();
                    refreshPlaylistNames(allPlaylists);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                }
                break;
            case R.id.tvCancelRenamePlaylist:
                rlRenamePlaylistName.setVisibility(View.GONE);
                break;
            case R.id.ivLike:
                String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                break;
        }
    }

    /**
     * Appends one playlist row with the given name and a count of zero, and attaches no click
     * listeners to it.
     */
    private void addPlaylistNames(String playlistName) {
        View myCustomPlaylistView = LayoutInflater.from(getContext()).inflate(R.layout.custom_playlist_view, llMyCustomPlayList, false);
        TextView tvMyPlaylistName = myCustomPlaylistView.findViewById(R.id.tvCustomPlaylistName);
        tvMyPlaylistName.setText(playlistName);
        TextView tvCustomPlaylistCount = myCustomPlaylistView.findViewById(R.id.tvCustomPlaylistCount);
        tvCustomPlaylistCount.setText("0" + " " + getContext().getResources().getString(R.string.songs));
        llMyCustomPlayList.addView(myCustomPlaylistView);
    }

    /**
     * Clears the playlist container and inflates one custom_playlist_view per entry, in list
     * order. Tapping a row's name opens FavouritesActivity with that playlist's videos. Its edit
     * icon stores the row's index in editPlaylistPosition and shows the edit overlay.
     */
    private void refreshPlaylistNames(final ArrayList<MyPlaylistsBean> arrayList) {
        llMyCustomPlayList.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            View myCustomPlaylistView = LayoutInflater.from(getContext()).inflate(R.layout.custom_playlist_view, llMyCustomPlayList, false);
            final TextView tvMyPlaylistName = myCustomPlaylistView.findViewById(R.id.tvCustomPlaylistName);
            tvMyPlaylistName.setText(arrayList.get(i).getPlaylistName());
            TextView tvCustomPlaylistCount = myCustomPlaylistView.findViewById(R.id.tvCustomPlaylistCount);
            // Gives text such as "3 songs".
            tvCustomPlaylistCount.setText("" + arrayList.get(i).getPlaylistVideosCount() + " " + getContext().getResources().getString(R.string.songs));
            // Copied to a final local so that the listeners below capture this row's index rather
            // than the loop variable.
            final int index = i;
            tvMyPlaylistName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FavouritesActivity.class);
                    // Every video in the playlist is flagged as saved before the list goes into
                    // the intent.
                    for (int i = 0; i < arrayList.get(index).getPlaylistVideos().size(); i++) {
                        arrayList.get(index).getPlaylistVideos().get(i).setSaved(true);
                    }
                    intent.putExtra("FAVORITE_SONGS", arrayList.get(index).getPlaylistVideos());
                    intent.putExtra("TITLE", arrayList.get(index).getPlaylistName());
                    startActivity(intent);
                }
            });
            ImageView ivCustomPlaylistEdit = myCustomPlaylistView.findViewById(R.id.ivCustomPlaylistEdit);
            ivCustomPlaylistEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every caller passes allPlaylists here, so this index lines up with
                    // allPlaylists until that field is reassigned.
                    editPlaylistPosition = index;
                    tvListName.setText(arrayList.get(index).getPlaylistName());
                    rlPlaylistEditBox.setVisibility(View.VISIBLE);
                }
            });
            ImageView ivYouTubePlaylist = myCustomPlaylistView.findViewById(R.id.ivYouTubePlaylist);
            // A thumbnail is loaded only for playlists with a non-empty playlist id that still
            // hold a video: it is taken from the first video.
            if (!arrayList.get(i).getPlaylistId().isEmpty() && !arrayList.get(i).getPlaylistVideos().isEmpty()) {

                Glide.with(getContext())
                        .load(arrayList.get(i).getPlaylistVideos().get(0).getThumbnailUrl())
                        .thumbnail(0.5f).into(ivYouTubePlaylist);
            }
            llMyCustomPlayList.addView(myCustomPlaylistView);
        }
    }

    /**
     * Stores the visibility and, when the tab is shown, asks the host to refresh the tab icons for
     * index 2. If the context is null or not a MainActivity, the call throws inside the try and
     * the exception is only logged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser) {
            try {
                ((MainActivity) getContext()).refreshTabIcons(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isVisibleToUser)
                ((MainActivity) getContext()).refreshTabIcons(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Favourites are reloaded on every resume: with none the count text is blank, and with 5
        // it reads "5" followed by the songs string.
        favVideosArr = myDatabase.getAllFavouriteVideos();
        if (favVideosArr.size() == 0)
            tvMyFavoriteCount.setText("");
        else
            tvMyFavoriteCount.setText("" + favVideosArr.size() + " " + getResources().getString(R.string.songs));

        // Reloading here keeps allPlaylists and the rows built from it in step, so edit indexes
        // stay valid after returning from another screen.
        allPlaylists = myDatabase.getAllPlaylistsName();

        refreshPlaylistNames(allPlaylists);
        // clear() empties the previous list object before the field is pointed at the fresh list
        // from the database.
        recentlyPlayedArr.clear();
        recentlyPlayedArr = myDatabase.getAllRecentlyPlayed();
        // Unlike the favourites count, this count is shown even at zero.
        tvRecentlyPlayedCount.setText("" + recentlyPlayedArr.size() + " " + getResources().getString(R.string.songs));
    }
    /**
     * Which list the next interstitial close opens: 1 for recently played, 2 for favourites, and 0
     * before any tap, which makes both close callbacks do nothing; onClick sets both fields
     * together.
     */
    int admobinter, fbinter;
    /**
     * Index from which favourite entries are flagged as saved before being sent. It stays 0.
     */
    int pos;


    /**
     * Creates the database helper and binds every fixed view, registering this fragment as the
     * click listener on each tappable one. It must run before onResume, which reads myDatabase and
     * the count views.
     */
    private void initView() {

        myDatabase = new MyDatabase(getContext());
        rlMyFavorite = view.findViewById(R.id.rlMyFavorite);
        rlMyFavorite.setOnClickListener(this);

        tvMyFavoriteCount = view.findViewById(R.id.tvMyFavoriteCount);

        rlCreateNewPlaylist = view.findViewById(R.id.rlCreateNewPlaylist);
        rlCreateNewPlaylist.setOnClickListener(this);

        rlPlaylistName = view.findViewById(R.id.rlPlaylistName);

        tvCancelCreatePlaylist = view.findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);

        tvAddCreatePlaylist = view.findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);

        etPlaylistName = view.findViewById(R.id.etPlaylistName);

        llMyCustomPlayList = view.findViewById(R.id.llMyCustomPlayList);

        tvRecentlyPlayedCount = view.findViewById(R.id.tvRecentlyPlayedCount);
        rlRecentlyPlayed = view.findViewById(R.id.rlRecentlyPlayed);
        rlRecentlyPlayed.setOnClickListener(this);

        rlPlaylistEditBox = view.findViewById(R.id.rlPlaylistEditBox);
        rlPlaylistEditBox.setOnClickListener(this);
        tvListName = view.findViewById(R.id.tvListName);
        tvRenamePlaylist = view.findViewById(R.id.tvRenamePlaylist);
        tvRenamePlaylist.setOnClickListener(this);
        tvRemovePlaylist = view.findViewById(R.id.tvRemovePlaylist);
        tvRemovePlaylist.setOnClickListener(this);

        rlRenamePlaylistName = view.findViewById(R.id.rlRenamePlaylistName);
        tvRename = view.findViewById(R.id.tvRename);
        tvRename.setOnClickListener(this);
        tvCancelRenamePlaylist = view.findViewById(R.id.tvCancelRenamePlaylist);
        tvCancelRenamePlaylist.setOnClickListener(this);
        etNewPlaylistName = view.findViewById(R.id.etNewPlaylistName);
        ivLike = view.findViewById(R.id.ivLike);
        ivLike.setOnClickListener(this);
    }

    /**
     * Callback the host activity must implement; onButtonPressed passes a Uri through it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Uri uri);
    }
}
