package com.galtelio.deletedphoto.restoreimage.localad;

import android.app.Application;

/**
 * The app's Application class.
 */
public class MyApplication extends Application {

    /**
     * One entry of the "more apps" list that TapToStartActivity opens.
     */
    public static class MoreApp {
        public String link;
    }
}
