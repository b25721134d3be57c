/*
 * Plays a playlist of videos in an embedded YouTube player and surrounds it with custom controls:
 * a seek bar, play/pause, previous/next, loop-one, favourite, share, a list of the playlist's
 * videos, a sheet for adding the current video to saved playlists, and a sleep timer that pauses
 * playback after a chosen number of minutes. onCreate reads the playlist bean, titles and start
 * index from the launching intent, builds the views in initView, then starts player
 * initialization; the player listeners are attached only when initialization succeeds. The field
 * videoPosition is the shared index into the bean's video list: player callbacks, the videos menu
 * and button clicks move or read it to find the current video. mYouTubePlayer stays null until
 * initialization succeeds, so some handlers check it before use.
 */
package com.selmenix.videoplay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selmenix.videoplay.adapter.SnoozeAdapter;
import com.selmenix.videoplay.adapter.VideosMenuAdapter;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as its own player-initialization listener and as the single click listener for its
 * controls, with onClick choosing the action by view id.
 */
public class YouTubePlaylistActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    /**
     * Passed to the recovery error dialog; onActivityResult retries initialization only for a
     * result that comes back with this request code.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    /**
     * Null until onInitializationSuccess stores the player, so code that can run earlier checks it
     * first.
     */
    public YouTubePlayer mYouTubePlayer;
    /**
     * Progress is in milliseconds: the max is set to the video's duration when a video starts, and
     * seek events write the new position back.
     */
    public SeekBar ytSeekbar;
    private Handler handler;
    private Handler sleepHandler;
    public VideosListBean videosListBean;
    /**
     * When true, onNext undoes its advance and reloads the playlist at the same index, so the
     * current video repeats.
     */
    public boolean isVideoInLoop = false;
    public boolean seekbarChange = false;
    private TextView tvCurrentVideoTime;
    private TextView tvTotalVideoTime;
    public LinearLayout llOuterPlaylist;
    public LinearLayout llCustomPlaylist;
    private TextView tvNewPlaylist;
    private RelativeLayout rlPlaylistName;
    private EditText etPlaylistName;
    private View addPlaylistBlank;
    private TextView tvAddCreatePlaylist;
    private TextView tvCancelCreatePlaylist;
    public MyDatabase myDatabase;
    /**
     * Playlist names and video counts read from the database; reloaded after a playlist is created
     * or a video is added, and turned into rows each time the menu opens.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists=new ArrayList<MyPlaylistsBean>();
    private TextView tvSaveFav;
    private VideosMenuAdapter mAdapter;
    /**
     * Index into the bean's video list of the entry being shown; it starts at the intent's
     * VIDEO_POSITION, or 0 when that extra is absent.
     */
    public int videoPosition;
    public ImageView ivPlayPause;
    public ImageView ivNextVideo;
    public ImageView ivPreviousVideo;
    private ImageView ivLoop;
    public Utility utility;
    private ImageView ivVideosMenu;
    private RelativeLayout rlVideosMenu;
    private RecyclerView rvVideosMenu;
    public ImageView ivFavourite;
    private TextView tvSleepAlarm;
    /**
     * Holds the minutes of the last picked row, 0 until one is picked.
     */
    public int sleepTime = 0;
    private ImageView ivShareVideo;
    public ListView lvSnoozeTime;
    /**
     * Minute values offered by the sleep timer list, stored as strings and filled by setTimeArr.
     */
    public ArrayList<String> timeArr=new ArrayList<String>();
    private ImageView ivBackToPlaylist;
    /**
     * Static, so it is shared by all instances; written by the player's fullscreen listener and
     * read by onBackPressed.
     */
    public static boolean isFullScreen;
    private String video_id;
    private String videoTitle;
    private TextView tvVideoName;
    private String channelTitle;
    private TextView tvChannelName;
    private ImageView ivMenu;
    private LinearLayout llSleepTimer;
    private TextView tvCancelSleep;
    private TextView tvOkSleep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_you_tube);
        // Clears the static sleep flag on each launch, so the first tap on the alarm button opens
        // the picker instead of cancelling.
        Utility.isInSleepMode = false;
        video_id = getIntent().getStringExtra("VIDEO_ID");
        videoTitle = getIntent().getStringExtra("TITLE");
        channelTitle = getIntent().getStringExtra("CHANNEL_TITLE");
        // The playlist id, song count and video list used throughout come from this bean, and
        // initView reads its video list at once, so the launching intent must supply it.
        videosListBean= (VideosListBean) getIntent().getSerializableExtra("VIDEOS_LIST_BEAN");

        videoPosition=getIntent().getIntExtra("VIDEO_POSITION",0);

        // initView runs before initialization starts, so the views, handlers and database used by
        // the player callbacks already exist when those callbacks fire.
        initView();

        youTubeView = findViewById(R.id.youtube_view);
        // Initialization finishes asynchronously and reports back through onInitializationSuccess
        // or onInitializationFailure on this activity.
        youTubeView.initialize(Utility.YOUTUBE_API_KEY, this);

    }

    @Override
    public void onBackPressed() {
        // While the player is fullscreen, Back only leaves fullscreen; the activity finishes on
        // the next Back.
        if (isFullScreen){
            mYouTubePlayer.setFullscreen(false);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {

        // The playlist is loaded only on a fresh initialization; the listeners are attached to a
        // restored player too.
        mYouTubePlayer = youTubePlayer;
        if (!wasRestored) {
            // Starts the playlist at videoPosition, the index passed in by the intent.
            mYouTubePlayer.loadPlaylist(videosListBean.getPlayListId(),videoPosition,videosListBean.getTotalSongs());
        }
        // DEFAULT style keeps the player's own controls visible alongside the custom ones.
        mYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        mYouTubePlayer.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
            @Override
            public void onPrevious() {
                // The player has already moved back one entry, so the shared index follows it, and
                // the seek bar restarts at zero for the new video.
                videoPosition--;
                ytSeekbar.setProgress(0);
            }

            @Override
            public void onNext() {
                videoPosition++;
                ytSeekbar.setProgress(0);
                // Loop case: the increment is undone and the playlist reloaded at the old index,
                // so the same video plays again; for example at index 3 the advance gives 4, the
                // loop sets it back to 3 and reloads from there.
                if (isVideoInLoop){
                    videoPosition--;
                    mYouTubePlayer.loadPlaylist(videosListBean.getPlayListId(),videoPosition,videosListBean.getTotalSongs());
                    refreshTitle();
                }
            }
            @Override
            public void onPlaylistEnded() {
                // When the last entry finishes, the playlist is reloaded starting at
                // videoPosition, so playback carries on from that entry instead of stopping.
                mYouTubePlayer.loadPlaylist(videosListBean.getPlayListId(),videoPosition,videosListBean.getTotalSongs());
            }
        });


        mYouTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {
                // The bar's range is the video's length in milliseconds, matching the millisecond
                // positions passed to seekToMillis.
                ytSeekbar.setMax(mYouTubePlayer.getDurationMillis());
                // Each started video is added to the recently played list, and the title, channel
                // and heart icon are refreshed from the entry at videoPosition; next and previous
                // are enabled again here after the click handlers disabled them.
                myDatabase.addToRecentlyPlayed(videosListBean.getVideosArr().get(videoPosition));
                refreshTitle();
                ivPreviousVideo.setEnabled(true);
                ivNextVideo.setEnabled(true);
            }

            @Override
            public void onVideoEnded() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        mYouTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                ivPlayPause.setImageResource(R.drawable.notification_pause_press);
                // The heart icon follows the current entry's saved flag each time playback starts
                // or resumes.
                if (videosListBean.getVideosArr().get(videoPosition).isSaved()){
                    ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
                }else {
                    ivFavourite.setImageResource(R.drawable.outline_favorite_border_white_24);
                }
            }

            @Override
            public void onPaused() {
                ivPlayPause.setImageResource(R.drawable.notification_play_press);
            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int newPositionMillis) {
                // Keeps the bar in step with seeks; setProgress triggers onProgressChanged when
                // the value changes, and that listener calls seekToMillis with the same value
                // whatever fromUser says.
                ytSeekbar.setProgress(newPositionMillis);
            }
        });
        mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean fullscreen) {
                // Records the state so onBackPressed knows whether Back should leave fullscreen.
                isFullScreen = fullscreen;
                mYouTubePlayer.setFullscreen(fullscreen);
            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable failures show the library's own dialog, whose result returns through
        // onActivityResult; any other failure shows a long toast with the error_player text
        // formatted with the reason.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(Utility.YOUTUBE_API_KEY, this);
        }
    }

    /**
     * Returns the same player view that onCreate initialized, typed as a Provider so
     * initialization can be retried on it.
     */
    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    private void initView(){
        // Both handlers are created on the main thread and so post to it; sleepHandler holds only
        // the pause posted by the sleep timer, and onDestroy clears both.
        handler=new Handler();
        sleepHandler=new Handler();
        utility =new Utility();
        myDatabase=new MyDatabase(YouTubePlaylistActivity.this);
        // Blurs the intent's thumbnail off the main thread and sets it as the background when
        // done.
        new LoadBlurredBitmap().execute();
        tvVideoName=findViewById(R.id.tvVideoName);
        tvVideoName.setText(videoTitle);
        tvChannelName=findViewById(R.id.tvChannelName);
        tvChannelName.setText(channelTitle);
        ivBackToPlaylist=findViewById(R.id.ivBackToPlaylist);
        ivBackToPlaylist.setOnClickListener(this);
        ivPlayPause=findViewById(R.id.ivPlayPause);
        ivPlayPause.setOnClickListener(this);
        ivNextVideo=findViewById(R.id.ivNextVideo);
        ivNextVideo.setOnClickListener(this);
        ivPreviousVideo=findViewById(R.id.ivPreviousVideo);
        ivPreviousVideo.setOnClickListener(this);
        ivLoop=findViewById(R.id.ivLoop);
        ivLoop.setOnClickListener(this);
        tvCurrentVideoTime=findViewById(R.id.tvCurrentVideoTime);
        tvTotalVideoTime=findViewById(R.id.tvTotalVideoTime);
        ytSeekbar=findViewById(R.id.ytSeekbar);
        ytSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress can change before the player exists; without this check seekToMillis
                // would be called on null.
                if (mYouTubePlayer == null) {
                    return;
                }
                // Seeks on every progress change, both dragged by the user and set from code.
                mYouTubePlayer.seekToMillis(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekbarChange=true;
            }
        });
        ivVideosMenu=findViewById(R.id.ivVideosMenu);
        ivVideosMenu.setOnClickListener(this);
        rlVideosMenu=findViewById(R.id.rlVideosMenu);
        rvVideosMenu=findViewById(R.id.rvVideosMenu);
        // The menu shows the same list that videoPosition indexes, so a row's position can be
        // handed straight to onVideoMenuClick.
        mAdapter=new VideosMenuAdapter(YouTubePlaylistActivity.this,videosListBean.getVideosArr(),"YouTubePlaylistActivity");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvVideosMenu.setLayoutManager(mLayoutManager);
        rvVideosMenu.setItemAnimator(new DefaultItemAnimator());
        rvVideosMenu.setAdapter(mAdapter);
        ivFavourite=findViewById(R.id.ivFavourite);
        ivFavourite.setOnClickListener(this);
        tvSleepAlarm=findViewById(R.id.tvSleepAlarm);
        tvSleepAlarm.setOnClickListener(this);
        ivShareVideo=findViewById(R.id.ivShareVideo);
        ivShareVideo.setOnClickListener(this);
        ivMenu=findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);
        llOuterPlaylist=findViewById(R.id.llOuterPlaylist);
        tvNewPlaylist=findViewById(R.id.tvNewPlaylist);
        tvNewPlaylist.setOnClickListener(this);
        rlPlaylistName=findViewById(R.id.rlPlaylistName);
        etPlaylistName=findViewById(R.id.etPlaylistName);
        addPlaylistBlank=findViewById(R.id.addPlaylistBlank);
        addPlaylistBlank.setOnClickListener(this);
        llCustomPlaylist=findViewById(R.id.llCustomPlaylist);
        tvCancelCreatePlaylist=findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);
        tvAddCreatePlaylist=findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);
        tvSaveFav=findViewById(R.id.tvSaveFav);
        tvSaveFav.setOnClickListener(this);
        lvSnoozeTime=findViewById(R.id.lvSnoozeTime);
        llSleepTimer=findViewById(R.id.llSleepTimer);
        setTimeArr();
        // Rows are built from timeArr, so a tapped row's position is also its index in timeArr.
        lvSnoozeTime.setAdapter(new SnoozeAdapter(YouTubePlaylistActivity.this,timeArr));
        lvSnoozeTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Parses the row's minute string; for example the third row holds "15" and sets
                // sleepTime to 15.
                sleepTime=Integer.parseInt(timeArr.get(position));
                // Marks the picked row grey and the others white; getChildAt covers only the row
                // views currently laid out in the list.
                for (int j=0;j<lvSnoozeTime.getChildCount();j++){
                    if (position==j){
                        lvSnoozeTime.getChildAt(j).setBackgroundColor(Color.GRAY);
                    }else {
                        lvSnoozeTime.getChildAt(j).setBackgroundColor(Color.WHITE);
                    }
                }
            }
        });
        tvCancelSleep=findViewById(R.id.tvCancelSleep);
        tvCancelSleep.setOnClickListener(this);
        tvOkSleep=findViewById(R.id.tvOkSleep);
        tvOkSleep.setOnClickListener(this);
        // Loaded once here; the later reloads happen after a playlist is created or a video is
        // added to one.
        allPlaylists=myDatabase.getAllCustomPlaylistsName();

    }


    /**
     * The background view is looked up in onPreExecute on the main thread; only the blur itself
     * runs in doInBackground.
     */
    private class LoadBlurredBitmap extends AsyncTask<Void, Void, Bitmap> {
        ImageView ivYTActivityBg;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ivYTActivityBg=findViewById(R.id.ivYTActivityBg);
        }
        @Override
        public Bitmap doInBackground(Void... voids) {
            // Blurs the image named by the intent's THUMB_URL extra; a null result leaves the
            // background as it is.
            return utility.blur(YouTubePlaylistActivity.this,getIntent().getStringExtra("THUMB_URL"));
        }
        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap!=null){
                // The view may not be laid out yet, so scaling waits for a layout pass that gives
                // it real width and height; the listener removes itself so the bitmap is scaled
                // and set only once.
                ivYTActivityBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int ivHeight = ivYTActivityBg.getHeight();
                        int ivWidth = ivYTActivityBg.getWidth();
                        ivYTActivityBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ivYTActivityBg.setImageBitmap(Bitmap.createScaledBitmap(bitmap,ivWidth, ivHeight, false));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Chooses the action by the clicked view's id; ids that are not listed do nothing.
        switch (v.getId()){
            case R.id.addPlaylistBlank:
                // Tapping the blank area closes the playlist sheet and drops its rows; ivMenu
                // builds them again on the next open.
                llOuterPlaylist.setVisibility(View.GONE);
                llCustomPlaylist.removeAllViews();
                break;
            case R.id.ivBackToPlaylist:
                finish();
                break;
            case R.id.ivFavourite:
                // Toggles the current entry's saved flag: unsaving deletes it from the default
                // list and saving adds it to favourites, and the toast shows the integer the
                // database call returns.
                if (videosListBean.getVideosArr().get(videoPosition).isSaved()){
                    videosListBean.getVideosArr().get(videoPosition).setSaved(false);
                    ivFavourite.setImageResource(R.drawable.outline_favorite_border_white_24);
                    Integer delFromFav=myDatabase.deleteFromFavourites(videosListBean.getVideosArr().get(videoPosition).getVideoID(),DatabaseConstants.defaultCustomListName);
                    Toast.makeText(YouTubePlaylistActivity.this,delFromFav.intValue()+"",Toast.LENGTH_LONG).show();
                }
                else {
                    int addToFav=myDatabase.addToFavourites(videosListBean.getVideosArr().get(videoPosition));
                    videosListBean.getVideosArr().get(videoPosition).setSaved(true);
                    ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
                    Toast.makeText(YouTubePlaylistActivity.this,addToFav+"",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivLoop:
                if (!isVideoInLoop){
                    isVideoInLoop=true;
                    ivLoop.setImageResource(R.drawable.ic_repeat_one);
                }else {
                    isVideoInLoop=false;
                    ivLoop.setImageResource(R.drawable.ic_repeat);
                }
                break;
            case R.id.ivMenu:
                llCustomPlaylist.removeAllViews();
                llOuterPlaylist.setVisibility(View.VISIBLE);
                // Builds one row per stored playlist from allPlaylists as last loaded, after
                // clearing any rows left from before.
                for (int i=0;i<allPlaylists.size();i++){
                    addPlaylistNames(allPlaylists.get(i).getPlaylistName(),allPlaylists.get(i).getPlaylistVideosCount());
                }
                break;
            case R.id.ivNextVideo:
                try {
                    // Next does nothing on the last entry; otherwise the button stays disabled
                    // until onVideoStarted enables it, or is enabled again at once if the call
                    // throws, for example while the player is still null.
                    if (videoPosition!=videosListBean.getVideosArr().size()-1){
                        ivNextVideo.setEnabled(false);
                        mYouTubePlayer.next();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ivNextVideo.setEnabled(true);
                }
                break;
            case R.id.ivPlayPause:
                if (mYouTubePlayer == null) {
                    return;
                }
                if (mYouTubePlayer.isPlaying()){
                    mYouTubePlayer.pause();
                    ivPlayPause.setImageResource(R.drawable.notification_play_press);
                }else {
                    mYouTubePlayer.play();
                    ivPlayPause.setImageResource(R.drawable.notification_pause_press);
                }
                break;
            case R.id.ivPreviousVideo:
                try {
                    // Previous does nothing at index 0; the button is disabled and re-enabled in
                    // the same way as next.
                    if (videoPosition!=0){
                        ivPreviousVideo.setEnabled(false);
                        mYouTubePlayer.previous();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ivPreviousVideo.setEnabled(true);
                }
                break;
            case R.id.ivShareVideo:
                // Shares the current entry's video id through Utility.
                utility.shareVideo(YouTubePlaylistActivity.this,videosListBean.getVideosArr().get(videoPosition).getVideoID());
                break;
            case R.id.ivVideosMenu:
                // The videos menu and the player view swap visibility, so only one of them is
                // shown at a time.
                if (rlVideosMenu.getVisibility()==View.VISIBLE){
                    rlVideosMenu.setVisibility(View.GONE);
                    youTubeView.setVisibility(View.VISIBLE);
                }else {
                    rlVideosMenu.setVisibility(View.VISIBLE);
                    youTubeView.setVisibility(View.GONE);
                }
                break;
            case R.id.tvAddCreatePlaylist:
                // A name that fails validation leaves the sheet open; a valid one creates the
                // playlist, adds the current video, closes both sheets, reloads the names so the
                // next menu shows it, hides the keyboard and clears the field.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())){
                    myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(),false,"",false);
                    myDatabase.addVideoToCustomPlaylist(videosListBean.getVideosArr().get(videoPosition),etPlaylistName.getText().toString());
                    // The separator is a single space, so the toast reads as
                    // space-separated words.
                    utility.showToast(YouTubePlaylistActivity.this,getResources().getString(R.string.addTo)+ " "+etPlaylistName.getText().toString()+" "+getResources().getString(R.string.success));
                    rlPlaylistName.setVisibility(View.GONE);
                    llOuterPlaylist.setVisibility(View.GONE);
                    llCustomPlaylist.removeAllViews();
                    allPlaylists=myDatabase.getAllCustomPlaylistsName();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");
                }
                break;
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                llOuterPlaylist.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvNewPlaylist:
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSaveFav:
                // Adds the current video to the list named by
                // DatabaseConstants.defaultCustomListName, the same name the heart button deletes
                // from.
                myDatabase.addVideoToCustomPlaylist(videosListBean.getVideosArr().get(videoPosition), DatabaseConstants.defaultCustomListName);
                utility.showToast(YouTubePlaylistActivity.this,getResources().getString(R.string.addTo)+" "+getResources().getString(R.string.my_favorite)+" "+getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                llCustomPlaylist.removeAllViews();
                break;
            case R.id.tvCancelSleep:
                llSleepTimer.setVisibility(View.GONE);
                break;
            case R.id.tvOkSleep:
                if (sleepTime == 0) {
                    break;
                }
                // The static flag tells the next tvSleepAlarm tap to cancel the timer instead of
                // opening the picker.
                Utility.isInSleepMode = true;
                tvSleepAlarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.outline_alarm_on_white_36, 0, 0, 0);
                // Converts the chosen minutes to milliseconds. For example, 15 becomes 15 * 60 *
                // 1000 = 900000. Until a row is picked, sleepTime is 0 and OK sets nothing.
                int sleepMillis = sleepTime * 60 * 1000;
                // Posts one pause after the delay; the player is paused then only if it exists,
                // and nothing else is stopped.
                sleepHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mYouTubePlayer != null) {
                            mYouTubePlayer.pause();
                        }
                    }
                }, sleepMillis);
                llSleepTimer.setVisibility(View.GONE);
                break;
            case R.id.tvSleepAlarm:
                // With no timer set, a tap opens the picker; with one set, it clears the flag,
                // restores the icon and removes every pending post on sleepHandler. Either way the
                // playlist sheet is closed.
                if (!Utility.isInSleepMode) {
                    llSleepTimer.setVisibility(View.VISIBLE);
                } else {
                    Utility.isInSleepMode = false;
                    tvSleepAlarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.outline_alarm_add_white_36, 0, 0, 0);
                    sleepHandler.removeCallbacksAndMessages(null);
                }
                llOuterPlaylist.setVisibility(View.GONE);
                break;
        }
    }

    private void addPlaylistNames(final String name, int playlistVideosCount){
        // Inflated with llCustomPlaylist as parent for its layout params but not attached, then
        // added explicitly below.
        View bottomSheetView = LayoutInflater.from(YouTubePlaylistActivity.this).inflate(R.layout.custom_playlist, llCustomPlaylist, false);
        TextView tvCustomPlaylistName = bottomSheetView.findViewById(R.id.tvCustomPlaylistName);
        tvCustomPlaylistName.setText(name);
        TextView tvCustomPlaylistCount = bottomSheetView.findViewById(R.id.tvCustomPlaylistCount);
        // Produces text such as "12 songs", using a single-space separator.
        tvCustomPlaylistCount.setText(playlistVideosCount+ " "+ getResources().getString(R.string.songs));
        final LinearLayout llPlaylistDetails = bottomSheetView.findViewById(R.id.llPlaylistDetails);

        //Adds the item to the list
        llCustomPlaylist.addView(bottomSheetView);
        // Returning true consumes the touch. The video is added to the touched playlist by name
        // when the tap ends on the row; a scroll of the list cancels it.
        llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Adds the current video to the playlist named by this row, closes the sheet and
                // reloads the names so the counts shown next time include it.
                myDatabase.addVideoToCustomPlaylist(videosListBean.getVideosArr().get(videoPosition),name);
                utility.showToast(YouTubePlaylistActivity.this,getResources().getString(R.string.addTo)+ " "+name+" "+getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                allPlaylists.clear();
                llCustomPlaylist.removeAllViews();
                allPlaylists=myDatabase.getAllCustomPlaylistsName();
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending posts so a sleep-timer pause cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        sleepHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called with a tapped row's index; before the player exists the tap is ignored. Otherwise the
     * list closes, the player view returns and the playlist reloads at that index, and
     * onVideoStarted then refreshes the title.
     */
    public void onVideoMenuClick(int position) {
        if (mYouTubePlayer == null) {
            return;
        }
        videoPosition=position;
        rlVideosMenu.setVisibility(View.GONE);
        youTubeView.setVisibility(View.VISIBLE);
        mYouTubePlayer.loadPlaylist(videosListBean.getPlayListId(),videoPosition,videosListBean.getTotalSongs());
    }

    public int getCurrentVideo() {
        return videoPosition;
    }

    /**
     * Reads title, channel and saved flag from the entry at videoPosition, so that index must lie
     * inside the video list.
     */
    public void refreshTitle(){
        tvVideoName.setText(videosListBean.getVideosArr().get(videoPosition).getTitle());
        tvChannelName.setText(videosListBean.getVideosArr().get(videoPosition).getChannelTitle());
        if (videosListBean.getVideosArr().get(videoPosition).isSaved()){
            ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
        }else {
            ivFavourite.setImageResource(R.drawable.outline_favorite_border_white_24);
        }
    }

    private void setTimeArr(){
        // Adds six values, "5", "10", "15", "20", "25" and "30", as strings for the list adapter.
        for (int i = 5;i<=30;i+=5){
            timeArr.add(i+"");
        }
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
