/*
 * Stand-in for the Facebook Audience Network SDK, the client of an ad service: no ad service
 * answers, so a load never fills and tells its listener of the failure later, on the main thread;
 * nothing is ever loaded to show. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain empty view. */
public final class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
