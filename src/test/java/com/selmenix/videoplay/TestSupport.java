package com.selmenix.videoplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.AdSettingsServer;
import stubs.YouTubeDataApiServer;

/**
 * What the app's runs on Robolectric share: the replacement servers of stubs/, started once per
 * JVM on free loopback ports with the app's settings (system properties read by Utility, the
 * splash and AppController) pointed at them, a wait for work that ends on the main thread, and the
 * lookups the screens' tests make: a list's row, the started activities, the replacement API.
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

    /** The list laid out large enough to bind the row at position, and that row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sends view a finger's touch events: DOWN then UP is a tap; DOWN then CANCEL, a touch a scroll took over. */
    public static void touch(View view, int... actions) {
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    /**
     * Has the replacement ad services answer with body in place of the data file named while run
     * runs (until it ends or its wait fails).
     */
    public static void withStubData(String file, String body, Runnable run) throws Exception {
        Path data = Files.createTempDirectory("stubs");
        Files.write(data.resolve(file), body.getBytes("UTF-8"));
        String folder = System.getProperty("stubs.data");
        System.setProperty("stubs.data", data.toString());
        try {
            run.run();
        } finally {
            if (folder == null) {
                System.clearProperty("stubs.data");
            } else {
                System.setProperty("stubs.data", folder);
            }
            Files.delete(data.resolve(file));
            Files.delete(data);
        }
    }

    /** items of a request to the replacement API: the oracle for what a screen shows. */
    public static JSONArray api(String request) throws Exception {
        try (InputStream in = new URL(System.getProperty("youtube.api.root") + "youtube/v3/" + request + "&key=k").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("items");
        }
    }
}
