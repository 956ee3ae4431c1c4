/*
 * Stand-in for the cleveroad loading animation view, which is not served here: a loading view
 * that animates while started, handing on to the platform's indeterminate ProgressBar.
 */
package com.cleveroad.androidmanimation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingAnimationView extends ProgressBar {

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        // The horizontal style, unlike the default one, can leave its indeterminate animation.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    public void startAnimation() {
        setIndeterminate(true);
    }

    public void stopAnimation() {
        setIndeterminate(false);
    }
}
