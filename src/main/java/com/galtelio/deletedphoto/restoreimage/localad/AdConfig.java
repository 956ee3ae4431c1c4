package com.galtelio.deletedphoto.restoreimage.localad;

/**
 * One row of the ad server's config, as Splace_Activity reads it from the response. checkAd
 * names the network ("admob" or "fb"); the fb* fields are the Facebook placement ids, one per
 * screen.
 */
public final class AdConfig {
    public boolean checkNative;
    public String packageName;
    public String nativeUrl;
    public String checkAd;
    public String admobAppId;
    public String admobInterId;
    public String fbInter1, fbInter2, fbInter3, fbInter4, fbInter5, fbInter6, fbInter7, fbInter8;
    public String fbBanner1, fbBanner2, fbBanner3, fbBanner4, fbBanner5, fbBanner6, fbBanner7, fbBanner8;
    public String fbNative1, fbNative2, fbNative3, fbNative4, fbNative5;
}
