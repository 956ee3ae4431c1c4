/*
 * Runs a short onboarding screen: one button steps through slide texts, then opens MainActivity. A
 * boxed counter tracks which slide comes next; each click rewrites the title and subtitle, and the
 * fourth click starts MainActivity and finishes this activity. Back opens LangActivity. Before
 * that, up to two banners are placed, two AdMob or two Facebook, chosen by the first ad config.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class IntroActivity extends AppCompatActivity {
    Button nextButton;
    /**
     * Counts the next click, starting at 1 while the layout's own first slide is shown.
     */
    Integer slideIndex = 1;
    TextView titleView, subtitleView;
    FrameLayout adPlaceholder;

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so this activity is not finished and stays beneath
        // LangActivity in the back stack.
        Intent startLang = new Intent(IntroActivity.this, LangActivity.class);
        startActivity(startLang);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);


        // Ads appear only with the global flag on and a non-empty config list. Only the first
        // config selects the network.
        if (AdConfig2.showAds && Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

            if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {


                try {

                    // Both AdMob banners check showAdmobBanner and share admobBannerId; only their
                    // containers differ.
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
                // A separate try lets the second banner load even if the first throws.
                try {

                    if (AdConfig2.showAdmobBanner) {
                        com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(getApplicationContext());
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobView.setAdUnitId(AdConfig2.admobBannerId);
                        admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        admobView.loadAd(adRequest);
                        ((LinearLayout) findViewById(R.id.l_adview1)).addView(admobView);
                    }
                } catch (Exception ignored) {
                }
            } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                try {

                    RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                    // The first Facebook banner uses fbBanner2 and goes into adViewContainer.
                    AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner2, AdSize.BANNER_320_50);
                    adViewContainer.addView(adView);
                    adView.loadAd();

                } catch (Exception ignored) {

                }
                // The second Facebook banner uses fbBanner3 and goes into adViewContainer1.
                try {

                    RelativeLayout adViewContainer = findViewById(R.id.adViewContainer1);
                    AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner3, AdSize.BANNER_320_50);
                    adViewContainer.addView(adView);
                    adView.loadAd();

                } catch (Exception ignored) {

                }
            }

        }

        titleView = findViewById(R.id.txt_title);
        subtitleView = findViewById(R.id.txt_subtitle);
        nextButton = findViewById(R.id.btn_next);

        nextButton.setOnClickListener(v -> {
            // Trace: click 1 shows slide 2, click 2 shows slide 3, click 3 shows slide 4 and
            // relabels the button, and click 4 opens MainActivity. The ifs are not chained with
            // else. Only one matches per click because the counter changes only after all the
            // checks.
            if (slideIndex.equals(1)) {
                titleView.setText(getString(R.string.slide_title));
                subtitleView.setText(getString(R.string.slide_2_desc));
            }
            if (slideIndex.equals(2)) {
                titleView.setText(getString(R.string.slide_title));
                subtitleView.setText(getString(R.string.slide_3_desc));
            }
            if (slideIndex.equals(3)) {
                titleView.setText(getString(R.string.slide_title));
                subtitleView.setText(getString(R.string.slide_4_desc));
                // The button reads "start" only on the last slide, signalling that the next click
                // leaves the intro.
                nextButton.setText(getString(R.string.start));
            }
            if (slideIndex.equals(4)) {
                Intent startMain = new Intent(IntroActivity.this, MainActivity.class);
                startActivity(startMain);
                // Finishing keeps the intro out of the back stack behind MainActivity.
                finish();
            }
            // equals compares the boxed Integer by value; the increment unboxes it, adds one and
            // boxes it again.
            slideIndex++;
        });

    }
}
