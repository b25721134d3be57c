/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer of the YouTube Android Player API,
 * which has no published artifact. The interface and its nested types as in the real API, limited
 * to the members the app uses. The implementation is YouTubePlayerView's player (see there).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Loads and plays the video.
     */
    void loadVideo(String videoId);

    /**
     * Loads the playlist and plays its item at startIndex from timeMillis into that video.
     */
    void loadPlaylist(String playlistId, int startIndex, int timeMillis);

    void play();

    void pause();

    boolean isPlaying();

    /**
     * Plays the next video of the loaded playlist.
     *
     * @throws java.util.NoSuchElementException if no playlist is loaded
     */
    void next();

    /**
     * Plays the previous video of the loaded playlist.
     *
     * @throws java.util.NoSuchElementException if no playlist is loaded or its first video is
     *                                          playing
     */
    void previous();

    void seekToMillis(int milliSeconds);

    int getDurationMillis();

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
        NOT_PLAYABLE,
        NETWORK_ERROR,
        EMPTY_PLAYLIST,
        INTERNAL_ERROR,
        UNKNOWN
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
