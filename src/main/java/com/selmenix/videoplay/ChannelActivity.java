/*
 * Lists up to 50 of one YouTube channel's newest videos and lets the user save the channel, add
 * single videos to playlists, share them or play them. onCreate reads the channel id, name and
 * thumbnail from the intent and builds the views in initView. It then starts a Volley search whose
 * response fills videosListBean and videosList, sets the adapter and flags videos already saved as
 * favourites. Per-video actions start at onEditClick, which records selectedPosition and opens the
 * edit box; the click handlers then act on videosList at that index. onDestroy cancels the tagged
 * search request.
 */
package com.selmenix.videoplay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selmenix.videoplay.adapter.PlaylistAdapter;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Parser;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChannelActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout adContainer;
    private View addPlaylistBlank;
    /**
     * Custom playlists from MyDatabase. They are reloaded in initView, in onEditClick and after a
     * picker row adds a video, and read when the picker is built.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();
    /**
     * Channel id from the PlayListID extra. It is used in the search URL, in the saved-video
     * lookup and as the saved playlist's id.
     */
    public String channelID;
    private EditText etPlaylistName;
    private ImageView ivBackToMusic;
    private ImageView ivSave;
    public LinearLayout llCustomPlaylist;
    public LinearLayout llOuterPlaylist;
    private String channelName;
    public PlaylistAdapter mAdapter;
    public MyDatabase myDatabase;
    public RecyclerView recyclerView;
    public RelativeLayout rlEditBox;
    private RelativeLayout rlPlaylistName;
    /**
     * Index into videosList of the video whose edit box is open. The create, favourite, share and
     * row-touch actions read it, so onEditClick must set it first.
     */
    public int selectedPosition;
    private String thumbnailUrl;
    private TextView tvAddCreatePlaylist;
    private TextView tvAddToPlaylist;
    private TextView tvCancelCreatePlaylist;
    private TextView tvNewPlaylist;
    private TextView tvPlaylistName;
    public TextView tvPlaylistPlayAll;
    private TextView tvRemove;
    private TextView tvSaveFav;
    private TextView tvShare;
    private TextView tvVideoName;
    public Utility utility;
    /**
     * Empty until the search response replaces it, so play-all and save see no videos before then.
     */
    public List<VideoBean> videosList = new ArrayList();
    public VideosListBean videosListBean;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        this.thumbnailUrl = getIntent().getStringExtra("Thumbnail");
        this.channelID = getIntent().getStringExtra("PlayListID");
        this.channelName = getIntent().getStringExtra("PlayListName");
        this.adContainer = (LinearLayout) findViewById(R.id.banner_container);
        // initView must run before the request, because the response handler uses recyclerView and
        // tvPlaylistPlayAll.
        initView();
        callVideoListApi();
    }

    private void callVideoListApi() {
        // Searches the channel's items newest first; maxResults=50 caps one response at 50
        // entries.
        String httpUrl = Utility.YOUTUBE_API_ROOT + "youtube/v3/search?key=" + Utility.YOUTUBE_API_KEY + "&channelId=" + this.channelID + "&part=snippet,id&order=date&maxResults=50";
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        // The dialog covers the screen until the response or error handler dismisses it.
        loadingDialog.show();
        // Requests carry the tag "channel_req", by which onDestroy cancels them.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, httpUrl, null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                // The parser gets the channel id along with the JSON; videosList and totalSongs
                // are then read from the resulting bean.
                ChannelActivity.this.videosListBean = new Parser().parseChannelsList(response, ChannelActivity.this.channelID);
                ChannelActivity.this.videosList = ChannelActivity.this.videosListBean.getVideosArr();
                ChannelActivity.this.totalSongs = ChannelActivity.this.videosListBean.getTotalSongs();
                ChannelActivity.this.mAdapter = new PlaylistAdapter(ChannelActivity.this, ChannelActivity.this.videosList, "ChannelActivity");
                ChannelActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(ChannelActivity.this.getApplicationContext()));
                ChannelActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                ChannelActivity.this.recyclerView.setAdapter(ChannelActivity.this.mAdapter);
                // Example: with 12 videos the label is the playAll string, then " ( 12 ", the
                // songs string and " )".
                ChannelActivity.this.tvPlaylistPlayAll.setText(ChannelActivity.this.getResources().getString(R.string.playAll) + " ( " + ChannelActivity.this.videosList.size() + " " + ChannelActivity.this.getResources().getString(R.string.songs) + " )");
                // Saved flags are set on the bean's video list after the adapter is attached.
                ChannelActivity.this.checkAndStoreSavedVideos();
                // The dialog is dismissed on both the success and error paths. On error, no
                // adapter is set and videosList stays empty.
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                loadingDialog.dismiss();
            }
        }), "channel_req");
    }

    /**
     * For each favourite saved for this channel, scans the loaded videos and flags the first one
     * whose id matches. break stops at that first match, so a repeated id later in the list stays
     * unflagged. Work grows as favourites times videos; 10 saved and 50 loaded means up to 500
     * comparisons. Nothing happens when no bean has loaded or no favourites exist, and any
     * exception, such as a null video id, is printed and swallowed.
     */
    public void checkAndStoreSavedVideos() {
        MyDatabase dataBaseAdapter = new MyDatabase(this);
        ArrayList<VideoBean> savedFavList = dataBaseAdapter.getChannelFavouriteVideos(this.channelID);
        try {
            if (this.videosListBean != null && savedFavList != null && savedFavList.size() > 0) {
                for (int i = 0; i < savedFavList.size(); i++) {
                    String savedVideoId = savedFavList.get(i).getVideoID();
                    for (int k = 0; k < this.videosListBean.getVideosArr().size(); k++) {
                        if (this.videosListBean.getVideosArr().get(k).getVideoID().equals(savedVideoId)) {
                            this.videosListBean.getVideosArr().get(k).setSaved(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Total reported by the parsed bean; the play-all label counts videosList.size() instead.
     */
    public int totalSongs;

    /**
     * Passes the whole video array and the tapped index. videosListBean must already be loaded, or
     * this throws.
     */
    public void onVideoClick(int position) {
        Intent intent = new Intent(this, YouTubeVideoActivity.class);
        intent.putExtra("ALL_VIDEOS", this.videosListBean.getVideosArr());
        intent.putExtra("VIDEO_POSITION", position);
        startActivity(intent);
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels the search by its tag, so its callbacks are not delivered to a destroyed
        // activity.
        AppController.getInstance().cancelPendingRequests("channel_req");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the blank area closes the playlist picker and drops its rows.
            case R.id.addPlaylistBlank:
                this.llOuterPlaylist.setVisibility(View.GONE);
                this.llCustomPlaylist.removeAllViews();
                return;
            case R.id.ivBackToMusic:
                finish();
                return;
            case R.id.ivSave:
                // Toggles the channel's saved state. A result other than -1 is treated as a new
                // save, and every loaded video is added to favourites under the channel name. -1
                // is treated as already saved, so the playlist entry is removed and, if that
                // succeeds, each video is removed too. If the list has not loaded yet, only the
                // playlist entry changes.
                if (this.myDatabase.addToMyPlaylist(this.channelName, true, this.channelID, true) != -1) {
                    this.utility.showToast(this, getResources().getString(R.string.saveSuccess));
                    this.ivSave.setImageResource(R.drawable.outline_saved_24);
                    for (int i = 0; i < this.videosList.size(); i++) {
                        this.myDatabase.addVideosToFavourites(this.videosList.get(i), this.channelName);
                    }
                    return;
                } else if (this.myDatabase.removeFromMyPlaylist(this.channelName)) {
                    this.utility.showToast(this, getResources().getString(R.string.removeSuccess));
                    this.ivSave.setImageResource(R.drawable.outline_save_white_24);
                    for (int i = this.videosList.size() - 1; i >= 0; i--) {
                        this.myDatabase.removeVideosFromFavourites(this.videosList.get(i), this.channelName);
                    }
                    return;
                } else {
                    return;
                }
            case R.id.rlEditBox:
                this.rlEditBox.setVisibility(View.GONE);
                return;
            case R.id.tvAddCreatePlaylist:
                // An invalid name does nothing and leaves the name box open for correction.
                if (this.utility.validatePlaylistName(this.etPlaylistName.getText().toString())) {
                    // Creates a custom, non-channel playlist with an empty id, then adds the
                    // selected video to it.
                    this.myDatabase.addToMyPlaylist(this.etPlaylistName.getText().toString(), false, "", true);
                    this.myDatabase.addVideoToCustomPlaylist(this.videosList.get(this.selectedPosition), this.etPlaylistName.getText().toString());
                    this.utility.showToast(this, getResources().getString(R.string.addTo) + " " + this.etPlaylistName.getText().toString() + " " + getResources().getString(R.string.success));
                    this.rlPlaylistName.setVisibility(View.GONE);
                    this.llOuterPlaylist.setVisibility(View.GONE);
                    this.rlEditBox.setVisibility(View.GONE);
                    this.llCustomPlaylist.removeAllViews();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.etPlaylistName.getWindowToken(), 0);
                    this.etPlaylistName.setText("");
                    return;
                }
                return;
            case R.id.tvAddToPlaylist:
                // Rows are appended to llCustomPlaylist, emptied first.
                this.llOuterPlaylist.setVisibility(View.VISIBLE);
                this.llCustomPlaylist.removeAllViews();
                for (int i = 0; i < this.allPlaylists.size(); i++) {
                    addPlaylistNames(this.allPlaylists.get(i).getPlaylistName(), this.allPlaylists.get(i).getPlaylistVideosCount());
                }
                return;
            case R.id.tvCancelCreatePlaylist:
                this.rlPlaylistName.setVisibility(View.GONE);
                this.etPlaylistName.setText("");
                return;
            case R.id.tvNewPlaylist:
                this.rlPlaylistName.setVisibility(View.VISIBLE);
                return;
            case R.id.tvPlaylistPlayAll:
                // Does nothing with an empty list. Otherwise playback starts at the first video,
                // with the whole bean and the thumbnail passed along.
                if (this.videosList.size() > 0) {
                    Intent iToYoutubeVideo = new Intent(this, YouTubePlaylistActivity.class);
                    iToYoutubeVideo.putExtra("VIDEO_ID", this.videosList.get(0).getVideoID());
                    iToYoutubeVideo.putExtra("TITLE", this.videosList.get(0).getTitle());
                    iToYoutubeVideo.putExtra("CHANNEL_TITLE", this.videosList.get(0).getChannelTitle());
                    iToYoutubeVideo.putExtra("VIDEOS_LIST_BEAN", this.videosListBean);
                    iToYoutubeVideo.putExtra("VIDEO_POSITION", 0);
                    iToYoutubeVideo.putExtra("THUMB_URL", this.thumbnailUrl);
                    startActivity(iToYoutubeVideo);
                    return;
                }
                return;
            case R.id.tvSaveFav:
                // Adds the selected video to the default custom list and closes both panels.
                this.myDatabase.addVideoToCustomPlaylist(this.videosList.get(this.selectedPosition), DatabaseConstants.defaultCustomListName);
                this.llOuterPlaylist.setVisibility(View.GONE);
                this.rlEditBox.setVisibility(View.GONE);
                return;
            case R.id.tvShare:
                this.rlEditBox.setVisibility(View.GONE);
                // Closes the edit box before handing the video id to the share helper.
                this.utility.shareVideo(this, this.videosList.get(this.selectedPosition).getVideoID());
                return;
            default:
                return;
        }
    }


    /**
     * Inflated without attaching (false) and added to llCustomPlaylist at the end, so the layout
     * params come from that parent. Each row shows the name and a count such as "3 " plus the
     * songs string.
     */
    private void addPlaylistNames(final String playlistName, int playlistCount) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_playlist, this.llCustomPlaylist, false);
        ((TextView) view.findViewById(R.id.tvCustomPlaylistName)).setText(playlistName);
        ((TextView) view.findViewById(R.id.tvCustomPlaylistCount)).setText(playlistCount + " " + getResources().getString(R.string.songs));
        ((LinearLayout) view.findViewById(R.id.llPlaylistDetails)).setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes the touch; only its end (ACTION_UP) adds. After adding, the
            // row views are cleared and allPlaylists is reloaded so counts are current the next
            // time the list opens.
            public boolean onTouch(View view, MotionEvent event) {
                // Returning true for ACTION_DOWN is also what keeps the gesture's later events,
                // including ACTION_UP, coming to this listener.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // The captured playlistName picks the target playlist, and selectedPosition picks
                // the video.
                ChannelActivity.this.myDatabase.addVideoToCustomPlaylist(ChannelActivity.this.videosList.get(ChannelActivity.this.selectedPosition), playlistName);
                ChannelActivity.this.utility.showToast(ChannelActivity.this, ChannelActivity.this.getResources().getString(R.string.song_added_successfully) + " " + playlistName + " " + ChannelActivity.this.getResources().getString(R.string.success));
                ChannelActivity.this.llOuterPlaylist.setVisibility(View.GONE);
                ChannelActivity.this.rlEditBox.setVisibility(View.GONE);
                ChannelActivity.this.allPlaylists.clear();
                ChannelActivity.this.llCustomPlaylist.removeAllViews();
                // Replaces the list with a fresh query; the clear above only empties the old
                // instance.
                ChannelActivity.this.allPlaylists = ChannelActivity.this.myDatabase.getAllCustomPlaylistsName();
                return true;
            }
        });
        this.llCustomPlaylist.addView(view);
    }

    private void initView() {
        this.utility = new Utility();
        this.myDatabase = new MyDatabase(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.ivBackToMusic = (ImageView) findViewById(R.id.ivBackToMusic);
        this.ivBackToMusic.setOnClickListener(this);
        this.tvPlaylistPlayAll = (TextView) findViewById(R.id.tvPlaylistPlayAll);
        this.tvPlaylistPlayAll.setOnClickListener(this);
        this.tvPlaylistName = (TextView) findViewById(R.id.tvPlayListName);
        this.tvPlaylistName.setText(this.channelName);
        this.ivSave = (ImageView) findViewById(R.id.ivSave);
        this.ivSave.setOnClickListener(this);
        // Probes the saved state by trying an insert, and -1 is taken as already saved. Any other
        // result means this call inserted the entry, so it is removed again to leave the database
        // unchanged, and the unsaved icon is shown.
        if (this.myDatabase.addToMyPlaylist(this.channelName, true, this.channelID, true) == -1) {
            this.ivSave.setImageResource(R.drawable.outline_saved_24);
        } else {
            this.myDatabase.removeFromMyPlaylist(this.channelName);
            this.ivSave.setImageResource(R.drawable.outline_save_white_24);
        }
        this.rlEditBox = (RelativeLayout) findViewById(R.id.rlEditBox);
        this.tvVideoName = (TextView) findViewById(R.id.tvVideoName);
        this.rlEditBox.setOnClickListener(this);
        this.tvRemove = (TextView) findViewById(R.id.tvRemove);
        this.tvShare = (TextView) findViewById(R.id.tvShare);
        this.tvShare.setOnClickListener(this);
        this.tvAddToPlaylist = (TextView) findViewById(R.id.tvAddToPlaylist);
        this.tvAddToPlaylist.setOnClickListener(this);
        this.llOuterPlaylist = (LinearLayout) findViewById(R.id.llOuterPlaylist);
        this.addPlaylistBlank = findViewById(R.id.addPlaylistBlank);
        this.addPlaylistBlank.setOnClickListener(this);
        this.llCustomPlaylist = (LinearLayout) findViewById(R.id.llCustomPlaylist);
        this.tvNewPlaylist = (TextView) findViewById(R.id.tvNewPlaylist);
        this.tvNewPlaylist.setOnClickListener(this);
        this.tvSaveFav = (TextView) findViewById(R.id.tvSaveFav);
        this.tvSaveFav.setOnClickListener(this);
        this.rlPlaylistName = (RelativeLayout) findViewById(R.id.rlPlaylistName);
        this.etPlaylistName = (EditText) findViewById(R.id.etPlaylistName);
        this.tvCancelCreatePlaylist = (TextView) findViewById(R.id.tvCancelCreatePlaylist);
        this.tvCancelCreatePlaylist.setOnClickListener(this);
        this.tvAddCreatePlaylist = (TextView) findViewById(R.id.tvAddCreatePlaylist);
        this.tvAddCreatePlaylist.setOnClickListener(this);
        // Loaded here so the picker has data even before onEditClick reloads it.
        this.allPlaylists = this.myDatabase.getAllCustomPlaylistsName();
    }

    /**
     * Entry point for per-video actions. It reloads playlists so counts are current, records the
     * position and opens the edit box titled with that video; tvRemove is hidden on this screen.
     */
    public void onEditClick(int position) {
        this.allPlaylists.clear();
        this.allPlaylists = this.myDatabase.getAllCustomPlaylistsName();
        this.selectedPosition = position;
        this.rlEditBox.setVisibility(View.VISIBLE);
        this.tvVideoName.setText(getResources().getString(R.string.song) + ": " + this.videosList.get(position).getTitle());
        this.tvRemove.setVisibility(View.GONE);
    }
}
