/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player
 * API, which has no published artifact. A plain Activity that, like the real one, releases the
 * players of its YouTubePlayerViews when it is destroyed, so no player reports reach a destroyed
 * screen.
 */
package com.google.android.youtube.player;

import android.app.Activity;

import java.util.ArrayList;

public class YouTubeBaseActivity extends Activity {

    private final ArrayList<YouTubePlayerView> playerViews = new ArrayList<>();

    void addPlayerView(YouTubePlayerView playerView) {
        playerViews.add(playerView);
    }

    @Override
    protected void onDestroy() {
        for (YouTubePlayerView playerView : playerViews) {
            playerView.release();
        }
        playerViews.clear();
        super.onDestroy();
    }
}
