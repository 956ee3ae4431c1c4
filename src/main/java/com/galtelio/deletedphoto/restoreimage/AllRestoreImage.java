/*
 * Shows the image paths it is handed as a two-column grid, and can place one banner ad above it.
 * The paths arrive as a JSON string in the "AllRes" extra. They are parsed into a list and written
 * back to default shared preferences under "Arraylist_imagespath", where Fullscreen_ImageSlider
 * reads them. Only the first entry of Splace_Activity.adConfigs, together with the AdConfig2
 * flags, decides which ad network is used.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AllRestoreImage extends AppCompatActivity {
    FrameLayout fl_adplaceholder;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    ArrayList<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_restore_image);



        // Ads load only when the global flag is on and at least one ad config exists. Only element
        // 0 is read, so later entries never affect this screen.
        if (AdConfig2.showAds && Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

            // A checkAd value other than "admob" or "fb" shows no banner at all.
            if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {

                // Each banner attempt is wrapped so that any exception while building or attaching
                // it is dropped and the grid still loads.
                try {

                    if (AdConfig2.showAdmobBanner) {
                        com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobView.setAdUnitId(AdConfig2.admobBannerId);
                        admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        admobView.loadAd(adRequest);
                        ((LinearLayout) findViewById(R.id.l_adview)).addView(admobView);
                    }
                } catch (Exception ignored) {
                }

            } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                try {

                    RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                    // This screen's Facebook banner takes its id from fbBanner5.
                    AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner5, AdSize.BANNER_320_50);
                    adViewContainer.addView(adView);
                    adView.loadAd();

                } catch (Exception ignored) {
                }
            }
        }
        fl_adplaceholder = findViewById(R.id.fl_adplaceholders);
        recyclerView = findViewById(R.id.recycler_view);
        imagePaths = new ArrayList<>();
        Gson gson = new Gson();
        // For example, the extra ["/a.jpg","/b.jpg"] parses into a two-element list.
        String strObject = getIntent().getStringExtra("AllRes");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which Gson
        // needs in order to build a typed list.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        imagePaths = gson.fromJson(strObject, type);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AllRestoreImage.this);
        SharedPreferences.Editor editor = settings.edit();
        // The list is stored so the fullscreen slider can load the same paths by key. apply()
        // updates the in-memory preferences at once and writes to disk later.
        editor.putString("Arraylist_imagespath", new Gson().toJson(imagePaths));
        editor.apply();
        adapter = new ImageAdapter(AllRestoreImage.this, imagePaths);
        // Two columns, so five paths fill three rows and the last row has one cell.
        layoutManager = new GridLayoutManager(AllRestoreImage.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


    }
}
