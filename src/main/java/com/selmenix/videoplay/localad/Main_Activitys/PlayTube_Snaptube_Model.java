/*
 * Holds ad switches and ad unit ids as public fields, each paired with a setter that assigns it.
 * Only check_localad is a boolean; every other switch and id is kept as the string the settings
 * gave. Fields that are never set stay null, or false for check_localad. AdManager, AdManager2,
 * AdManager3, AdManager5 and AdManager6 each read admob_interid from the first record in
 * AppController.videoplayer_data, so the value held there when one of them is constructed is the
 * id it loads.
 */
package com.selmenix.videoplay.localad.Main_Activitys;

/**
 * One ad-settings record from the splash's settings request. The splash fills it through the
 * setters; the screens read the public fields directly, so each setter writes its field.
 */
public class PlayTube_Snaptube_Model {
    /**
     * Stays false until setCheck_localad is called.
     */
    public boolean check_localad;
    /**
     * Switches for individual ad placements, kept as strings and null until their setters run.
     */
    public String check_ad_banner;
    public String check_ad_native;
    public String check_ad_splash;
    public String check_ad_getstart;
    public String check_ad_tapto_start;
    public String check_ad_top_share;
    public String check_ad_top_search;
    public String check_ad_top_charts;
    public String check_ad_myfavorite;
    public String check_ad_recentplaye;
    public String check_ad_adwv_ext;
    /**
     * Interstitial ad unit id that each AdManager class passes to setAdUnitId. It is read once in
     * each constructor, so changing it afterwards doesn't affect a manager already built, and
     * AdManager5's and AdManager6's later requestNewInterstitial calls keep the old id.
     */
    public String admob_interid;
    public String admob_appid;
    public String fb_inter1;
    public String fb_inter2;
    public String fb_inter3;
    public String fb_inter4;
    public String fb_inter5;
    public String fb_inter6;
    public String native_banner1;
    public String native_banner2;
    public String native_banner3;
    public String native_banner4;
    public String native_banner5;
    public String fb_native1;

    /**
     * Every setter is a bare assignment with no validation or trimming, so a null or empty value
     * from the response is stored as given.
     */
    public void setCheck_localad(boolean check_localad) {
        this.check_localad = check_localad;
    }

    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public void setCheck_ad_getstart(String check_ad_getstart) {
        this.check_ad_getstart = check_ad_getstart;
    }

    public void setCheck_ad_tapto_start(String check_ad_tapto_start) {
        this.check_ad_tapto_start = check_ad_tapto_start;
    }

    public void setCheck_ad_top_share(String check_ad_top_share) {
        this.check_ad_top_share = check_ad_top_share;
    }

    public void setCheck_ad_top_search(String check_ad_top_search) {
        this.check_ad_top_search = check_ad_top_search;
    }

    public void setCheck_ad_top_charts(String check_ad_top_charts) {
        this.check_ad_top_charts = check_ad_top_charts;
    }

    public void setCheck_ad_myfavorite(String check_ad_myfavorite) {
        this.check_ad_myfavorite = check_ad_myfavorite;
    }

    public void setCheck_ad_recentplaye(String check_ad_recentplaye) {
        this.check_ad_recentplaye = check_ad_recentplaye;
    }

    public void setCheck_ad_adwv_ext(String check_ad_adwv_ext) {
        this.check_ad_adwv_ext = check_ad_adwv_ext;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public void setFb_inter1(String fb_inter1) {
        this.fb_inter1 = fb_inter1;
    }

    public void setFb_inter2(String fb_inter2) {
        this.fb_inter2 = fb_inter2;
    }

    public void setFb_inter3(String fb_inter3) {
        this.fb_inter3 = fb_inter3;
    }

    public void setFb_inter4(String fb_inter4) {
        this.fb_inter4 = fb_inter4;
    }

    public void setFb_inter5(String fb_inter5) {
        this.fb_inter5 = fb_inter5;
    }

    public void setFb_inter6(String fb_inter6) {
        this.fb_inter6 = fb_inter6;
    }

    public void setNative_banner1(String native_banner1) {
        this.native_banner1 = native_banner1;
    }

    public void setNative_banner2(String native_banner2) {
        this.native_banner2 = native_banner2;
    }

    public void setNative_banner3(String native_banner3) {
        this.native_banner3 = native_banner3;
    }

    public void setNative_banner4(String native_banner4) {
        this.native_banner4 = native_banner4;
    }

    public void setNative_banner5(String native_banner5) {
        this.native_banner5 = native_banner5;
    }

    public void setFb_native1(String fb_native1) {
        this.fb_native1 = fb_native1;
    }
}
