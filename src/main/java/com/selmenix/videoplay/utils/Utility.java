package com.selmenix.videoplay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.selmenix.videoplay.Utils;
import com.selmenix.videoplay.bean.VideoBean;
import com.selmenix.videoplay.youtube.YouTubeSingleton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings, the Music sections' keywords and results, and helpers for YouTube searches,
 * sharing, toasts and images. The search methods block on the network, so they must run off the
 * UI thread; they never return null.
 */
public class Utility {
    /**
     * Root of the YouTube Data API (with a trailing slash) and the key sent with every request.
     * Both are read once from system properties, so a replacement server can stand in.
     */
    public static String YOUTUBE_API_ROOT = System.getProperty("youtube.api.root", "https://www.googleapis.com/");
    public static String YOUTUBE_API_KEY = System.getProperty("youtube.api.key", "YOUR_YOUTUBE_API_KEY");

    public static String REGION_CODE = "US";
    public static String TOP_URL = "";
    public static String BackgroundUrl;
    public static boolean isInSleepMode = false;

    // Search words of the ten Music sections.
    public static final String trendingSongs = "trending songs";
    public static final String EvergreenRomance = "evergreen romance";
    public static final String internationalPop = "international pop";
    public static final String bollywood = "bollywood";
    public static final String indianPop = "indian pop";
    public static final String comedy = "comedy";
    public static final String food = "food";
    public static final String news = "news";
    public static final String pets = "pets";
    public static final String science = "science";

    // Latest results of the ten Music sections.
    public static ArrayList<VideoBean> trendingVideosArr = new ArrayList<>();
    public static ArrayList<VideoBean> evergreenRomanceArr = new ArrayList<>();
    public static ArrayList<VideoBean> internationalPopArr = new ArrayList<>();
    public static ArrayList<VideoBean> bollywoodArr = new ArrayList<>();
    public static ArrayList<VideoBean> indianPopArr = new ArrayList<>();
    public static ArrayList<VideoBean> comedyArr = new ArrayList<>();
    public static ArrayList<VideoBean> foodArr = new ArrayList<>();
    public static ArrayList<VideoBean> newsArr = new ArrayList<>();
    public static ArrayList<VideoBean> scienceArr = new ArrayList<>();
    public static ArrayList<VideoBean> petsArr = new ArrayList<>();

    private static final int BLUR_RADIUS = 8;

    /**
     * Up to 10 videos for the keyword, in search order.
     */
    public ArrayList<VideoBean> getTenVideosForKeyWord(String keyword) {
        return getVideosForKeyWord(keyword, 10);
    }

    /**
     * Up to 50 videos for the keyword, in search order.
     */
    public ArrayList<VideoBean> getAllVideosForKeyWord(String keyword) {
        return getVideosForKeyWord(keyword, 50);
    }

    /**
     * Ids of up to 25 playlists found for the keyword; empty when none is found or the request
     * fails.
     */
    public ArrayList<String> getAllPlaylistIdsForKeyword(String keyword) {
        try {
            return Utils.concatenatePlayListIDs(search(keyword, "playlist", 25));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Ids of up to 25 channels found for the keyword; empty when none is found or the request
     * fails.
     */
    public ArrayList<String> getAllChannelsIdsForKeyword(String keyword) {
        try {
            return Utils.concatenateChannelListIDs(search(keyword, "channel", 25));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Searches videos for the keyword, then fetches their snippets in one videos request. Empty
     * when nothing is found or either request fails.
     */
    private ArrayList<VideoBean> getVideosForKeyWord(String keyword, long maxResults) {
        ArrayList<VideoBean> videosArr = new ArrayList<>();
        try {
            String videoIds = Utils.concatenateIDs(search(keyword, "video", maxResults));
            if (videoIds == null) {
                return videosArr;
            }
            YouTube.Videos.List videoList = YouTubeSingleton.getYouTube().videos().list("snippet");
            videoList.setKey(YOUTUBE_API_KEY);
            videoList.setId(videoIds);
            VideoListResponse videoListResponse = videoList.execute();
            if (videoListResponse.getItems() == null) {
                return videosArr;
            }
            for (Video video : videoListResponse.getItems()) {
                VideoSnippet snippet = video.getSnippet();
                VideoBean videoBean = new VideoBean();
                videoBean.setVideoID(video.getId());
                videoBean.setTitle(snippet.getTitle());
                videoBean.setDescription(snippet.getDescription());
                videoBean.setChannelTitle(snippet.getChannelTitle());
                videoBean.setChannelID(snippet.getChannelId());
                Thumbnail thumbnail = largestThumbnail(snippet.getThumbnails());
                if (thumbnail != null) {
                    videoBean.setThumbnailUrl(thumbnail.getUrl());
                    videoBean.setThumbnailWidth(thumbnail.getWidth() == null ? 0 : thumbnail.getWidth().intValue());
                    videoBean.setThumbnailHeight(thumbnail.getHeight() == null ? 0 : thumbnail.getHeight().intValue());
                }
                videosArr.add(videoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return videosArr;
    }

    /**
     * One search.list request for the keyword, limited to one result type ("video", "playlist"
     * or "channel"). Returns the results, or an empty list when there are none.
     */
    private List<SearchResult> search(String keyword, String type, long maxResults) throws IOException {
        YouTube.Search.List search = YouTubeSingleton.getYouTube().search().list("id,snippet");
        search.setKey(YOUTUBE_API_KEY);
        search.setQ(keyword);
        search.setType(type);
        search.setMaxResults(maxResults);
        SearchListResponse searchResponse = search.execute();
        if (searchResponse.getItems() == null) {
            return new ArrayList<>();
        }
        return searchResponse.getItems();
    }

    private static Thumbnail largestThumbnail(ThumbnailDetails thumbnails) {
        if (thumbnails == null) {
            return null;
        }
        if (thumbnails.getHigh() != null) {
            return thumbnails.getHigh();
        }
        if (thumbnails.getMedium() != null) {
            return thumbnails.getMedium();
        }
        return thumbnails.getDefault();
    }

    /**
     * Downloads the image at url and returns a blurred copy, or null when url is null or the image
     * can't be fetched or decoded. Blocks on the network.
     */
    public Bitmap blur(Context context, String url) {
        if (url == null) {
            return null;
        }
        Bitmap source;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            source = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs along the rows and writes the result transposed, so the second pass
        // blurs the columns and turns the image back.
        boxBlurRows(pixels, transposed, width, height, BLUR_RADIUS);
        boxBlurRows(transposed, pixels, height, width, BLUR_RADIUS);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with the radius pixels on either side of it in its row (edge pixels
     * repeat past the border) and writes row y, column x to out[x * height + y].
     */
    private static void boxBlurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int leaving = in[row + Math.max(x - radius, 0)];
                int entering = in[row + Math.min(x + radius + 1, width - 1)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Width of the screen in pixels. The second argument names the calling screen and doesn't
     * change the result.
     */
    public int getDeviceWidth(Context context, String screenName) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the share chooser with the video's YouTube link.
     */
    public void shareVideo(Context context, String videoId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + videoId);
        startChooser(context, intent);
    }

    /**
     * Opens the share chooser with the store link of this app.
     */
    public void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + context.getPackageName());
        startChooser(context, intent);
    }

    private void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, "Share");
        // Outside an activity there is no task to start the chooser in.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the name can be used for a playlist: not null and not blank.
     */
    public boolean validatePlaylistName(String playlistName) {
        return playlistName != null && !playlistName.trim().isEmpty();
    }
}
