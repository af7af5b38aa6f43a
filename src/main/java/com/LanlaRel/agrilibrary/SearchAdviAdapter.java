/*
 * Binds CEREALSAdvi search results to a RecyclerView, one row per item of the LazyList, showing an
 * image, the item's category and its parent category. Tapping a row posts an AdvisoryChildEvent
 * carrying the item and the from tag, then finishes the hosting activity.
 */
package com.LanlaRel.agrilibrary;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.core.LazyList;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.events.AdvisoryChildEvent;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class SearchAdviAdapter extends RecyclerView.Adapter<SearchAdviAdapter.SearchCommodityVH> {

    private final Context context;
    private final LazyList<CEREALSAdvi> cerealsAdvis;
    /**
     * Opaque tag passed through unchanged in every AdvisoryChildEvent.
     */
    private final String from;

    public SearchAdviAdapter(Context context, LazyList<CEREALSAdvi> cerealsAdvis, String from) {
        this.context = context;
        this.cerealsAdvis = cerealsAdvis;
        this.from = from;
    }

    @Override
    public SearchCommodityVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_commodity, parent, false
        );
        return new SearchCommodityVH(view);
    }

    @Override
    public void onBindViewHolder(SearchCommodityVH holder, int position) {
        // The item is captured as final for the click listener. The listener is replaced on every
        // bind, so a recycled row always posts its current item.
        final CEREALSAdvi advi = cerealsAdvis.get(position);
        holder.setImage(advi.getImage());
        holder.setChildCat(advi.getCategoryLocale());
        holder.setParentCat(advi.getParentCatInLocale());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AdvisoryChildEvent(advi, from));
                ((AppCompatActivity) context).finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return cerealsAdvis.size();
    }

    public class SearchCommodityVH extends RecyclerView.ViewHolder {
        private TextView textViewTitle, textCropName;
        private ImageView imageView;

        /**
         * Typefaces are set once per holder, not on every bind.
         */
        public SearchCommodityVH(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.txtCommodGrpName);
            textViewTitle.setTypeface(UtilsMethods.getTypefaceMedium(context));
            textCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            textCropName.setTypeface(UtilsMethods.getTypefaceMedium(context));
            imageView = (ImageView) itemView.findViewById(R.id.imgCropView);
        }

        public void setParentCat(String parent) {
            textViewTitle.setText(parent);
        }

        public void setChildCat(String childCat) {
            textCropName.setText(childCat);
        }

        public void setImage(String image) {
            // The image path is resolved through APIManager. Glide shows a loading drawable until
            // the image arrives and a fallback drawable if loading fails, and bypasses its memory
            // cache.
            Glide.with(imageView.getContext())
                    .load(APIManager.getImageBaseUrl(image))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into(imageView);
        }
    }
}
