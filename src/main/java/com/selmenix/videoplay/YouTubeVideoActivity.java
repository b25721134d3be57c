/*
 * Plays a list of YouTube videos passed in the starting intent, and adds next/previous, loop,
 * favourite, share, a sleep timer and saving the current video to stored playlists. onCreate reads
 * the list and the start index, builds the views and requests the player asynchronously; the
 * player callbacks then load videos and keep the title, favourite and play icons in step. The
 * index videoPosition is shared state: buttons, the menu callback and the end-of-video listener
 * change it, and the blur task, refreshTitle and the database calls read whatever it holds when
 * they run. Until initialization succeeds mYouTubePlayer is null, so player actions check it
 * first.
 */
package com.selmenix.videoplay;

import android.content.Context;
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
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

/**
 * Serves as the player's initialization listener and as the one click handler for every button;
 * onClick dispatches by view id.
 */
public class YouTubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        View.OnClickListener {

    /**
     * Request code for the recovery dialog; onActivityResult matches it to retry initialization.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Set from the player's fullscreen callback and read by onBackPressed, which leaves fullscreen
     * instead of finishing while it is true.
     */
    public static boolean isFullScreenYt = false;
    private YouTubePlayerView youTubeView;
    private RecyclerView rvVideosMenu;
    private VideosMenuAdapter mAdapter;
    /**
     * Null until onInitializationSuccess runs, which is why play, next, previous and
     * onVideoMenuClick return early on null.
     */
    public YouTubePlayer mYouTubePlayer;

    private RelativeLayout rlVideosMenu;
    public ImageView ivFavourite, ivPlayPause;
    private ImageView ivBackToPlaylist, ivNextVideo, ivPreviousVideo, ivLoop, ivVideosMenu, ivShareVideo, ivMenu;
    private TextView tvCurrentVideoTime, tvTotalVideoTime, tvVideoName, tvChannelName, tvSleepAlarm, tvCancelSleep, tvOkSleep;
    public ListView lvSnoozeTime;

    private LinearLayout llSleepTimer, llOuterPlaylist, llCustomPlaylist;

    /**
     * sleepHandler holds only the delayed pause posted by the sleep timer, so
     * removeCallbacksAndMessages(null) on it cancels exactly that; both handlers are cleared in
     * onDestroy.
     */
    private Handler sleepHandler, handler;

    public MyDatabase myDatabase;
    /**
     * Cached rows from the database, loaded in initView and reloaded after a playlist is created
     * or a video is added; ivMenu builds the picker from this cache, not from a fresh query.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();
    private TextView tvNewPlaylist, tvCancelCreatePlaylist, tvAddCreatePlaylist, tvSaveFav;
    private View addPlaylistBlank;
    private RelativeLayout rlPlaylistName;
    private EditText etPlaylistName;

    public Utility utility;
    /**
     * videoPosition indexes videosArr and must stay within 0..size-1; sleepTime is the picked
     * timer in minutes, where 0 means nothing has been picked yet.
     */
    public int videoPosition, sleepTime = 0;
    /**
     * When true, the end of the last video wraps playback back to the first one.
     */
    public boolean isVideoInLoop = false;
    private boolean seekbarChange = false;
    /**
     * Holds the timer choices as the strings "5" through "30", filled by setTimeArr and parsed
     * back to int on selection.
     */
    public ArrayList<String> timeArr = new ArrayList<>();
    public ArrayList<VideoBean> videosArr = new ArrayList<>();

    /**
     * <p>
     * Called when the activity is starting. Responsible for initializing
     * the UI.
     *
     * @param savedInstanceState The Bundle that contains the data supplied in onSaveInstanceState(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        Utility.isInSleepMode = false;
        // The intent must carry a non-empty ALL_VIDEOS list and, if VIDEO_POSITION is given, a
        // valid index into it, since initView reads videosArr.get(videoPosition) at once.
        videosArr = (ArrayList<VideoBean>) getIntent().getSerializableExtra("ALL_VIDEOS");
        videoPosition = getIntent().getIntExtra("VIDEO_POSITION", 0);

        // initView runs before the player is requested, so the title, menu and background are
        // ready while the player loads.
        initView();
        youTubeView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the result arrives later in onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubeView.initialize(Utility.YOUTUBE_API_KEY, this);
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The first video is loaded only on a fresh initialization; a restored player goes on
        // with its own. The listeners are attached to either.
        mYouTubePlayer = player;
        if (!wasRestored) {
            mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
        }
        mYouTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        // Only onVideoStarted and onVideoEnded act; the other callbacks are left empty.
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
                // Fires on every start, including those caused by next, previous and the menu, so
                // the title and the recently played record follow the video actually playing.
                refreshTitle();
            }

            @Override
            public void onVideoEnded() {
                // Auto-advance: with 3 videos, the end of index 1 loads index 2; the end of index
                // 2 loads index 0 only if looping is on, otherwise playback stops there.
                if (videoPosition != videosArr.size() - 1) {
                    videoPosition++;
                    mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
                    // The background is re-blurred from the new video's thumbnail; the task reads
                    // videoPosition when it runs, after the increment above.
                    new LoadBlurredBitmap().execute();
                } else if (isVideoInLoop) {
                    videoPosition = 0;
                    mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
                    new LoadBlurredBitmap().execute();
                }
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
            }
        });
        mYouTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                // Keeps the icons in step with the player, including playback started from the
                // player's own controls.
                ivPlayPause.setImageResource(R.drawable.notification_pause_press);
                if (videosArr.get(videoPosition).isSaved()) {
                    ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
                } else {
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
            public void onSeekTo(int i) {
            }
        });
        mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullScreen) {
                // Recorded for onBackPressed; the call back into the player keeps its fullscreen
                // state matching the request.
                isFullScreenYt = isFullScreen;
                mYouTubePlayer.setFullscreen(isFullScreen);
            }
        });

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // A recoverable error shows the library's dialog, whose result comes back through
        // onActivityResult with RECOVERY_DIALOG_REQUEST; any other error is only reported in a
        // long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Initializes the player if available
     *
     * @param requestCode int: The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  int: The integer result code returned by the child activity through its setResult().
     * @param data        Intent: An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retries initialization on the same view whatever the result code, so the success or
            // failure callback runs again.
            getYouTubePlayerProvider().initialize(Utility.YOUTUBE_API_KEY, this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The YouTubePlayerView itself is the Provider, so this returns the same view found in
        // onCreate.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    /**
     * Performs the initialization of view objects along with setting of onClickListeners
     */
    private void initView() {

        // Both handlers are created on the main thread, so their posted runnables run there too.
        handler = new Handler();
        sleepHandler = new Handler();
        utility = new Utility();
        myDatabase = new MyDatabase(this);

        // Started before the views below are found; its onPreExecute runs at once on this thread
        // and needs only ivYTActivityBg, which setContentView has already inflated.
        new LoadBlurredBitmap().execute();

        tvVideoName = findViewById(R.id.tvVideoName);
        tvVideoName.setText(videosArr.get(videoPosition).getTitle());

        tvChannelName = findViewById(R.id.tvChannelName);
        tvChannelName.setText(videosArr.get(videoPosition).getChannelTitle());

        ivBackToPlaylist = findViewById(R.id.ivBackToPlaylist);
        ivBackToPlaylist.setOnClickListener(this);

        ivPlayPause = findViewById(R.id.ivPlayPause);
        ivPlayPause.setOnClickListener(this);

        ivNextVideo = findViewById(R.id.ivNextVideo);
        ivNextVideo.setOnClickListener(this);

        ivPreviousVideo = findViewById(R.id.ivPreviousVideo);
        ivPreviousVideo.setOnClickListener(this);

        ivLoop = findViewById(R.id.ivLoop);
        ivLoop.setOnClickListener(this);

        tvCurrentVideoTime = findViewById(R.id.tvCurrentVideoTime);
        tvTotalVideoTime = findViewById(R.id.tvTotalVideoTime);

        ivVideosMenu = findViewById(R.id.ivVideosMenu);
        ivVideosMenu.setOnClickListener(this);

        rlVideosMenu = findViewById(R.id.rlVideosMenu);
        rvVideosMenu = findViewById(R.id.rvVideosMenu);

        mAdapter = new VideosMenuAdapter(this, videosArr, "YouTubeVideoActivity");
        rvVideosMenu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvVideosMenu.setItemAnimator(new DefaultItemAnimator());
        rvVideosMenu.setAdapter(mAdapter);

        ivFavourite = findViewById(R.id.ivFavourite);
        ivFavourite.setOnClickListener(this);

        tvSleepAlarm = findViewById(R.id.tvSleepAlarm);
        tvSleepAlarm.setOnClickListener(this);

        ivShareVideo = findViewById(R.id.ivShareVideo);
        ivShareVideo.setOnClickListener(this);

        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);

        llOuterPlaylist = findViewById(R.id.llOuterPlaylist);
        tvNewPlaylist = findViewById(R.id.tvNewPlaylist);
        tvNewPlaylist.setOnClickListener(this);

        rlPlaylistName = findViewById(R.id.rlPlaylistName);
        etPlaylistName = findViewById(R.id.etPlaylistName);

        addPlaylistBlank = findViewById(R.id.addPlaylistBlank);
        addPlaylistBlank.setOnClickListener(this);

        llCustomPlaylist = findViewById(R.id.llCustomPlaylist);
        tvCancelCreatePlaylist = findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);
        tvAddCreatePlaylist = findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);
        tvSaveFav = findViewById(R.id.tvSaveFav);
        tvSaveFav.setOnClickListener(this);

        lvSnoozeTime = findViewById(R.id.lvSnoozeTime);
        llSleepTimer = findViewById(R.id.llSleepTimer);
        // timeArr must be filled before the adapter is built from it.
        setTimeArr();
        lvSnoozeTime.setAdapter(new SnoozeAdapter(this, timeArr));
        lvSnoozeTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked string becomes minutes, e.g. row 2 holds "15", so sleepTime becomes
                // 15.
                sleepTime = Integer.parseInt(timeArr.get(position));
                // Highlights the picked row gray and paints every other row white, looping over
                // the ListView's current children.
                for (int i = 0; i < lvSnoozeTime.getChildCount(); i++) {
                    if (position == i) {
                        lvSnoozeTime.getChildAt(i).setBackgroundColor(Color.GRAY);
                    } else {
                        lvSnoozeTime.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                }
            }
        });
        tvCancelSleep = findViewById(R.id.tvCancelSleep);
        tvCancelSleep.setOnClickListener(this);
        tvOkSleep = findViewById(R.id.tvOkSleep);
        tvOkSleep.setOnClickListener(this);

        // Loaded once here; later refreshes happen only after adding to or creating a playlist.
        allPlaylists = myDatabase.getAllCustomPlaylistsName();
    }

    private void setTimeArr() {
        // Produces six entries: 5, 10, 15, 20, 25 and 30.
        for (int i = 5; i <= 30; i += 5) {
            timeArr.add(i + "");
        }
    }

    /**
     * Called when a view has been clicked
     *
     * @param v View: The view that was clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackToPlaylist:
                finish();
                break;
            case R.id.ivPlayPause:
                // The player may not be ready yet; the tap is ignored until it is.
                if (mYouTubePlayer == null) {
                    return;
                }
                if (mYouTubePlayer.isPlaying()) {
                    mYouTubePlayer.pause();
                    // The icon is set at once; onPlaying and onPaused set the same icons again
                    // when the player reports the change.
                    ivPlayPause.setImageResource(R.drawable.notification_play_press);
                } else {
                    mYouTubePlayer.play();
                    ivPlayPause.setImageResource(R.drawable.notification_pause_press);
                }
                break;
            case R.id.ivNextVideo:
                if (mYouTubePlayer == null) {
                    return;
                }
                // Next always wraps, unlike auto-advance, which wraps only when looping: with 4
                // videos, next from index 3 goes to 0.
                if (videoPosition != videosArr.size() - 1) {
                    videoPosition++;
                } else {
                    videoPosition = 0;
                }
                mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
                // Titles are set here at once and again by refreshTitle when the video starts.
                tvVideoName.setText(videosArr.get(videoPosition).getTitle());
                tvChannelName.setText(videosArr.get(videoPosition).getChannelTitle());
                break;
            case R.id.ivPreviousVideo:
                if (mYouTubePlayer == null) {
                    return;
                }
                // Previous wraps the other way: from index 0 with 4 videos it goes to 3.
                if (videoPosition != 0) {
                    videoPosition--;
                } else {
                    videoPosition = videosArr.size() - 1;
                }
                mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
                tvVideoName.setText(videosArr.get(videoPosition).getTitle());
                tvChannelName.setText(videosArr.get(videoPosition).getChannelTitle());
                break;
            case R.id.ivLoop:
                // Only flips the flag and the icon; the flag is read when a video ends.
                if (!isVideoInLoop) {
                    isVideoInLoop = true;
                    ivLoop.setImageResource(R.drawable.ic_repeat_one);
                } else {
                    isVideoInLoop = false;
                    ivLoop.setImageResource(R.drawable.ic_repeat);
                }
                break;

            case R.id.ivVideosMenu:
                // The video list and the player share the screen; showing one hides the other.
                if (rlVideosMenu.getVisibility() == View.VISIBLE) {
                    rlVideosMenu.setVisibility(View.GONE);
                    youTubeView.setVisibility(View.VISIBLE);
                } else {
                    rlVideosMenu.setVisibility(View.VISIBLE);
                    youTubeView.setVisibility(View.GONE);
                }
                break;

            case R.id.ivFavourite:
                if (videosArr.get(videoPosition).isSaved()) {
                    videosArr.get(videoPosition).setSaved(false);
                    ivFavourite.setImageResource(R.drawable.outline_favorite_border_white_24);
                    // The delete is keyed by the video id and the default list name, under which
                    // addToFavourites stores the video.
                    myDatabase.deleteFromFavourites(videosArr.get(videoPosition).getVideoID(), DatabaseConstants.defaultCustomListName);
                } else {
                    // The database write comes before the flag and icon change.
                    myDatabase.addToFavourites(videosArr.get(videoPosition));
                    videosArr.get(videoPosition).setSaved(true);
                    ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
                }
                break;

            case R.id.tvSleepAlarm:
                // With no timer on, the tap opens the picker; with one on, it cancels it by
                // clearing the shared flag, restoring the icon and dropping the pending pause.
                if (!Utility.isInSleepMode) {
                    llSleepTimer.setVisibility(View.VISIBLE);
                } else {
                    Utility.isInSleepMode = false;
                    tvSleepAlarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.outline_alarm_add_white_36, 0, 0, 0);
                    sleepHandler.removeCallbacksAndMessages(null);
                }
                // Either way the playlist panel is closed, so the two panels never show together.
                llOuterPlaylist.setVisibility(View.GONE);
                break;
            case R.id.tvCancelSleep:
                llSleepTimer.setVisibility(View.GONE);
                break;
            case R.id.tvOkSleep:
                // Nothing is set until a duration has been picked.
                if (sleepTime == 0) {
                    break;
                }
                Utility.isInSleepMode = true;
                tvSleepAlarm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.outline_alarm_on_white_36, 0, 0, 0);
                // Minutes to milliseconds: 15 minutes gives 15 × 60 × 1000 = 900000.
                int sleepMillis = sleepTime * 60 * 1000;
                // Pauses once after the delay; the player is checked again because it may still be
                // null.
                sleepHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mYouTubePlayer != null) {
                            mYouTubePlayer.pause();
                        }
                    }
                }, sleepMillis);
                // sleepTime keeps its value, so a later OK without a new pick reuses the last
                // duration.
                llSleepTimer.setVisibility(View.GONE);
                break;
            case R.id.ivShareVideo:
                utility.shareVideo(this, videosArr.get(videoPosition).getVideoID());
                break;
            case R.id.ivMenu:
                // Old rows are removed first so reopening the panel does not duplicate them.
                llCustomPlaylist.removeAllViews();
                llOuterPlaylist.setVisibility(View.VISIBLE);
                for (int i = 0; i < allPlaylists.size(); i++) {
                    addPlaylistNames(allPlaylists.get(i).getPlaylistName(), allPlaylists.get(i).getPlaylistVideosCount());
                }
                break;
            case R.id.tvNewPlaylist:
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                llOuterPlaylist.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvAddCreatePlaylist:
                // Only a name that passes validatePlaylistName is used; otherwise nothing happens
                // and the panel stays open.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())) {
                    // The playlist row is created before the video is added to it by name.
                    myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(), false, "", false);
                    myDatabase.addVideoToCustomPlaylist(videosArr.get(videoPosition), etPlaylistName.getText().toString());
                    utility.showToast(this, getResources().getString(R.string.addTo) + " " + etPlaylistName.getText().toString() + " " + getResources().getString(R.string.success));
                    rlPlaylistName.setVisibility(View.GONE);
                    llOuterPlaylist.setVisibility(View.GONE);
                    llCustomPlaylist.removeAllViews();
                    // Reloaded so the new playlist shows, with its count, the next time the panel
                    // opens.
                    allPlaylists = myDatabase.getAllCustomPlaylistsName();
                    // Hides the keyboard opened for the name field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");
                }
                break;
            case R.id.tvSaveFav:
                // Adds to the default list through the same method used for named playlists.
                myDatabase.addVideoToCustomPlaylist(videosArr.get(videoPosition), DatabaseConstants.defaultCustomListName);
                utility.showToast(this, getResources().getString(R.string.addTo) + " " + getResources().getString(R.string.my_favorite) + " " + getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                llCustomPlaylist.removeAllViews();
                break;

            // The blank view around the panel dismisses it.
            case R.id.addPlaylistBlank:
                llOuterPlaylist.setVisibility(View.GONE);
                llCustomPlaylist.removeAllViews();
                break;
        }
    }

    /**
     * Make a dynamic object of custom_playlist.xml
     *
     * @param playlistName String: Name of custom playlist
     * @param playlistVideosCount int: Number of videos in that custom playlist
     */
    private void addPlaylistNames(final String playlistName, int playlistVideosCount) {
        // Inflated with the container as parent for its layout params but not attached, then added
        // once below.
        View rowView = LayoutInflater.from(this).inflate(R.layout.custom_playlist, llCustomPlaylist, false);
        TextView tv = rowView.findViewById(R.id.tvCustomPlaylistName);
        tv.setText(playlistName);
        tv = rowView.findViewById(R.id.tvCustomPlaylistCount);
        // Shows the count followed by the songs string, e.g. "3 " plus that text.
        tv.setText(playlistVideosCount + " " + getResources().getString(R.string.songs));

        LinearLayout llPlaylistDetails = rowView.findViewById(R.id.llPlaylistDetails);
        llCustomPlaylist.addView(rowView);
        // Consumes every touch event, so only ACTION_UP adds the video.
        llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a tap that ends on the row adds; a scroll of the list cancels it.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                myDatabase.addVideoToCustomPlaylist(videosArr.get(videoPosition), playlistName);
                utility.showToast(YouTubeVideoActivity.this, getResources().getString(R.string.addTo) + " " + playlistName + " " + getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                // The cache is cleared and replaced by a new query so the counts shown next time
                // include this addition.
                allPlaylists.clear();
                llCustomPlaylist.removeAllViews();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();
                return true;
            }
        });


    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending runnables so the delayed sleep pause cannot run after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        sleepHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called on resuming to the previous page from Video Menu
     *
     * @param position int: Position of video on which user clicked
     */
    public void onVideoMenuClick(int position) {
        if (mYouTubePlayer == null) {
            return;
        }
        // The index changes before loading; the title and favourite icon update when
        // onVideoStarted calls refreshTitle.
        videoPosition = position;
        rlVideosMenu.setVisibility(View.GONE);
        youTubeView.setVisibility(View.VISIBLE);
        mYouTubePlayer.loadVideo(videosArr.get(videoPosition).getVideoID());
    }

    public int getCurrentVideo() {
        // The index into videosArr of the video currently selected.
        return videoPosition;
    }

    public void refreshTitle() {
        // Reads the video at the current index, so it must run after videoPosition is updated.
        tvVideoName.setText(videosArr.get(videoPosition).getTitle());
        tvChannelName.setText(videosArr.get(videoPosition).getChannelTitle());

        if (videosArr.get(videoPosition).isSaved()) {
            ivFavourite.setImageResource(R.drawable.outline_favorite_white_24);
        } else {
            ivFavourite.setImageResource(R.drawable.outline_favorite_border_white_24);
        }
        // Each call records a play, so every start of a video adds to recently played.
        myDatabase.addToRecentlyPlayed(videosArr.get(videoPosition));

    }

    @Override
    public void onBackPressed() {
        // While fullscreen, back only leaves fullscreen; otherwise the default back finishes the
        // activity.
        if (isFullScreenYt) {
            mYouTubePlayer.setFullscreen(false);
        } else
            super.onBackPressed();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Blurs the current video's thumbnail off the main thread and shows it as the background,
     * scaled to the view's size.
     */
    private class LoadBlurredBitmap extends AsyncTask<Void, Void, Bitmap> {

        ImageView ivYTActivityBg;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, before the background work starts.
            ivYTActivityBg = findViewById(R.id.ivYTActivityBg);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Runs in the background; videoPosition is read when this executes, not when the task
            // was created.
            return utility.blur(YouTubeVideoActivity.this, videosArr.get(videoPosition).getThumbnailUrl());
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On a null result the background is left as it was.
            if (bitmap != null) {
                ViewTreeObserver vto = ivYTActivityBg.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // Waits for a layout pass so the view has its real size; the listener
                        // removes itself so the scaling runs once per task.
                        int finalHeight = ivYTActivityBg.getHeight();
                        int finalWidth = ivYTActivityBg.getWidth();
                        ivYTActivityBg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Scaled to exactly the view's width and height, with filtering off.
                        ivYTActivityBg.setImageBitmap(Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, false));
                    }
                });
            }
        }
    }
}
