/*
 * Fills the horizontal list of one agri category row: each CEREALSAgri item shows its locale
 * category name and an image whose path is resolved through APIManager.getImageBaseUrl. Tapping an
 * item posts an AgriChildEvent carrying the item and the from value on the default EventBus, then
 * finishes the hosting activity, so the pick reaches registered subscribers and this screen
 * closes.
 */
package com.LanlaRel.advisory.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.model.AgriChildEvent;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.managers.APIManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class AgriChildCategoryAdapter extends RecyclerView.Adapter<AgriChildCategoryAdapter.ChildCategoryVH> {

    private final Context mContext;
    private final ArrayList<CEREALSAgri> childCategoryList;
    private final String from;

    /**
     * context must be an AppCompatActivity, since item clicks cast it to call finish().
     */
    public AgriChildCategoryAdapter(Context context, ArrayList<CEREALSAgri> CEREALSList,String from) {
        this.mContext = context;
        this.childCategoryList = CEREALSList;
        this.from=from;
    }

    @Override
    public ChildCategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.crops_name_row, parent, false);
        ChildCategoryVH categoryVH = new ChildCategoryVH(view);
        return categoryVH;
    }

    @Override
    public void onBindViewHolder(ChildCategoryVH holder, int position) {
        final CEREALSAgri childCategoryObj = childCategoryList.get(position);
        // Unlike the advisory child list, the title is used as the item supplies it, with no
        // translation or title-casing.
        holder.setTitle(childCategoryObj.getCategoryInLocale());
        holder.setImage(childCategoryObj.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound item itself and from go into the event, so subscribers get both the
                // pick and the caller's value.
                EventBus.getDefault().post(new AgriChildEvent(childCategoryObj,from));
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
            // dontAnimate shows the image without a cross-fade, and skipping the memory cache
            // makes each bind reload; loading_icon shows while loading and no_image on failure.
            Glide.with(imageView.getContext())
                    .load(APIManager.getImageBaseUrl(url))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into(imageView);
        }
    }
}
