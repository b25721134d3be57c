/*
 * Lists searched videos and lets the user add a chosen video to a custom playlist in the local
 * database. onEditClick records the tapped row in selectedPosition, reloads allPlaylists from
 * MyDatabase and opens an edit box. From the edit box the user can save to the default list, open
 * a panel listing existing playlists, or type a name to create a new one. Every add action reads
 * searchedVideos at selectedPosition, so onEditClick must come first. refreshSongsList, which
 * swaps the list, also hides both panels. searchedVideos is static, so a new view shows the last
 * results.
 */
package com.selmenix.videoplay.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.R;
import com.selmenix.videoplay.YouTubeVideoActivity;
import com.selmenix.videoplay.adapter.SongsListsAdapter;
import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.database.DatabaseConstants;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

public class SongsFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;

    private OnSongsFragmentInteractionListener mListener;
    private View view;
    private RecyclerView rvSongsList;
    /**
     * Static and shared by all instances. onCreateView binds it again, and refreshSongsList
     * replaces the reference with the caller's list.
     */
    public static ArrayList<VideoBean> searchedVideos = new ArrayList<>();
    public LinearLayout llOuterPlaylist;
    private View addPlaylistBlank;
    public LinearLayout llCustomPlaylist;
    public MyDatabase myDatabase;
    public RelativeLayout rlEditBox_Browse;
    private TextView tvSaveFav;
    /**
     * Must still be a valid index into searchedVideos when an add action runs. Only onEditClick
     * sets it.
     */
    public int selectedPosition;
    private TextView tvVideoName_Browse;
    private TextView tvAddToPlaylist_Browse;
    private TextView tvNewPlaylist;
    private RelativeLayout rlPlaylistName;
    private TextView tvCancelCreatePlaylist;
    private TextView tvAddCreatePlaylist;
    private EditText etPlaylistName;
    public Utility utility;
    /**
     * Custom playlists from the last database read. It is refilled in onEditClick and after each
     * add made through a panel row.
     */
    public ArrayList<MyPlaylistsBean> allPlaylists = new ArrayList<>();

    public SongsFragment() {
    }

    public static SongsFragment newInstance(String param1, String param2) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_songs, container, false);
        // initView must run before refreshSongsList, which hides the panels found here.
        initView();
        refreshSongsList(searchedVideos);
        return view;
    }

    private void initView() {
        utility = new Utility();
        myDatabase = new MyDatabase(getContext());
        rvSongsList = (RecyclerView) view.findViewById(R.id.rvSongsList);
        rlEditBox_Browse = (RelativeLayout) view.findViewById(R.id.rlEditBox_Browse);
        // The edit box handles its own taps: a tap that reaches it in onClick hides the box.
        rlEditBox_Browse.setOnClickListener(this);
        tvVideoName_Browse = (TextView) view.findViewById(R.id.tvVideoName_Browse);
        tvAddToPlaylist_Browse = (TextView) view.findViewById(R.id.tvAddToPlaylist_Browse);
        tvAddToPlaylist_Browse.setOnClickListener(this);
        llOuterPlaylist = (LinearLayout) view.findViewById(R.id.llOuterPlaylist);
        addPlaylistBlank = view.findViewById(R.id.addPlaylistBlank);
        // addPlaylistBlank serves as the dismiss area for the playlist panel.
        addPlaylistBlank.setOnClickListener(this);
        llCustomPlaylist = (LinearLayout) view.findViewById(R.id.llCustomPlaylist);
        tvNewPlaylist = (TextView) view.findViewById(R.id.tvNewPlaylist);
        tvNewPlaylist.setOnClickListener(this);
        rlPlaylistName = (RelativeLayout) view.findViewById(R.id.rlPlaylistName);
        tvCancelCreatePlaylist = (TextView) view.findViewById(R.id.tvCancelCreatePlaylist);
        tvCancelCreatePlaylist.setOnClickListener(this);
        tvAddCreatePlaylist = (TextView) view.findViewById(R.id.tvAddCreatePlaylist);
        tvAddCreatePlaylist.setOnClickListener(this);
        etPlaylistName = (EditText) view.findViewById(R.id.etPlaylistName);
        tvSaveFav = (TextView) view.findViewById(R.id.tvSaveFav);
        tvSaveFav.setOnClickListener(this);
    }

    /**
     * Keeps the caller's list object and rebinds a new adapter, and closes the edit box and the
     * playlist panel, whose selectedPosition pointed into the old list. If the fragment is
     * detached, getContext() returns null; the exception is caught and only printed.
     */
    public void refreshSongsList(ArrayList<VideoBean> videosBean) {
        try {
            searchedVideos = videosBean;
            SongsListsAdapter songsListsAdapter = new SongsListsAdapter(getContext(), searchedVideos, this);
            rvSongsList.setLayoutManager(new LinearLayoutManager(getContext().getApplicationContext()));
            rvSongsList.setItemAnimator(new DefaultItemAnimator());
            rvSongsList.setAdapter(songsListsAdapter);
            rlEditBox_Browse.setVisibility(View.GONE);
            llOuterPlaylist.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onSongFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attach fails with a RuntimeException when the host does not implement the callback.
        if (context instanceof OnSongsFragmentInteractionListener) {
            mListener = (OnSongsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSongsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnSongsFragmentInteractionListener {
        void onSongFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlEditBox_Browse:
                rlEditBox_Browse.setVisibility(View.GONE);
                break;
            case R.id.tvAddToPlaylist_Browse:
                llOuterPlaylist.setVisibility(View.VISIBLE);
                // Rebuilds one row per playlist loaded by the last onEditClick.
                llCustomPlaylist.removeAllViews();
                for (int i = 0; i < allPlaylists.size(); i++) {
                    final String playlistName = allPlaylists.get(i).getPlaylistName();
                    int playlistVideosCount = allPlaylists.get(i).getPlaylistVideosCount();
                    addPlaylistNames(playlistName, playlistVideosCount);
                }
                break;
            case R.id.addPlaylistBlank:
                llOuterPlaylist.setVisibility(View.GONE);
                break;
            case R.id.tvNewPlaylist:
                // Shows the name entry row. The text field keeps any earlier text until cancel or
                // a successful create clears it.
                rlPlaylistName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancelCreatePlaylist:
                rlPlaylistName.setVisibility(View.GONE);
                etPlaylistName.setText("");
                break;
            case R.id.tvAddCreatePlaylist:
                // The name is checked by validatePlaylistName. If the check fails, nothing changes
                // and the name row stays open.
                if (utility.validatePlaylistName(etPlaylistName.getText().toString())) {
                    // Creates the playlist with an empty id and false flags. The selected video is
                    // then added under the same typed name.
                    myDatabase.addToMyPlaylist(etPlaylistName.getText().toString(), false, "", false);
                    myDatabase.addVideoToCustomPlaylist(searchedVideos.get(selectedPosition), etPlaylistName.getText().toString());
                    utility.showToast(getContext(), getResources().getString(R.string.addTo) + " " + etPlaylistName.getText().toString() + " " + getResources().getString(R.string.success));
                    rlPlaylistName.setVisibility(View.GONE);
                    // A successful create closes the name row, the playlist panel and the edit box
                    // together. It also drops the panel rows, which do not include the new
                    // playlist.
                    llOuterPlaylist.setVisibility(View.GONE);
                    rlEditBox_Browse.setVisibility(View.GONE);
                    llCustomPlaylist.removeAllViews();
                    // Hides the keyboard that was opened for etPlaylistName, using that field's
                    // window token, before the field is cleared.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPlaylistName.getWindowToken(), 0);
                    etPlaylistName.setText("");
                }
                break;
            case R.id.tvSaveFav:
                // Saves to the list named by defaultCustomListName without touching allPlaylists,
                // so the counts shown in the panel refresh only on the next onEditClick.
                myDatabase.addVideoToCustomPlaylist(searchedVideos.get(selectedPosition), DatabaseConstants.defaultCustomListName);
                utility.showToast(getContext(), getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                rlEditBox_Browse.setVisibility(View.GONE);
                break;

        }
    }

    private void addPlaylistNames(final String playlistName, int playlistVideosCount) {
        // Inflating with attachToRoot false gives the row layout params from llCustomPlaylist, and
        // the explicit addView below adds it.
        final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.custom_playlist, llCustomPlaylist, false);
        TextView tvCustomPlaylistName = (TextView) rowView.findViewById(R.id.tvCustomPlaylistName);
        tvCustomPlaylistName.setText(playlistName);
        TextView tvCustomPlaylistCount = (TextView) rowView.findViewById(R.id.tvCustomPlaylistCount);
        // Example: a count of 3 gives the text "3 " followed by the localized songs string.
        tvCustomPlaylistCount.setText(playlistVideosCount + " " + getResources().getString(R.string.songs));
        LinearLayout llPlaylistDetails = (LinearLayout) rowView.findViewById(R.id.llPlaylistDetails);
        llCustomPlaylist.addView(rowView);
        llPlaylistDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the finger lifts, adds the selected video, closes both panels and reloads
                // allPlaylists so the next listing shows updated video counts.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    // Returning true for ACTION_DOWN consumes the gesture, which is what lets this
                    // view receive the later ACTION_UP. Other actions are also consumed and
                    // ignored.
                    return true;
                }
                myDatabase.addVideoToCustomPlaylist(searchedVideos.get(selectedPosition), playlistName);
                utility.showToast(getContext(), getResources().getString(R.string.addTo) + " " + playlistName + " " + getResources().getString(R.string.success));
                llOuterPlaylist.setVisibility(View.GONE);
                rlEditBox_Browse.setVisibility(View.GONE);
                allPlaylists.clear();
                llCustomPlaylist.removeAllViews();
                allPlaylists = myDatabase.getAllCustomPlaylistsName();
                return true;
            }
        });
    }

    public void onVideoClick(int position) {
        // putExtra with an ArrayList resolves to the Serializable overload, so every VideoBean in
        // the list must be serializable when the activity starts. The receiving activity gets the
        // whole list plus the start index.
        Intent intent = new Intent(getContext(), YouTubeVideoActivity.class);
        intent.putExtra("ALL_VIDEOS", searchedVideos);
        intent.putExtra("VIDEO_POSITION", position);
        startActivity(intent);
    }

    public void onEditClick(int position) {
        // Reloading here keeps the panel's playlist names and counts current each time a row's
        // edit box is opened.
        allPlaylists.clear();
        allPlaylists = myDatabase.getAllCustomPlaylistsName();
        selectedPosition = position;
        // Shows the edit box labelled with the localized song string and the row's title. position
        // must be within searchedVideos, or get throws.
        rlEditBox_Browse.setVisibility(View.VISIBLE);
        tvVideoName_Browse.setText(getResources().getString(R.string.song) + ": " + searchedVideos.get(position).getTitle());
    }
}
