/*
 * Shows one adapter_gallary_image thumbnail for each GallaryBean, loading it through Glide from
 * the local file path that getImages returns.
 */
package com.NorsaVex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.NorsaVex.Bean.GallaryBean;
import com.NorsaVex.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** Thumbnails of the images queued for sending. */
public class GallaryAdepter extends RecyclerView.Adapter<GallaryAdepter.ViewHolder> {

    public ArrayList<GallaryBean> images;
    public Context context;

    public GallaryAdepter(ArrayList<GallaryBean> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_gallary_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The path is wrapped in a File, so it must point at local storage. centerCrop fills the
        // thumbnail and cuts off whatever falls outside it.
        Glide.with(context).load(new File(images.get(position).getImages())).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_gallary);
        }
    }
}
