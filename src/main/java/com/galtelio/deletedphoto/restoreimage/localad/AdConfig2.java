package com.galtelio.deletedphoto.restoreimage.localad;

/**
 * The app's fixed ad settings: the switches the screens check and the AdMob ids they use. Nothing
 * changes them at run time.
 */
public final class AdConfig2 {
    public static final boolean showAds = true;
    public static final boolean adsEnabled = true;
    public static final boolean admobEnabled = true;
    public static final boolean showAdmobBanner = true;
    public static final boolean showAdBeforeScan = true;
    public static final boolean showInterstitial = true;

    public static final String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static final String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static final String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String interstitialId = admobInterstitialId;
    public static final String admobNativeId = "ca-app-pub-3940256099942544/2247696110";

    private AdConfig2() {
    }
}
