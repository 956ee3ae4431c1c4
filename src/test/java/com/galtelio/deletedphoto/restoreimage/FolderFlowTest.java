/*
 * Drives the folder screens against one hidden folder of three files: a.jpg, and b and c with no
 * extension, holding PNG and JPEG signatures. setUp writes them, makes them the only entry of
 * ImageScanTask's static map and forgets earlier started activities, so each test starts from the
 * same state. Helpers open ListActivity with a size extra, click a row to capture FolderActivity's
 * intent and build it, tap grid cells or send real touches through the window. Each ListActivity
 * controller is kept and destroyed after the test.
 */
package com.galtelio.deletedphoto.restoreimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 8 to 12: found folders, select, delete, restore, the restored grid and the slider. */
@RunWith(RobolectricTestRunner.class)
public class FolderFlowTest {
    File storage;
    String hidden;
    ArrayList<String> paths;

    @Before
    public void setUp() throws Exception {
        storage = Environment.getExternalStorageDirectory();
        hidden = new File(storage, ".hidden").getAbsolutePath();
        // Order matters: grid positions 0, 1 and 2 are a.jpg, b and c.
        paths = new ArrayList<>(Arrays.asList(
                TestSupport.write(new File(hidden, "a.jpg"), TestSupport.JPEG).getPath(),
                TestSupport.write(new File(hidden, "b"), TestSupport.PNG).getPath(),
                TestSupport.write(new File(hidden, "c"), TestSupport.JPEG).getPath()));
        // The map is static and survives between tests, so it is cleared before this folder is put
        // back.
        ImageScanTask.imagesByFolder.clear();
        // A copy, so changes the screens make to the map's list do not alter the paths the
        // assertions compare against.
        ImageScanTask.imagesByFolder.put(hidden, new ArrayList<>(paths));
        TestSupport.forgetStartedActivities();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as RecyclerView layout, so view holders
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(RecyclerView list, int position) {
        idle();
        // Returns null for a position that is not laid out, which fails here with an exception.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String folderCount(ListActivity list, int position) {
        return ((TextView) item(list.folderList, position).findViewById(R.id.folder_count)).getText().toString();
    }

    ListActivity openList(int size) {
        // Kept so destroyLists can unregister each receiver; one left registered would react to a
        // later test's broadcast.
        lists.add(Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("size", size)).setup());
        idle();
        return lists.get(lists.size() - 1).get();
    }

    /** Destroyed, so their receivers leave the app-wide LocalBroadcastManager. */
    final ArrayList<ActivityController<ListActivity>> lists = new ArrayList<>();

    @After
    public void destroyLists() {
        for (ActivityController<ListActivity> list : lists) {
            list.destroy();
        }
    }

    static FolderActivity openFolder(ListActivity list, int position) {
        item(list.folderList, position).performClick();
        // The click only records the intent; the activity is then built from it here.
        Intent intent = ScreensTest.started(list, FolderActivity.class);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        idle();
        return folder;
    }

    static void tap(FolderActivity folder, int position) {
        // The click goes to the cell's image view, not the whole row.
        item(folder.findViewById(R.id.recyclerview), position).findViewById(R.id.image).performClick();
    }

    @Test
    public void listShowsFoldersAndOpensOne() {
        String other = new File(storage, ".other").getAbsolutePath();
        // A second folder with one path; sorting by path puts .hidden before .other, so row 0 is
        // .hidden with 3 and row 1 has 1.
        ImageScanTask.imagesByFolder.put(other, new ArrayList<>(Arrays.asList(other + "/x")));
        ListActivity list = openList(4);
        assertEquals(2, list.folderList.getAdapter().getItemCount());
        assertEquals(".hidden", ((TextView) item(list.folderList, 0).findViewById(R.id.folder_name)).getText().toString());
        assertEquals("3 images", folderCount(list, 0));
        assertEquals("1 images", folderCount(list, 1));

        FolderActivity folder = openFolder(list, 0);
        // The opened folder's list comes from preferences, so the JSON stored there must be the
        // three paths in order.
        assertEquals(new Gson().toJson(paths), PreferenceManager.getDefaultSharedPreferences(folder).getString("key", null));
        assertEquals(3, ((RecyclerView) folder.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void selectDeleteAndBackUpdateTheList() {
        ListActivity list = openList(3);
        FolderActivity folder = openFolder(list, 0);
        View buttons = folder.findViewById(R.id.btn_layout);
        assertEquals(View.GONE, buttons.getVisibility());

        folder.findViewById(R.id.select_all_btn).performClick();
        assertEquals(3, folder.selectedPaths.size());
        assertEquals(View.VISIBLE, item(folder.findViewById(R.id.recyclerview), 1).findViewById(R.id.check_img).getVisibility());
        folder.findViewById(R.id.deselect_all_btn).performClick();
        assertTrue(folder.selectedPaths.isEmpty());
        assertEquals(View.GONE, buttons.getVisibility());

        // Taps 2, 0 and 1, then 1 again below; the second tap clears 1, leaving a.jpg and c
        // selected.
        tap(folder, 2);
        tap(folder, 0);
        tap(folder, 1);
        assertEquals(View.VISIBLE, item(folder.findViewById(R.id.recyclerview), 1).findViewById(R.id.check_img).getVisibility());
        tap(folder, 1);
        assertEquals(View.GONE, item(folder.findViewById(R.id.recyclerview), 1).findViewById(R.id.check_img).getVisibility());
        assertEquals(View.VISIBLE, buttons.getVisibility());

        // Deletes the two selected files: a.jpg and c go, b stays, and both the path list and the
        // grid shrink to b alone.
        folder.findViewById(R.id.delete_btn).performClick();
        assertEquals("2 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(paths.get(0)).exists());
        assertTrue(new File(paths.get(1)).exists());
        assertFalse(new File(paths.get(2)).exists());
        assertEquals(Arrays.asList(paths.get(1)), folder.imagePaths);
        assertEquals(1, folder.adapter.getItemCount());
        assertEquals(paths.get(1), folder.imageItems.get(0).path);

        // Back sends the "Deleted Paths" broadcast: the row shows 1 image and the total becomes 3
        // - 2 = 1.
        folder.onBackPressed();
        idle();
        assertEquals("1 images", folderCount(list, 0));
        assertEquals(getString(list, 1), list.totalText.getText().toString());

        // A folder left empty is gone from the list; the toolbar's home sends the same broadcast.
        folder = openFolder(list, 0);
        // Deleting b, the only image left, sends an empty remaining list, which removes the
        // folder's row.
        tap(folder, 0);
        folder.findViewById(R.id.delete_btn).performClick();
        folder.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertEquals(0, list.folderList.getAdapter().getItemCount());
    }

    private static String getString(ListActivity list, int count) {
        return list.getString(R.string.images_found, count);
    }

    @Test
    public void restoreCopiesSelectedImagesThenBackOpensThem() throws Exception {
        // Building MainActivity sets the static restoreFolderPath that the restore writes to.
        Robolectric.buildActivity(MainActivity.class).setup();
        String restoreFolder = storage + "/Restored Photos/";
        assertEquals(restoreFolder, MainActivity.restoreFolderPath);
        FolderActivity folder = openFolder(openList(3), 0);
        tap(folder, 0);
        tap(folder, 1);
        tap(folder, 2);
        folder.findViewById(R.id.restore_btn).performClick();
        View back = folder.findViewById(R.id.back_btn);
        TestSupport.waitUntil(back::isEnabled);
        // Restore copies rather than moves, so the source a.jpg still exists. b and c got .png and
        // .jpg names from their signatures.
        assertEquals("3 Images Restored to " + restoreFolder, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(restoreFolder, "a.jpg").exists());
        assertTrue(new File(restoreFolder, "b.png").exists());
        assertTrue(new File(restoreFolder, "c.jpg").exists());
        assertTrue(new File(paths.get(0)).exists());

        back.performClick();
        Intent all = ScreensTest.started(folder, AllRestoreImage.class);
        // Back opens the restored grid with the folder's paths as JSON under "AllRes".
        assertEquals(new Gson().toJson(paths), all.getStringExtra("AllRes"));
    }

    /** A finger's tap on the middle of the view, sent through the window, so what lies on top takes it. */
    static void touch(Activity activity, View view) {
        // Idles first so layout has placed the view before its location is read.
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Center of the view in window coordinates: a view at 100,200 sized 50 by 40 is hit at
        // 125,220.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at the same point make a tap. Dispatching to the activity lets
        // the window's hit-testing pick the receiving view.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void afterRestoreTheOverlayTakesTapsMeantForTheGrid() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        FolderActivity folder = openFolder(openList(3), 0);
        RecyclerView grid = folder.findViewById(R.id.recyclerview);
        View buttons = folder.findViewById(R.id.btn_layout);
        // Selects a.jpg and b by real touches, which shows the action buttons.
        touch(folder, item(grid, 0).findViewById(R.id.image));
        touch(folder, item(grid, 1).findViewById(R.id.image));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        touch(folder, folder.findViewById(R.id.restore_btn));
        TestSupport.waitUntil(folder.findViewById(R.id.back_btn)::isEnabled);
        assertTrue(new File(MainActivity.restoreFolderPath, "b.png").exists());
        assertEquals(View.GONE, buttons.getVisibility());

        // After the restore, this touch on image 0 is taken by whatever now covers the grid:
        // selection stays a.jpg and b, and the buttons stay hidden.
        touch(folder, item(grid, 0).findViewById(R.id.image));
        assertEquals(View.GONE, buttons.getVisibility());
        assertEquals(paths.subList(0, 2), folder.selectedPaths);

        // select_all and delete still take touches and remove all three files.
        touch(folder, folder.findViewById(R.id.select_all_btn));
        touch(folder, folder.findViewById(R.id.delete_btn));
        assertEquals("3 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.imageItems.isEmpty());
    }

    private AllRestoreImage openRestored() {
        Intent intent = new Intent().putExtra("AllRes", new Gson().toJson(paths));
        AllRestoreImage all = Robolectric.buildActivity(AllRestoreImage.class, intent).setup().get();
        idle();
        return all;
    }

    @Test
    public void restoredGridOpensTheSliderAtTheTappedImage() {
        AllRestoreImage all = openRestored();
        RecyclerView grid = all.findViewById(R.id.recycler_view);
        // The restored grid has two columns and one cell per path in "AllRes".
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        item(grid, 1).performClick();
        Intent slider = ScreensTest.started(all, Fullscreen_ImageSlider.class);
        // The tapped position goes to the slider as the "position" extra.
        assertEquals(1, slider.getIntExtra("position", -1));
    }

    @Test
    public void sliderPagesTheSavedListFromThePosition() {
        // The slider's intent carries only a position, so its three pages come from state left by
        // opening the restored grid.
        openRestored();
        Intent intent = new Intent().putExtra("position", 2);
        Fullscreen_ImageSlider slider = Robolectric.buildActivity(Fullscreen_ImageSlider.class, intent).setup().get();
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
