/*
 * Fills the horizontal list inside one advisory category row. Each CEREALSAdvi item shows a
 * translated, title-cased category name and an image whose path is resolved through
 * APIManager.getImageBaseUrl. Tapping an item posts an AdvisoryChildEvent on the default EventBus,
 * carrying the item and the from value given by AdvisoryCategoryAdapter, then finishes the hosting
 * activity. The choice thus reaches whatever subscriber is registered, and this screen closes.
 */
package com.LanlaRel.advisory.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.events.AdvisoryChildEvent;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class AdvisoryChildCategoryAdapter extends RecyclerView.Adapter<AdvisoryChildCategoryAdapter.ChildCategoryVH> {

    private final Context mContext;
    private Point point;
    private final ArrayList<CEREALSAdvi> childCategoryList;
    private final String from;

    /**
     * context must be an AppCompatActivity, since item clicks cast it to call finish().
     */
    public AdvisoryChildCategoryAdapter(Context context, ArrayList<CEREALSAdvi> CEREALSList, String from) {
        this.mContext = context;
        this.childCategoryList = CEREALSList;
        this.from = from;
        // Both sides take the image_view_100 dimension in pixels.
        point = new Point();
        point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_100);
        point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_100);
    }

    @Override
    public ChildCategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.crops_name_row, parent, false);
        ChildCategoryVH categoryVH = new ChildCategoryVH(view);
        return categoryVH;
    }

    @Override
    public void onBindViewHolder(ChildCategoryVH holder, int position) {
        final CEREALSAdvi childCategoryObj = childCategoryList.get(position);
        // The raw category is translated first, then title-cased.
        holder.setTitle(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(childCategoryObj.getCategory())));
        holder.setImage(childCategoryObj.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound item itself goes into the event together with from, so a subscriber
                // gets both the pick and the value the caller supplied.
                EventBus.getDefault().post(new AdvisoryChildEvent(childCategoryObj,from));
                ((AppCompatActivity)mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return childCategoryList.size();
    }

    public class ChildCategoryVH extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        private final ImageView imageView;

        public ChildCategoryVH(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.txtCropName);
            imageView = itemView.findViewById(R.id.imgCropView);
        }

        public void setTitle(String category) {
            textViewTitle.setText(category);
        }

        public void setImage(String url) {
          // The memory cache is skipped, so each bind reloads the image; the loading icon shows
          // meanwhile, and no_image replaces it on failure.
          Glide.with(imageView.getContext())
                    .load(APIManager.getImageBaseUrl(url))
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                  .into(imageView);
        }
    }
}
