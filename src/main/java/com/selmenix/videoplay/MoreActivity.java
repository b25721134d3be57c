/*
 * Shows every video that Utility finds for the "KEYWORD" intent extra, in a one-column list backed
 * by PlaylistAdapter. The list loads in the LoadVideos AsyncTask, which starts after initView.
 * onVideoClick opens the player at a row. onEditClick opens an edit box for one row and records
 * selectedPosition, which the share, favourite, new-playlist and add-to-playlist actions then use.
 * One onClick switch handles every button. It moves the user through the menu by showing and
 * hiding rlEditBox, llOuterPlaylist and rlPlaylistName, and it writes playlist changes through
 * MyDatabase.
 */
package com.selmenix.videoplay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.adapter.PlaylistAdapter;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comes from the launching intent's "KEYWORD" extra and is null when that extra is absent. It
     * is both the screen title and the search term given to getAllVideosForKeyWord.
     */
    public String keyword;
    public Utility utility;
    public Context mContext;
    public MyDatabase myDatabase;
    public RecyclerView rvMore;
    public RelativeLayout rlEditBox;
    public PlaylistAdapter adapter;
    public LinearLayout llOuterPlaylist, llCustomPlaylist;
    /**
     * The row chosen in onEditClick; share, favourite and playlist actions all index videosArr with
     * it.
     */
    public int selectedPosition;
    /**
     * A copy of the custom playlists taken from the database. It is reloaded in onEditClick and
     * after each add made through a playlist row.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();
    /**
     * Starts empty and is replaced by the LoadVideos result. A Play All tap before loading
     * finishes therefore does nothing.
     */
    public ArrayList<VideoBean> videosArr = new ArrayList<>();

    private TextView tvTitle, tvMorePlayAll, tvVideoName, tvShare, tvRemove, tvAddToPlaylist, tvSaveFav, tvNewPlaylist, tvCancelCreatePlaylist, tvAddCreatePlaylist;
    private EditText etPlaylistName;
    private RelativeLayout rlPlaylistName;
    private ImageView ivBackFromMore;
    private View addPlaylistBlank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initView();

        // Starts only after initView, because LoadVideos reads keyword and utility, which initView
        // sets.
        new LoadVideos().execute();

    }

    /**
     * Every clickable view sends its taps to onClick, with this activity as the listener. Tapping
     * rlEditBox itself closes the box. tvVideoName and tvRemove get no listener and are changed
     * only in onEditClick.
     */
    private void initView() {
        keyword = getIntent().getStringExtra("KEYWORD");
        mContext = this;
        utility = new Utility();
        myDatabase = new MyDatabase(mContext);
        rvMore = findViewById(R.id.rvMore);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(keyword);
        ivBackFromMore = findViewById(R.id.ivBackFromMore);
        ivBackFromMore.setOnClickListener(this);
        tvMorePlayAll = findViewById(R.id.tvMorePlayAll);
        tvMorePlayAll.setOnClickListener(this);
        tvVideoName = findViewById(R.id.tvVideoName);
        tvRemove = findViewById(R.id.tvRemove);
        tvShare = findViewById(R.id.tvShare);
        tvShare.setOnClickListener(this);
        rlEditBox = findViewById(R.id.rlEditBox);
        rlEditBox.setOnClickListener(this);
        llOuterPlaylist = findViewById(R.id.llOuterPlaylist);
        llCustomPlaylist = findViewById(R.id.llCustomPlaylist);
        rlPlaylistName = findViewById(R.id.rlPlaylistName);
        etPlaylistName = findViewById(R.id.etPlaylistName);
        addPlaylistBlank = findViewById(R.id.addPlaylistBlank);
        addPlaylistBlank.setOnClickListener(this);
        tvAddToPlaylist = findViewById(R.id.tvAddToPlaylist);
        tvAddToPlaylist.setOnClickListener(this);
        tvSaveFav = findViewById(R.id.tvSaveFav);
        tvSaveFav.setOnClickListener(this);
        tvNewPlaylist = findViewById(R.id.tvNewPlaylist);
        tvNewPlaylist.setOnClickListener(this);
        tvCancelCreatePlaylist = findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);
        tvAddCreatePlaylist = findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);
    }

    private class LoadVideos extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            videosArr = utility.getAllVideosForKeyWord(keyword);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A one-column grid lays the rows out as a vertical list. The adapter gets the list
            // object videosArr refers to at this moment.
            rvMore.setLayoutManager(new GridLayoutManager(mContext, 1));
            adapter = new PlaylistAdapter(mContext, videosArr, "MoreActivity");
            rvMore.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackFromMore:
                finish();
                break;
            case R.id.tvMorePlayAll:
                // Play All sends the whole list and starts at index 0, the same extras that
                // onVideoClick sends with its own position.
                if (videosArr.size() > 0) {
                    Intent intent = new Intent(mContext, YouTubeVideoActivity.class);
                    intent.putExtra("ALL_VIDEOS", videosArr);
                    intent.putExtra("VIDEO_POSITION", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tvShare:
                rlEditBox.setVisibility(View.GONE);
                // Hides the box first, then shares the video ID of the row that onEditClick chose.
                utility.shareVideo(mContext, videosArr.get(selectedPosition).getVideoID());
                break;
            case R.id.rlEditBox:
                rlEditBox.setVisibility(View.GONE);
                break;
            // Tapping the blank area around the playlist picker closes it and drops its rows, so
            // the next tvAddToPlaylist starts from an empty container.
            case R.id.addPlaylistBlank:
                llOuterPlaylist.setVisibility(View.GONE);
                llCustomPlaylist.removeAllViews();
                break;
            // Adds one row per playlist loaded at the last onEditClick, to an emptied
            // llCustomPlaylist.
            case R.id.tvAddToPlaylist:
                llOuterPlaylist.setVisibility(View.VISIBLE);
                llCustomPlaylist.removeAllViews();
                for (int i = 0; i < allPlaylists.size(); i++) {
                    addPlaylistNames(allPlaylists.get(i).getPlaylistName(), allPlaylists.get(i).getPlaylistVideosCount());
                }
                break;

            // Clears the typed name so the next time rlPlaylistName opens, the field starts blank.
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvAddCreatePlaylist:
                // Nothing happens when validatePlaylistName rejects the text. On success, the
                // playlist is created before the selected video is added under the same name.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())) {
                    myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(), false, "", true);
                    myDatabase.addVideoToCustomPlaylist(videosArr.get(selectedPosition), etPlaylistName.getText().toString());
                    // The toast reads "<addTo> <name> <success>".
                    utility.showToast(mContext, getResources().getString(R.string.addTo) + " " + etPlaylistName.getText().toString() + " " + getResources().getString(R.string.success));
                    rlPlaylistName.setVisibility(View.GONE);
                    llOuterPlaylist.setVisibility(View.GONE);
                    rlEditBox.setVisibility(View.GONE);
                    llCustomPlaylist.removeAllViews();
                    // Hides the soft keyboard that is still tied to etPlaylistName. The field is
                    // cleared last because the database calls and the toast above all read its
                    // text.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");
                }
                break;
            case R.id.tvNewPlaylist:
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            // Adds the selected video to the playlist named
            // DatabaseConstants.defaultCustomListName and closes both panels without showing a
            // toast.
            case R.id.tvSaveFav:
                myDatabase.addVideoToCustomPlaylist(videosArr.get(selectedPosition), DatabaseConstants.defaultCustomListName);
                llOuterPlaylist.setVisibility(View.GONE);
                rlEditBox.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the player on the full list, starting at pos. pos should be a valid index into
     * videosArr.
     */
    public void onVideoClick(int pos) {
        Intent intent = new Intent(mContext, YouTubeVideoActivity.class);
        intent.putExtra("ALL_VIDEOS", videosArr);
        intent.putExtra("VIDEO_POSITION", pos);
        startActivity(intent);
    }

    /**
     * pos must be a valid index into videosArr, or get(pos) throws. No remove option is offered on
     * this screen, so tvRemove is hidden.
     */
    public void onEditClick(int pos) {
        allPlaylists.clear();
        allPlaylists = myDatabase.getAllCustomPlaylistsName();
        this.selectedPosition = pos;
        rlEditBox.setVisibility(View.VISIBLE);
        tvVideoName.setText(getResources().getString(R.string.song) + ": " + videosArr.get(pos).getTitle());
        tvRemove.setVisibility(View.GONE);
    }

    /**
     * Inflates one picker row with attachToRoot false, so llCustomPlaylist supplies the layout
     * params, and then attaches the row explicitly. count is shown as a number followed by
     * R.string.songs, for example "3 " plus that string. playlistName is final so the touch
     * listener can capture it.
     */
    private void addPlaylistNames(final String playlistName, int count) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_playlist, llCustomPlaylist, false);
        TextView tvCustomPlaylistName = view.findViewById(R.id.tvCustomPlaylistName);
        TextView tvCustomPlaylistCount = view.findViewById(R.id.tvCustomPlaylistCount);
        tvCustomPlaylistName.setText(playlistName);
        tvCustomPlaylistCount.setText("" + count + " " + getResources().getString(R.string.songs));
        LinearLayout llPlaylistDetails = view.findViewById(R.id.llPlaylistDetails);
        llCustomPlaylist.addView(view);
        // Runs at the end of a tap (ACTION_UP), not on a touch a scroll takes over; returning true
        // consumes the gesture.
        llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN has to be consumed too. A view that returns false for ACTION_DOWN gets no
                // later events in that gesture, so the UP that performs the add would never
                // arrive.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                myDatabase.addVideoToCustomPlaylist(videosArr.get(selectedPosition), playlistName);
                utility.showToast(mContext, getResources().getString(R.string.song_added_successfully) + " " + playlistName + " " + getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                rlEditBox.setVisibility(View.GONE);
                // After the add, the picker is emptied and allPlaylists is read again from the
                // database, so the next time the picker opens it builds its rows from fresh names
                // and counts.
                allPlaylists.clear();
                llCustomPlaylist.removeAllViews();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();
                return true;
            }
        });
    }

}
