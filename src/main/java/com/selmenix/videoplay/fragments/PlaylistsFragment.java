/*
 * Shows playlists in a RecyclerView, opens PlaylistActivity for a tapped row, and can save a
 * playlist with its videos to the local database. Playlist beans and ids are kept in static
 * parallel lists, which refreshList sets and onCreateView binds again. Saving first writes a
 * playlist record through MyDatabase. Only when that call does not return -1 does it fetch the
 * playlist's items from the YouTube Data API with Volley and store each parsed video under the
 * playlist name. initView must run before refreshList so that the RecyclerView and the database
 * helper exist.
 */
package com.selmenix.videoplay.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selmenix.videoplay.AppController;
import com.selmenix.videoplay.PlaylistActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.adapter.PlaylistListAdapter;
import com.selmenix.videoplay.bean.PlaylistBean;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.bean.VideosListBean;
import com.selmenix.videoplay.database.MyDatabase;
import com.selmenix.videoplay.utils.Parser;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlaylistsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;

    private OnPlaylistFragmentInteractionListener mListener;
    private View view;
    private RecyclerView rvPlaylistsList;
    /**
     * Static and shared across instances. Index i of playlistBeanArr and index i of playlistIdsArr
     * describe the same playlist.
     */
    public static ArrayList<PlaylistBean> playlistBeanArr = new ArrayList<>();
    public static ArrayList<String> playlistIdsArr =new ArrayList<>();
    public MyDatabase myDatabase;
    private Utility utility;

    public PlaylistsFragment() {
    }
    public static PlaylistsFragment newInstance(String param1, String param2) {
        PlaylistsFragment fragment = new PlaylistsFragment();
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
        view = inflater.inflate(R.layout.fragment_playlists, container, false);
        initView();
        // Binds whatever lists the previous refreshList stored, or the empty initial lists when
        // the fragment is first created.
        refreshList(playlistBeanArr,playlistIdsArr);
        return view;
    }

    private void initView() {
        myDatabase = new MyDatabase(getContext());
        utility=new Utility();
        rvPlaylistsList = (RecyclerView) view.findViewById(R.id.rvPlaylistsList);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onPlaylistFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlaylistFragmentInteractionListener) {
            mListener = (OnPlaylistFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPlaylistFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnPlaylistFragmentInteractionListener {
        void onPlaylistFragmentInteraction(Uri uri);
    }

    public void refreshList(ArrayList<PlaylistBean> playlistBean, ArrayList<String> playlistIds) {
        // Assigning the lists before touching the view keeps the data even when the view is not
        // built yet. The resulting NullPointerException is caught and only printed.
        try {
            playlistBeanArr = playlistBean;
            playlistIdsArr = playlistIds;
            PlaylistListAdapter playlistListAdapter =new PlaylistListAdapter(getContext(), playlistBeanArr,this,"PlaylistsFragemnt");
            rvPlaylistsList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvPlaylistsList.setItemAnimator(new DefaultItemAnimator());
            rvPlaylistsList.setAdapter(playlistListAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onPlayListClick(int position) {
        // Sends the id, thumbnail URL and name found at position. An index outside either list
        // throws.
        Intent intent = new Intent(getContext(), PlaylistActivity.class);
        intent.putExtra("PlayListID", playlistIdsArr.get(position));
        intent.putExtra("Thumbnail", playlistBeanArr.get(position).getPlaylistThumbUrl());
        intent.putExtra("PlayListName", playlistBeanArr.get(position).getPlaylistName());
        startActivity(intent);
    }

    public void onEditPlayListClick(int position) {
        // Example: for position 2, the name comes from playlistBeanArr[2] and the id from
        // playlistIdsArr[2]. A record is written with the flag arguments true and false, and only
        // a result other than -1 leads to the toast and the network fetch.
        String playlistName =playlistBeanArr.get(position).getPlaylistName();
        String playlistID=playlistIdsArr.get(position);
        if(myDatabase.addToMyPlaylist(playlistName,true,playlistID,false)!=-1){
            Toast.makeText(getActivity(),getContext().getResources().getString(R.string.saveSuccess), Toast.LENGTH_LONG).show();
            getAllVideosAndSave(playlistID,playlistName);
        }

    }

    private void getAllVideosAndSave(final String playlistID, final String playlistName) {
        // Sends a single GET with maxResults=50 and no page token, so at most the first 50 items
        // of the playlist are requested.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Utility.YOUTUBE_API_ROOT + "youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId="+ playlistID+"&key="+Utility.YOUTUBE_API_KEY, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley delivers this callback on the main thread. Each parsed VideoBean
                        // is passed to addVideosToFavourites together with playlistName, not the
                        // playlist id.
                        Log.d("TAG", response.toString());
                        Parser parser = new Parser();
                        VideosListBean videosListBean = parser.parseVideosList(response,playlistID);
                        ArrayList<VideoBean> videosBeanArr = videosListBean.getVideosArr();

                        for(int i=0;i<videosBeanArr.size();i++){
                            VideoBean videoBean = videosBeanArr.get(i);
                            myDatabase.addVideosToFavourites(videoBean, playlistName);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. The playlist record written before the request
                // stays in the database, with no videos saved by this request.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
            }
        });

        // Volley sends a request only after it is added to a queue; here that is the app-wide
        // queue, under the tag playlist_req.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "playlist_req");
    }

}
