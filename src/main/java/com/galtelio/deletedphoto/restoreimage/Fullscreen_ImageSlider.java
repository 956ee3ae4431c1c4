/*
 * Shows a swipeable full-screen pager over the image paths that AllRestoreImage saved in default
 * shared preferences. onCreate builds the adapter from that saved JSON list and attaches it.
 * onStart then jumps to the page named by the "position" extra, which relies on the adapter
 * already being set. Up to two banners are added: two AdMob banners or two Facebook banners,
 * chosen by the first ad config.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Fullscreen_ImageSlider extends Activity {
    ViewPager viewPager;
    FullscreenImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen__image_slider);


        // The same gate as the other screens: the global ad flag is on and the config list is
        // non-empty. Only element 0 is consulted.
        if (AdConfig2.showAds && Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

            if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                // Unlike the grid and intro screens, these AdMob banners are not gated by
                // showAdmobBanner. Both use the same admobBannerId but go into different
                // containers, l_adview and l_adview1.
                try {
                    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobView.setAdUnitId(AdConfig2.admobBannerId);
                    admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobView.loadAd(adRequest);
                    ((LinearLayout) findViewById(R.id.l_adview)).addView(admobView);
                } catch (Exception ignored) {
                }
                // The second banner has its own try, so an exception in the first does not stop it
                // from loading.
                try {
                    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobView.setAdUnitId(AdConfig2.admobBannerId);
                    admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobView.loadAd(adRequest);
                    ((LinearLayout) findViewById(R.id.l_adview1)).addView(admobView);
                } catch (Exception ignored) {
                }

            } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                try {
                    RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                    // The first Facebook banner here uses fbBanner6 and fills adViewContainer.
                    AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner6, AdSize.BANNER_320_50);
                    adViewContainer.addView(adView);
                    adView.loadAd();
                } catch (Exception ignored) {
                }
                // The second Facebook banner uses its own id, fbBanner7.
                try {
                    RelativeLayout adViewContainer = findViewById(R.id.adViewContainer1);
                    AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner7, AdSize.BANNER_320_50);
                    adViewContainer.addView(adView);
                    adView.loadAd();
                } catch (Exception ignored) {
                }

            }


        }
        viewPager = findViewById(R.id.pager);

        ArrayList<String> imagePaths = new ArrayList<>();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Fullscreen_ImageSlider.this);
        Gson gson = new Gson();
        // Returns null if the key was never written. Otherwise it holds a JSON array such as
        // ["/a.jpg"].
        String json = settings.getString("Arraylist_imagespath", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        imagePaths = gson.fromJson(json, type);
        // Each pager page corresponds to one index of this list, in stored order.
        adapter = new FullscreenImageAdapter(Fullscreen_ImageSlider.this, imagePaths);

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The extra's position is taken once, so a return to the foreground keeps the page shown.
        // Without the extra the current page stays: the first one on opening.
        int pos = getIntent().getIntExtra("position", viewPager.getCurrentItem());
        getIntent().removeExtra("position");
        // For example, an extra of 3 on the first start shows the fourth page. A later onStart
        // finds no extra and keeps whatever page is showing.
        viewPager.setCurrentItem(pos);
    }
}
