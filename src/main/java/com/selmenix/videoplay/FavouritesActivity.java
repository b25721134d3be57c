/*
 * Shows the favourite videos passed in through the intent and lets the user play them, check them
 * in an edit mode, delete them from the favourites table, or add one or all checked videos to a
 * custom playlist. onCreate picks an ad path from the first videoplayer_data entry, reads the
 * intent extras and then calls initView, which builds the adapter over allVideos and routes every
 * control to onClick. The adapter calls back into openEditBox, onVideoClick, getEditMode and
 * checkVideo, so allVideos, isEditMode and selectedVideo are shared between the list rows and this
 * activity. The addAll flag decides whether a playlist choice covers every checked video or only
 * the video at selectedVideo.
 */
package com.selmenix.videoplay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selmenix.videoplay.adapter.FavouritesAdapter;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so each control wired in initView ends up in the single
 * onClick switch keyed on view id.
 */
public class FavouritesActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Holds the row inflated from native_banner_ad_layout in inflateAd, which is added to
   * native_banner_ad_container.
   */
  private LinearLayout adView;
  private TemplateView admobnativetemplate;

    private RecyclerView recyclerView;
    private TextView tvHeader, tvVideoName, tvDeleteAll,tvNewPlaylist,tvSaveFav,tvCancelCreatePlaylist,tvAddCreatePlaylist,tvAddAll,tvAddToPlaylist,tvRemove;
    private LinearLayout llPlayAll;
    public LinearLayout llEditAll, llCancel, llEditBottomLayout,llOuterPlaylist,llCustomPlaylist;
    private EditText etPlaylistName;
    public RelativeLayout llEditBox;
    private RelativeLayout rlPlaylistName;
    private ImageView checkAll;
    private View addPlaylistBlank;
    /**
     * Created in initView, so every onClick branch and adapter callback that reads or writes the
     * database depends on initView having run first.
     */
    public MyDatabase myDatabase;
    public Utility utility;

    public LinearLayout adContainer;

    /**
     * Built over the same allVideos list instance, so each removal from allVideos here must be
     * followed by a notify call for the list to stay in step.
     */
    public FavouritesAdapter favouritesAdapter;
    private String headerTitle;
    /**
     * Set to true only by the tvAddAll branch; the save, create and picker-row handlers read it to
     * choose the bulk path over the single-video path, and they reset it when they do.
     */
    public boolean addAll=false;
    /**
     * Mirrors the checkAll icon: true after a tap showed solid_circle and checked every video,
     * false after a tap showed holo_circle and unchecked them.
     */
    private boolean allCheck=false;
    /**
     * Filled again from getAllCustomPlaylistsName whenever the edit box or playlist picker opens.
     * The clear() only empties the old list, because the field is then replaced by the list the
     * database returns.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();
    /**
     * Replaced in onCreate by the "FAVORITE_SONGS" extra; the empty initial list only lasts until
     * then.
     */
    public ArrayList<VideoBean> allVideos = new ArrayList<>();
    public boolean isEditMode = false;
    /**
     * Position in allVideos of the video the edit box was last opened for, or -1 once a second tap
     * on that video closed it.
     */
    public int selectedVideo = -1;
  /**
   * Kept in a field so onAdLoaded can compare the ad it is given with the current one.
   */
  private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
  /**
   * Initializes Mobile Ads with ADMOB_APP_ID, builds a loader for the ADMOB_NATIVE_AD unit and
   * sends one request. Only a successful load changes the screen, so on failure the template keeps
   * the visibility set in the layout.
   */
  public void loadbanner() {
    MobileAds.initialize(this, PlayTube_Ziontech_Const.ADMOB_APP_ID);


    AdLoader.Builder builder = new AdLoader.Builder(this,
            PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);

    builder.forUnifiedNativeAd(
            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
              @Override
              public void onUnifiedNativeAdLoaded(
                      UnifiedNativeAd unifiedNativeAd) {
                // The template starts out with its layout visibility and is shown only once an ad
                // has arrived. It is then given a default NativeTemplateStyle and the loaded ad.
                View nativebanner = findViewById(R.id.admobnativetemplate);
                nativebanner.setVisibility(View.VISIBLE);
                NativeTemplateStyle styles = new
                        NativeTemplateStyle.Builder().build();


                TemplateView template = findViewById(R.id.admobnativetemplate);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);


              }
            });

    AdLoader adLoader = builder.build();


    adLoader.loadAd(new AdRequest.Builder().build());

  }
    /**
     * The placement id comes from native_banner5 of the first videoplayer_data entry; onCreate
     * calls this only after checking that the list is non-null and non-empty.
     */
    public void loadnative_bannerad(){
        nativeBannerAd = new NativeBannerAd(this, AppController.videoplayer_data.get(0).native_banner5);
        nativeBannerAd.setAdListener(new NativeAdListener() {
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
                // Ignore callbacks for any ad other than the current one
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
        });
        nativeBannerAd.loadAd();
    }
    /**
     * Unregisters the ad from any earlier views, inflates a banner row into
     * native_banner_ad_container, fills it from the ad's metadata and registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        // Unregister any view previously bound to the ad
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The choices container is emptied before the AdOptionsView goes in at index 0, so the row
        // holds a single choices view.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the same
        // whether the ad has a call to action or not.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

    // The nested checks guard against a null or empty list before get(0). "admob" loads the native
    // template, "fb" loads the native banner, and any other value loads no ad.
    if (AppController.videoplayer_data!=null) {
      if (AppController.videoplayer_data.size()>0) {
        if (AppController.videoplayer_data.get(0).
                check_ad_banner.equals("admob")) {
          loadbanner();
        }
        else if (AppController.videoplayer_data.get(0).
                check_ad_banner.equals("fb")){
          loadnative_bannerad();
        }
      }
    }

        // getSupportActionBar can return null when the theme has no action bar; the catch keeps
        // that case from stopping onCreate.
        try {
            getSupportActionBar().hide();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The extras must be read before initView, because the adapter is built there over
        // allVideos; the cast expects the extra to hold an ArrayList of VideoBean.
        allVideos = (ArrayList<VideoBean>) getIntent().getSerializableExtra("FAVORITE_SONGS");
        headerTitle = getIntent().getStringExtra("TITLE");
        adContainer = (LinearLayout) findViewById(R.id.banner_container);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Binds the views, attaches this activity as their click listener, creates the database and
     * utility helpers, sets up the RecyclerView and loads the custom playlist names once.
     */
    private void initView(){

        ImageView ivBackToList = (ImageView) findViewById(R.id.ivBackToList);
        ivBackToList.setOnClickListener(this);

        myDatabase = new MyDatabase(FavouritesActivity.this);
        utility = new Utility();

        llEditBox = (RelativeLayout) findViewById(R.id.llEditBox);
        llEditBox.setOnClickListener(this);

        tvVideoName = (TextView) findViewById(R.id.tvVideoName);

        tvRemove = (TextView) findViewById(R.id.tvRemove);
        tvRemove.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rvFavVideos);
        // The adapter receives this activity, so it can call back into openEditBox, onVideoClick,
        // getEditMode and checkVideo.
        favouritesAdapter = new FavouritesAdapter(FavouritesActivity.this,allVideos);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(favouritesAdapter);

        llPlayAll = (LinearLayout) findViewById(R.id.llPlayAll);
        llPlayAll.setOnClickListener(this);

        llEditAll = (LinearLayout) findViewById(R.id.llEditAll);
        llEditAll.setOnClickListener(this);

        llCancel = (LinearLayout) findViewById(R.id.llCancel);
        llCancel.setOnClickListener(this);

        llEditBottomLayout = (LinearLayout) findViewById(R.id.llEditBottomLayout);

        tvDeleteAll = (TextView) findViewById(R.id.tvDeleteAll);
        tvDeleteAll.setOnClickListener(this);

        tvAddToPlaylist = (TextView) findViewById(R.id.tvAddToPlaylist);
        tvAddToPlaylist.setOnClickListener(this);

        llOuterPlaylist = (LinearLayout) findViewById(R.id.llOuterPlaylist);
        addPlaylistBlank = findViewById(R.id.addPlaylistBlank);
        addPlaylistBlank.setOnClickListener(this);


        tvCancelCreatePlaylist = (TextView) findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);

        tvAddCreatePlaylist = (TextView) findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);

        rlPlaylistName = (RelativeLayout) findViewById(R.id.rlPlaylistName);
        etPlaylistName = (EditText) findViewById(R.id.etPlaylistName);
        llCustomPlaylist = (LinearLayout) findViewById(R.id.llCustomPlaylist);

        tvSaveFav = (TextView) findViewById(R.id.tvSaveFav);
        tvSaveFav.setOnClickListener(this);

        tvNewPlaylist = (TextView) findViewById(R.id.tvNewPlaylist);
        tvNewPlaylist.setOnClickListener(this);

        tvAddAll = (TextView) findViewById(R.id.tvAddAll);
        tvAddAll.setOnClickListener(this);

        checkAll = (ImageView) findViewById(R.id.checkAll);
        checkAll.setOnClickListener(this);

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        tvHeader.setText(headerTitle);

        allPlaylists.clear();
        allPlaylists = myDatabase.getAllCustomPlaylistsName();


    }

    @Override
    public void onClick(View view) {
        // Each case is one control's tap. The playlist cases share the picker overlay
        // llOuterPlaylist and its row container llCustomPlaylist.
        switch (view.getId()){
            case R.id.ivBackToList:
                finish();
                break;
            // Leaves edit mode without clearing the check flags. The full refresh makes the
            // adapter, which reads getEditMode, redraw every row for the normal mode.
            case R.id.llCancel:
                isEditMode = false;
                llCancel.setVisibility(View.GONE);
                llEditAll.setVisibility(View.VISIBLE);
                llEditBottomLayout.setVisibility(View.GONE);
                favouritesAdapter.notifyDataSetChanged();
                checkAll.setVisibility(View.INVISIBLE);
                break;
            case R.id.llEditAll:

                // Unchecks every video before edit mode starts, so checks left from an earlier
                // session do not carry into a new delete or add.
                for (int i=0;i<allVideos.size();i++){
                    allVideos.get(i).setChecked(false);
                    favouritesAdapter.notifyDataSetChanged();
                }

                isEditMode = true;
                llEditAll.setVisibility(View.GONE);
                llCancel.setVisibility(View.VISIBLE);

                llEditBottomLayout.setVisibility(View.VISIBLE);
                favouritesAdapter.notifyDataSetChanged();
                checkAll.setVisibility(View.VISIBLE);


                break;
            case R.id.llPlayAll:
                // Plays from the first video with the whole list as the queue; an empty list does
                // nothing.
                if (allVideos.size()>0) {
                    Intent intent = new Intent(FavouritesActivity.this, YouTubeVideoActivity.class);
                    intent.putExtra("ALL_VIDEOS", allVideos);
                    intent.putExtra("VIDEO_POSITION", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tvDeleteAll:
                llEditBottomLayout.setVisibility(View.GONE);
                // Walks from the end so a removal never shifts an index still to be visited. With
                // 5 videos and positions 1 and 3 checked, index 3 goes first and index 1 still
                // points at the right video; a forward walk would see index 3 move to 2 and skip
                // it.
                for (int i=allVideos.size()-1;i>=0;i--){
                    if (allVideos.get(i).isChecked()){
                        String videoID = allVideos.get(i).getVideoID();
                        String playlistName = allVideos.get(i).getCustomPlaylistName();

                        allVideos.remove(i);
                        // notifyItemRemoved animates the gap, and the range change from i to the
                        // end makes later rows rebind with their new positions.
                        favouritesAdapter.notifyItemRemoved(i);
                        favouritesAdapter.notifyItemRangeChanged(i, allVideos.size());
                        // The favourites row is found by both the video ID and the custom playlist
                        // name stored on the bean.
                        myDatabase.deleteFromFavourites(videoID,playlistName);

                    }
                }

                isEditMode = false;
                llCancel.setVisibility(View.GONE);
                llEditAll.setVisibility(View.VISIBLE);
                llEditBottomLayout.setVisibility(View.GONE);
                favouritesAdapter.notifyDataSetChanged();
                checkAll.setVisibility(View.INVISIBLE);

                break;
            // Tapping the edit box backdrop hides it but leaves selectedVideo as it is;
            // openEditBox then reopens the box even for that same position, because it also checks
            // visibility.
            case R.id.llEditBox:
                llEditBox.setVisibility(View.GONE);
                break;
            case R.id.tvRemove:
                // Acts on the position stored by openEditBox when the box was opened; the values
                // are read before the removal because the bean leaves the list.
                String videoID = allVideos.get(selectedVideo).getVideoID();
                String playlistName = allVideos.get(selectedVideo).getCustomPlaylistName();
                allVideos.remove(selectedVideo);
                favouritesAdapter.notifyItemRemoved(selectedVideo);
                favouritesAdapter.notifyItemRangeChanged(selectedVideo, allVideos.size());
                myDatabase.deleteFromFavourites(videoID,playlistName);
                llEditBox.setVisibility(View.GONE);
                break;
            case R.id.tvAddToPlaylist:
                // Reloads the playlists and rebuilds the picker rows each time it opens, so names
                // and counts reflect the latest database state.
                allPlaylists.clear();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();
                llOuterPlaylist.setVisibility(View.VISIBLE);
                llEditBox.setVisibility(View.GONE);

                // Each call appends one row to llCustomPlaylist, emptied first.
                llCustomPlaylist.removeAllViews();
                for (int i = 0; i< allPlaylists.size(); i++){
                    addPlaylistNames(allPlaylists.get(i).getPlaylistName(), allPlaylists.get(i).getPlaylistVideosCount());
                }
                break;
            case R.id.tvSaveFav:
                // Saves into the default custom list named by
                // DatabaseConstants.defaultCustomListName; in bulk mode each checked video is
                // added and edit mode is left.
                if (addAll){
                    addAll = false;
                    // Walking from the end adds the checked videos in reverse list order.
                    for (int i=allVideos.size()-1;i>=0;i--){
                        if (allVideos.get(i).isChecked()){
                            myDatabase.addVideoToCustomPlaylist(allVideos.get(i), DatabaseConstants.defaultCustomListName);
                        }
                    }

                    isEditMode = false;
                    llCancel.setVisibility(View.GONE);
                    llEditAll.setVisibility(View.VISIBLE);
                    llEditBottomLayout.setVisibility(View.GONE);
                    favouritesAdapter.notifyDataSetChanged();
                }else {
                    // Single mode adds only the video whose edit box was opened.
                    myDatabase.addVideoToCustomPlaylist(allVideos.get(selectedVideo), DatabaseConstants.defaultCustomListName);
                }
                llOuterPlaylist.setVisibility(View.GONE);
                break;
            case R.id.addPlaylistBlank:
                llOuterPlaylist.setVisibility(View.GONE);
                // Clears the picker rows, and ends a bulk add that the picker was opened for.
                llCustomPlaylist.removeAllViews();
                addAll = false;
                break;
            case R.id.tvNewPlaylist:
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvAddCreatePlaylist:
                // When validatePlaylistName rejects the text, nothing is created, the name field
                // keeps its text and the picker stays open.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())){
                    // The playlist is created before any video is added, so the adds below go into
                    // a list that already exists.
                    myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(),false,"",false);
                    if (addAll){
                        addAll = false;
                        for (int i=allVideos.size()-1;i>=0;i--){
                            if (allVideos.get(i).isChecked()){
                                myDatabase.addVideoToCustomPlaylist(allVideos.get(i),etPlaylistName.getText().toString());
                            }
                        }

                        isEditMode = false;
                        llCancel.setVisibility(View.GONE);
                        llEditAll.setVisibility(View.VISIBLE);
                        llEditBottomLayout.setVisibility(View.GONE);
                        favouritesAdapter.notifyDataSetChanged();
                    }else {
                        myDatabase.addVideoToCustomPlaylist(allVideos.get(selectedVideo),etPlaylistName.getText().toString());
                    }
                    // The toast joins the addTo string, the playlist name and the success string
                    // with spaces.
                    utility.showToast(FavouritesActivity.this,getResources().getString(R.string.addTo)+" "+etPlaylistName.getText().toString()+" "+getResources().getString(R.string.success));
                    rlPlaylistName.setVisibility(View.GONE);
                    llOuterPlaylist.setVisibility(View.GONE);
                    llEditBox.setVisibility(View.GONE);
                    llCustomPlaylist.removeAllViews();

                    // Hides the keyboard that the name field opened before the field is cleared.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");

                }
                break;
            case R.id.tvAddAll:

                // Opens the picker for the checked videos: rows are rebuilt from a fresh playlist
                // load, then addAll is set so the next choice takes the bulk path.
                llCustomPlaylist.removeAllViews();

                allPlaylists.clear();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();

                for (int i = 0; i< allPlaylists.size(); i++){
                    addPlaylistNames(allPlaylists.get(i).getPlaylistName(), allPlaylists.get(i).getPlaylistVideosCount());
                }
                llOuterPlaylist.setVisibility(View.VISIBLE);
                addAll = true;
                // The select-all control is hidden while the picker decides where the checked
                // videos go.
                checkAll.setVisibility(View.INVISIBLE);
                break;
            case R.id.checkAll:
                // Toggles between checking and unchecking every video, swapping the icon to match,
                // then redraws the whole list once.
                if (allCheck){
                    allCheck = false;
                    checkAll.setImageResource(R.drawable.holo_circle);
                    for (int i=0;i<allVideos.size();i++){
                        allVideos.get(i).setChecked(false);
                    }
                    favouritesAdapter.notifyDataSetChanged();
                }else {
                    allCheck = true;
                    checkAll.setImageResource(R.drawable.solid_circle);
                    for (int i=0;i<allVideos.size();i++){
                        allVideos.get(i).setChecked(true);
                    }
                    favouritesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Appends one picker row showing the playlist name and its video count, for example "12 "
     * followed by the songs string. Tapping the row adds the video or videos to that playlist and
     * closes the picker.
     */
    private void addPlaylistNames(final String playlistName, int videoCount){

        // Inflated with attachToRoot false so the layout params come from llCustomPlaylist, then
        // added by hand as the last row.
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_playlist, llCustomPlaylist,false);
        TextView tvPlaylistName = (TextView) view.findViewById(R.id.tvCustomPlaylistName);
        tvPlaylistName.setText(playlistName);

        TextView tvPlaylistCount = (TextView) view.findViewById(R.id.tvCustomPlaylistCount);
        tvPlaylistCount.setText(videoCount+" "+getResources().getString(R.string.songs));
        LinearLayout llPlaylistDetails = (LinearLayout) view.findViewById(R.id.llPlaylistDetails);
        llCustomPlaylist.addView(view);

        // The listener sits on the details part of the row and handles the whole add on the
        // finger's release.
        llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the end of a tap adds; a touch taken over by a scroll ends in a cancel.
                if (event.getAction()!=MotionEvent.ACTION_UP){
                    // Returning true for every event, not only the release, claims the gesture, so
                    // the later ACTION_UP still reaches this listener.
                    return true;
                }
                // The bulk branch adds every checked video and leaves edit mode. The single branch
                // adds the video at selectedVideo.
                if (addAll){
                    addAll = false;
                    for (int i=allVideos.size()-1;i>=0;i--){
                        if (allVideos.get(i).isChecked()){
                            myDatabase.addVideoToCustomPlaylist(allVideos.get(i),playlistName);
                        }
                    }

                    isEditMode = false;
                    llCancel.setVisibility(View.GONE);
                    llEditAll.setVisibility(View.VISIBLE);
                    llEditBottomLayout.setVisibility(View.GONE);
                    favouritesAdapter.notifyDataSetChanged();
                }else {
                    myDatabase.addVideoToCustomPlaylist(allVideos.get(selectedVideo),playlistName);
                }
                utility.showToast(FavouritesActivity.this,getResources().getString(R.string.addTo)+" "+playlistName+" "+getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                // After the add, the picker rows are removed and the playlists reloaded, so the
                // next opening shows the new counts.
                allPlaylists.clear();
                llCustomPlaylist.removeAllViews();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();
                llEditBox.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * Tapping the position whose box is open closes the box and resets selectedVideo to -1. Any
     * other tap opens the box for that video. The playlists are reloaded in both cases.
     */
    public void openEditBox(int videoPosition){
        // Opens the box when a different position is tapped or the box is hidden. With
        // selectedVideo 2 and the box open, tapping 2 closes it and sets -1, while tapping 5
        // reopens it for video 5; after a backdrop tap hid it, tapping 2 opens it again.
        if (selectedVideo!=videoPosition || llEditBox.getVisibility()!=View.VISIBLE){
            selectedVideo = videoPosition;
            llEditBox.setVisibility(View.VISIBLE);
            // The box title is the song string, " : " and the title of the chosen video.
            tvVideoName.setText(getResources().getString(R.string.song)+" : "+allVideos.get(selectedVideo).getTitle());
        }else {
            selectedVideo = -1;
            llEditBox.setVisibility(View.GONE);
        }
        allPlaylists.clear();
        allPlaylists = myDatabase.getAllCustomPlaylistsName();
    }

    /**
     * Starts playback at the tapped position, with the whole favourites list passed along as the
     * queue.
     */
    public void onVideoClick(int position){
        Intent intent = new Intent(FavouritesActivity.this, YouTubeVideoActivity.class);
        intent.putExtra("ALL_VIDEOS",allVideos);
        intent.putExtra("VIDEO_POSITION",position);
        startActivity(intent);
    }

    /**
     * Read by the adapter to decide how each row is drawn and what a tap on it means.
     */
    public boolean getEditMode(){
        return isEditMode;
    }

    /**
     * Flips the check flag of one video and redraws the whole list; it does not touch allCheck or
     * the checkAll icon.
     */
    public void checkVideo(int position){
        if (allVideos.get(position).isChecked()){
            allVideos.get(position).setChecked(false);
            favouritesAdapter.notifyDataSetChanged();
        }else {
            allVideos.get(position).setChecked(true);
            favouritesAdapter.notifyDataSetChanged();
        }
    }

}
