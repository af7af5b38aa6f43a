/*
 * Shows saved AgriSavePref entries as a list of rows, each titled with its translated category
 * path and showing an image loaded from the URL that APIManager.getImageBaseUrl builds from the
 * entry's image name. The constructor computes one image size that every row reuses.
 * onBindViewHolder fills each holder through its setTitle and setImageView helpers. A tap on a row
 * opens CoreTransparentActivity's details screen for that entry.
 */
package com.LanlaRel.agrilibrary.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.core.CoreTransparentActivity;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.utils.UtilsMethods;

import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * RecyclerView adapter listing saved agri library entries with image and title.
 */
public class AgriLibObjAdapter extends RecyclerView.Adapter<AgriLibObjAdapter.AgriLibObjVH> {

    private final Context mContext;
    private final ArrayList<AgriSavePref> list;
    /**
     * Target image size in pixels, with both sides taken from the image_view_100 dimension. It is
     * computed once in the constructor and passed to every loadImage call, so all row images get
     * the same bounds.
     */
    private Point point;

    public AgriLibObjAdapter(Context context, ArrayList<AgriSavePref> list) {
        this.mContext = context;
        this.list = list;

        point = new Point();
        point.x = context.getResources().getDimensionPixelSize(R.dimen.image_view_100);
        point.y = context.getResources().getDimensionPixelSize(R.dimen.image_view_100);
    }

    @Override
    public AgriLibObjVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgriLibObjVH(LayoutInflater.from(mContext).inflate(R.layout.item_new_advisory, parent, false));
    }

    @Override
    public void onBindViewHolder(final AgriLibObjVH holder, final int position) {
        // Title, image and click target all come from the entry at this bind position. The
        // listener reads list.get(position) when tapped, using the position captured at bind time.
        holder.setTitle(UtilsMethods.getTranslate(list.get(position).getCatPath()));
        holder.setImageView(list.get(position).getImagename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreTransparentActivity.startAgriLibDetails(mContext, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AgriLibObjVH extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView textViewTitle;

        public AgriLibObjVH(View itemView) {
            super(itemView);

            // Typeface and colour are applied once per holder here rather than on every bind,
            // because recycled holders keep them.
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            textViewTitle.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            textViewTitle.setTextColor(ContextCompat.getColor(textViewTitle.getContext(), R.color.colorCamarone));
        }

        public void setImageView(String imageUrl) {
            // If the URL built from the image name is malformed, the exception is only printed and
            // loadImage is not called, so this call leaves the ImageView unchanged.
            try {
                UtilsMethods.loadImage(mContext, "IBD", imageView, APIManager.getImageBaseUrl(imageUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        public void setTitle (String title) {
            textViewTitle.setText(title);
        }
    }
}
