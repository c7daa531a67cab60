package com.brarilix.lib.ads;

/**
 * Ad identifiers. The final constants hold the test and production values. The non-final static
 * fields start as the production constants and can be reassigned at runtime, for example to a test
 * ID while debugging.
 */
public class GAdmobIds {
    /* DEBUGGING USE ONLY */
    public final static String admob_banner_test_unit_id = "ca-app-pub-3940256099942544/6300978111";

    public final static String admob_interstitial_test_unit_id = "ca-app-pub-3940256099942544/1033173712";

    public final static String admob_rewarded_video_test_unit_id = "ca-app-pub-3940256099942544/5224354917";

	/* APP ID GOES HERE */
    public final static String admob_app_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

	/* APP AD UNIT IDS GO HERE */
    public final static String admob_banner_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID";
    public final static String admob_interstitial_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";
    public final static String admob_rewarded_video_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_VIDEO_ID";

    // Main App ID
    public static String admobAppId = admob_app_unit_id;

    // Main Ad Unit ID
    public static String admobBannerId = admob_banner_unit_id;

    // Main INTERSTITIAL AD ID
    public static String admobInterstitialId = admob_interstitial_unit_id;

    // VIDEO AD UNIT ID GOES HERE--------------------
    public static String admobRewardedVideoId = admob_rewarded_video_unit_id;
}
