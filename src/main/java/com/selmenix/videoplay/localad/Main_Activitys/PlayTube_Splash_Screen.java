/*
 * Runs the launch screen. Once storage permission is held, it posts the package name to an ad
 * settings service and starts a 7-second fallback timer at the same time. The JSON reply fills the
 * shared AppController.videoplayer_data list, and the first entry's check_ad_splash value picks
 * the path: an AdMob or Facebook interstitial shown after a short overlay, or MainActivity
 * straight away. The timer, the failure callbacks and the ad listeners are the other ways out.
 * isTimerStarted and tm are the state that the reply and the timer share, so that no ad is started
 * after the timer has fired.
 */
package com.selmenix.videoplay.localad.Main_Activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selmenix.videoplay.AppController;
import com.selmenix.videoplay.MainActivity;
import com.selmenix.videoplay.R;
import com.selmenix.videoplay.localad.Main_Manager.AdManager;
import com.selmenix.videoplay.localad.Main_Manager.AdManager2;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Splash screen that fetches ad settings, then either shows one splash interstitial or opens
 * MainActivity. A 7-second timer and the settings response race; isTimerStarted records
 * which one got there first.
 */
public class PlayTube_Splash_Screen extends AppCompatActivity {
    /**
     * Overlay made visible between an interstitial's load and its show, and hidden again just
     * before show(); onBackPressed also hides it.
     */
    LinearLayout showingAd;
    private InterstitialAd interstitialAd;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set by the timer task on the Timer's own thread and read by the response handler, hence
     * volatile; true means the 7-second deadline has passed and no splash ad may be started.
     */
    volatile boolean isTimerStarted;
    /**
     * Null until starttimer runs; the reply and failure paths cancel it so the deadline task does
     * not run after they have chosen where to go.
     */
    private Timer tm;
    private Context mContext;
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Holds the last reply's success value; only 1 lets the data array be read.
     */
    int success = 0;
    /**
     * When the reply has several entries, this keeps the value of the last one read.
     */
    boolean check_localad;
    /**
     * Built only when the reply has at least one entry; Admob_callSplashAd reads its
     * mInterstitialAd, so that method must run after this is set.
     */
    private AdManager am;
    private AdManager2 am2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws; together
        // with the fullscreen flag it hides the title and status bars for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_screen);

        LottieAnimationView animation = (LottieAnimationView) findViewById(R.id.lav_actionBar);
        animation.setAnimation("startplaye.json");

        showingAd = (LinearLayout) findViewById(R.id.showingAd);
        mContext = this;

        isTimerStarted = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (checkPermission()) {
                    // The request and the timer start together, so the 7-second deadline counts
                    // from when the request is sent.
                    getdata_Snaptube();
                    starttimer();
                } else {
                    requestPermission();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the app's package name as the packagename form field. The URL comes from the
     * adservice.settings.url system property, with a built-in default when that property is unset.
     * Each outcome either opens MainActivity or hands over to an ad listener that does.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());

        client_snaptube.post(System.getProperty("adservice.settings.url", "https://adservice.example/adservice/get_media_apps.php"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // Rebuilds the object from its string form; a missing or non-numeric success
                    // key throws JSONException, which is caught below, so the timer decides where
                    // to go.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    success = jsonObject.getInt("success");

                    if (success == 1) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Every key read in this loop is required, because getString and
                        // getBoolean throw when a key is missing. An entry that lacks one key
                        // stops the loop: entries already added stay in the list, and none of the
                        // ad code below runs.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobj = dataArray.getJSONObject(i);

                            Log.i("ARRAY : ", "" + dataobj);

                            // org.json's getBoolean accepts a JSON boolean or the strings true and
                            // false in any case, and throws for anything else.
                            check_localad = dataobj.getBoolean("check_localad");
                            String check_ad_banner = dataobj.getString("check_ad_banner");
                            String check_ad_native = dataobj.getString("check_ad_native");
                            String admob_interid = dataobj.getString("admob_interid");
                            String admob_appid = dataobj.getString("admob_appid");

                            String check_ad_splash = dataobj.getString("check_ad_splash");
                            String check_ad_getstart = dataobj.getString("check_ad_getstart");
                            String check_ad_tapto_start = dataobj.getString("check_ad_tapto_start");
                            String check_ad_top_share = dataobj.getString("check_ad_top_share");
                            String check_ad_top_search = dataobj.getString("check_ad_top_search");

                            String check_ad_top_charts = dataobj.getString("check_ad_top_charts");
                            String check_ad_myfavorite = dataobj.getString("check_ad_myfavorite");
                            String check_ad_recentplaye = dataobj.getString("check_ad_recentplaye");
                            String check_ad_adwv_ext = dataobj.getString("check_ad_adwv_ext");

                            String fim1 = dataobj.getString("fb_inter1");
                            String fim2 = dataobj.getString("fb_inter2");
                            String fim3 = dataobj.getString("fb_inter3");
                            String fim4 = dataobj.getString("fb_inter4");
                            String fim5 = dataobj.getString("fb_inter5");
                            String fim6 = dataobj.getString("fb_inter6");

                            String fbn1 = dataobj.getString("native_banner1");
                            String fbn2 = dataobj.getString("native_banner2");
                            String fbn3 = dataobj.getString("native_banner3");
                            String fbn4 = dataobj.getString("native_banner4");
                            String fbn5 = dataobj.getString("native_banner5");
                            String fbn6 = dataobj.getString("fb_native1");

                            PlayTube_Snaptube_Model video_app_modelObject = new PlayTube_Snaptube_Model();
                            video_app_modelObject.setCheck_localad(check_localad);
                            video_app_modelObject.setCheck_ad_banner(check_ad_banner);
                            video_app_modelObject.setCheck_ad_native(check_ad_native);
                            video_app_modelObject.setAdmob_interid(admob_interid);
                            video_app_modelObject.setAdmob_appid(admob_appid);

                            video_app_modelObject.setCheck_ad_splash(check_ad_splash);
                            video_app_modelObject.setCheck_ad_getstart(check_ad_getstart);
                            video_app_modelObject.setCheck_ad_tapto_start(check_ad_tapto_start);
                            video_app_modelObject.setCheck_ad_top_share(check_ad_top_share);
                            video_app_modelObject.setCheck_ad_top_search(check_ad_top_search);

                            video_app_modelObject.setCheck_ad_top_charts(check_ad_top_charts);
                            video_app_modelObject.setCheck_ad_myfavorite(check_ad_myfavorite);
                            video_app_modelObject.setCheck_ad_recentplaye(check_ad_recentplaye);
                            video_app_modelObject.setCheck_ad_adwv_ext(check_ad_adwv_ext);

                            video_app_modelObject.setFb_inter1(fim1);
                            video_app_modelObject.setFb_inter2(fim2);
                            video_app_modelObject.setFb_inter3(fim3);
                            video_app_modelObject.setFb_inter4(fim4);
                            video_app_modelObject.setFb_inter5(fim5);
                            video_app_modelObject.setFb_inter6(fim6);

                            video_app_modelObject.setNative_banner1(fbn1);
                            video_app_modelObject.setNative_banner2(fbn2);
                            video_app_modelObject.setNative_banner3(fbn3);
                            video_app_modelObject.setNative_banner4(fbn4);
                            video_app_modelObject.setNative_banner5(fbn5);
                            video_app_modelObject.setFb_native1(fbn6);

                            // The shared list is only appended to, and the code below reads index
                            // 0, so the first entry ever added decides the splash ad even if a
                            // later reply differs.
                            AppController.videoplayer_data.add(video_app_modelObject);
                        }

                        // No entry: like a reply without success 1, the timer opens the main screen.
                        if (AppController.videoplayer_data.isEmpty()) {
                            return;
                        }
                        // AdMob is initialised with the first entry's app id before AdManager is
                        // built, whichever splash network is chosen.
                        MobileAds.initialize(PlayTube_Splash_Screen.this, AppController.videoplayer_data.get(0).admob_appid);

                        am = new AdManager(PlayTube_Splash_Screen.this);
                        am2 = new AdManager2(PlayTube_Splash_Screen.this);

                        // Example: a reply at 3 s carrying AdMob matches here because case is
                        // ignored; the timer, due at 7 s, is cancelled, and isTimerStarted is
                        // still false, so the ad path starts. Had the reply come at 8 s, the timer
                        // would already have fired at 7 s with an empty list and opened
                        // MainActivity, so isTimerStarted is true and no ad starts.
                        if (AppController.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (!isTimerStarted) {
                                Admob_callSplashAd();
                            }
                        } else if (AppController.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                            if (tm != null) {
                                tm.cancel();
                                tm.purge();
                            }
                            if (!isTimerStarted) {
                                FB_callsplash();
                            }
                        } else if (AppController.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {
                            Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent1);
                            finish();
                        } else {
                            Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent1);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request opens the main screen immediately instead of waiting for the
                // timer, which is stopped so that it does not open a second one.
                if (tm != null) {
                    tm.cancel();
                    tm.purge();
                }
                Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                finish();
                Log.e("Response : ", res);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                // loopj reports a failure with no body (no connection) or a JSON body here, after
                // its retries (about 7.5 s on a device): by then the timer may have opened the main
                // screen.
                if (!isTimerStarted) {
                    // Reuses the text-body handler, so the timer is cancelled and MainActivity is
                    // opened the same way; String.valueOf turns a null body into the text null.
                    onFailure(statusCode, headers, String.valueOf(errorResponse), t);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uses the first entry's fb_inter1 placement id. The listener sends each end state to
     * MainActivity: a load error opens it at once, and a loaded ad is shown after a 2-second
     * overlay and opens it when dismissed.
     */
    private void FB_callsplash() {
        interstitialAd = new InterstitialAd(this, AppController.videoplayer_data.get(0).fb_inter1);
        interstitialAd.loadAd();
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent1);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    showingAd.setVisibility(View.VISIBLE);
                    // The 2000 ms delay keeps the overlay up before the interstitial covers it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);
                            interstitialAd.show();
                        }
                    }, 2000);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {


                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent1);
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Only attaches a listener to the AdManager's interstitial and starts no load itself. A loaded
     * ad waits 5000 ms behind the overlay. Both closing the ad and a load failure open
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP rather than the no-animation flag used on the
     * other paths.
     */
    private void Admob_callSplashAd() {
        am.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showingAd.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showingAd.setVisibility(View.GONE);
                        am.mInterstitialAd.show();
                    }
                }, 5000);
            }

            @Override
            public void onAdClosed() {
                Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the foreground, clearing the flag, so a reply
        // that arrives after that is treated as arriving before the deadline.
        isTimerStarted = false;
    }

    /**
     * Both results must equal PERMISSION_GRANTED for onCreate to start the fetch and the timer.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules one task 7000 ms ahead on a new Timer thread. The task first sets isTimerStarted
     * so that a later reply skips the ad. It then opens MainActivity when the list is null or
     * empty, or when the first entry's splash value is admob or fb. For any other value it opens
     * nothing and leaves that choice to the reply handler's off and fallback branches. The admob
     * and fb tests exclude each other, so the task starts MainActivity at most once.
     */
    public void starttimer() {
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                isTimerStarted = true;
                if (AppController.videoplayer_data != null && AppController.videoplayer_data.size() > 0) {
                    if (AppController.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                        Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent1);
                        finish();
                    }
                    if (AppController.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                        Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent1);
                        finish();
                    }
                } else {
                    Intent intent1 = new Intent(PlayTube_Splash_Screen.this, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent1);
                    finish();
                }
            }
        };
        // Each call replaces tm with a new Timer, so the cancel calls in the reply handlers reach
        // only the latest one.
        tm = new Timer();
        tm.schedule(tt, 7000);
    }

    private void requestPermission() {
        // Asks for write and then read; onRequestPermissionsResult reads grantResults at indexes 0
        // and 1 in the same order.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When both are granted, the fetch and the timer start as they would from onCreate; a
        // denial or an empty result closes the splash without opening MainActivity.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getdata_Snaptube();
                starttimer();
            } else {
                finish();
            }
        }
    }

    /**
     * Does not call super, so Back never leaves the splash; it only hides the overlay while it is
     * visible, and the pending show still runs.
     */
    @Override
    public void onBackPressed() {
        if (showingAd.getVisibility() == View.VISIBLE) {
            showingAd.setVisibility(View.GONE);
        }
    }
}
