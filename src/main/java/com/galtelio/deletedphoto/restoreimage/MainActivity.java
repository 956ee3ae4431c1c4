/*
 * Drives a screen that starts an ImageScanTask when the scan icon or the quick button is tapped,
 * and shows native and interstitial ads from whichever network the first entry of
 * Splace_Activity.adConfigs names ("admob" or "fb"). onCreate sets up the ads, looks up the views
 * and fonts, and resolves the restore folder; onResume wires the click handlers and resolves the
 * folder again. Each scan click stores a code for its button in pendingAdmobAction or
 * pendingFbAction and shows an interstitial if one is loaded. When that ad closes, its callback
 * reads the code, starts the matching scan and requests a fresh ad. With no loaded ad or no
 * config, the click handler starts the scan itself.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cleveroad.androidmanimation.LoadingAnimationView;
import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The view fields below are shared between the click handlers set in onResume and the ad close
 * callbacks set in onCreate. Both paths perform the same hide-and-start sequence on them.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Static, so it can be read without an instance. Set in both onCreate and onResume to the
     * saved preference path, or to the external storage root plus "/Restored Photos/". For
     * example, a root of /storage/emulated/0 gives /storage/emulated/0/Restored Photos/.
     */
    public static String restoreFolderPath;
    /**
     * Assigned a fixed string in onCreate. The rate and share handlers build their text from
     * getPackageName() instead of this field.
     */
    public static String appPackageId;
    public TextView numberText;
    /**
     * scanIcon starts a scan with argument 0 and showQuickButton starts one with argument 100.
     * showButton is handed to every ImageScanTask and is hidden only by the quick path.
     */
    public ImageView showButton, scanIcon , showQuickButton ;
    /**
     * Kept INVISIBLE by onResume until a scan begins; each scan path then makes it visible and
     * calls startAnimation().
     */
    public LoadingAnimationView progressBar;
    public Typeface boldTypeface;
    public Typeface lightTypeface;
    public LinearLayout buttonsLayout;
    /**
     * These colors come from resolveThemeAttr, so any attribute the theme cannot resolve is stored
     * as 0.
     */
    public int textColor;
    public int accentColor;
    public TextView showText;
    public int backgroundColor;
    private RelativeLayout loadingPanel;
    private Random random;

    ImageView aboutIcon, moreIcon, shareIcon , rateIcon , settingIcon;
    LinearLayout imagesLayout, imagesTextLayout;

    // Resolves a theme attribute to its data value, or 0 if it cannot be resolved.
    private int resolveThemeAttr(int attr) {

        // Any exception from the theme lookup is logged and falls through to the 0 return, so
        // callers never see a throw from here.
        try {
            TypedValue typedValue = new TypedValue();
            // Passing true resolves references, so data holds the final value rather than the id
            // of another resource.
            if (getTheme().resolveAttribute(attr, typedValue, true)) {
                return typedValue.data;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Created only in the "admob" branch of onCreate when ads are enabled. It stays null on every
     * other path, which is why the click handlers test it for null before isLoaded().
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobSecondInterstitial;
    InterstitialAd fbInterstitialAd;
    /**
     * Holds 1 after a scan-icon click and 2 after a quick-button click on the "fb" path.
     * onInterstitialDismissed reads it to decide which scan to start; 0, the default, starts
     * nothing.
     */
    int pendingFbAction;
    /**
     * Same codes as pendingFbAction, set on the "admob" path and read by onAdClosed.
     */
    int pendingAdmobAction;
    /**
     * Created only on the "fb" path. Its listener compares each loaded ad against this field to
     * ignore callbacks for any other instance.
     */
    NativeAd fbNativeAd;

    /**
     * Both layouts are assigned only inside the "fb" native onAdLoaded callback; they are null
     * until that callback runs.
     */
    LinearLayout nativeAdContainer;
    LinearLayout adUnitLayout;

    LinearLayout showingAdLayout;

    FrameLayout adPlaceholder;

    /**
     * Builds one request and loads it into both interstitials. It needs admobInterstitial to be
     * non-null, which holds because it is only called on the "admob" path after that object is
     * created.
     */
    final void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        admobInterstitial.loadAd(adRequest);
        // The second interstitial is never created, so only load it when present.
        if (admobSecondInterstitial != null) {
            admobSecondInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens IntroActivity without calling super. Back therefore does not finish this activity;
        // it launches a new IntroActivity on top.
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        // The layout must be set before any findViewById call, including the ad-view lookups done
        // inside the load callbacks.
        setContentView(R.layout.activity_main);

        showingAdLayout = findViewById(R.id.showingAd);
        // When ads are disabled, all ad setup is skipped. admobInterstitial, fbInterstitialAd and
        // fbNativeAd then stay null, and the click handlers take their null-check branches.
        if (AdConfig2.adsEnabled) {

            // Only entry 0 of the static config list picks the ad network. An empty or null list
            // means no ads are set up here.
            if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

                if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {

                    try {

                        // The SDK is initialized before the native loader and the interstitial are
                        // built below.
                        MobileAds.initialize(this, AdConfig2.admobAppId);
                        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig2.admobNativeId);

                        // Only the app-install native format is requested. This callback fills the
                        // inflated ad view and swaps it into the placeholder frame.
                        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                      @Override
                                      public final void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                                          FrameLayout frameLayout =
                                                  findViewById(R.id.fl_adplaceholder);
                                          // Inflated with a null parent and attached to the frame
                                          // only at the end, once all asset views are filled.
                                          final NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                                  .inflate(
                                                          R.layout.ad_app_install
                                                          , null);
                                          // Each asset view is registered with the ad view so the
                                          // SDK knows which child shows which asset. The casts
                                          // below assume the layout uses those widget types.
                                          adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
                                          adView.setImageView(adView.findViewById(R.id.appinstall_image));
                                          adView.setBodyView(adView.findViewById(R.id.appinstall_body));
                                          adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
                                          adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
                                          adView.setPriceView(adView.findViewById(R.id.appinstall_price));
                                          adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
                                          adView.setStoreView(adView.findViewById(R.id.appinstall_store));

                                          ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                                          ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                                          ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                                          ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());

                                          // Only the first image is shown. An empty list leaves
                                          // the image view as the layout defines it.
                                          List<com.google.android.gms.ads.formats.NativeAd.Image> images = unifiedNativeAd.getImages();
                                          if (images.size() > 0) {
                                              ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                                          }

                                          // Missing optional assets are made INVISIBLE rather than
                                          // GONE, so the layout keeps their space. The same rule
                                          // applies to price, store and star rating.
                                          if (unifiedNativeAd.getPrice() == null) {
                                              adView.getPriceView().setVisibility(View.INVISIBLE);
                                          } else {
                                              adView.getPriceView().setVisibility(View.VISIBLE);
                                              ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                                          }

                                          if (unifiedNativeAd.getStore() == null) {
                                              adView.getStoreView().setVisibility(View.INVISIBLE);
                                          } else {
                                              adView.getStoreView().setVisibility(View.VISIBLE);
                                              ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                                          }

                                          if (unifiedNativeAd.getStarRating() == null) {
                                              adView.getStarRatingView().setVisibility(View.INVISIBLE);
                                          } else {
                                              ((RatingBar) adView.getStarRatingView())
                                                      .setRating(unifiedNativeAd.getStarRating().floatValue());
                                              adView.getStarRatingView().setVisibility(View.VISIBLE);
                                          }

                                          // The ad is bound after every asset is set, and only
                                          // then is the view placed on screen.
                                          adView.setNativeAd(unifiedNativeAd);
                                          // Clearing the frame first means a later load replaces
                                          // the previous ad instead of stacking a second view.
                                          frameLayout.removeAllViews();
                                          frameLayout.addView(adView);

                                      }
                                  }
                        );

                        // A failed native load does nothing, so the placeholder frame keeps
                        // whatever content it already had.
                        AdListener adListener = new AdListener() {
                            @Override
                            public final void onAdFailedToLoad(int errorCode) {


                            }
                        };

                        AdLoader adLoader = builder.withAdListener(adListener).build();
                        // A separate, plain request is used here; the test-device request from
                        // loadAdRequest is used only for the interstitials.
                        adLoader.loadAd(new AdRequest.Builder().build());

                    } catch (Exception e) {

                    }


                    try {

                        // Built with the application context. An exception anywhere in this block
                        // is swallowed, which can leave the field null or without a listener.
                        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(
                                getApplicationContext());
                        if (AdConfig2.adsEnabled) {
                            admobInterstitial.setAdUnitId(AdConfig2.admobInterstitialId);
                            admobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public final void onAdLoaded() {
                                }

                                @Override
                                public final void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public final void onAdClosed() {
                                    // Scan-icon code: hides the scan icon, the quick button and
                                    // the image layouts, collapses the button row, and resets the
                                    // counter text. It then starts the scan with 0, the same steps
                                    // the click handler performs when no ad is shown.
                                    if (pendingAdmobAction == 1) {
                                        scanIcon.setEnabled(false);
                                        showQuickButton.setEnabled(false);
                                        showQuickButton.setVisibility(View.INVISIBLE);
                                        scanIcon.setVisibility(View.INVISIBLE);
                                        imagesLayout.setVisibility(View.INVISIBLE);
                                        imagesTextLayout.setVisibility(View.INVISIBLE);

                                        buttonsLayout.setVisibility(View.GONE);

                                        numberText.setVisibility(View.VISIBLE);

                                        // Resets the counter text to "Detected images: 0 Picture
                                        // (0 B)" before the task, which is given numberText,
                                        // begins.
                                        numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation();


                                        new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton,progressBar, showText, 0
                                        ).execute();
                                        // Requests the next interstitial right away so a later
                                        // click can show one. Without this, isLoaded() would stay
                                        // false after the first show.
                                        loadAdRequest();
                                    }

                                    // Quick-button code: hides showButton and the quick button but
                                    // leaves scanIcon as it is, then starts the scan with 100.
                                    if (pendingAdmobAction == 2) {
                                        showButton.setEnabled(false);
                                        showButton.setVisibility(View.INVISIBLE);
                                        showQuickButton.setEnabled(false);
                                        showQuickButton.setVisibility(View.INVISIBLE);
                                        imagesLayout.setVisibility(View.INVISIBLE);
                                        buttonsLayout.setVisibility(View.GONE);
                                        imagesTextLayout.setVisibility(View.INVISIBLE);

                                        numberText.setVisibility(View.VISIBLE);

                                        numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation();


                                        new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton,progressBar,showText, 100
                                        ).execute();
                                        loadAdRequest();

                                    }
                                }
                            });
                            // First interstitial request. The scan clicks can show the ad only
                            // after this load completes.
                            loadAdRequest();
                        }
                    } catch (Exception e) {

                    }
                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                    // Uses the fbNative2 id from config entry 0. The native ad is requested even
                    // when the interstitial block below is skipped.
                    fbNativeAd = new NativeAd(this, Splace_Activity.adConfigs.get(0).fbNative2);
                    fbNativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public final void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public final void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public final void onAdLoaded(Ad ad) {

                            // Ignores the callback if the field was cleared or now points to a
                            // different ad, so a stale load does not bind views.
                            if (fbNativeAd == null || fbNativeAd != ad) {

                                return;
                            }

                            // Detaches any views registered by an earlier load before this ad is
                            // bound to the new unit.
                            fbNativeAd.unregisterView();
                            nativeAdContainer = findViewById(R.id.native_ad_container);

                            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);


                            // Inflated with attachToRoot false so the LayoutParams come from the
                            // container; it is then added explicitly.
                            adUnitLayout = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
                            nativeAdContainer.addView(adUnitLayout);


                            // Looks up the same container as nativeAdContainer. Inserting at index
                            // 0 puts the AdChoices view ahead of the ad unit inside it.
                            LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
                            AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, fbNativeAd, true);
                            adChoicesContainer.addView(adChoicesView, 0);


                            // These lookups search the activity tree, so they succeed only because
                            // adUnitLayout was added to the container just above.
                            AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
                            TextView nativeAdTitle = findViewById(R.id.native_ad_title);
                            MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
                            TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
                            TextView nativeAdBody = findViewById(R.id.native_ad_body);
                            TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
                            Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);


                            nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                            nativeAdBody.setText(fbNativeAd.getAdBodyText());
                            nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
                            // The call-to-action button keeps its space when hidden. Its text is
                            // set either way, even if it stays invisible.
                            nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                            sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());


                            // Only the title and the call-to-action respond to taps. The media and
                            // icon views are passed separately to registerViewForInteraction.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(nativeAdTitle);
                            clickableViews.add(nativeAdCallToAction);


                            fbNativeAd.registerViewForInteraction(
                                    adUnitLayout,
                                    nativeAdMedia,
                                    nativeAdIcon,
                                    clickableViews);


                        }

                        @Override
                        public final void onAdClicked(Ad ad) {

                        }

                        @Override
                        public final void onLoggingImpression(Ad ad) {

                        }
                    });
                    // Requests the native ad; onAdLoaded above does all the binding once it
                    // arrives.
                    fbNativeAd.loadAd();


                    if (AdConfig2.adsEnabled) {
                        // Uses the fbInter3 id from config entry 0. Failures in setting the
                        // listener or loading are swallowed and leave the ad unshown.
                        fbInterstitialAd = new InterstitialAd(this, Splace_Activity.adConfigs.get(0).fbInter3);
                        try {
                            fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public final void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public final void onInterstitialDismissed(Ad ad) {

                                    // Same hide-and-start sequence as the scan-icon code on the
                                    // "admob" path, followed by a reload of this interstitial.
                                    if (pendingFbAction == 1) {
                                        scanIcon.setEnabled(false);
                                        showQuickButton.setEnabled(false);
                                        showQuickButton.setVisibility(View.INVISIBLE);
                                        scanIcon.setVisibility(View.INVISIBLE);
                                        imagesLayout.setVisibility(View.INVISIBLE);
                                        imagesTextLayout.setVisibility(View.INVISIBLE);

                                        buttonsLayout.setVisibility(View.GONE);

                                        numberText.setVisibility(View.VISIBLE);

                                        numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation();


                                        new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton,progressBar, showText, 0
                                        ).execute();
                                        // Reloads so the next scan click finds a loaded ad. The
                                        // same instance is loaded again after each dismissal.
                                        fbInterstitialAd.loadAd();
                                    }

                                    // Quick-button code for this network; it starts the scan with
                                    // 100 and, like the "admob" path, leaves scanIcon untouched.
                                    if (pendingFbAction == 2) {
                                        showButton.setEnabled(false);
                                        showButton.setVisibility(View.INVISIBLE);
                                        showQuickButton.setEnabled(false);
                                        showQuickButton.setVisibility(View.INVISIBLE);
                                        imagesLayout.setVisibility(View.INVISIBLE);
                                        buttonsLayout.setVisibility(View.GONE);
                                        imagesTextLayout.setVisibility(View.INVISIBLE);

                                        numberText.setVisibility(View.VISIBLE);

                                        numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.startAnimation();


                                        new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton,progressBar, showText, 100
                                        ).execute();
                                        fbInterstitialAd.loadAd();

                                    }
                                }

                                @Override
                                public final void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public final void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public final void onAdClicked(Ad ad) {

                                }

                                @Override
                                public final void onLoggingImpression(Ad ad) {

                                }
                            });
                            // First load of this interstitial. isAdLoaded() stays false until it
                            // completes, so early clicks start the scan directly.
                            fbInterstitialAd.loadAd();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Also the frame the app-install native ad is placed into.
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // If a theme lookup fails, resolveThemeAttr returns 0, so each of these colors falls back
        // to 0.
        textColor = resolveThemeAttr(android.R.attr.textColor);
        backgroundColor = resolveThemeAttr(android.R.attr.windowBackground);
        accentColor = resolveThemeAttr(R.attr.colorAccent);

        // Both fonts are read from the app's assets folder under fonts/.
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        random = new Random();

        appPackageId = "com.example.restoreimage";

        // The view lookups come after the ad setup. The ad close callbacks can still use these
        // fields, because they only fire after a show() call made from a click handler, and those
        // handlers are set in onResume.
        aboutIcon = findViewById(R.id.icon_about);
        moreIcon = findViewById(R.id.icon_more);
        shareIcon = findViewById(R.id.icon_share);
        rateIcon = findViewById(R.id.icon_rate);
        settingIcon = findViewById(R.id.icon_setting);

        buttonsLayout = findViewById(R.id.buttons_layout);
        imagesTextLayout = findViewById(R.id.images_text_layout);

        imagesLayout = findViewById(R.id.images_layout);

        loadingPanel = findViewById(R.id.loadingPanel);
        numberText = findViewById(R.id.number_text);
        showText = findViewById(R.id.show_text);
        scanIcon = findViewById(R.id.scan_icon);
        showButton = findViewById(R.id.show_button);
        showQuickButton = findViewById(R.id.show_Quickbutton);

        progressBar = findViewById(R.id.progress_bar);

        // If the preference flag is set, the saved path is used; otherwise the default folder
        // under external storage is used.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getApplicationContext());
        // The counter stays hidden until a scan begins, when each scan path makes it visible.
        numberText.setVisibility(View.GONE);

        if (preferenceHelper.isChecked()) {
            restoreFolderPath = preferenceHelper.getSavedPath();
        } else {
            restoreFolderPath = Environment.getExternalStorageDirectory().toString() + "/Restored Photos/";
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the action bar menu; returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {


            // Reports the item as handled without doing anything else.
            case R.id.action_more:
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                // Unknown items are passed to the framework, which handles cases such as the home
                // button.
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {

        // Hides the counter on every resume, including a return from another screen after a scan.
        numberText.setVisibility(View.GONE);

        // The about and more icons get empty handlers, so tapping them has no effect.
        aboutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

            }
        });
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {


            }
        });

        rateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing for this app's own package, built from getPackageName(),
                // through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")));
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a plain-text ACTION_SEND with the store link and a subject line. The
                // system picks or offers the receiving app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "restoreimage deleted photo");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same destination as the settings menu item.
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });

        progressBar.setVisibility(View.INVISIBLE);
        // The handlers are reassigned on every resume, each replacing the one set before.
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // With no ad config, the scan starts at once without any ad.
                if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                    if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                        // The code must be stored before show(), because onAdClosed reads it to
                        // know which scan to start.
                        pendingAdmobAction = 1;

                        // showAdBeforeScan applies only to the "admob" path; the "fb" path below
                        // shows a loaded ad regardless of it.
                        if (AdConfig2.showAdBeforeScan) {
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                // The scan does not start here; onAdClosed starts it once the user
                                // closes the ad.
                                admobInterstitial.show();
                            } else {

                                // No loaded ad: runs the scan-icon sequence directly, with no
                                // reload afterwards.
                                scanIcon.setEnabled(false);
                                showQuickButton.setEnabled(false);
                                showQuickButton.setVisibility(View.INVISIBLE);
                                scanIcon.setVisibility(View.INVISIBLE);
                                imagesLayout.setVisibility(View.INVISIBLE);
                                imagesTextLayout.setVisibility(View.INVISIBLE);
                                buttonsLayout.setVisibility(View.GONE);
                                numberText.setVisibility(View.VISIBLE);

                                numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.startAnimation();

                                new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton, progressBar, showText, 0).execute();

                            }
                        } else {

                            scanIcon.setEnabled(false);
                            showQuickButton.setEnabled(false);
                            showQuickButton.setVisibility(View.INVISIBLE);
                            scanIcon.setVisibility(View.INVISIBLE);
                            imagesLayout.setVisibility(View.INVISIBLE);
                            imagesTextLayout.setVisibility(View.INVISIBLE);
                            buttonsLayout.setVisibility(View.GONE);
                            numberText.setVisibility(View.VISIBLE);

                            numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.startAnimation();

                            new ImageScanTask(MainActivity.this, numberText,showButton,showQuickButton, progressBar, showText, 0).execute();
                        }
                    } else {
                        // Stored before show() so onInterstitialDismissed starts the scan-icon
                        // scan.
                        pendingFbAction = 1;

                        // "fb" or any other network. fbInterstitialAd stays null unless the network
                        // is "fb" and ads were enabled in onCreate. In that case, as when no ad has
                        // loaded, the scan starts directly.
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                        } else {

                            scanIcon.setEnabled(false);
                            showQuickButton.setEnabled(false);
                            showQuickButton.setVisibility(View.INVISIBLE);
                            scanIcon.setVisibility(View.INVISIBLE);
                            imagesLayout.setVisibility(View.INVISIBLE);
                            imagesTextLayout.setVisibility(View.INVISIBLE);
                            buttonsLayout.setVisibility(View.GONE);
                            numberText.setVisibility(View.VISIBLE);

                            numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.startAnimation();

                            new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton, progressBar, showText, 0).execute();

                        }
                    }
                } else {
                    // Matches the direct-start sequence above for the case where no config was
                    // loaded.
                    scanIcon.setEnabled(false);
                    showQuickButton.setEnabled(false);
                    showQuickButton.setVisibility(View.INVISIBLE);
                    scanIcon.setVisibility(View.INVISIBLE);
                    imagesLayout.setVisibility(View.INVISIBLE);
                    imagesTextLayout.setVisibility(View.INVISIBLE);
                    buttonsLayout.setVisibility(View.GONE);
                    numberText.setVisibility(View.VISIBLE);

                    numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startAnimation();

                    new ImageScanTask(MainActivity.this, numberText,showButton, showQuickButton,progressBar, showText, 0).execute();
                }
            }
        });


        // Mirrors the scan-icon handler but stores code 2, hides showButton instead of scanIcon,
        // and passes 100 to the task.
        showQuickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                    if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                        pendingAdmobAction = 2;

                        if (AdConfig2.showAdBeforeScan) {
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                // The quick scan starts later, in onAdClosed, when
                                // pendingAdmobAction is 2.
                                admobInterstitial.show();
                            } else {
                                showButton.setEnabled(false);
                                showButton.setVisibility(View.INVISIBLE);
                                showQuickButton.setEnabled(false);
                                showQuickButton.setVisibility(View.INVISIBLE);
                                imagesLayout.setVisibility(View.INVISIBLE);
                                buttonsLayout.setVisibility(View.GONE);
                                imagesTextLayout.setVisibility(View.INVISIBLE);

                                numberText.setVisibility(View.VISIBLE);

                                numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.startAnimation();

                                new ImageScanTask(MainActivity.this, numberText,showButton,showQuickButton, progressBar, showText, 100).execute();
                            }
                        } else {
                            showButton.setEnabled(false);
                            showButton.setVisibility(View.INVISIBLE);
                            showQuickButton.setEnabled(false);
                            showQuickButton.setVisibility(View.INVISIBLE);
                            imagesLayout.setVisibility(View.INVISIBLE);
                            buttonsLayout.setVisibility(View.GONE);
                            imagesTextLayout.setVisibility(View.INVISIBLE);

                            numberText.setVisibility(View.VISIBLE);

                            numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.startAnimation();

                            new ImageScanTask(MainActivity.this, numberText,showButton,showQuickButton, progressBar,showText, 100).execute();
                        }
                    } else {
                        // On this path, as for the scan icon, a loaded ad is shown regardless of
                        // showAdBeforeScan.
                        pendingFbAction = 2;

                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            // The quick scan then starts in onInterstitialDismissed, which reads
                            // pendingFbAction == 2.
                            fbInterstitialAd.show();
                        } else {
                            showButton.setEnabled(false);
                            showButton.setVisibility(View.INVISIBLE);
                            showQuickButton.setEnabled(false);
                            showQuickButton.setVisibility(View.INVISIBLE);
                            imagesLayout.setVisibility(View.INVISIBLE);
                            buttonsLayout.setVisibility(View.GONE);
                            imagesTextLayout.setVisibility(View.INVISIBLE);

                            numberText.setVisibility(View.VISIBLE);

                            numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.startAnimation();

                            new ImageScanTask(MainActivity.this, numberText, showButton,showQuickButton,progressBar,showText, 100).execute();
                        }
                    }
                } else {
                    showButton.setEnabled(false);
                    showButton.setVisibility(View.INVISIBLE);
                    showQuickButton.setEnabled(false);
                    showQuickButton.setVisibility(View.INVISIBLE);
                    imagesLayout.setVisibility(View.INVISIBLE);
                    buttonsLayout.setVisibility(View.GONE);
                    imagesTextLayout.setVisibility(View.INVISIBLE);

                    numberText.setVisibility(View.VISIBLE);

                    numberText.setText("Detected images: " + 0 + " Picture (" + 0 + " B)");
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startAnimation();

                    new ImageScanTask(MainActivity.this, numberText,showButton,showQuickButton, progressBar,showText, 100).execute();
                }
            }
        });

        // Recomputed on every resume, so a preference changed while this activity was in the
        // background takes effect before the next scan.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getApplicationContext());
        if (preferenceHelper.isChecked()) {
            restoreFolderPath = preferenceHelper.getSavedPath();
        } else {
            restoreFolderPath = Environment.getExternalStorageDirectory().toString() + "/Restored Photos/";
        }

        // super.onResume() runs only after all the handlers and the folder path have been set.
        super.onResume();
    }

}
