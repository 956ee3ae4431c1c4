/*
 * Supplies a ViewPager with one ImageView per path. instantiateItem builds a fit-centered view,
 * has Glide load the path into it, adds it to the container at full size and returns the view
 * itself as the page key. isViewFromObject checks that key by identity, and destroyItem removes
 * the same view.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of Fullscreen_ImageSlider: one full-screen image for each path.
 */
public final class FullscreenImageAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The caller's list is held, not copied, so a later change to it shows only after
     * notifyDataSetChanged; getCount and instantiateItem both read it by position.
     */
    private final ArrayList<String> imagePaths;

    public FullscreenImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(imagePaths.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning the view as the key is what lets destroyItem cast the object back to a View
        // and remove it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
