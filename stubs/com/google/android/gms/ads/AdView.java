/*
 * Stand-in for the AdMob SDK, the client of an ad service: no ad service answers, so a load never
 * fills and tells its listener of the failure later, on the main thread; nothing is ever loaded
 * to show. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain empty frame in the banner's place. */
public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        // Nothing fills, and the app sets no listener on a banner to tell.
    }
}
