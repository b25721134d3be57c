package com.selmenix.videoplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.AdSettingsServer;
import stubs.YouTubeDataApiServer;

/**
 * What the app's runs on Robolectric share: the replacement servers of stubs/, started once per
 * JVM on free loopback ports with the app's settings (system properties read by Utility, the
 * splash and AppController) pointed at them, and a wait for work that ends on the main thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static synchronized void startStubServers() {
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

    /**
     * Runs the main looper until the condition holds, while background threads (network, AsyncTask)
     * go on; fails after 20 seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
