/*
 * Stand-in for the Facebook Audience Network SDK, the client of an ad service: no ad service
 * answers, so a load never fills and tells its listener of the failure later, on the main thread;
 * nothing is ever loaded to show. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        AdError.failLater(this, () -> adListener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
