/*
 * Scans device storage on the AsyncTask background thread for images inside hidden folders,
 * meaning any folder whose path contains "/.", and reports progress and a final summary on the UI
 * thread. doInBackground walks the roots from StorageHelper.getStorageDirs() depth-first with an
 * explicit stack. It adds each folder's images to the static imagesByFolder map and updates
 * imageCount and totalSize. onProgressUpdate reads those counters to show the count and size.
 * onPostExecute either reports that none were found or reveals the buttons, wiring the open button
 * to ListActivity with the count.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleveroad.androidmanimation.LoadingAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

public final class ImageScanTask extends AsyncTask {

    /**
     * Keyed by folder path, each value holding that folder's images; static and never cleared
     * here, so it outlives the task and a rescan replaces only the folders it finds images in
     * again.
     */
    public static HashMap<String, ArrayList<String>> imagesByFolder = new HashMap<>();

    public Activity activity;

    private ImageView openButton;

    private LoadingAnimationView loadingView;
    private ImageView quickScanButton;
    private TextView headerText;
    private TextView statusText;

    /**
     * imageCount and totalSize are written on the background thread and read by the UI-thread
     * callbacks.
     */
    int imageCount = 0;
    /**
     * Stop after this many images; 0 means no limit.
     */
    int maxImages = 0;
    long totalSize = 0;

    public ImageScanTask(Activity activity, TextView textView, ImageView openButton, ImageView quickScanButton, LoadingAnimationView loadingView, TextView headerText, int maxImages) {
        this.activity = activity;
        this.statusText = textView;
        this.openButton = openButton;
        this.loadingView = loadingView;
        this.headerText = headerText;
        this.quickScanButton = quickScanButton;
        this.imageCount = 0;
        this.maxImages = maxImages;
    }

    @Override
    public Object doInBackground(Object[] objects) {

        Stack<String> stack = new Stack<>();
        HashSet<String> watchDirs = StorageHelper.getStorageDirs();

        // Only the children of each root are pushed, so files sitting directly in a root are
        // popped, skipped as files and never collected.
        if (watchDirs.size() > 0) {
            Iterator<String> it = watchDirs.iterator();
            while (it.hasNext()) {
                File dir = new File(it.next());
                File[] fList = dir.listFiles();
                if (fList != null) {
                    if (fList.length > 0) {
                        for (File f : fList) {

                            stack.push(f.getAbsolutePath());
                        }
                    }
                }
            }
        }

        while (!stack.isEmpty()) {
            String itemPath = stack.pop();
            File itemFile = new File(itemPath);
            // Non-files include missing paths, for which listFiles returns null and nothing
            // happens.
            if (!itemFile.isFile()) {
                File[] fList = itemFile.listFiles();
                if (fList != null) {
                    if (fList.length > 0) {
                        ArrayList<String> items = new ArrayList<>();
                        for (File f : fList) {
                            if (!f.isDirectory()) {
                                //only images inside hidden folders are collected
                                if (itemPath.contains("/."))
                                    if (StorageHelper.isImageFile(f)) {
                                        // For /storage/emulated/0/.thumbs/sub/a.jpg the folder
                                        // path contains "/.thumbs", so the image counts even
                                        // though sub itself is not hidden.
                                        items.add(f.getAbsolutePath());
                                        totalSize += f.length();

                                        imageCount++;

                                        // With maxImages 50, the 50th image clears the stack and
                                        // ends this folder's loop; the images gathered in this
                                        // folder are still stored and published below.
                                        if (maxImages != 0 && imageCount >= maxImages) {

                                            stack.clear();
                                            break;
                                        }
                                    }
                            } else {
                                // Subfolders are pushed and handled later, giving a depth-first
                                // walk.
                                stack.push(f.getAbsolutePath());

                            }
                        }
                        if (items.size() > 0) {
                            imagesByFolder.put(itemPath, items);
                            // Sends the shared map, but onProgressUpdate ignores its arguments and
                            // reads the counters instead.
                            publishProgress(imagesByFolder);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPostExecute(Object aVoid) {
        super.onPostExecute(aVoid);
        // When nothing was found, the buttons are left as they were and only the message changes.
        if (imageCount == 0) {
            loadingView.stopAnimation();
            statusText.setText("No image found!");
        } else {
            loadingView.stopAnimation();
            openButton.setEnabled(true);
            quickScanButton.setEnabled(true);
            openButton.setVisibility(ImageView.VISIBLE);
            quickScanButton.setVisibility(ImageView.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            headerText.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ListActivity.class);
                    // The count goes to ListActivity as the "size" extra.
                    intent.putExtra("size", imageCount);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        if (imageCount == 0) {
            statusText.setText("No image found!");
        } else {
            String sizeStr = "";
            // Units step by 1024: 1,536 bytes gives "1.5 KB", 5,242,880 gives "5.0 MB", and
            // 157,286,400 gives "150 MB", since values over 100 drop the decimal. String.format
            // uses the default locale, so the decimal separator can vary.
            if (totalSize >= 1024 * 1024 * 1024) {
                sizeStr = String.format("%.1f GB", totalSize / (float) (1024 * 1024 * 1024));
            } else if (totalSize >= 1024 * 1024) {
                float mb = totalSize / (float) (1024 * 1024);
                sizeStr = mb > 100 ? String.format("%.0f MB", mb) : String.format("%.1f MB", mb);
            } else if (totalSize >= 1024) {
                float kb = totalSize / (float) 1024;
                sizeStr = kb > 100 ? String.format("%.0f KB", kb) : String.format("%.1f KB", kb);
            } else {
                sizeStr = String.format("%d B", totalSize);
            }

            statusText.setText("Detected images: " + imageCount + " Picture" + " (" + sizeStr + ")");
        }
    }
}
