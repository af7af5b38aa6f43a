/*
 * RecyclerView adapter that shows advisory items as a title and an image, and hands a tapped item
 * to the Callback given at construction. The list is held by reference, and getList returns that
 * same list. A caller can therefore change its contents and then call refresh to rebind every row.
 * Each image is loaded through UtilsMethods.loadImage with one fixed target size taken from the
 * image_view_100 dimension.
 */
package com.LanlaRel.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.OBDdt1Item;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class DataNewAdvisoryAdapter extends RecyclerView.Adapter<DataNewAdvisoryAdapter.AdvisoryVH> {

    private ArrayList<OBDdt1Item> dataObjs;
    Point point;
    private Callback callback;
    private Context mContext;

    public DataNewAdvisoryAdapter(Context context, Callback callback, ArrayList<OBDdt1Item> dataObjs) {
        this.dataObjs = dataObjs;
        this.mContext = context;
        this.callback = callback;
        // Both sides use the same dimension, so every image is requested as a square; the point is
        // computed once and shared by all rows.
        this.point = new Point();
        point.x = context.getResources().getDimensionPixelSize(R.dimen.image_view_100);
        point.y = context.getResources().getDimensionPixelSize(R.dimen.image_view_100);
    }

    @Override
    public AdvisoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_advisory, parent, false);
        return new AdvisoryVH(view);
    }

    @Override
    public void onBindViewHolder(final AdvisoryVH holder, final int position) {

        holder.setTitle(dataObjs.get(position).getOBDTitle());
        holder.setImage(dataObjs.get(position).getImage());
        holder.setOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at tap time, using the position captured when the row was
                // bound.
                callback.onCallback(dataObjs.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataObjs.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public ArrayList<OBDdt1Item> getList() {
        return dataObjs;
    }

    class AdvisoryVH extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView textViewTitle;

        public AdvisoryVH(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);

            // The bold typeface is applied once, when the holder is created, not on each bind.
            textViewTitle.setTypeface(UtilsMethods.getTypefaceBold(DataNewAdvisoryAdapter.this.mContext));
        }

        public void setTitle(String title) {
            // Title text passes through toTitleCase before display.
            textViewTitle.setText(UtilsMethods.toTitleCase(title));
        }

        public void setImage(String url) {
            try {
                // The URL is encoded before loading; if encoding throws MalformedURLException, the
                // trace is printed and no load is started for this row.
                UtilsMethods.loadImage(mContext, "OBD", imageView, UrlEncoder.encode(url), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }

        public void setOnClickListner(View.OnClickListener onClickListener) {
            itemView.setOnClickListener(onClickListener);
        }
    }
}
