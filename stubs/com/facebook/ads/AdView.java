/*
 * Stand-in for the Facebook Audience Network SDK, the client of an ad service: no ad service
 * answers, so a load never fills and tells its listener of the failure later, on the main thread;
 * nothing is ever loaded to show. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain empty frame in the banner's place. */
public final class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
        // Nothing fills, and the app sets no listener on a banner to tell.
    }
}
