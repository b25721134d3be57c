package com.selmenix.videoplay.youtube;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.selmenix.videoplay.utils.Utility;

/**
 * The one YouTube Data API client of the process, built on first use. Its root URL is
 * Utility.YOUTUBE_API_ROOT; requests carry no credentials, each call sets its own key.
 */
public class YouTubeSingleton {
    private static YouTube youTube;

    public static synchronized YouTube getYouTube() {
        if (youTube == null) {
            youTube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), null)
                    .setRootUrl(Utility.YOUTUBE_API_ROOT)
                    .setApplicationName("com.selmenix.videoplay")
                    .build();
        }
        return youTube;
    }
}
