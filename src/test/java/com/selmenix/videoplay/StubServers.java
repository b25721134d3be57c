package com.selmenix.videoplay;

import stubs.AdSettingsServer;
import stubs.YouTubeDataApiServer;

/**
 * Starts the replacement servers of stubs/ once per JVM on free loopback ports and points the
 * app's settings (system properties read by Utility, the splash and AppController) at them.
 */
public final class StubServers {
    private StubServers() {
    }

    public static synchronized void start() {
        if (System.getProperty("youtube.api.root") != null) {
            return;
        }
        try {
            YouTubeDataApiServer youTube = YouTubeDataApiServer.start(0);
            AdSettingsServer adSettings = AdSettingsServer.start(0);
            System.setProperty("adservice.settings.url", adSettings.settingsUrl());
            System.setProperty("adservice.apps.url", adSettings.appsUrl());
            System.setProperty("youtube.api.root", youTube.rootUrl());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
