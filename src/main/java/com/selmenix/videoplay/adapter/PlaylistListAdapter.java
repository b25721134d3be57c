/*
 * Lists PlaylistBean entries, each with its name and a Glide-loaded thumbnail, and sends taps to
 * one of two fragments. The constructor used decides which fragment field is set, and fragmentName
 * then picks which field receives callbacks, so the two must agree or the handler calls through a
 * null field. For "PlaylistsFragemnt", a row tap calls onPlayListClick and an icon tap calls
 * onEditPlayListClick on the playlists fragment. For "ChannelsFragemnt", both taps call
 * onPlayListClick on the channels fragment.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.bean.PlaylistBean;
import com.selmenix.videoplay.fragments.ChannelsFragment;
import com.selmenix.videoplay.fragments.PlaylistsFragment;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.MyViewHolder> {

    private List<PlaylistBean> playlistsList = new ArrayList<>();
    private Context mContext;
    /**
     * Only one of the two fragment fields is set, depending on the constructor, and the other
     * stays null.
     */
    public ChannelsFragment channelsFragment;
    public PlaylistsFragment playlistsFragment;
    public String fragmentName = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, genre;
        public ImageView ivSongThumnb, ivEdit;
        public LinearLayout llSongDetail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvSongName);
            genre = (TextView) view.findViewById(R.id.tvSingerName);
            ivSongThumnb = (ImageView) view.findViewById(R.id.ivSongThumnb);
            llSongDetail = (LinearLayout) view.findViewById(R.id.llSongDetail);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        }
    }

    public PlaylistListAdapter(Context context, ArrayList<PlaylistBean> playlistsList, ChannelsFragment fragment, String fragmentName) {
        this.playlistsList = playlistsList;
        this.mContext = context;
        channelsFragment = fragment;
        this.fragmentName = fragmentName;
    }

    public PlaylistListAdapter(Context context, ArrayList<PlaylistBean> playlistsList, PlaylistsFragment fragment, String fragmentName) {
        this.playlistsList = playlistsList;
        this.mContext = context;
        playlistsFragment = fragment;
        this.fragmentName = fragmentName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PlaylistBean playlist = playlistsList.get(position);
        holder.title.setText(playlist.getPlaylistName());
        // The second line is always blank for playlists.
        holder.genre.setText("");


        // thumbnail(0.5f) makes Glide show a half-resolution version first while the full image
        // loads.
        Glide.with(mContext).
                load(playlist.getPlaylistThumbUrl())
                .thumbnail(0.5f)
                .into(holder.ivSongThumnb);

        // Only these two exact names, ignoring case, switch the icon to add_playlist; any other
        // name keeps the layout's own image.
        if (fragmentName.equalsIgnoreCase("PlaylistsFragemnt")||fragmentName.equalsIgnoreCase("ChannelsFragemnt")) {
            holder.ivEdit.setImageResource(R.drawable.add_playlist);
        }

        holder.llSongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any name other than the two checked here makes the row tap do nothing.
                if (fragmentName.equalsIgnoreCase("PlaylistsFragemnt")) {
                    playlistsFragment.onPlayListClick(position);
                } else if (fragmentName.equalsIgnoreCase("ChannelsFragemnt")) {
                    channelsFragment.onPlayListClick(position);
                }
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentName.equalsIgnoreCase("PlaylistsFragemnt")) {
                    playlistsFragment.onEditPlayListClick(position);
                } else if (fragmentName.equalsIgnoreCase("ChannelsFragemnt")) {
                    // For channels the icon tap opens the playlist, the same as a row tap.
                    channelsFragment.onPlayListClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlistsList.size();
    }
}
