package com.selmenix.videoplay.localad.Main_Activitys;

/**
 * AdMob ids for the native ad slots. AppController.fetchStartApps overwrites them from the
 * promoted-apps response and sets ADMOB_FETCH_IDS; until then they hold Google's public test ids.
 */
public class PlayTube_Ziontech_Const {
    public static String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static String ADMOB_INTER_AD = "ca-app-pub-3940256099942544/1033173712";
    public static String ADMOB_BANNER_AD = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_NATIVE_AD = "ca-app-pub-3940256099942544/2247696110";
    public static boolean ADMOB_FETCH_IDS = false;
}
