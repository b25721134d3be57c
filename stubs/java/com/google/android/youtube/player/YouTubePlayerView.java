/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player
 * API, which has no published artifact, together with the player it hands out. It renders nothing
 * and plays nothing: an empty FrameLayout whose player keeps the playback state and reports it to
 * the listeners the way the real player does, so the screens' own code runs.
 *
 * - initialize(key, listener) accepts any key and answers onInitializationSuccess(view, player,
 *   false), posted on the main looper as the real call is asynchronous.
 * - All reports are posted on the main looper too (the screens set their listeners after
 *   loadVideo and rely on that): a test sees them after idling Robolectric's main looper. State
 *   (isPlaying, getDurationMillis) changes at once. Reports still queued for a video the player has
 *   left by a later load, next or previous are dropped, except onNext and onPrevious: each move is
 *   reported.
 * - loadVideo/loadPlaylist/next/previous report onLoading, onLoaded, onVideoStarted, onPlaying
 *   (next and previous first report onNext / onPrevious); play/pause report onPlaying/onPaused
 *   when the state changes; seekToMillis reports onSeekTo with the position clamped to
 *   [0, duration]; setFullscreen reports onFullscreen only when the mode changes.
 * - Every video lasts DURATION_MILLIS. The position advances with SystemClock.uptimeMillis while
 *   playing. The end is a Handler.postDelayed on the main looper for the remaining time, moved on
 *   pause, seek and load, so advancing Robolectric's main looper clock plays videos to their end:
 *   onVideoEnded, then in a playlist the next item starts with onNext as by next() (after its
 *   last item, onPlaylistEnded).
 * - A playlist is known by its id, the player's index in it and its length. The screen keeps its
 *   own list of the playlist's videos and follows the player's index through onNext/onPrevious.
 *   Like the real player, which learns the playlist from YouTube, loadPlaylist asks the YouTube
 *   Data API at the system property youtube.api.root (the replacement server of stubs/) for the
 *   length: pageInfo.totalResults of playlistItems, one blocking request. next() past the last
 *   video and previous() at index 0 throw; after the last video ends onPlaylistEnded is reported
 *   in place of a move. When the property is unset or the request fails, the length is unknown,
 *   i.e. unbounded: next() always moves on and onPlaylistEnded is never reported.
 *   For a playlist item onLoaded gets playlistId + "#" + index in place of the video id.
 * - The players are released when their YouTubeBaseActivity is destroyed: queued reports and the
 *   end of the video are cancelled.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        while (!(context instanceof YouTubeBaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof YouTubeBaseActivity) {
            ((YouTubeBaseActivity) context).addPlayerView(this);
        }
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        player.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    void release() {
        player.release();
    }

    private static final class Player implements YouTubePlayer {

        /**
         * The nominal length of every video.
         */
        static final int DURATION_MILLIS = 180000;

        private static final int MOVE_NONE = 0;
        private static final int MOVE_NEXT = 1;
        private static final int MOVE_PREVIOUS = 2;

        final Handler handler = new Handler(Looper.getMainLooper());

        private PlayerStateChangeListener playerStateChangeListener;
        private PlaybackEventListener playbackEventListener;
        private PlaylistEventListener playlistEventListener;
        private OnFullscreenListener onFullscreenListener;
        private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
        private boolean fullscreen;

        /**
         * The loaded video: its id, or for a playlist item playlistId + "#" + index. Null until
         * the first load.
         */
        private String videoId;
        /**
         * The loaded playlist, null when a single video is loaded.
         */
        private String playlistId;
        private int playlistIndex;
        /**
         * The loaded playlist's number of videos, -1 when unknown.
         */
        private int playlistLength;
        private boolean playing;
        /**
         * The position at uptime positionSince; while playing it advances from there.
         */
        private int positionMillis;
        private long positionSince;
        /**
         * Counts loads; a queued report of an earlier load is dropped.
         */
        private int loadCount;

        private final Runnable endOfVideo = new Runnable() {
            @Override
            public void run() {
                videoEnded();
            }
        };

        @Override
        public void loadVideo(String videoId) {
            playlistId = null;
            start(videoId, 0, MOVE_NONE);
        }

        @Override
        public void loadPlaylist(String playlistId, int startIndex, int timeMillis) {
            this.playlistId = playlistId;
            playlistLength = lengthOf(playlistId);
            playlistIndex = startIndex;
            start(playlistItemId(), timeMillis, MOVE_NONE);
        }

        @Override
        public void next() {
            if (playlistId == null) {
                throw new NoSuchElementException("No playlist is loaded");
            }
            if (playlistLength >= 0 && playlistIndex + 1 >= playlistLength) {
                throw new NoSuchElementException("No next video in the playlist");
            }
            playlistIndex++;
            start(playlistItemId(), 0, MOVE_NEXT);
        }

        @Override
        public void previous() {
            if (playlistId == null || playlistIndex == 0) {
                throw new NoSuchElementException("No previous video in the playlist");
            }
            playlistIndex--;
            start(playlistItemId(), 0, MOVE_PREVIOUS);
        }

        @Override
        public void play() {
            if (videoId == null || playing) {
                return;
            }
            playing = true;
            // An ended video plays again from its start.
            setPosition(positionMillis < DURATION_MILLIS ? positionMillis : 0);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onPlaying();
                    }
                }
            });
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            int currentMillis = currentMillis();
            playing = false;
            setPosition(currentMillis);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onPaused();
                    }
                }
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            if (videoId == null) {
                return;
            }
            setPosition(milliSeconds);
            final int newPositionMillis = positionMillis;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playbackEventListener != null) {
                        playbackEventListener.onSeekTo(newPositionMillis);
                    }
                }
            });
        }

        @Override
        public int getDurationMillis() {
            return videoId == null ? 0 : DURATION_MILLIS;
        }

        @Override
        public void setFullscreen(final boolean fullscreen) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onFullscreenListener != null) {
                        onFullscreenListener.onFullscreen(fullscreen);
                    }
                }
            });
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlaylistEventListener(PlaylistEventListener listener) {
            playlistEventListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            onFullscreenListener = listener;
        }

        void release() {
            handler.removeCallbacksAndMessages(null);
            loadCount++;
            playing = false;
            playerStateChangeListener = null;
            playbackEventListener = null;
            playlistEventListener = null;
            onFullscreenListener = null;
        }

        private String playlistItemId() {
            return playlistId + "#" + playlistIndex;
        }

        /**
         * Makes id the loaded video, playing from startMillis, and queues the reports of its start.
         */
        private void start(String id, int startMillis, final int move) {
            final int load = ++loadCount;
            videoId = id;
            playing = true;
            setPosition(startMillis);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportStart(load, move);
                }
            });
        }

        /**
         * Reports the move within the playlist, always (the screen counts them to follow the
         * index), then the start of the load, step by step, as long as nothing else has been
         * loaded meanwhile.
         */
        private void reportStart(int load, int move) {
            if (playlistEventListener != null) {
                if (move == MOVE_NEXT) {
                    playlistEventListener.onNext();
                } else if (move == MOVE_PREVIOUS) {
                    playlistEventListener.onPrevious();
                }
            }
            if (load == loadCount && playerStateChangeListener != null) {
                playerStateChangeListener.onLoading();
            }
            if (load == loadCount && playerStateChangeListener != null) {
                playerStateChangeListener.onLoaded(videoId);
            }
            if (load == loadCount && playerStateChangeListener != null) {
                playerStateChangeListener.onVideoStarted();
            }
            if (load == loadCount && playing && playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        }

        private void videoEnded() {
            int load = loadCount;
            playing = false;
            positionMillis = DURATION_MILLIS;
            if (playerStateChangeListener != null) {
                playerStateChangeListener.onVideoEnded();
            }
            // A playlist goes on with its next item unless onVideoEnded loaded something else; after
            // its last item it has ended.
            if (load == loadCount && playlistId != null && (playlistLength < 0 || playlistIndex + 1 < playlistLength)) {
                playlistIndex++;
                start(playlistItemId(), 0, MOVE_NEXT);
            } else if (load == loadCount && playlistId != null && playlistEventListener != null) {
                playlistEventListener.onPlaylistEnded();
            }
        }

        /**
         * Sets the position (clamped to the video) as of now and moves the end of the video to
         * match: due after the remaining time while playing, none while paused.
         */
        private void setPosition(int millis) {
            positionMillis = Math.max(0, Math.min(millis, DURATION_MILLIS));
            positionSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(endOfVideo);
            if (playing) {
                handler.postDelayed(endOfVideo, DURATION_MILLIS - positionMillis);
            }
        }

        /**
         * The playlist's number of videos as the YouTube Data API at youtube.api.root gives it, or
         * -1 when it can't be asked.
         */
        private static int lengthOf(String playlistId) {
            String root = System.getProperty("youtube.api.root");
            if (root == null || playlistId == null) {
                return -1;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(root
                        + "youtube/v3/playlistItems?part=id&maxResults=1&key=stand-in&playlistId="
                        + URLEncoder.encode(playlistId, "UTF-8")).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream input = connection.getInputStream()) {
                    String body = new String(input.readAllBytes(), StandardCharsets.UTF_8);
                    return new JSONObject(body).getJSONObject("pageInfo").getInt("totalResults");
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return -1;
            }
        }

        private int currentMillis() {
            if (!playing) {
                return positionMillis;
            }
            return (int) Math.min(DURATION_MILLIS, positionMillis + SystemClock.uptimeMillis() - positionSince);
        }
    }
}
