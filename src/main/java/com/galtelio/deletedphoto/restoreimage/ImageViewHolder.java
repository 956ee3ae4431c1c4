/*
 * Holds the row's ImageView, looked up by R.id.Imagex, which ImageAdapter fills through Glide when
 * binding.
 */
package com.galtelio.deletedphoto.restoreimage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

final class ImageViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.Imagex);


    }
}
