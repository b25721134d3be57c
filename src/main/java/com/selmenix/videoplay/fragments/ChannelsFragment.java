/*
 * Displays a list of channels in a RecyclerView and opens ChannelActivity for a tapped row.
 * refreshList stores the given channel beans and ids in static lists and binds a new
 * PlaylistListAdapter to them. onCreateView calls refreshList with the stored lists, so a
 * recreated view shows the last data set. onPlayListClick reads the same two lists by position, so
 * the entries at one index must describe the same channel. The host context must implement the
 * listener interface, or attaching fails.
 */
package com.selmenix.videoplay.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmenix.videoplay.ChannelActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.adapter.PlaylistListAdapter;
import com.selmenix.videoplay.bean.PlaylistBean;

import java.util.ArrayList;

public class ChannelsFragment extends Fragment{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1, mParam2;

    private OnChannelsFragmentInteractionListener mListener;
    private View view;
    private RecyclerView rvChannelsList;
    /**
     * Static, so both lists outlive any one fragment instance and are shared by all of them.
     * refreshList replaces the references rather than copying the contents.
     */
    public static ArrayList<PlaylistBean> channelsBeanArr = new ArrayList<>();
    public static ArrayList<String> channelIdsArr =new ArrayList<>();

    public ChannelsFragment() {
    }
    public static ChannelsFragment newInstance(String param1, String param2) {
        ChannelsFragment fragment = new ChannelsFragment();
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
        view = inflater.inflate(R.layout.fragment_channels, container, false);
        rvChannelsList = (RecyclerView) view.findViewById(R.id.rvChannelsList);
        refreshList(channelsBeanArr,channelIdsArr);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onChannelsFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host without the callback fail during attach rather than later.
        if (context instanceof OnChannelsFragmentInteractionListener) {
            mListener = (OnChannelsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnChannelsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnChannelsFragmentInteractionListener {
        void onChannelsFragmentInteraction(Uri uri);
    }

    public void refreshList(ArrayList<PlaylistBean> channelsBean, ArrayList<String> channelIds) {
        // The lists are stored before any view work, so a call made before onCreateView still
        // keeps the data. In that case rvChannelsList is null, the exception is caught and
        // printed, and the next onCreateView binds the stored lists.
        try {
            channelsBeanArr = channelsBean;
            channelIdsArr = channelIds;
            // Each call builds a fresh adapter and layout manager instead of updating the previous
            // adapter.
            PlaylistListAdapter playlistListAdapter =new PlaylistListAdapter(getContext(), channelsBeanArr,this,"ChannelsFragemnt");
            rvChannelsList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvChannelsList.setItemAnimator(new DefaultItemAnimator());
            rvChannelsList.setAdapter(playlistListAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void onPlayListClick(int position) {
        // position must be a valid index into both channelIdsArr and channelsBeanArr. An
        // out-of-range value throws, since this method has no catch.
        Intent intent = new Intent(getContext(), ChannelActivity.class);
        intent.putExtra("PlayListID", channelIdsArr.get(position));
        intent.putExtra("Thumbnail", channelsBeanArr.get(position).getPlaylistThumbUrl());
        intent.putExtra("PlayListName", channelsBeanArr.get(position).getPlaylistName());
        startActivity(intent);
    }
}
