/*
 * Stand-in for the AdMob SDK, the client of an ad service: no ad service answers, so a load never
 * fills and tells its listener of the failure later, on the main thread; nothing is ever loaded
 * to show. Only the members the app calls.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
