/*
 * Builds the rows that MyDatabase inserts into its video and playlist tables, and turns cursor
 * rows back into VideoBean and MyPlaylistsBean objects. Every row builder stamps its row with
 * insertionTime(), whose shared counter keeps the stamps rising within one process. Video rows use
 * the same column set whether they go to a named list or to the recently played table, and
 * getVideoBeanFromCursor reads that set back. Reading a playlist row also loads its videos through
 * a new MyDatabase, so it needs a Context.
 */
package com.selmenix.videoplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;

public class DatabaseConstants {
    /**
     * Table names used both in MyDatabase.onCreate and in its queries. Each must still match the
     * table created on first run, because onUpgrade does nothing.
     */
    public static  String MyFavoritesTable = "MyFavorites";
    public static  String MyPlaylistsTable = "MyPlaylists";
    public static  String RecentlyPlayedTable = "RecentlyPlayed";
    public static  String HistoryTable = "History";
    public static  String YouTubePlaylistsTable = "YouTubePlaylists";

    /**
     * List name that getMyFavContentValues writes into custom_playlist_name. MyDatabase reads the
     * default list and aims its fallback update with it. Because it is not empty, rows under it
     * read back as saved.
     */
    public static  String defaultCustomListName = "MyFav";

    /**
     * Last stamp handed out, shared by all row builders. It starts at 0 in each process and is
     * written only inside the synchronized insertionTime.
     */
    private static long lastInsertionTime;

    /**
     * Milliseconds as text. insertion_time is unique in the tables, so a row built in the same
     * millisecond as the last one (a loop adding several videos) takes the next value instead.
     */
    private static synchronized String insertionTime() {
        // Example: if the last stamp was 1000 and the clock still reads 1000, the result is 1001;
        // if the clock reads 1005, it is 1005.
        lastInsertionTime = Math.max(System.currentTimeMillis(), lastInsertionTime + 1);
        return String.valueOf(lastInsertionTime);
    }

    /**
     * Builds the row for a video under the default list name. Both playlist_id and playlistID get
     * the bean's playlist id. MyDatabase also uses this row for the recently played table.
     */
    public static ContentValues getMyFavContentValues(VideoBean videoBean) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("insertion_time", insertionTime());
        contentValues.put("custom_playlist_name", defaultCustomListName);
        contentValues.put("playlist_id", videoBean.getPlaylistID());
        contentValues.put("channelID", videoBean.getChannelID());
        contentValues.put("title", videoBean.getTitle());
        contentValues.put("description", videoBean.getDescription());
        contentValues.put("thumbnailUrl", videoBean.getThumbnailUrl());
        contentValues.put("thumbnailWidth", videoBean.getThumbnailWidth());
        contentValues.put("thumbnailHeight", videoBean.getThumbnailHeight());
        contentValues.put("channelTitle", videoBean.getChannelTitle());
        contentValues.put("playlistID", videoBean.getPlaylistID());
        contentValues.put("videoID", videoBean.getVideoID());
        return contentValues;
    }

    /**
     * The cursor must be on a row of a table with the video columns; Cursor.getColumnIndex gives
     * -1 for a name it lacks. The saved flag is derived from the list name: a row under any
     * non-empty name reads as saved, and a row with an empty name as not saved.
     */
    public static VideoBean getVideoBeanFromCursor(Cursor cursor) {
        VideoBean videoBean = new VideoBean();
        videoBean.setPlaylistID(cursor.getString(cursor.getColumnIndex("playlist_id")));
        videoBean.setChannelID(cursor.getString(cursor.getColumnIndex("channelID")));
        videoBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        videoBean.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        videoBean.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnailUrl")));
        videoBean.setChannelTitle(cursor.getString(cursor.getColumnIndex("channelTitle")));
        videoBean.setPlaylistID(cursor.getString(cursor.getColumnIndex("playlistID")));
        videoBean.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));

        videoBean.setThumbnailWidth(cursor.getInt(cursor.getColumnIndex("thumbnailWidth")));
        videoBean.setThumbnailHeight(cursor.getInt(cursor.getColumnIndex("thumbnailHeight")));
        String custom_playlist_name  = cursor.getString(cursor.getColumnIndex("custom_playlist_name"));
        videoBean.setCustomPlaylistName(custom_playlist_name);
        if(!custom_playlist_name.isEmpty()){
            videoBean.setSaved(true);
        }else {
            videoBean.setSaved(false);
        }


        return videoBean;
    }

    /**
     * Builds the row for the playlists table. The two flags go in as booleans, which SQLite stores
     * as 1 or 0. A second row with the same custom_playlist_name is rejected by that column's
     * unique constraint.
     */
    public static ContentValues getMyPlaylistValues(String customPlaylistName, boolean isWholePlaylist, String playlistId, boolean is_channel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("insertion_time", insertionTime());
        contentValues.put("custom_playlist_name", customPlaylistName);
        contentValues.put("is_whole_playlist", isWholePlaylist);
        contentValues.put("playlistId", playlistId);
        contentValues.put("is_channel", is_channel);
        return  contentValues;
    }

    /**
     * The cursor must be on a playlists-table row. Besides the stored fields, this loads every
     * favourites row filed under the playlist's name, so the count always equals the size of that
     * loaded list.
     */
    public static MyPlaylistsBean getPlaylistNameFromCursor(Cursor cursor, Context mContext) {
        MyPlaylistsBean myPlaylistsBean = new MyPlaylistsBean();
        myPlaylistsBean.setPlaylistCreationTime(cursor.getString(cursor.getColumnIndex("insertion_time")));
        String playlistName  = cursor.getString(cursor.getColumnIndex("custom_playlist_name"));
        myPlaylistsBean.setPlaylistName(playlistName);
       MyDatabase myDatabase =  new MyDatabase(mContext);
       ArrayList<VideoBean> videoBeans = myDatabase.getAllPlaylistVideos(playlistName);
        myPlaylistsBean.setPlaylistVideos(videoBeans);
        myPlaylistsBean.setPlaylistVideosCount(videoBeans.size());
        myPlaylistsBean.setPlaylistId(cursor.getString(cursor.getColumnIndex("playlistId")));

        return myPlaylistsBean;
    }

    /**
     * Same columns as getMyFavContentValues, but with the caller's list name in
     * custom_playlist_name.
     */
    public static ContentValues getMyListContentValues(VideoBean videoBean, String customPlaylistName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("insertion_time", insertionTime());
        contentValues.put("custom_playlist_name", customPlaylistName);
        contentValues.put("playlist_id", videoBean.getPlaylistID());
        contentValues.put("channelID", videoBean.getChannelID());
        contentValues.put("title", videoBean.getTitle());
        contentValues.put("description", videoBean.getDescription());
        contentValues.put("thumbnailUrl", videoBean.getThumbnailUrl());
        contentValues.put("thumbnailWidth", videoBean.getThumbnailWidth());
        contentValues.put("thumbnailHeight", videoBean.getThumbnailHeight());
        contentValues.put("channelTitle", videoBean.getChannelTitle());
        contentValues.put("playlistID", videoBean.getPlaylistID());
        contentValues.put("videoID", videoBean.getVideoID());
        return contentValues;
    }
}
