/*
 * Shows an array of image URLs as a list of fixed-size ImageViews loaded with Glide. Each cell is
 * built in code at the width and height of the Point passed to the constructor and padded on every
 * side. A loading drawable shows until the image arrives, and an error drawable shows if loading
 * fails.
 */
package com.LanlaRel.agrilibrary.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LanlaRel.R;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final String[] imageArr;
    private final Point point;
    /**
     * Three dp converted to pixels once for the current display density, then used as padding on
     * all four sides of each cell.
     */
    private int padding;

    public ImageAdapter(Context context, String[] imagename, Point point) {
        this.context = context;
        this.imageArr = imagename;
        this.point = point;
        this.padding = UtilsMethods.dpToPx(context, 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImgVH imgVH = new ImgVH(imageView);
        // The cell size comes from point, so every holder gets the same box whatever image it
        // later shows. FIT_CENTER scales each image inside that box while keeping its aspect
        // ratio.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(point.x, point.y);
        imageView.setLayoutParams(params);
        imageView.setPadding(padding, padding, padding, padding);
        return imgVH;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImgVH imgVH = (ImgVH) holder;
        String imageUrl = imageArr[position];
        Glide.with(imgVH.imageView.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.loading_image)
                .error(R.drawable.no_image)
                .into(imgVH.imageView);
    }

    @Override
    public int getItemCount() {
        return imageArr.length;
    }

    private class ImgVH extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImgVH(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
