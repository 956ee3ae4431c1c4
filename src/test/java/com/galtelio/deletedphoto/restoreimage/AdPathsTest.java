/*
 * Runs one end-to-end walk under four ad setups: a config row whose network is "admob", "fb" or an
 * unknown name, and no row at all. configure adds a single AdConfig to Splace_Activity's static
 * list, and clearConfig empties it after each test. The walk covers tap-to-start, language, intro,
 * both scan buttons, restore and delete in a folder, the restored grid and the slider. It asserts
 * each step's result, so an ad path that blocks or skips a step fails the test.
 */
package com.galtelio.deletedphoto.restoreimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.deletedphoto.restoreimage.localad.AdConfig;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.galtelio.deletedphoto.restoreimage.localad.TapToStartActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Job 13: with an AdMob, a Facebook, another network's or no config, no ad fills and every ad-gated action goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdPathsTest {

    @After
    public void clearConfig() {
        // The list is static and outlives a test, so a config left here would leak into the next
        // one.
        Splace_Activity.adConfigs.clear();
    }

    private static void configure(String network) {
        AdConfig config = new AdConfig();
        config.checkAd = network;
        // Only some placement ids are set; fbInter6 to 8, fbBanner8 and fbNative3 to 5 stay null.
        config.fbInter1 = config.fbInter2 = config.fbInter3 = config.fbInter4 = config.fbInter5 = "inter";
        config.fbBanner1 = config.fbBanner2 = config.fbBanner3 = config.fbBanner4 = "banner";
        config.fbBanner5 = config.fbBanner6 = config.fbBanner7 = "banner";
        config.fbNative1 = config.fbNative2 = "native";
        Splace_Activity.adConfigs.add(config);
    }

    private static void everyAdGatedActionGoesOn() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Two images with valid signatures in a hidden folder; the "2 Picture (22 B)" text below
        // counts exactly these two files.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(
                TestSupport.write(new File(storage, ".ads/a.jpg"), TestSupport.JPEG).getPath(),
                TestSupport.write(new File(storage, ".ads/b.png"), TestSupport.PNG).getPath()));

        TapToStartActivity start = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // Runs work posted to the main looper before the button is clicked.
        FolderFlowTest.idle();
        start.findViewById(R.id.btn_taptostart).performClick();
        ScreensTest.started(start, LangActivity.class);

        Robolectric.buildActivity(IntroActivity.class).setup();
        // Each scan button gets a fresh MainActivity, so the full scan and the quick scan must
        // each finish and report the same two files.
        for (int button : new int[]{R.id.scan_icon, R.id.show_Quickbutton}) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            FolderFlowTest.idle();
            main.findViewById(button).performClick();
            // The scan result is awaited through the show button turning visible, not read at
            // once.
            TestSupport.waitUntil(() -> main.showButton.getVisibility() == View.VISIBLE);
            assertEquals("Detected images: 2 Picture (22 B)", main.numberText.getText().toString());
        }

        // commit() writes synchronously, so the FolderActivity built next reads these two paths
        // under "key", in the same form ListActivity stores them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key", new Gson().toJson(paths)).commit();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        FolderFlowTest.idle();
        folder.findViewById(R.id.select_all_btn).performClick();
        folder.findViewById(R.id.restore_btn).performClick();
        TestSupport.waitUntil(() -> folder.findViewById(R.id.back_btn).isEnabled());
        // Both files were selected, so the toast reports 2 restored to the folder in
        // MainActivity.restoreFolderPath.
        assertEquals("2 Images Restored to " + MainActivity.restoreFolderPath, ShadowToast.getTextOfLatestToast());
        // After a restore the action buttons are hidden, so all images are selected again before
        // deleting.
        folder.findViewById(R.id.select_all_btn).performClick();
        folder.findViewById(R.id.delete_btn).performClick();
        assertEquals("2 file(s) deleted", ShadowToast.getTextOfLatestToast());
        // The source is gone while the restored copy stays, which the last check relies on.
        assertFalse(new File(paths.get(0)).exists());

        AllRestoreImage all = Robolectric.buildActivity(AllRestoreImage.class,
                new Intent().putExtra("AllRes", new Gson().toJson(paths))).setup().get();
        FolderFlowTest.idle();
        FolderFlowTest.item((RecyclerView) all.findViewById(R.id.recycler_view), 0).performClick();
        // The slider is then built without that intent, so it starts with no position extra.
        ScreensTest.started(all, Fullscreen_ImageSlider.class);
        Robolectric.buildActivity(Fullscreen_ImageSlider.class).setup();
        FolderFlowTest.idle();
        // The PNG copy from the earlier restore is still in the restore folder after the whole
        // walk.
        assertTrue(new File(MainActivity.restoreFolderPath, "b.png").exists());
    }

    @Test
    public void admobConfig() throws Exception {
        configure("admob");
        everyAdGatedActionGoesOn();
    }

    @Test
    public void facebookConfig() throws Exception {
        configure("fb");
        everyAdGatedActionGoesOn();
    }

    @Test
    public void otherNetworkConfig() throws Exception {
        configure("other");
        everyAdGatedActionGoesOn();
    }

    /**
     * With no config row, every gated step must still go on.
     */
    @Test
    public void noConfig() throws Exception {
        everyAdGatedActionGoesOn();
    }
}
