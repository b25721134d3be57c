/*
 * Shows trending videos as cards with a title and a thumbnail, and a tap on a thumbnail opens
 * YouTubeVideoActivity. The whole trendingSongs list goes into the launching Intent under
 * ALL_VIDEOS, together with the tapped index under VIDEO_POSITION. The player therefore receives
 * every video and the starting point in one step.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.YouTubeVideoActivity;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;

public class TrendingSongsAdapter extends RecyclerView.Adapter<TrendingSongsAdapter.MyViewHolder> {

    public Context mContext;
    /**
     * Holds the caller's list itself, not a copy; the empty ArrayList is only the initial value
     * before the constructor replaces it.
     */
    public ArrayList<VideoBean> trendingSongs = new ArrayList<>();

    public TrendingSongsAdapter(Context mContext, ArrayList<VideoBean> trendingSongs) {
        this.trendingSongs = trendingSongs;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_song_adapter_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvSongName.setText(trendingSongs.get(position).getTitle());
        // Glide loads only a non-null, non-empty URL. Otherwise the recycled ImageView is cleared,
        // so it does not keep another video's thumbnail.
        if (trendingSongs.get(position).getThumbnailUrl() != null && !trendingSongs.get(position).getThumbnailUrl().equals(""))
            Glide.with(mContext).load(trendingSongs.get(position).getThumbnailUrl()).into(holder.ivSongThumb);
        else
            Glide.with(mContext).clear(holder.ivSongThumb);

        // Only the thumbnail is clickable; the title text gets no listener.
        holder.ivSongThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, YouTubeVideoActivity.class);
                intent.putExtra("ALL_VIDEOS", trendingSongs);
                // position is the index at bind time, so the third card sends VIDEO_POSITION 2
                // alongside the full list.
                intent.putExtra("VIDEO_POSITION", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trendingSongs.size();
    }

    /**
     * Caches the name and thumbnail views of trending_song_adapter_item so that binding does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSongName;
        public ImageView ivSongThumb;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvSongName = itemView.findViewById(R.id.tvSongName);
            ivSongThumb = itemView.findViewById(R.id.ivSongThumnb);
        }
    }

}
