/*
 * Images are drawn with Glide on bind, while ad setup happens on holder creation: each created
 * holder builds a fresh interstitial and starts its load, replacing the adapter-wide field, so
 * taps use the most recently created ad. The click handler and the ad callbacks share
 * clickedPosition. It must be set before show(), because the slider is opened later from the close
 * or dismiss callback, which then loads the next ad. The "position" extra is the only data the
 * slider receives.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtelio.deletedphoto.restoreimage.localad.AdConfig2;
import com.galtelio.deletedphoto.restoreimage.localad.Splace_Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

/**
 * Grid adapter over image file paths. A tap opens Fullscreen_ImageSlider at that index, after an
 * interstitial if one is loaded for the network named by the first adConfigs entry.
 */
final class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {
    /**
     * Paths in grid order; must be non-null, since getItemCount and bind read it directly.
     */
    private ArrayList<String> imagePaths;
    Context context;
    ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * Index of the last tapped item, shared by every row; the ad's close or dismiss callback opens
     * the slider at this index.
     */
    int clickedPosition;
    private int layoutResId;
    /**
     * Last inflated row; overwritten by each createViewHolder call and only used to build that
     * call's holder.
     */
    View rowView;
    /**
     * Interstitial for the "fb" path, replaced whenever a holder is created under that network;
     * while null or unloaded, taps open the slider directly.
     */
    InterstitialAd interstitialAd;
    int pendingIndex = -1;
    /**
     * Interstitial for the "admob" path, with the same lifecycle as interstitialAd; loadAdRequest
     * needs it non-null.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    ImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.layoutResId =R.layout.iem_lists;
    }



    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position and runs onCreateViewHolder, with its ad setup, at least once
     * per distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    private ImageViewHolder createViewHolder(ViewGroup parent) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        if (AdConfig2.showAds) {
            if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {
                // Only the first adConfigs entry picks the network; any other checkAd creates no ad.
                if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                    // Any exception during setup is swallowed and the holder is still returned; an
                    // ad that was created but never loaded makes taps open directly.
                    try {
                        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                        if (AdConfig2.showAds) {
                            admobInterstitial.setAdUnitId(AdConfig2.interstitialId);
                            admobInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                // Tapping index 3 sets clickedPosition to 3 before show(), so
                                // closing the ad opens the slider at 3; loading again lets a later
                                // tap show another ad.
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                                    intent.putExtra("position", clickedPosition);
                                    context.startActivity(intent);
                                    loadAdRequest();
                                }
                            });
                            // Starts the first load; isLoaded() stays false until it finishes, so
                            // early taps open the slider without an ad.
                            loadAdRequest();
                        }
                    } catch (Exception ex) {

                    }

                } else if (Splace_Activity.adConfigs.get(0).checkAd.equals("fb")) {
                    if (AdConfig2.showAds) {
                        // The placement id comes from fbInter5 of the first config entry; this
                        // constructor runs outside the try below.
                        interstitialAd = new InterstitialAd(context, Splace_Activity.adConfigs.get(0).fbInter5);
                        try{
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                                    intent.putExtra("position", clickedPosition);
                                    context.startActivity(intent);
                                    // Reloads after dismissal so the next tap can show an ad
                                    // again.
                                    interstitialAd.loadAd();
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
                            });
                            interstitialAd.loadAd();
                        }catch (Exception ex){

                        }


                    }
                }
            }
        }
        return new ImageViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int index) {
        // Glide loads the path for this index into the holder's ImageView asynchronously.
        Glide.with(context).load(imagePaths.get(index)).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Must come before show(): the ad callbacks read this field, not index, when the
                // ad closes.
                clickedPosition = index;
                // With no ad config, or no ad loaded, the item opens directly.
                if (Splace_Activity.adConfigs != null && Splace_Activity.adConfigs.size() > 0) {

                    if (Splace_Activity.adConfigs.get(0).checkAd.equals("admob")) {
                        // showInterstitial is checked only on the admob path; when it is false the
                        // slider opens without an ad.
                        if (AdConfig2.showInterstitial) {
                            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                                admobInterstitial.show();

                            } else {
                                Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                                intent.putExtra("position", index);
                                context.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    } else {
                        // "fb" or any other network: opens directly while no ad is loaded.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            // The slider opens later, from onInterstitialDismissed.
                            interstitialAd.show();
                        } else {
                            Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, Fullscreen_ImageSlider.class);
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }


    /**
     * Builds a request with a test-device entry and loads it into admobInterstitial; only reached
     * from the admob branch, after that field was assigned.
     */
    void loadAdRequest() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        admobInterstitial.loadAd(adRequest);

    }
}
