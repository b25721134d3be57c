/*
 * Robolectric tests of the launcher PlayTube_Splash_Screen: its storage-permission request, its
 * fetch of ad settings from the URL held in a system property, and its start of MainActivity. Most
 * tests grant both storage permissions through the application shadow before building the splash;
 * the permission test instead answers the request by calling onRequestPermissionsResult.
 * waitForStart polls the application's started intents and skips those with no component, which
 * are the system's permission dialogs. The timing checks rest on a fallback timer of about seven
 * seconds: a main screen within 5 s must come from the settings request, and one after at least
 * 6.9 s from the timer.
 */
package com.selmenix.videoplay;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Snaptube_Model;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Splash_Screen;
import com.selmenix.videoplay.localad.Main_Manager.AdManager3;
import com.selmenix.videoplay.localad.Main_Manager.AdManager5;
import com.selmenix.videoplay.localad.Main_Manager.AdManager6;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher: storage permission, the ad-settings fetch, the way on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The tests point the splash at other endpoints by changing this system property, and restore
     * it in a finally block.
     */
    private static final String SETTINGS = "adservice.settings.url";
    /**
     * Order matters: the requested permissions are compared element by element, write first, then
     * read.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        AppController.videoplayer_data.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsOffStoresSettingsAndOpensMainScreenWhoseAdSlotsFollowThem() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        PlayTube_Splash_Screen splash = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
        Intent main = waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The expected settings are the first entry of the data array in the stub's
        // ad_settings.json. The file is found under the stubs.data property, or stubs/data if that
        // is unset.
        JSONObject shipped = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.data", "stubs/data"), "ad_settings.json")), "UTF-8"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(1, AppController.videoplayer_data.size());
        PlayTube_Snaptube_Model stored = AppController.videoplayer_data.get(0);
        // Each key of the shipped entry must equal the public field of the same name on the stored
        // model; getField throws NoSuchFieldException if the model has no such field.
        for (Iterator<String> keys = shipped.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, shipped.get(key), PlayTube_Snaptube_Model.class.getField(key).get(stored));
        }

        // The main screen builds its ad slots from these settings ("admob" banner, fb interstitials).
        AdManager3.mInterstitialAd = null;
        AdManager5.mInterstitialAd = null;
        AdManager6.mInterstitialAd = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(stored.admob_interid, AdManager3.mInterstitialAd.getAdUnitId());
        assertEquals(stored.admob_interid, AdManager5.mInterstitialAd.getAdUnitId());
        assertEquals(stored.admob_interid, AdManager6.mInterstitialAd.getAdUnitId());
    }

    @Test
    public void failingServiceOpensMainScreenAtOnceAndSilentOneAfterTheTimer() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        String address = System.getProperty(SETTINGS);
        // Binding port 0 picks a free port. Closing it at once leaves nothing listening there, so
        // a connection is refused straight away.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // Accepts connections (the system's backlog) and never answers.
        ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        try {
            System.setProperty(SETTINGS, "http://127.0.0.1:" + closed.getLocalPort() + "/adservice/get_media_apps.php");
            PlayTube_Splash_Screen failing = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
            long shown = System.currentTimeMillis();
            assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
            // Not the 7 s fallback timer (started in onCreate).
            assertTrue("opened by the timer", System.currentTimeMillis() - shown < 5000);
            assertTrue(failing.isFinishing());
            assertTrue(AppController.videoplayer_data.isEmpty());

            System.setProperty(SETTINGS, "http://127.0.0.1:" + silent.getLocalPort() + "/adservice/get_media_apps.php");
            long start = System.currentTimeMillis();
            PlayTube_Splash_Screen waiting = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
            assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
            // At least 6900 ms shows that the silent service held the request open and the timer
            // opened the main screen.
            assertTrue("a main screen before the timer: the failing splash's timer opened a second one",
                    System.currentTimeMillis() - start >= 6900);
            assertTrue(waiting.isFinishing());
            // The request fails only now (the service goes away), late as loopj's retries make it on
            // a device: no second main screen, nor one from the failing splash's timer.
            silent.close();
            // Closing the silent socket makes the pending request fail. Idling for 1.5 s then
            // gives any late handler time to start another screen, and the assertion expects none.
            idle(1500);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // The property is restored even when an assertion fails. ServerSocket.close does
            // nothing on a socket that is already closed, so closing silent again is harmless.
            System.setProperty(SETTINGS, address);
            silent.close();
        }
    }

    @Test
    public void settingsWithoutEntriesLeaveTheMainScreenToTheTimer() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        long start = System.currentTimeMillis();
        // An answer with success 1 but an empty data array stores nothing, so only the timer opens
        // the main screen, at least 6.9 s after the start.
        TestSupport.withStubData("ad_settings.json", "{\"success\":1,\"data\":[]}", () -> {
            Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup();
            assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        });
        assertTrue(System.currentTimeMillis() - start >= 6900);
    }

    @Test
    public void storageAskedForAndNeededBothWays() {
        // Denied: the splash finishes and starts nothing.
        PlayTube_Splash_Screen denied = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // Request code 1, asking for both storage permissions in one request.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        denied.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        // Write allowed, read denied: still finishes.
        PlayTube_Splash_Screen readDenied = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
        // One denied permission is enough to finish the splash.
        readDenied.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(readDenied.isFinishing());
        idle(1000);
        // Only the system's permission dialogs were started.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertTrue(AppController.videoplayer_data.isEmpty());

        // Both allowed in the system's dialog: the splash goes on to the main screen.
        PlayTube_Splash_Screen allowed = Robolectric.buildActivity(PlayTube_Splash_Screen.class).setup().get();
        // While the request is pending, the splash stays open.
        assertTrue(!allowed.isFinishing());
        allowed.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertTrue(allowed.isFinishing());
    }

    /** Runs the main looper for ms of real time while the network threads go on. */
    private static void idle(long ms) {
        // Idles the looper over and over until the wall-clock time has passed, so work posted from
        // network threads during that time also runs.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** The next started screen of the app, past the system's permission dialog. */
    private Intent waitForStart() {
        // A one-element array lets the lambda store the intent it found. Each poll takes the next
        // intent off the queue, so dialogs with no component are passed over until an app screen
        // appears.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }
}
