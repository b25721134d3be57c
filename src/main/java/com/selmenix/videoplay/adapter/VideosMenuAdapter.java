/*
 * Lists the videos of the current player screen, highlights the one now playing and forwards row
 * taps to that screen. The host is picked at run time by comparing activityName, ignoring case,
 * with YouTubePlaylistActivity or YouTubeVideoActivity and casting mContext to that class, so the
 * name and the context must match. Each bind asks the host for its current video index. The
 * highlight therefore follows playback instead of being stored in the adapter.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.YouTubePlaylistActivity;
import com.selmenix.videoplay.YouTubeVideoActivity;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideosMenuAdapter extends RecyclerView.Adapter<VideosMenuAdapter.MyViewHolder> {

    public Context mContext;
    private List<VideoBean> videosList = new ArrayList<>();
    /**
     * Selects which host class mContext is cast to; with any other value, a tap only refreshes the
     * list and index 0 is treated as current.
     */
    public String activityName;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMenuVideoName;
        public ImageView ivSelected;
        public ImageView ivThumnb;
        public RelativeLayout rlVideoMenuList;

        public MyViewHolder(View view) {
            super(view);
            tvMenuVideoName = view.findViewById(R.id.tvMenuVideoName);
            ivSelected = view.findViewById(R.id.ivSelected);
            ivThumnb = view.findViewById(R.id.ivThumnb);
            rlVideoMenuList = view.findViewById(R.id.rlVideoMenuList);
        }
    }


    public VideosMenuAdapter(Context mContext, List<VideoBean> videosList, String activityName) {
        this.videosList = videosList;
        this.mContext = mContext;
        this.activityName = activityName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_menu_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VideoBean video = videosList.get(position);
        holder.tvMenuVideoName.setText(video.getTitle());
        // Both branches set visibility and background, so a recycled row never keeps the highlight
        // of the row it showed before.
        if (position == getCurrentVideoPosition()) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            holder.rlVideoMenuList.setBackgroundColor(Color.parseColor("#8D8D8D"));
        } else {
            holder.ivSelected.setVisibility(View.INVISIBLE);
            // #00000000 is fully transparent in ARGB, so the row shows whatever lies behind it.
            holder.rlVideoMenuList.setBackgroundColor(Color.parseColor("#00000000"));
        }


        Glide.with(mContext).load(video.getThumbnailUrl()).thumbnail(0.5f).into(holder.ivThumnb);

        holder.rlVideoMenuList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only schedules a rebind; rows are redrawn on a later layout pass and read
                // the current video from the host again at that point.
                notifyDataSetChanged();
                if (activityName.equalsIgnoreCase("YouTubePlaylistActivity")) {
                    ((YouTubePlaylistActivity) mContext).onVideoMenuClick(position);
                } else if (activityName.equalsIgnoreCase("YouTubeVideoActivity")) {
                    ((YouTubeVideoActivity) mContext).onVideoMenuClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videosList.size();
    }

    /**
     * Returns the host's current video index, or 0 when activityName matches neither host, which
     * highlights the first row.
     */
    private int getCurrentVideoPosition() {
        if (activityName.equalsIgnoreCase("YouTubePlaylistActivity")) {
            return (((YouTubePlaylistActivity) mContext).getCurrentVideo());
        } else if (activityName.equalsIgnoreCase("YouTubeVideoActivity")) {
            return (((YouTubeVideoActivity) mContext).getCurrentVideo());
        } else {
            return 0;
        }
    }

}
