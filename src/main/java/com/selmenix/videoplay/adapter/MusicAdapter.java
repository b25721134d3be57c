/*
 * Lays out playlists two per row in a RecyclerView. Each PlaylistIdBean carries a pair of names,
 * thumbnail URLs and playlist ids for the left and right slots of a playlist_grid_view row.
 * Thumbnails load through Glide. A null or empty first URL switches binding to a placeholder path
 * that shows black squares sized to half the device width. Tapping either thumbnail starts
 * PlaylistActivity with that slot's id, thumbnail URL and name as the extras "PlayListID",
 * "Thumbnail" and "PlayListName". Each position is its own view type, so RecyclerView keeps a
 * separate holder per position.
 */
package com.selmenix.videoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmenix.videoplay.PlaylistActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.bean.PlaylistIdBean;
import com.selmenix.videoplay.utils.Utility;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    /**
     * Built once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater mInflater;
    ArrayList<PlaylistIdBean> playlistArr = new ArrayList<PlaylistIdBean>();
    public Context mContext;
    /**
     * Device width from Utility, read once at construction and halved to size placeholder
     * thumbnails.
     */
    private int width;
    private Utility utility;


    public MusicAdapter(Context context, ArrayList<PlaylistIdBean> playlist) {
        this.mInflater = LayoutInflater.from(context);
        this.playlistArr = playlist;
        this.mContext = context;
        utility = new Utility();
        width = utility.getDeviceWidth(mContext, "MainActivity");

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.playlist_grid_view, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Each try block prints and swallows its exception, so a failure while setting names or
     * loading an image does not stop the steps after it.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        try {
            // A name is set only when it is non-null; otherwise the holder keeps the text it
            // already shows.
            if (playlistArr.get(position).getPlaylistName1() != null) {
                holder.tvPlaylistName1.setText(playlistArr.get(position).getPlaylistName1());
            }
            if (playlistArr.get(position).getPlaylistName2() != null) {
                holder.tvPlaylistName2.setText(playlistArr.get(position).getPlaylistName2());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This branch runs when the first URL is null or empty. Both of its sub-branches set
            // all click listeners themselves and return, so the shared Glide loads and listeners
            // further down run only when the first URL is present.
            if (playlistArr.get(position).getPlaylistThumbUrl1() == null || playlistArr.get(position).getPlaylistThumbUrl1().equals("")) {
                holder.ivPlaylistThumb1.setImageResource(R.drawable.black);
                // The placeholder is forced square at half the device width; for example, a width
                // of 1080 gives 540 x 540.
                holder.ivPlaylistThumb1.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
                // Both URLs missing: both slots get the black half-width placeholder.
                if (playlistArr.get(position).getPlaylistThumbUrl2() == null || playlistArr.get(position).getPlaylistThumbUrl2().equals("")) {
                    holder.ivPlaylistThumb2.setImageResource(R.drawable.black);
                    holder.ivPlaylistThumb2.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
                    holder.ivPlaylistThumb1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlaylistActivity.class);
                            intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId1());
                            intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl1());
                            intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName1());
                            mContext.startActivity(intent);
                        }
                    });
                    // Returning false leaves the long press unconsumed, so it passes on to the
                    // view's normal handling.
                    holder.ivPlaylistThumb1.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });




                    // Slot 2 opens its own playlist using the second id, URL and name.
                    holder.ivPlaylistThumb2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlaylistActivity.class);
                            intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId2());
                            intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl2());
                            intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName2());
                            mContext.startActivity(intent);
                        }
                    });

                    if ((position+1) % 3 == 0) {

                    }
                    return;
                } else {
                    // Only the first URL is missing, so slot 2 still loads its real image while
                    // slot 1 keeps the black placeholder.
                    Glide.with(mContext).load(playlistArr.get(position).getPlaylistThumbUrl2()).into(holder.ivPlaylistThumb2);
                    holder.ivPlaylistThumb1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlaylistActivity.class);
                            intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId1());
                            intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl1());
                            intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName1());
                            mContext.startActivity(intent);
                        }
                    });
                    holder.ivPlaylistThumb1.setOnLongClickListener(new View.OnLongClickListener() {


                        @Override
                        public boolean onLongClick(View v) {
                            return false;
                        }
                    });




                    holder.ivPlaylistThumb2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlaylistActivity.class);
                            intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId2());
                            intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl2());
                            intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName2());
                            mContext.startActivity(intent);
                        }
                    });

                    if ((position+1) % 3 == 0) {

                    }
                    return;
                }
            }

            // Reached only when the first URL is non-empty; the half-width sizing is not applied
            // on this path.
            Glide.with(mContext).load(playlistArr.get(position).getPlaylistThumbUrl1()).into(holder.ivPlaylistThumb1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Kept in its own try so that a failure here comes after slot 1 has already been
            // loaded.
            Glide.with(mContext).load(playlistArr.get(position).getPlaylistThumbUrl2()).into(holder.ivPlaylistThumb2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each listener reads playlistArr at tap time with the position from this bind, so the
        // list must still hold that index.
        holder.ivPlaylistThumb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlaylistActivity.class);
                intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId1());
                intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl1());
                intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName1());
                mContext.startActivity(intent);
            }
        });

        holder.ivPlaylistThumb1.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        holder.ivPlaylistThumb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlaylistActivity.class);
                intent.putExtra("PlayListID", playlistArr.get(position).getPlayListId2());
                intent.putExtra("Thumbnail", playlistArr.get(position).getPlaylistThumbUrl2());
                intent.putExtra("PlayListName", playlistArr.get(position).getPlaylistName2());
                mContext.startActivity(intent);
            }
        });


        if ((position+1) % 3 == 0) {

        }

    }


    /**
     * Returning the position gives every row its own view type. RecyclerView reuses holders only
     * within a type, so a holder is never moved to another position and each position inflates its
     * own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are list positions, so they name slots in the list, not playlists.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return playlistArr.size();
    }


    /**
     * Holds both slots' views plus rect_banner_container, which binding never touches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPlaylistThumb1, ivPlaylistThumb2;
        TextView tvPlaylistName1, tvPlaylistName2;
        LinearLayout rect_banner_container;

        ViewHolder(View itemView) {
            super(itemView);

            tvPlaylistName1 = (TextView) itemView.findViewById(R.id.tvPlaylistName1);
            ivPlaylistThumb1 = (ImageView) itemView.findViewById(R.id.ivPlaylistThumb1);

            tvPlaylistName2 = (TextView) itemView.findViewById(R.id.tvPlaylistName2);
            ivPlaylistThumb2 = (ImageView) itemView.findViewById(R.id.ivPlaylistThumb2);

            rect_banner_container = (LinearLayout) itemView.findViewById(R.id.rect_banner_container);


        }
    }


}
