/*
 * Holds the icon, name and container views of one ad row, looked up once when the holder is
 * created so an adapter can fill them on each bind.
 */
package com.galtelio.deletedphoto.restoreimage.localad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.deletedphoto.restoreimage.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public TextView appName;
    public RelativeLayout adLayout;

    /**
     * Each field is null if the inflated row has no view with that id.
     */
    public AdViewHolder(View view) {
        super(view);
        appIcon = view.findViewById(R.id.appicon);
        appName = view.findViewById(R.id.appname);
        adLayout = view.findViewById(R.id.ll_adl);
    }
}
