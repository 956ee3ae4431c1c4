/*
 * Shows a full-screen splash that first makes sure storage permission is held, then posts the
 * app's package name to a remote config service and, based on the first returned entry, loads an
 * AdMob or Facebook interstitial before opening TapToStartActivity. Two paths race to leave the
 * screen: a six-second Timer started together with the request, and the HTTP or ad callbacks.
 * Either ad branch cancels the timer, and the shared timedOut flag lets a late response skip ad
 * loading once the timer has already fired. onCreate starts both paths only when permission is
 * already held or on old API levels; otherwise onRequestPermissionsResult starts them after both
 * permissions are granted.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galtelio.deletedphoto.restoreimage.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splace_Activity extends Activity {

    /**
     * Filled anew from each successful config response; the choice of ad network always reads
     * index 0.
     */
    public static ArrayList<AdConfig> adConfigs = new ArrayList<>();
    /**
     * Set to true by the timer task when it fires and reset in onResume; each ad branch checks it
     * after cancelling the timer, so no ad is loaded once the timer has already moved the user on.
     */
    boolean timedOut;
    private Context context;
    private Activity activity;
    /**
     * Kept in a field so the listener's delayed Runnable can call show() on it after loading.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Kept in a field so onAdLoaded can call show() on the same instance.
     */
    InterstitialAd fbInterstitial;
    /**
     * One client per activity instance, used for the single config request.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Holds the integer "success" field of the last config response; only the value 1 leads to
     * reading the data array.
     */
    private int successStatus;
    /**
     * The R.id.showingAd view, made visible for two seconds before the AdMob interstitial appears
     * and hidden again just before show().
     */
    LinearLayout adContainer;

    /**
     * Assigned by scheduleTimeout; each ad branch and the failure handler cancel and purge it so
     * its task cannot open TapToStartActivity a second time.
     */
    private Timer timer;

    // Moves on to the tap-to-start screen if no ad has taken over within six seconds.
    private void scheduleTimeout() {
        // Runs once, 6000 ms after scheduling, unless cancel() is called on the timer first.
        TimerTask task = new TimerTask() {
            @Override
            public final void run() {
                // Set before navigating so a config response arriving afterwards sees it and skips
                // loading an ad.
                timedOut = true;
                Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                // Every move to TapToStartActivity in this class adds this flag, so the switch
                // happens without a transition animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        };
        // A fresh Timer is created on each call, and each start path calls this exactly once.
        timer = new Timer();
        timer.schedule(task, 6000L);
    }

    /**
     * Sends one asynchronous POST with a single form field, packagename, set to the app's package
     * name; the JsonHttpResponseHandler parses the body as JSON and routes it to onSuccess or
     * onFailure.
     */
    private void loadAdConfig() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());
        httpClient.post("https://adserver.example/service/get_config.php", params, new JsonHttpResponseHandler() {
            @Override
            public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // If the config request fails, go straight to TapToStartActivity without showing an
                // ad, and stop the timer so that the screen does not open twice.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                Splace_Activity.this.finish();
            }

            @Override
            public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String keyData = "data";
                String keyAdmobId = "admob_appid";
                String keyCheckNative = "check_native";
                String keyPackageName = "packagename";
                String keyNativeUrl = "native_url";
                String keyCheckAd = "check_ad";
                String keyAdmobInterId = "admob_interid";
                String keyFbInter1 = "fbinter1";
                String keyFbInter2 = "fbinter2";
                String keyFbInter3 = "fbinter3";
                String keyFbInter4 = "fbinter4";
                String keyFbInter5 = "fbinter5";
                String keyFbInter6 = "fbinter6";
                String keyFbInter7 = "fbinter7";
                String keyFbInter8 = "fbinter8";
                String fbBanner1 = "fbbanner1";
                String fbBanner2 = "fbbanner2";
                String fbBanner3 = "fbbanner3";
                String fbBanner4 = "fbbanner4";
                String fbBanner5 = "fbbanner5";
                String fbBanner6 = "fbbanner6";
                String fbBanner7 = "fbbanner7";
                String fbBanner8 = "fbbanner8";
                String fbNative1 = "fbnative1";
                String fbNative2 = "fbnative2";
                String fbNative3 = "fbnative3";
                String fbNative4 = "fbnative4";
                String fbNative5 = "fbnative5";
                try {
                    // Builds a new JSONObject from the response's string form, giving an object
                    // with the same content.
                    JSONObject root = new JSONObject(response + "");
                    successStatus = root.getInt("success");
                    if (successStatus == 1) {
                        JSONArray data = root.getJSONArray(keyData);
                        adConfigs.clear();
                        // If a JSONException is thrown partway through, adConfigs keeps the
                        // entries added before it, because clear() has already run; for example, a
                        // failure on the third item leaves two entries.
                        for (int index = 0; index < data.length(); index++) {
                            JSONObject item = data.getJSONObject(index);
                            AdConfig adConfig = new AdConfig();
                            // check_native is read with getBoolean, so it must be a JSON boolean
                            // or the string "true" or "false", while every other field is read
                            // with getString.
                            adConfig.checkNative = item.getBoolean(keyCheckNative);
                            adConfig.packageName = item.getString(keyPackageName);
                            adConfig.nativeUrl = item.getString(keyNativeUrl);
                            adConfig.checkAd = item.getString(keyCheckAd);
                            adConfig.admobAppId = item.getString(keyAdmobId);
                            adConfig.admobInterId = item.getString(keyAdmobInterId);
                            adConfig.fbInter1 = item.getString(keyFbInter1);
                            adConfig.fbInter2 = item.getString(keyFbInter2);
                            adConfig.fbInter3 = item.getString(keyFbInter3);
                            adConfig.fbInter4 = item.getString(keyFbInter4);
                            adConfig.fbInter5 = item.getString(keyFbInter5);
                            adConfig.fbInter6 = item.getString(keyFbInter6);
                            adConfig.fbInter7 = item.getString(keyFbInter7);
                            adConfig.fbInter8 = item.getString(keyFbInter8);
                            adConfig.fbBanner1 = item.getString(fbBanner1);
                            adConfig.fbBanner2 = item.getString(fbBanner2);
                            adConfig.fbBanner3 = item.getString(fbBanner3);
                            adConfig.fbBanner4 = item.getString(fbBanner4);
                            adConfig.fbBanner5 = item.getString(fbBanner5);
                            adConfig.fbBanner6 = item.getString(fbBanner6);
                            adConfig.fbBanner7 = item.getString(fbBanner7);
                            adConfig.fbBanner8 = item.getString(fbBanner8);
                            adConfig.fbNative1 = item.getString(fbNative1);
                            adConfig.fbNative2 = item.getString(fbNative2);
                            adConfig.fbNative3 = item.getString(fbNative3);
                            adConfig.fbNative4 = item.getString(fbNative4);
                            adConfig.fbNative5 = item.getString(fbNative5);
                            adConfigs.add(adConfig);
                        }
                        // Only the first entry's check_ad picks the network. No entry, or values
                        // other than "admob" or "fb", leave the timer running, so the tap-to-start
                        // screen follows.
                        if (adConfigs.size() > 0 && adConfigs.get(0).checkAd.equals("admob")) {
                            // Cancelling before the timedOut check stops the fallback timer while
                            // the ad loads; from here on only the ad listener moves the user on.
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }
                            // timedOut is true only if the timer fired before this response
                            // arrived, in which case TapToStartActivity has already been started
                            // and this activity finished.
                            if (!timedOut) {
                                try {
                                    // Initializes the SDK with the first entry's admob_appid, then
                                    // requests an interstitial for its admob_interid.
                                    MobileAds.initialize(Splace_Activity.this, adConfigs.get(0).admobAppId);
                                    admobInterstitial = new com.google.android.gms.ads.InterstitialAd(Splace_Activity.this);
                                    admobInterstitial.setAdUnitId(adConfigs.get(0).admobInterId);
                                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                                    admobInterstitial.setAdListener(new AdListener() {
                                        @Override
                                        public final void onAdOpened() {
                                        }

                                        @Override
                                        public final void onAdLeftApplication() {
                                        }

                                        @Override
                                        public final void onAdClosed() {
                                            // Closing the ad and failing to load it both lead to
                                            // TapToStartActivity.
                                            Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public final void onAdFailedToLoad(int errorCode) {
                                            Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public final void onAdLoaded() {
                                            // A loaded ad is shown about two seconds later: the
                                            // container is shown now, and the delayed Runnable
                                            // hides it and then displays the interstitial.
                                            adContainer.setVisibility(View.VISIBLE);
                                            // Handler() binds to the looper of the thread running
                                            // onAdLoaded, so the Runnable runs on that same
                                            // thread.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adContainer.setVisibility(View.GONE);
                                                    admobInterstitial.show();
                                                }
                                            }, 2000);
                                        }
                                    });
                                } catch (Exception ex) {
                                }
                            }
                        } else if (adConfigs.size() > 0 && adConfigs.get(0).checkAd.equals("fb")) {
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }
                            if (!timedOut) {
                                // The Facebook branch uses the first entry's fbinter1 id as the
                                // placement for the interstitial.
                                fbInterstitial = new InterstitialAd(getApplicationContext(), adConfigs.get(0).fbInter1);
                                try {
                                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            Intent intent = new Intent(Splace_Activity.this, TapToStartActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Shows the ad as soon as it loads, with no delay and
                                            // without touching adContainer, unlike the AdMob
                                            // branch.
                                            fbInterstitial.show();
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }
                                    });
                                    // Called after setAdListener, so the listener above is in
                                    // place to receive the load result.
                                    fbInterstitial.loadAd();
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace; since no ad branch ran, the
                    // timer is still pending and opens TapToStartActivity when the six seconds are
                    // up.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace__screen);
        // Looked up here so adContainer is set before any ad callback can reach it.
        adContainer = findViewById(R.id.showingAd);
        context = this;
        activity = this;
        try {
            // On API level 21 and lower, storage is granted at install, so nothing is asked.
            if (Build.VERSION.SDK_INT > 21) {
                // Both permissions are checked, but the condition below needs only one of them.
                int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                // Either permission being granted is enough to skip the request.
                if (writePermission == PackageManager.PERMISSION_GRANTED || readPermission == PackageManager.PERMISSION_GRANTED) {
                    // The request and the timer start together, so the six-second limit counts
                    // from when the config is requested.
                    loadAdConfig();
                    scheduleTimeout();
                    return;
                }
                // Request code 1 is matched in onRequestPermissionsResult; the config request and
                // the timer wait until that result arrives.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                loadAdConfig();
                scheduleTimeout();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the storage request made in onCreate, is handled; other codes fall
        // through without action.
        if (requestCode == 1) {
            // Unlike onCreate, both permissions must be granted here; for example, grantResults
            // {GRANTED, DENIED} fails the check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                loadAdConfig();
                scheduleTimeout();
                return;
            }
            // On refusal the activity finishes without opening any other screen.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to the foreground, each time clearing
        // timedOut, so a response arriving after that clearing is treated as not timed out.
        timedOut = false;
    }
}
