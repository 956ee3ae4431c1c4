/*
 * Reads two values from the app-private "myPrefs" SharedPreferences: the isChecked flag, false
 * when unset, and the saved path under d_path, which falls back to the string "d_path".
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isChecked() {
        return prefs.getBoolean("isChecked", false);
    }

    public String getSavedPath() {
        return prefs.getString("d_path", "d_path");
    }
}
