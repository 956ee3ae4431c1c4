/*
 * Runs the start screen: it wires a start, a more-apps and a rate button and, when ads are on,
 * loads ads from the network named by the first entry of Splace_Activity.adConfigs. For "admob" it
 * loads a banner, a native install ad and an interstitial; for "fb" it loads a Facebook banner,
 * native ad and interstitial. The start button shows that network's interstitial once it has
 * loaded and otherwise opens LangActivity directly, while closing a shown interstitial opens
 * LangActivity and requests the next one. The interstitial fields are the state shared between
 * setup and the click handler, and each stays null when its branch did not run.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galtelio.deletedphoto.restoreimage.LangActivity;
import com.galtelio.deletedphoto.restoreimage.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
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

public class TapToStartActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; the more-apps button reads only entry 0, and when
     * the list is empty the resulting exception is caught and a toast is shown instead.
     */
    public static ArrayList<MyApplication.MoreApp> moreAppList = new ArrayList();

    ImageView tapToStartButton;
    ImageView moreAppButton;
    ImageView rateButton;


    /**
     * Set to this activity in onCreate and used by onBackPressed to build its intent.
     */
    private Context context;
    /**
     * Created only on the "admob" branch, so it is null when another network or no config was
     * used; the start button checks for that.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Kept so onAdLoaded can tell whether a callback belongs to the current native ad.
     */
    NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    LinearLayout nativeAdView;
    /**
     * Created only on the "fb" branch while showAds is set; otherwise it is null, which the start
     * button's null check relies on.
     */
    InterstitialAd fbInterstitialAd;

    /**
     * Requests one new AdMob interstitial and must run only after adMobInterstitial has been
     * created and given its ad unit id. It is called at setup and again after each close, so a
     * later tap can show a fresh ad.
     */
    final void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Does not call super, so Back never just finishes this screen; it opens TapToStartActivity
     * in a cleared task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this.context, TapToStartActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; the new instance runs onCreate
        // again, so every ad on this screen is loaded anew.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);
        this.tapToStartButton = findViewById(R.id.btn_taptostart);

        this.moreAppButton = findViewById(R.id.btn_moreapp);

        this.rateButton = findViewById(R.id.rate);

        this.context = this;
        // Ads load only when showAds is set and adConfigs has at least one entry; entry 0's
        // checkAd alone picks "admob" or "fb". Any other value loads no ads, but the buttons
        // below are still wired.
        if (AdConfig2.showAds) {
            // A null or empty list skips all ad loading; the button handlers repeat this check on
            // their own.
            if (!(Splace_Activity.adConfigs == null || Splace_Activity.adConfigs.size() <= 0)) {
                if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {


                    // Each ad format has its own try with an empty catch, so a banner failure does
                    // not stop the native ad or interstitial from loading.
                    try {
                        // admobEnabled gates only this banner and the start button's use of the
                        // interstitial; the native ad and interstitial below are still loaded when
                        // it is false.
                        if (AdConfig2.admobEnabled) {
                            // Built in code with the application context and the fixed BANNER
                            // size, rather than taken from the layout.
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.setAdUnitId(AdConfig2.admobBannerId);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                            // Loading starts before the view is added to the l_adview container.
                            adView.loadAd(adRequest);
                            ((LinearLayout) findViewById(R.id.l_adview)).addView(adView);
                        }
                    } catch (Exception e) {
                    }




                    /*ADMOB NATIVE*/
                    try {
                        // The SDK is initialized with the app id before the native loader is built
                        // and used.
                        MobileAds.initialize(this, AdConfig2.admobAppId);
                        // The loader requests only app install ads, using admobNativeId.
                        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig2.admobNativeId);
                        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                            @Override
                            public final void onAppInstallAdLoaded(NativeAppInstallAd installAd) {
                                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                                // Inflated with no parent, so it has no layout params until it is
                                // added to the frame layout below.
                                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) TapToStartActivity.this.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                                // Registering each asset view tells the SDK which view shows which
                                // asset; the getters used below return these same views.
                                nativeAppInstallAdView.setHeadlineView(nativeAppInstallAdView.findViewById(R.id.appinstall_headline));
                                nativeAppInstallAdView.setImageView(nativeAppInstallAdView.findViewById(R.id.appinstall_image));
                                nativeAppInstallAdView.setBodyView(nativeAppInstallAdView.findViewById(R.id.appinstall_body));
                                nativeAppInstallAdView.setCallToActionView(nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action));
                                nativeAppInstallAdView.setIconView(nativeAppInstallAdView.findViewById(R.id.appinstall_app_icon));
                                nativeAppInstallAdView.setPriceView(nativeAppInstallAdView.findViewById(R.id.appinstall_price));
                                nativeAppInstallAdView.setStarRatingView(nativeAppInstallAdView.findViewById(R.id.appinstall_stars));
                                nativeAppInstallAdView.setStoreView(nativeAppInstallAdView.findViewById(R.id.appinstall_store));
                                ((TextView) nativeAppInstallAdView.getHeadlineView()).setText(installAd.getHeadline());
                                ((TextView) nativeAppInstallAdView.getBodyView()).setText(installAd.getBody());
                                ((Button) nativeAppInstallAdView.getCallToActionView()).setText(installAd.getCallToAction());
                                ((ImageView) nativeAppInstallAdView.getIconView()).setImageDrawable(installAd.getIcon().getDrawable());
                                // Only the first image is shown; with no images the image view
                                // keeps its layout default.
                                List<com.google.android.gms.ads.formats.NativeAd.Image> images = installAd.getImages();
                                if (images.size() > 0) {
                                    ((ImageView) nativeAppInstallAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
                                }
                                // A missing price, store or rating is hidden as INVISIBLE rather
                                // than GONE, so an ad with no price leaves a blank slot where the
                                // price would be.
                                if (installAd.getPrice() == null) {
                                    nativeAppInstallAdView.getPriceView().setVisibility(View.INVISIBLE);
                                } else {
                                    nativeAppInstallAdView.getPriceView().setVisibility(View.VISIBLE);
                                    ((TextView) nativeAppInstallAdView.getPriceView()).setText(installAd.getPrice());
                                }
                                if (installAd.getStore() == null) {
                                    nativeAppInstallAdView.getStoreView().setVisibility(View.INVISIBLE);
                                } else {
                                    nativeAppInstallAdView.getStoreView().setVisibility(View.VISIBLE);
                                    ((TextView) nativeAppInstallAdView.getStoreView()).setText(installAd.getStore());
                                }
                                if (installAd.getStarRating() == null) {
                                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                                } else {
                                    ((RatingBar) nativeAppInstallAdView.getStarRatingView()).setRating(installAd.getStarRating().floatValue());
                                    nativeAppInstallAdView.getStarRatingView().setVisibility(View.VISIBLE);
                                }
                                // Binds the ad to the view only after every asset view is
                                // registered and filled.
                                nativeAppInstallAdView.setNativeAd(installAd);
                                // Clearing first leaves exactly one ad view in the placeholder,
                                // even if this callback runs again.
                                frameLayout.removeAllViews();
                                frameLayout.addView(nativeAppInstallAdView);
                            }
                        });
                        // Load failures are ignored, so the placeholder keeps whatever its layout
                        // defines.
                        builder.withAdListener(new AdListener() {
                            @Override
                            public final void onAdFailedToLoad(int errorCode) {
                            }
                        }).build().loadAd(new AdRequest.Builder().build());
                    } catch (Exception ex) {
                    }


                    // Admob Interstitial
                    try {
                        // Uses the application context; the inner showAds check repeats the outer
                        // one, so it passes on this path.
                        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
                        if (AdConfig2.showAds) {
                            adMobInterstitial.setAdUnitId(AdConfig2.admobInterstitialId);
                            adMobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public final void onAdLoaded() {
                                }

                                @Override
                                public final void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public final void onAdClosed() {
                                    // Closing the interstitial is what continues to LangActivity;
                                    // an existing LangActivity instance is reused with everything
                                    // above it cleared.
                                    Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    TapToStartActivity.this.startActivity(intent);
                                    // Requests the next ad so a later tap can show one again.
                                    TapToStartActivity.this.loadAdMobInterstitial();
                                }
                            });
                            // First load; isLoaded stays false until it completes, and any tap
                            // before then goes straight to LangActivity.
                            loadAdMobInterstitial();
                        }
                    } catch (Exception e) {
                    }





                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {

                    try {
                        // The banner uses fbBanner1 from config entry 0 at the fixed 320x50 size
                        // and is added to its container before it loads.
                        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
                        AdView adView = new AdView(this, Splace_Activity.adConfigs.get(0).fbBanner1, com.facebook.ads.AdSize.BANNER_320_50);
                        adViewContainer.addView(adView);
                        adView.loadAd();

                    } catch (Exception e) {
                    }

                    // Native Fb
                    this.nativeAd = new NativeAd(this, Splace_Activity.adConfigs.get(0).fbNative1);
                    // The native ad uses fbNative1; errors are ignored, so the native container
                    // stays empty when nothing loads.
                    this.nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public final void onMediaDownloaded(Ad ad) {
                        }

                        @Override
                        public final void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public final void onAdLoaded(Ad ad) {
                            // The identity check drops callbacks for any ad object other than the
                            // current one.
                            if (TapToStartActivity.this.nativeAd != null && TapToStartActivity.this.nativeAd == ad) {
                                // Releases any earlier view registration before the new views are
                                // registered.
                                nativeAd.unregisterView();
                                nativeAdContainer = findViewById(R.id.native_ad_container);
                                // Inflated against the container to get its layout params but not
                                // attached, then added explicitly on the next line.
                                TapToStartActivity.this.nativeAdView = (LinearLayout) LayoutInflater.from(TapToStartActivity.this).inflate(R.layout.fb_ad_unit, TapToStartActivity.this.nativeAdContainer, false);
                                // The AdChoices view added next goes in at index 0, ahead of this
                                // ad unit.
                                TapToStartActivity.this.nativeAdContainer.addView(TapToStartActivity.this.nativeAdView);
                                ((LinearLayout) TapToStartActivity.this.findViewById(R.id.native_ad_container)).addView(new AdChoicesView(TapToStartActivity.this, nativeAd, true), 0);
                                // These lookups search the whole activity and find the views
                                // inside the ad unit just added.
                                AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
                                TextView nativeAdTitle = findViewById(R.id.native_ad_title);
                                MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
                                TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
                                TextView nativeAdBody = findViewById(R.id.native_ad_body);
                                TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
                                Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
                                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                                nativeAdBody.setText(nativeAd.getAdBodyText());
                                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                                // The button keeps its space when the ad has no call to action.
                                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                                // Only the title and the call-to-action button are passed as
                                // clickable; the media and icon views are passed separately as the
                                // ad's media and icon.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdTitle);
                                clickableViews.add(nativeAdCallToAction);
                                // From here on, the SDK handles clicks on the listed views for
                                // this ad.
                                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
                            }
                        }

                        @Override
                        public final void onAdClicked(Ad ad) {
                        }

                        @Override
                        public final void onLoggingImpression(Ad ad) {
                        }
                    });
                    // Starts loading; all display work happens in onAdLoaded.
                    this.nativeAd.loadAd();


                    // Fb Interstitial
                    if (AdConfig2.showAds) {
                        // Uses fbInter2 from config entry 0; the showAds check repeats the outer
                        // one.
                        this.fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, Splace_Activity.adConfigs.get(0).fbInter2);
                        try {
                            this.fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public final void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public final void onAdClicked(Ad ad) {
                                }

                                @Override
                                public final void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public final void onInterstitialDismissed(Ad ad) {
                                    Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    TapToStartActivity.this.startActivity(intent);
                                    // Loads the next interstitial so a later tap can show one.
                                    TapToStartActivity.this.fbInterstitialAd.loadAd();
                                }

                                @Override
                                public final void onError(Ad ad, AdError adError) {
                                }

                                @Override
                                public final void onAdLoaded(Ad ad) {
                                }
                            });
                            // Until this load finishes, isAdLoaded is false and the start button
                            // opens LangActivity directly.
                            this.fbInterstitialAd.loadAd();
                        } catch (Exception e) {
                        }
                    }

                }


            }
        }


        // Every path reaches LangActivity, either directly or when the interstitial is closed.
        this.tapToStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Example: with checkAd "admob", admobEnabled true and the interstitial still
                // loading, isLoaded is false, so LangActivity opens straight away and no ad is
                // shown.
                if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                    if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                        // When admobEnabled is false the interstitial is never shown here, even if
                        // it loaded during setup.
                        if (AdConfig2.admobEnabled) {
                            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                // Showing does not navigate; onAdClosed opens LangActivity once
                                // the user closes the ad.
                                adMobInterstitial.show();
                            } else {
                                Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                TapToStartActivity.this.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TapToStartActivity.this.startActivity(intent);
                        }
                    } else {
                        // "fb" or any other network. The null check covers any path where no
                        // Facebook interstitial was created.
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            // As with AdMob, navigation waits for onInterstitialDismissed.
                            fbInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            TapToStartActivity.this.startActivity(intent);
                        }
                    }

                } else {
                    // No usable config: continue without any ad.
                    Intent intent = new Intent(TapToStartActivity.this, LangActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TapToStartActivity.this.startActivity(intent);
                }
            }
        });
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Uses the link of the first more-apps entry; an empty list, or no app able to
                    // view the link, lands in the catch below.
                    intent.setData(Uri.parse(TapToStartActivity.moreAppList.get(0).link));
                    // Android requires a new task when starting an activity from the application
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TapToStartActivity.this.getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    // The toast asks for an internet connection whatever the exception was.
                    Toast.makeText(TapToStartActivity.this.getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Tries the Play Store app's market scheme first.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.galtelio.deletedphoto.restoreimage"));
                // The store opens as its own task, and Back returns here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // With no handler for market links, startActivity throws
                // ActivityNotFoundException, which selects the web fallback.
                try {
                    TapToStartActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    // Opens the same listing as a web page instead.
                    TapToStartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galtelio.deletedphoto.restoreimage")));
                }
            }
        });
    }
}
