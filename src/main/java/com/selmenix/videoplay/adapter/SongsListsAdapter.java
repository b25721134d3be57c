/*
 * Shows a list of VideoBean items as rows with a title, a channel title and a Glide-loaded
 * thumbnail, and hands every tap back to the owning SongsFragment. A tap on the row's detail area
 * calls onVideoClick, and a tap on the edit icon calls onEditClick, each with the row's adapter
 * position. The fragment must therefore index the same list it passed in to find the tapped video.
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
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.fragments.SongsFragment;

import java.util.ArrayList;
import java.util.List;

public class SongsListsAdapter extends RecyclerView.Adapter<SongsListsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so later changes to
     * that list show up here once the adapter is notified.
     */
    private List<VideoBean> videosList = new ArrayList<>();
    /**
     * Receives both click callbacks, so it must be non-null before any row is tapped.
     */
    public SongsFragment fragment;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, channel;
        public ImageView ivSongThumnb,ivEdit;
        public LinearLayout llSongDetail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvSongName);
            channel = (TextView) view.findViewById(R.id.tvSingerName);
            ivSongThumnb = (ImageView) view.findViewById(R.id.ivSongThumnb);
            llSongDetail = (LinearLayout) view.findViewById(R.id.llSongDetail);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        }
    }


    public SongsListsAdapter(Context mContext, List<VideoBean> videosList, SongsFragment fragment) {
        this.videosList = videosList;
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.song_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position is captured at bind time, and both listeners below send that index rather
        // than looking it up again.
        final VideoBean video = videosList.get(position);
        holder.title.setText(video.getTitle());
        holder.channel.setText(video.getChannelTitle());
        // thumbnail(0.5f) first shows a half-size load of the same URL while the full image loads.
        Glide.with(mContext)
                .load(video.getThumbnailUrl())
                .thumbnail(0.5f)
                .into(holder.ivSongThumnb);
        holder.llSongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onVideoClick(position);
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.onEditClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

}
