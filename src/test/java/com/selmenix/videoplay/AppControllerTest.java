/*
 * Checks how AppController, once a start-ad listener is set, fills its static list of promoted
 * apps and the ad-id fields of PlayTube_Ziontech_Const from the stub servers that TestSupport
 * starts. setUp saves the four ad ids and the fetch flag, then sets them to "unset" and false, and
 * tearDown puts the saved values back, because these statics outlive each test. setUp also seeds
 * arrAdDataStart with one stale entry, so the size checks show that each fetch replaces the list
 * rather than appending to it. The listener only counts its callbacks, and the tests poll those
 * counts with TestSupport.waitUntil.
 */
package com.selmenix.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promoted apps that AppController fetches for its start-ad listener. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    /**
     * Counts of onStartAdLoaded and onStartAdError calls; the tests wait until one of them, or
     * their sum, becomes positive.
     */
    private final int[] loaded = new int[1];
    private final int[] errors = new int[1];
    private final AppController.StartAdListener listener = new AppController.StartAdListener() {
        @Override
        public void onStartAdError() {
            errors[0]++;
        }

        @Override
        public void onStartAdLoaded() {
            loaded[0]++;
        }
    };
    /**
     * Ad ids and fetch flag as they stood before the test, so tearDown can restore them.
     */
    private String[] ids;
    private boolean fetchIds;
    private AppController app;

    @Before
    public void setUp() {
        TestSupport.startStubServers();
        // videoplayer_data is static, so it is cleared to keep data from an earlier test out of
        // this one.
        AppController.videoplayer_data.clear();
        app = (AppController) RuntimeEnvironment.getApplication();
        ids = new String[]{PlayTube_Ziontech_Const.ADMOB_INTER_AD, PlayTube_Ziontech_Const.ADMOB_BANNER_AD,
                PlayTube_Ziontech_Const.ADMOB_NATIVE_AD, PlayTube_Ziontech_Const.ADMOB_APP_ID};
        fetchIds = PlayTube_Ziontech_Const.ADMOB_FETCH_IDS;
        // "unset" and false let a test tell whether the fetch wrote these fields;
        // unreachableServiceReportsError expects them untouched.
        setIds(new String[]{"unset", "unset", "unset", "unset"});
        PlayTube_Ziontech_Const.ADMOB_FETCH_IDS = false;
        // A stale entry, as an earlier fetch leaves.
        AppController.arrAdDataStart.clear();
        AppController.arrAdDataStart.add(new AppController.AdDataStart());
    }

    @After
    public void tearDown() {
        setIds(ids);
        PlayTube_Ziontech_Const.ADMOB_FETCH_IDS = fetchIds;
    }

    @Test
    public void setStartAdListenerFillsPromotedAppsAndReportsLoaded() throws Exception {
        app.setStartAdListener(listener);
        // Waits for either callback, so a wrong error callback ends the wait and fails the
        // assertions below instead of timing out.
        TestSupport.waitUntil(() -> loaded[0] + errors[0] > 0);
        assertEquals(1, loaded[0]);
        assertEquals(0, errors[0]);

        // Reads the same data file the stub server answers with, under the folder in the
        // stubs.data property or stubs/data, so the expectations follow the data.
        JSONArray shipped = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.data", "stubs/data"), "start_apps.json")), "UTF-8")).getJSONArray("data");
        // A size equal to the shipped record count, with no extra entry, shows that the stale
        // entry from setUp was dropped.
        assertEquals(shipped.length(), AppController.arrAdDataStart.size());
        for (int i = 0; i < shipped.length(); i++) {
            JSONObject record = shipped.getJSONObject(i);
            AppController.AdDataStart app = AppController.arrAdDataStart.get(i);
            assertEquals(record.getString("app_name"), app.getApp_name());
            assertEquals(record.getString("package_name"), app.getPackage_name());
            assertEquals(record.getString("app_icon"), app.getApp_icon());
            assertEquals(record.getString("privacypolicy"), app.getPrivacy_policy());
            assertEquals(record.getString("moreapps"), app.getMore_app());
            // Only the range of the rate is checked, 4 to 5 inclusive.
            assertTrue(app.getRandom_rate() >= 4 && app.getRandom_rate() <= 5);
        }
        // The ad ids are taken from the first record only, and ADMOB_FETCH_IDS turning true shows
        // they were applied.
        JSONObject first = shipped.getJSONObject(0);
        assertEquals(first.getString("admob_inter"), PlayTube_Ziontech_Const.ADMOB_INTER_AD);
        assertEquals(first.getString("admob_banner"), PlayTube_Ziontech_Const.ADMOB_BANNER_AD);
        assertEquals(first.getString("admob_native"), PlayTube_Ziontech_Const.ADMOB_NATIVE_AD);
        assertEquals(first.getString("admob_appid"), PlayTube_Ziontech_Const.ADMOB_APP_ID);
        assertTrue(PlayTube_Ziontech_Const.ADMOB_FETCH_IDS);
    }

    @Test
    public void unreachableServiceReportsError() throws Exception {
        String address = System.getProperty("adservice.apps.url");
        // Port 0 makes the system pick a free loopback port; closing the socket at once leaves a
        // port where a connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // The fetch address is read from the adservice.apps.url property, so pointing it at the
        // closed port makes the request fail.
        System.setProperty("adservice.apps.url", "http://127.0.0.1:" + closed.getLocalPort() + "/localadservice/getalladsnew.php");
        // The finally restores the old address even when an assertion fails, so later tests still
        // reach the stub server.
        try {
            app.setStartAdListener(listener);
            TestSupport.waitUntil(() -> errors[0] > 0);
            assertEquals(0, loaded[0]);
            // After a failure the list is empty, without even the stale entry from setUp, and the
            // ids and the flag keep their "unset" and false values.
            assertTrue(AppController.arrAdDataStart.isEmpty());
            assertEquals("unset", PlayTube_Ziontech_Const.ADMOB_INTER_AD);
            assertFalse(PlayTube_Ziontech_Const.ADMOB_FETCH_IDS);
        } finally {
            System.setProperty("adservice.apps.url", address);
        }
    }

    @Test
    public void replyWithoutAdsOrWithARecordMissingAKeyReportsError() throws Exception {
        // success 0: the service has no ads for this package.
        TestSupport.withStubData("start_apps.json", "{\"success\":0,\"data\":[]}", this::fetch);
        // withStubData has the stub serve the given text as start_apps.json while fetch runs.
        assertEquals(1, errors[0]);
        assertEquals(0, loaded[0]);
        assertTrue(AppController.arrAdDataStart.isEmpty());
        assertFalse(PlayTube_Ziontech_Const.ADMOB_FETCH_IDS);

        // The records before the broken one are kept.
        errors[0] = 0;
        // errors was reset just above, so the wait in this second fetch ends on this fetch's own
        // callback.
        JSONArray records = new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stubs.data", "stubs/data"), "start_apps.json")), "UTF-8")).getJSONArray("data");
        // The first record is copied through its string form, so removing admob_appid leaves the
        // original untouched; the copy goes last. For example, with 3 shipped records the reply
        // holds 4 and 3 are expected to be kept.
        JSONObject broken = new JSONObject(records.getJSONObject(0).toString());
        broken.remove("admob_appid");
        records.put(broken);
        TestSupport.withStubData("start_apps.json", new JSONObject().put("success", 1).put("data", records).toString(), this::fetch);
        assertEquals(1, errors[0]);
        assertEquals(0, loaded[0]);
        assertEquals(records.length() - 1, AppController.arrAdDataStart.size());
        // The flag is still true because the ids came from the first, complete record before the
        // broken one failed.
        assertTrue(PlayTube_Ziontech_Const.ADMOB_FETCH_IDS);
    }

    /**
     * Sets the listener and waits for either callback; withStubData runs it while the replaced
     * data is served.
     */
    private void fetch() {
        app.setStartAdListener(listener);
        TestSupport.waitUntil(() -> loaded[0] + errors[0] > 0);
    }

    /**
     * Index order is inter, banner, native, app id, the same order setUp uses to save them.
     */
    private static void setIds(String[] values) {
        PlayTube_Ziontech_Const.ADMOB_INTER_AD = values[0];
        PlayTube_Ziontech_Const.ADMOB_BANNER_AD = values[1];
        PlayTube_Ziontech_Const.ADMOB_NATIVE_AD = values[2];
        PlayTube_Ziontech_Const.ADMOB_APP_ID = values[3];
    }
}
