/*
 * Shows the videos of one remote playlist whose ID, name and thumbnail arrive as intent extras,
 * fetching one page of up to 50 items with a single Volley request and showing them through a
 * PlaylistAdapter in a RecyclerView. The response fills the shared videosListBean and videosList,
 * which onVideoClick, onEditClick and onClick all index by position, with onEditClick setting
 * selectedPosition for the edit-box actions. A local database records whether the whole playlist
 * is saved, its videos, and the custom playlists the user can add a video to. After each response,
 * videos found in the database are flagged as saved in the fetched list. The edit box, the
 * playlist chooser and the name-entry panel are overlays opened and closed by toggling their
 * visibility.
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

public class PlaylistActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Created anew in each successful response and null before the first one.
   */
  public PlaylistAdapter mAdapter;
  public RecyclerView recyclerView;

  public Utility utility;
  public MyDatabase myDatabase;
  /**
   * Thumbnail extra from the launching intent, passed unchanged to the player as THUMB_URL; it is
   * null when the extra is absent.
   */
  private String thumbnailUrl;
  public LinearLayout adContainer;
  /**
   * Custom playlists from the database, loaded in initView and reloaded by onEditClick and after a
   * chooser row tap; tvAddToPlaylist draws one row per entry.
   */
  public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();

  private TextView tvPlaylistName, tvVideoName;
  public TextView tvPlaylistPlayAll;
  private TextView tvRemove, tvSaveFav, tvShare, tvAddToPlaylist, tvNewPlaylist;
  private TextView tvCancelCreatePlaylist, tvAddCreatePlaylist;
  private ImageView ivSave, ivBackToMusic;
  public RelativeLayout rlEditBox;
  private RelativeLayout rlPlaylistName;
  private EditText etPlaylistName;
  public LinearLayout llOuterPlaylist, llCustomPlaylist;
  private View addPlaylistBlank;

  /**
   * Remote playlist ID from the intent, used both in the request URL and as the key when reading
   * this playlist's saved videos.
   */
  public String playListID;
  /**
   * Name used as the database key when the whole playlist is saved or removed and when its videos
   * are stored or removed.
   */
  private String playListName;

  /**
   * Parsed response, null until the first success, and sent whole to the player together with a
   * start position.
   */
  public VideosListBean videosListBean;
  /**
   * Starts empty so the play-all size check and the save loops work before any response; the
   * response replaces it with the bean's own list, which the adapter also holds.
   */
  public List<VideoBean> videosList = new ArrayList<>();
  /**
   * selectedPosition is the videosList index of the row whose edit box opened last, set only by
   * onEditClick; totalSongs is copied from the parsed bean.
   */
  public int selectedPosition, totalSongs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_playlist);
    // Extras are read before initView, which shows playListName in the header and uses it to
    // decide the save icon.
    this.thumbnailUrl = this.getIntent().getStringExtra("Thumbnail");
    this.playListID = this.getIntent().getStringExtra("PlayListID");
    this.playListName = this.getIntent().getStringExtra("PlayListName");
    this.adContainer = this.findViewById(R.id.banner_container);
    this.initView();
    // Runs after initView because the response handler uses recyclerView and tvPlaylistPlayAll,
    // which initView looks up.
    this.callVideoListApi();
  }

  public void onDestroy() {
    super.onDestroy();
    // Cancels a playlist request still queued under the same tag so its response is not delivered
    // after the activity is gone.
    AppController.getInstance().cancelPendingRequests("playlist_items_req");
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Requests the items of playListID from the YouTube Data API playlistItems endpoint, with a
   * progress dialog shown until the response or the error arrives.
   */
  private void callVideoListApi() {
    // maxResults=50 caps the page and no page token is sent, so only the first page of a longer
    // playlist is fetched.
    String url = Utility.YOUTUBE_API_ROOT + "youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=" + this.playListID + "&key=YOUR_YOUTUBE_API_KEY";
    // The dialog is local to this call and closed by whichever listener runs; a request cancelled
    // in onDestroy runs neither.
    final ProgressDialog pDialog = new ProgressDialog(this);
    pDialog.setMessage(this.getResources().getString(R.string.loading));
    pDialog.show();
    JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
      public void onResponse(JSONObject response) {
        Log.d("TAG", response.toString());
        // The list, the count and the adapter all come from this one bean, so later clicks index
        // the same objects the adapter shows.
        PlaylistActivity.this.videosListBean = (new Parser()).parseVideosList(response, PlaylistActivity.this.playListID);
        PlaylistActivity.this.videosList = PlaylistActivity.this.videosListBean.getVideosArr();
        PlaylistActivity.this.totalSongs = PlaylistActivity.this.videosListBean.getTotalSongs();
        PlaylistActivity.this.mAdapter = new PlaylistAdapter(PlaylistActivity.this, PlaylistActivity.this.videosList, "PlaylistActivity");
        // Layout manager, animator and adapter are set anew on every response.
        PlaylistActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(PlaylistActivity.this.getApplicationContext()));
        PlaylistActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        PlaylistActivity.this.recyclerView.setAdapter(PlaylistActivity.this.mAdapter);
        // The label counts videosList rather than totalSongs: 12 parsed items give the playAll
        // text, then ( 12, the songs text and ).
        PlaylistActivity.this.tvPlaylistPlayAll.setText(PlaylistActivity.this.getResources().getString(R.string.playAll) + " ( " + PlaylistActivity.this.videosList.size() + " " + PlaylistActivity.this.getResources().getString(R.string.songs) + " )");
        // Marks saved videos on the same VideoBean objects the adapter was just given.
        PlaylistActivity.this.checkAndStoreSavedVideos();
        pDialog.dismiss();
      }
    }, new Response.ErrorListener() {
      // On failure the list and the label keep their earlier state; only the dialog is dismissed.
      public void onErrorResponse(VolleyError error) {
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        pDialog.dismiss();
      }
    });
    // Tagged for onDestroy, which cancels it.
    AppController.getInstance().addToRequestQueue(jsonObjectReq, "playlist_items_req");
  }

  /**
   * Reads the videos saved under this playlist ID through a database handle local to this call,
   * and sets saved=true on each fetched video whose ID matches one of them. Each saved ID stops at
   * its first match, so if one ID appears twice in the fetched list only the first copy is
   * flagged. Nothing happens when no bean was parsed or nothing is saved; an exception, such as a
   * fetched video with a null ID, is printed and the remaining matches are skipped.
   */
  public void checkAndStoreSavedVideos() {
    MyDatabase myDatabase = new MyDatabase(this);
    ArrayList<VideoBean> savedVideosIDs = myDatabase.getPlayListFavouriteVideos(this.playListID);

    try {
      if (this.videosListBean != null && savedVideosIDs != null && savedVideosIDs.size() > 0) {

        // Traverse all saved IDs and check if they exist in latest video results
        for (int i = 0; i < savedVideosIDs.size(); i++) {
          String savedID = savedVideosIDs.get(i).getVideoID();

          // Traverse latest search results and match saved IDs
          for (int j = 0; j < this.videosListBean.getVideosArr().size(); j++) {
            if (this.videosListBean.getVideosArr().get(j).getVideoID().equals(savedID)) {
              this.videosListBean.getVideosArr().get(j).setSaved(true);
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
   * Opens the player at the tapped row with its ID, title and channel, plus the whole parsed bean
   * and the position; position must be a valid index into videosList or get throws.
   */
  public void onVideoClick(int position) {
    Intent intent = new Intent(this, YouTubePlaylistActivity.class);
    intent.putExtra("VIDEO_ID", this.videosList.get(position).getVideoID());
    intent.putExtra("TITLE", this.videosList.get(position).getTitle());
    intent.putExtra("CHANNEL_TITLE", this.videosList.get(position).getChannelTitle());
    intent.putExtra("VIDEOS_LIST_BEAN", this.videosListBean);
    intent.putExtra("VIDEO_POSITION", position);
    intent.putExtra("THUMB_URL", this.thumbnailUrl);
    this.startActivity(intent);
  }

  /**
   * Dispatches on the clicked view's ID; the save, share and add cases read videosList and
   * selectedPosition, so they rely on a response and, for share and add, an earlier onEditClick.
   */
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivBackToMusic:
        this.finish();
        break;
      case R.id.ivSave:
        // As in initView, a result other than -1 means the playlist was newly saved; -1 turns this
        // tap into removal.
        long val = this.myDatabase.addToMyPlaylist(this.playListName, true, this.playListID, false);
        if (val != -1) {
          this.utility.showToast(this, this.getResources().getString(R.string.saveSuccess));
          this.ivSave.setImageResource(R.drawable.outline_saved_24);
          // Each fetched video is stored under the playlist name, so saving before a response
          // arrives stores the playlist with no videos.
          for (int i = 0; i < this.videosList.size(); i++)
          {
            this.myDatabase.addVideosToFavourites(this.videosList.get(i), this.playListName);
          }
        } else {
          // Videos are removed, last to first, only when removing the playlist row by name reports
          // success.
          boolean delStatus = this.myDatabase.removeFromMyPlaylist(this.playListName);
          if (delStatus) {
            this.utility.showToast(this, this.getResources().getString(R.string.removeSuccess));
            this.ivSave.setImageResource(R.drawable.outline_save_white_24);
            for (int i = this.videosList.size() - 1; i >= 0; i--)
            {
              this.myDatabase.removeVideosFromFavourites(this.videosList.get(i), this.playListName);
            }
          }
        }
        break;
      case R.id.tvPlaylistPlayAll:
        // The size check keeps an empty or not-yet-loaded list from being indexed; play all
        // launches the player exactly as a tap on row 0 would.
        if (this.videosList.size() > 0) {
          Intent intent = new Intent(this, YouTubePlaylistActivity.class);
          intent.putExtra("VIDEO_ID", this.videosList.get(0).getVideoID());
          intent.putExtra("TITLE", this.videosList.get(0).getTitle());
          intent.putExtra("CHANNEL_TITLE", this.videosList.get(0).getChannelTitle());
          intent.putExtra("VIDEOS_LIST_BEAN", this.videosListBean);
          intent.putExtra("VIDEO_POSITION", 0);
          intent.putExtra("THUMB_URL", this.thumbnailUrl);
          this.startActivity(intent);
        }
        break;
      case R.id.rlEditBox:
        // A tap on the edit box itself closes it.
        this.rlEditBox.setVisibility(View.GONE);
        break;
        case R.id.addPlaylistBlank:
          // A tap outside the chooser hides it and drops its rows, which tvAddToPlaylist rebuilds
          // on the next open.
          llOuterPlaylist.setVisibility(View.GONE);
          llCustomPlaylist.removeAllViews();
          break;
      case R.id.tvShare:
        this.rlEditBox.setVisibility(View.GONE);
        // Shares the video whose edit box was opened, hiding the box first.
        this.utility.shareVideo(this, this.videosList.get(this.selectedPosition).getVideoID());
        break;
      case R.id.tvAddToPlaylist:
       llOuterPlaylist.setVisibility(View.VISIBLE);
        // Rows are appended to llCustomPlaylist, emptied first.
        llCustomPlaylist.removeAllViews();
        // Rows reflect allPlaylists as last loaded by initView, onEditClick or a chooser row tap.
        for (int i = 0; i < allPlaylists.size(); i++) {
           addPlaylistNames(allPlaylists.get(i).getPlaylistName(), allPlaylists.get(i).getPlaylistVideosCount());
        }
        break;
      case R.id.tvNewPlaylist:
        rlPlaylistName.setVisibility(View.VISIBLE);
        break;
      case R.id.tvCancelCreatePlaylist:
        rlPlaylistName.setVisibility(View.GONE);
        etPlaylistName.setText("");
        break;
      case R.id.tvAddCreatePlaylist:
        // When validation fails nothing changes, so the panel stays open with the typed text.
        boolean isValidated = utility.validatePlaylistName(etPlaylistName.getText().toString());
        if (isValidated) {
          // Creates the custom playlist by name, then adds the selected video under that same
          // name.
          myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(), false, "", false);
          myDatabase.addVideoToCustomPlaylist(videosList.get(selectedPosition),
              etPlaylistName.getText().toString());
          utility.showToast(this, getResources().getString(R.string.addTo) + " " + etPlaylistName.getText().toString() + " " + getResources().getString(R.string.success));
          rlPlaylistName.setVisibility(View.GONE);
          llOuterPlaylist.setVisibility(View.GONE);
          rlEditBox.setVisibility(View.GONE);
          llCustomPlaylist.removeAllViews();
          // Hides the keyboard opened by the name field before the field is cleared.
          InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
          etPlaylistName.setText("");
        }
        break;
      case R.id.tvSaveFav:
        // Adds the selected video to the default custom list named in DatabaseConstants.
        myDatabase.addVideoToCustomPlaylist(videosList.get(selectedPosition), DatabaseConstants.defaultCustomListName);
        llOuterPlaylist.setVisibility(View.GONE);
        rlEditBox.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Inflates one chooser row with a playlist name and its video count and appends it to
   * llCustomPlaylist; inflating against that parent with attachToRoot false gives the row its
   * parent's layout params before addView. A tap on the row adds the selected video to that
   * playlist.
   */
  private void addPlaylistNames(String playlistName, int playlistVideoCount) {
    View view = LayoutInflater.from(this).inflate(R.layout.custom_playlist, llCustomPlaylist, false);
    TextView tvPlaylistName = view.findViewById(R.id.tvCustomPlaylistName);
    tvPlaylistName.setText(playlistName);
    TextView tvPlaylistCount = view.findViewById(R.id.tvCustomPlaylistCount);
    tvPlaylistCount.setText(playlistVideoCount + " " + getResources().getString(R.string.songs));
    LinearLayout llPlaylistDetails = view.findViewById(R.id.llPlaylistDetails);
    llCustomPlaylist.addView(view);
    // Returning true consumes the touch. The add runs at the end of a tap (ACTION_UP), not on a
    // touch a scroll takes over.
    llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
          return true;
        }
        // selectedPosition is read when the row is tapped, not when it was built; playlistName is
        // the value captured for this row.
        myDatabase.addVideoToCustomPlaylist(videosList.get(selectedPosition), playlistName);
        utility.showToast(PlaylistActivity.this, getResources().getString(R.string.addTo) + " " + playlistName + " " + getResources().getString(R.string.success));
        llOuterPlaylist.setVisibility(View.GONE);
        rlEditBox.setVisibility(View.GONE);
        // Closes both panels and reloads the names, so the next open shows fresh names and counts.
        allPlaylists.clear();
        llCustomPlaylist.removeAllViews();
        allPlaylists = myDatabase.getAllCustomPlaylistsName();
        return true;
      }
    });
  }

  /**
   * Looks up the views, routes their clicks to onClick and sets the save icon from the database
   * before any response arrives. It needs playListName, so it runs after the extras are read.
   */
  private void initView() {
    this.utility = new Utility();
    this.myDatabase = new MyDatabase(this);
    this.recyclerView = this.findViewById(R.id.recycler_view);
    this.ivBackToMusic = this.findViewById(R.id.ivBackToMusic);
    this.ivBackToMusic.setOnClickListener(this);
    this.tvPlaylistPlayAll = this.findViewById(R.id.tvPlaylistPlayAll);
    this.tvPlaylistPlayAll.setOnClickListener(this);
    this.tvPlaylistName = this.findViewById(R.id.tvPlayListName);
    this.tvPlaylistName.setText(this.playListName);
    this.ivSave = this.findViewById(R.id.ivSave);
    this.ivSave.setOnClickListener(this);

    // Insert attempt tells whether the playlist is already saved; undo it when it was not
    long val = myDatabase.addToMyPlaylist(this.playListName, true, this.playListID, false);
    if (val == -1) {
      ivSave.setImageResource(R.drawable.outline_saved_24);
    } else {
      myDatabase.removeFromMyPlaylist(this.playListName);
      ivSave.setImageResource(R.drawable.outline_save_white_24);
    }

    this.rlEditBox = this.findViewById(R.id.rlEditBox);
    this.tvVideoName = this.findViewById(R.id.tvVideoName);
    this.rlEditBox.setOnClickListener(this);
    // tvRemove gets no listener here; onEditClick hides it.
    this.tvRemove = this.findViewById(R.id.tvRemove);
    this.tvShare = this.findViewById(R.id.tvShare);
    this.tvShare.setOnClickListener(this);
    tvAddToPlaylist = findViewById(R.id.tvAddToPlaylist);
    tvAddToPlaylist.setOnClickListener(this);
    llOuterPlaylist = findViewById(R.id.llOuterPlaylist);
    addPlaylistBlank = findViewById(R.id.addPlaylistBlank);
    addPlaylistBlank.setOnClickListener(this);
    llCustomPlaylist = findViewById(R.id.llCustomPlaylist);
    tvNewPlaylist = findViewById(R.id.tvNewPlaylist);
    tvNewPlaylist.setOnClickListener(this);
    tvSaveFav = findViewById(R.id.tvSaveFav);
    tvSaveFav.setOnClickListener(this);
    rlPlaylistName = findViewById(R.id.rlPlaylistName);
    etPlaylistName = findViewById(R.id.etPlaylistName);
    tvCancelCreatePlaylist = findViewById(R.id.tvCancelCreatePlaylist);
    tvCancelCreatePlaylist.setOnClickListener(this);
    tvAddCreatePlaylist = findViewById(R.id.tvAddCreatePlaylist);
    tvAddCreatePlaylist.setOnClickListener(this);
    // Loaded once here; onEditClick reloads it before each edit box opens.
    allPlaylists = myDatabase.getAllCustomPlaylistsName();
  }

  /**
   * Opens the edit box for one row: reloads the custom playlist names, stores position as
   * selectedPosition for the share and add actions, and shows the video's title. position must
   * index videosList.
   */
  public void onEditClick(int position) {
    allPlaylists.clear();
    allPlaylists = myDatabase.getAllCustomPlaylistsName();

    this.selectedPosition = position;
    this.rlEditBox.setVisibility(View.VISIBLE);
    this.tvVideoName.setText(this.getResources().getString(R.string.song) + ": " + this.videosList.get(position).getTitle());
    // The remove action is hidden every time the box opens on this screen.
    this.tvRemove.setVisibility(View.GONE);
  }
}
