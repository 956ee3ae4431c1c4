/*
 * Checks the screens from tap-to-start through language, intro and main to settings, reading
 * started activities from each activity's shadow instead of running them. setUp clears
 * ImageScanTask's static map and the record of started activities. tearDown empties
 * TapToStartActivity's static more-apps list and sets the default locale back to US, because the
 * language test changes it process-wide. Scan tests write files into the emulated storage, press a
 * scan button, wait until the progress bar stops, then check the reported count and total size.
 */
package com.galtelio.deletedphoto.restoreimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtelio.deletedphoto.restoreimage.localad.MyApplication;
import com.galtelio.deletedphoto.restoreimage.localad.TapToStartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

/** Jobs 2 to 7: the screens from tap-to-start to the scan, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    File storage;

    @Before
    public void setUp() {
        storage = Environment.getExternalStorageDirectory();
        ImageScanTask.imagesByFolder.clear();
        TestSupport.forgetStartedActivities();
    }

    @After
    public void tearDown() {
        TapToStartActivity.moreAppList.clear();
        Locale.setDefault(Locale.US);
    }

    static Intent started(Activity activity, Class<?> expected) {
        // Takes the next started intent; if nothing was started it is null and the next line
        // throws, so a missing start fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tapToStartButtons() {
        TapToStartActivity screen = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        screen.findViewById(R.id.btn_taptostart).performClick();
        started(screen, LangActivity.class);

        screen.findViewById(R.id.btn_moreapp).performClick();
        // With the more-apps list empty, only a toast asking for a connection appears.
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
        MyApplication.MoreApp app = new MyApplication.MoreApp();
        app.link = "https://apps.example/more";
        TapToStartActivity.moreAppList.add(app);
        screen.findViewById(R.id.btn_moreapp).performClick();
        // Once the list has an entry, its link is opened as the intent's data.
        assertEquals(app.link, shadowOf(screen).getNextStartedActivity().getDataString());

        screen.onBackPressed();
        Intent back = started(screen, TapToStartActivity.class);
        // Back restarts tap-to-start with CLEAR_TASK set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() {
        TapToStartActivity screen = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        screen.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The first click uses the store app's market link.
        assertEquals("market://details?id=com.galtelio.deletedphoto.restoreimage", market.getDataString());

        // No store app: only a browser handles the link.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galtelio.deletedphoto.restoreimage"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only a browser is registered, and the shadow now checks that activities resolve, so the
        // market link has no handler and the screen falls back to the web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.rate).performClick();
        assertEquals(web.getDataString(), shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickedLanguageBecomesTheAppsLocale() {
        LangActivity lang = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = lang.findViewById(R.id.lang_list);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 of the three; the assertions show it maps to "es".
        list.performItemClick(null, 1, 1);
        started(lang, IntroActivity.class);
        assertEquals("es", Locale.getDefault().getLanguage());
        Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        assertEquals("es", config.getLocales().get(0).getLanguage());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // A newly built intro takes its button text from the updated application resources, so it
        // comes out in Spanish.
        assertEquals("Siguiente", ((Button) intro.findViewById(R.id.btn_next)).getText().toString());
    }

    @Test
    public void introWalksThreeStepsThenOpensMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Button next = intro.findViewById(R.id.btn_next);
        TextView text = intro.findViewById(R.id.txt_subtitle);
        int[] steps = {R.string.slide_2_desc, R.string.slide_3_desc, R.string.slide_4_desc};
        // Each Next shows descriptions 2, 3 and 4 in turn; after the third the button reads start
        // and nothing has started yet.
        for (int step : steps) {
            next.performClick();
            assertEquals(intro.getString(step), text.getText().toString());
        }
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        // The fourth tap starts MainActivity and finishes the intro.
        next.performClick();
        started(intro, MainActivity.class);
        assertTrue(intro.isFinishing());

        intro.onBackPressed();
        // Back from the intro goes to the language screen.
        started(intro, LangActivity.class);
    }

    private MainActivity scan(int buttonId) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        // Results are read only after the progress bar stops, so they are not checked while the
        // scan is still running.
        TestSupport.waitUntil(() -> !main.progressBar.isRunning());
        return main;
    }

    @Test
    public void fullScanFindsOnlyImagesInHiddenFolders() throws Exception {
        // Of these four files only a.jpg and b count: c.jpg is in a visible folder and notes.jpg
        // has no image signature.
        TestSupport.write(new File(storage, ".cache/a.jpg"), TestSupport.JPEG);
        TestSupport.write(new File(storage, "DCIM/.thumbs/b"), TestSupport.PNG);
        TestSupport.write(new File(storage, "DCIM/c.jpg"), TestSupport.JPEG);
        TestSupport.write(new File(storage, ".cache/notes.jpg"), "not an image".getBytes());
        MainActivity main = scan(R.id.scan_icon);
        // 22 B is one JPEG and one PNG; the quick-scan test's 1000 B for 100 JPEGs gives 10 B
        // each, leaving 12 B for the PNG.
        assertEquals("Detected images: 2 Picture (22 B)", main.numberText.getText().toString());
        assertEquals(2, ImageScanTask.imagesByFolder.size());
        assertEquals(View.VISIBLE, main.showButton.getVisibility());
        main.showButton.performClick();
        // The found count goes to ListActivity as "size".
        assertEquals(2, started(main, ListActivity.class).getIntExtra("size", 0));
    }

    @Test
    public void quickScanStopsAtOneHundredImages() throws Exception {
        // 130 hidden JPEGs of 10 B each; the quick scan stops at 100 of them, reporting 1000 B.
        for (int i = 0; i < 130; i++) {
            TestSupport.write(new File(storage, ".hidden/" + i), TestSupport.JPEG);
        }
        MainActivity main = scan(R.id.show_Quickbutton);
        assertEquals("Detected images: 100 Picture (1000 B)", main.numberText.getText().toString());
        assertEquals(100, ImageScanTask.imagesByFolder.get(new File(storage, ".hidden").getAbsolutePath()).size());
    }

    @Test
    public void scanOfEmptyStorageFindsNothing() throws Exception {
        MainActivity main = scan(R.id.scan_icon);
        assertEquals("No image found!", main.numberText.getText().toString());
        // With nothing found, the show button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.showButton.getVisibility());
    }

    @Test
    public void mainShareRateAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName() + "&hl=en";
        main.findViewById(R.id.icon_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        main.findViewById(R.id.icon_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        main.findViewById(R.id.icon_setting).performClick();
        started(main, SettingsActivity.class);
        // The options-menu item also opens settings.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        started(main, SettingsActivity.class);
    }

    private void setRestoreFolder(boolean own, String path) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox check = settings.findViewById(R.id.own_folder_check);
        // The checkbox starts from the saved state, so it is clicked only when that differs from
        // the wanted one.
        if (check.isChecked() != own) {
            check.performClick();
        }
        ((EditText) settings.findViewById(R.id.folder_path)).setText(path);
        settings.findViewById(R.id.save_btn).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsChooseTheRestoreFolder() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(storage + "/Restored Photos/", MainActivity.restoreFolderPath);

        // Pausing and resuming main makes it pick up the saved folder in restoreFolderPath.
        main.pause();
        setRestoreFolder(true, storage + "/Mine");
        main.resume();
        // A trailing separator is added: storage/Mine becomes storage/Mine/.
        assertEquals(storage + "/Mine/", MainActivity.restoreFolderPath);
        assertTrue(main.get().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isChecked", false));

        // A relative name is a folder of the storage.
        main.pause();
        setRestoreFolder(true, "Kept");
        main.resume();
        // The relative name Kept becomes storage/Kept/.
        assertEquals(storage + "/Kept/", MainActivity.restoreFolderPath);

        main.pause();
        setRestoreFolder(false, storage + "/Mine");
        main.resume();
        // Unchecked falls back to the default folder, even though d_path still holds storage/Mine/
        // from this save.
        assertEquals(storage + "/Restored Photos/", MainActivity.restoreFolderPath);
        assertFalse(new PreferenceHelper(main.get()).isChecked());
    }
}
