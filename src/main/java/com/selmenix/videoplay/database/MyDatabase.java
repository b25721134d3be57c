/*
 * Keeps the app's local SQLite store of saved videos grouped by list name, the user's playlists,
 * recently played videos, search keywords and YouTube playlist ids. Each method opens the helper's
 * database, builds rows through DatabaseConstants and uses it again to map cursors back into
 * beans. Videos of a list live in the favourites table, each row carrying its list name in
 * custom_playlist_name, while the playlists table holds one row per name; reading playlists
 * therefore also reads their videos. Every reader catches any exception, prints it and returns
 * null instead of a list. The int-returning add methods pass back the insert result, which is -1
 * when the insert was ignored or failed.
 */
package com.selmenix.videoplay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selmenix.videoplay.bean.MyPlaylistsBean;
import com.selmenix.videoplay.bean.VideoBean;

import java.util.ArrayList;
import java.util.Collections;

public class MyDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cumbias_db.sqlite";
    /**
     * Kept for getPlaylistNameFromCursor, which opens another helper on it for each playlist row.
     */
    private Context mContext;

    /**
     * No file is opened here. The first getReadableDatabase or getWritableDatabase call opens it
     * and runs onCreate if the file is new.
     */
    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs only when the database file is first created. With version 1 and an empty onUpgrade, a
     * column change here reaches only fresh installs. Columns typed string get numeric affinity in
     * SQLite, so digit-only text such as the insertion_time stamps is stored as numbers, though
     * getString still returns it as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String MY_FAVORITE_TABLE = "create table " + DatabaseConstants.MyFavoritesTable + " (insertion_time string unique, custom_playlist_name string, playlist_id string, channelID string, title string, description string, thumbnailUrl string, thumbnailWidth int, thumbnailHeight int, channelTitle string, playlistID string, videoID string)";
        // custom_playlist_name is unique here, one row per list name, whereas the favourites table
        // repeats the name on each video row.
        String PLAYLIST_TABLE = "create table " + DatabaseConstants.MyPlaylistsTable + " (insertion_time string unique, custom_playlist_name string unique, is_whole_playlist boolean, playlistId string, is_channel boolean, thumnail_string string)";
        String RECENTLY_TABLE = "create table " + DatabaseConstants.RecentlyPlayedTable + " (insertion_time string unique, custom_playlist_name string, playlist_id string, channelID string, title string, description string, thumbnailUrl string, thumbnailWidth int, thumbnailHeight int, channelTitle string, playlistID string, videoID string)";
        // Because keyword and playlistId are unique, a repeat insert fails. addToHistory uses that
        // failure to reorder keywords, and addToYoutubePlaylists uses it to skip duplicates.
        String HISTORY_TABLE = "create table " + DatabaseConstants.HistoryTable + " (keyword text unique)";
        String YOUTUBE_PLAYLISTS_TABLE = "create table " + DatabaseConstants.YouTubePlaylistsTable + " (playlistId string unique)";
        db.execSQL(MY_FAVORITE_TABLE);
        db.execSQL(PLAYLIST_TABLE);
        db.execSQL(RECENTLY_TABLE);
        db.execSQL(HISTORY_TABLE);
        db.execSQL(YOUTUBE_PLAYLISTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A result of -1 means the insert was ignored on an insertion_time clash or failed. The
     * fallback update then rewrites that video's row in the default list, if it has one. The
     * method still returns -1 in that case.
     */
    public int addToFavourites(VideoBean videoBean) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = DatabaseConstants.getMyFavContentValues(videoBean);
        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.MyFavoritesTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (i == -1) {
            String whereClause = "videoID = ? AND custom_playlist_name = ?";
            sqLiteDatabase.update(DatabaseConstants.MyFavoritesTable, contentValues, whereClause, new String[]{videoBean.getVideoID(), DatabaseConstants.defaultCustomListName});
        }
        return i;
    }

    /**
     * The second argument is matched against custom_playlist_name, so callers pass a list name.
     * Returns the number of rows removed, or 0 when none match.
     */
    public Integer deleteFromFavourites(String videoId, String playlistID) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return sqLiteDatabase.delete(DatabaseConstants.MyFavoritesTable, "videoID = ? AND custom_playlist_name = ?", new String[]{videoId, playlistID});
    }

    /**
     * Matches the playlist_id column, which the row builders fill with the video's playlist id.
     * The result therefore spans every list: one video saved under two list names yields two
     * beans.
     */
    public ArrayList<VideoBean> getPlayListFavouriteVideos(String playlistId) {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.MyFavoritesTable + " where playlist_id = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(playlistId)});
            // getCount is checked before moveToFirst; an empty result skips the loop and returns
            // an empty list, not null.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        videoBeans.add(DatabaseConstants.getVideoBeanFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return videoBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Same read as getPlayListFavouriteVideos, but by channelID. A video filed under two list
     * names appears twice.
     */
    public ArrayList<VideoBean> getChannelFavouriteVideos(String channelId) {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.MyFavoritesTable + " where channelID = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(channelId)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        videoBeans.add(DatabaseConstants.getVideoBeanFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return videoBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public ArrayList<VideoBean> getAllFavouriteVideos() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            // The name is inlined in double quotes. SQLite reads it as a string literal only
            // because no column bears that name.
            String query = "select * from " + DatabaseConstants.MyFavoritesTable + " where custom_playlist_name = \"" + DatabaseConstants.defaultCustomListName + "\"";
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        videoBeans.add(DatabaseConstants.getVideoBeanFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return videoBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * If the name is already in the table, the insert is ignored and -1 is returned, leaving the
     * existing row as it was.
     */
    public int addToMyPlaylist(String customPlaylistName, boolean isWholePlaylist, String playlistId, boolean is_channel) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = DatabaseConstants.getMyPlaylistValues(customPlaylistName, isWholePlaylist, playlistId, is_channel);
        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.MyPlaylistsTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        return i;
    }

    /**
     * Removes only the playlist row. Video rows filed under that name in the favourites table
     * stay.
     */
    public boolean removeFromMyPlaylist(String playlistName) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return (sqLiteDatabase.delete(DatabaseConstants.MyPlaylistsTable, "custom_playlist_name = ?", new String[]{String.valueOf(playlistName)})) > 0 ? true : false;
    }

    /**
     * Same insert-or-update as addToFavourites, but under the given list name, whose row of the
     * video alone the update on -1 rewrites.
     */
    public int addVideosToFavourites(VideoBean videoBean, String customName) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = DatabaseConstants.getMyListContentValues(videoBean, customName);
        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.MyFavoritesTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        if (i == -1) {
            String whereClause = "videoID = ? AND custom_playlist_name = ?";
            sqLiteDatabase.update(DatabaseConstants.MyFavoritesTable, contentValues, whereClause, new String[]{videoBean.getVideoID(), customName});
        }
        return i;
    }

    /**
     * True when at least one row matched both the list name and the videoID.
     */
    public boolean removeVideosFromFavourites(VideoBean videoBean, String customName) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        return (sqLiteDatabase.delete(DatabaseConstants.MyFavoritesTable, "custom_playlist_name = ? and videoID = ?", new String[]{String.valueOf(customName), String.valueOf(videoBean.getVideoID())})) > 0 ? true : false;
    }

    /**
     * Each playlist row also pulls that list's videos through getPlaylistNameFromCursor, so one
     * call runs one extra query per playlist.
     */
    public ArrayList<MyPlaylistsBean> getAllPlaylistsName() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<MyPlaylistsBean> playlistNames = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.MyPlaylistsTable;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        playlistNames.add(DatabaseConstants.getPlaylistNameFromCursor(cursor,mContext));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return playlistNames;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns every favourites row filed under the list name, or an empty list when none match.
     */
    public ArrayList<VideoBean> getAllPlaylistVideos(String playlistName) {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.MyFavoritesTable + " where custom_playlist_name = ?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(playlistName)});
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        videoBeans.add(DatabaseConstants.getVideoBeanFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return videoBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same read as getAllPlaylistsName, keeping only rows whose playlistId is blank after
     * trimming. For example, a row holding only spaces is kept, while one with a YouTube id is
     * dropped.
     */
    public ArrayList<MyPlaylistsBean> getAllCustomPlaylistsName() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<MyPlaylistsBean> playlistNames = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.MyPlaylistsTable;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        MyPlaylistsBean myPlaylistsBean = DatabaseConstants.getPlaylistNameFromCursor(cursor,mContext);
                        // Only user-made playlists have no YouTube playlist id
                        if(myPlaylistsBean.getPlaylistId().trim().isEmpty()){
                            playlistNames.add(myPlaylistsBean);
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return playlistNames;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Unlike addVideosToFavourites, a video already in the list is left unchanged: the insert runs
     * only when no row matches both the list name and the videoID.
     */
    public void addVideoToCustomPlaylist(VideoBean videoBean, String customPlaylistName) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = DatabaseConstants.getMyListContentValues(videoBean, customPlaylistName);
        String query = "select * from " + DatabaseConstants.MyFavoritesTable + " where custom_playlist_name = ? and videoID = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(customPlaylistName), String.valueOf(videoBean.getVideoID())});

        if (cursor.getCount() <= 0) {
            sqLiteDatabase.insertWithOnConflict(DatabaseConstants.MyFavoritesTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        }
        cursor.close();


    }

    /**
     * Rows here get the default list name from getMyFavContentValues, so beans read back from this
     * table come out marked as saved.
     */
    public int addToRecentlyPlayed(VideoBean videoBean) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = DatabaseConstants.getMyFavContentValues(videoBean);
        String query = "select * from " + DatabaseConstants.RecentlyPlayedTable + " where videoID = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(videoBean.getVideoID())});
        // Drop the old entry so the video is stored again as the latest one
        if (cursor.getCount() > 0) {
            sqLiteDatabase.delete(DatabaseConstants.RecentlyPlayedTable, "videoID = ? ", new String[]{videoBean.getVideoID()});
        }
        cursor.close();
        // Inserted after the delete, the row gets a new rowid and a newer stamp, so in rowid order
        // it comes last.
        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.RecentlyPlayedTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        return i;

    }

    /**
     * Rows come back in storage order with no ORDER BY and are not reversed, unlike in
     * getAllHistory.
     */
    public ArrayList<VideoBean> getAllRecentlyPlayed() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<VideoBean> videoBeans = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.RecentlyPlayedTable;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        videoBeans.add(DatabaseConstants.getVideoBeanFromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            return videoBeans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Moves the given videos from oldName to newName in the favourites table. All deletes run
     * first; then each bean is renamed in place and added again with a fresh stamp. Only the
     * listed videos move, and this method leaves the playlists table untouched. Example: three
     * beans under A end up as three rows under B with three new stamps.
     */
    public void renamePlaylistVideos(String oldName, String newName, ArrayList<VideoBean> videoBeans) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        for (int x = 0; x < videoBeans.size(); x++) {
            sqLiteDatabase.delete(DatabaseConstants.MyFavoritesTable, "videoID = ? AND custom_playlist_name = ?", new String[]{videoBeans.get(x).getVideoID(), oldName});
        }

        for (int x = 0; x < videoBeans.size(); x++) {
            videoBeans.get(x).setCustomPlaylistName(newName);
            // A clash on insertion_time falls back to the update by videoID and the new name inside
            // addVideosToFavourites.
            addVideosToFavourites(videoBeans.get(x), newName);
        }
    }


    /**
     * Returns the first insert's result, so a repeated keyword still yields -1 even though it was
     * stored again.
     */
    public int addToHistory(String keyword) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword", keyword);

        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.HistoryTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
        // An existing keyword is removed and inserted again so it becomes the latest entry
        if (i == -1) {
            sqLiteDatabase.delete(DatabaseConstants.HistoryTable, "keyword = ? ", new String[]{keyword});
            // After the delete the keyword is absent, so this inner call inserts it with a new
            // rowid.
            addToHistory(keyword);
        }
        return i;
    }

    public ArrayList<String> getAllHistory() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<String> keywords = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.HistoryTable;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            // Rows are read without ORDER BY. When they come back in insertion order, reversing
            // puts the newest keyword first.
            Collections.reverse(keywords);
            return keywords;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Deletes every keyword. A failure is printed and otherwise ignored.
     */
    public void clearHistory() {
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.delete(DatabaseConstants.HistoryTable, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A repeated id is ignored and returns -1, keeping its earlier place in the table.
     */
    public int addToYoutubePlaylists(String playlistId) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("playlistId", playlistId);

        int i = (int) sqLiteDatabase.insertWithOnConflict(DatabaseConstants.YouTubePlaylistsTable, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);

        return i;
    }

    public ArrayList<String> getAllYoutubePlaylists() {
        try {
            SQLiteDatabase sqLiteDatabase = getReadableDatabase();
            ArrayList<String> keywords = new ArrayList<>();
            String query = "select * from " + DatabaseConstants.YouTubePlaylistsTable;
            Cursor cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        keywords.add(cursor.getString(cursor.getColumnIndex("playlistId")));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            // Reversed as in getAllHistory, so when rows are read in insertion order the last
            // added id comes first.
            Collections.reverse(keywords);
            return keywords;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
