/*
 * Shows VideoBean rows, each with title, channel title and 1-based sequence, in a RecyclerView
 * used by three screens. The activityName given to the constructor decides which activity class
 * the context is cast to when a row or its edit icon is tapped. PlaylistActivity, ChannelActivity
 * and MoreActivity each receive onVideoClick or onEditClick with the row index. Any other name
 * makes both taps do nothing.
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

import com.selmenix.videoplay.ChannelActivity;
import com.selmenix.videoplay.MoreActivity;
import com.selmenix.videoplay.PlaylistActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.MyViewHolder> {

    /**
     * The caller's list itself; the adapter only reads from it.
     */
    private List<VideoBean> videosList = new ArrayList<>();
    public Context mContext;
    /**
     * Compared case-insensitively with the three activity names; the name that matches must also
     * be the real type of mContext, or the cast in the click handlers throws.
     */
    public String activityName = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, channel, tvSequence;
        public ImageView ivEdit;
        public LinearLayout llSongDetail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvSongName);
            channel = (TextView) view.findViewById(R.id.tvSingerName);
            tvSequence = (TextView) view.findViewById(R.id.tvSequence);
            llSongDetail = (LinearLayout) view.findViewById(R.id.llSongDetail);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        }
    }


    public PlaylistAdapter(Context context, List<VideoBean> videosList, String activityName) {
        this.videosList = videosList;
        this.mContext = context;
        this.activityName = activityName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoBean video = videosList.get(position);
        holder.title.setText(video.getTitle());
        holder.channel.setText(video.getChannelTitle());
        // Sequence is position + 1; for example, the third row shows 3.
        holder.tvSequence.setText(String.valueOf(position + 1));
        // Both listeners keep the bind-time position, so rows must be rebound after the list
        // changes for taps to report current indexes.
        holder.llSongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No branch matches an unknown name, so the tap is silently dropped.
                if (activityName.equalsIgnoreCase("PlaylistActivity")) {
                    ((PlaylistActivity) mContext).onVideoClick(position);

                } else if (activityName.equalsIgnoreCase("ChannelActivity")) {
                    ((ChannelActivity) mContext).onVideoClick(position);
                } else if (activityName.equalsIgnoreCase("MoreActivity")) {
                    ((MoreActivity) mContext).onVideoClick(position);
                }

            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityName.equalsIgnoreCase("PlaylistActivity")) {
                    ((PlaylistActivity) mContext).onEditClick(position);
                } else if (activityName.equalsIgnoreCase("ChannelActivity")) {

                    ((ChannelActivity)mContext).onEditClick(position);
                } else if (activityName.equalsIgnoreCase("MoreActivity")) {
                    ((MoreActivity)mContext).onEditClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return videosList.size();
    }
}
