/*
 * Process-wide Application that installs MultiDex, starts the Audience Network SDK and exposes
 * itself through getInstance. It lazily builds one Volley RequestQueue and an ImageLoader backed
 * by an LruBitmapCache, and tags requests so a screen can cancel its own. A second path fetches a
 * promoted-app list. setStartAdListener stores the callback, empties arrAdDataStart and calls
 * fetchStartApps. That method POSTs the package name, parses each returned entry into an
 * AdDataStart and appends it, copies the first entry's AdMob IDs into PlayTube_Ziontech_Const,
 * then reports loaded or error to the listener.
 */
package com.selmenix.videoplay;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Snaptube_Model;
import com.selmenix.videoplay.localad.Main_Activitys.PlayTube_Ziontech_Const;
import com.selmenix.videoplay.utils.LruBitmapCache;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass holding the process-wide Volley queue and image loader, and the
 * promoted-app list fetched by fetchStartApps.
 */
public class AppController extends MyApplication {
    /**
     * Default Volley request tag, used when addToRequestQueue gets no tag or an empty one.
     */
    public static final String TAG = "AppController";
    /**
     * Shared across the process; setStartAdListener clears it before each fetch, but
     * fetchStartApps alone only appends.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();
    public static ArrayList<PlayTube_Snaptube_Model> videoplayer_data = new ArrayList<>();
    private static AppController mInstance;
    /**
     * Async HTTP client reused for every fetchStartApps POST.
     */
    AsyncHttpClient client_start = new AsyncHttpClient();
    /**
     * Callback set by setStartAdListener. It can be null when fetchStartApps is called directly,
     * so every use is null-checked.
     */
    private StartAdListener startAdListener;

    /**
     * Holds the success value of the last parsed promoted-app response; only 1 counts as success.
     */
    private int success;
    private ImageLoader mImageLoader;
    private RequestQueue mRequestQueue;

    /**
     * Receives the outcome of fetchStartApps. onStartAdError can fire more than once for one
     * fetch, because each retry also reports it.
     */
    public interface StartAdListener {
        void onStartAdError();

        void onStartAdLoaded();
    }

    /**
     * One promoted-app entry. Its String fields start empty, except more_app and privacy_policy,
     * which stay null until set.
     */
    public static class AdDataStart {
        String app_icon = "";
        String app_name = "";
        String more_app;
        String package_name = "";
        String privacy_policy;
        /**
         * Display rating that fetchStartApps fills from a random value in [4.0, 5.0), not from the
         * server.
         */
        float random_rate;

        public float getRandom_rate() {
            return this.random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return this.app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return this.privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return this.more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }

    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext, so the base context exists before
        // secondary dex files are loaded.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        mInstance = this;
        AudienceNetworkAds.initialize(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void fetchStartApps() {
        RequestParams params = new RequestParams();
        // The server gets this app's package name as the packagename form field.
        params.put("packagename", getApplicationContext().getPackageName());
        // The endpoint is read from the adservice.apps.url system property, falling back to the
        // built-in default. The handler's callbacks deliver the result asynchronously.
        this.client_start.post(System.getProperty("adservice.apps.url", "https://localads.example/localadservice/getalladsnew.php"), params, new JsonHttpResponseHandler() {
            // Every retry notifies the listener of an error, so it can see onStartAdError and
            // later onStartAdLoaded for the same fetch.
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                if (AppController.this.startAdListener != null) {
                    AppController.this.startAdListener.onStartAdError();
                }
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (AppController.this.startAdListener != null) {
                    AppController.this.startAdListener.onStartAdError();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // Round-trips the response through its string form into a new JSONObject. A
                    // missing success key makes getInt throw, and the catch below turns that into
                    // an error callback.
                    JSONObject jsonResponse = new JSONObject(String.valueOf(response));
                    AppController.this.success = jsonResponse.getInt("success");
                    // Any success value other than 1 reports an error and adds nothing.
                    if (AppController.this.success == 1) {
                        JSONArray dataJSONArray = jsonResponse.getJSONArray("data");
                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            JSONObject jsonObject = dataJSONArray.getJSONObject(i);
                            // Random rating between 4.0 and 5.0
                            double randomRateValue = new Random().nextDouble() + 4.0d;
                            // getString throws on any missing key, so one incomplete entry stops
                            // the loop. Entries added before it stay in arrAdDataStart, and the
                            // listener gets an error instead of loaded.
                            String app_name = jsonObject.getString("app_name");
                            String package_name = jsonObject.getString("package_name");
                            String app_icon = jsonObject.getString("app_icon");
                            String privacy_policy = jsonObject.getString("privacypolicy");
                            String more_app = jsonObject.getString("moreapps");
                            String admob_inter = jsonObject.getString("admob_inter");
                            String admob_banner = jsonObject.getString("admob_banner");
                            String admob_native = jsonObject.getString("admob_native");
                            String admob_baseID = jsonObject.getString("admob_appid");
                            AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(app_name);
                            adDataStart.setPackage_name(package_name);
                            adDataStart.setApp_icon(app_icon);
                            adDataStart.setPrivacy_policy(privacy_policy);
                            adDataStart.setMore_app(more_app);
                            // Example: nextDouble returning 0.37 gives 4.37, stored as the float
                            // 4.37.
                            adDataStart.setRandom_rate((float) randomRateValue);
                            // Only the first entry's AdMob IDs are copied into the shared
                            // constants, and ADMOB_FETCH_IDS marks them as fetched.
                            if (i == 0) {
                                PlayTube_Ziontech_Const.ADMOB_INTER_AD = admob_inter;
                                PlayTube_Ziontech_Const.ADMOB_BANNER_AD = admob_banner;
                                PlayTube_Ziontech_Const.ADMOB_NATIVE_AD = admob_native;
                                PlayTube_Ziontech_Const.ADMOB_APP_ID = admob_baseID;
                                PlayTube_Ziontech_Const.ADMOB_FETCH_IDS = true;
                            }
                            // Appends rather than replaces, so a second fetch without a prior
                            // clear duplicates entries.
                            AppController.arrAdDataStart.add(adDataStart);
                        }
                        if (AppController.this.startAdListener != null) {
                            AppController.this.startAdListener.onStartAdLoaded();
                        }
                    } else if (AppController.this.startAdListener != null) {
                        AppController.this.startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (AppController.this.startAdListener != null) {
                        AppController.this.startAdListener.onStartAdError();
                    }
                }
            }

            // Failure with a string body, such as a reply that is not JSON; the body is logged
            // before the error callback.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response : ", responseString);
                if (AppController.this.startAdListener != null) {
                    AppController.this.startAdListener.onStartAdError();
                }
            }
        });
    }

    /**
     * The list is emptied before the fetch starts, so this fetch's results are not appended after
     * entries from an earlier one.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        arrAdDataStart.clear();
        fetchStartApps();
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Created on first call and reused afterwards. It is built on the application context, so it
     * outlives any activity.
     */
    public RequestQueue getRequestQueue() {
        if (this.mRequestQueue == null) {
            this.mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return this.mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect: it ensures mRequestQueue is set before the field is read
        // directly below.
        getRequestQueue();
        if (this.mImageLoader == null) {
            this.mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG; cancelPendingRequests matches on the same tag.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when the queue was never created, since no requests can be pending then.
     */
    public void cancelPendingRequests(Object tag) {
        if (this.mRequestQueue != null) {
            this.mRequestQueue.cancelAll(tag);
        }
    }
}
