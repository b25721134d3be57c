/*
 * Shows a list of VideoBean rows in a RecyclerView, each with its title, channel title and its
 * 1-based place in the list. The context must be a FavouritesActivity, because the adapter asks it
 * for edit mode on every bind and passes row taps, edit taps and check taps back to it by index.
 * In edit mode each row shows a check icon instead of the edit icon, solid when the video is
 * checked and hollow otherwise. Icons only change when the activity has rows rebound after it
 * toggles edit mode or a check.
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

import com.selmenix.videoplay.FavouritesActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.MyViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so the caller's changes appear once the
     * adapter is notified.
     */
    private List<VideoBean> videosList = new ArrayList<>();
    /**
     * Must be a FavouritesActivity; the edit-mode query and every click handler cast it, and any
     * other type throws ClassCastException.
     */
    public Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, channel,tvSequence;
        public ImageView ivEdit,ivCheck;
        public LinearLayout llSongDetail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tvSongName);
            channel = (TextView) view.findViewById(R.id.tvSingerName);
            tvSequence = (TextView) view.findViewById(R.id.tvSequence);
            llSongDetail = (LinearLayout) view.findViewById(R.id.llSongDetail);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            ivCheck = (ImageView) view.findViewById(R.id.ivCheck);

        }
    }

    public FavouritesAdapter(Context context, List<VideoBean> videosList) {
        this.videosList = videosList;
        this.mContext = context;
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
        holder.tvSequence.setText(String.valueOf(position + 1));
        // Only one of the two icons is visible per row: check in edit mode, edit otherwise.
        if (getEditMode()) {
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
        }
        // The check image is set even while hidden, so it is already right when edit mode turns on
        // and rows are rebound.
        if (video.isChecked()) {
            holder.ivCheck.setImageResource(R.drawable.solid_circle);
        } else {
            holder.ivCheck.setImageResource(R.drawable.holo_circle);
        }
        // Each listener keeps the position from this bind, so after the list changes rows must be
        // rebound or the activity receives stale indexes.
        holder.llSongDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavouritesActivity) mContext).onVideoClick(position);
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavouritesActivity) mContext).openEditBox(position);
            }
        });
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavouritesActivity) mContext).checkVideo(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return videosList.size();

    }

    /**
     * Read from the activity on every bind instead of being stored, so the adapter keeps no
     * edit-mode state of its own.
     */
    private boolean getEditMode() {
        return ((FavouritesActivity) mContext).getEditMode();
    }

}
