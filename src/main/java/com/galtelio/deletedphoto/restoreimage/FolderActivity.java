/*
 * Shows a two-column grid of image files whose paths are read from shared preferences, lets the
 * user select images by tapping, and then either deletes the selected files or copies them into a
 * restore folder. The selection is kept in two lists, one of paths and one of grid positions. The
 * adapter's tap handler, the select and deselect buttons, the delete code and the restore task all
 * read and clear these lists. When an ad configuration exists, a delete or restore press first
 * shows an interstitial if one is loaded and records which action was pressed. The ad's close
 * callback then runs that action; without a loaded ad the action runs at once. Leaving through
 * back press or the toolbar's up button sends the deleted paths and the remaining paths in a local
 * broadcast.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cleveroad.androidmanimation.LoadingAnimationView;
import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * State is shared through fields: the adapter, both ad callbacks and RestoreTask read and change
 * the same selection and list fields. Any change to one of them has to keep imagePaths,
 * imageItems, selectedPaths and selectedPositions consistent with each other.
 */
public class FolderActivity extends AppCompatActivity {
    private LinearLayout restoreButton;
    private LinearLayout deleteButton;
    private LinearLayout selectAllButton;
    private LinearLayout deselectAllButton;
    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    public RecyclerView.Adapter adapter;
    public LoadingAnimationView loadingAnimation;

    /**
     * Set to true after a deletion and reset to false by any image tap. The back handlers clear
     * selectedPaths only while it is false.
     */
    public boolean deleted = false;
    /**
     * Incremented once per successful copy by RestoreTask and reset to 0 in onPostExecute, so each
     * restore run counts from zero.
     */
    public int restoredCount = 0;
    public int failedCount = 0;
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Number of grid items when the screen is created; deletions do not change it.
     */
    public int totalCount = 0;
    /**
     * Grid model with one PathSetting per path, kept in the same order as imagePaths so a grid
     * position also indexes the path list.
     */
    public ArrayList<PathSetting> imageItems = new ArrayList<>();
    ArrayList<String> folderImagePaths = new ArrayList<>();
    public int progress = 0;
    public ArrayList<String> deletedPaths = new ArrayList<>();
    /**
     * Paths of the selected images, in tap order, or in grid order after select-all.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public LinearLayout backButton, loadingLayout;
    /**
     * Grid positions of the selected images, added alongside selectedPaths; the delete code sorts
     * it before removing items.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public Toolbar toolbar;
    public LinearLayout buttonLayout, textLayout;
    public TextView tapText;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Pending action for the AdMob close callback: 1 deletes the selection, 2 starts a restore,
     * and any other value does nothing.
     */
    int adMobAction;
    InterstitialAd fbInterstitial;
    /**
     * Same meaning as adMobAction, but read by the fb interstitial's dismiss callback.
     */
    int fbAdAction;

    /**
     * Requests a new AdMob interstitial. It is called only after adMobInterstitial is created in
     * onCreate, and again after each close so a fresh ad can be ready for the next press.
     */
    final void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Copies one file, or a whole directory tree by recursing into each child name, and creates
     * missing directories on the way. An existing destination file is truncated and overwritten by
     * FileOutputStream. IO failures propagate as IOException, which RestoreTask counts as a failed
     * copy.
     */
    public final void copyFile(File src, File dst) throws IOException {
        if (!src.isDirectory()) {

            //if file, then copy it
            //Use bytes stream to support all file types
            File parentF = dst.getParentFile();
            // Missing parent folders are created first because FileOutputStream does not create
            // directories.
            if (parentF != null && !parentF.exists()) {
                if (!parentF.mkdirs())
                    throw new IOException("Cannot create dir " + parentF.getAbsolutePath());
            }

            // try-with-resources closes both streams even when a read or write throws.
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                // read returns -1 at end of stream, which ends the loop. Only the bytes actually
                // read are written, so a last chunk of 300 bytes writes 300, not 1024.
                byte[] buffer = new byte[1024];
                int length;

                //copy the file content in bytes
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
        } else {
            // Directory branch: the destination directory must exist before its children are
            // copied into it.
            if (!dst.exists()) {
                if (!dst.mkdirs())
                    throw new IOException("Cannot create dir " + dst.getAbsolutePath());
            }

            String files[] = src.list();

            // Each child keeps its name under dst, so src/a/b.jpg becomes dst/a/b.jpg.
            for (int x = 0; x < files.length; x++) {
                File srcFile = new File(src, files[x]);
                File destFile = new File(dst, files[x]);
                //recursive copy
                copyFile(srcFile, destFile);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If nothing was deleted since the last tap, the selection is dropped before leaving.
        if (!deleted) selectedPaths.clear();
        // The action string "Deleted Paths" is what a receiver must register for to get these
        // extras.
        Intent intent = new Intent("Deleted Paths");
        intent.putExtra("Deleted List", deletedPaths);
        intent.putExtra("folder_name", folderImagePaths);
        // The deleted paths and remaining paths go out as a local broadcast so the calling screen
        // can update its own list.
        LocalBroadcastManager.getInstance(FolderActivity.this).sendBroadcast(intent);
        finish();
        super.onBackPressed();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_activity);

        // Ad setup runs only when ads are enabled and at least one ad config was loaded. The first
        // config's checkAd value picks the network.
        if (AdConfig2.adsEnabled) {
            if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                    try {
                        if (AdConfig2.admobEnabled) {
                            // The banner is built in code and added to the l_adview container. Any
                            // failure is swallowed, so the screen still opens without it.
                            com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(getApplicationContext());
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.setAdUnitId(AdConfig2.admobBannerId);
                            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                            mAdView.loadAd(adRequest);
                            LinearLayout layout = findViewById(R.id.l_adview);
                            layout.addView(mAdView);
                        }
                    } catch (Exception e) {/**/}
                    try {
                        // The interstitial is created and loaded here, so it can already be loaded
                        // when delete or restore is pressed.
                        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
                        if (AdConfig2.adsEnabled) {
                            adMobInterstitial.setAdUnitId(AdConfig2.admobInterstitialId);
                            AdListener adListener = new AdListener() {
                                @Override
                                public final void onAdLoaded() {
                                }

                                @Override
                                public final void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public final void onAdClosed() {
                                    // Runs the deletion that the delete button deferred until the
                                    // ad was closed.
                                    if (adMobAction == 1) {
                                        Collections.sort(selectedPositions);
                                        int j = 0;
                                        for (String i : selectedPaths) {
                                            File fileToDelete = new File(i);
                                            fileToDelete.delete();
                                            // remove(Object) drops the first string equal to the
                                            // path, not an index.
                                            imagePaths.remove(i);
                                            // Positions are sorted ascending, and each removal
                                            // shifts later items down by one, so the j-th removal
                                            // subtracts j. For selected positions 2 and 5, index 2
                                            // is removed first, then index 5 - 1 = 4.
                                            imageItems.remove(selectedPositions.get(j) - j);
                                            deletedPaths.add(i);
                                            j++;
                                        }
                                        deleted = true;
                                        Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                                        selectedPositions.clear();
                                        selectedPaths.clear();
                                        adapter.notifyDataSetChanged();
                                        buttonLayout.setVisibility(View.GONE);
                                        // An interstitial is shown only once, so a new one is
                                        // requested after every close.
                                        loadInterstitialAd();
                                    }
                                    // Runs the restore that the restore button deferred: the same
                                    // busy UI as the direct path, then the copying in RestoreTask.
                                    if (adMobAction == 2) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.INVISIBLE);
                                        tapText.setVisibility(View.INVISIBLE);
                                        backButton.setVisibility(View.INVISIBLE);
                                        backButton.setEnabled(false);
                                        toolbar.setBackgroundResource(R.color.DeepRed);
                                        loadingAnimation.setVisibility(View.VISIBLE);
                                        loadingAnimation.startAnimation();
                                        new RestoreTask().execute();
                                        loadInterstitialAd();
                                    }
                                }
                            };

                            adMobInterstitial.setAdListener(adListener);
                            loadInterstitialAd();

                        }
                    } catch (Exception e) {/**/}
                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                    try {
                        // The fb banner at 320x50 goes into adViewContainer; failures are
                        // swallowed like the AdMob banner's.
                        final RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                        AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner4, AdSize.BANNER_320_50);
                        adViewContainer.addView(adView);
                        adView.loadAd();
                    } catch (Exception ignored) {/**/}
                    if (AdConfig2.adsEnabled) {
                        fbInterstitial = new InterstitialAd(this, Splace_Activity.adConfigs.get(0).fbInter4);

                        try {
                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Dismissal mirrors the AdMob close callback: it runs the
                                    // pending action, then loads a new ad.
                                    if (fbAdAction == 1) {
                                        Collections.sort(selectedPositions);
                                        int j = 0;
                                        for (String i : selectedPaths) {
                                            File fileToDelete = new File(i);
                                            fileToDelete.delete();
                                            imagePaths.remove(i);
                                            imageItems.remove(selectedPositions.get(j) - j);
                                            deletedPaths.add(i);
                                            j++;
                                        }
                                        deleted = true;
                                        Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                                        selectedPositions.clear();
                                        selectedPaths.clear();
                                        adapter.notifyDataSetChanged();
                                        buttonLayout.setVisibility(View.GONE);
                                        fbInterstitial.loadAd();
                                    }
                                    if (fbAdAction == 2) {
                                        loadingLayout.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.INVISIBLE);
                                        tapText.setVisibility(View.INVISIBLE);
                                        backButton.setVisibility(View.INVISIBLE);
                                        backButton.setEnabled(false);
                                        toolbar.setBackgroundResource(R.color.DeepRed);
                                        loadingAnimation.setVisibility(View.VISIBLE);
                                        loadingAnimation.startAnimation();
                                        new RestoreTask().execute();
                                        fbInterstitial.loadAd();
                                    }
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            // The listener is attached before loadAd, so load and dismiss
                            // callbacks reach it.
                            fbInterstitial.setAdListener(interstitialAdListener);
                            fbInterstitial.loadAd();
                        } catch (Exception e) {/**/}
                    }
                }
            }
        }

        deleteButton = findViewById(R.id.delete_btn);
        tapText = findViewById(R.id.text_tap);
        textLayout = findViewById(R.id.text_layout);
        restoreButton = findViewById(R.id.restore_btn);
        buttonLayout = findViewById(R.id.btn_layout);
        // The delete and restore buttons stay hidden until something is selected.
        buttonLayout.setVisibility(View.GONE);
        loadingAnimation = findViewById(R.id.progress_bar1);
        loadingLayout = findViewById(R.id.loading_layout);
        backButton = findViewById(R.id.back_btn);
        selectAllButton = findViewById(R.id.select_all_btn);
        deselectAllButton = findViewById(R.id.deselect_all_btn);
        recyclerView = findViewById(R.id.recyclerview);
        // Two columns per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.images));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // The toolbar navigation reuses onBackPressed, so both exits send the same broadcast.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The paths arrive as a JSON array of strings stored under "key" in the default shared
        // preferences, and Gson turns them back into an ArrayList<String>.
        folderImagePaths = new com.google.gson.Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(this).getString("key", null), new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
        }.getType());
        // imagePaths becomes the same list object as folderImagePaths. Removing a path during
        // deletion also shrinks folderImagePaths, which is what the back press broadcasts as the
        // remaining folder contents.
        imagePaths = folderImagePaths;

        // One PathSetting per path, in the same order, which keeps grid positions and imagePaths
        // indices aligned.
        for (String n : folderImagePaths) {
            imageItems.add(new PathSetting(n));
        }

        ImageAdapter imageAdapter = new ImageAdapter(this, imageItems);
        adapter = imageAdapter;
        totalCount = imageItems.size();
        // With no items onBindViewHolder never runs to hide the loading panel, so it is hidden
        // here.
        if (imageItems.size() == 0) {
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "No image found!", Toast.LENGTH_LONG).show();
        }
        recyclerView.setAdapter(imageAdapter);
        // Select-all rebuilds both selection lists from scratch in grid order, so entries left
        // from earlier taps are not duplicated.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPaths.clear();
                selectedPositions.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imageItems.get(i).enabled = true;
                    selectedPaths.add(imageItems.get(i).path);
                    selectedPositions.add(i);
                }
                adapter.notifyDataSetChanged();
                buttonLayout.setVisibility(View.VISIBLE);
            }
        });
        // Deselect-all clears the flags and both lists and hides the action buttons.
        deselectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPaths.clear();
                selectedPositions.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imageItems.get(i).enabled = false;
                }
                adapter.notifyDataSetChanged();
                buttonLayout.setVisibility(View.GONE);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ad configs, the deletion runs immediately.
                if (Splace_Activity.adConfigs == null || Splace_Activity.adConfigs.size() <= 0) {
                    Collections.sort(selectedPositions);
                    int j = 0;
                    for (String i : selectedPaths) {
                        File fileToDelete = new File(i);
                        fileToDelete.delete();
                        imagePaths.remove(i);
                        imageItems.remove(selectedPositions.get(j) - j);
                        deletedPaths.add(i);
                        j++;
                    }
                    deleted = true;
                    Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                    selectedPositions.clear();
                    selectedPaths.clear();
                    adapter.notifyDataSetChanged();
                    buttonLayout.setVisibility(View.GONE);
                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                    // The action is recorded before the ad is shown, so onAdClosed knows to
                    // delete.
                    adMobAction = 1;
                    if (AdConfig2.admobEnabled) {
                        // A loaded ad is shown and the deletion waits for its close callback.
                        // Otherwise the deletion runs now, so the press is never left without
                        // effect.
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            return;
                        } else {
                            Collections.sort(selectedPositions);
                            int j = 0;
                            for (String i : selectedPaths) {
                                File fileToDelete = new File(i);
                                fileToDelete.delete();
                                imagePaths.remove(i);
                                imageItems.remove(selectedPositions.get(j) - j);
                                deletedPaths.add(i);
                                j++;
                            }
                            deleted = true;
                            Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                            selectedPositions.clear();
                            selectedPaths.clear();
                            adapter.notifyDataSetChanged();
                            buttonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        Collections.sort(selectedPositions);
                        int j = 0;
                        for (String i : selectedPaths) {
                            File fileToDelete = new File(i);
                            fileToDelete.delete();
                            imagePaths.remove(i);
                            imageItems.remove(selectedPositions.get(j) - j);
                            deletedPaths.add(i);
                            j++;
                        }
                        deleted = true;
                        Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                        selectedPositions.clear();
                        selectedPaths.clear();
                        adapter.notifyDataSetChanged();
                        buttonLayout.setVisibility(View.GONE);
                    }
                } else {
                    fbAdAction = 1;
                    // "fb" or any other network. The null check is needed because fbInterstitial
                    // is created only when the first ad config is of type "fb".
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        // return leaves the deletion to onInterstitialDismissed.
                        fbInterstitial.show();
                        return;
                    } else {
                        Collections.sort(selectedPositions);
                        int j = 0;
                        for (String i : selectedPaths) {
                            File fileToDelete = new File(i);
                            fileToDelete.delete();
                            imagePaths.remove(i);
                            imageItems.remove(selectedPositions.get(j) - j);
                            deletedPaths.add(i);
                            j++;
                        }
                        deleted = true;
                        Toast.makeText(FolderActivity.this, j + " file(s) deleted", Toast.LENGTH_LONG).show();
                        selectedPositions.clear();
                        selectedPaths.clear();
                        adapter.notifyDataSetChanged();
                        buttonLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Busy UI: the text and back button are hidden and back is disabled while
                // RestoreTask copies, then onPostExecute shows them again.
                if (Splace_Activity.adConfigs == null || Splace_Activity.adConfigs.size() <= 0) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.INVISIBLE);
                    tapText.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    backButton.setEnabled(false);
                    toolbar.setBackgroundResource(R.color.DeepRed);
                    loadingAnimation.setVisibility(View.VISIBLE);
                    loadingAnimation.startAnimation();
                    new RestoreTask().execute();
                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                    // Value 2 makes the AdMob close callback start the restore.
                    adMobAction = 2;
                    if (AdConfig2.admobEnabled) {
                        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            return;
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                            textLayout.setVisibility(View.INVISIBLE);
                            tapText.setVisibility(View.INVISIBLE);
                            backButton.setVisibility(View.INVISIBLE);
                            backButton.setEnabled(false);
                            toolbar.setBackgroundResource(R.color.DeepRed);
                            loadingAnimation.setVisibility(View.VISIBLE);
                            loadingAnimation.startAnimation();
                            new RestoreTask().execute();
                        }
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.INVISIBLE);
                        tapText.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        backButton.setEnabled(false);
                        toolbar.setBackgroundResource(R.color.DeepRed);
                        loadingAnimation.setVisibility(View.VISIBLE);
                        loadingAnimation.startAnimation();
                        new RestoreTask().execute();
                    }
                } else {
                    // Value 2 makes the fb dismiss callback start the restore.
                    fbAdAction = 2;
                    if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                        fbInterstitial.show();
                        return;
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.INVISIBLE);
                        tapText.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        backButton.setEnabled(false);
                        toolbar.setBackgroundResource(R.color.DeepRed);
                        loadingAnimation.setVisibility(View.VISIBLE);
                        loadingAnimation.startAnimation();
                        new RestoreTask().execute();
                    }
                }
            }

        });
    }

    //Toolbar settings
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button sends the same broadcast as onBackPressed, then finishes without calling
        // super.onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!deleted) selectedPaths.clear();
                Intent intent = new Intent("Deleted Paths");
                intent.putExtra("Deleted List", deletedPaths);
                // This sends imagePaths, the same list object as folderImagePaths.
                intent.putExtra("folder_name", imagePaths);
                LocalBroadcastManager.getInstance(FolderActivity.this).sendBroadcast(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds imageItems to the grid. Tapping an item toggles its PathSetting's enabled flag and
     * updates the activity's selection lists and action buttons.
     */
    public final class ImageAdapter extends RecyclerView.Adapter {


        public ArrayList<PathSetting> items;

        private int backgroundResId;
        private final Context context;
        private final TypedValue typedValue = new TypedValue();

        public ImageAdapter(Context context, ArrayList<PathSetting> items) {
            // The theme's selectableItemBackground is resolved once, so every item view gets the
            // theme's touch feedback background.
            context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            backgroundResId = typedValue.resourceId;
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            // A null list reports zero items instead of throwing.
            try {
                return this.items.size();
            } catch (NullPointerException e) {
                return 0;
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // Reads imageItems, the same list passed in as items, so flags set by select-all or
            // the delete code show on rebind.
            if (imageItems.get(position).enabled) {
                holder.checkImage.setVisibility(View.VISIBLE);
                // Selected items get the check mark and a tint with alpha 65 of 255. Unselected
                // items clear the filter with a fully transparent color.
                holder.imageView.setColorFilter(Color.argb(65, 64, 66, 1));
            } else {
                holder.checkImage.setVisibility(View.GONE);
                holder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
            }
            // The listener captures the position it was bound at. Each change to the list is
            // followed by notifyDataSetChanged, which rebinds every item, so the captured
            // positions stay current.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).enabled == false) {
                        items.get(position).enabled = true;
                        holder.checkImage.setVisibility(View.VISIBLE);
                        holder.imageView.setColorFilter(Color.argb(65, 64, 66, 1));
                        // imagePaths.get(position) gives this item's path because imagePaths and
                        // imageItems share order.
                        selectedPaths.add(imagePaths.get(position));
                        selectedPositions.add(position);
                        buttonLayout.setVisibility(View.VISIBLE);
                    } else {
                        items.get(position).enabled = false;
                        holder.checkImage.setVisibility(View.GONE);
                        holder.imageView.setColorFilter(Color.argb(0, 0, 0, 0));
                        selectedPaths.remove(imagePaths.get(position));
                        // The Integer cast selects remove(Object), removing that value.
                        // remove(int) would remove by index instead.
                        selectedPositions.remove((Integer) position);
                        // The action buttons hide once the selection becomes empty.
                        if (selectedPaths.size() == 0 || selectedPositions.size() == 0) {
                            buttonLayout.setVisibility(View.GONE);
                        } else {
                            buttonLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Any tap resets deleted, so a later back press clears the selection again.
                    deleted = false;
                }
            });

            // Glide loads the file at the path, center-cropped and without a fade-in.
            Glide.with(holder.imageView.getContext()).load(items.get(position).path).centerCrop().dontAnimate().into(holder.imageView);
            // The first bound item hides the loading panel; later binds just hide it again.
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        }

        @Override
        public final ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            // Each inflated item view gets the background resolved in the constructor.
            view.setBackgroundResource(backgroundResId);
            return new ImageViewHolder(view);
        }

        /**
         * Holds the item's image and check mark. The description layout is found but kept hidden.
         */
        public final class ImageViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            public final ImageView imageView;
            public final LinearLayout descLayout;
            public final ImageView checkImage;

            @SuppressLint("WrongConstant")
            public ImageViewHolder(View view) {
                super(view);
                rootView = view;
                imageView = view.findViewById(R.id.image);
                descLayout = view.findViewById(R.id.des_layout);
                // The description and check mark start hidden; onBindViewHolder shows the check
                // mark for selected items.
                descLayout.setVisibility(View.GONE);
                checkImage = view.findViewById(R.id.check_img);
                checkImage.setVisibility(View.GONE);
            }

            @Override
            public final String toString() {
                return super.toString();
            }
        }
    }

    /**
     * Copies selectedPaths into MainActivity.restoreFolderPath on a background thread, then
     * restores the screen on the main thread.
     */
    final class RestoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * The private constructor leaves only FolderActivity's own code able to create a task.
         */
        private RestoreTask() {
        }


        private Void restoreFiles() {
            // One intent is reused for every file; only its data URI changes before each
            // broadcast.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            int i = 0;
            while (i < selectedPaths.size()) {
                try {
                    // Splitting on '/' leaves the file name as the last element.
                    String[] paths = selectedPaths.get(i).split("/");
                    File src1 = new File(selectedPaths.get(i));
                    String extention = "";
                    // Names without a dot get an extension from content checks. A file named abc
                    // that FileTypeChecker reports as JPEG is saved as abc.jpg. A name with a dot,
                    // or content neither check matches, keeps its name unchanged.
                    if (!paths[paths.length - 1].contains(".")) {
                        if (FileTypeChecker.isJpeg(src1)) {
                            extention = ".jpg";
                        } else if (FileTypeChecker.isPng(src1)) {
                            extention = ".png";
                        }
                    }
                    // The name is appended straight to restoreFolderPath, so that path needs a
                    // trailing separator for the file to land inside the folder. An earlier
                    // restore with the same name is overwritten.
                    File dst = new File(MainActivity.restoreFolderPath + paths[paths.length - 1] + extention);

                    try {
                        copyFile(src1, dst);
                        mediaScanIntent.setData(Uri.fromFile(dst));
                        // The media scan broadcast lets gallery apps index the new copy.
                        sendBroadcast(mediaScanIntent);
                        restoredCount = restoredCount + 1;
                        // Integer percent of the selection: the third of four files gives 3 * 100
                        // / 4 = 75.
                        progress = restoredCount * 100 / selectedPaths.size();
                        publishProgress();
                    } catch (Exception e) {
                        // A failed copy is counted and the loop moves on to the next path.
                        failedCount = failedCount + 1;
                        e.printStackTrace();
                    }
                    i++;
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Runs on a worker thread; views are touched only afterwards, in onPostExecute.
            return restoreFiles();
        }

        @Override
        @SuppressLint("WrongConstant")
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // failedCount is derived from the grid's starting size here and then reset below with
            // the other counters.
            failedCount = totalCount - restoredCount;
            backButton.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            tapText.setVisibility(View.VISIBLE);
            backButton.setEnabled(true);
            loadingAnimation.setVisibility(View.GONE);
            // The toast reports restoredCount before the reset below sets it to zero.
            Toast.makeText(FolderActivity.this, restoredCount + " Images Restored to " + MainActivity.restoreFolderPath, Toast.LENGTH_LONG).show();
            // Counters and progress are reset so the next restore starts from zero.
            progress = 0;
            restoredCount = 0;
            failedCount = 0;
            // Selection flags are cleared and the grid redrawn, but selectedPaths is kept for the
            // back button listener below.
            buttonLayout.setVisibility(View.GONE);
            for (int i = 0; i < imageItems.size(); i++) {
                imageItems.get(i).enabled = false;
            }
            adapter.notifyDataSetChanged();

            // After a restore, the back button opens AllRestoreImage with the restored selection,
            // then clears the selection and closes this screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FolderActivity.this, AllRestoreImage.class);
                    // The list is serialized before clear() runs below, which would otherwise send
                    // an empty array.
                    intent.putExtra("AllRes", new com.google.gson.Gson().toJson(selectedPaths));
                    startActivity(intent);
                    selectedPaths.clear();
                    selectedPositions.clear();
                    finish();
                }
            });
        }

        @Override
        public final void onProgressUpdate(Void... values) {
            // Runs on the main thread after each publishProgress. The percentage is kept in the
            // progress field, and this override only calls super.
            super.onProgressUpdate(values);
        }

    }


}
